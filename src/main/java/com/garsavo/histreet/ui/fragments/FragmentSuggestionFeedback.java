/*
 * Shows a feedback form with a title bar, a send button and a text box, and submits the typed text
 * as an AppFeedback through SuggestionPresenter. initViews first creates the handler and the
 * presenter, then configures the title bar and the click listeners. A send click builds the
 * request. The presenter reports back through responseCallback, which posts message 0 on success
 * or -289 on failure to the handler. handlerMessage then shows the toast, and on success it also
 * clears the text box.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talvirio.social.feedback.AppFeedback;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.SuggestionPresenter;
import com.garsavo.histreet.presenter3.CustomerServiceApi;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ResourceUtils;

public class FragmentSuggestionFeedback extends BaseFragmentNew {

    @BindView(R.id.btn_right)
    Button mSendBtn;
    @BindView(R.id.btn_comment_back)
    ImageButton mBackBtn;
    @BindView(R.id.tv_title_comment)
    TextView mTitleTv;
    @BindView(R.id.tv_split_line)
    TextView mSplitLineTv;
    @BindView(R.id.edt_suggestion_feedback)
    EditText mSuggestionFeedbackEdt;

    /**
     * Created in createPresenters and nulled by recyclerResource(true). The response callback
     * copies it into a local and drops the result when it is already null.
     */
    private BaseFragment.FragmentHandler handler;

    private CustomerServiceApi presenter;

    /**
     * Turns the request outcome into handler messages, so the toast and the text reset happen in
     * handlerMessage rather than inside this callback.
     */
    private RequestCallback responseCallback = new RequestCallback() {

        @Override
        public <T> void onSuccess(T cls, String requestHttpTag) {
            BaseFragment.FragmentHandler h = handler;
            if (h == null) {
                return;
            }
            h.obtainMessage(0,
                    ResourceUtils.getString(R.string.tip_suggestion_success)).sendToTarget();
        }

        @Override
        public <T> void onFailed(T cls, String requestHttpTag) {
            // Falls back to the generic network error text unless the failure object is a String,
            // in which case that string is shown as it is.
            String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
            if (cls != null && cls instanceof String) {
                errMsg = (String) cls;
            }

            BaseFragment.FragmentHandler h = handler;
            if (h != null) {
                h.obtainMessage(-289, errMsg).sendToTarget();
            }
        }
    };


    /**
     * Only attaches the switch listener; the fragment's views are configured in initViews, not
     * here.
     */
    public static FragmentSuggestionFeedback newInstance(FragmentCallback
                                                                 iFragmentSwitchListener) {
        FragmentSuggestionFeedback fragmentSuggestionFeedback = new FragmentSuggestionFeedback();
        fragmentSuggestionFeedback.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentSuggestionFeedback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggestion_feedback_layout;
    }

    @Override
    protected void initViews() {
        // The handler and presenter are created before the click listeners are attached, so any
        // send click already has a presenter to submit through.
        createPresenters();
        addScrollListener();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Drops pending handler messages so a result queued before leaving is not shown. With
        // true, it also recycles the handler and clears the field, after which responseCallback
        // ignores any later results.
        hideKeyboard();
        handler.removeCallbacksAndMessages(null);
        if (isRecyclerAllResource) {
            handler.recycle();
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen. The send button, which shares this listener, submits
        // the typed text through initRecyclerView.
        switch (v.getId()) {
            case R.id.btn_comment_back:
                removeCurrentFragment();
                break;
            case R.id.btn_right:
                initRecyclerView();
                break;
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        // The input is cleared only for the success message.
        switch (message.what) {
            case 0: // 提交成功
                mSuggestionFeedbackEdt.setText("");
                showToast((String) message.obj);
                break;
            case -289: // 请求失败
                showToast((String) message.obj);
                break;
        }
    }

    private void initRecyclerView() {
        String suggestionFeedback = mSuggestionFeedbackEdt.getText().toString();
        // Blank input, as judged by ResourceUtils.isNullStr, is not sent. A toast asks for content
        // instead.
        if (!ResourceUtils.isNullStr(suggestionFeedback)) {
            // The request carries the raw text, the platform constant, the OS SDK string and the
            // app version code reported by AppHelper.
            AppFeedback suggestions = new AppFeedback();
            suggestions.setContent(suggestionFeedback);
            suggestions.setPlatform(AppConstants.PLATFORM);
            suggestions.setPlatformVersion(Build.VERSION.SDK);
            suggestions.setVersion(AppHelper.getInstance().getVersionCode());
            presenter.submitSuggestions(suggestions);
        } else {
            showToastRes(R.string.tip_suggestions_is_not_null);
        }
    }

    private void addScrollListener() {
        // Reuses a shared title bar: shows the right-hand button labelled as send, hides the split
        // line, and routes both button clicks to onClick.
        mTitleTv.setText(R.string.title_suggestion_feedback);
        mSendBtn.setVisibility(View.VISIBLE);
        mSplitLineTv.setVisibility(View.GONE);
        mSendBtn.setText(R.string.send);
        mSendBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    private void createPresenters() {
        // The handler takes this fragment as its target. The presenter receives responseCallback
        // so it can report results.
        handler = new BaseFragment.FragmentHandler(this);
        presenter = new SuggestionPresenter(responseCallback);
    }
}
