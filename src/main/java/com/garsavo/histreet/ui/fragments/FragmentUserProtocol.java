/*
 * A static page that shows the user protocol layout with a title and a close button; no data is
 * loaded, and tapping the button removes the fragment through the base class.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;

/**
 * 用于显示 用户相关协议
 */
public class FragmentUserProtocol extends BaseFragmentNew{
	@BindView(R.id.tv_simple_title)
	TextView mTitleTv;
	@BindView(R.id.img_btn_simple_del)
	ImageButton mBackImgBtn;

	/**
	 * Only the switch callback is set; setBundleArguments ignores any bundle.
	 */
	public static FragmentUserProtocol getInstance(FragmentCallback iFragmentSwitchListener){
		FragmentUserProtocol fragmentUserProtocol = new FragmentUserProtocol();
		fragmentUserProtocol.setIFragmentSwitch(iFragmentSwitchListener);
		return fragmentUserProtocol;
	}
	@Override
	protected void loadData() {

	}

	@Override
	protected void handlerMessage(Message message) {
		
	}

	@Override
	public void setBundleArguments(Bundle bundle) {
		
	}

	@Override
	protected int getEmptyLayoutId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_protocol_layout;
	}

	@Override
	protected void initViews() {
		mTitleTv.setText(R.string.title_user_protocol);
		mBackImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button has this fragment as its click listener, and only its id is
		// handled.
		if(v.getId() == R.id.img_btn_simple_del){
			removeCurrentFragment();
		}
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {

	}

}
