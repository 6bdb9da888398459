// Stand-in for Baidu map search's com.baidu.mapapi.search.poi.PoiResult (not served).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<CityInfo> suggestCityList;

    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
