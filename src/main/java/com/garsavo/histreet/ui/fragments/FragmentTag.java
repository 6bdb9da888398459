/*
 * Shows pages of recommended tags and a text box for typing a new tag, and hands the chosen tag to
 * a TagCallback before leaving the screen. initViews wires up the list, the input and
 * pull-to-refresh, then asks the presenter for page 1. The presenter answers through initPage,
 * loadNextRecommendTag or requestErro; the first two go through handleTagResult, and the last
 * rolls the page back. Picking a list row and submitting the text box both end in addTag, which
 * needs setmIAddTagCallback to have been called first.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talvirio.social.tag.TagGroupPage;
import com.talvirio.social.tag.TagRef;
import com.talvirio.social.note.TextEntry;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.TagCallback;
import com.garsavo.histreet.presenter.RecommendTagPresenterImpl;
import com.garsavo.histreet.presenter2.TagContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.SearchTagView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.TagListAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 推荐标签页
 */
@SuppressLint("ClickableViewAccessibility")
public class FragmentTag extends BaseFragmentNew implements  SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SearchTagView, BaseRecyclerAdapter.ItemClickListener{

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentTag.class, true);

    @BindView(R.id.vp_recommend_tag_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.edt_input_tag)
    EditText mTagEdt;

    /**
     * Created in addScrollListener; its pending messages are cleared on every recyclerResource
     * call.
     */
    private BaseFragment.FragmentHandler handler;

    /**
     * 标签列表适配器
     */
    private TagListAdapter tagListAdapter;
    
    /**
     * 添加标签的回调
     */
    private TagCallback addTagListener;

    /**
     * 加载标签的Presenter
     */
    private TagContract tagRequestPresenter;
    /**
     * Lets requestErro tell a later-page request, which has already advanced pageIndex, from a
     * page-1 request, which sets this to false.
     */
    private boolean isNextPageRequest;//是否在请求下一页

    private boolean isLoadingNext = false;

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag;
    }

    @Override
    protected void initViews() {
        addScrollListener();
        initTitleBar();
        requestTagList();
    }

    /**
     * Creates the handler, adapter and presenter, and wires up the list, input box and refresh
     * layout; it must run before requestTagList, which uses the presenter.
     */
    private void addScrollListener() {
        handler = new BaseFragment.FragmentHandler(this);
        tagListAdapter = new TagListAdapter(null);
        tagRequestPresenter = new RecommendTagPresenterImpl(this);

        recyclerView = (HiStreetRecyclerView)rootView.findViewById(R.id.rv_fragment_tag_list);
        recyclerView.setAdapter(tagListAdapter);
        tagListAdapter.setOnItemClickListener(this);
        mTagEdt.addTextChangedListener(textWatcher);
        mTagEdt.setOnEditorActionListener(editorActionListener);
        // Input is capped at 15 characters, and longer pasted text is cut to fit.
        mTagEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if(lastText.length() > 0) {
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtils.d(LOG_TAG, "onEditorAction", "actionId:" + actionId);
            boolean result = false;
            // Only the search and none actions submit the text; returning true for them stops the
            // editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE) {
                String tagName = mTagEdt.getText().toString();
                TagRef tagDto = new TagRef();
                tagDto.setTagName(tagName);
                // Shows a non-empty typed tag in the list, then hands it on with a null key.
                if(!ResourceUtils.isNullStr(tagName)) {
                    tagListAdapter.addIndexDataToAdpter(tagDto);
                }
                addTag(tagName, null);
                result = true;
            }
            return result;
        }
    };

    private void initTitleBar() {
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_publish_msg_title);
        Button sendBtn = (Button) rootView.findViewById(R.id.btn_send_comment);
        ImageButton cancelBtn = (ImageButton) rootView.findViewById(R.id.btn_cancel_send_comment);
        sendBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(this);
        titleTv.setText(R.string.title_add_tag);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for any click, before the id is checked.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.btn_cancel_send_comment:
                removeCurrentFragment();
                break;
        }
    }
    
    /**
     * Asks for page 1; initPage then replaces the list and sets pageIndex back to 1.
     */
    private void requestTagList() {
        isNextPageRequest = false;
        tagRequestPresenter.getTag(1, pageSize);
    }

    /**
     * Must be called before any tag is chosen, because addTag calls this callback without a null
     * check.
     */
    public void setmIAddTagCallback(TagCallback mIAddTagCallback) {
        this.addTagListener = mIAddTagCallback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        requestTagList();
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {
        // The scroll listener has already advanced pageIndex; a first page result resets it to 1.
        isNextPageRequest = true;
        tagRequestPresenter.getTag(pageIndex, pageSize);
    }

    @Override
    public <T> void initPage(T result) {
        handleTagResult(result, true);
    }

    @Override
    public <T> void loadNextRecommendTag(T result) {
        handleTagResult(result, false);
    }
    
    /**
     * Stops the refresh spinner first. For page 1 the rows replace the list; for a later page they
     * are appended and isRefreshing is cleared. onDataLoaded then receives the number of rows that
     * arrived. A null result only stops the spinner and leaves the list and pageIndex as they are.
     */
    private <T> void handleTagResult(T responseCls, boolean isInit) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        if(responseCls != null) {
            TagGroupPage tagRecommendListDto = (TagGroupPage) responseCls;
            List<TagRef> rows = tagRecommendListDto.getRows();
            int size = rows.size();
            if(isInit) {
                pageIndex = 1;
                tagListAdapter.initListDataToAdpter(rows);
            } else {
                tagListAdapter.appendListDataToAdpter(rows);
                isRefreshing = false;
            }
            onDataLoaded(size);
        }
    }

    @Override
    public <T> void initSearchTag(T result) {

    }

    @Override
    public <T> void loadNextSearchTag(T result) {

    }

    @Override
    public <T> void requestErro(T erroObj) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        // Only a later-page request has advanced pageIndex, so only that case is rolled back; a
        // failed refresh keeps the current list and page.
        if(isNextPageRequest) {
            rollbackPage();
        }
        // The error object is cast to String, so the presenter must report errors as text.
        showToast((String)erroObj);
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    /**
     * 添加标签
     */
    private void addTag(String tag, String key) {
        // An empty tag is refused with a toast, and the screen stays open.
        if(!ResourceUtils.isNullStr(tag)) {
            TextEntry tagObj = new TextEntry();
            tagObj.setText(tag);
            tagObj.setKey(key);
            addTagListener.addTag(tagObj, 2);
            // After the tag has been passed on, the box is cleared and the screen is left through
            // the activity's back handling.
            mTagEdt.setText("");
            getActivity().onBackPressed();
        } else {
            LogUtils.d(LOG_TAG, "addTag", "tag is null");
            showToastRes(R.string.tip_tag_not_empty);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The clicked row carries its TagViewHolder as its tag, and the holder's name view carries
        // the TagRef, so a picked tag is sent together with its key.
        TagListAdapter.TagViewHolder viewHolder = (TagListAdapter.TagViewHolder) recyclerView.getTag();
        if(viewHolder != null) {
            TagRef tagContentDto = (TagRef) viewHolder.tagNameTv.getTag();
            addTag(tagContentDto.getTagName(), tagContentDto.getTagKey());
        }
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Pending messages are dropped on every call; the handler, adapter and callback are
        // released only on a full release.
        handler.removeCallbacksAndMessages(null);
        if(isRecyclerAllResource) {
            handler.recycle();
            handler = null;
            tagListAdapter = null;
            addTagListener = null;
        }
    }

}
