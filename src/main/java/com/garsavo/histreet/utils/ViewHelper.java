/*
 * Builds and updates views in code for price labels, bounty chips, bottom tab items, share
 * buttons, a list footer and tag overlays, and runs short alpha and background-color animations.
 * All of it goes through one lazily created shared instance; recycler drops that instance, and the
 * next newInstance call creates a new one. The instance holds the screen DisplayMetrics, which
 * stay null until setDisplayMetrics has run with an Activity. The helpers that make views take
 * their icon, title and id arrays from private getters whose arrays are parallel, index for index.
 * The last two methods measure text width with a TextView's paint.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.social.article.model.Article;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.TaggedPicture;
import com.garsavo.histreet.bo.TagHolder;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.FrameLayoutPics;

import java.util.ArrayList;
import java.util.Map;

public class ViewHelper {

    /**
     * The logger for this class, used by addListHadeCategory to print the raw result it receives.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(ViewHelper.class, false);
    private static ViewHelper instance;
    /**
     * Duration in milliseconds shared by the title alpha animations and the background color
     * animation.
     */
    private int animDuration = 100;
    private DisplayMetrics displayMetrics;
    private String alphaPropertyName = "alpha";
    /**
     * ObjectAnimator resolves this name to setBackgroundColor on the target view, so the animated
     * value must be an ARGB int.
     */
    private String backgroundColorPropertyName = "backgroundColor";

    private ViewHelper() {
    }

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each making one.
     */
    public static ViewHelper newInstance() {
        if (instance == null) {
            synchronized (LocationCityStore.class) {
                if (instance == null) {
                    instance = new ViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only the static reference is cleared; a caller that still holds the old instance keeps using
     * it along with its DisplayMetrics.
     */
    public void recycler() {
        if (instance != null) {
            instance = null;
        }
    }


    /**
     * Example "￥12.50": the yen sign at index 0 makes start 1 and gets the mantissa style on 0..1;
     * the last "." is at 3, so 1..3 gets the main price style and 3..6 the mantissa style. "12"
     * has neither mark and is set as plain text.
     */
    public void setupPrice(String price, TextView priceTv) {
        if (price != null && priceTv != null) {
            int pricLenth = price.length();
            SpannableString sp = new SpannableString(price);

            int start = 0;
            int pointPosition = price.lastIndexOf(".");
            int yenPosition = price.lastIndexOf("￥");

            if (yenPosition == 0) {
                start = "￥".length();
                sp.setSpan(new TextAppearanceSpan(priceTv.getContext(), R.style.TvBountyPriceMantissaStyle), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A point at index 0 does not count, so ".5" is styled like a price without decimals.
            if (pointPosition > 0) {
                sp.setSpan(new TextAppearanceSpan(priceTv.getContext(), R.style.TvBountyPriceStyle), start, pointPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new TextAppearanceSpan(priceTv.getContext(), R.style.TvBountyPriceMantissaStyle), pointPosition, pricLenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(sp, TextView.BufferType.SPANNABLE);
            } else {
                // start equals the yen sign's length only when the first branch ran, so "￥12"
                // keeps its styled sign even though it has no decimal part.
                if (start == "￥".length()) {
                    priceTv.setText(sp, TextView.BufferType.SPANNABLE);
                } else {
                    priceTv.setText(price);
                }
            }
        }

    }

    /**
     * 设置价格
     */
    public void setPriceAndSalePrice(TextView priceSaleTv, TextView priceTv,
                                     String price, String priceSale) {
        // Each view is shown only when its string is non-empty. priceSale must parse as a float
        // when present, or parseFloat throws NumberFormatException.
        boolean isShowSaleTv = ResourceUtils.isNotNullStr(priceSale);
        boolean isShowOriginalPriceTv = ResourceUtils.isNotNullStr(price);

        priceSaleTv.setVisibility(isShowSaleTv ? View.VISIBLE : View.GONE);
        priceTv.setVisibility(isShowOriginalPriceTv ? View.VISIBLE : View.GONE);

        if (isShowSaleTv) {
            //判断是否为免费
            boolean isFree = isBothFree(priceSale, price);
            boolean isShowSaleFree = Float.parseFloat(priceSale) <= 0;
            priceSaleTv.setText(isShowSaleFree ? ResourceUtils.getString(R.string.tip_free)
                    : ResourceUtils.getString(R.string.price_unit_cn) + AppHelper.getInstance().getPrice(priceSale));
            // With no original price, priceTv stays hidden whatever isFree is.
            priceTv.setVisibility(isFree || !isShowOriginalPriceTv ? View.GONE : View.VISIBLE);
        }

        // Strike-through is added to the paint flags the view already has.
        if (isShowOriginalPriceTv) {
            priceTv.getPaint().setFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceTv.setText(ResourceUtils.getString(R.string.price_unit_cn) + AppHelper.getInstance().getPrice(price));
        }

        // Equal strings, such as "5" and "5", hide the struck price. "5" and "5.00" count as
        // different and both stay visible.
        if (isShowSaleTv && isShowOriginalPriceTv) {
            if (priceSale.equals(price)) {
                priceTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态设置红包Flowlayout组件
     */
    public void addBountyView(final FlowLayout bountyFlowLayout, String bounty,
                              boolean isGetBounty, boolean isUseBounty) {
        // Clears any chips already in the layout and then adds up to two: the cash title when
        // isUseBounty is set, otherwise the bounty amount when isGetBounty is set. When both flags
        // are set, the amount follows as a second chip with side margins.
        if (bountyFlowLayout == null) {
            return;
        }

        Context context = bountyFlowLayout.getContext();
        int bountyPaddingLr = context.getResources().getDimensionPixelSize(R.dimen.padding);
        int bountyMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_six);
        int textSize = 10;

        RelativeLayout.LayoutParams relatLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.btn_pay_state_h));

        // Removing first keeps repeated calls from piling up chips on a reused layout.
        bountyFlowLayout.removeAllViews();

        String firstBounty = null;
        if (isUseBounty) {
            firstBounty = ResourceUtils.getString(R.string.title_bounty_cash);
        } else if (isGetBounty) {
            firstBounty = ResourceUtils.appendStringToResId(R.string.title_placeholder_bounty, bounty);
        }

        String secondBounty = null;
        if (isUseBounty && isGetBounty) {
            secondBounty = ResourceUtils.appendStringToResId(R.string.title_placeholder_bounty, bounty);
        }

        if (ResourceUtils.isNotNullStr(firstBounty)) {
            bountyFlowLayout.addView(createBountyView(context, firstBounty, bountyPaddingLr, textSize), relatLp);
        }

        if (ResourceUtils.isNotNullStr(secondBounty)) {
            RelativeLayout.LayoutParams relatLp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.btn_pay_state_h));
            relatLp1.setMargins(bountyMargin, 0, bountyMargin, 0);

            bountyFlowLayout.addView(createBountyView(context,
                    ResourceUtils.appendStringToResId(R.string.title_placeholder_bounty, bounty),
                    bountyPaddingLr, textSize), relatLp1);
        }
    }

    /**
     * Builds one chip; textSize goes through setTextSize(float), so it is in scaled pixels, and
     * padding is applied only left and right.
     */
    private TextView createBountyView(Context context, String bounty, int bountyPaddingLr, int textSize) {
        TextView specTv = new TextView(context);
        specTv.setBackgroundResource(R.drawable.bg_bounty_drawable);
        specTv.setGravity(Gravity.CENTER);
        specTv.setTextColor(context.getResources().getColor(R.color.font_bounty_color));
        specTv.setTextSize(textSize);
        specTv.setPadding(bountyPaddingLr, 0, bountyPaddingLr, 0);
        specTv.setText(bounty);
        return specTv;
    }

    /**
     * Both strings are taken as numbers; an empty original price counts as not free, so the result
     * is true only when both values are at or below zero.
     */
    private boolean isBothFree(String priceSale, String price) {
        boolean isFreeOriginal = false;
        if (ResourceUtils.isNotNullStr(price)) {
            isFreeOriginal = Float.valueOf(price) <= 0f;
        }
        boolean isFreeSale = Float.valueOf(priceSale) <= 0;
        return isFreeSale && isFreeOriginal;
    }

    /**
     * Builds one RelativeLayout per entry in getTabIcons, each holding an icon and a title from
     * the matching index of getTabTitles, so the two arrays must stay the same length.
     */
    public ArrayList<View> getTabViews(Context context) {
        ArrayList<View> viewList = new ArrayList<View>();
        RelativeLayout.LayoutParams relatLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        int wh = context.getResources().getDimensionPixelSize(R.dimen.tab_bar_wh);

        RelativeLayout.LayoutParams mainBtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins set as raw numbers in this method are pixels, not dp, so they do not scale
        // with screen density.
        mainBtnLp.topMargin = 8;

        int tvTipWH = context.getResources().getDimensionPixelOffset(R.dimen.tv_tip_msg_wh);
        RelativeLayout.LayoutParams notifLimitLp = new RelativeLayout.LayoutParams(tvTipWH, tvTipWH);
        notifLimitLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        notifLimitLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        notifLimitLp.topMargin = 20;
        notifLimitLp.rightMargin = 35;

        RelativeLayout.LayoutParams tabCircleDotLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabCircleDotLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabCircleDotLp.bottomMargin = 5;

        int[] tabIcons = getTabIcons();
        int[] tabTitles = getTabTitles();

        int resSize = tabIcons.length;
        for (int i = 0; i < resSize; i++) {
            RelativeLayout contentView = new RelativeLayout(context);
            contentView.setLayoutParams(relatLp);

            ImageView mainBtn = new ImageView(context);
            mainBtn.setLayoutParams(mainBtnLp);
            mainBtn.setImageResource(tabIcons[i]);
            mainBtn.setBackgroundResource(R.color.base_transparent);
            // Every tab reuses the same two ids, so code that looks them up must search inside a
            // single tab view rather than across all the tabs.
            mainBtn.setId(R.id.id_tab_checkbox);
            mainBtn.setScaleType(ImageView.ScaleType.CENTER);
            contentView.addView(mainBtn);

            TextView tabCircleDots = new TextView(context);
            tabCircleDots.setId(R.id.id_tab_title_tv);
            tabCircleDots.setLayoutParams(tabCircleDotLp);
            tabCircleDots.setTextColor(tabCircleDots.getResources().getColor(R.color.himsg_text_color));
            tabCircleDots.setTextSize(11);
            tabCircleDots.setText(tabTitles[i]);
            tabCircleDots.setGravity(Gravity.CENTER);
            contentView.addView(tabCircleDots);

            viewList.add(contentView);
        }
        return viewList;
    }

    private int[] getTabIcons() {
        int[] imgIds = {R.drawable.icon_choice_tab_nor, R.drawable.icon_sale_tab_nor, R.drawable.icon_tab_buy_cart_normal, R.drawable.icon_me_tab_nor};
        return imgIds;
    }

    private int[] getTabTitles() {
        int[] tabTitles = {R.string.vp_title_choice, R.string.vp_title_category, R.string.title_buy_cart,
                R.string.vp_title_me};
        return tabTitles;
    }

    @SuppressLint("InflateParams")
    public boolean addListHadeCategory(String result, BaseFragment fragmentMain, LinearLayout parentCategoryEl) {
        // Clears the container and logs the result string only; nothing is added and the method
        // always returns false.
        if (parentCategoryEl.getChildCount() > 0) {
            parentCategoryEl.removeAllViews();
        }

        LogUtils.d(logTag, "addListHade", "result : " + result);
        return false;
    }

    /**
     * isAppInstalledWb picks the five-entry id and icon arrays or the two-entry short ones; ids
     * and icons always come from the same set, so index i lines up.
     */
    public void addShareIcon(LinearLayout shareIconEl, View.OnClickListener shareClick, boolean isAppInstalledWb) {
        int[] shareIds;
        if (isAppInstalledWb) {
            shareIds = getShareIds();
        } else {
            shareIds = getShortShareIds();
        }
        int[] shareIcons;
        if (isAppInstalledWb) {
            shareIcons = getShareIcons();
        } else {
            shareIcons = getShortShareIcons();
        }
        int resSize = shareIcons.length;

        // Zero width with weight 1 gives every button an equal share of the row; one params object
        // is shared by all the buttons.
        LinearLayout.LayoutParams shareLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareLp.weight = 1;

        for (int i = 0; i < resSize; i++) {
            ImageButton shareIcon = new ImageButton(HiStreetApplication.getApp());
            shareIcon.setId(shareIds[i]);
            shareIcon.setLayoutParams(shareLp);
            shareIcon.setOnClickListener(shareClick);
            shareIcon.setImageResource(shareIcons[i]);
            shareIcon.setBackgroundColor(shareIconEl.getResources().getColor(R.color.base_transparent));

            shareIconEl.addView(shareIcon);
        }
    }

    /**
     * Titles always come from the five-entry array, but the loop stops at the icon count, so in
     * the short mode only the first two titles are used, and these match the short ids and icons.
     */
    public void addShareIcons(FlowLayout shareIconEl, View.OnClickListener shareClick, boolean isAppInstalledWb) {
        int[] shareIds;
        if (isAppInstalledWb) {
            shareIds = getShareIds();
        } else {
            shareIds = getShortShareIds();
        }

        int[] shareTitles = getShareTitles();

        int[] shareIcons;

        if (isAppInstalledWb) {
            shareIcons = getShareIcons();
        } else {
            shareIcons = getShortShareIcons();
        }

        int resSize = shareIcons.length;

        int shareMarginTb = shareIconEl.getResources().getDimensionPixelSize(R.dimen.img_share_margin);
        int shareMarginLR = shareIconEl.getResources().getDimensionPixelSize(R.dimen.tv_share_margin);

        int shareTitleColor = shareIconEl.getResources().getColor(R.color.font_nearby_color);

        LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(shareIconEl.getResources().getDimensionPixelSize(R.dimen.img_share_wh), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = shareMarginLR;

        LinearLayout.LayoutParams shareLp = new LinearLayout.LayoutParams(shareIconEl.getResources().getDimensionPixelSize(R.dimen.img_share_wh), shareIconEl.getResources().getDimensionPixelSize(R.dimen.img_share_wh));

        // Margins sit only above and to the right of each cell so that cells in the flow layout
        // are spaced apart.
        parentLp.setMargins(0, shareMarginTb, shareMarginTb, 0);

        for (int i = 0; i < resSize; i++) {
            // 先创建一个LinearLayout--->LinearLayout.VERTICAL
            LinearLayout relativeShare = new LinearLayout(shareIconEl.getContext());
            relativeShare.setOrientation(LinearLayout.VERTICAL);
            relativeShare.setLayoutParams(parentLp);
            // 创建图片
            ImageButton shareIcon = new ImageButton(HiStreetApplication.getApp());
            shareIcon.setId(shareIds[i]);
            shareIcon.setLayoutParams(shareLp);
            shareIcon.setOnClickListener(shareClick);
            // Here the icon is set as the button background rather than its image, so it stretches
            // to the fixed img_share_wh square.
            shareIcon.setBackgroundResource(shareIcons[i]);
            // 创建文字
            TextView titleTV = new TextView(shareIconEl.getContext());
            titleTV.setLayoutParams(titleLp);
            titleTV.setTextColor(shareTitleColor);
            titleTV.setText(shareTitles[i]);
            titleTV.setTextSize(12f);
            titleTV.setGravity(Gravity.CENTER);
            // 将2个控件添加到LinearLayout
            relativeShare.addView(shareIcon);
            relativeShare.addView(titleTV);
            // 将LinearLayout添加到父控件
            shareIconEl.addView(relativeShare);
        }
    }

    /**
     * Passing the fragment as the click listener means clicks arrive at its onClick, where the
     * btn_more_comment id tells this footer apart. getActivity must not return null when this is
     * called.
     */
    public Button createFooterView(BaseFragment fragment) {
        // 创建Footer
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        Button footer = new Button(fragment.getActivity());
        footer.setId(R.id.btn_more_comment);
        footer.setLayoutParams(layoutParams);
        footer.setText(R.string.cat_more_comment);
        footer.setTextColor(Color.BLACK);
        footer.setOnClickListener(fragment);
        return footer;
    }

    /**
     * Must be called before getDisplayMetrics is used, since the field starts null.
     */
    public void setDisplayMetrics(Activity activity) {
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    /**
     * Fades the two buttons in opposite directions with an offset of 0.2. Example: cache 0.3 and
     * current 0.5 take the bottom button from 0.3 to 0.7 and the back button from 0.7 to 0.3.
     */
    public void setTitleAlphaAnimator(float mCurrentAlpha, float mCacheAlpha,
                                      final ImageButton mBackBottomBtn, final ImageButton mBackBtn) {
        // A hardware layer is held only while the alpha animation runs and is dropped in
        // onAnimationEnd.
        mBackBottomBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animShow = ObjectAnimator.ofFloat(mBackBottomBtn,
                alphaPropertyName, mCacheAlpha, mCurrentAlpha + 0.2f);
        animShow.setDuration(animDuration);
        animShow.setInterpolator(new LinearInterpolator());
        animShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackBottomBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        animShow.start();

        mBackBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animHide = ObjectAnimator.ofFloat(mBackBtn,
                alphaPropertyName, 1 - mCacheAlpha, 1 - mCurrentAlpha - 0.2f);
        animHide.setDuration(animDuration);
        animHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        animHide.setInterpolator(new LinearInterpolator());
        animHide.start();
    }

    public void setBackgroundColorAnimator(int mCacheColor, int mCurrentColor,
                                           final TextView titleBgTv) {
        ObjectAnimator animator = ObjectAnimator.ofInt(
                titleBgTv, backgroundColorPropertyName, mCacheColor, mCurrentColor);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleBgTv.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // ArgbEvaluator blends each color channel separately; plain int interpolation between two
        // packed ARGB values would step through unrelated colors.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * Adds the drag tag views of the entry whose key equals picPath to the frame. Each tag view
     * must not already have a parent, or addView throws IllegalStateException; a null picPath
     * throws on equals unless the map is empty.
     */
    public void updateTagToPicPath(String picPath, final Map<String, TaggedPicture> mPhotoBundleMap, FrameLayout mTagFlayout) {
        for (Map.Entry<String, TaggedPicture> photoEntry : mPhotoBundleMap.entrySet()) {
            if (picPath.equals(photoEntry.getKey())) {
                ArrayList<TagHolder> photoTagBos = photoEntry.getValue().getTagParms();
                if (CollectionUtils.isNotEmpty(photoTagBos)) {
                    for (TagHolder photoTagBo : photoTagBos) {
                        if (photoTagBo != null) {
                            mTagFlayout.addView(photoTagBo.getDragTagView());
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取分享文字标题
     */
    private int[] getShareTitles() {
        // Order must match getShareIds and getShareIcons index for index; the short arrays are the
        // first two entries of the full ones.
        int[] titleIds = {R.string.wx_title, R.string.wx_timeline_title, R.string.wb_title, R.string.qq_title,
                R.string.copy_title};
        return titleIds;
    }

    /**
     * 获取分享id
     */
    private int[] getShareIds() {
        int[] shareIds = {R.id.btn_share_wx, R.id.btn_share_wx_timeline, R.id.btn_share_wb, R.id.btn_share_qq,
                R.id.btn_share_copy};
        return shareIds;
    }

    /**
     * 获取短的分享id
     */
    private int[] getShortShareIds() {
        int[] shareIds = {R.id.btn_share_wx, R.id.btn_share_wx_timeline};
        return shareIds;
    }

    /**
     * 获取短的分享图标
     */
    private int[] getShortShareIcons() {
        int[] shareIcons = {R.drawable.icon_shared_wx, R.drawable.icon_shared_timeline};
        return shareIcons;
    }

    /**
     * 获取分享图标
     */
    private int[] getShareIcons() {
        int[] shareIcons = {R.drawable.icon_shared_wx, R.drawable.icon_shared_timeline, R.drawable.icon_share_wb,
                R.drawable.icon_share_qq, R.drawable.icon_share_copy};
        return shareIcons;
    }


    public FrameLayout getSharePicTagView(Article categoryDto, BaseFragment framgent, int currentViewPagerIndex) {
        // The frame is built on the application context, and FrameLayoutPics fills it from the
        // article.
        FrameLayoutPics frameLayout = new FrameLayoutPics(HiStreetApplication.getApp().getApplicationContext());
        frameLayout.addShareArticleDto(categoryDto, framgent, currentViewPagerIndex);
        return frameLayout;
    }

    /**
     * Returns the tight pixel bounds of the text drawn at 14sp; left can be non-zero, so callers
     * should use bounds.width() rather than right. An empty string gives an empty Rect.
     */
    public Rect calcLeftViewWidth(String tag_name, Context context) {
        LinearLayout.LayoutParams tagNameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tagNameTv = new TextView(context);
        tagNameTv.setLayoutParams(tagNameLp);
        tagNameTv.setText(tag_name);
        tagNameTv.setSingleLine(true);
        tagNameTv.setGravity(Gravity.LEFT);
        tagNameTv.setTextSize(14);

        Rect bounds = new Rect();
        TextPaint textPaint = tagNameTv.getPaint();
        String text = tagNameTv.getText().toString();
        int utmostLeft = 0;
        int utmostRight = text.length();
        textPaint.getTextBounds(text, utmostLeft, utmostRight, bounds);

        return bounds;
    }


    /**
     * 获取计算文本长度
     */
    public float getWidth(String tag_name, Context context) {
        // The measure call does not change the paint, so the width comes from a new TextView's
        // default text size, not the 14sp used in calcLeftViewWidth, and it is the advance width
        // rather than the tight glyph bounds.
        TextView textView = new TextView(context);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        TextPaint textPaint = textView.getPaint();
        return textPaint.measureText(tag_name);
    }
}
