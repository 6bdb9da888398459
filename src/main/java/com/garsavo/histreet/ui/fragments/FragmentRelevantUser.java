/*
 * Lists the users related to a tag, with pull-to-refresh and page-by-page loading. newInstance
 * sets tagKey, onCreateView builds a new view, presenter and adapter on each call, and
 * onViewCreated requests the first page; onRefresh requests it again. The presenter answers
 * through initPage, which replaces the rows and stops the refresh spinner, and through
 * loadNextData, which appends them; both pass through showUserPage. firstPage and loadingMore
 * decide when the scroll listener may ask for the next page.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talvirio.social.user.UserPage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.presenter.TagRelationUserPresenterImpl;
import com.garsavo.histreet.presenter2.TagRelationUserContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.contract.FollowableListView;
import com.garsavo.histreet.views.adapters.RelevantUserRvAdapter;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentRelevantUser extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FollowableListView {

    /**
     *  定义日志TAG
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentRelevantUser.class, true);

    private TagRelationUserContract presenter;
    private RelevantUserRvAdapter userAdapter;
    private View footerView;
    /**
     * firstPage stays true until the first non-null result. loadingMore starts true and is cleared
     * only by a full page, so scrolling cannot request a page before then.
     */
    private boolean firstPage = true;
    private boolean  loadingMore = true;
    private RecyclerView.LayoutManager layoutManager;

	@FragmentForwardAnnotation(isQueryParam = false, paramName = "tagKey", paramType = 1)
	public String tagKey;      //标签key

    @BindView(R.id.vp_relevant_user)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.rv_relevant_user)
    HiStreetRecyclerView mRelevantUserRv;

    public static FragmentRelevantUser newInstance(String tagKey) {
        FragmentRelevantUser userList = new FragmentRelevantUser();
        Bundle bundle = new Bundle();
        bundle.putString("tagKey", tagKey);
        // The bundle is read back at once, so tagKey is set before any view exists.
        userList.setBundleArguments(bundle);
        return userList;
    }

    /**
     * 从Bundle中获取参数数据
     *
     * @param bundle
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        // Cleared first, so a null bundle or one without "tagKey" leaves tagKey null.
        tagKey = null;
        if (bundle != null) {
            tagKey = bundle.getString("tagKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds on every call, so each new view gets a fresh presenter and adapter,
        // while pageIndex, firstPage and loadingMore keep their values.
        rootView = inflater.inflate(R.layout.fragment_relevant_user, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new TagRelationUserPresenterImpl(this);
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request is sent after the view exists, so its callbacks find the bound views.
        presenter.initTagRelationUser(tagKey);
    }

    /**
     * 初始化ReclyView
     */
    private void initRecyclerView() {
        // The adapter starts with no list and the footer is added at once; updateFooter later
        // shows or hides it.
        userAdapter = new RelevantUserRvAdapter(null, this);
        footerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data, null, false);
        userAdapter.addFooterView(footerView);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRelevantUserRv.setLayoutManager(layoutManager);
        mRelevantUserRv.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext())); //添加分割线
        mRelevantUserRv.setAdapter(userAdapter);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);   //设置刷新响应
        addScrollListener();
    }

    /**
     * 为ReclyView添加滚动事件监听
     */
    private void addScrollListener() {
        mRelevantUserRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPostiton = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                int count = userAdapter.getItemCount() - 1;
                if(lastPostiton == count){
                    // loadingMore is set before the request, so repeated onScrolled calls at the
                    // end send only one. An error does not clear it, so paging then waits for a
                    // full page from a refresh.
                    if(!firstPage && !loadingMore){
                        loadingMore = true;
                        pageIndex ++;
                        presenter.loadNextTagRelationUser(pageIndex, pageSize, tagKey);
                        LogUtils.d(logTag, "onScrolled", "load next page data");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    // On idle the adapter rebinds its rows, and Glide resumes the image requests
                    // paused while dragging.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        userAdapter.setScroll(false);
                        userAdapter.notifyDataSetChanged();
                        Glide.with(FragmentRelevantUser.this).resumeRequests();
                        LogUtils.d(logTag, "onScrollStateChanged", "SCROLL_STATE_IDLE");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        userAdapter.setScroll(true);
                        Glide.with(FragmentRelevantUser.this).pauseRequests();
                        LogUtils.d(logTag, "onScrollStateChanged", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Sends the same request as the first load, so initPage replaces the rows and stops the
        // spinner.
        presenter.initTagRelationUser(tagKey);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public <T> void initPage(T UserPageDto) {
        // The spinner stops before rendering, even when the result is null.
        mVpSwipeRefreshLayout.setRefreshing(false);
        showUserPage(UserPageDto, true);
    }

    @Override
    public <T> void loadNextData(T UserPageDto) {
        showUserPage(UserPageDto, false);
    }

    private <T> void showUserPage(T responseCls, boolean isInit) {
        if(responseCls != null) {
            UserPage userListDto = (UserPage) responseCls;
            List<UserProfile> rows = userListDto.getRows();
            int size = rows.size();
            // isInit replaces the adapter's rows; otherwise the rows are appended.
            if (isInit) {
                userAdapter.initListDataToAdpter(rows);
            } else {
                userAdapter.appendListDataToAdpter(rows);
            }
            // Any page clears firstPage, so scrolling may then ask for the next one.
            firstPage = false;
            updateFooter(size);
        }
    }

    /**
     * 更新滚动状态
     * @param size   本次返回的用户数据条数
     */
    private void updateFooter(int size) {
        // With pageSize 10, 10 rows clear loadingMore and show the footer, so the next scroll to
        // the end loads a page; 4 rows hide the footer and paging stays off.
        if(size == pageSize) {
            loadingMore = false;
            footerView.setVisibility(View.VISIBLE);
        }else{
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // The error is cast to String for the toast, so a non-String error throws
        // ClassCastException here.
        mVpSwipeRefreshLayout.setRefreshing(false);
        super.showToast((String)erroObj);
    }

    @Override
    public <T> void updateFollow(T result) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void recyclerResource(boolean immediately) {
        // With true, the bound view fields are cleared; the next onCreateView binds them again.
        if(immediately){
            unbinder.unbind();
        }
    }

}
