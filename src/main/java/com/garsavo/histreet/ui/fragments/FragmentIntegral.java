/*
 * Shows the user's points balance and a paged list of point records, with pull-to-refresh and
 * paging started by scrolling. Each refresh asks the presenter for the balance, the intro text and
 * page 1, and results arrive through the PointsView methods; handleRecords either replaces or
 * appends the list. A date label above the list follows the first visible row while scrolling.
 * pageIndex, isLoading and isRefreshing are base-class fields shared by the scroll listener,
 * loadData and the result callbacks. initViews must run before any refresh, because it creates the
 * presenter and the adapter.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvirio.social.points.PointRecord;
import com.talvirio.social.points.PointRecordPage;
import com.talvirio.social.points.RecordContent;
import com.talvirio.social.points.UserPoint;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.PointsPresenter;
import com.garsavo.histreet.presenter2.PointsContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.adapters.IntegralRecyclerAdapter;
import com.garsavo.histreet.views.contract.PointsView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.List;

/**
 * 消费记录视图页面
 */
public class FragmentIntegral extends BaseFragmentNew implements
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, PointsView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentIntegral
            .class.getSimpleName(), true);

    @BindView(R.id.img_back)
    ImageView mBackBtn;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.tv_consume_date_item)
    TextView mItemDateTv;
    @BindView(R.id.vp_fragment_integral)
    SwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.rv_fragment_integral_list)
    HiStreetRecyclerView mIntegralRv;
    @BindView(R.id.tv_integral_count)
    TextView mIntegralTv;

    private IntegralRecyclerAdapter integralAdapter;
    /**
     * yyyyMM of the last record of the last full page, held as an int. It is handed to the helper
     * when a later page is appended, while a first page always passes 0.
     */
    private int currentRecordMonth;
    private PointsContract presenter;
    private String introduceContent;
    private boolean isNextPageRequest;//是否在请求下一页

    public static FragmentIntegral newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentIntegral fragmentIntegral = new FragmentIntegral();
        fragmentIntegral.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentIntegral;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_layout;
    }

    @Override
    protected void initViews() {
        showDivider = false;
        enableLoadMore = false;
        mTitleTv.setText(R.string.title_integral_info);
        mBackBtn.setOnClickListener(this);
        // recyclerView is the base-class field that the helpers below use, so it must be set
        // before initRecyclerView, setAdapter and addScrollListener.
        recyclerView = mIntegralRv;
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        integralAdapter = new IntegralRecyclerAdapter(null);
        presenter = new PointsPresenter(this);
        initRecyclerView();
        recyclerView.setAdapter(integralAdapter);
        addScrollListener();
        // onTouch always returns true, so touches that reach the root are consumed here rather
        // than passed on to views behind it.
        rootView.setOnTouchListener(this);
    }

    private void initRecyclerView(){
        if(emptyView!=null){
            integralAdapter.addFooterView(emptyView);
        }
    }

    private void addScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // layoutManager must be a LinearLayoutManager; any other kind fails this cast with
                // ClassCastException.
                int firstPostiton = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                List<?> integralList = integralAdapter.getIntegralList();
                // The position can be -1 when nothing is visible, or point past the record list,
                // for example at the footer, so both bounds are checked before the lookup.
                if (integralList != null && firstPostiton >= 0 && firstPostiton < integralList.size()) {
                    PointRecord userPointRecordListItemDto = (PointRecord) integralList.get(firstPostiton);
                    // Rows without a record key show their remark as-is. Real records get a month
                    // title built from the current yyyyMM and the record's yyyyMM, both parsed as
                    // ints.
                    if(userPointRecordListItemDto.getRecordKey() == null){
                        mItemDateTv.setText(userPointRecordListItemDto.getRemark());
                    }else{
                        int currentYearMonth = Integer.parseInt(TimeUtils.getStringTimeToFormat("yyyyMM", System.currentTimeMillis()));
                        int date = Integer.parseInt(TimeUtils.getStringTimeToFormat("yyyyMM", userPointRecordListItemDto.getRecordTime()));
                        mItemDateTv.setText(AppHelper.getInstance().getTitle(currentYearMonth, date));
                    }
                }
                int lastPostiton = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                // Index of the last adapter item, for example 20 when there are 21 items.
                // isLoading is set before loadData so that further scroll events cannot start a
                // second request while one is pending.
                int count = FragmentIntegral.this.recyclerView.getAdapter().getItemCount() - 1;
                if(lastPostiton == count &&
                        !isRefreshing &&
                        !isLoading){
                    isLoading = true;
                    pageIndex++;
                    loadData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Runs on every onResume and on pull-to-refresh. It reloads the balance, the intro text and the
     * first page; the index keeps the pages shown until the first page arrives. presenter is null
     * until initViews has run.
     */
    private void refreshData(){
        if(presenter!=null){
            // With this flag false, a failed first-page request does not roll back pageIndex in
            // requestErro.
            isNextPageRequest = false;
            presenter.doUserPoints();
            presenter.doPointsInfo();
            presenter.doPointsRecordList(1, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    protected void handlerMessage(Message message) {}

    @Override
    protected void loadData() {
        // The scroll listener has already advanced pageIndex; this flag lets requestErro undo that
        // step if the request fails.
        isNextPageRequest = true;
        presenter.doPointsRecordList(pageIndex, pageSize);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public <T> void pointsInfo(T t) {
        if (t != null) {
            RecordContent pointIntroduceDto = (RecordContent) t;
            introduceContent = pointIntroduceDto.getContent();
        }
    }

    @Override
    public <T> void initUserPoints(T t) {
        if (t != null) {
            UserPoint userPointDto = (UserPoint) t;
            Integer integralCount = userPointDto.getPoint();
            // A balance with no point value is shown as 0.
            if (integralCount == null) {
                integralCount = 0;
            }
            mIntegralTv.setText(String.valueOf(integralCount));
        }
    }


    @Override
    public <T> void initPage(T t) {
        handleRecords(t, true);
    }

    @Override
    public <T> void loadNextPointsRecordList(T t) {
        handleRecords(t, false);
    }

    private <T> void handleRecords(T t, boolean isInit) {
        // The spinner stops on every result. Null or empty rows leave the list, pageIndex and
        // isRefreshing unchanged and skip onDataLoaded.
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (t != null) {
            PointRecordPage recordListDto = (PointRecordPage) t;
            List<PointRecord> rows = recordListDto.getRows();
            if (!CollectionUtils.isEmpty(rows)) {
                List<PointRecord> userPointRecordListItemDtos;
                // size counts the raw rows, not the entries in the helper's list, and it is what
                // updateCurrentMonth and onDataLoaded receive.
                int size = rows.size();

                if (isInit) {
                    // A first page is built from month 0 and replaces the whole list. Its first
                    // entry's remark seeds the date label, and pageIndex goes back to 1.
                    userPointRecordListItemDtos = AppHelper.getInstance().getInegralBos(rows, 0);
                    mItemDateTv.setText(userPointRecordListItemDtos.get(0).getRemark());
                    pageIndex = 1;
                    integralAdapter.initListDataToAdpter(userPointRecordListItemDtos);
                    // The helper's list holds the month titles too; its last entry is the last record.
                    updateCurrentMonth(userPointRecordListItemDtos.get(userPointRecordListItemDtos.size() - 1), size);
                } else {
                    userPointRecordListItemDtos = AppHelper.getInstance().getInegralBos(rows, currentRecordMonth);
                    integralAdapter.appendListDataToAdpter(userPointRecordListItemDtos);
                    updateCurrentMonth(userPointRecordListItemDtos.get(userPointRecordListItemDtos.size() - 1), size);
                }
                isRefreshing = false;
                onDataLoaded(size);
            }

        }
    }

    private int updateCurrentMonth(PointRecord userPointRecordListItemDto, int collectionSize) {
        // Only a full page whose record has a time moves the month. For example, with pageSize 20,
        // a page of 20 rows sets currentRecordMonth to the last record's yyyyMM, while a page of 7
        // rows keeps the old value.
        if (collectionSize == pageSize && userPointRecordListItemDto.getRecordTime() != null) {
            currentRecordMonth = Integer.parseInt(TimeUtils.getStringTimeToFormat("yyyyMM", userPointRecordListItemDto.getRecordTime()));
        }
        return currentRecordMonth;
    }

    @Override
    public <T> void requestErro(T t) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (isNextPageRequest) {
            rollbackPage();
        }
        // The error payload is cast to String, so any other type throws ClassCastException.
        showToast((String) t);
    }


    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // With the month cleared, a later append starts from 0 until a full page sets it again.
        currentRecordMonth = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
