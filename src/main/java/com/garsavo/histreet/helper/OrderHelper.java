/*
 * Prepares checkout data from cart merchant groups and routes the checkout flow. It turns products
 * into coupon-calculation JSON, order item lists and coupon key lists. It opens the coupon,
 * address, merchant, payment and payment-result pages through the FragmentCallback, and sends
 * local broadcasts for payment results and cart updates. getProducts, getOrderProductList and
 * isShowWarn share one delivery rule and change the cart items passed in, marking
 * PRODUCT_TYPE_SALE products as supporting both delivery methods; getBillSaleRequestData does the
 * same through getProducts. Every switch method does nothing while the callback is null.
 */
package com.garsavo.histreet.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.address.list.AddressItem;
import com.talvirio.social.constant.PayTypes;
import com.talvirio.social.order.calc.CalculateRequest;
import com.talvirio.social.order.calc.ProductLine;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.order.Order;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ProductSaleKey;
import com.garsavo.histreet.cart.CartSelection;
import com.garsavo.histreet.checkout.CartOrderItem;
import com.garsavo.histreet.checkout.OrderItem;
import com.garsavo.histreet.checkout.TransportAddress;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.ui.fragments.FragmentUseProductSaleList;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 结算订单
 */
public class OrderHelper {


    /**
     * Shared by all switch methods; they check it for null before building any Bundle.
     */
    private FragmentCallback switchListener;

    public OrderHelper(FragmentCallback iFragmentSwitchListener) {
        switchListener = iFragmentSwitchListener;
    }

    /**
     * @Description: 获取选择优惠券请求数据
     */
    public String getBillSaleRequestData(List<CartMerchantGroup> allBuyCartSpecList, boolean isSelectExpress, boolean isSelectSelf, String calculationKey) {
        CalculateRequest discountCouponsQueryParam = new CalculateRequest();
        // The entry is always the receiver constant of FragmentUseProductSaleList. Each line
        // carries the product key, the specification key and the quantity as amount; the discount
        // key that getProducts sets is not copied.
        discountCouponsQueryParam.setEntry(FragmentUseProductSaleList.ENTRY_TYPE_RECEIVER);
        List<ProductLine> buyProductItems = new ArrayList<>();
        // Only products that pass getProducts' delivery rule are included, so the request depends
        // on isSelectExpress and isSelectSelf, and this call also marks those products selected.
        List<OrderItem> buyCartSpecInfoDtos = getProducts(allBuyCartSpecList, isSelectExpress, isSelectSelf);
        for (OrderItem buyCartSpecInfoDto : buyCartSpecInfoDtos) {
            ProductLine couponsItemQueryParam = new ProductLine();
            couponsItemQueryParam.setAmount(buyCartSpecInfoDto.getQuantity());
            couponsItemQueryParam.setProductKey(buyCartSpecInfoDto.getProductKey());
            couponsItemQueryParam.setSpecificationKey(buyCartSpecInfoDto.getSpecificationKey());
            buyProductItems.add(couponsItemQueryParam);
        }
        discountCouponsQueryParam.setCalculateKey(calculationKey);
        discountCouponsQueryParam.setBuyProductItems(buyProductItems);
        return JSON.toJSONString(discountCouponsQueryParam);
    }


    /**
     * @Description: 跳转到选择优惠券界面
     */
    public void switchSelectSaleFragment(String json , String saleKey) {
        if (switchListener != null) {
            Bundle bundle = new Bundle();
            // Uses the same page key 46 as switchToProductSelectSale, but sets is_buy_bill_key and
            // passes the whole-bill request JSON and the given sale key instead of one product's
            // keys.
            bundle.putBoolean("is_update_key", true);
            bundle.putBoolean("is_buy_bill_key", true);
            bundle.putString("receiverActionKey", "com.garsavo.histreet.fragmentconfirmorder.UPDATE_SALE_ACTION");
            bundle.putString("buyBillRequestJsonKey", json);
            bundle.putString("buyBillSelectSaleKey", saleKey);
            switchListener.switchFragmentToFragmentKey(46, bundle, true);
        }
    }


