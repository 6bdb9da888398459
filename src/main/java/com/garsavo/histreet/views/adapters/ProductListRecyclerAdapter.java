/*
 * Feeds a RecyclerView with one flat list of product items, choosing per row between a sale card,
 * a nearby-mall row, a no-data placeholder and an optional footer. Data enters through the init,
 * append and single-add methods, which replace or grow the single backing list and then refresh
 * the whole view. getItemViewType takes a row's type from the item itself, except that the footer
 * is forced into the last position; onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. footerView, itemListener and scroll belong to the base adapter and
 * are only read here.
 */
package com.garsavo.histreet.views.adapters;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.goods.Mall;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductListRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list for every row except the footer; it starts empty and is never reassigned, only
     * cleared and refilled.
     */
    private List<ProductListItemDto> productListItems = new ArrayList<>();

    /**
     * Clearing first makes this a full replacement, and the list is cast without element checks,
     * so callers must pass ProductListItemDto elements. With null or empty input the list ends up
     * holding exactly one item, whose view type 6 selects the no-data layout.
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        productListItems.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            productListItems.addAll((Collection<? extends ProductListItemDto>) listData);
        } else {
            // placeholder item shown as the "no data" view
            ProductListItemDto productListItemDtoExt = new ProductListItemDto();
            productListItemDtoExt.setViewType(6);
            productListItems.add(productListItemDtoExt);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and causes no refresh; otherwise the item goes to the end of the
     * list, just ahead of any footer row.
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (indexObject != null) {
            productListItems.add((ProductListItemDto) indexObject);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike init, a null or empty batch leaves both the current items and the display untouched.
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isNotEmpty(appendListData)) {
            productListItems.addAll((Collection<? extends ProductListItemDto>) appendListData);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying the view, so rows already on screen are not refreshed by
     * this call.
     */
    @Override
    public void recycle() {
        productListItems.clear();
    }

    /**
     * The footer takes the slot after the last item because getItemCount adds getFooterCount; with
     * 3 items and one footer row, position 3 returns 274.
     */
    @Override
    public int getItemViewType(int position) {
        boolean isFooterView = footerView != null && position == getItemCount() - 1;
        if (isFooterView) {
            return 274;
        }
        // An item's own view type wins, and only items whose type is null fall back to the base
        // adapter's choice.
        if (productListItems != null) {
            Integer viewType = productListItems.get(position).getViewType();
            if (viewType != null) return viewType;
        }
        return getBaseItemViewType(position);

    }

    /**
     * Returns the live list rather than a copy, so callers that change it alter what the adapter
     * shows without triggering a refresh.
     */
    public List<ProductListItemDto> getProductListItemDtos() {
        return productListItems;
    }

    /**
     * Each inflated holder is also stored as its view's tag, so code that holds only the view can
     * recover the holder. The footer type wraps the base adapter's single footerView instead of
     * inflating a layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 5:
                View nearbyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_sale_index_layout, parent, false);
                SaleIndexNearbyViewHolder saleIndexNearbyViewHolder = new SaleIndexNearbyViewHolder(nearbyItemView);
                nearbyItemView.setTag(saleIndexNearbyViewHolder);
                viewHolder = saleIndexNearbyViewHolder;
                break;
            case 6:
                View notDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_data_layout, parent, false);
                NotDataViewHodler notDataViewHodler = new NotDataViewHodler(notDataView);
                notDataView.setTag(notDataViewHodler);
                viewHolder = notDataViewHodler;
                break;
            case 274:
                viewHolder = new FooterViewHodler(footerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_layout, parent, false);
                SaleIndexViewHolder saleIndexViewHolder = new SaleIndexViewHolder(itemView);
                // Sale cards in this list set the price text to 16 scaled pixels, overriding
                // whatever size the layout declares.
                saleIndexViewHolder.mSalePriceTv.setTextSize(16);
                itemView.setTag(saleIndexViewHolder);
                viewHolder = saleIndexViewHolder;
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's own view type, which keeps it in step with onCreateViewHolder.
     * Placeholder and footer rows carry no item data and are left exactly as created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 5:
                SaleIndexNearbyViewHolder saleIndexNearbyViewHolder = (SaleIndexNearbyViewHolder) holder;
                setItemClickListener(saleIndexNearbyViewHolder, position);
                bindNearbyItem(saleIndexNearbyViewHolder, productListItems.get(position));
                break;
            case 6:
            case 274:
                break;
            default:
                SaleIndexViewHolder saleIndexViewHolder = (SaleIndexViewHolder) holder;
                setItemClickListener(saleIndexViewHolder, position);
                // The base adapter's scroll flag decides, inside bindSaleItem, whether the cover
                // image is loaded or the default drawable is shown.
                bindSaleItem(saleIndexViewHolder, productListItems.get(position), scroll);
                break;
        }

    }

    /**
     * Shows the nearby title only for items flagged as a nearby mall, and writes the name of the
     * first mall. The name is cleared before the check, so a reused holder never keeps an earlier
     * row's mall when the list is empty or its first entry is null.
     */
    private void bindNearbyItem(SaleIndexNearbyViewHolder saleIndexNearbyViewHolder, ProductListItemDto productListItemDto) {
        boolean isNearbyMall = productListItemDto.isNearbyMall();
        saleIndexNearbyViewHolder.mNearbyTitleTv.setVisibility(isNearbyMall ? View.VISIBLE : View.GONE);
        List<Mall> mallDtos = productListItemDto.getMalls();
        saleIndexNearbyViewHolder.mNearbyMallName.setText(null);
        if (CollectionUtils.isNotEmpty(mallDtos)) {
            Mall productMallDto = mallDtos.get(0);
            if (productMallDto != null) {
                saleIndexNearbyViewHolder.mNearbyMallName.setText(productMallDto.getName());
            }
        }
    }

    /**
     * Free items show the free label in place of a price and have their original price hidden.
     * Priced items format both prices with the sale_price_unit string and substitute 0 for a blank
     * value, so a non-free item with a null price shows that string formatted with "0".
     */
    private void bindSaleItem(SaleIndexViewHolder saleIndexViewHolder, ProductListItemDto productListItemDto, boolean scroll) {
        boolean isFree = productListItemDto.getIsFree();
        String price;
        if (isFree) {
            price = ResourceUtils.getString(R.string.tip_free);
        } else {
            price = productListItemDto.getPrice();
        }
        if (!isFree) {
            price = saleIndexViewHolder.mSaleOriginalPriceTv.getContext().getString(R.string.sale_price_unit, ResourceUtils.isNullStr(price) ? String.valueOf(0) : AppHelper.getInstance().getPrice(price));
        }
        saleIndexViewHolder.mSalePriceTv.setText(price);
        // Blank titles and subtitles are set to null so a reused card does not keep the previous
        // item's text.
        String title = productListItemDto.getTitle();
        if (!ResourceUtils.isNullStr(title)) {
            saleIndexViewHolder.mSaleTitleTv.setText(title);
        } else {
            saleIndexViewHolder.mSaleTitleTv.setText(null);
        }
        String subTitle = productListItemDto.getIntroduce();
        if (!ResourceUtils.isNullStr(subTitle)) {
            saleIndexViewHolder.mSaleSubTitleTv.setText(subTitle);
        } else {
            saleIndexViewHolder.mSaleSubTitleTv.setText(null);
        }
        // The URL is stored under its own tag key before the check. A null URL fails the tag test
        // and gets the default image. A non-null URL loads through ImageLoadUtils unless scroll is
        // set, in which case the default drawable is shown.
        String url = productListItemDto.getCoverSampleUrl();
        saleIndexViewHolder.mSaleCoverImg.setTag(R.id.id_glide_pic, url);
        if (saleIndexViewHolder.mSaleCoverImg.getTag(R.id.id_glide_pic) != null && url.equals(saleIndexViewHolder.mSaleCoverImg.getTag(R.id.id_glide_pic))) {
            if (scroll) {
                saleIndexViewHolder.mSaleCoverImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(saleIndexViewHolder.mSaleCoverImg, productListItemDto.getCoverSampleUrl(), saleIndexViewHolder.mSaleCoverImg.getContext().getApplicationContext());
            }
        } else {
            saleIndexViewHolder.mSaleCoverImg.setImageResource(R.drawable.img_default);
        }
        // Free items skip this text update, and the visibility step below hides the original-price
        // view for them.
        if (!productListItemDto.getIsFree()) {
            String originalPrice = AppHelper.getInstance().getPrice(productListItemDto.getOriginalPrice());
            String saleOriginalPrice = saleIndexViewHolder.mSaleOriginalPriceTv.getContext().getString(R.string.sale_price_unit, ResourceUtils.isNullStr(originalPrice) ? String.valueOf(0) : originalPrice);
            saleIndexViewHolder.mSaleOriginalPriceTv.setText(saleOriginalPrice);
        }
        // Both visibilities are set on every bind because holders are reused across items with
        // different flags.
        boolean isOfflineBuy = productListItemDto.getIsOnlyStoreBuy();
        saleIndexViewHolder.mIsOfflineBuyTv.setVisibility(isOfflineBuy ? View.VISIBLE : View.GONE);
        saleIndexViewHolder.mSaleOriginalPriceTv.setVisibility(isFree ? View.GONE : View.VISIBLE);
        // The bound item is attached as a tag to this public title view, so code outside the
        // adapter can read the item from it.
        saleIndexViewHolder.mSaleOriginalPriceTitleTv.setTag(productListItemDto);
    }

    /**
     * A listener is attached only when itemListener is set. The captured position is the one from
     * this bind, so a click reports that index until the row is bound again.
     */
    private void setItemClickListener(RecyclerView.ViewHolder saleIndexViewHolder, final int position) {
        if (itemListener != null) {
            saleIndexViewHolder.itemView.setOnClickListener(null);
            saleIndexViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Adds the base adapter's footer rows to the number of items.
     */
    @Override
    public int getItemCount() {
        return productListItems == null ? 0 : productListItems.size() + getFooterCount();
    }

    /**
     * 商品信息
     */
    public static class SaleIndexViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_item_sale_cover)
        ImageView mSaleCoverImg;

        @BindView(R.id.tv_item_sale_title)
        TextView mSaleTitleTv;

        @BindView(R.id.tv_item_sale_subtitle)
        TextView mSaleSubTitleTv;

        @BindView(R.id.tv_item_sale_price)
        TextView mSalePriceTv;

        @BindView(R.id.tv_item_sale_original_value)
        TextView mSaleOriginalPriceTv;

        @BindView(R.id.tv_is_offline_purchase)
        TextView mIsOfflineBuyTv;

        @BindView(R.id.tv_item_sale_original_title)
        public TextView mSaleOriginalPriceTitleTv;

        public SaleIndexViewHolder(View itemView) {
            super(itemView);
            // Binding must run before the paint change, because mSaleOriginalPriceTv stays null
            // until ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            // Strike-through is added to the paint flags the view already has.
            mSaleOriginalPriceTv.getPaint().setFlags(mSaleOriginalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 附近商品信息
     */
    public static class SaleIndexNearbyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_nearby_title)
        TextView mNearbyTitleTv;

        @BindView(R.id.tv_nearby_mall_name)
        TextView mNearbyMallName;

        public SaleIndexNearbyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
