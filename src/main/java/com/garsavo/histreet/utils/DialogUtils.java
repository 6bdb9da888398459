/*
 * Static helpers that build and show AlertDialogs for a fragment or activity: a picture source
 * choice, a gender choice, a plain single-choice list, a radio list with confirm, a confirm
 * prompt, a payment result and a QR code dialog. Each one calls AlertDialog.Builder.create,
 * usually sets an inflated custom layout as the view, wires clicks to the caller's listener and
 * shows the dialog at once. Apart from the picture dialog's cancel button, no click closes a
 * dialog here. Closing is left to the listener, the back key or, except for the QR dialog, an
 * outside touch.
 */
package com.garsavo.histreet.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.social.constant.LevelConstants;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.AlertAdapterDto;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.views.adapters.AlertAdapter;
import com.garsavo.histreet.views.adapters.GenderAdapter;

import java.util.List;

public class DialogUtils {

    /**
     * The choices are the photo_title and photo_lib_title strings in that order. The listener
     * therefore gets position 0 for the first and 1 for the second.
     */
    public static void openPictureSelectDialog(BaseFragment fragment, final DialogInterface.OnClickListener onClickListener) {

        String choices[] = new String[]{fragment.getResources().getString(R.string.photo_title),
                fragment.getResources().getString(R.string.photo_lib_title)};
        final GenderAdapter genderAdapter = new GenderAdapter(choices);
        genderAdapter.setShowCheck(false);

        // With a null parent, the layout params of the XML root are not applied. The dialog window
        // sizes the view instead.
        View alertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.alert_choice_layout, null, false);
        Button cancelBtn = (Button) alertView.findViewById(R.id.btn_alert_cancel);
        ListView listView = (ListView) alertView.findViewById(R.id.ll_choice);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setAdapter(genderAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // create() runs before setView and before the listeners are attached. This lets the final
        // alertDialog be captured by the listeners and handed to the caller's listener.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(alertView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed as the which argument, and the dialog stays open.
                onClickListener.onClick(alertDialog, position);
            }

        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * selGender indexes into choices. When it is null, LevelConstants.LEVEL_TWO is used as the
     * preselected position.
     */
    public static void openSexSelectDialog(BaseFragment fragment, String[] choices, Integer selGender,
                                            final DialogInterface.OnClickListener onClickListener) {

        final GenderAdapter genderAdapter = new GenderAdapter(choices);
        genderAdapter.setSelPosition(selGender == null ? LevelConstants.LEVEL_TWO : selGender);
        View alertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.alert_sex_layout, null, false);
        ListView listView = (ListView) alertView.findViewById(R.id.ll_choice);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setAdapter(genderAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(alertView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickListener.onClick(alertDialog, position);
                // The adapter's selected position changes only after the caller's listener has
                // returned.
                genderAdapter.setSelPosition(position);
            }

        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Uses the platform single-choice list instead of a custom layout. The Theme_Light wrapper
     * styles both the ArrayAdapter rows and the dialog.
     */
    @SuppressLint("NewApi")
    public static void openAlertDialog(final BaseFragment fragment, DialogInterface.OnClickListener onClickListener,
                                       String[] choices, String title) {
        Context context = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Light);
        ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.item_dialog_layout, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) {
            builder.setTitle(title);
        }

        // A checked item of -1 starts with no row selected. Each tap passes the row index to
        // onClickListener and leaves the dialog open.
        builder.setSingleChoiceItems(adapter, -1, onClickListener);

        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Callback for openRadioListAlertDialog. The which argument is 0 for confirm and 1 for cancel,
     * and the adapter argument is the AlertAdapter whose position was last set from a row click.
     */
    public interface OnAdapterClickListener {
        public <T> void onClick(final AlertDialog alertDialog, int which, T adapter);
    }

    @SuppressLint("NewApi")
    public static void openRadioListAlertDialog(final BaseFragment fragment, final OnAdapterClickListener onClickListener,
                                                final List<AlertAdapterDto> choices, String title, String alertContent) {

        final AlertAdapter adapter = new AlertAdapter();
        adapter.initListDataToAdpter(choices);
        adapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expects each clicked row view to carry its position as an Integer tag keyed by
                // its own id. A tag of another type fails the cast, and a missing tag fails on
                // unboxing.
                int index = (Integer) v.getTag(v.getId());
                adapter.setSelectPosition(index);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        final AlertDialog alertDialog = builder.create();
        View alertView = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(
                R.layout.alert_list_confirm_layout, null, false);
        alertDialog.setView(alertView);

        TextView alertTitleTv = (TextView) alertView.findViewById(R.id.tv_alert_title);
        alertTitleTv.setText(title);
        // Without alertContent, the content TextView keeps whatever text the layout gives it.
        if (alertContent != null) {
            TextView alertContentTv = (TextView) alertView.findViewById(R.id.alert_content);
            alertContentTv.setText(alertContent);
        }
        ListView listView = (ListView) alertView.findViewById(R.id.ll_alert);
        listView.setAdapter(adapter);
        Button confirmBtn = (Button) alertView.findViewById(R.id.btn_alert_confrim);
        Button cancelBtn = (Button) alertView.findViewById(R.id.btn_alert_cancel);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm and cancel go to the same listener and are told apart by 0 and 1.
                // Neither one closes the dialog.
                onClickListener.onClick(alertDialog, 0, adapter);
            }

        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onClick(alertDialog, 1, adapter);
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Shortcut that passes no content text and uses the fragment's activity.
     */
    @SuppressLint("NewApi")
    public static void openConfirmAlertDialog(final BaseFragment fragment, final DialogInterface.OnClickListener onClickListener,
                                              String title) {
        openConfirmAlertDialog(fragment.getActivity(), onClickListener, title, null);
    }