    /**
     * @Description: 获取是否全是优惠券购买商品列表
     */
    public boolean getIsAllSaleProduct(List<CartMerchantGroup> mCartMerchantListItemDtoExts) {
        // This starts true, so a null or empty list, or one without products, counts as all-sale.
        // Any product of type PRODUCT_TYPE_WITH_SPECS makes it false.
        boolean isAllSale = true;
        if (CollectionUtils.isNotEmpty(mCartMerchantListItemDtoExts)) {
            for (CartMerchantGroup cartMerchantListItemDtoExt : mCartMerchantListItemDtoExts) {
                if (cartMerchantListItemDtoExt != null) {
                    List<CartProductItem> productDtoExtList = cartMerchantListItemDtoExt.getProducts();
                    if (CollectionUtils.isNotEmpty(productDtoExtList)) {
                        for (CartProductItem productDtoExt : productDtoExtList) {
                            // Only PRODUCT_TYPE_WITH_SPECS clears the flag; sale products and
                            // every other type leave it true. Example: one group with a sale
                            // product and a WITH_SPECS product gives false.
                            if (productDtoExt.getProductType() == PayTypes.PRODUCT_TYPE_WITH_SPECS) {
                                isAllSale = false;
                                break;
                            }
                        }
                    }
                    // The inner break leaves only the product loop; this check stops the group
                    // loop too.
                    if (!isAllSale) {
                        break;
                    }
                }
            }
        }
        return isAllSale;
    }

