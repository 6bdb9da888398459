/*
 * Lets the user choose a location tag by typing: each non-empty text change sends a suggestion
 * query for the stored city, or a fallback city, and the results replace the list. Tapping a row
 * passes its key to the TagCallback as a TextEntry and goes back. The "no location" view passes
 * null instead, and cancel just clears and goes back. The view is inflated once and reused while
 * rootView exists; recyclerResource unbinds views and destroys the suggestion search on a full
 * recycle.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.talvirio.social.note.TextEntry;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.TagCallback;
import com.garsavo.histreet.utils.LocationCityStore;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.AutoListAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

/**
 * 位置选择和输入
 */

public class FragmentLocation extends BaseFragment implements 
        OnGetPoiSearchResultListener, 
        OnGetSuggestionResultListener, BaseRecyclerAdapter.ItemClickListener {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentLocation.class, true);

    @BindView(R.id.auto_input_location_tv)
    AutoCompleteTextView mAutoLocationTv;

    @BindView(R.id.rv_fragment_tag_list)
    HiStreetRecyclerView mTagRv;

    private AutoListAdapter adapter;

    /**
     * Exists from initList until recyclerResource destroys it and sets it to null.
     */
    private SuggestionSearch suggestionSearch = null;

    /**
     * Must be set through setIAddTagCallback before any row or "no location" tap, because both
     * call it directly.
     */
    private TagCallback callback;

    public void setIAddTagCallback(TagCallback iAddTagCallback){
        this.callback = iAddTagCallback;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, binding and setup run only the first time; later calls return the same view,
        // keeping its text and list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_location, container, false);
            unbinder = ButterKnife.bind(this,rootView);
            initList();
            initHeader();
            initTextWatcher();
        }

        return rootView;
    }

    private void initList() {
        adapter = new AutoListAdapter();
        TextView locationTv = (TextView) rootView.findViewById(R.id.tv_not_location_tag);
        locationTv.setOnClickListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mTagRv.setLayoutManager(layoutManager);
        mTagRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        // A threshold of 1 lets the field react from the first typed character.
        mAutoLocationTv.setThreshold(1);
    }

    private void initHeader() {
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_publish_msg_title);
        Button sendBtn = (Button) rootView.findViewById(R.id.btn_send_comment);

        ImageButton canelBtn = (ImageButton) rootView.findViewById(R.id.btn_cancel_send_comment);
        canelBtn.setOnClickListener(this);

        titleTv.setText(R.string.title_add_address);
        sendBtn.setVisibility(View.GONE);
    }

    /**
     * 设置提醒词
     */
    private void initTextWatcher() {
        mAutoLocationTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Empty text sends no query, so clearInput does not start a search; each other
                // change sends its own request.
                if (cs.length() > 0) {
                    SuggestionSearchOption searchOption = new SuggestionSearchOption();
                    searchOption.keyword(cs.toString());

                    String cityName = LocationCityStore.getInstance().getCityName();
                    // With no stored city, the query uses the city_sz string resource instead.
                    if(cityName == null) {
                        cityName = ResourceUtils.getString(R.string.city_sz);
                    }
                    searchOption.city(cityName);
                    suggestionSearch.requestSuggestion(searchOption);
                }
            }
        });
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or "not found" ends with a toast. For an ambiguous keyword, the toast text
        // is the prefix, each suggested city followed by a comma, then the suffix.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast("未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            showToast(strInfo);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error other than NO_ERROR shows the "not found" toast; otherwise the place's name
        // and address are shown.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
        } else {
            showToast(result.getName() + ": " + result.getAddress());
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    // 获取联想词条结果
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or null list is ignored, leaving the previous suggestions on screen.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }

        // 获取在线建议检索结果
        adapter.initListDataToAdpter(res.getAllSuggestions());
        LogUtils.d(logTag, "onGetSuggestionResult", "suggest:"+res.getAllSuggestions().size());
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The item view's tag holds its holder, and the holder's keyTv tag holds the
        // SuggestionInfo whose key becomes the tag text.
        AutoListAdapter.CityViewHodler viewHolder = (AutoListAdapter.CityViewHodler) recyclerView.getTag();

        if(viewHolder != null){
            SuggestionResult.SuggestionInfo suggestionInfo = (SuggestionResult.SuggestionInfo) viewHolder.keyTv.getTag();
            // Suggestions carry no tag key, so null is passed.
            addTagAndClose(suggestionInfo.key, null);
        }
    }

    /**
     * A null or empty tag only shows a toast and keeps the screen open; otherwise the entry goes
     * to the callback, the input is cleared and the screen closes by back press.
     */
    private void addTagAndClose(String tag, String tagKey) {
        if(!ResourceUtils.isNullStr(tag)) {
            TextEntry userTagDto = new TextEntry();
            userTagDto.setText(tag);
            userTagDto.setKey(tagKey);
            callback.addTag(userTagDto, 1);

            mAutoLocationTv.setText("");
            getActivity().onBackPressed();
        }else{
            showToastRes(R.string.tip_tag_not_empty);
        }
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before the branch on the view id.
        hideKeyboard();

        if(view.getId() == R.id.btn_cancel_send_comment){
            clearInput();
            getActivity().onBackPressed();
        }else if(view.getId() == R.id.tv_not_location_tag){
            // A null entry stands for "no location" and is passed with the same 1 as a chosen
            // place.
            callback.addTag(null, 1);
            clearInput();
            getActivity().onBackPressed();

        }
    }

    private void clearInput() {
        mAutoLocationTv.setText("");
        // Passing null empties the suggestion list.
        adapter.initListDataToAdpter(null);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Runs only on a full recycle; unbinder is the one set in onCreateView, and the search is
        // destroyed once and then nulled.
        if(isRecyclerAllResource){
            unbinder.unbind();
            if (suggestionSearch != null) {
                suggestionSearch.destroy();
                suggestionSearch = null;
            }
        }
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

}
