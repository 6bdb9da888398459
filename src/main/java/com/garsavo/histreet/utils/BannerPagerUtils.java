/*
 * Builds page views for a ViewPagerAdapter from either banner or product lists. Each non-null item
 * inflates a page layout, fills its text and image, and gets a click listener that asks the
 * fragment's IFragmentSwitch to open another fragment. A banner click parses the banner URL into a
 * fragment key and bundle. A product click copies the item's jump module and string params into a
 * Bundle. The isScroll flag shows a placeholder drawable instead of loading the cover image.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.route.JumpTarget;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.views.adapters.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerPagerUtils {


    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(BannerPagerUtils.class, true);

    /**
     * Banner pages are inflated with a null parent and no layout params, so the XML root's layout
     * attributes are not applied.
     */
    public static ViewPagerAdapter getPageAdapter(final BaseFragment baseFragment,
                                                  final List<Banner> bannerDtos) {
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(
                buildViewList(baseFragment, bannerDtos, null));
        return vpAdapter;
    }

    /**
     * Uses the sub layout, which shows only the title.
     */
    public static ViewPagerAdapter getSubPageAdapter(final BaseFragment baseFragment,
                                                     final List<ProductItem> bannerDtos, boolean isScroll) {
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(
                buildSubViewList(baseFragment, bannerDtos, null, isScroll));
        return vpAdapter;
    }

    /**
     * Uses the main page layout with both title and subtitle.
     */
    public static ViewPagerAdapter getChoicePageAdapter(final BaseFragment baseFragment,
                                                     final List<ProductItem> bannerDtos, boolean isScroll) {
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(
                buildScrollViewList(baseFragment, bannerDtos, null, isScroll));
        return vpAdapter;
    }

    /**
     * Same as getPageAdapter, but each page view gets the given FrameLayout params.
     */
    public static ViewPagerAdapter getViewPagerAdapter(
            final BaseFragment baseFragment, final List<Banner> bannerDtos,
            LayoutParams vpLayoutParams) {
        return new ViewPagerAdapter(buildViewList(baseFragment, bannerDtos, vpLayoutParams));
    }

    private static List<View> buildViewList(final BaseFragment baseFragment,
                                            final List<Banner> bannerDtos, LayoutParams vpLayoutParams) {
        // bannerDtos must not be null, because the loop iterates it directly. Null entries are
        // skipped, so three banners with one null give a two-page adapter.
        List<View> viewList = new ArrayList<View>();
        Context applicationContenxt = HiStreetApplication.getApp().getApplicationContext();
        for (final Banner bannerDto : bannerDtos) {
            if (bannerDto == null || applicationContenxt == null) {
                continue;
            }
            View view = LayoutInflater.from(applicationContenxt).inflate(
                    R.layout.item_vp_layout, null, false);
            if (vpLayoutParams != null) {
                view.setLayoutParams(vpLayoutParams);
            }
            TextView infoTv = (TextView) view.findViewById(R.id.tv_item_vp_info);
            // An empty or null title hides the text view, and the text is set to "" in that case.
            boolean isShowTitle = ResourceUtils.isNotNullStr(bannerDto.getTitle());
            infoTv.setVisibility(isShowTitle ?
                    View.VISIBLE : View.GONE);
            infoTv.setText(ResourceUtils.getNotNullStr(bannerDto.getTitle(), ""));

            ImageView shadeImg = (ImageView) view.findViewById(R.id.img_item_vp_shade);
            ImageView photoImg = (ImageView) view.findViewById(R.id.img_item_vp_photo);
            // The image is loaded with the application context, so loading is not tied to an
            // activity.
            ImageLoadUtils.loadBannnerImage(photoImg, bannerDto.getSourceImg(),
                    photoImg.getContext().getApplicationContext());
            // The URL is parsed on each click, not when the page is built. If parsing returns
            // null, or the fragment or its switch is missing, the click does nothing.
            photoImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtils.d(logTag, "getViewPageViews", "getUrl:" + bannerDto.getUrl());
                    BannerBo bannerBo = BannerUrlParser.newInstance()
                            .getBannerBoToProtocol(bannerDto.getUrl());

                    if (bannerBo != null && baseFragment != null &&
                            baseFragment.getIFragmentSwitch() != null) {
                        LogUtils.d(logTag, "getViewPageViews", "fragmentInt:" +
                                bannerBo.getFragmentInteger());
                        baseFragment.getIFragmentSwitch().switchFragmentToFragmentKey(
                                bannerBo.getFragmentInteger(), bannerBo.getBundle(), true);
                    }

                }
            });
            viewList.add(view);
        }
        return viewList;
    }

    private static List<View> buildScrollViewList(final BaseFragment baseFragment,
                                            final List<ProductItem> bannerDtos, LayoutParams vpLayoutParams, final boolean isScroll) {
        List<View> viewList = new ArrayList<View>();
        Context applicationContext = HiStreetApplication.getApp().getApplicationContext();
        for (final ProductItem bannerDto : bannerDtos) {
            if (bannerDto == null || applicationContext == null) {
                continue;
            }
            View view = LayoutInflater.from(applicationContext).inflate(
                    R.layout.item_vp_layout, null, false);
            if (vpLayoutParams != null) {
                view.setLayoutParams(vpLayoutParams);
            }
            // The text block is shown if either string is non-empty, and then both views are
            // shown. For example, a null title with subtitle "x" shows an empty title above "x".
            // If both are empty, the views keep their layout defaults.
            String title = bannerDto.getTitle();
            String subTitle = bannerDto.getSubtitle();
            boolean isShowTitle = (ResourceUtils.isNotNullStr(title) ||
                    ResourceUtils.isNotNullStr(subTitle) ? true : false);
            if (isShowTitle) {
                TextView infoTv = (TextView) view.findViewById(R.id.tv_item_vp_info);
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText(ResourceUtils.getNotNullStr(title, ""));

                TextView subInfoTv = (TextView) view.findViewById(R.id.tv_item_vp_subtitle);
                subInfoTv.setVisibility(View.VISIBLE);
                subInfoTv.setText(ResourceUtils.getNotNullStr(subTitle, ""));
            }
            //取出url显示图片
            SourceSamplePair coverBean = bannerDto.getCover();
            final ImageView photoImg = (ImageView) view.findViewById(R.id.img_item_vp_photo);
            // With no cover, the image view is left as inflated. With isScroll true, the default
            // drawable is set and nothing is loaded. The click listener is bound in every case.
            if (coverBean != null) {
                if (isScroll) {photoImg.setImageResource(R.drawable.img_default);} else {
                    ImageLoadUtils.loadBannnerImage(photoImg, coverBean.getSource(),
                            photoImg.getContext().getApplicationContext());}
            }
            bindJumpClick(photoImg, bannerDto.getJump(), baseFragment);
            viewList.add(view);
        }
        return viewList;
    }

    /**
     * 绑定跳转事件
     * */
    private static void bindJumpClick(ImageView photoImg, final JumpTarget jumpBean, final BaseFragment baseFragment){
        // The listener captures the jump target. A null target or null module makes the click a
        // no-op. Each param is copied into the Bundle as a string, and the module is passed as the
        // fragment key.
        photoImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpBean != null && jumpBean.getModule() != null) {
                    LogUtils.d(logTag, "getViewPageViews", "getUrl:" + jumpBean.getModule());
                    if (baseFragment != null && baseFragment.getIFragmentSwitch() != null) {
                        Bundle bundle = new Bundle();
                        Map<String, String> jumpParamMap = jumpBean.getParams();
                        if (jumpParamMap != null){
                            for(Map.Entry<String, String> entry : jumpParamMap.entrySet()){
                                String mapKey = entry.getKey();
                                String mapValue = entry.getValue();
                                bundle.putString(mapKey, mapValue);
                            }
                        }

                        LogUtils.d(logTag, "getViewPageViews", "jumpParamMap:" + JSON.toJSONString(jumpParamMap));
                        baseFragment.getIFragmentSwitch().switchFragmentToFragmentKey(
                                jumpBean.getModule(), bundle, true);
                    }
                }

            }
        });
    }

    /**
     * The title view starts hidden and is shown only for a non-empty title. Subtitles are not
     * displayed in this layout. Cover and click handling match buildScrollViewList.
     */
    private static List<View> buildSubViewList(final BaseFragment baseFragment,
                                                  final List<ProductItem> bannerDtos, LayoutParams vpLayoutParams, final boolean isScroll) {
        List<View> viewList = new ArrayList<View>();
        Context applicationContenxt = HiStreetApplication.getApp().getApplicationContext();
        for (final ProductItem bannerDto : bannerDtos) {
            if (bannerDto == null || applicationContenxt == null) {
                continue;
            }
            View view = LayoutInflater.from(applicationContenxt).inflate(
                    R.layout.item_vp_sub_layout, null, false);
            if (vpLayoutParams != null) {
                view.setLayoutParams(vpLayoutParams);
            }
            TextView infoTv = (TextView) view.findViewById(R.id.tv_item_vp_info);
            infoTv.setVisibility(View.GONE);
            String title = bannerDto.getTitle();
            if(ResourceUtils.isNotNullStr(title)){
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText(title);
            }
            //取出url显示图片
            SourceSamplePair coverBean = bannerDto.getCover();
            final ImageView photoImg = (ImageView) view.findViewById(R.id.img_item_vp_photo);
            if (coverBean != null) {
                if (isScroll) {photoImg.setImageResource(R.drawable.img_default);} else {
                    ImageLoadUtils.loadBannnerImage(photoImg, coverBean.getSource(),
                            photoImg.getContext().getApplicationContext());}
            }
            bindJumpClick(photoImg, bannerDto.getJump(), baseFragment);
            viewList.add(view);
        }
        return viewList;
    }
}
