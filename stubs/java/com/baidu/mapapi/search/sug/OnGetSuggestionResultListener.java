// Stand-in for Baidu map search's com.baidu.mapapi.search.sug.OnGetSuggestionResultListener (not served).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
