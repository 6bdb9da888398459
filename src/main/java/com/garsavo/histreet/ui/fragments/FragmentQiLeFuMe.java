/*
 * Shows the user's profile page: a header with avatar, name, QR code and shortcut buttons above a
 * menu list, where clicks become navigation keys, most of them gated by checkLogin().
 * refreshData() reads AppSession, redraws the header and gives MeRecyclerAdapter a rebuilt menu;
 * when logged in it also requests user details, whose callback queues message 291 or 292 so
 * handlerMessage() adds or removes the recommend entry at list index 3. A local broadcast and
 * swipe-to-refresh both re-enter this path. initViews() sets up the views and adapter everything
 * else uses, and recyclerResource() releases the receiver and handler.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.core.download.manager.DownloadManager.DownloadProgressListener;
import com.common.lib.util.SessionManager;
import com.talvirio.social.user.UserDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BitmapUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.QrCodeUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MeRecyclerAdapter;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.RoundImageView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * 我的
 */
public class FragmentQiLeFuMe extends HiStreetBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentQiLeFuMe.class, true);

    /**
     * Set by FragmentQiLeFuMe_ViewBinding and set back to null by its unbind().
     */
    @BindView(R.id.rv_fragment_me) HiStreetRecyclerView mFragmentMeRv;
    @BindView(R.id.vp_fragment_me) VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    /**
     * The header views below are looked up in initHeadView(), not bound, and stay null until it
     * runs.
     */
    private ImageView bgImageView;
    private CircleImageView userIconView;
    private CircleImageView headUserIconView;
    private TextView userNameTv;
    private RoundImageView qrImageView;

    /**
     * Created with no data; each refreshData() passes it the list from buildMenuItems().
     */
    private MeRecyclerAdapter meAdapter;

    /**
     * Null after recyclerResource(); the callbacks check it before posting, so network or download
     * results that arrive late are dropped.
     */
    private BaseFragment.FragmentHandler fragmentHandler;
    private UserService userInfoRequester;

    /**
     * Local file path of the downloaded avatar; downloadListener derives the path of the blurred
     * copy from it.
     */
    private String userIconPath;

    // 菜单项类型
    private final int TYPE_ORDER = 0, TYPE_FAQ = 1, TYPE_ADDRESS = 3;
    /**
     * These values are stored as strings in TipMsgBo.keyType by buildMenuItems() and parsed back
     * in onItemClick(), so both sides must use the same constants.
     */
    private final int TYPE_RECOMMEND = 4, TYPE_SETTING = 7, TYPE_BOUNTY = 8;

    private long lastRefreshTime = 0;

    public FragmentQiLeFuMe() {

    }

    /**
     * Use this rather than the bare constructor so the switch callback is set; the bounty paths
     * call getIFragmentSwitch() without a null check.
     */
    public static FragmentQiLeFuMe newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentQiLeFuMe fragmentMe = new FragmentQiLeFuMe();
        fragmentMe.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentMe;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {
        // Order matters: the handler must exist before any user-info request, initHeadView() needs
        // meAdapter from initRecyclerView(), and refreshData() writes to the header views and
        // adapter that the earlier steps create.
        initHandlerAndRequester();
        initRefreshListener();
        initRecyclerView();
        refreshData();
    }

    private void initHandlerAndRequester() {
        fragmentHandler = new BaseFragment.FragmentHandler(this);
        userInfoRequester = new AccountModel(userInfoCallback);
    }

    private void initRefreshListener() {
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mFragmentMeRv.setLayoutManager(layoutManager);

        // Starts with no data; refreshData() passes the menu list after the head view has been
        // attached.
        meAdapter = new MeRecyclerAdapter(null, getActivity().getApplicationContext());
        meAdapter.setOnItemClickListener(this);
        mFragmentMeRv.setAdapter(meAdapter);

        initHeadView();
    }

    private void initHeadView() {
        // Inflated with no parent; it reaches the list only through meAdapter.addHeadView() below.
        View headView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_fragment_qi_le_fu_me_head_layout, null, false);
        userIconView = (CircleImageView) headView.findViewById(R.id.img_fragment_me_user_icon);
        headUserIconView = (CircleImageView) headView.findViewById(R.id.img_head_me_user_icon);
        userNameTv = (TextView) headView.findViewById(R.id.tv_fragment_qi_le_fu_head_user_name);

        ImageButton mMsgImgBtn = (ImageButton) headView.findViewById(R.id.img_btn_msg);
        //悬赏
        ImageButton bountyImgBtn = (ImageButton) headView.findViewById(R.id.img_btn_qi_le_fu_head_bounty);
        //卡券
        ImageButton cardImgBtn = (ImageButton) headView.findViewById(R.id.img_btn_qi_le_fu_head_card);
        //扫码
        ImageButton scanningImgBtn = (ImageButton) headView.findViewById(R.id.img_btn_qi_le_fu_head_scan);
        //积分
        ImageButton integralImgBtn = (ImageButton) headView.findViewById(R.id.img_btn_qi_le_fu_head_integral);
        qrImageView = (RoundImageView) headView.findViewById(R.id.img_head_me_extend_qr);
        bgImageView = (ImageView) headView.findViewById(R.id.img_head_me_bg);

        mMsgImgBtn.setImageResource(R.drawable.bg_me_msg_drawable);
        // Every header button shares onClick(), which dispatches on the view id.
        mMsgImgBtn.setOnClickListener(this);
        bountyImgBtn.setOnClickListener(this);
        cardImgBtn.setOnClickListener(this);
        scanningImgBtn.setOnClickListener(this);
        integralImgBtn.setOnClickListener(this);
        userNameTv.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        headUserIconView.setOnClickListener(this);

        meAdapter.addHeadView(headView);
        // Views the adapter creates can reach onClick() this way; the llayout_order_state case
        // there expects the view tag to be a TipMsgBo.
        meAdapter.setOnClickListener(this);

        // Any local broadcast with this action reruns refreshData(); the receiver stays registered
        // until recyclerResource() unregisters it from the same application context.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 请求回调处理
     */
    private RequestCallback userInfoCallback = new RequestCallback() {
        @Override
        public <T> void onSuccess(T result, String requestHttpTag) {
            // Only results tagged "initUserInfo" are handled, and none once recyclerResource() has
            // nulled the handler; the result is cast to UserDetail. Merchant clerks get message
            // 291, which shows the recommend entry, and everyone else gets 292, which hides it.
            if ("initUserInfo".equals(requestHttpTag) && fragmentHandler != null) {
                UserDetail userInfoDto = (UserDetail) result;
                boolean isMerchantClerk = userInfoDto.getIsMerchantClerk();
                if(isMerchantClerk){//商家店员
                    fragmentHandler.obtainMessage(291).sendToTarget();
                } else {
                    fragmentHandler.obtainMessage(292).sendToTarget();
                }
            }
        }

        @Override
        public <T> void onFailed(T result, String requestHttpTag) {

        }
    };

    /**
     * 根据登陆状态来更新个人信息
     * @param userBo
     */
    private void updateUserInfo(UserBo userBo) {
        // Logged-in path: a QR code of the nickname, the avatar loaded from iconPath, then a
        // user-info request whose reply decides the recommend entry.
        if(userBo != null){
            // Opaque white in ARGB, used as the background of the 300 x 300 pixel QR code.
            int qrBgColor = 0xffffffff;
            qrImageView.setImageBitmap(QrCodeUtils.createQRImage(userBo.nickname, 300, 300, null, qrBgColor));
            ImageLoadUtils.loadImage(userIconView, userBo.iconPath, userIconView.getContext().getApplicationContext());
            bgImageView.setImageResource(R.drawable.bg_login_success_head);
            updateUserName(true, userBo.nickname);
            userInfoRequester.getUserInfo(userBo.getToken());
        } else {
            // Logged-out path queues 292 so the recommend entry is removed, then resets the header
            // to its not-logged-in look.
            if(fragmentHandler != null){
                fragmentHandler.obtainMessage(292).sendToTarget();
            }
            updateUserName(false, null);
            bgImageView.setImageBitmap(null);
            bgImageView.setBackgroundColor(getResources().getColor(R.color.bg_category_item_sel_color));
            userIconView.setImageResource(R.drawable.icon_not_login);
        }
    }

    /**
     * Boradcast处理处理
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 means the broadcast carries no target; otherwise the target is opened, login
            // permitting, before the page is refreshed.
            int openFragmentMode = intent.getIntExtra("openFragment", -1);
            if (openFragmentMode != -1) {
                switchFragmentIfLoggedIn(openFragmentMode);
            }
            refreshData();
        }
    };

    private void updateUserName(boolean isLogin, String userName) {
        // Null or empty names become "", so a logged-in user with no nickname sees a blank label
        // rather than the not-logged-in title.
        if (ResourceUtils.isNullStr(userName)) {
            userName = "";
        }

        String loginStr = ResourceUtils.getString(R.string.title_not_login);
        LogUtils.d(LOG_TAG, "updateUserName", "userName:" + userName + ",isLogin:" + isLogin);
        userNameTv.setText(isLogin ? userName : loginStr);
        // Both branches pick white_color, so the colour does not change with login state.
        userNameTv.setTextColor(isLogin ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.white_color));
    }

    /**
     * 头像下载进度监听器
     */
    private DownloadProgressListener downloadListener = new DownloadProgressListener() {

        @Override
        public void onProgress(long total, long current, boolean isDownloadOver) {
            // Only the final callback does work: the avatar is scaled to the user_info_icon_wh
            // dimension and saved beside the original with a ".blur" suffix (icon.png becomes
            // icon.png.blur). Its bitmap is then recycled, and message 8 is queued so
            // handlerMessage() blurs the file into the header background.
            if(isDownloadOver){
                int iconSize = getResources().getDimensionPixelSize(R.dimen.user_info_icon_wh);
                int iconWidth = iconSize;
                int iconHeight = iconSize;
                String blurUserBgPath = userIconPath + ".blur";
                Bitmap userIconBitmap = BitmapUtils.getBitmapWithScale(userIconPath, iconWidth, iconHeight);
                BitmapUtils.saveBitmapToSdCard(userIconBitmap, blurUserBgPath);

                // Recycling after the save frees the bitmap memory; blurBackground() decodes the
                // saved file again instead of reusing this bitmap.
                if(userIconBitmap != null && !userIconBitmap.isRecycled()){
                    userIconBitmap.recycle();
                }
                if (fragmentHandler != null) {
                    fragmentHandler.obtainMessage(8, blurUserBgPath).sendToTarget();        //设置背景
                }
            }
        }

        @Override
        public void onFailure(String exception, String content) {
        }

    };

    /**
     * 对Head中的Backgound做一个模糊处理
     */
    private void blurBackground(String filePath) {
        // decodeFile returns null when the file is missing or cannot be decoded. Blurry then blurs
        // with radius 20 and no down-sampling, off the main thread, and animates the result into
        // bgImageView.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Blurry.with(getActivity().getApplicationContext())
                .animate()
                .radius(20)
                .sampling(1)
                .async()
                .from(bitmap)
                .into(bgImageView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Header and account views open key 1008, and the card, integral and message buttons open
        // 7, 25 and 42; all of these require login. Scan goes home with no login check. Keys are
        // passed unchanged to switchFragmentToKey().
        switch (v.getId()) {
            case R.id.rlayout_fragment_me_head:
            case R.id.img_fragment_me_user_icon:
            case R.id.btn_fragment_me_edit:
            case R.id.img_head_me_user_icon:
            case R.id.tv_fragment_qi_le_fu_head_user_name:
                switchFragmentIfLoggedIn(1008);
                break;
            case R.id.img_btn_qi_le_fu_head_scan:
                switchToHome();
                break;
            case R.id.img_btn_qi_le_fu_head_card:
                switchFragmentIfLoggedIn(7);
                break;
            case R.id.img_btn_qi_le_fu_head_bounty:
                if(checkLogin()){
                    // Bounty goes straight through the switch callback instead of switchFragmentToKey.
                    // It still requires login.
                    getIFragmentSwitch().switchFragment(FragmentBounty.getInstance());
                }
                break;
            case R.id.img_btn_qi_le_fu_head_integral:
                switchFragmentIfLoggedIn(25);
                break;
            case R.id.img_btn_msg:
                switchFragmentIfLoggedIn(42);
                break;
            case R.id.llayout_order_state:
                // The view tag must be the TipMsgBo of an order state; its orderPosition (1 to 6,
                // from buildOrderStateTips()) is forwarded.
                TipMsgBo tipMsgBo = (TipMsgBo) v.getTag();
                openOrderFragment(tipMsgBo);
                break;
        }
    }

    /**
     * 已登录时切换到指定界面
     * @param type  要打开的界面
     */
    private void switchFragmentIfLoggedIn(int type){
        // Does nothing when checkLogin() returns false.
        if(checkLogin()){
            switchFragmentToKey(type, null, true);
        }
    }

    /**
     * 打开订单界面
     * @param tipMsgBo  指定进入哪一个订单
     */
    private void openOrderFragment(TipMsgBo tipMsgBo) {
        if (checkLogin()) {
            int orderPosition = tipMsgBo.orderPosition;

            // The page under key 40 receives "order_position"; for example, the first state built
            // in buildOrderStateTips() has orderPosition 1, giving a bundle of order_position=1.
            Bundle bundle = new Bundle();
            bundle.putInt("order_position", orderPosition);
            switchFragmentToKey(40, bundle, true);
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        // Message codes are shared with the posters above: 8 comes from downloadListener, and 291
        // and 292 come from userInfoCallback and updateUserInfo().
        switch (message.what) {
            case 8:
                blurBackground((String) message.obj);
                break;

            case 291:
                addRecommendItem();
                break;
            case 292:
                removeRecommendItem();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item view's tag must be a MeRecyclerAdapter.MsgViewHolder whose title view carries
        // the keyType string; a non-numeric tag makes parseInt throw NumberFormatException.
        MeRecyclerAdapter.MsgViewHolder msgViewHolder = (MeRecyclerAdapter.MsgViewHolder) view.getTag();
        String keyStr = (String) msgViewHolder.mItemMsgTitleTv.getTag();
        int keyType = Integer.parseInt(keyStr);
        // Order, address and bounty require login; FAQ, recommend and settings open directly. The
        // order-state row also has keyType TYPE_ORDER, so tapping it opens key 40 as well.
        switch (keyType) {
            case TYPE_ORDER:
                switchFragmentIfLoggedIn(40);
                break;
            case TYPE_FAQ:
                switchFragmentToKey(52, null, true);
                break;
            case TYPE_ADDRESS:
                switchFragmentIfLoggedIn(53);
                break;
            case TYPE_RECOMMEND://推荐返佣
                switchFragmentToKey(58, null, true);
                break;
            case TYPE_SETTING:
                switchFragmentToKey(54, null, true);
                break;
            case TYPE_BOUNTY:
                if(checkLogin()){
                    getIFragmentSwitch().switchFragment(FragmentBounty.getInstance());
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than on reply, and only the user-detail request is
        // sent again; header and menu are not rebuilt here, so the reply can only add or remove
        // the recommend entry.
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (AppSession.isLogin()) {
            userInfoRequester.getUserInfo(AppSession.getUserBo().getToken());
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    private void logoutClear() {
        // Clears the stored token, resets the header and drops the last menu entry if there is
        // one, then ends the session and wipes all cached data.
        SessionManager.getInstance().setTokenValue(null);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        userIconView.setImageResource(R.drawable.icon_not_login);
        userNameTv.setText(R.string.title_not_login);
        bgImageView.setBackgroundColor(getResources().getColor(R.color.bg_category_item_sel_color));
        bgImageView.setImageBitmap(null);

        // Removes the final data entry but notifies one position higher; for example, with five
        // entries index 4 is removed and position 5 is notified.
        if (CollectionUtils.isNotEmpty(meAdapter.getTipMsgBos())) {
            int endPosition = meAdapter.getTipMsgBos().size() - 1;
            meAdapter.getTipMsgBos().remove(endPosition);
            meAdapter.notifyItemRemoved(endPosition + 1);
        }
        AppSession.exitLogin();
        CacheDatabase.getInstance().delAllCacheData();
    }

    private void refreshData() {
        // logoutClear() runs before the menu is rebuilt, so it trims the list the adapter holds
        // now; the fresh list from buildMenuItems() is passed afterwards.
        UserBo userBo = AppSession.getUserBo();
        boolean isLogin = AppSession.isLogin();
        updateUserInfo(userBo);
        if(!isLogin){
            logoutClear();
        }

        // INVISIBLE keeps the QR code's layout space for logged-in users, and GONE collapses it
        // when logged out; in neither case is it shown here.
        qrImageView.setVisibility(isLogin ? View.INVISIBLE : View.GONE);
        // After a refresh the second avatar is always hidden and the main avatar always shown.
        headUserIconView.setVisibility(View.INVISIBLE);
        userIconView.setVisibility(View.VISIBLE);
        meAdapter.initListDataToAdpter(buildMenuItems());
    }

    /**
     * 构建菜单列表数据
     */
    private List<TipMsgBo> buildMenuItems() {
        // Five entries are added in this order: order title row, order-state row (height 530, six
        // child states), address, FAQ, settings. Index 3 is FAQ, so addRecommendItem() inserts
        // before it.
        List<TipMsgBo> tipMsgBos = new ArrayList<>();
            TipMsgBo tipMsgBo = new TipMsgBo();
            tipMsgBo.keyType = String.valueOf(TYPE_ORDER);
            tipMsgBo.title = ResourceUtils.getString(R.string.title_me_order);
            tipMsgBos.add(tipMsgBo);

            tipMsgBo = new TipMsgBo();
            tipMsgBo.keyType = String.valueOf(TYPE_ORDER);
            tipMsgBo.title = ResourceUtils.getString(R.string.title_me_order);
            tipMsgBo.itemHeight = 530;
            tipMsgBo.childTips = buildOrderStateTips();
            tipMsgBos.add(tipMsgBo);

            tipMsgBo = new TipMsgBo();
            tipMsgBo.keyType = String.valueOf(TYPE_ADDRESS);
            tipMsgBo.title = ResourceUtils.getString(R.string.title_me_address);
            tipMsgBos.add(tipMsgBo);
            tipMsgBo = new TipMsgBo();
            tipMsgBo.keyType = String.valueOf(TYPE_FAQ);
            tipMsgBo.title = ResourceUtils.getString(R.string.title_faq);
            tipMsgBos.add(tipMsgBo);

        tipMsgBo = new TipMsgBo();
        tipMsgBo.keyType = String.valueOf(TYPE_BOUNTY);
        tipMsgBo.title = ResourceUtils.getString(R.string.title_bounty);
            tipMsgBo = new TipMsgBo();
            tipMsgBo.keyType = String.valueOf(TYPE_SETTING);
            tipMsgBo.title = ResourceUtils.getString(R.string.title_setting);
            tipMsgBos.add(tipMsgBo);
        return tipMsgBos;
    }

    private void addRecommendItem(){
        // The guard makes repeated 291 messages add only one recommend entry; it is inserted at
        // index 3, the slot hasRecommendItem() inspects.
        if(hasRecommendItem()){
            return;
        }

        TipMsgBo recommend = new TipMsgBo();
        recommend.keyType = String.valueOf(TYPE_RECOMMEND);
        recommend.title = ResourceUtils.getString(R.string.title_me_recommend);
        meAdapter.insertDatToAdapter(recommend, 3);
    }

    private void removeRecommendItem(){
        if(!hasRecommendItem()){
            return;
        }

        // Removes index 3, which hasRecommendItem() has just confirmed holds the recommend entry,
        // and redraws the whole list.
        meAdapter.getTipMsgBos().remove(3);
        meAdapter.notifyDataSetChanged();
    }

    private boolean hasRecommendItem(){
        // Reads index 3 without a size check, so the adapter list needs at least four entries;
        // with the fresh menu, index 3 is FAQ (keyType "1"), which gives false.
        if(String.valueOf(TYPE_RECOMMEND).equals(meAdapter.getTipMsgBos().get(3).keyType)){
            return true;
        }
        return false;
    }

    /**
     * 构建订单状态列表信息的数据
     */
    private List<TipMsgBo> buildOrderStateTips() {
        // Six states with orderPosition 1 to 6 in display order; openOrderFragment() forwards that
        // number.
        List<TipMsgBo> tipMsgBos = new ArrayList<>();
        TipMsgBo tipMsgBo = new TipMsgBo();
        tipMsgBo.title = ResourceUtils.getString(R.string.title_wait_pay);
        tipMsgBo.iconResId = R.drawable.order_wait_pay;
        tipMsgBo.orderPosition = 1;
        tipMsgBos.add(tipMsgBo);
        TipMsgBo waitPublishProductBo = new TipMsgBo();
        waitPublishProductBo.title = ResourceUtils.getString(R.string.title_wait_publish_dct);
        waitPublishProductBo.iconResId = R.drawable.order_wait_publish_product;
        waitPublishProductBo.orderPosition = 2;
        tipMsgBos.add(waitPublishProductBo);
        TipMsgBo receiverProductBo = new TipMsgBo();
        receiverProductBo.title = ResourceUtils.getString(R.string.title_wait_receiver_product);
        receiverProductBo.iconResId = R.drawable.order_wait_receiver_product;
        receiverProductBo.orderPosition = 3;
        tipMsgBos.add(receiverProductBo);
        TipMsgBo takeDeliveryBo = new TipMsgBo();
        takeDeliveryBo.title = ResourceUtils.getString(R.string.title_wait_take_delivery_product);
        takeDeliveryBo.iconResId = R.drawable.order_wait_take_delivery;
        takeDeliveryBo.orderPosition = 4;
        tipMsgBos.add(takeDeliveryBo);
        TipMsgBo unUseBo = new TipMsgBo();
        unUseBo.title = ResourceUtils.getString(R.string.title_un_use);
        unUseBo.iconResId = R.drawable.order_un_used;
        unUseBo.orderPosition = 5;
        tipMsgBos.add(unUseBo);
        TipMsgBo customerServiceBo = new TipMsgBo();
        customerServiceBo.title = ResourceUtils.getString(R.string.title_customer_service);
        customerServiceBo.iconResId = R.drawable.order_customer_service;
        customerServiceBo.orderPosition = 6;
        tipMsgBos.add(customerServiceBo);
        return tipMsgBos;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Unregisters the receiver added in initHeadView(), drops any queued 8, 291 or 292
        // messages and nulls the handler, so callbacks that arrive later skip their posts.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(loginReceiver);
        if (fragmentHandler != null) {
            fragmentHandler.removeCallbacksAndMessages(null);
            fragmentHandler.recycle();
            fragmentHandler = null;
        }
    }
}