    /**
     * @Description: 获取按所选配送方式需要结算的产品列表
     */
    public List<OrderItem> getProducts(List<CartMerchantGroup> allBuyCartSpecList, boolean isSelectExpress, boolean isSelectSelf) {
        // Inclusion depends only on delivery support and product type, never on the current select
        // flag. Every product that passes is marked selected, and sale products (PRODUCT_TYPE_SALE)
        // get both delivery flags set to true, so this call changes the cart items the caller holds.
        List<OrderItem> buyCartSpecInfoDtos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(allBuyCartSpecList)) {
            for (CartMerchantGroup cartMerchantListItemDtoExt : allBuyCartSpecList) {
                if (cartMerchantListItemDtoExt != null) {
                    List<CartProductItem> itemProductDtoExts = cartMerchantListItemDtoExt.getProducts();
                    if (itemProductDtoExts != null) {
                        for (CartProductItem itemProductDtoExt : itemProductDtoExts) {
                            boolean isSaleProduct = itemProductDtoExt.getProductType() == PayTypes.PRODUCT_TYPE_SALE;
                            boolean isSelect = false;
                            // Example: express chosen, self not. A non-sale product that supports
                            // only self is skipped, but a sale product is included and gets both
                            // support flags set. A product that supports both methods is included
                            // whenever at least one method is chosen.
                            if (isSelectExpress && itemProductDtoExt.getIsSupportLogisticsExpress()) {
                                itemProductDtoExt.setSelect(true);
                                isSelect = true;
                            }
                            if (isSelectSelf && itemProductDtoExt.getIsSupportLogisticsSelf()) {
                                itemProductDtoExt.setSelect(true);
                                isSelect = true;
                            }
                            if (isSaleProduct) {
                                isSelect = true;
                                itemProductDtoExt.setIsSupportLogisticsExpress(true);
                                itemProductDtoExt.setIsSupportLogisticsSelf(true);
                            }
                            if (itemProductDtoExt != null && isSelect) {
                                OrderItem buyCartSpecInfoDto = new OrderItem();
                                // A discount key is set only when the product has a selected
                                // coupon.
                                UserCouponItem couponsUserListItemViewDto = itemProductDtoExt.getSelectSale();
                                if (couponsUserListItemViewDto != null) {
                                    buyCartSpecInfoDto.setDiscountKey(couponsUserListItemViewDto.getKey());
                                }
                                buyCartSpecInfoDto.setProductKey(itemProductDtoExt.getProductKey());
                                buyCartSpecInfoDto.setSpecificationKey(itemProductDtoExt.getSpecificationKey());
                                buyCartSpecInfoDto.setQuantity(itemProductDtoExt.getQuantity());
                                buyCartSpecInfoDtos.add(buyCartSpecInfoDto);
                            }
                        }
                    }
                }
            }
        }
        return buyCartSpecInfoDtos;
    }

    /**
     * @Description: 获取选中商品的选择的优惠券信息
     */
    public ArrayList<ProductSaleKey> getProductSelectSaleKey(List<CartMerchantGroup> cartMerchantListItemDtoExts) {
        // Collects coupon keys from every product, selected or not. Products with no coupon, or
        // with a key that ResourceUtils.isNotNullStr rejects, add nothing, so the list can be
        // shorter than the product count. It is an ArrayList because switchToProductSelectSale
        // stores it with putParcelableArrayList.
        ArrayList<ProductSaleKey> strings = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cartMerchantListItemDtoExts)) {
            for (CartMerchantGroup cartMerchantListItemDtoExt : cartMerchantListItemDtoExts) {
                if (cartMerchantListItemDtoExt != null) {
                    List<CartProductItem> productDtoExts = cartMerchantListItemDtoExt.getProducts();
                    if (CollectionUtils.isNotEmpty(productDtoExts)) {
                        for (CartProductItem productDtoExt : productDtoExts) {
                            if (productDtoExt != null) {
                                UserCouponItem couponsUserListItemViewDto = productDtoExt.getSelectSale();
                                if (couponsUserListItemViewDto != null) {
                                    String couponsKey = couponsUserListItemViewDto.getKey();
                                    if (ResourceUtils.isNotNullStr(couponsKey)) {
                                        // Each entry ties the coupon key to one product and
                                        // specification pair.
                                        ProductSaleKey productSaleDto = new ProductSaleKey(couponsKey, productDtoExt.getProductKey(), productDtoExt.getSpecificationKey());
                                        strings.add(productSaleDto);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return strings;
    }


    /**
     * @Description: 组装选中的产品
     */
    public List<CartMerchantGroup> getSelectProductList(List<CartMerchantGroup> merchantListItemDtoExts) {
        List<CartMerchantGroup> selectProductList = new ArrayList<>();
        // Builds new groups that hold only the selected products. The product objects are shared
        // with the input, not copied, and a group with no selected product is dropped. Example:
        // group A with one selected and one unselected product, plus group B with none selected,
        // gives one group A with one product. The list and each product list must be non-null.
        for (CartMerchantGroup merchantListItemDtoExt : merchantListItemDtoExts) {
            CartMerchantGroup selectProduct = new CartMerchantGroup();
            List<CartProductItem> selectProducts = new ArrayList<>();
            List<CartProductItem> products = merchantListItemDtoExt.getProducts();
            for (CartProductItem product : products) {
                if (product.isSelect()) {
                    selectProducts.add(product);
                }
            }
            if (CollectionUtils.isNotEmpty(selectProducts)) {
                selectProduct.setMerchant(merchantListItemDtoExt.getMerchant());
                selectProduct.setProducts(selectProducts);
                selectProductList.add(selectProduct);
            }
        }
        return selectProductList;
    }


    /**
     * @Description: 获取选中的产品列表
     */
    public List<CartOrderItem> getOrderProductList(List<CartMerchantGroup> selectProductList, boolean isSelectExpress, boolean isSelectSelf) {
        List<CartOrderItem> productDtos = new ArrayList<>();
        for (CartMerchantGroup itemDtoExt : selectProductList) {
            List<CartProductItem> productDtoExts = itemDtoExt.getProducts();
            for (CartProductItem productDtoExt : productDtoExts) {
                // Applies the same inclusion rule and the same flag changes as getProducts, but
                // builds CartOrderItem entries that also carry the cart key. The list, each
                // group's product list and each item must be non-null here.
                boolean isSaleProduct = productDtoExt.getProductType() == PayTypes.PRODUCT_TYPE_SALE;
                boolean isSelect = false;
                if (isSelectExpress && productDtoExt.getIsSupportLogisticsExpress()) {
                    productDtoExt.setSelect(true);
                    isSelect = true;
                }
                if (isSelectSelf && productDtoExt.getIsSupportLogisticsSelf()) {
                    productDtoExt.setSelect(true);
                    isSelect = true;
                }

                if (isSaleProduct) {
                    isSelect = true;
                    productDtoExt.setIsSupportLogisticsExpress(true);
                    productDtoExt.setIsSupportLogisticsSelf(true);
                }

                if (isSelect) {
                    CartOrderItem orderProductDto = new CartOrderItem();
                    orderProductDto.setCartKey(productDtoExt.getCartKey());
                    orderProductDto.setProductKey(productDtoExt.getProductKey());
                    orderProductDto.setSpecificationKey(productDtoExt.getSpecificationKey());
                    orderProductDto.setQuantity(productDtoExt.getQuantity());
                    UserCouponItem couponsUserListItemViewDto = productDtoExt.getSelectSale();
                    if (couponsUserListItemViewDto != null) {
                        orderProductDto.setDiscountKey(couponsUserListItemViewDto.getKey());
                    }
                    productDtos.add(orderProductDto);
                }
            }
        }
        return productDtos;
    }


    /**
     * @param : selfAddressList
     * @Description: 获取自提地址
     */
    public String getSelfAddress(List<TransportAddress> selfAddressList) {
        String selfExpress = "";
        // Only the first address's text is used; a null or empty list gives an empty string.
        if (CollectionUtils.isNotEmpty(selfAddressList)) {
            selfExpress = selfAddressList.get(0).getAddress();
        }
        return selfExpress;
    }

    /**
     * @Description: 获取优惠劵 优惠券记录表KEY
     */
    public String getCurrencySale(View mSelectSaleTv) {
        String currencySaleKey = null;
        // The view must be non-null, and its tag, when set, must be a UserCouponItem; with no tag
        // the result is null.
        if (mSelectSaleTv.getTag() != null) {
            UserCouponItem couponsUserListItemViewDto = (UserCouponItem) mSelectSaleTv.getTag();
            currencySaleKey = couponsUserListItemViewDto.getKey();
        }
        return currencySaleKey;
    }


    /**
     * @Description: 跳转到支付列表界面
     */
    public void switchPayListFragment(String orderJson, String bountyPrice, int paySource) {
        // Navigates to page key 63 only when orderJson passes ResourceUtils.isNotNullStr.
        // bountyPrice and paySource pass through unchanged, and isSendReceiver is always true.
        if (ResourceUtils.isNotNullStr(orderJson) && switchListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderJson);
            bundle.putBoolean("isSendReceiver", true);
            bundle.putString("bountyPrice", bountyPrice);
            bundle.putInt("paySourceKey", paySource);
            switchListener.switchFragmentToFragmentKey(63,bundle , true);
        }
    }

    /**
     * @Description: 发送支付结果 接受者
     */
    public void sendPayResultReceiver(String billKey,boolean isPaySuccess) {
        Intent payResultIntent = new Intent("com.garsavo.histreet.PAY_RESULT_ACTION");
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get it. payChannelKey 3 matches the value switchPayStateFragment passes.
        payResultIntent.putExtra("payChannelKey", 3);
        payResultIntent.putExtra("payStateKey", isPaySuccess);
        payResultIntent.putExtra("orderKey", billKey);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(payResultIntent);
    }


    /**
     * @Description: 发送购物车更新广播
     */
    public void sendUpdateBuyCartAction() {
        Intent updateActionIntent = new Intent();
        // The intent carries only the action, no extras.
        updateActionIntent.setAction("com.garsavo.histreet.buycart.UPDATE_BUY_CART_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateActionIntent);
    }

    /**
     * @Description: 跳转到商家界面
     */
    public void switchMerchantPage(View view) {
        if (switchListener != null && view != null) {
            Bundle userBundle = new Bundle();
            // Same as CartNavigator.switchMerchantPage: the key comes from the tag stored under
            // the view's id and goes to page key 6.
            userBundle.putString("userKey", (String) view.getTag(view.getId()));
            switchListener.switchFragmentToFragmentKey(6, userBundle, true);
        }
    }

    /**
     * @Description: 跳转到选择商品优惠券
     */
    public void switchToProductSelectSale(View v, List<CartMerchantGroup> cartMerchantListItemDtoExts, String calculationKey) {
        if (v != null && switchListener != null) {
            // Gathers coupon keys from the whole cart, not just this product, and sends them as a
            // Parcelable list alongside this product's keys, quantity and the given calculation
            // key.
            ArrayList<ProductSaleKey> saleKeyList = getProductSelectSaleKey(cartMerchantListItemDtoExts);
            // The tag must be a CartSelection holding a product; its item and child positions are
            // passed on as itemPosition and childPosition.
            CartSelection buyCartUpdateDto = (CartSelection) v.getTag();
            CartProductItem productDtoExt = buyCartUpdateDto.getBuyCartProductDto();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("productSelectSaleJsonKey", saleKeyList);
            bundle.putString("receiverActionKey", "com.garsavo.histreet.fragmentconfirmorder.UPDATE_SALE_ACTION");
            bundle.putBoolean("is_update_key", true);
            bundle.putString("product_spec_key", productDtoExt.getSpecificationKey());
            bundle.putString("product_key", productDtoExt.getProductKey());
            bundle.putString("calculate_key", calculationKey);
            bundle.putInt("product_amount_key", productDtoExt.getQuantity());
            bundle.putInt("itemPosition", buyCartUpdateDto.getItemPosition());
            bundle.putInt("childPosition", buyCartUpdateDto.getChildViewIndex());
            switchListener.switchFragmentToFragmentKey(46, bundle, true);
        }
    }

    /**
     * @Description: 跳转到地址选择界面
     */
    public void switchSelectAddressList(View mAddressValueTv) {
        if (mAddressValueTv != null && switchListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAddressData", true);
            // selectAddressKey is added only when the tag is set, and the tag must then be an
            // AddressItem; otherwise page key 53 gets only isAddressData.
            if (mAddressValueTv.getTag() != null) {
                bundle.putString("selectAddressKey", ((AddressItem) mAddressValueTv.getTag()).getKey());
            }
            switchListener.switchFragmentToFragmentKey(53, bundle, true);
        }
    }

    /**
     * @Description: 跳转到支付结果界面
     */
    public void switchPayStateFragment(Order billDetailDto) {
        if (switchListener != null && billDetailDto != null) {
            Bundle bundle = new Bundle();
            // The order goes as fastjson JSON; payChannelKey 3 is the same value
            // sendPayResultReceiver broadcasts.
            bundle.putString("payResultData", JSON.toJSONString(billDetailDto));
            bundle.putInt("payChannelKey", 3);
            switchListener.switchFragmentToFragmentKey(64, bundle, true);
        }
    }


    /**
     * @param : isSelectSelf 是否选择自提
     * @return: boolean
     * @Description: 查询是否弹出提示购买商品不支持物流方式
     */
    public boolean isShowWarn(boolean isSelectSelf, boolean isSelectExpress, List<CartMerchantGroup> cartMerchantListItemDtoExts) {
        // Returns true at the first product that lacks support for a chosen delivery method. Sale
        // products are first set to support both methods, so they never cause a warning. Example:
        // express chosen, a non-sale product that supports only self gives true. With neither
        // method chosen the result is false. Scanning, and with it the flag changes, stops at the
        // first warning. Both lists must be non-null.
        boolean isShowWarn = false;
        for (CartMerchantGroup cartMerchantListItemDtoExt : cartMerchantListItemDtoExts) {
            List<CartProductItem> products = cartMerchantListItemDtoExt.getProducts();
            for (CartProductItem productDtoExt : products) {
                boolean isSale = productDtoExt.getProductType() == PayTypes.PRODUCT_TYPE_SALE;
                if(isSale){
                    productDtoExt.setIsSupportLogisticsSelf(true);
                    productDtoExt.setIsSupportLogisticsExpress(true);
                }
                // With isSelectExpress true, this is true exactly when the product lacks express
                // support. The break leaves only the product loop; the check after it ends the
                // group loop.
                if (isSelectExpress && productDtoExt.getIsSupportLogisticsExpress() != isSelectExpress) {
                    isShowWarn = true;
                    break;
                }

                if (isSelectSelf && productDtoExt.getIsSupportLogisticsSelf() != isSelectSelf) {
                    isShowWarn = true;
                    break;
                }
            }
            if (isShowWarn) {
                break;
            }
        }
        return isShowWarn;
    }
}