    @SuppressLint("NewApi")
    public static void openConfirmAlertDialog(final Activity activity, final DialogInterface.OnClickListener onClickListener,
                                              String title, String alertContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = builder.create();
        View alertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.alert_confirm_layout,
                null, false);
        alertDialog.setView(alertView);

        TextView alertTitltTv = (TextView) alertView.findViewById(R.id.tv_alert_title);
        alertTitltTv.setText(title);
        if (alertContent != null) {
            TextView alertContentTv = (TextView) alertView.findViewById(R.id.alert_content);
            alertContentTv.setText(alertContent);
        }
        Button confirmBtn = (Button) alertView.findViewById(R.id.btn_alert_confrim);
        Button cancelBtn = (Button) alertView.findViewById(R.id.btn_alert_cancel);
        final CheckBox remindCb = (CheckBox) alertView.findViewById(R.id.cb_alert_not_remind);
        // The do-not-remind box is shown only when title equals the alert_receiver_bount_title
        // string. title must not be null, since equals is called on it.
        boolean isShowRemind = title.equals(ResourceUtils.getString(R.string.alert_receiver_bount_title));
        remindCb.setVisibility(isShowRemind ? View.VISIBLE : View.GONE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onClick(alertDialog, 0);
            }
        });
        remindCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle writes the box's new state to AppSession right away, whether or not
                // the user later confirms or cancels.
                AppSession.newInstance().setNotRemind(((CheckBox) v).isChecked());
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onClick(alertDialog, 1);
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * payState chooses the icon, the default text and the confirm button colors. Success gives a
     * gray label on a transparent background; failure gives a white label on red.
     */
    @SuppressLint("NewApi")
    public static void openPayAlertDialog(final Activity activity, final DialogInterface.OnClickListener onClickListener,
                                          boolean payState,  String saleFieldMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = builder.create();
        View alertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.alert_pay_tip_layout,
                null, false);
        alertDialog.setView(alertView);

        ImageView payStateImg = (ImageView) alertView.findViewById(R.id.img_alert_pay_state_pic);
        payStateImg.setImageResource(payState ? R.drawable.icon_state_pay_success : R.drawable.icon_state_pay_failed);
        TextView payResultTv = (TextView) alertView.findViewById(R.id.tv_alert_pay_result);
        payResultTv.setText( payState ? ResourceUtils.getString(R.string.tip_sale_pay_success) :
                ResourceUtils.getString(R.string.tip_sale_pay_failed));
        // Unless ResourceUtils.isNullStr(saleFieldMsg) holds, saleFieldMsg replaces the default
        // result text set above, whatever payState is.
        if (!ResourceUtils.isNullStr(saleFieldMsg))
            payResultTv.setText(saleFieldMsg);
        Button confirmBtn = (Button) alertView.findViewById(R.id.btn_pay_alert_confrim);
        confirmBtn.setTextColor(payState ? activity.getResources().getColor(R.color.font_gray_new_color) :
                activity.getResources().getColor(R.color.white_color));
        confirmBtn.setBackgroundColor(payState ? activity.getResources().getColor(R.color.base_transparent) :
                activity.getResources().getColor(R.color.red_color));
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onClick(alertDialog, 0);
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * The fragment parameter is an Activity. It supplies the R.style.AlertDialog theme, the
     * inflater and the dimension resources.
     */
    @SuppressLint("NewApi")
    public static AlertDialog openUseBountyAlertDialog(final Activity fragment,String qrData,
            String useBountySum, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment, R.style.AlertDialog);
        final AlertDialog alertDialog = builder.create();
        View alertView = LayoutInflater.from(fragment).inflate(R.layout.alert_use_bounty_layout, null, false);
        alertDialog.setView(alertView);
        //use_bounty_qr
        ImageView useBountyQrImg = (ImageView) alertView.findViewById(R.id.img_use_bounty_qr);
        // qrData is encoded into a bitmap by QrCodeUtils on the calling thread before the dialog
        // is shown.
        useBountyQrImg.setImageBitmap(QrCodeUtils.createQRImage(qrData, 200, 200, null, Color.WHITE));

        TextView useBountyNumberTv = (TextView) alertView.findViewById(R.id.tv_use_bounty_number);
        // When the sum fails the isNotNullStr check, the amount TextView keeps its layout text.
        // Otherwise, the money_symbol resource and the sum go through appendStringToResId and then
        // ViewHelper.setupPrice.
        if(ResourceUtils.isNotNullStr(useBountySum)) {
            ViewHelper.newInstance().setupPrice(ResourceUtils.appendStringToResId(R.string.money_symbol, useBountySum), useBountyNumberTv);

        }

        ImageButton confirmBtn = (ImageButton) alertView.findViewById(R.id.img_btn_close);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onClickListener may be null. In that case the close button does nothing, not
                // even dismiss.
                if(onClickListener != null)
                    onClickListener.onClick(alertDialog, 0);
            }
        });

        // Outside touches are ignored, but the back key still cancels the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.show();
        // Called after show(), once the window exists, so the two dimen sizes take the place of
        // the dialog's default window size.
        alertDialog.getWindow().setLayout(fragment.getResources().getDimensionPixelSize(R.dimen.alert_use_bounty_width),
                fragment.getResources().getDimensionPixelSize(R.dimen.alert_use_bounty_height));
        // The dialog is returned so the caller can dismiss it, because the close button only
        // forwards to the listener.
        return alertDialog;
    }




}
