/*
 * Shows a pull-to-refresh, paged list of product items for one module key, with a title bar and a
 * back button. setBundleArguments or the route-filled query fields supply the key and title, and
 * the first onStart after new arguments starts a page-1 load. ChoicePresenter answers through
 * initDataToModuleKey, loadNextDataToModuleKey and requestErro, which post JSON strings or error
 * text to handler; handlerMessage then fills or extends MoreChoiceListAdapter. pageIndex is shared
 * by loadData, findRecyclerView, handleDataJson and the page revert on error, and
 * isNextPageRequest ties each request to its error handling.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.route.JumpTarget;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.bo.ChoiceMoreListDto;
import com.garsavo.histreet.bo.DataDto;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.ChoicePresenter;
import com.garsavo.histreet.presenter2.ChoiceContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MoreChoiceListAdapter;
import com.garsavo.histreet.views.contract.MallModuleView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * App 精选模块项目查看更多列表数据界面.
 */
public class FragmentMoreChoiceList extends BaseRecyclerFragment implements SwipeRefreshLayout.OnRefreshListener,
        MallModuleView {
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentMoreChoiceList.class, true);
    /**
     * Set by setBundleArguments and cleared by the first onStart that follows, so each new set of
     * arguments triggers exactly one initial load.
     */
    private boolean needInit;

    /**
     * Route-supplied values. initViews copies them into title and key only when the bundle left
     * those null-like per ResourceUtils.isNullStr.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "title", paramType = 1)
    public String queryTitle;
    private String title;
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "key", paramType = 1)
    public String queryKey;
    private String key;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;
    @BindView(R.id.vp_more_choice_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    /**
     * Created in initViews and set to null by recyclerResource; presenter results and errors reach
     * the views only through messages posted to it.
     */
    private BaseFragment.FragmentHandler handler;

    private ChoiceContract dataRequester;
    /**
     * Set by every loadData call, so requestErro knows whether to roll back the page counter.
     */
    private boolean isNextPageRequest;//是否在请求下一页

    /**
     * 静态方法实例化 更多 选择列表.
     *
     * @param iFragmentSwitchListener the fragment switch listener
     * @return fragment more choice list
     */
    public static FragmentMoreChoiceList newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentMoreChoiceList fragmentMoreChoiceList = new FragmentMoreChoiceList();
        fragmentMoreChoiceList.setIFragmentSwitch(iFragmentSwitchListener);

        return fragmentMoreChoiceList;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Both fields are reset first, so a null bundle leaves no key or title from earlier
        // arguments; entries missing from a bundle read as empty strings.
        title = null;
        key = null;
        needInit = true;

        if (bundle != null) {
            title = bundle.getString("title", "");
            key = bundle.getString("key", "");
        }
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rcy_more_choice_list;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.recycler_item_foot;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_choice_list_layout;
    }

    @Override
    protected void initViews() {
        mBackImgBtn.setOnClickListener(this);

        handler = new BaseFragment.FragmentHandler(this);

        // The adapter gets the item click listener before it is attached, so every row click goes
        // to itemClickListener.
        adapter = new MoreChoiceListAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        dataRequester = new ChoicePresenter(this);

        //Bundle 中没有参数时使用路由传入的参数.
        if (ResourceUtils.isNotNullStr(queryKey) && ResourceUtils.isNullStr(key)) {
            key = queryKey;
        }

        if (ResourceUtils.isNotNullStr(queryTitle) && ResourceUtils.isNullStr(title)) {
            title = queryTitle;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The title is set on every start, and shows empty text while title is null.
        mTitleTv.setText(ResourceUtils.getNotNullStr(title, ""));

        if (needInit) {
            needInit = false;
            loadData(true);
            // The tip view stays visible until a message reaches handlerMessage, which hides it.
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with pageIndex 3, a refresh sends a PageQuery for page 1, and pageIndex is back to
     * 3 once the request call returns. handleDataJson later sets it to 1 when the first page
     * arrives. A next-page call sends whatever pageIndex already holds.
     */
    private void loadData(boolean isInit) {
        int loadedPageIndex = pageIndex;
        isNextPageRequest = !isInit;
        if (isInit) {
            // Init and refresh ask for page 1, but the index keeps the pages shown until the first
            // page arrives. Otherwise the current pageIndex is used for the next page.
            pageIndex = 1;
        }

        //请求数据
        if (ResourceUtils.isNotNullStr(key)) {
            // Only reached when key is non-empty per ResourceUtils; with no key nothing is
            // requested.
            dataRequester.requestDataToModuleKey(findRecyclerView());
        }
        // Restores the saved index right after the request call, without waiting for the response.
        if (isInit) {
            pageIndex = loadedPageIndex;
        }
    }

    /**
     * Builds the query from the current pageIndex and pageSize with a null third argument and
     * attaches key; loadData relies on pageIndex being read at this moment.
     */
    private PageQuery findRecyclerView() {
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
        pageBo.setKey(key);

        return pageBo;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1 through the same path as the first load.
        loadData(true);
    }

    @Override
    protected void loadData() {
        // Used for the next page: pageIndex is left as is and the request is marked as a next-page
        // one.
        loadData(false);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Every message hides the tip view and stops the refresh indicator before the switch,
        // including errors and unknown codes.
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);

        switch (msg.what) {
            // The codes match dispatchResult (18874385 for a first page, 2 for a next page) and
            // requestErro (-289); any other code only gets the reset above.
            case 18874385:
                handleDataJson((String) msg.obj, true);
                break;
            case 2:
                handleDataJson((String) msg.obj, false);
                break;
            case -289:
                showToast(((String) msg.obj));
                break;
        }
    }

    private void handleDataJson(String dataDtoJson, boolean isInit) {
        // The data payload is serialized again and parsed as ChoiceMoreListDto, which turns the
        // generic data object into typed rows. A response with null data changes neither the list
        // nor pageIndex.
        DataDto dataDto = JSON.parseObject(dataDtoJson, DataDto.class);
        Object dataSetDto = dataDto.getData();
        if (dataSetDto != null) {
            String dataJson = JSON.toJSONString(dataSetDto);

            ChoiceMoreListDto choiceMoreListItemDto = JSON.parseObject(dataJson, ChoiceMoreListDto
                    .class);
            List<ProductItem> rows = choiceMoreListItemDto.getRows();
            int size = rows.size();

            if (isInit) {
                // Only a first-page result resets the index, which matches the page-1 request made
                // by loadData.
                pageIndex = 1;
                adapter.initListDataToAdpter(rows);
            } else {
                adapter.appendListDataToAdpter(rows);
            }

            // onDataLoaded gets the row count of this page, not the list total.
            onDataLoaded(size);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    public <T> void initPage(T result) {
    }

    @Override
    public <T> void initMallList(T result) {
    }

    @Override
    public <T> void loadNextData(T result) {
    }

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Reads the row's holder from the item view's tag and the JumpTarget from the title
            // view's tag, so the adapter must have set both tags. jumpTo gets null as its second
            // argument.
            MoreChoiceListAdapter.MoreChoiceViewHolder moreChoiceViewHolder = (MoreChoiceListAdapter.MoreChoiceViewHolder) view.getTag();
            JumpTarget jumpSettingDto = (JumpTarget)moreChoiceViewHolder.mTitleTv.getTag();
            jumpTo(jumpSettingDto, null);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    @Override
    public <T> void initDataToModuleKey(T result) {
        dispatchResult(result, true);
    }

    @Override
    public <T> void loadNextDataToModuleKey(T result) {
        dispatchResult(result, false);
    }

    private <T> void dispatchResult(T result, boolean isInit) {
        // Anything other than a DataDto, including null, is dropped without a message. A DataDto
        // is posted as JSON and parsed back in handleDataJson.
        if (result != null && result instanceof DataDto) {
            DataDto dataDto = (DataDto) result;
            handler.obtainMessage(isInit ? 18874385 : 2,
                    JSON.toJSONString(dataDto)).sendToTarget();
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // A failed next page reverts the page counter before the error is posted. erroObj must be a
        // String, or the cast throws.
        if (isNextPageRequest) {
            revertPage();
        }
        handler.obtainMessage(-289, (String) erroObj).sendToTarget();
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Only a full release recycles and drops the handler; with false it is kept.
        if (isRecyclerAllResource) {
            handler.recycle();
            handler = null;
        }
    }
}
