/*
 * Shows the settings screen as a five-row list and acts on taps. loadSettingItems builds rows with
 * keys 1 to 5, and onSettingItemClick parses a tapped row's key to open account, protocol,
 * feedback or about screens, or to clear the cache. Cache results come from CacheManager
 * callbacks, which are posted as messages 0 and 1 to uiHandler so handlerMessage can update the
 * last row. Login state stays in step through the local "UPDATE_USER_INFO" broadcast, which this
 * fragment both listens for and sends after logout; the receiver is unregistered in
 * recyclerResource.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.common.lib.util.SessionManager;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.managers.CacheManager;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.UrlUtils;
import com.garsavo.histreet.views.adapters.AccountSetAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：设置界面
 */
public class FragmentSetting extends BaseFragmentNew implements
		CacheManager.CacheSizeCallback {

	@BindView(R.id.tv_simple_title) TextView mTitleTv;
	@BindView(R.id.img_btn_simple_del) ImageButton mBackImgBtn;
	@BindView(R.id.recycler_view_setting) HiStreetRecyclerView mHiStreetRecyclerView;
	@BindView(R.id.btn_exit_login) TextView mExitLoginBtn;

	private BaseFragment.FragmentHandler uiHandler;
	/** 缓存大小 */
	private long cacheSize = 0;

	private AccountSetAdapter accountAdapter;

	private UserService userService;
	/**
	 * Acts only when the session is logged in; in that case it shows the exit button and refreshes
	 * row 0, which loadSettingItems always builds as the account row.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isLogin = AppSession.isLogin();
			if (isLogin) {
				setExitLoginVisible(true);
				accountAdapter.getTipMsgBos().get(0).content = getAccountDisplayText();
				accountAdapter.notifyDataSetChanged();
			}
		}
	};
	private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
		@Override
		public void onItemClick(View rootView, int position) {
			AccountSetAdapter.AccountSetViewHolder accountSetViewHolder =
				(AccountSetAdapter.AccountSetViewHolder) rootView.getTag();
			// The tapped row is found from the TipMsgBo stored as a tag on the holder's mRightTv,
			// not from the position, so the adapter has to set that tag when binding a row.
			TipMsgBo tipMsgBo = (TipMsgBo) accountSetViewHolder.mRightTv.getTag();
			onSettingItemClick(tipMsgBo);
		}

		@Override
		public void onItemLongClick(View rootView, int position) {

		}
	};

	public static FragmentSetting newInstance(FragmentCallback iFragmentSwitchListener) {
		FragmentSetting fragmentSetting = new FragmentSetting();
		fragmentSetting.setIFragmentSwitch(iFragmentSwitchListener);
		return fragmentSetting;
	}

	@Override
	public void setBundleArguments(Bundle bundle) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting_layout;
	}

	@Override
	protected int getEmptyLayoutId() {
		return 0;
	}

	@Override
	protected void initViews() {
		// The adapter must exist before initServices registers the cache callback, since a cache
		// answer calls updateCacheSizeItem, which reads the adapter's list.
		initRecyclerView();
		addScrollListener();
		initServices();
		registerLoginReceiver();
	}

	@Override
	protected void loadData() {

	}

	private void initRecyclerView() {
		mTitleTv.setText(R.string.title_setting);
		mBackImgBtn.setOnClickListener(this);
		mExitLoginBtn.setOnClickListener(this);
	}
	private void addScrollListener() {
		// showDivider and recyclerView are fields this class inherits; the recycler view is
		// assigned before the adapter is attached.
		showDivider = false;
		recyclerView = mHiStreetRecyclerView;
		accountAdapter = new AccountSetAdapter();
		accountAdapter.setOnItemClickListener(itemClickListener);
		recyclerView.setAdapter(accountAdapter);
		loadSettingItems();
	}

	private void initServices() {
		userService = new AccountModel(null);
		uiHandler = new BaseFragment.FragmentHandler(this);
		// This fragment becomes the cache size callback, so getCacheSize and clearCache report
		// back through updateCacheSize and clearCacheOver.
		CacheManager.getInstance().setICacheSizeCallback(this);
	}

	private void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
			registerReceiver(loginReceiver, intentFilter);
	}

	/**
	 * Row order matters elsewhere: row 0 is updated on login changes, and updateCacheSizeItem
	 * writes to the last row, so the cache row must stay last.
	 */
	private void loadSettingItems() {
		List<TipMsgBo> dataArrayList = new ArrayList<>();
		TipMsgBo tipMsgBo = new TipMsgBo();
		tipMsgBo.title = ResourceUtils.getString(R.string.title_account_security);
		tipMsgBo.content = getAccountDisplayText();
		tipMsgBo.key = String.valueOf(1);
		tipMsgBo.itemType = 3;
		tipMsgBo.isShowArrow = false;
		tipMsgBo.isShowContent = true;
		dataArrayList.add(tipMsgBo);

		TipMsgBo userProtocolBo = new TipMsgBo();//用户协议
		userProtocolBo.title = ResourceUtils.getString(R.string.title_user_protocol);
		userProtocolBo.key = String.valueOf(2);
		dataArrayList.add(userProtocolBo);

		TipMsgBo suggestionBo = new TipMsgBo();
		suggestionBo.title = ResourceUtils.getString(R.string.title_suggestion_feedback);
		suggestionBo.key = String.valueOf(3);
		dataArrayList.add(suggestionBo);

		TipMsgBo aboutMeBo = new TipMsgBo();
		aboutMeBo.title = ResourceUtils.getString(R.string.title_about_me);
		aboutMeBo.key = String.valueOf(4);
		aboutMeBo.itemType = 3;
		dataArrayList.add(aboutMeBo);

		TipMsgBo clearBo = new TipMsgBo();
		clearBo.title = ResourceUtils.getString(R.string.tip_clear_cache_number);
		clearBo.key = String.valueOf(5);
		// Starts as "0MB", since cacheSize is 0 until the size requested in onStart arrives as
		// message 0.
		clearBo.valueText = String.valueOf(cacheSize) + "MB";
		clearBo.isShowArrow = false;
		clearBo.isShowContent = false;
		clearBo.itemType = 3;
		dataArrayList.add(clearBo);

		accountAdapter.initListDataToAdpter(dataArrayList);
	}

	/** 获取账户的显示的内容 */
	private String getAccountDisplayText() {
		String accountTip;
		if (!AppSession.isLogin()) {
			accountTip = ResourceUtils.getString(R.string.title_not_login);
		} else {
			String aasteriskStr = "****";
			String userPhone = AppSession.getUserPhone();
			// Masks characters 3 to 6, so "13812345678" becomes "138****5678". The phone needs at
			// least 7 characters, or substring throws.
			accountTip = userPhone.substring(0, 3) + aasteriskStr + userPhone.substring(7);
		}
		return accountTip;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 每次获取一下当前缓存的大小
		CacheManager.getInstance().getCacheSize();
		setExitLoginVisible(AppSession.isLogin());
	}

	/**
	 * 更新列表中缓存的Item
	 * @param cacheSize
	 */
	private void updateCacheSizeItem(long cacheSize) {
		// Uses the last row, the cache row. With the five rows built by loadSettingItems the index
		// is 4.
		int index = accountAdapter.getTipMsgBos().size() - 1;
		accountAdapter.getTipMsgBos().get(index).valueText = String.valueOf(cacheSize) + "MB";
		accountAdapter.notifyDataSetChanged();
	}

	/**
	 * 当点击设置管理的Item的条目
	 * @param tipMsgBo
	 */
	private void onSettingItemClick(TipMsgBo tipMsgBo) {
		// The key is the number stored as a string by loadSettingItems; a key not in the cases
		// below does nothing.
		int msgKey = Integer.parseInt(tipMsgBo.key);
		switch (msgKey) {
			case 1://账户与安全
				// The account screen opens only when checkLogin returns true.
				if (checkLogin()) {
					switchFragmentToKey(48, null, true);
				}
				break;
			case 2://用户协议
				openUserProtocol();
				break;
			case 3://意见反馈
				switchFragmentToKey(43, null, true);
				break;
			case 4:// 关于我
				switchFragmentToKey(41, null, true);
				break;
			case 5://清除缓存
				CacheManager.getInstance().clearCache();
				break;
		}
	}
	/**
	 * 打开用户协议
	 */
	private void openUserProtocol() {
		Bundle bundle = new Bundle();
		String url = UrlUtils.getUserProtocolUrl();
		bundle.putString("uri", url);
		bundle.putBoolean("isSharedKey", false);
		// The protocol page is opened through fragment key 3 with its address under "uri".
		switchFragmentToKey(3, bundle, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_simple_del://关闭
				removeCurrentFragment();
				break;
			case R.id.btn_exit_login://退出登录
				showExitLoginDialog();
				break;
		}
	}

	/**
	 * 显示退出登录的dialog
	 */
	private void showExitLoginDialog() {
		String msg = ResourceUtils.getString(R.string.tip_exit_login_title);
		DialogInterface.OnClickListener onClickListener = new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only button index 0 logs out; every button closes the dialog first.
				if (which == 0) {
					doExitLogin();
				}
			}
		};
		DialogUtils.openConfirmAlertDialog(this, onClickListener, msg);
	}

	/** 退出登录的操作 */
	private void doExitLogin() {
		// 退出保存的token还有用户id
		userService.doLogout();
		// After the logout request, the token and the session are cleared and the cache database
		// is emptied before the UI is updated.
		SessionManager.getInstance().setTokenValue(null);
		AppSession.exitLogin();
		CacheDatabase.getInstance().delAllCacheData();
		showToastRes(R.string.tip_exit_login);
		setExitLoginVisible(false);
		// This fragment's own receiver also gets this broadcast, but it does nothing while logged
		// out, so row 0 is refreshed directly just below.
		sendLoginUpdateBroadcast();
		accountAdapter.getTipMsgBos().get(0).content = getAccountDisplayText();
		accountAdapter.notifyDataSetChanged();
		removeCurrentFragment();
	}

	/** 发送广播道用户信息修改了 */
	private void sendLoginUpdateBroadcast() {
		Intent exitIntent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
		LocalBroadcastManager.getInstance(HiStreetApplication.getApp()).sendBroadcast(exitIntent);
	}

	/** 是否显示退出登录 */
	private void setExitLoginVisible(boolean isShow) {
		int ret = (isShow ? View.VISIBLE : View.GONE);
		mExitLoginBtn.setVisibility(ret);
	}

	@Override
	protected void handlerMessage(Message message) {
		switch (message.what) {
			case 0:
				// The long passed to obtainMessage was boxed, so it is unboxed from a Long here;
				// the value is also kept in cacheSize.
				cacheSize = (Long) message.obj;
				updateCacheSizeItem(cacheSize);
				break;
			case 1:
				Long objLong = (Long) message.obj;
				// The toast shows the size reported by clearCacheOver, and the row is reset to
				// "0MB" rather than requested again.
				String tip = String.format(ResourceUtils.getString(R.string
						.tip_clear_cache), String.valueOf(objLong));
				updateCacheSizeItem(0);
				showToast(tip);
				break;
		}
	}

	@Override
	public void updateCacheSize(long cacheSize) {
		// The size is passed to uiHandler, so the list is updated in handlerMessage on the
		// handler's thread rather than in the callback.
		uiHandler.obtainMessage(0, cacheSize)
				.sendToTarget();
	}

	@Override
	public void clearCacheOver(long size) {
		uiHandler.obtainMessage(1, size)
				.sendToTarget();
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// Both calls reach the same process-wide LocalBroadcastManager, so this unregisters the
		// receiver added in registerLoginReceiver even though a different Context is passed.
		LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext())
				.unregisterReceiver(loginReceiver);
	}
}
