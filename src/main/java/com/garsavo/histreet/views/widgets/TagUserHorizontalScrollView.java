/*
 * Builds a horizontally scrolling row of user cells, each an avatar above a name, and turns a tap
 * on a cell into a fragment switch. setUserDtoList throws away any previous row, creates one
 * horizontal LinearLayout and calls addUserView once per profile to append a vertical cell. Each
 * cell carries its UserProfile as its view tag and this view as its click listener. onClick reads
 * that tag back and hands the user's key and name to the FragmentCallback, so
 * setIFragmentSwitchListener must be called before any cell is tapped.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.ImageLoadUtils;

import java.util.List;

public class TagUserHorizontalScrollView extends
		HorizontalScrollView implements View.OnClickListener { // 标签的用户信息列表

    /**
     * The list last passed to setUserDtoList; the build loop iterates it.
     */
    private List<UserProfile> userDtoList;

    // 调转界面监听
    private FragmentCallback fragmentSwitchListener;

    public TagUserHorizontalScrollView(Context context) {
        super(context);
    }

    public TagUserHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagUserHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIFragmentSwitchListener(FragmentCallback iFragmentSwitchListener) {
        this.fragmentSwitchListener = iFragmentSwitchListener;
    }

    /**
     * Rebuilds from scratch on each call. removeAllViews comes first because a
     * HorizontalScrollView accepts only one direct child, and the new row is added as that child.
     * An empty list gives an empty row; a null list throws when the loop starts.
     */
    public void setUserDtoList(List<UserProfile> userDtoList) {
        this.removeAllViews();
        this.userDtoList = userDtoList;

        // 根布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Pushes the whole row down by title_margin inside the scroll view.
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.title_margin);

        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setLayoutParams(layoutParams);

        // 子项布局参数
        int width = getResources().getDimensionPixelOffset(R.dimen.user_info_icon_wh);
        // The three params objects are shared by every cell. Each cell is user_info_icon_wh wide,
        // the avatar is a square of that size, and the name is limited to the same width.
        LinearLayout.LayoutParams subLayoutParam = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams(width, width);
        // Leaves a gap of margin pixels to the right of each avatar.
        imgLayoutParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // 设置子项
        // 用户头像和用户名
        for (UserProfile userDto : this.userDtoList) {
            addUserView(rootLayout, userDto, subLayoutParam, imgLayoutParam, tvParams);
        }
        addView(rootLayout);
        postInvalidate();
    }

    private void addUserView(LinearLayout rootLayout, UserProfile userDto,
                             LinearLayout.LayoutParams subLayoutParam,
                             LinearLayout.LayoutParams imgLayoutParam,
                             LinearLayout.LayoutParams tvParams) {
        // Every cell gets the same id; onClick uses the id to recognise a cell and the tag to tell
        // cells apart.
        LinearLayout mUserLlayout = new LinearLayout(getContext());
        mUserLlayout.setLayoutParams(subLayoutParam);
        mUserLlayout.setOrientation(LinearLayout.VERTICAL);
        mUserLlayout.setTag(userDto);
        mUserLlayout.setId(R.id.id_tag_user_hor_sv);
        mUserLlayout.setOnClickListener(this);
        CircleImageView circleImageView = new CircleImageView(getContext());
        circleImageView.setLayoutParams(imgLayoutParam);
        circleImageView.setBorderWidth(1);
        // The launcher icon is set first; loadImage is then given the avatar URL together with the
        // application context.
        circleImageView.setImageResource(R.drawable.ic_launcher);
        circleImageView.setBorderColorResource(R.color.white_color);
        circleImageView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.padding), 0);
        ImageLoadUtils.loadImage(circleImageView, userDto.getAvatar(), getContext().getApplicationContext());
        mUserLlayout.addView(circleImageView);

        TextView userNameTv = new TextView(getContext());
        userNameTv.setLayoutParams(tvParams);
        userNameTv.setText(userDto.getName());
        userNameTv.setTextSize(10);
        userNameTv.setTextColor(getResources().getColor(R.color.font_gray_new_color));
        userNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // The name is single line, at most 9 ems wide and ellipsized at the end, so a long name
        // ends in an ellipsis instead of wrapping.
        userNameTv.setMaxEms(9);
        userNameTv.setSingleLine();
        userNameTv.setGravity(Gravity.CENTER);
        mUserLlayout.addView(userNameTv);

        rootLayout.addView(mUserLlayout);
    }

    @Override
    public void onClick(View view) {
        // Only views built by addUserView carry this id, so the tag cast below only ever sees a
        // UserProfile.
        if (view.getId() == R.id.id_tag_user_hor_sv) {
            UserProfile userDto = (UserProfile) view.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());

            // The Bundle carries the tapped user's key and name under userKey and userName; the
            // key 6 is passed as given.
            fragmentSwitchListener.switchFragmentToFragmentKey(6, bundle, true);
        }
    }
}
