/*
 * Builds one vertical row per product of the merchant group at the given position, and keeps each
 * row's checkbox, quantity and selection state in step with the shared cart list. bindData
 * inflates the rows and records each row's checkbox, its selection state by product key and its
 * quantity view by specification key. Plus, minus and checkbox clicks go through
 * itemClickListener, which edits the shown text, writes the same change into the CartMerchantGroup
 * list and then reports it through UpdateListener. The merchant checkbox passed to bindData is
 * recomputed from the product states after each toggle, and setAllSelectOrUnselect drives the
 * opposite direction.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.social.cart.spec.CartItemSpec;
import com.talvirio.social.urls.SourceSamplePair;
import com.garsavo.histreet.R;
import com.garsavo.histreet.cart.CartSelection;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车商品列表item视图
 */
public class BuyCartItemView extends LinearLayout {

    /**
     * Checkboxes of the bound rows in row order; isAllSelected compares their count with the
     * selection map.
     */
    private List<CheckBox> selectCheckBoxes;
    /**
     * Cart list shared with the caller; only the entry at itemPosition is read or written here.
     */
    private List<CartMerchantGroup> buyCartDtos;
    /**
     * Selection per product key; rows that share a product key share one entry, which leaves the
     * map smaller than selectCheckBoxes.
     */
    private Map<String, Boolean> selectStates;
    /**
     * Quantity view of each row keyed by specification key; changeBuyNumber reads the current
     * count from the view's text.
     */
    private Map<String, TopLineTextView> buyNumberViews;
    /**
     * Checkbox for the whole merchant group, owned by the caller; it is set from isAllSelected
     * after each product toggle.
     */
    private CheckBox merchantCheckBox;
    private int itemPosition;
    private UpdateListener updateListener;

    public BuyCartItemView(Context context) {
        super(context);
        initView();
    }

    public BuyCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BuyCartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Called from every constructor so the collections exist before bindData or any click arrives.
     */
    private void initView() {
        setOrientation(VERTICAL);
        selectCheckBoxes = new ArrayList<>();
        selectStates = new HashMap<>();
        buyNumberViews = new HashMap<>();
    }

    public void setIUpdateListener(UpdateListener iUpdateListener) {
        this.updateListener = iUpdateListener;
    }

    /**
     * Rebinds this view to the group at position: old rows, checkboxes, states and quantity views
     * are dropped first, so a recycled view carries nothing over. When the list is non-empty,
     * position must be valid in it. isScroll sets the placeholder instead of loading covers.
     * onClickListener receives clicks on a whole row and on its specification text, whose tag is a
     * CartSelection for that row.
     */
    public void bindData(List<CartMerchantGroup> buyCartDtos, int position, OnClickListener onClickListener, CheckBox merchantCb, boolean isScroll) {
        removeAllViews();

        this.buyCartDtos = buyCartDtos;
        this.itemPosition = position;
        selectCheckBoxes.clear();
        selectStates.clear();
        buyNumberViews.clear();
        this.merchantCheckBox = merchantCb;

        if (CollectionUtils.isNotEmpty(buyCartDtos)) {
            CartMerchantGroup buyCartDto = buyCartDtos.get(position);

            List<CartProductItem> rows = buyCartDto.getProducts();

            int size = rows.size();
            int lastIndex = size - 1;

            for (int i = 0; i < size; i++) {
                CartProductItem productListItemDtoExt = rows.get(i);
                // Inflated without a parent and then added here, so each product becomes a direct
                // child and getChildAt(i) in updateItemView finds row i.
                View buyCartItemView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.item_buy_cart_layout, null, false);
                addView(buyCartItemView);

                RoundImageView coverImg = (RoundImageView) buyCartItemView.findViewById(R.id.img_buy_cart_product_cover);
                CheckBox selProductCb = (CheckBox) buyCartItemView.findViewById(R.id.cb_sel_product);
                TextView productNameTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_product_name);
                TextView selfDeliveryTipTv = (TextView) buyCartItemView.findViewById(R.id.tv_show_self_delivery);

                TextView productSelectSpecTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_sel_spec);

