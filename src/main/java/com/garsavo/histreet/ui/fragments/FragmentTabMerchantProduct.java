/*
 * Shows a merchant's products as scrollable tabs, one per product category, with a
 * FragmentMerchantSale on each page. The merchant key and the preselected category key come from
 * the bundle. initViews links the tab strip to the pager, creates MerchantCategoryPresenter and
 * requests the category list for the merchant key. The presenter reports back through initPage or
 * requestErro, which post to the handler with code 18874385 or -289. handlerMessage then builds
 * the tabs or shows a toast. The category page travels through the message as JSON text and is
 * parsed back in handleCategoryList.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.shop.list.Category;
import com.talvirio.social.shop.list.CategoryPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.MerchantCategoryPresenter;
import com.garsavo.histreet.presenter2.MerchantCategoryContract;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.PlaceholderView;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabMerchantProduct extends BaseFragmentNew implements PlaceholderView {

    @BindView(R.id.vp_merchant_product)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout_merchant_product)
    TabLayout mMerchantProductTabLayout;

    private String userKey;
    private String categoryKey;

    private BaseFragment.FragmentHandler handler;
    private MerchantCategoryContract presenter;

    public static FragmentTabMerchantProduct newInstance(FragmentCallback iFragmentSwitchListener,
                                                         Bundle bundle) {
        FragmentTabMerchantProduct fragmentTabMerchantProduct = new FragmentTabMerchantProduct();
        fragmentTabMerchantProduct.setIFragmentSwitch(iFragmentSwitchListener);
        fragmentTabMerchantProduct.setBundleArguments(bundle);
        return fragmentTabMerchantProduct;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Both keys are reset first, so a null bundle leaves them null rather than keeping values
        // from an earlier call. Either key is also null when it is absent from the bundle.
        userKey = null;
        categoryKey = null;
        if (bundle != null) {
            categoryKey = bundle.getString("category", null);
            userKey = bundle.getString("merchantKey");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_merchant_product_layout;
    }

    @Override
    protected void initViews() {
        // Created before initPage runs, because the presenter's results are posted to this
        // handler.
        handler = new BaseFragment.FragmentHandler(this);
        mMerchantProductTabLayout.setupWithViewPager(mViewPager);
        mMerchantProductTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        presenter = new MerchantCategoryPresenter(this);
        initPage();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadData() {

    }

    public void initPage() {
        // The query uses the inherited pageIndex and pageSize, with the merchant key set as its
        // key.
        presenter.getMerchantCategoryList(initRecyclerView());
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public void onClick(View v) {
    }


    private PageQuery initRecyclerView() {
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
        pageBo.setKey(userKey);
        return pageBo;
    }

    @Override
    protected void handlerMessage(Message message) {
        switch (message.what) {
            case 18874385: // 分类列表加载成功
                handleCategoryList(message);
                break;
            case -289: // 请求失败
                showToast((String) message.obj);
                break;
        }
    }

    /**
     * 根据分类列表生成 tab 标题和对应页面，并切换到传入的分类
     */
    private void handleCategoryList(Message message) {
        // Walks the rows once, adding each name as a tab title and each key in the same order, so
        // title i always matches page i. switchIndex is the position of the row whose key equals
        // categoryKey. With no match, or a null categoryKey, it stays 0, and if several rows
        // match, the last one wins. For example, with keys a, b, c and categoryKey b, the pager
        // opens on index 1.
        int position = 0;
        int switchIndex = 0;
        String merchantCategoryJson = (String) message.obj;
        List<String> categoryKeyList = new ArrayList<>();
        CategoryPage mallCategoryListDto = JSON.parseObject(merchantCategoryJson, CategoryPage.class);
        List<Category> mallCategoryListItemDtos = mallCategoryListDto.getRows();
        String[] titles = new String[mallCategoryListItemDtos.size()];
        for (Category mallCategoryListItemDto : mallCategoryListItemDtos) {
            titles[position] = mallCategoryListItemDto.getName();
            categoryKeyList.add(mallCategoryListItemDto.getKey());
            if (mallCategoryListItemDto.getKey().equals(categoryKey)) {
                switchIndex = position;
            }
            position++;
        }

        // New pages are built for each category list. The adapter works through the child fragment
        // manager, so these pages belong to this fragment.
        FragmentViewPageAdapter mFragmentViewPageAdapter =
                new FragmentViewPageAdapter(getChildFragmentManager(), createFragments(categoryKeyList), titles);

        mViewPager.setAdapter(mFragmentViewPageAdapter);
        // Passing true animates the move to the preselected tab.
        mViewPager.setCurrentItem(switchIndex, true);
    }

    /**
     * 为每个分类创建对应的商品页面
     */
    private List<Fragment> createFragments(List<String> categoryKeyList) {
        // Each page gets its own bundle holding the merchant key and one category key, passed as
        // productTypeKey, and shares this fragment's switch listener.
        List<Fragment> fragments = new ArrayList<>();
        int size = categoryKeyList.size();
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userKey);
            bundle.putString("productTypeKey", categoryKeyList.get(i));
            fragments.add(FragmentMerchantSale.newInstance(getIFragmentSwitch(), bundle));
        }

        return fragments;
    }

    @Override
    public <T> void initPage(T result) {
        // A result that is null or not a CategoryPage is dropped, and no message is posted.
        if (result != null && result instanceof CategoryPage) {
            CategoryPage mallCategoryListDto = (CategoryPage) result;
            handler.obtainMessage(18874385, JSON.toJSONString(mallCategoryListDto))
                    .sendToTarget();
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // Falls back to the generic network error text unless the error object is a String, which
        // is then shown as it is.
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (erroObj != null && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }

        handler.obtainMessage(-289, errMsg).sendToTarget();
    }
}
