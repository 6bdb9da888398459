/*
 * Builds a tabbed profile-style page. ButterKnife binds the merchant banner pager, info block and
 * follow button, and initViews finds the tab strip, content pager and header views and fills the
 * banner with one ImageView per image URL. Tabs are then added from the two title strings, an
 * empty page-change listener is set, and the content pager gets a FragmentViewPageAdapter over the
 * fragment list and the same titles. Everything is built once per cached rootView; the
 * BaseFragment callbacks and the follow click do nothing.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.adapters.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTest extends BaseFragment {

    /**
     * Bound by ButterKnife.bind in onCreateView, which has to happen before initViews sets this
     * pager's adapter.
     */
    @BindView(R.id.llayout_merchant_page_merchant_info)
    LinearLayout mMerchantInfoLlayout;
    @BindView(R.id.vp_merchant_page_banner)
    ViewPager mMerchantViewPager;
    @BindView(R.id.btn_merchant_page_follow)
    Button mMerchantFollowBtn;

    /**
     * Header views looked up in initViews; no other code in this class writes to them.
     */
    private Button subTitleButton;
    private ImageView userBgImage;
    private ImageView userIconImage;
    private TextView userLevelText;
    private ImageView userSexImage;
    private TextView fansCountText;
    private TextView followCountText;
    private TextView userSignText;

    /**
     * Tab strip and content pager, linked by setupWithViewPager in initViews.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call, in this order: bind first, then initViews, which
        // assigns tabLayout and viewPager, and only then setupTabs and setupPager, which use them.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_nav_layout, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            setupTabs();
            setPageChangeListener();
            setupPager();
        }

        return rootView;
    }

    private void setPageChangeListener() {
        // All three methods are empty; setOnPageChangeListener replaces any listener set before.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabs() {
        // Adds one tab per title in array order, so the article tab comes first and the sale tab
        // second.
        String[] titles = getTitles();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_stickynavlayout_viewpager);


        subTitleButton = (Button) rootView.findViewById(R.id.btn_sub_title_frament_layout_title);
        userBgImage = (ImageView) rootView.findViewById(R.id.img_life_circle_user_bg);
        userIconImage = (ImageView) rootView.findViewById(R.id.img_life_circle_user_icon);
        userLevelText = (TextView) rootView.findViewById(R.id.tv_user_level);
        userSexImage = (ImageView) rootView.findViewById(R.id.img_user_sex);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_page_home_fans_count);
        followCountText = (TextView) rootView.findViewById(R.id.tv_page_home_follow_count);
        userSignText = (TextView) rootView.findViewById(R.id.tv_life_circle_user_sign);

        // Two remote images feed the banner, and each becomes one page.
        List<String> imgPathList = new ArrayList<>();
        imgPathList.add("http://pic62.nipic.com/file/20150317/10599726_160650130000_2.jpg");
        imgPathList.add("http://pic.qiantucdn.com/58pic/18/52/35/99658PICI4y_1024.jpg");

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(createBannerViews(imgPathList));
        mMerchantViewPager.setAdapter(viewPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets the tabs scroll sideways instead of being squeezed to fit the
        // width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    private List<View> createBannerViews(List<String> imagePathList) {
        List<View> imageViews = new ArrayList<>();

        for (String imagePath : imagePathList) {
            // Each page is a new ImageView built on the application context.
            ImageView imageView = new ImageView(getActivity().getApplicationContext());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // Fills the whole page at MATCH_PARENT size and crops the image to keep its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            // Loading from the path is left to ImageLoadUtils, called with the application
            // context.
            ImageLoadUtils.loadImage(imageView, imagePath, imageView.getContext().getApplicationContext());

            imageViews.add(imageView);
        }

        return imageViews;
    }

    private void setupPager() {
        // The adapter receives the fragment list and the same title array used for the tabs.
        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getFragmentManager(), createFragments(), getTitles());
        viewPager.setAdapter(fragmentViewPageAdapter);
        // The content pager opens on its first page.
        viewPager.setCurrentItem(0);
    }

    private List<Fragment> createFragments() {
        List<Fragment> navFragmentList = new ArrayList<>();

        // The list holds a single FragmentLifeCircle.
        navFragmentList.add(new FragmentLifeCircle());

        return navFragmentList;
    }

    private String[] getTitles() {
        // Titles are read from string resources each time this is called; setupTabs and setupPager
        // each call it.
        String[] titles = new String[] {
                ResourceUtils.getString(R.string.title_article),
                ResourceUtils.getString(R.string.title_sale)
        };

        return titles;
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    /**
     * The follow button's click handler is empty.
     */
    @OnClick(R.id.btn_merchant_page_follow)
    void sendPriveateMsgClick() {
    }
}
