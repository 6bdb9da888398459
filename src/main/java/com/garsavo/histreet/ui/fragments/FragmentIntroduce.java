/*
 * Shows a form of four text fields. When confirm is pressed, it clears them, hands a new TextEntry
 * to the TagCallback and closes itself. Text watchers show the confirm button once a watched field
 * gets text and hide it when all fields are empty; the brand field runs a length limit instead,
 * weighing CJK characters double. Touches that reach the root close the page, while
 * tv_touch_layout consumes its own touches. recyclerResource detaches the watchers and drops the
 * callback.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirio.social.note.TextEntry;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.TagCallback;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 *标签文字输入页面
 *
 */
public class FragmentIntroduce extends BaseFragment implements View.OnTouchListener{
	
	private EditText addressEt;
	
	private EditText brandEt;
	
	private EditText designationEt;
	
	private EditText priceEt;
	
	private Button confirmBtn;
	
	private TagCallback addTagCallback ;
	
	/**
	 * The system re-creates this fragment from saved state through this constructor.
	 */
	public FragmentIntroduce() {
		super();
	}

	/**
	 * Callbacks are set only through this constructor.
	 */
	public FragmentIntroduce(FragmentCallback fragmentSwitchManager,
			TagCallback tagCallback) {
		super();
		setIFragmentSwitch(fragmentSwitchManager);
		addTagCallback = tagCallback;
	}

	@Override
	protected void handlerMessage(Message msg) {}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once; later calls return the same rootView, so
		// listeners are not added twice.
		if(rootView == null){
			rootView=inflater.inflate(R.layout.fragment_introduce, container, false);
			rootView.setOnTouchListener(this);
			initViews();
		}
		return rootView;
	}
	
	private void initViews(){
		addressEt=(EditText) rootView.findViewById(R.id.edt_address);
		brandEt=(EditText) rootView.findViewById(R.id.edt_brand);	
		designationEt=(EditText) rootView.findViewById(R.id.edt_designation);
		priceEt=(EditText) rootView.findViewById(R.id.edt_price);
		confirmBtn=(Button) rootView.findViewById(R.id.btn_confirm_introduce);
		TextView touchTv = (TextView) rootView.findViewById(R.id.tv_touch_layout);
		// Touches consumed here never reach the root listener, which would close the page.
		touchTv.setOnTouchListener(consumeTouchListener);
		addressEt.addTextChangedListener(confirmVisibilityWatcher);
		// The brand field gets only the length limit, not the visibility watcher.
		brandEt.addTextChangedListener(lengthLimitWatcher);
		designationEt.addTextChangedListener(confirmVisibilityWatcher);
		priceEt.addTextChangedListener(confirmVisibilityWatcher);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm_introduce:
				submit();
				break;
	
			default:
				break;
		}
		
	}

	private void submit(){
		final String str_addr=addressEt.getText().toString();
		final String str_brand=brandEt.getText().toString();
		final String str_des=designationEt.getText().toString();
		final String str_price=priceEt.getText().toString();
		// Each setText fires that field's watcher, so button visibility is recomputed while
		// clearing; it is then set to GONE explicitly.
		clearInputs();
		confirmBtn.setVisibility(View.GONE);
		final TextEntry tagContentDto = new TextEntry();
		addTagCallback.addTag(tagContentDto, 1);
		removeCurrentFragment();
	}

	@Override
	public void setBundleArguments(Bundle bundle) {}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Any touch reaching the root closes the page and is consumed.
		removeCurrentFragment();
		return true;
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// Only a full release detaches anything. The addressEt check covers the case where
		// onCreateView never ran and the fields are still null.
		if(isRecyclerAllResource){		
			if(addressEt !=null){
				addressEt.removeTextChangedListener(confirmVisibilityWatcher);
				designationEt.removeTextChangedListener(confirmVisibilityWatcher);
				priceEt.removeTextChangedListener(confirmVisibilityWatcher);
				brandEt.removeTextChangedListener(lengthLimitWatcher);
			}
			confirmVisibilityWatcher=null;
			lengthLimitWatcher=null;
			addTagCallback=null;
		}
	}
	private void clearInputs(){
		addressEt.setText("");
		brandEt.setText("");
		designationEt.setText("");
		priceEt.setText("");
	}
	// Limits the brand input to 25 units, counting CJK characters as two
	private TextWatcher lengthLimitWatcher=new TextWatcher() {
		
		private int maxLength = 25;
		
		private int selectionStart ;
		
		private int selectionEnd ;
		
		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
		
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
		
		@Override
		public void afterTextChanged(final Editable s) {
			selectionStart = brandEt.getSelectionStart();
	        selectionEnd = brandEt.getSelectionEnd();
	        if (!TextUtils.isEmpty(brandEt.getText())) {
	        	int length = 0;
	        	int i = 0;
	        	String tempStr = brandEt.getText().toString();
	        	char[] tempChar = tempStr.toCharArray();
	        	// Characters from 0x4E00 to 0x9FBB weigh 2 and all others 1. Example: 12 CJK
	        	// characters weigh 24; a 13th brings the total to 26, so the loop stops with i at
	        	// 13.
	        	for (int j=0; j<tempChar.length; j++) {
	        		i++;
	        		if(tempChar[j] >= 0x4e00 && tempChar[j] <= 0x9fbb){
	        			length = length + 2;
	        		}else{
	        			length++;
	        		}
	        		if (length > maxLength) {
						break;
					}
	        	}
		        if (length > maxLength) {
	        		// i-1 is the index of the character that crossed the limit, so it and
	        		// everything after it are cut. In the example this removes index 12 onward and
	        		// keeps 12 characters. The edit re-fires this watcher once, and the shortened
	        		// text then passes.
	        		s.delete(i-1, tempStr.length());
	        	}
	        }
		}
	};

	private View.OnTouchListener consumeTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	private TextWatcher confirmVisibilityWatcher=new TextWatcher() {
		private CharSequence lastText;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The text is kept so that afterTextChanged can tell whether this field became empty.
			this.lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			// A field that became empty needs all four fields checked, while any text shows the
			// button at once.
			if(lastText.length() == 0){
				updateConfirmVisibility();
			}else{
				showConfirmButton();
			}
		}
	};

	private void updateConfirmVisibility() {
		final String addr=addressEt.getText().toString();
		final String brand=brandEt.getText().toString();
		final String des=designationEt.getText().toString();
		final String price=priceEt.getText().toString();
		
		// The button is hidden only when isNullStr holds for all four fields.
		if (ResourceUtils.isNullStr(addr) && ResourceUtils.isNullStr(brand) && ResourceUtils.isNullStr(des) && ResourceUtils.isNullStr(price)) {
			confirmBtn.setVisibility(View.GONE);
		}else{
			showConfirmButton();
		}
	}

	private void showConfirmButton() {
		// Only a GONE button is made visible; other states are left as they are.
		if(View.GONE == confirmBtn.getVisibility()){
			confirmBtn.setVisibility(View.VISIBLE);
		}
	}
}
