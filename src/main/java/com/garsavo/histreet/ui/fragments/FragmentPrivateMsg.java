/*
 * Shows a one-to-one text conversation with the user whose key and name arrive in the arguments
 * bundle, and sends new text messages to that user. On resume it asks the presenter for page 1 and
 * starts a runnable that asks for page 1 again every 5 seconds; scrolling the top row into view
 * asks for the next page. The presenter answers through the ChatView callbacks, and the page
 * results meet in handleListResult, which fills the adapter and keeps the last first page in
 * dialogList for comparing against later polls. The isLoading and isRefreshing flags gate paging
 * and are cleared on errors and in recyclerResource, which also stops the poll.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.constant.DefaultConstants;
import com.talvirio.social.user.dto.ChatMessage;
import com.talvirio.social.user.ChatSession;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.PrivateMsgPresenter;
import com.garsavo.histreet.presenter2.PrivateMsgContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.PrivateMsgAdapter;
import com.garsavo.histreet.views.contract.ChatView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信
 */
@SuppressLint("ValidFragment")
public class FragmentPrivateMsg extends BaseFragmentNew
        implements View.OnTouchListener, ChatView {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPrivateMsg.class.getSimpleName(), true);
    @BindView(R.id.btn_sub_title_left)
    Button mBackBtn;
    @BindView(R.id.btn_sub_title_frament_layout_title)
    Button mTitleBtn;
    @BindView(R.id.img_btn_sub_title_refresh)
    ImageButton mRefreshImgBtn;
    @BindView(R.id.img_btn_sub_title_shared_page)
    ImageButton mSharedImgBtn;
    @BindView(R.id.btn_publish_msg_add_img)
    Button mPublishMsgAddImgBtn;
    @BindView(R.id.btn_publish_msg)
    Button mPublishMsgBtn;
    @BindView(R.id.edt_publish_msg)
    EditText mPublishMsgEdt;
    @BindView(R.id.rv_private_msg_list)
    HiStreetRecyclerView mPrivateRv;
    /**
     * Loading tip; this class only ever hides it, on each list result and on each error.
     */
    @BindView(R.id.include_private_msg_tip_load_layout)
    View mTipView;
    /**
     * Created in initViews; it runs the 5-second poll and is emptied in recyclerResource.
     */
    private BaseFragment.FragmentHandler handler;
    /**
     * Both come from setBundleArguments: userKey is the conversation partner sent with every
     * request and message, and userName becomes the title in loadFirstPage.
     */
    private String userKey, userName;
    private PrivateMsgAdapter chatAdapter;
    private PrivateMsgContract presenter;
    /**
     * Rows of the last first-page result in server order (not reversed); null until the first
     * result, and used by filterNewItems to tell which polled rows are already shown.
     */
    private List<ChatMessage> dialogList;
    // Polls the first page of the dialogue every 5 seconds
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(logTag, "getNewChartRun", "page:" + pageIndex);
            // onResume posts this runnable each time, so removing pending copies first leaves only
            // one scheduled poll.
            handler.removeCallbacks(refreshRunnable);
            // The poll asks for page 1 whatever pageIndex holds; pageIndex only appears in the log
            // line above.
            presenter.getPrivateMsgDialogue(userKey, 1, pageSize);
            // Re-posting keeps the poll going until onDataLoaded or recyclerResource removes the
            // callbacks.
            handler.postDelayed(refreshRunnable, 5000L);
        }
    };
    /**
     * Header row above the messages; onDataLoaded shows it after a full page and hides it after a
     * shorter one.
     */
    private View loadMoreView;

    public static FragmentPrivateMsg newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentPrivateMsg fragment = new FragmentPrivateMsg();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle leaves userKey and userName as they were.
        if (bundle != null) {
            userKey = bundle.getString("userKey");
            userName = bundle.getString("userName");
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private_msg_layout;
    }

    @Override
    protected void initViews() {
        // onTouch returns true, so touches reaching the root view are consumed there and do not
        // pass to whatever lies behind the fragment.
        rootView.setOnTouchListener(this);
        recyclerView = mPrivateRv;
        // The base-class flag is turned off; older pages are asked for by the listener from
        // addScrollListener instead.
        enableLoadMore = false;
        // The handler must exist before onResume posts refreshRunnable on it.
        handler = new BaseFragment.FragmentHandler(this);
        mTitleBtn.setTextColor(getResources().getColor(R.color.font_gray_new_color));
        mRefreshImgBtn.setVisibility(View.GONE);
        mSharedImgBtn.setVisibility(View.GONE);
        // A tap on the input box goes to onClick, which scrolls to the newest message.
        mPublishMsgEdt.setOnClickListener(this);
        presenter = new PrivateMsgPresenter(this);
        chatAdapter = new PrivateMsgAdapter(this);
        recyclerView.setAdapter(chatAdapter);
        // The header is added before any data, so it occupies position 0 of the adapter.
        addLoadMoreHeader();
        addScrollListener();
    }

    private void addLoadMoreHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        loadMoreView = inflater.inflate(R.layout.tip_load_more_data, null, false);
        loadMoreView.setVisibility(View.GONE);
        chatAdapter.addHeadView(loadMoreView);
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite its name, the variable holds the first visible position; 0 means the
                // header is on screen at the top.
                int lastPostiton = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // The flags stop a second request while one is in flight; isLoading is cleared
                // only by a full page in onDataLoaded, by requestErro or by recyclerResource, so
                // after a page shorter than pageSize no further pages are requested.
                if (lastPostiton == 0 && !isRefreshing && !isLoading) {
                    loadNextPage();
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
        // Each resume reloads page 1 and schedules the first poll 5 seconds later.
        loadFirstPage();
        handler.postDelayed(refreshRunnable, 5000L);
    }

    private void loadFirstPage() {
        // Paging starts over from page 1 on every resume.
        pageIndex = 1;
        mTitleBtn.setText(userName);
        presenter.getPrivateMsgDialogue(userKey, pageIndex, pageSize);
    }

    private void loadNextPage() {
        // Set before the request so scroll events arriving while it runs do not trigger
        // loadNextPage again.
        isLoading = true;
        pageIndex++;
        presenter.getPrivateMsgDialogue(userKey, pageIndex, pageSize);
        LogUtils.d(logTag, "loadNextPrivateMsg", "page:" + pageIndex);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handlerMessage(Message message) {

    }


    @OnClick({R.id.btn_publish_msg})
    void clickPublishMsg() {
        String publishMsg = mPublishMsgEdt.getText().toString();
        // When isNullStr rejects the text a toast is shown and nothing is sent.
        if (!ResourceUtils.isNullStr(publishMsg)) {
            // The outgoing message is the model ChatMessage type, not the dto ChatMessage imported
            // above, and carries only type, recipient and text.
            com.talvirio.social.user.model.ChatMessage sedDto = new com.talvirio.social.user.model.ChatMessage();
            sedDto.setType(DefaultConstants.CHAT_MESSAGE_TYPE_TEXT);
            sedDto.setToUserKey(userKey);
            sedDto.setContent(publishMsg);
            // The input box is not cleared here; publishPrivateMsgResult reads its text for the
            // local row and then clears it.
            presenter.publishPrivateMsg(userKey, sedDto);
        } else {
            showToastRes(R.string.tip_content_not_null);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edt_publish_msg) {
            // The last adapter position holds the newest message.
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        } else if (v.getId() == R.id.img_private_msg_user_icon) {
            // The avatar view carries its UserProfile as a tag stored under the avatar's own id;
            // that user's key and name are passed on to fragment key 6.
            UserProfile userDto = (UserProfile) v.getTag(v.getId());
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            switchFragmentToKey(6, bundle, true);
        }
    }

    @Override
    public <T> void delChartRecordResult(T responseObj) {

    }

    @Override
    public <T> void initPage(T responseObj) {

    }

    @Override
    public <T> void publishPrivateMsgResult(T responseObj) {
        // The local row is built from the text still in the input box and the current time, not
        // from responseObj.
        ChatMessage dialogItemDto = new ChatMessage();
        // Until a first page has set a sender, one is built from the session user, with the
        // session token used as its key.
        if (chatAdapter.getFromUser() != null) {
            dialogItemDto.setUserKey(chatAdapter.getFromUser().getKey());
        } else {
            UserBo userDto = AppSession.getUserBo();
            UserProfile fromUserDto = new UserProfile();
            fromUserDto.setAvatar(userDto.getUserIconPath());
            fromUserDto.setName(userDto.getUserNickname());
            fromUserDto.setKey(userDto.getToken());
            chatAdapter.setFromUser(fromUserDto);
        }
        dialogItemDto.setContent(mPublishMsgEdt.getText().toString());
        dialogItemDto.setTimestamp(System.currentTimeMillis());
        dialogItemDto.setType(DefaultConstants.CHAT_MESSAGE_TYPE_TEXT);
        dialogItemDto.setUserKey(chatAdapter.getFromUser().getKey());
        // Added to the cache as well, once a first page has made one; the next first-page result
        // replaces dialogList with the server rows.
        if (dialogList != null) {
            // The row appended here is dropped again when the next first-page result replaces
            // dialogList.
            dialogList.add(dialogItemDto);
        }
        chatAdapter.addIndexDataToAdpter(dialogItemDto);
        mPublishMsgEdt.setText("");
        // Scrolls so the message just sent is visible.
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public <T> void initPrivateMsgList(T responseObj) {

    }

    @Override
    public <T> void initChartList(T responseObj) {
        handleListResult(responseObj, true);
    }

    @Override
    public <T> void loadNextChartList(T responseObj) {
        handleListResult(responseObj, false);
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // Clearing both flags lets a later scroll to the top ask again; pageIndex keeps the value
        // loadNextPage gave it.
        isRefreshing = false;
        isLoading = false;
        mTipView.setVisibility(View.GONE);
        // The error object is cast to String, so the presenter must pass a String here.
        showToast((String) erroObj);
    }

    private <T> void handleListResult(T responseCls, boolean isInit) {
        mTipView.setVisibility(View.GONE);
        // A null response changes nothing, not even the flags.
        if (responseCls != null) {
            ChatSession userDialogDto = (ChatSession) responseCls;
            if (dialogList == null) {
                dialogList = new ArrayList<>();
            }
            int newSize = userDialogDto.getRows().size();
            if (isInit) {
                int cacheSize = dialogList.size();
                // With rows cached and a non-empty reply, only a change in row count adds
                // anything: a cache of 3 rows and a poll of 4 appends the one row filterNewItems
                // finds unmatched, while 20 cached and 20 polled adds nothing.
                if (CollectionUtils.isNotEmpty(dialogList) && newSize > 0) {
                    if (cacheSize != newSize) {
                        chatAdapter.insertLastDataToAdpter(filterNewItems(userDialogDto.getRows()));
                        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                } else {
                    // On the first load, or when the cache or the reply is empty, the adapter is
                    // reset with host and guest users and the rows in reverse server order.
                    chatAdapter.setFromUser(userDialogDto.getHostUser());
                    chatAdapter.setToUser(userDialogDto.getGuestUser());
                    chatAdapter.initListDataToAdpter(reverseList(userDialogDto.getRows()));
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                // The cache becomes the server rows, replacing any rows added locally by
                // publishPrivateMsgResult.
                dialogList = userDialogDto.getRows();
            } else {
                LogUtils.d(logTag, "handlerArticleList", "userDialogDto:" + JSON.toJSONString(userDialogDto));
                // Older pages are reversed the same way and handed to appendListDataToAdpter; they
                // are not added to dialogList.
                chatAdapter.appendListDataToAdpter(reverseList(userDialogDto.getRows()));
            }
            isRefreshing = false;
            onDataLoaded(newSize);
        }
    }

    // Keeps only the items that are not yet in the cached dialog list
    private List<ChatMessage> filterNewItems(List<ChatMessage> userDialogItemDtos) {
        List<ChatMessage> insertDialogList = new ArrayList<>();
        for (ChatMessage userDialogItemDto : userDialogItemDtos) {
            boolean isInsert = true;
            for (ChatMessage dialogItemDto : dialogList) {
                // A row counts as already shown only when content, user key and timestamp all
                // equal those of some cached row; the inner loop keeps scanning after a match, so
                // a list of n new rows against m cached rows costs n times m comparisons.
                if (userDialogItemDto.getContent().equals(dialogItemDto.getContent())
                        && userDialogItemDto.getUserKey().equals(dialogItemDto.getUserKey())
                        && userDialogItemDto.getTimestamp().equals(dialogItemDto.getTimestamp())) {
                    isInsert = false;
                }
            }
            if (isInsert) {
                insertDialogList.add(userDialogItemDto);
            }
        }
        return insertDialogList;
    }

    /**
     * Builds a new list in reverse order and leaves srcList unchanged; an empty source gives an
     * empty list.
     */
    private List<ChatMessage> reverseList(List<ChatMessage> srcList) {
        List<ChatMessage> itemDtoList = new ArrayList<>();
        int size = srcList.size();
        for (int i = size - 1; i >= 0; i--) {
            itemDtoList.add(srcList.get(i));
        }
        return itemDtoList;
    }

    @Override
    protected void onDataLoaded(int size) {
        LogUtils.d(logTag, "handlerIsLoadMore", "size:" + size);
        // With pageSize 20, a reply of 20 rows may have more behind it: isLoading is cleared, the
        // poll is cancelled and the header is shown; a reply of 12 only hides the header and
        // leaves isLoading as it was.
        if (size >= pageSize) {
            isLoading = false;
            handler.removeCallbacks(refreshRunnable);
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        isRefreshing = false;
        isLoading = false;
        // The cached rows are emptied but the list object is kept, so the next first-page result
        // takes the branch that resets the adapter.
        if (dialogList != null) {
            dialogList.clear();
        }
        chatAdapter.recycle();
        handler.removeCallbacks(refreshRunnable);
        // A null token removes every pending callback and message on the handler, not only the
        // poll.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.btn_sub_title_left)
    void clickBack() {
        // removeCurrentFragment is inherited from the base class.
        removeCurrentFragment();
    }

}
