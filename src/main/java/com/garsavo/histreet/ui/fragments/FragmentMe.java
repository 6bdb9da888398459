/*
 * Runs the "me" tab: a swipe-refresh list whose header shows the signed-in user, followed by menu
 * rows built by buildTipMsgList. init builds the list and header first, then refreshUserInfo fills
 * the header from LoginUtils and rebuilds the rows. The presenter's answer to getTipMsgCount
 * arrives in initSystemMsg, which may add the mall row and sets the coupon badge on the first row.
 * Cache sizes from CacheManager come in through updateCacheSize and reach the list only via
 * cacheHandler and handlerMessage. Several methods find rows by their position, so the row order
 * built in buildTipMsgList must stay fixed.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.api.model.system.dto.PointMallStateDto;
import com.api.model.system.dto.SystemStateDto;
import com.api.model.user.dto.UserSaleDto;
import com.common.lib.util.SessionManager;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.config.net.ApiUrls;
import com.garsavo.histreet.bean.TipMsgBo;
import com.garsavo.histreet.bean.UserInfo;
import com.garsavo.histreet.data.CacheDataManager;
import com.garsavo.histreet.callback.FragmentSwitch;
import com.garsavo.histreet.manager.CacheManager;
import com.garsavo.histreet.manager.CacheManager.CacheListener;
import com.garsavo.histreet.service.LoginPresenter;
import com.garsavo.histreet.service.api.LoginApi;
import com.garsavo.histreet.presenter.TipMsgPresenterImpl;
import com.garsavo.histreet.presenter.api.TipMsgPresenter;
import com.garsavo.histreet.utils.DialogUtil;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LogUtil.LogTag;
import com.garsavo.histreet.utils.ImageLoader;
import com.garsavo.histreet.utils.LoginUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.interfaces.SystemMsgListener;
import com.garsavo.histreet.views.adapters.MeReceyclerAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentMe extends HiStreetBaseFragment implements SwipeRefreshLayout.OnRefreshListener, CacheListener, SystemMsgListener,
		BaseRecyclerAdapter.OnItemClickListener {

	private static final LogTag logTag = LogUtil.getLogTag(FragmentMe.class, true);
	private TipMsgPresenter tipMsgPresenter;
	private MeReceyclerAdapter meAdapter;
	/**
	 * Built with a null listener and used only for doLogout in the exit dialog.
	 */
	private LoginApi logoutPresenter;
	@BindView(R.id.vp_fragment_me) VpSwipeRefreshLayout mVpSwipeRefreshLayout;
	@BindView(R.id.rv_fragment_me) HiStreetRecyclerView mFragmentMeRv;
	@BindView(R.id.img_btn_title_life_circle_add_friend) ImageButton mAddFriendImgBtn;
	@BindView(R.id.img_btn_title_life_circle_scann) ImageButton mScannImgBtn;
	@BindView(R.id.tv_title_layout_title) TextView mTitleTv;
	private CircleImageView userIconView;
	private TextView nicknameTv;
	private TextView notLoginTv;
	private TextView followCountTv;
	private TextView fansCountTv;
	private TextView levelValueTv;
	private TextView exploitValueTv;

	private Button editBtn;
	/**
	 * Carries each reported cache size to handlerMessage, so views are not touched from the
	 * CacheManager callback.
	 */
	private BaseFragment.MessageHandler cacheHandler;
	/**
	 * Row keys are stored as strings in TipMsgBo.type and parsed back in onItemClick, so every
	 * value must stay distinct; the list order does not follow these numbers, since clear cache
	 * (7) comes before exit (6).
	 */
	private final int KEY_CARD = 0; // 卡包
	private final int KEY_INTEGRAL = 1; // 积分
	private final int KEY_FOLLOW = 2; // 关注
	private final int KEY_FANS = 3; // 粉丝
	private final int KEY_INVITATION = 4; // 邀请码
	private final int KEY_MALL = 5;// 积分商城
	private final int KEY_CLEAR_CACHE = 7;// 清除缓存
	private final int KEY_EXIT = 6;// 退出登录
	/**
	 * Last reported cache size, printed with an "MB" suffix in the clear-cache row; rebuilt lists
	 * reuse this value.
	 */
	private long cacheSize = 0L;

	/**
	 * List index of the card row, which shows the coupon badge; its adapter position is this plus
	 * one because of the header.
	 */
	private int noticeIndex = 0;

	/**
	 * The switch callback must be set before the fragment is used, because every navigation goes
	 * through fragmentSwitch.
	 */
	public static FragmentMe newInstance(FragmentSwitch iFragmentSwitchListener) {
		FragmentMe fragment = new FragmentMe();
		fragment.setIFragmentSwitch(iFragmentSwitchListener);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	protected void init() {
		initRecycler();  //初始化Recycler
		refreshUserInfo();
	}

	/**
	 * 初始化 RecyclerView 并 设置 基本属性
	 */
	private void initRecycler() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

		// The presenters are created here, so they already exist when refreshUserInfo calls
		// getTipMsgCount.
		cacheHandler = new BaseFragment.MessageHandler(this);
		tipMsgPresenter = new TipMsgPresenterImpl(this);
		logoutPresenter = new LoginPresenter(null);

		mFragmentMeRv.setLayoutManager(linearLayoutManager);
		mVpSwipeRefreshLayout.setOnRefreshListener(this);
		// The adapter starts with no data; refreshUserInfo fills it right after.
		meAdapter = new MeReceyclerAdapter(null, getActivity().getApplicationContext());
		mFragmentMeRv.setAdapter(meAdapter);
		meAdapter.setOnItemClickListener(this);

		mTitleTv.setVisibility(View.VISIBLE);
		mTitleTv.setText(R.string.me_title);
		mAddFriendImgBtn.setOnClickListener(this);
		mScannImgBtn.setOnClickListener(this);

		initHeadView();

	}

	private void initHeadView() {
		// The header is inflated without a parent and handed to the adapter, so it takes adapter
		// position 0 and list index i shows at position i + 1. The broadcast receiver registered
		// here stays active until recyclerResource unregisters it.
		View headView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_fragment_me_head, null, false);
		RelativeLayout relativeLayout = (RelativeLayout) headView.findViewById(R.id.rlayout_fragment_me_head);
		relativeLayout.setOnClickListener(this);
		userIconView = (CircleImageView) headView.findViewById(R.id.img_fragment_me_user_icon);
		nicknameTv = (TextView) headView.findViewById(R.id.tv_fragment_me_nickname);
		notLoginTv = (TextView) headView.findViewById(R.id.tv_not_login);
		followCountTv = (TextView) headView.findViewById(R.id.tv_fragment_me_follow_count);
		fansCountTv = (TextView) headView.findViewById(R.id.tv_fragment_me_fans_count);
		levelValueTv = (TextView) headView.findViewById(R.id.tv_fragment_me_level_value);
		exploitValueTv = (TextView) headView.findViewById(R.id.tv_fragment_me_exploit_value);
		editBtn = (Button) headView.findViewById(R.id.btn_fragment_me_edit);
		editBtn.setOnClickListener(this);
		userIconView.setOnClickListener(this);
		meAdapter.addHeadView(headView);

		IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(userInfoReceiver, intentFilter);

	}

	/**
	 * 刷新 当前用户信息
	 */
	private void refreshUserInfo() {
		// Also runs from userInfoReceiver, so it must handle both the logged-in and the logged-out
		// state.
		UserInfo userInfo = LoginUtils.getUserBo();
		if (userInfo != null) {
			notLoginTv.setVisibility(View.GONE);
			//设置头像
			ImageLoader.loadImage(userIconView, userInfo.iconUrl, userIconView.getContext().getApplicationContext());
			editBtn.setVisibility(View.VISIBLE);
			// An empty nickname leaves the nickname view's visibility and gender icon as they
			// were.
			if (!ResourceUtils.isNullStr(userInfo.nickname)) {
				nicknameTv.setVisibility(View.VISIBLE);
				nicknameTv.setText(userInfo.nickname);
				setSexIcon(userInfo.getGender());
			}
			// Counts are requested only when a user exists; the answer comes through initSystemMsg
			// or requestErro.
			tipMsgPresenter.getTipMsgCount();
		} else {
			nicknameTv.setVisibility(View.GONE);
			editBtn.setVisibility(View.GONE);
			notLoginTv.setVisibility(View.VISIBLE);
		}

		// Rows are always rebuilt without the mall entry; it returns only when a later
		// initSystemMsg reports the mall as shown.
		meAdapter.initListDataToAdpter(buildTipMsgList(false));

	}

	/**
	 * Rows come in a fixed order: card, integral, follow, fans, invitation, optional mall, clear
	 * cache, and exit only when logged in. For example, logged in with the mall gives 8 rows with
	 * clear cache at index 6 (size minus 2), while logged out without the mall gives 6 rows with
	 * clear cache at index 5 (size minus 1).
	 */
	private List<TipMsgBo> buildTipMsgList(boolean isLoadMall) {
		List<TipMsgBo> tipMsgBos = new ArrayList<>();

		TipMsgBo tipMsgBo = new TipMsgBo();
		tipMsgBo.type = String.valueOf(KEY_CARD);
		tipMsgBo.title = ResourceUtils.getString(R.string.user_sale_title);
		tipMsgBo.iconRes = String.valueOf(R.drawable.icon_me_card);
		tipMsgBos.add(tipMsgBo);

		TipMsgBo integral = new TipMsgBo();
		integral.type = String.valueOf(KEY_INTEGRAL);
		integral.title = ResourceUtils.getString(R.string.title_integral);
		integral.style = 4;
		integral.iconRes = String.valueOf(R.drawable.icon_me_integral);
		tipMsgBos.add(integral);

		TipMsgBo follow = new TipMsgBo();
		follow.type = String.valueOf(KEY_FOLLOW);
		follow.title = ResourceUtils.getString(R.string.tip_follow);
		follow.iconRes = String.valueOf(R.drawable.icon_me_follow);
		tipMsgBos.add(follow);

		TipMsgBo fans = new TipMsgBo();
		fans.type = String.valueOf(KEY_FANS);
		fans.title = ResourceUtils.getString(R.string.fans);
		fans.style = 4;
		fans.iconRes = String.valueOf(R.drawable.icon_me_fans);
		tipMsgBos.add(fans);

		TipMsgBo oneMsgBo = new TipMsgBo();
		oneMsgBo.type = String.valueOf(KEY_INVITATION);
		// Style 4 goes to whichever row ends the invitation/mall group: invitation when there is
		// no mall, otherwise the mall row.
		if(!isLoadMall) oneMsgBo.style = 4;
		oneMsgBo.title = ResourceUtils.getString(R.string.invitation_code);
		oneMsgBo.iconRes = String.valueOf(R.drawable.icon_inviation);
		tipMsgBos.add(oneMsgBo);

		if(isLoadMall) {
			TipMsgBo mall = new TipMsgBo();
			mall.type = String.valueOf(KEY_MALL);
			mall.title = ResourceUtils.getString(R.string.mall);
			mall.style = 4;
			mall.iconRes = String.valueOf(R.drawable.integral_mall);
			tipMsgBos.add(mall);
		}

		TipMsgBo twoMsgBo = new TipMsgBo();
		twoMsgBo.type = String.valueOf(KEY_CLEAR_CACHE);
		twoMsgBo.style = 7;
		twoMsgBo.title = ResourceUtils.getString(R.string.tip_clear_cache_number);
		twoMsgBo.content = String.valueOf(cacheSize) + "MB";
		twoMsgBo.iconRes = String.valueOf(R.drawable.icon_clear_cache);
		tipMsgBos.add(twoMsgBo);

		// The exit row is always last; updateCacheSizeTip and clearLoginState depend on that
		// position.
		if (LoginUtils.isLogin(HiStreetApplication.getApp())) {
			TipMsgBo twoMsgBo1 = new TipMsgBo();
			twoMsgBo1.type = String.valueOf(KEY_EXIT);
			twoMsgBo1.style = 5;
			tipMsgBos.add(twoMsgBo1);
		}

		return tipMsgBos;
	}

	/**
	 * 设置 男女 图标
	 */
	private void setSexIcon(Integer iconRes) {
		// A null gender removes the icon; any gender other than male gets the woman icon.
		if (iconRes == null) {
			nicknameTv.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable drawable = null;
			if (iconRes == UserSaleDto.GENDER_MALE) {
				drawable = getResources().getDrawable(R.drawable.icon_man);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_woman);
			}
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			nicknameTv.setCompoundDrawables(null, null, drawable, null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache size is requested again on every resume; the answer comes back through
		// updateCacheSize.
		CacheManager.getInstance().getCacheSize(this);
	}

	@Override
	public void onRefresh() {
		// When logged out there is no request to wait for, so the spinner stops at once; otherwise
		// initSystemMsg or requestErro stops it.
		if (LoginUtils.isLogin(mAddFriendImgBtn.getContext().getApplicationContext())) {
			tipMsgPresenter.getTipMsgCount();
		} else {
			mVpSwipeRefreshLayout.setRefreshing(false);
		}

	}

	@Override
	public void onItemClick(View view, int position) {
		// Expects the row view's tag to be its MsgViewHolder and the title's tag to hold the row's
		// type string; a non-numeric tag makes parseInt throw.
		MeReceyclerAdapter.MsgViewHolder msgViewHolder = (MeReceyclerAdapter.MsgViewHolder) view.getTag();
		// 获取关键字
		String key = (String) msgViewHolder.mItemMsgTitleTv.getTag();
		// 根据关键字来 区分 用户 需要跳转 的 fragment。
		int keyStr = Integer.parseInt(key);
		// Clearing the cache is checked before the login check, so it also works when logged out.
		if (keyStr == KEY_CLEAR_CACHE) {
			CacheManager.getInstance().clearCache(this);
			return;
		}
		if (!checkLogin()) {
			return;
		}
		switch (keyStr) {
			case KEY_CARD:
				// Opening the card page also clears its badge, both in the list and through the
				// tip broadcast.
				clearTipMsgCount();
				switchFragment(19, null);
				break;
			case KEY_INTEGRAL:
				switchFragment(34, null);
				break;
			case KEY_FOLLOW:
				openFriendList(false);
				break;
			case KEY_FANS:
				openFriendList(true);
				break;
			case KEY_INVITATION:
				switchFragment(45, null);
				break;
			case KEY_MALL:
				openMall();
				break;
			case KEY_EXIT:
				confirmExitLogin();
				break;
			case KEY_CLEAR_CACHE:
				CacheManager.getInstance().clearCache(this);
				break;
		}
	}

	private void openMall() {
		Bundle bundle = new Bundle();
		bundle.putString("httpUrlKey", buildMallUrl());
		bundle.putBoolean("isSharedKey", false);
		switchFragment(47, bundle);
	}

	/**
	 * 构建 积分商城url
	 */
	private String buildMallUrl() {
		// The URL is host, port, path and token; with no token it ends in "token=".
		StringBuilder urlBuilder = new StringBuilder(3);
		urlBuilder.append(ApiUrls.HOST);
		urlBuilder.append(ApiUrls.PORT);
		urlBuilder.append("/histreet-portal/mall?token=");
		String token = SessionManager.getInstance().getTokenValue();
		if (token != null) {
			urlBuilder.append(token);
		}
		return urlBuilder.toString();
	}

	private void openFriendList(boolean isFans) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("isLoadFans", isFans);
		// Follow and fans open the same key 33; the isLoadFans flag picks which list is shown.
		fragmentSwitch.switchFragmentToFragmentKey(33, arguments, true);
	}

	/**
	 * 提示用户是否退出当前登录
	 */
	private void confirmExitLogin() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only a which value of 0 logs out; any other button just dismisses the dialog.
				if (which == 0) {
					logoutPresenter.doLogout();
					showTip(R.string.tip_exit_login);
					clearLoginState();
				}
			}
		};
		DialogUtil.openConfirmAlertDialog(this, listener, ResourceUtils.getString(R.string.exit_login_title));
	}

	/**
	 * 清除 目前的登录状态
	 */
	private void clearLoginState() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
		);
		//注销后 通知 用户信息 更新
		Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
		LocalBroadcastManager.getInstance(userIconView.getContext().getApplicationContext()).sendBroadcast(intent);
		ImageLoader.loadImage(userIconView, String.valueOf(R.drawable.icon_me_not_login_icon), userIconView.getContext().getApplicationContext());
		editBtn.setVisibility(View.GONE);
		nicknameTv.setText(R.string.title_not_login);
		nicknameTv.setCompoundDrawables(null, null, null, null);
		LoginUtils.exitLogin();
		CacheDataManager.getInstance().delAllCacheData();
		// The exit row is taken as the last entry and its index is read before removal; its
		// adapter position is one higher because of the header.
		int exitIndex = meAdapter.getTipMsgBos().size() - 1;
		clearTipMsgCount();
		SessionManager.getInstance().setTokenValue(null);
		meAdapter.getTipMsgBos().remove(exitIndex);
		meAdapter.notifyItemRemoved(exitIndex + 1);

	}

	private void clearTipMsgCount() {
		// Row 0 is the card row; adapter position 1 accounts for the header.
		meAdapter.getTipMsgBos().get(0).count = null;
		meAdapter.notifyItemChanged(1);
		// 发送 广播 去掉 显示
		sendTipMsgBroadcast(false);
	}

	/**
	 * 发送 红点 显示广播
	 */
	private void sendTipMsgBroadcast(boolean isShowTipMsg) {
		LogUtil.d(logTag, "updateTipMsg", "isShowTip:" + isShowTipMsg);
		// The intent carries the show flag and a fixed tipMsgIndex of 3 for whatever listens to
		// this action.
		Intent updateTipMsgIntent = new Intent("com.garsavo.histreet.UPDATE_TIP_MSG_ACTION");
		updateTipMsgIntent.putExtra("isShowTipMsg", isShowTipMsg);
		updateTipMsgIntent.putExtra("tipMsgIndex", 3);
		LocalBroadcastManager.getInstance(mTitleTv.getContext().getApplicationContext())
				.sendBroadcast(updateTipMsgIntent);
	}

	/**
	 * 切换到 相应的 fragment
	 *
	 * @param swichKey 切换key
	 * @param bundle   fragment参数
	 */
	private void switchFragment(int swichKey, Bundle bundle) {
		fragmentSwitch.switchFragmentToFragmentKey(swichKey, bundle, true);
	}

	/**
	 * 按钮 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The header area, avatar and edit button all open key 12 after the login check; scanning
		// is the only action not gated by login.
		switch (v.getId()) {
			case R.id.img_btn_title_life_circle_scann:// 扫一扫
				startScan();
				break;
			case R.id.rlayout_fragment_me_head:  // 头部区域
				if (checkLogin()) {
					switchFragment(12, null);
				}
				break;
			case R.id.img_fragment_me_user_icon:  //  头像区域
				if (checkLogin()) {
					switchFragment(12, null);
				}
				break;
			case R.id.btn_fragment_me_edit:  //  编辑按钮
				if (checkLogin()) {
					switchFragment(12, null);
				}
				break;
			case R.id.img_btn_title_life_circle_add_friend:  //  添加好友
				if (checkLogin()) {
					fragmentSwitch.switchFragmentToFragmentKey(32, null, true);
				}
				break;
		}
	}

	/**
	 * 初始化 系统 消息 数据
	 */
	@Override
	public <T> void initSystemMsg(T systemStateDtoObj) {
		// The spinner stops on any answer; an answer that is not a SystemStateDto changes nothing
		// else.
		mVpSwipeRefreshLayout.setRefreshing(false);
		if (systemStateDtoObj != null && systemStateDtoObj instanceof SystemStateDto) {
			SystemStateDto systemStateDto = (SystemStateDto) systemStateDtoObj;
			Boolean isShowTipMsg = systemStateDto.getModuleMessage();
			Integer systemNoticeCount = systemStateDto.getAvailableCouponsCount();
			PointMallStateDto mall = systemStateDto.getPointMallState();
			Boolean isShowMall = mall != null ? mall.getIsShow() : null;
			// When the mall is shown, the list is rebuilt with the mall row and the cache size is
			// requested again for the rebuilt clear-cache row.
			if(isShowMall != null && isShowMall) {
				meAdapter.initListDataToAdpter(buildTipMsgList(true));
				CacheManager.getInstance().getCacheSize(this);
			}
			LogUtil.d(logTag, "initSystemMsg", "systemNoticeCount:" +
					systemNoticeCount + ", isModule:" + isShowTipMsg +",isShowMall:"+isShowMall);
			// The badge shows only when the module flag is TRUE and the count is non-zero: a count
			// of 3 sends true and sets 3 on the card row, while a count of 0 or null sends false
			// and clears the count.
			if (Boolean.TRUE.equals(isShowTipMsg) && systemNoticeCount != null && systemNoticeCount != 0) {
				sendTipMsgBroadcast(true);
				updateNoticeCount(systemNoticeCount);
			} else {
				sendTipMsgBroadcast(false);
				updateNoticeCount(null);
			}
		}
	}

	/**
	 * 更新 系统公告 数量
	 */
	private void updateNoticeCount(Integer count) {
		meAdapter.getTipMsgBos().get(noticeIndex).count = count;
		meAdapter.notifyItemChanged(noticeIndex + 1);
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	@Override
	public void setBundleArguments(Bundle bundle) {
		return;
	}

	@Override
	public void recyclerResource(boolean releaseView) {
		// Undoes the receiver registration made in initHeadView.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.unregisterReceiver(userInfoReceiver);
	}

	@Override
	protected void handlerMessage(Message msg) {
		// msg.obj is the boxed Long posted by updateCacheSize.
		cacheSize = (long)msg.obj;
		updateCacheSizeTip(cacheSize);
	}

	@Override
	public <T> void initPage(T object) {

	}

	@Override
	public <T> void requestErro(T object) {
		mVpSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void updateCacheSize(final long cacheSize) {
		// Uses message code 0 with the size as obj; handlerMessage reads only obj.
		cacheHandler.obtainMessage(0, cacheSize).sendToTarget();
	}

	@Override
	public void clearCacheOver(final long clearCacheSize) {
		// View.post runs this on the UI thread. Resetting cacheSize to 0 makes later list rebuilds
		// show 0MB.
		fansCountTv.post(new Runnable() {
			@Override
			public void run() {
				String tip = String.format(ResourceUtils.getString(R.string.tip_clear_cache), String.valueOf(clearCacheSize));
				cacheSize = 0L;
				updateCacheSizeTip(0);
				showTipText(tip);
			}
		});
	}

	/**
	 * 刷新缓存显示尺寸
	 *
	 * @param cacheSize 缓存尺寸
	 */
	private void updateCacheSizeTip(long cacheSize) {
		// 登录时 最后一项为退出登录, 清除缓存项在其前面
		int tag = 2;
		// The offset from the end finds the clear-cache row: 2 when the exit row follows it,
		// otherwise 1. For example, 8 rows while logged in gives index 6.
		boolean isLogin = LoginUtils.isLogin(editBtn.getContext().getApplicationContext());
		if (!isLogin) {
			tag = 1;
		}
		int index = meAdapter.getTipMsgBos().size() - tag;
		meAdapter.getTipMsgBos().get(index).content = String.valueOf(cacheSize) + "MB";
		meAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the header and rows whenever user info changes, including after this fragment's own
	 * logout broadcast.
	 */
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUserInfo();
		}
	};

}
