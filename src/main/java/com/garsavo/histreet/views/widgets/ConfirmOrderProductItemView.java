/*
 * Rebuilds a vertical list of product rows for one merchant group on every bindData call. Each row
 * is inflated from a layout, filled with cover, name, price, spec and delivery tip, and may get a
 * coupon picker. Two flags set beforehand steer the build: initAdapter counts every row as
 * ordered, and vending suppresses the pickers. Each picker carries a CartSelection with the group
 * position, row index, spec key and product, so the one shared click listener can tell which
 * product was tapped.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.constant.PayTypes;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.urls.SourceSamplePair;
import com.garsavo.histreet.R;
import com.garsavo.histreet.cart.CartSelection;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

/**
 * 确认订单的商品列表: one row per product of a merchant group, each with its own coupon picker
 * (tv_buy_cart_sel_sale, tagged with a CartSelection for the confirm-order click handler). Once a
 * delivery way has been chosen (initAdapter false), products that will not be ordered with it are
 * dimmed and lose their coupon picker. Vending orders have no coupon picker.
 */
public class ConfirmOrderProductItemView extends LinearLayout {

    /**
     * Starts true; while true, every row counts as ordered whatever delivery ways its product
     * supports.
     */
    private boolean initAdapter = true;
    private boolean vending;

    public ConfirmOrderProductItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ConfirmOrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setInitAdapter(boolean initAdapter) {
        this.initAdapter = initAdapter;
    }

    public void setVending(boolean vending) {
        this.vending = vending;
    }

    public void bindData(List<CartMerchantGroup> buyCartDtos, int position, OnClickListener onClickListener,
                         boolean selfExpress, boolean isScroll) {
        // Old rows are removed first so a rebind never duplicates them; an empty group list or a
        // null product list then leaves the view empty.
        removeAllViews();
        if (CollectionUtils.isEmpty(buyCartDtos)) {
            return;
        }
        // position must be a valid index into buyCartDtos; it is used without a range check.
        List<CartProductItem> rows = buyCartDtos.get(position).getProducts();
        if (rows == null) {
            return;
        }
        Context context = getContext().getApplicationContext();
        for (int i = 0; i < rows.size(); i++) {
            CartProductItem product = rows.get(i);
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(VERTICAL);
            View productView = LayoutInflater.from(context).inflate(R.layout.item_bill_product_sub_layout, rowLayout, false);
            rowLayout.addView(productView);

            RoundImageView coverImg = (RoundImageView) productView.findViewById(R.id.img_buy_cart_product_cover);
            TextView productNameTv = (TextView) productView.findViewById(R.id.tv_buy_cart_product_name);
            TextView selfDeliveryTipTv = (TextView) productView.findViewById(R.id.tv_show_self_delivery);
            TextView productPriceTv = (TextView) productView.findViewById(R.id.tv_buy_cart_price);
            TextView specTitleTv = (TextView) productView.findViewById(R.id.tv_spec_title);
            TextView specNumberTv = (TextView) productView.findViewById(R.id.tv_buy_cart_spec_number);

            String cover = null;
            SourceSamplePair pictureBean = product.getCover();
            if (pictureBean != null) {
                cover = pictureBean.getSample();
            }
            // With isScroll true the default placeholder is set instead of loading the cover
            // image.
            if (isScroll) {
                coverImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(coverImg, cover, context);
            }

            // Boolean.TRUE.equals treats a null flag as false, so a missing value does not cause
            // an unboxing NullPointerException.
            boolean supportSelf = Boolean.TRUE.equals(product.getIsSupportLogisticsSelf());
            boolean supportExpress = Boolean.TRUE.equals(product.getIsSupportLogisticsExpress());
            // The tip shows only when exactly one delivery way is supported, self-pickup only or
            // express only. INVISIBLE rather than GONE keeps the tip's space in the row.
            if (supportSelf != supportExpress) {
                selfDeliveryTipTv.setText(supportSelf ? R.string.title_slef_delivery : R.string.title_just_express);
                selfDeliveryTipTv.setVisibility(VISIBLE);
            } else {
                selfDeliveryTipTv.setVisibility(INVISIBLE);
            }

            productNameTv.setText(ResourceUtils.getNotNullStr(product.getTitle(), ""));
            productPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,
                    AppHelper.getInstance().getPrice(product.getPrice())));
            specTitleTv.setText(ResourceUtils.getNotNullStr(product.getSpecificationTitle(), ""));
            // The quantity is appended directly after the unit label string.
            specNumberTv.setText(ResourceUtils.getString(R.string.unit_spec_number) + product.getQuantity());

            // the same rule as OrderHelper.getProducts: what the chosen delivery way will order
            boolean ordered = initAdapter
                    || (selfExpress ? supportSelf : supportExpress)
                    || PayTypes.PRODUCT_TYPE_SALE.equals(product.getProductType());
            // Rows the chosen delivery way will not order stay visible but dimmed to 40% opacity.
            // Example: with initAdapter false and selfExpress true, an express-only product whose
            // type is not PayTypes.PRODUCT_TYPE_SALE gets alpha 0.4 and no coupon picker.
            rowLayout.setAlpha(ordered ? 1f : 0.4f);

            // A coupon picker is added only to ordered rows, and never in vending mode.
            if (!vending && ordered) {
                CartSelection selection = new CartSelection();
                selection.setItemPosition(position);
                selection.setChildViewIndex(i);
                selection.setSelectSpecKey(product.getSpecificationKey());
                selection.setBuyCartProductDto(product);

                UserCouponItem selectSale = product.getSelectSale();
                TextView saleTv = new TextView(context);
                // Every row's picker gets this same id, so handlers can recognise a picker by its
                // id, but only the tag tells which product it belongs to.
                saleTv.setId(R.id.tv_buy_cart_sel_sale);
                saleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                int padding = getResources().getDimensionPixelSize(R.dimen.padding);
                saleTv.setPadding(padding, padding, padding, padding);
                saleTv.setTextColor(getResources().getColor(R.color.font_nearby_color));
                // Shows the chosen coupon's title, or the prompt string when no coupon is
                // selected.
                saleTv.setText(selectSale == null ? ResourceUtils.getString(R.string.title_use_product_sale) : selectSale.getTitle());
                saleTv.setTag(selection);
                saleTv.setOnClickListener(onClickListener);
                rowLayout.addView(saleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            addView(rowLayout);
        }
    }
}
