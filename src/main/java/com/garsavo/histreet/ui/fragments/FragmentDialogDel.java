/*
 * Confirmation dialog with a message line and confirm and cancel buttons. Callers set the message
 * and listeners before showing it. onStart sizes the window from dimension resources and shows the
 * message. Each button click goes to the shared click listener and then closes the dialog, and
 * closing calls the dismiss listener. onDestroy drops the message and both listeners.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.R;

public class FragmentDialogDel extends DialogFragment implements View.OnClickListener {
    private String titleMsg;
    private TextView titleText;
    private View rootView;
    private View.OnClickListener clickListener;
    private OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its button listeners are built once and reused if the view is requested
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dialog_del, container, false);
            titleText = (TextView) rootView.findViewById(R.id.tv_dialog_title_msg);
            Button confrimBtn = (Button) rootView.findViewById(R.id.btn_confirm);
            Button cancelBtn = (Button) rootView.findViewById(R.id.btn_cancel);
            confrimBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        }
        return rootView;
    }

    /**
     * 设置tips
     */
    public void setTitleMsg(String titleMsg) {
        // Strings that ResourceUtils.isNullStr rejects leave the earlier message in place.
        if (!ResourceUtils.isNullStr(titleMsg)) {
            this.titleMsg = titleMsg;
        }
    }

    /**
     * 设置dialog中的点击事件
     */
    public void setDialogOnClick(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 设置dialog取消的事件
     */
    public void setDialogOnDismissListener(OnDismissListener l) {
        this.dismissListener = l;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        /*设置dialog的大小*/
        int width = getResources().getDimensionPixelOffset(R.dimen.fragment_dialog_del_w);
        int height = getResources().getDimensionPixelOffset(R.dimen.dialog_del_h);
        // The window size is set in onStart, once the dialog exists; a message set before showing
        // is also put into the view here.
        getDialog().getWindow().setLayout(width, height);
        if (!ResourceUtils.isNullStr(titleMsg)) {
            titleText.setText(titleMsg);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {// 回调dialog取消事件
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons call the same listener with the clicked view, so the caller tells confirm
        // from cancel by its id.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (clickListener != null) {
                    clickListener.onClick(v);// 回调点击事件
                }
                break;

            case R.id.btn_confirm:
                if (clickListener != null) {
                    clickListener.onClick(v);// 回调点击事件
                }
                break;

            default:
                break;
        }
        // Runs for any click, so the dialog closes after the listener returns, and closing then
        // triggers onDismiss and the dismiss listener.
        this.dismiss();// 关闭本dialog
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these drops the references to the caller once the dialog is destroyed.
        titleMsg = null;
        clickListener = null;
        dismissListener = null;
    }

    /**
     * dialog关闭时调用此接口
     */
    public interface OnDismissListener {
        /**
         * Called from onDismiss each time the dialog closes, whether by a button or another way.
         */
        void onDismiss();
    }
}