                TextView productPriceTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_price);

                SymbolTextView addBuyNumberTv = (SymbolTextView) buyCartItemView.findViewById(R.id.tv_add_buy_number);

                TopLineTextView buyNumberTv = (TopLineTextView) buyCartItemView.findViewById(R.id.tv_buy_number_value);



                SymbolTextView reduceBuyNumberTv = (SymbolTextView) buyCartItemView.findViewById(R.id.tv_reduce_buy_number);


                TextView bottomSplitLineTv = (TextView) buyCartItemView.findViewById(R.id.tv_split_line_bottom);

                // The checkbox holds the product as its default tag and the row index under its
                // own id; onProductCheckChanged reads both.
                selProductCb.setTag(productListItemDtoExt);
                selProductCb.setTag(R.id.cb_sel_product, i);
                selectCheckBoxes.add(selProductCb);
                selProductCb.setChecked(productListItemDtoExt.isSelect());
                selectStates.put(productListItemDtoExt.getProductKey(), productListItemDtoExt.isSelect());

                String cover = null;
                SourceSamplePair pictureBean = productListItemDtoExt.getCover();
                if (pictureBean != null) {
                    cover = pictureBean.getSample();
                }
                // While the list scrolls only the placeholder is set, so rows passing by start no
                // image load.
                if (isScroll) {
                    coverImg.setImageResource(R.drawable.img_default);
                } else {
                    loadCoverImage(coverImg, cover);
                }

                boolean isShowSelfBuy = productListItemDtoExt.getIsSupportLogisticsSelf();
                boolean isShowExpressBuy = productListItemDtoExt.getIsSupportLogisticsExpress();

                // The tip shows only when one delivery mode is missing: self-only shows the
                // self-delivery text, any other case the express-only text. The express flag is
                // then set to the opposite of the self flag; e.g. self true and express false
                // keeps express false, while both false sets express to true.
                if (!isShowExpressBuy || !isShowSelfBuy) {
                    selfDeliveryTipTv.setText(isShowSelfBuy ? R.string.title_slef_delivery : R.string.title_just_express);
                    selfDeliveryTipTv.setVisibility(VISIBLE);
                    productListItemDtoExt.setIsSupportLogisticsExpress(!isShowSelfBuy);
                } else {
                    selfDeliveryTipTv.setVisibility(INVISIBLE);
                }


                String specPrice = productListItemDtoExt.getPrice();
                String specName = productListItemDtoExt.getSpecificationTitle();
                productPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,
                        AppHelper.getInstance().getPrice(specPrice)));
                productNameTv.setText(ResourceUtils.getNotNullStr(productListItemDtoExt.getTitle(), ""));


                // Describes this row for the specification click handler, which can pass it back
                // to updateItemView.
                CartSelection buyCartUpdateDto = new CartSelection();
                buyCartUpdateDto.setItemPosition(position);
                buyCartUpdateDto.setChildViewIndex(i);
                buyCartUpdateDto.setSelectSpecKey(productListItemDtoExt.getSpecificationKey());
                buyCartUpdateDto.setBuyCartProductDto(productListItemDtoExt);

                productSelectSpecTv.setText(specName);
                productSelectSpecTv.setTag(buyCartUpdateDto);
                productSelectSpecTv.setOnClickListener(onClickListener);

                boolean isShowBottomSplitLine = false;

                if (lastIndex == i) {
                    isShowBottomSplitLine = true;
                }

                // The split line is hidden under the last row and shown under every other one;
                // e.g. with three products, rows 0 and 1 show it.
                bottomSplitLineTv.setVisibility(isShowBottomSplitLine ? GONE : VISIBLE);

                buyNumberTv.setTag(productListItemDtoExt);
                // Row index stored under the view's own id; changeBuyNumber uses it to find the
                // product in buyCartDtos.
                buyNumberTv.setTag(R.id.tv_buy_number_value, i);
                buyNumberTv.setText(String.valueOf(productListItemDtoExt.getQuantity()));

                buyNumberViews.put(productListItemDtoExt.getSpecificationKey(), buyNumberTv);

                // Both buttons carry the specification key, which is how itemClickListener finds
                // the matching quantity view; two rows with the same key leave only the later view
                // in buyNumberViews.
                reduceBuyNumberTv.setTag(productListItemDtoExt.getSpecificationKey());
                addBuyNumberTv.setTag(productListItemDtoExt.getSpecificationKey());

                addBuyNumberTv.setOnClickListener(itemClickListener);
                reduceBuyNumberTv.setOnClickListener(itemClickListener);

                buyCartItemView.setTag(productListItemDtoExt);
                buyCartItemView.setOnClickListener(onClickListener);

                selProductCb.setOnClickListener(itemClickListener);
            }
        }
    }

    /**
     * Dispatches by view id: minus and plus pass their specification-key tag to changeBuyNumber,
     * and the checkbox goes to onProductCheckChanged.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_reduce_buy_number:
                    changeBuyNumber(false, (String) v.getTag());
                    break;
                case R.id.tv_add_buy_number:
                    changeBuyNumber(true, (String) v.getTag());
                    break;
                case R.id.cb_sel_product:
                    onProductCheckChanged((CheckBox) v);
                    break;
            }
        }
    };

    /**
     * Steps the quantity by one without going below 1, then updates the view and the model and
     * reports the new count. The shown text must parse as an int, and specKey must be in
     * buyNumberViews. Example: text "1" with minus gives 0, which is clamped back to 1, and the
     * update is still sent with quantity 1.
     */
    private void changeBuyNumber(boolean isAdd, String specKey) {
        int selectNum = Integer.parseInt(buyNumberViews.get(specKey).getText().toString());
        Integer limitSale = null;
        if (null != null) {
            int limit = limitSale;
            if (limit > 0) {
                if (isAdd && selectNum >= limit) {
                    showToast(R.string.tip_product_limit_number);
                    return;
                }
            }
        }

        if (isAdd) {
            selectNum++;
        } else {
            selectNum--;
        }

        if (selectNum < 1) {
            selectNum = 1;
        }
        buyNumberViews.get(specKey).setText(String.valueOf(selectNum));

        // The row index stored by bindData, not any map order, picks the product to update.
        int index = (int) buyNumberViews.get(specKey).getTag(R.id.tv_buy_number_value);


        buyCartDtos.get(itemPosition).getProducts().get(index).setQuantity(selectNum);

        if (updateListener != null) {
            CartProductItem ext = buyCartDtos.get(itemPosition).getProducts().get(index);

            // Request built from the edited product's cart key and specification key plus the new
            // quantity, sent under code 4660.
            CartItemSpec updateCartParam = new CartItemSpec();
            updateCartParam.setCartKey(ext.getCartKey());
            updateCartParam.setQuantity(selectNum);
            updateCartParam.setSpecificationKey(ext.getSpecificationKey());

            // 调整商品数量
            updateListener.doUpdateProduct(4660, updateCartParam);
        }
    }

    /**
     * No toast is shown when ClickUtils reports the same resource as a repeated action or when
     * there is no context; a missing string resource is only logged.
     */
    private void showToast(int resId) {
        boolean isRepeatedly = ClickUtils.getInstance().isRepeatedlyAction(resId);
        if (getContext() == null || isRepeatedly) return;

        try {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the click has toggled the box, so isChecked is the new state. That state goes to
     * the tagged product, the selection map, the merchant checkbox and the product at the stored
     * row index, and is then reported with code 4661 and no parameter.
     */
    private void onProductCheckChanged(CheckBox view) {
        CartProductItem product = (CartProductItem) view.getTag();
        boolean isChecked = view.isChecked();
        product.setSelect(isChecked);

        view.setTag(product);

        updateProductSelect(product, isChecked);

        int index = (int) view.getTag(R.id.cb_sel_product);

        buyCartDtos.get(itemPosition).getProducts().get(index).setSelect(isChecked);

        if (updateListener != null) {
            // 选择商品
            updateListener.doUpdateProduct(4661, null);
        }
    }

    /**
     * Recomputes the merchant checkbox from all row states after one of them changes.
     */
    private void updateProductSelect(CartProductItem product, boolean isChecked) {
        String productKey = product.getProductKey();
        putSelectState(productKey, isChecked);
        merchantCheckBox.setChecked(isAllSelected());
    }

    /**
     * Replaces any earlier entry for the key.
     */
    private void putSelectState(String productKey, boolean isCheck) {
        if (selectStates.containsKey(productKey)) {
            selectStates.remove(productKey);
        }
        selectStates.put(productKey, isCheck);
    }

    /**
     * True only when the map is non-empty, has as many entries as there are checkboxes and holds
     * no false value. Example: three rows with two distinct product keys give sizes 3 and 2, so
     * the result is false even when every box is checked.
     */
    private boolean isAllSelected() {
        boolean isAllSelect = true;
        int size = selectCheckBoxes.size();
        int mapSize = selectStates.size();

        if (mapSize == 0 || size != mapSize) {
            isAllSelect = false;
        }

        for (Map.Entry<String, Boolean> stringBooleanEntry : selectStates.entrySet()) {
            if (!stringBooleanEntry.getValue()) {
                isAllSelect = false;
                break;
            }
        }
        return isAllSelect;
    }

    /**
     * Refreshes one row from an edited CartSelection. The row is found by its child index, and its
     * quantity, specification title and price come from the CartSelection's product. The quantity
     * is also copied into buyCartDtos at that index. The price here is written with the
     * sale_price_unit resource and the raw price string.
     */
    public void updateItemView(CartSelection buyCartUpdateDto) {
        CartProductItem productDto = buyCartUpdateDto.getBuyCartProductDto();

        View childView = getChildAt(buyCartUpdateDto.getChildViewIndex());
        TextView productSelectSpecTv = (TextView) childView.findViewById(R.id.tv_buy_cart_sel_spec);

        TextView productPriceTv = (TextView) childView.findViewById(R.id.tv_buy_cart_price);


        int number = productDto.getQuantity();

        ((TextView) childView.findViewById(R.id.tv_buy_number_value)).setText(String.valueOf(number));


        String name = productDto.getSpecificationTitle();
        String price = productDto.getPrice();


        productSelectSpecTv.setText(ResourceUtils.getNotNullStr(name, ""));

        productPriceTv.setText(ResourceUtils.appendStringToResId(R.string.sale_price_unit, price));

        // Stores the new CartSelection so the next specification click passes back the updated
        // row.
        productSelectSpecTv.setTag(buyCartUpdateDto);

        buyCartDtos.get(itemPosition).getProducts().get(buyCartUpdateDto.getChildViewIndex()).setQuantity(number);
    }

    /**
     * Sets every row checkbox, the selection map, the group's select flag and each product's
     * select flag to one value. Neither the merchant checkbox nor the listener is touched, so the
     * caller keeps those in step.
     */
    public void setAllSelectOrUnselect(boolean isAllSelect) {
        List<CheckBox> newCheckBox = new ArrayList<>();

        // Cleared and refilled from the checkbox tags, so the map ends with one entry per distinct
        // product key.
        selectStates.clear();

        for (CheckBox checkBox : selectCheckBoxes) {

            CartProductItem product = (CartProductItem) checkBox.getTag();
            checkBox.setChecked(isAllSelect);
            newCheckBox.add(checkBox);
            putSelectState(product.getProductKey(), isAllSelect);
        }

        // Rebuilt with the same checkboxes in the same order.
        selectCheckBoxes.clear();
        selectCheckBoxes.addAll(newCheckBox);

        buyCartDtos.get(itemPosition).setSelect(isAllSelect);

        List<CartProductItem> buyCartProductDtos = buyCartDtos.get(itemPosition).getProducts();
        int size = buyCartProductDtos.size();

        for (int i = 0; i < size; i++) {
            buyCartProductDtos.get(i).setSelect(isAllSelect);
        }


    }


    /**
     * Receives each change as a code plus a payload: 4660 with a CartItemSpec for quantity
     * changes, and 4661 with null for selection changes.
     */
    public interface UpdateListener {

        <T> void doUpdateProduct(int what, T param);
    }

    /**
     * Returns the live list, so changes made through it affect isAllSelected.
     */
    public List<CheckBox> getCheckBoxes() {
        return selectCheckBoxes;
    }

    private void loadCoverImage(ImageView imageView, String imgUrl) {
        ImageLoadUtils.loadImage(imageView, imgUrl, imageView.getContext().getApplicationContext());
    }
}
