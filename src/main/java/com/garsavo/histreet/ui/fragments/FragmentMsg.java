/*
 * Shows a message-center screen: a list of tip rows seeded from a test data provider, optionally
 * headed by a banner pager, with private-message conversations added and kept in step by polling.
 * onCreateView builds and binds the view once, creates the banner, tip and private-message
 * presenters with this fragment as their view, and registers a local broadcast receiver. onResume
 * starts a five-second poll when the logged-in button is shown; onPause and recyclerResource stop
 * it. Each poll result reaches initPrivateMsgList, which compares the new conversation list with
 * the previous one by user key. It updates changed rows in place, removes rows for users no longer
 * listed and appends rows for new users. Row clicks route by the row key to other fragments
 * through numbered switch keys, and a long press on a conversation row asks for confirmation
 * before the presenter deletes it.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.common.lib.util.SessionManager;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.login.response.MessageCenterState;
import com.talvirio.social.user.RecordPage;
import com.talvirio.social.user.UserProfile;
import com.talvirio.social.user.ViewRecord;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.BannerPresenter;
import com.garsavo.histreet.presenter.PrivateMsgPresenter;
import com.garsavo.histreet.presenter.TipMsgPresenterImpl;
import com.garsavo.histreet.presenter2.BannerContract;
import com.garsavo.histreet.presenter2.PrivateMsgContract;
import com.garsavo.histreet.presenter2.TipMsgContract;
import com.garsavo.histreet.test.TestDataProvider;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BannerPagerUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.BannerView;
import com.garsavo.histreet.views.contract.ChatView;
import com.garsavo.histreet.views.contract.SystemMsgView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MsgRecyclerAdapter;
import com.garsavo.histreet.views.widgets.BannerVp;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for the system-tip, banner and chat presenters and as the listener for
 * refresh, touch and item clicks of its own adapter, so every presenter callback lands on the main
 * list held by msgAdapter.
 */
