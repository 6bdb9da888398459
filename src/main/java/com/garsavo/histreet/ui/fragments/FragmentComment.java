/*
 * Comment list screen for one article. setBundleArguments parses the article JSON, onCreateView
 * builds the list, input box and buttons once, and onResume shows the tip overlay and requests
 * page 1. Pull-down reloads page 1, and pull-up increments pageIndex and requests the next page;
 * both use a URL built from the article key. A weakly referenced CommentHandler hides the overlay,
 * ends the pull refresh and, based on msg.what, replaces or appends the adapter rows.
 * recyclerResource clears pending messages and, on a full recycle, drops the views, adapter and
 * handler.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.social.article.model.CommentPage;
import com.talvirio.social.article.model.Article;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lzmr.client.core.utils.StringUtils;
import com.garsavo.histreet.R;
import com.garsavo.histreet.config.api.ApiUrls;
import com.garsavo.histreet.listener.FragmentSwitch;
import com.garsavo.histreet.listener.UpdateCommentListener;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LoginUtils;
import com.garsavo.histreet.utils.UrlUtils;
import com.garsavo.histreet.views.adapters.HiMsgCommentListAdapter;
import com.garsavo.histreet.views.widgets.PullListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Describe :评论列表页面<br/>
 */

@SuppressLint("ValidFragment")
public class FragmentComment extends BaseFragment implements View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Log tag used by setCommentData to print the raw response.
     */
    private static final LogUtil.LogTag logTag = LogUtil.getLogTag(FragmentComment.class, true);
    /**
     * 上级页面中点击的数据信息
     */
    private Article hiMsg;
    /**
     * 页面提示信息布局
     */
    private View tipLayout;
    /*评论输入框*/
    private EditText commentInput;
    /*评论列表*/
    private PullListView listView;
    /*消息评论列表adpater*/
    private HiMsgCommentListAdapter commentAdapter;
    /*更新评论视图监听*/
    private UpdateCommentListener updateListener;

    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep a discarded
     * fragment alive.
     */
    private CommentHandler commentHandler = new CommentHandler(this);
    /**
     * 数据在上级列表页面中的list的索引
     */
    private int index = -1;

    /**
     * Hands the FragmentSwitch to BaseFragment.
     */
    public FragmentComment(FragmentSwitch iFragmentSwitch) {
        super(iFragmentSwitch);
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        if (null != bundle) {/*获取评论的信息*/
            // hiMsg must carry a key before onResume runs, since buildCommentUrl calls
            // hiMsg.getKey().
            String hiMsgJsonObj = bundle.getString("himsg", null);
            // -1 means the bundle gave no position in the parent list.
            index = bundle.getInt("index", -1);/*获取数据所在页面的索引*/
            hiMsg = JSON.parseObject(hiMsgJsonObj, Article.class);
        } else {
            // Clearing both keeps data from an earlier bundle out of later requests.
            index = -1;
            hiMsg = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once; a later onCreateView returns the same rootView with its list and
        // adapter unchanged.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_comment, container, false);
            // Consuming every touch on the root keeps taps from reaching whatever lies beneath
            // this fragment.
            rootView.setOnTouchListener(this);
            /*初始化视图布局*/
            initViews();
        }
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // All lookups go through rootView, so this must run after inflation.
        listView = (PullListView) rootView.findViewById(R.id.pull_refresh_lv);
        commentInput = (EditText) rootView.findViewById(R.id.edt_comment);
        tipLayout = rootView.findViewById(R.id.include_tip_msg_layout);
        // The tip text view is found inside the included tip layout, not directly under the root.
        TextView tipTv = (TextView) tipLayout.findViewById(R.id.data_load_tv);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        Button backBtn = (Button) rootView.findViewById(R.id.btn_back);
        backBtn.setText(R.string.comment_title);/*页面标题*/
        backBtn.setOnClickListener(this);
        // The next button of the shared title bar has no use on this screen and is hidden.
        nextBtn.setVisibility(View.GONE);
        Button publishCommentBtn = (Button) rootView.findViewById(R.id.btn_publish_comment);/*发布评论点击事件*/
        publishCommentBtn.setOnClickListener(this);

        tipTv.setText(R.string.publising);/*提示信息*/
        tipLayout.setVisibility(View.GONE);
        // While the overlay is visible it consumes touches, which blocks the list and buttons
        // under it.
        tipLayout.setOnTouchListener(this);
        listView.setOnRefreshListener(this);/*上拉刷新，下拉加载的监听事件*/
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(200)};
        commentInput.setFilters(filters);/*限制最多输入200个字符*/
        initAdapter();/*适配适配器*/
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Starts empty; rows arrive later through setCommentData or appendCommentData.
        commentAdapter = new HiMsgCommentListAdapter(new ArrayList<>(), this);
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay is shown before the request goes out and is hidden by CommentHandler when a
        // message arrives.
        tipLayout.setVisibility(View.VISIBLE);
        // Each resume reloads from page 1, replacing whatever pages were shown before.
        loadFirstPage();
    }

    /**
     * 加载首页数据
     */
    private void loadFirstPage() {
        // pageIndex and pageSize come from BaseFragment; resetting to 1 before buildCommentUrl
        // makes the request ask for the first page.
        pageIndex = 1;
        requestData(null, "initPage", buildCommentUrl(), 0);
    }

    /**
     * 加载下一页的数据
     */
    private void loadNextPage() {
        // Incremented before the URL is built: after pages 1 and 2 have loaded, a pull-up requests
        // page 3.
        pageIndex++;
        requestData(null, "loadNextPage", buildCommentUrl(), 0);
    }

    /**
     * 获取评论数据请求的url地址
     */
    private String buildCommentUrl() {
        // commentUrl is a format pattern; the article key is substituted into it, and UrlUtils
        // then adds paging values from pageIndex and pageSize.
        String commentUrlWithKey = String.format(ApiUrls.commentUrl, hiMsg.getKey());/*获取评论请求的url地址*/
        return UrlUtils.getLoadNextPageUrl(pageIndex, pageSize, commentUrlWithKey, true);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids other than back, publish and like are ignored.
        switch (view.getId()) {
            case R.id.btn_back:/*返回事件*/
                removeCurrentFragment();
                break;
            case R.id.btn_publish_comment:/*发布评论点击事件*/
                publishComment();
                break;
            case R.id.btn_like_comment:
                toggleLike((Button) view);/*评论的点赞和取消点赞事件*/
                break;
            default:
                break;
        }
    }

    /**
     * 评论的点赞和取消点赞事件
     */
    private void toggleLike(Button likeCommentBtn) {
        // The button's tag holds the like state: null means not liked and any non-null tag means
        // liked. Liking sets the tag, removes the left icon and adds 1; unliking clears the tag,
        // puts back the heart icon and subtracts 1.
        boolean isLike = false;
        Drawable drawable = null;
        if (null == likeCommentBtn.getTag()) {
            likeCommentBtn.setTag("A");/*点赞事件*/
            isLike = true;
        } else {/*点赞取消事件*/
            likeCommentBtn.setTag(null);
            drawable = getActivity().getResources().getDrawable(R.drawable.tip_icon_heart);
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; here they are 40 by 40 pixels.
            drawable.setBounds(0, 0, 40, 40);
        }
        likeCommentBtn.setCompoundDrawables(drawable, null, null, null);
        updateLikeCount(likeCommentBtn, isLike);/*更新点赞数*/
    }

    /**
     * 更新点赞数
     */
    private void updateLikeCount(Button likeCommentBtn, boolean isLike) {
        // The button text must be a plain integer: "7" becomes 8 on like or 6 on unlike, and any
        // other text makes parseInt throw NumberFormatException.
        int count = Integer.parseInt(likeCommentBtn.getText().toString());
        if (isLike)
            count++;
        else
            count--;
        likeCommentBtn.setText(String.valueOf(count));
    }

    /**
     * 发布评论内容
     */
    private void publishComment() {
        // If the user is not logged in, nothing happens and the input is not checked.
        if (LoginUtils.isLogin(getActivity())) {
            String content = commentInput.getText().toString();
            // Content that fails the StringUtils check shows a toast instead of sending a request.
            if (!StringUtils.isNullAndEmpty(content)) {
                // The overlay shows the publishing text set in initViews while the post is in
                // progress.
                tipLayout.setVisibility(View.VISIBLE);
                postRequest();
            } else {
                Toast.makeText(getActivity(), R.string.tip_comment_not_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(String result, String tmpUrl) {
        // The base class handles the response first, then handleSuccess runs for every result.
        super.onSuccess(result, tmpUrl);
        handleSuccess(result, tmpUrl);
    }

    private void handleSuccess(String result, String tmpUrl) {
    }

    @Override
    public void onFailed(String str, String tmpUrl) {
        super.onFailed(str, tmpUrl);
        // Failures whose message contains "net" are left to the base class and only the others
        // reach handleFailure; str must not be null here.
        if (!str.contains("net")) {/*不是网络错误则处理错误信息*/
            handleFailure(str, tmpUrl);
        }
    }

    private void handleFailure(String str, String tmpUrl) {
    }

    /**
     * Stored here and dropped on a full recycle.
     */
    public void setUpdateCommentListener(UpdateCommentListener l) {
        this.updateListener = l;
    }

    /**
     * 设置评论数据
     */
    private void setCommentData(String data) {
        LogUtil.d(logTag, "setCommentData", "result : " + data);
        // The parsed rows replace whatever the adapter held, as for a fresh first page.
        CommentPage commentListDto = JSON.parseObject(data, CommentPage.class);
        commentAdapter.initListDataToAdpter(commentListDto.getRows());
    }

    /**
     * 追加评论数据
     */
    private void appendCommentData(String data) {
        CommentPage commentListDto = JSON.parseObject(data, CommentPage.class);
        // Rows are added after the existing ones, as for a following page.
        commentAdapter.appendListDataToAdpter(commentListDto.getRows());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down behaves the same as a resume: pageIndex goes back to 1.
        loadFirstPage();/*执行刷新*/
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();/*加载下一页的数据*/
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecycleAllResource) {
        // If rootView is null nothing was built, so there is nothing to release.
        if (null != rootView) {
            /*移除所有的message*/
            commentHandler.removeCallbacksAndMessages(null);
            if (isRecycleAllResource) {
                // A full recycle drops every view, data and listener reference the fragment holds.
                hiMsg = null;
                tipLayout = null;
                commentInput = null;
                if (null != listView) {
                    // The adapter is recycled before the list's child views are removed.
                    commentAdapter.recycle();
                    listView.removeAllViews();
                }
                commentAdapter = null;
                listView = null;
                updateListener = null;
                // recycler clears the handler's weak reference, so any message handled afterwards
                // finds no fragment.
                commentHandler.recycler();
                commentHandler = null;
            }
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
    }

    /**
     * Static, so it holds no hidden reference to the fragment; it reaches the fragment only
     * through fragmentRef.
     */
    private static class CommentHandler extends Handler {
        private WeakReference<FragmentComment> fragmentRef;

        public CommentHandler(FragmentComment frag) {
            fragmentRef = new WeakReference<FragmentComment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected or recycler has cleared the reference, in
            // which case the message is dropped.
            FragmentComment commentFragment = fragmentRef.get();
            if (null != commentFragment) {
                // Every message, whatever its what value, hides the overlay and ends the pull
                // refresh before its case is handled.
                commentFragment.tipLayout.setVisibility(View.GONE);
                commentFragment.listView.onRefreshComplete();
                // -1 carries an error text in obj, 1 a page that replaces the list, and 2 a page
                // to append.
                switch (msg.what) {
                    case -1:/*消息错误通知*/
                        Toast.makeText(commentFragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:/*刷新评论列表数据*/
                        commentFragment.setCommentData((String) msg.obj);
                        break;
                    case 2:/*数据追加*/
                        commentFragment.appendCommentData((String) msg.obj);
                        break;
                    default:

                        break;
                }
            }
        }

        public void recycler() {
            FragmentComment fragmentComment = fragmentRef.get();
            fragmentRef.clear();
        }
    }
}
