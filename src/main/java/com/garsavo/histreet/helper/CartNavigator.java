/*
 * Turns taps on cart rows into page switches, and counts the product lines in the cart. Each
 * switch method reads the data a cart view carries in its tag, packs it into a Bundle and hands it
 * to the FragmentCallback with a numeric page key. The view-based methods do nothing when the view
 * or the callback is null. switchConfirmOrder also does nothing for a null or empty list. Each tag
 * must hold the type its method casts to.
 */
package com.garsavo.histreet.helper;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.cart.OfficialAccount;
import com.garsavo.histreet.cart.CartSelection;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.ui.fragments.FragmentBuyCart;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.List;

/**
 * @Description: 购物车页面导航类
 */
public class CartNavigator {


    /**
     * Receives every navigation request; while it is null, no switch method navigates.
     */
    private FragmentCallback switchListener;

    public CartNavigator(FragmentCallback iFragmentSwitchListener) {
        switchListener = iFragmentSwitchListener;
    }


    /**
     *调转到商家界面
     */
    public void switchMerchantPage(View view) {
        if (view != null && switchListener != null) {
            Bundle userBundle = new Bundle();
            // The key is read from the keyed tag stored under the view's own id, not from the
            // plain tag, so the row must have set it with setTag(id, value); a non-String value
            // there fails this cast.
            userBundle.putString("userKey", (String) view.getTag(view.getId()));
            switchListener.switchFragmentToFragmentKey(6, userBundle, true);
        }
    }


    /**
     * @Description: 跳转到产品详情页面
     */
    public void switchProductDetails(final View view){
        if (view != null && switchListener != null) {
            // Here the plain tag must be the row's CartProductItem; only its product key travels
            // to page key 1.
            CartProductItem itemProductDtoExt = (CartProductItem) view.getTag();
            Bundle productBundle = new Bundle();
            productBundle.putString("key", itemProductDtoExt.getProductKey());
            switchListener.switchFragmentToFragmentKey(1, productBundle, true);
        }
    }

    /**
     * @param : view 规格view
     * @Description: 选择产品规格信息
     */
    public void switchSelectSpec(View view) {
        if (view != null && switchListener != null) {
            CartSelection buyCartUpdateDto = (CartSelection) view.getTag();
            Bundle bundle = new Bundle();
            // The whole CartSelection goes as a JSON string, with the product key and the simple
            // name of FragmentBuyCart added alongside as separate strings.
            bundle.putString("buyCartUpdateDto", JSON.toJSONString(buyCartUpdateDto));
            bundle.putString("fragmentTag", FragmentBuyCart.class.getSimpleName());
            bundle.putString("productKey", buyCartUpdateDto.getBuyCartProductDto().getProductKey());
            switchListener.switchFragmentToFragmentKey(60, bundle, true);
        }
    }


    /**
     * @Description: 跳转到商家专享
     */
    public void switchReceiverSale(View view){
        if (view != null && switchListener != null) {
            CartMerchantGroup merchantListItemDtoExt = (CartMerchantGroup) view.getTag();
            // The tag must be a CartMerchantGroup whose merchant is set. Only the merchant's key
            // is passed, with both flags true, to page key 46, the key OrderHelper's coupon switch
            // methods also use.
            OfficialAccount merchantDto = merchantListItemDtoExt.getMerchant();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_update_key", true);
            bundle.putBoolean("is_buy_key", true);
            bundle.putString("merchant_key", merchantDto.getKey());
            switchListener.switchFragmentToFragmentKey(46, bundle, true);
        }
    }

    /**
     * @Description: 跳转到确认订单页面
     */
    public void switchConfirmOrder(List<CartMerchantGroup> selectProductList) {
        if (switchListener != null && CollectionUtils.isNotEmpty(selectProductList)) {
            Bundle bundle = new Bundle();
            // The groups are serialized as they are, so every product they hold goes to page key
            // 11, whether or not it is selected.
            bundle.putString("productListJsonKey", JSON.toJSONString(selectProductList));
            switchListener.switchFragmentToFragmentKey(11, bundle, true);
        }
    }


    /**
     * 获取购物车中的产品数量
     *
     * @param cartMerchantListItemDtoExts 商家列表数据
     */
    public int getBuyCartProductCount(List<CartMerchantGroup> cartMerchantListItemDtoExts) {
        // Counts product lines, not quantities: groups holding 3 and 2 products give 5, whatever
        // each quantity is. The list and every group's product list must be non-null; an empty
        // list gives 0.
        int buyCartProductCount = 0;
        for (CartMerchantGroup cartMerchantListItemDtoExt : cartMerchantListItemDtoExts) {
            List<CartProductItem> itemProductDtoExts = cartMerchantListItemDtoExt.getProducts();
            buyCartProductCount += itemProductDtoExts.size();
        }
        return buyCartProductCount;
    }


}
