/*
 * Shows a text result passed in the bundle under "resultKey" on a page with a titled bar and a
 * back button. setBundleArguments stores the text, onCreateView builds the views once, and
 * onResume copies the text into the content view each time the page resumes. recyclerResource
 * clears the text shown and, on a full release, unbinds the views.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.ResourceUtils;

/**
* 扫描结果展示界面
*
*/
public class FragmentTextView extends BaseFragment implements View.OnTouchListener {

	@BindView(R.id.tv_fragment_text_view_content)
	TextView mShowResultTv;
	@BindView(R.id.btn_next)
	Button mNextBtn;
	@BindView(R.id.tv_title_msg)
	TextView mTitleTv;
	@BindView(R.id.btn_back)
	ImageButton mBackBtn;

	private String resultText;

	@Override
	public void setBundleArguments(Bundle bundle) {
		// Cleared first, so a null bundle does not keep an earlier result.
		resultText = null;
		if (bundle != null) {
			resultText = bundle.getString("resultKey", null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once per instance; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_text_view_layout, container, false);
			unbinder = ButterKnife.bind(this, rootView);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		mBackBtn.setOnClickListener(this);
		mTitleTv.setText(R.string.scann_result_title);
		mTitleTv.setVisibility(View.VISIBLE);
		mNextBtn.setVisibility(View.GONE);
		
		// The root consumes every touch (onTouch returns true), so touches stop here.
		rootView.setOnTouchListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A null or empty result leaves whatever text the view already holds.
		if(!ResourceUtils.isNullStr(resultText)){
			mShowResultTv.setText(resultText);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_back == v.getId()) {
			// Back closes only this fragment.
			removeCurrentFragment();
		}
	}

	@Override
	protected void handlerMessage(Message msg) {

	}

	/**
	 * 是否释放当前界面所有资源
	 *
	 * @param isRecyclerAllResource
	 *            true：释放当前界面所有资源，false:释放不必要的资源
	 */
	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// The text is cleared before the unbind, because the field is null afterwards.
		mShowResultTv.setText("");
		if (isRecyclerAllResource) {
			unbinder.unbind();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