public class FragmentMsg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, SystemMsgView, BannerView, ChatView,
        BaseRecyclerAdapter.ItemClickListener {
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentMsg.class.getSimpleName(), true);

    @BindView(R.id.btn_next)
    Button mTitleRightBtn;
    @BindView(R.id.img_btn_right)
    ImageButton mRightImgBtn;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.tv_fragment_title_bg)
    TextView mTitleBgTv;
    @BindView(R.id.tv_split_line_bottom)
    TextView mTitleBottomLineTv;
    @BindView(R.id.btn_back)
    ImageButton mTitleLeftBtn;

    @BindView(R.id.recycler_pull_list)
    HiStreetRecyclerView mHiStreetRecyclerView;

    @BindView(R.id.vp_swipe_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    private BannerContract listPresenter;
    /**
     * Schedules pollTask; recyclerResource clears everything queued on it with
     * removeCallbacksAndMessages(null).
     */
    private BaseFragment.FragmentHandler handler;

    /**
     * The callback is stored through setIFragmentSwitch before any view exists; views, presenters
     * and the receiver only come into being in onCreateView.
     */
    public static FragmentMsg getInstance(FragmentCallback iFragmentSwitch) {
        FragmentMsg fragment = new FragmentMsg();
        fragment.setIFragmentSwitch(iFragmentSwitch);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only on the first call and reused afterwards, so the presenters,
        // adapter and broadcast receiver are each set up once per fragment instance.
        if (rootView == null) {
            isViewInited = true;
            rootView = inflater.inflate(R.layout.fragment_fragment_msg, container, false);
            // The root consumes every touch (onTouch returns true), so touches on empty areas do
            // not fall through to views underneath.
            rootView.setOnTouchListener(this);
            // Binding must come before any use of the @BindView fields below; the returned
            // unbinder is released in recyclerResource.
            unbinder = ButterKnife.bind(this, rootView);
            handler = new FragmentHandler(this);
            listPresenter = new BannerPresenter(this);
            // Each presenter gets this fragment as its view and reports back through
            // initSystemMsg, initPage, initBanner, initPrivateMsgList and delChartRecordResult.
            userPresenter = new TipMsgPresenterImpl(this);
            msgPresenter = new PrivateMsgPresenter(this);

            mTitleTv.setText(R.string.title_msg);
            mTitleTv.setTextColor(getResources().getColor(R.color.bg_pop_mall_font_color));
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleBottomLineTv.setVisibility(View.VISIBLE);
            // 设置背景色为白色
            mTitleBgTv.setBackgroundColor(getResources().getColor(R.color.white_color));
            // The adapter must exist before initData, which fills it with the seed rows.
            initRecyclerView();
            initData();
        }
        return rootView;
    }

    private MsgRecyclerAdapter msgAdapter;

    private void initRecyclerView() {
        RecyclerView.LayoutManager linerManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mHiStreetRecyclerView.setLayoutManager(linerManager);
        // Starts with no rows; initData supplies the first list through initListDataToAdpter.
        msgAdapter = new MsgRecyclerAdapter(null, getActivity().getApplicationContext());

        msgAdapter.setOnItemClickListener(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        mHiStreetRecyclerView.setAdapter(msgAdapter);
    }

    private void initData() {
        mTitleLeftBtn.setOnClickListener(this);
        mTitleRightBtn.setVisibility(View.GONE);

        mRightImgBtn.setVisibility(View.GONE);
        mRightImgBtn.setOnClickListener(this);

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // userInfoReceiver; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(userInfoReceiver, intentFilter);

        // updateUnreadSystemMsg writes to index 2 of this list, so the seed must hold at least
        // three rows.
        msgAdapter.initListDataToAdpter(TestDataProvider.getTipMsgBos());
    }

    private void resetTitle() {
        mTitleTv.setText(R.string.title_msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(LOG_TAG, "onStart", "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(userInfoReceiver);
    }

    /**
     * List index, not adapter position, of the system-notice row in the seeded tip list.
     */
    private int systemMsgPosition = 2;

    @Override
    public <T> void initSystemMsg(T cls) {

        // Only a MessageCenterState with the module flag on and a positive unread count changes
        // the row; a zero or null count leaves the existing badge as it is.
        if (cls != null && cls instanceof MessageCenterState) {
            MessageCenterState systemStateDto = (MessageCenterState) cls;
            Boolean isModule = systemStateDto.getModuleMessage();
            Integer systemNoticeCount = systemStateDto.getUnreadSystemNoticeCount();
            if (isModule && systemNoticeCount != null && systemNoticeCount > 0) {
                updateUnreadSystemMsg(systemNoticeCount);
            }
        }
    }

    /**
     * Writes the count into list row 2 and refreshes adapter position 3, for example a count of 5
     * sets row 2 and redraws position 3; a null count is passed in on logout to clear the badge.
     */
    private void updateUnreadSystemMsg(Integer count) {
        LogUtils.d(LOG_TAG, "updateUnreadSystemMsg", "count:" + count);
        msgAdapter.getTipMsgBos().get(systemMsgPosition).count = count;
        msgAdapter.notifyItemChanged((systemMsgPosition + 1)); // + headerView size
    }

    /**
     * The right image button opens fragment key 30 with isLoadFans false only after checkLogin
     * passes; the back button removes this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_right) {
            if (checkLogin()) {
                Bundle b = new Bundle();
                b.putBoolean("isLoadFans", false);
                switchFragmentToKey(30, b, true);
            }
        } else if (v.getId() == R.id.btn_back) {
            removeCurrentFragment();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row's TipMsgBo is reached through the view holder stored in the item view's tag and
        // then the tag on its detail button.
        MsgRecyclerAdapter.MsgViewHolder msgViewHolder = (MsgRecyclerAdapter.MsgViewHolder) view.getTag();
        TipMsgBo tipMsgBo = (TipMsgBo) msgViewHolder.mItemCatMsgDetailsBtn.getTag();
        int type;
        // A key that is not an integer returns without navigating; integers outside 1 to 5 fall
        // through the switch and do nothing.
        try {
            type = Integer.parseInt(tipMsgBo.key);
        } catch (NumberFormatException e) {
            return;
        }
        switch (type) {
            case 1:
                openTypeOneMsg();
                break;
            case 2:
                openTypeTwoMsg();
                break;
            // Key 3 opens fragment 27 without a login check, unlike keys 1 and 2.
            case 3:
                switchFragmentToKey(27, null, true);
                break;
            // Keys 4 and 5 open the same fragment 24, differing only in the isLoadFans flag.
            case 4:
                loadFanList(false);
                break;
            case 5:
                loadFanList(true);
                break;
        }
    }

    private void loadFanList(boolean isLoadFans) {
        Bundle b = new Bundle();
        b.putBoolean("isLoadFans", isLoadFans);
        switchFragmentToKey(24, b, true);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        MsgRecyclerAdapter.MsgViewHolder msgViewHolder = (MsgRecyclerAdapter.MsgViewHolder) view.getTag();
        TipMsgBo tipMsgBo = (TipMsgBo) msgViewHolder.mItemCatMsgDetailsBtn.getTag();
        switch (tipMsgBo.msgType) {
            case 4:
                delPosition = position;
                delUserKey = tipMsgBo.key;
                DialogUtils.openConfirmAlertDialog(this, delConfirmListener, ResourceUtils.getString(R.string.tip_del_msg_title));
                break;
        }
    }

    /**
     * Opens fragment 16 only for a logged-in user; openTypeOneMsg does the same for fragment 17.
     */
    private void openTypeTwoMsg() {
        if (checkLogin()) {
            switchFragmentToKey(16, null, true);
        }
    }

    private void openTypeOneMsg() {
        if (checkLogin()) {
            switchFragmentToKey(17, null, true);
        }
    }

    private TipMsgContract userPresenter;

    @Override
    protected void handlerMessage(Message msg) {
    }

    /**
     * Pull-to-refresh only stops the spinner at once; no data is reloaded here.
     */
    @Override
    public void onRefresh() {
        mVpSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Unlike initSystemMsg, writes the count whenever the module flag is on, including zero or
     * null, which clears the badge.
     */
    @Override
    public <T> void initPage(T result) {
        if (result != null && result instanceof MessageCenterState) {
            MessageCenterState systemStateDto = (MessageCenterState) result;
            Boolean isModule = systemStateDto.getModuleMessage();
            Integer systemNoticeCount = systemStateDto.getUnreadSystemNoticeCount();
            if (isModule) {
                updateUnreadSystemMsg(systemNoticeCount);
            }
        }
    }

    /**
     * The spinner is stopped first so it ends even when no banner list arrives.
     */
    @Override
    public <T> void initBanner(T cls) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (cls != null) {
            BannerList bannerListDto = (BannerList) cls;
            LogUtils.d(LOG_TAG, "initViewPagerAdapter", "bannerListDto:" + JSON.toJSON(bannerListDto));
            List<Banner> bannerDtos = bannerListDto.getBanners();
            updateBanners(bannerDtos);
        }
    }

    /**
     * The head view is added only once, guarded by isAddHeadView; a null or empty banner list
     * leaves the header untouched.
     */
    private void updateBanners(List<Banner> bannerDtos) {
        if (CollectionUtils.isNotEmpty(bannerDtos)) {
            if (!msgAdapter.isAddHeadView()) {
                msgAdapter.addHeadView(headView);
                msgAdapter.notifyDataSetChanged();
            }
            headView.setVisibility(View.VISIBLE);
            // The indicator is sized to the banner count, so three banners give three indicator
            // positions matching the pager pages.
            introductionLayout.setIndtroductionSize(bannerDtos.size());
            bannerVp.setAdapter(BannerPagerUtils.getPageAdapter(this, bannerDtos));
        }
    }

    /**
     * Request failures only stop the refresh spinner; shown rows are kept.
     */
    @Override
    public <T> void requestErro(T erroObj) {
        mVpSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public <T> void requestBannerErro(T erroObj) {
        mVpSwipeRefreshLayout.setRefreshing(false);
    }

    private PrivateMsgContract msgPresenter;
    /**
     * Conversation list from the previous poll, used as the baseline for diffUserMessages and
     * replaced at the end of each initPrivateMsgList.
     */
    private List<ViewRecord> userMessageItems;

    /**
     * Both branches turn the users returned by diffUserMessages into msgType 4 rows keyed by user
     * key and append them; the size comparison only chooses which log line is written. On the
     * first poll the baseline is empty, so with three conversations returned all three become new
     * rows.
     */
    @Override
    public <T> void initPrivateMsgList(T result) {
        RecordPage userMessageDto = (RecordPage) result;
        LogUtils.d(LOG_TAG, "initPrivateMsgList", "result:" + JSON.toJSONString(userMessageDto));
        List<ViewRecord> userMessageItemDto = userMessageDto.getRows();
        if (userMessageItems == null) {
            userMessageItems = new ArrayList<>();
        }
        int size = userMessageItems.size();
        int chartRecordSize = userMessageItemDto.size();
        if (size != chartRecordSize) {
            List<TipMsgBo> tipMsgBos = new ArrayList<TipMsgBo>();
            boolean isUpdateTipMsgState = false;
            LogUtils.d(LOG_TAG, "initPrivateMsgList", "size is not equals");
            List<ViewRecord> newUserMessageItemDto = diffUserMessages(userMessageItems, userMessageItemDto);

            for (ViewRecord messageItemDto : newUserMessageItemDto) {
                TipMsgBo tipMsgBo = new TipMsgBo();
                int msgCount = messageItemDto.getCount();
                if (msgCount > 0 && !isUpdateTipMsgState) {
                    isUpdateTipMsgState = true;
                }
                tipMsgBo.count = msgCount;
                tipMsgBo.content = messageItemDto.getContent();
                tipMsgBo.timestamp = messageItemDto.getTimestamp();
                tipMsgBo.avatar = messageItemDto.getUser().getAvatar();
                tipMsgBo.name = messageItemDto.getUser().getName();
                tipMsgBo.msgType = 4;
                tipMsgBo.key = messageItemDto.getUser().getKey();
                tipMsgBos.add(tipMsgBo);
            }
            msgAdapter.appendListDataToAdpter(tipMsgBos);
        } else { // 需要单独处理区分是否是同一个用户， 并且数量和最后一条消息是否一致
            LogUtils.d(LOG_TAG, "initPrivateMsgList", "size is equals");
            List<ViewRecord> newUserMessageItemDto = diffUserMessages(userMessageItems, userMessageItemDto);
            List<TipMsgBo> tipMsgBos = new ArrayList<TipMsgBo>();
            for (ViewRecord messageItemDto : newUserMessageItemDto) {
                TipMsgBo tipMsgBo = new TipMsgBo();
                tipMsgBo.count = messageItemDto.getCount();
                tipMsgBo.content = messageItemDto.getContent();
                tipMsgBo.timestamp = messageItemDto.getTimestamp();
                tipMsgBo.avatar = messageItemDto.getUser().getAvatar();
                tipMsgBo.name = messageItemDto.getUser().getName();
                tipMsgBo.msgType = 4;
                tipMsgBo.key = messageItemDto.getUser().getKey();
                tipMsgBos.add(tipMsgBo);
            }
            msgAdapter.appendListDataToAdpter(tipMsgBos);
        }

        // The server list becomes the next baseline; removeFromUserMessages later takes entries
        // out of it when a conversation is deleted.
        userMessageItems = userMessageItemDto;
    }

    /**
     * 获取新的消息
     *
     * @param userMessageItemDto
     * @param newUserMessageItemDto
     */
    private List<ViewRecord> diffUserMessages(List<ViewRecord> userMessageItemDto, List<ViewRecord> newUserMessageItemDto) {
        if (!CollectionUtils.isEmpty(userMessageItemDto)) {
            List<ViewRecord> appendItem = new ArrayList<ViewRecord>();
            // isAdd starts true for each new item and is reset after it, so one match only
            // suppresses that item.
            boolean isAdd = true;
            boolean isUpdateTipMsgState = false;
            for (ViewRecord messageItemDto : newUserMessageItemDto) {
                for (ViewRecord itemDto : userMessageItemDto) {
                    if (messageItemDto.getUser().getKey().equals(itemDto.getUser().getKey())) {
                        isAdd = false;
                        // 内容不相等并且该用户存在的情况(包括发布信息和接受到信息)
                        if (!messageItemDto.getContent().equals(itemDto.getContent())) {
                            // Rows are located in the adapter list by user key; a user with no row
                            // (-1) is skipped and stays unshown.
                            int index = findTipMsgIndex(itemDto.getUser().getKey());
                            if (index != -1) {
                                int msgCount = messageItemDto.getCount();
                                if (msgCount > 0 && !isUpdateTipMsgState) {
                                    isUpdateTipMsgState = true;
                                }
                                msgAdapter.getTipMsgBos().get(index).count = messageItemDto.getCount();
                                msgAdapter.getTipMsgBos().get(index).content = messageItemDto.getContent();
                                msgAdapter.getTipMsgBos().get(index).timestamp = messageItemDto.getTimestamp();
                                // Each changed row triggers a full adapter refresh rather than a
                                // single-item one.
                                msgAdapter.notifyDataSetChanged();
                            }
                        }
                        // Only the first previous entry with the same key is compared.
                        break;
                    }
                }
                if (isAdd) {
                    appendItem.add(messageItemDto);
                }
                isAdd = true;
            }
            // 删除不存在的用户
            List<ViewRecord> delList = new ArrayList<ViewRecord>();
            // Previous users absent from the new list are collected here, one pass per previous
            // entry.
            boolean isDel = true;
            for (ViewRecord itemDto : userMessageItemDto) {
                for (ViewRecord messageItemDto : newUserMessageItemDto) {
                    if (messageItemDto.getUser().getKey().equals(itemDto.getUser().getKey())) {
                        isDel = false;
                        break;
                    }
                }
                if (isDel) {
                    delList.add(itemDto);
                }
                isDel = true;
            }
            removeDeletedUsers(delList);

            // Only users not seen in the previous list are returned for appending; changed and
            // vanished users were already handled above.
            newUserMessageItemDto = appendItem;
        }
        return newUserMessageItemDto;
    }

    /**
     * 删除本地已删是数据
     *
     * @param delList
     */
    private void removeDeletedUsers(List<ViewRecord> delList) {
        if (CollectionUtils.isNotEmpty(delList)) {
            for (ViewRecord userMessageItemDto : delList) {
                int index = findTipMsgIndex(userMessageItemDto.getUser().getKey());
                if (index != -1) {
                    msgAdapter.getTipMsgBos().remove(index);
                    msgAdapter.notifyItemRemoved(index);
                }
            }
        }
    }

    /**
     * 获取当前集合中指定 userKey 的 TipMsgBo 下标
     *
     * @param userKey
     * @return 下标, 不存在时为 -1
     */
    private int findTipMsgIndex(String userKey) {
        List<TipMsgBo> tipMsgBos = msgAdapter.getTipMsgBos();
        int index = -1;
        for (int i = 0; i < tipMsgBos.size(); i++) {
            if (tipMsgBos.get(i).key.equals(userKey)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public <T> void initChartList(T result) {
    }

    @Override
    public <T> void loadNextChartList(T result) {
    }

    @Override
    public <T> void delChartRecordResult(T result) {
        ResponseStateBo responseStateBo = (ResponseStateBo) result;
        // The position is the row's adapter position; the list index is one less only under a
        // head view.
        final TipMsgBo delTipMsgBo = msgAdapter.getTipMsgBos().remove(responseStateBo.getPosition() - (msgAdapter.isAddHeadView() ? 1 : 0));
        removeFromUserMessages(delTipMsgBo);
        msgAdapter.notifyItemRemoved(responseStateBo.getPosition() - 1);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the index of the last entry with the key and removes only that one; with no match the
     * list is unchanged.
     */
    private void removeFromUserMessages(TipMsgBo tipMsgBo) {
        int index = -1;
        for (int i = 0; i < userMessageItems.size(); i++) {
            ViewRecord userMessageItemDto = userMessageItems.get(i);
            UserProfile userDto = userMessageItemDto.getUser();
            if (userDto.getKey().equals(tipMsgBo.key)) {
                index = i;
            }
        }
        if (index != -1) {
            userMessageItems.remove(index);
        }
    }

    @Override
    public <T> void publishPrivateMsgResult(T result) {
    }

    /**
     * delUserKey and delPosition are set by onItemLongClick and read when the confirm dialog
     * answers.
     */
    private String delUserKey;
    private int delPosition;
    private DialogInterface.OnClickListener delConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only a which value of 0 asks the presenter to delete; every choice dismisses the
            // dialog.
            switch (which) {
                case 0:
                    msgPresenter.delDialogRecord(delUserKey, delPosition);
                    break;
            }
            dialog.dismiss();
        }
    };

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (mRightImgBtn.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(pollTask);
        }
        handler.removeCallbacksAndMessages(null);
        if (isRecyclerAllResource) {
            msgAdapter.recycle();
            unbinder.unbind();
        }
    }

    private BannerVp bannerVp;
    private VPIntroductionLayout introductionLayout;
    private View headView;
    private boolean isViewInited = false;

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user gets the new-message button and the private-message poll, which onPause
        // stops while the button shows.
        mRightImgBtn.setVisibility(AppSession.isLogin() ? View.VISIBLE : View.GONE);
        if (mRightImgBtn.getVisibility() == View.VISIBLE) {
            // The first run comes from the queue right away, and pollTask then reschedules itself.
            handler.post(pollTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(LOG_TAG, "onPause", "onPause");
        // Uses the same visibility test as onResume, so the poll removed here is the one started
        // there.
        if (mRightImgBtn.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(pollTask);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    // polling
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (SessionManager.getInstance().getTokenValue() != null) {
                msgPresenter.getPrivateMsgList();
            }
            handler.postDelayed(pollTask, 5000L);
        }
    };

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On logout the system-notice badge is cleared with a null count and the title reset;
            // broadcasts while logged in are ignored.
            if (!AppSession.isLogin()) {
                updateUnreadSystemMsg(null);
                resetTitle();
            }
        }
    };
}
