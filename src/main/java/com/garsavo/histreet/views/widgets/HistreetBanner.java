/*
 * Builds a banner carousel from a list of items and rebuilds its children on every data call. Each
 * of the three setters first removes all children; then, when the list is non-empty and a fragment
 * is given, it adds a BannerVp with an adapter from BannerPagerUtils and a VPIntroductionLayout
 * indicator that follows page changes. The main and sub setters also set this view's own height,
 * and for an empty list they collapse it to a one-pixel divider; the sub setter also hides it.
 * setBannerData leaves the view's own size alone and adds nothing for an empty list.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.social.banner.Banner;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.BannerPagerUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

public class HistreetBanner extends RelativeLayout {

    private boolean showTopSplitLine;

    public HistreetBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HistreetBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistreetBanner(Context context) {
        super(context);
    }

    public void setShowTopSplitLine(boolean showTopSplitLine) {
        this.showTopSplitLine = showTopSplitLine;
    }

    /**
     * 主轮番图片广告位
     */
    public void setMainBannerData(List<ProductItem> bannerDtos, BaseFragment fragment, boolean isScroll) {
        // Clearing first makes each call replace the previous carousel instead of stacking another
        // on top.
        removeAllViews();

        if (CollectionUtils.isNotEmpty(bannerDtos) && fragment != null) {
            //设置广告的高度
            setMainBannerLayoutParam(hasTitle(bannerDtos.get(0)));

            // 轮番
            final BannerVp bannerVp = new BannerVp(getContext());
            VPIntroductionLayout vpIntroductionLayout = new VPIntroductionLayout(getContext());

            bannerVp.setAdapter(BannerPagerUtils.getChoicePageAdapter(fragment, bannerDtos, isScroll));
            layoutIntroduction(bannerVp, vpIntroductionLayout, bannerDtos.size(), true);

            addView(bannerVp);
            addView(vpIntroductionLayout);

            onBannerLoaded();
        } else {
            showEmptyPlaceholder();
        }
    }

    /**
     * A null item gives false; otherwise it is true when the title or the subtitle is non-empty.
     */
    private boolean hasTitle(ProductItem commonDataDto) {
        boolean isShowTitle = false;
        if (commonDataDto != null) {
            if (ResourceUtils.isNotNullStr(commonDataDto.getTitle()) || ResourceUtils.isNotNullStr(commonDataDto.getSubtitle())) {
                isShowTitle = true;
            } else {
                isShowTitle = false;
            }
        }
        return isShowTitle;
    }

    /**
     * 设置主banner－－布局参数
     *
     * @param isShowTitle 是否显示标题
     */
    private void setMainBannerLayoutParam(boolean isShowTitle) {
        // The height comes from one of two dimensions depending on the title, and it replaces this
        // view's own layout parameters with full-width LinearLayout parameters.
        int height;
        // 轮播图的高度
        if (isShowTitle) {
            height = getResources().getDimensionPixelSize(R.dimen.item_viewpage_life_circle_title_h);
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.item_viewpage_life_circle_height);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
    }

    private void setSubBannerLayoutParam(boolean isShowTitle) {
        int height;
        // 轮播图的高度
        if (isShowTitle) {
            height = getResources().getDimensionPixelSize(R.dimen.item_viewpage_sub_banner_title_h);
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.item_viewpage_sub_banner_height);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
    }

    private void applyDividerLayout() {
        // Shrinks this view to content width and one pixel of height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        setLayoutParams(params);
    }

    /**
     * Shows a one-pixel line in bg_color in place of the carousel.
     */
    private void showEmptyPlaceholder() {
        // 添加一条水平线
        applyDividerLayout();
        TextView splitLine = new TextView(getContext());
        splitLine.setBackgroundColor(getResources().getColor(R.color.bg_color));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        splitLine.setLayoutParams(params1);
        addView(splitLine);
    }

    private void onBannerLoaded() {
    }

    public void setSubBannerData(List<ProductItem> bannerDtos, BaseFragment fragment, boolean isScroll, boolean isShowTitle) {
        removeAllViews();

        if (CollectionUtils.isNotEmpty(bannerDtos) && fragment != null) {
            // Needed because an earlier empty call leaves the view INVISIBLE, and a later
            // non-empty call has to undo that.
            setVisibility(View.VISIBLE);
            // 布局参数
            setSubBannerLayoutParam(isShowTitle);

            // 轮播图参数
            final BannerVp bannerVp = new BannerVp(getContext());
            VPIntroductionLayout vpIntroductionLayout = new VPIntroductionLayout(getContext());
            bannerVp.setAdapter(BannerPagerUtils.getSubPageAdapter(fragment, bannerDtos, isScroll));
            layoutIntroduction(bannerVp, vpIntroductionLayout, bannerDtos.size(), false);

            addView(bannerVp);
            addView(vpIntroductionLayout);
            onBannerLoaded();
        } else {
            showEmptyPlaceholder();
            // INVISIBLE hides the divider but keeps its one-pixel slot in the layout.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 轮播图指示器的布局参数
     */
    private void layoutIntroduction(BannerVp bannerVp, VPIntroductionLayout vpIntroductionLayout, int bannerSize, boolean isBig) {
        // Sets up a carousel and its indicator for the main and sub setters. The indicator gets
        // one mark per item and is centered horizontally, with a top margin that depends on isBig.
        LayoutParams bannerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //间距
        int margin = getResources().getDimensionPixelSize(R.dimen.padding_ten);
        // Auto-switching is on only when there is more than one page; for example, a single item
        // gives a static banner.
        if (bannerSize > 1) {
            bannerVp.setAutoSwitch(true);
        } else {
            bannerVp.setAutoSwitch(false);
        }
        bannerVp.setLayoutParams(bannerLayoutParams);
        int mt = 0;
        if (isBig) {
            mt = getResources().getDimensionPixelSize(R.dimen.item_viewpage_life_circle_introduction_mt);

        } else {
            mt = getResources().getDimensionPixelSize(R.dimen.item_viewpage_sub_banner_introduction_mt);
        }
        LayoutParams vpIntroductionLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpIntroductionLP.addRule(CENTER_HORIZONTAL);
        vpIntroductionLP.topMargin = mt;
        vpIntroductionLayout.setLayoutParams(vpIntroductionLP);
        vpIntroductionLayout.setIntroductionWH(getResources().getDimensionPixelOffset(R.dimen.introduction_hw));
        vpIntroductionLayout.setIndtroductionSize(bannerSize);
        // The indicator listens for page changes so its selected mark follows the current page.
        bannerVp.addOnPageChangeListener(vpIntroductionLayout);
    }

    /**
     * Unlike the other two setters, this one neither changes this view's own layout parameters nor
     * adds a placeholder, so an empty list leaves the view with no children. Auto-switching is on
     * even for a single item.
     */
    public void setBannerData(List<Banner> bannerDtos, BaseFragment fragment) {
        removeAllViews();

        if (CollectionUtils.isNotEmpty(bannerDtos) && fragment != null) {
            final BannerVp bannerVp;
            LayoutParams bannerLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            bannerVp = new BannerVp(getContext());
            bannerVp.setAutoSwitch(true);
            bannerVp.setLayoutParams(bannerLayoutParams);
            VPIntroductionLayout vpIntroductionLayout = new VPIntroductionLayout(getContext());
            int margin = getResources().getDimensionPixelSize(R.dimen.margin);
            LayoutParams vpIntroductionLP = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The indicator is placed with bottom-alignment and centering rules and lifted by the
            // margin dimension; it shows gray marks with a red one for the current page.
            vpIntroductionLP.addRule(ALIGN_PARENT_BOTTOM);
            vpIntroductionLP.addRule(CENTER_IN_PARENT);
            vpIntroductionLP.bottomMargin = margin;
            vpIntroductionLayout.setLayoutParams(vpIntroductionLP);
            vpIntroductionLayout.setGap(getResources().getInteger(R.integer.introduction_gap));
            vpIntroductionLayout.setNomarlColor(getResources().getColor(R.color.gray_color));
            vpIntroductionLayout.setSelectColor(getResources().getColor(R.color.red_color));
            vpIntroductionLayout.setIntroductionWH(getResources().getDimensionPixelOffset(R.dimen.introduction_hw));
            vpIntroductionLayout.setIndtroductionSize(bannerDtos.size());
            bannerVp.addOnPageChangeListener(vpIntroductionLayout);

            bannerVp.setAdapter(BannerPagerUtils.getPageAdapter(fragment, bannerDtos));
            addView(bannerVp);
            addView(vpIntroductionLayout);
        }
    }
}
