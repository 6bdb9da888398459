/*
 * Fills a RecyclerView from a list of CategoryRightBo rows of several kinds: product entries,
 * section titles, a strip of up to three merchant images, an optional trailing footer, and a
 * placeholder for an empty load. Each row carries its own type code. getItemViewType returns that
 * code, onCreateViewHolder maps it to a layout and holder, and onBindViewHolder uses it to choose
 * how the row is filled. initListDataToAdpter replaces the rows and appendListDataToAdpter adds to
 * them, and both call notifyDataSetChanged. The footer view, the scroll flag and the click
 * listener come from BaseRecyclerAdapter.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.goods.Merchant;
import com.talvirio.social.shop.list.Shop;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.CategoryRightBo;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductCategoryRightAdapter extends BaseRecyclerAdapter {
    /**
     * Rows in display order; adapter positions map directly onto these indices, and the footer, if
     * any, takes the last position after them.
     */
    private List<CategoryRightBo> dataList;
    /**
     * Set on every full reload and cleared by the first default-type row bound afterwards. The
     * bottom-rounded background goes to the first default-type row by position.
     */
    private boolean isFirstItem = true;

    /**
     * Starts with no rows and gives the base class the tip text for the empty-data placeholder.
     */
    public ProductCategoryRightAdapter() {
        dataList = new ArrayList<>();
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_product_category));
    }

    /**
     * Does nothing; this adapter takes rows only as whole lists.
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    /**
     * Callers must pass CategoryRightBo elements; the cast is unchecked, so any other type
     * surfaces later as a ClassCastException when a row is read. A null or empty list yields a
     * single type-276 row, so getItemCount becomes 1 plus the footer count.
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Reset before reloading.
        isFirstItem = true;
        this.dataList.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            this.dataList.addAll((Collection<? extends CategoryRightBo>) listData);
        } else {
            // 276: placeholder item shown when there is no data
            CategoryRightBo categoryRightBo = new CategoryRightBo();
            categoryRightBo.setType(276);
            // With this row, dataList is never empty after a reload, so getItemViewType keeps
            // taking types from the rows.
            this.dataList.add(categoryRightBo);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        int itemType;
        // The footer check comes first because its position lies past the data rows; with 3 rows
        // and getFooterCount() reporting 1, getItemCount() is 4 and position 3 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            // 274: footer item
            itemType = 274;
        } else if (CollectionUtils.isNotEmpty(dataList)) {
            itemType = dataList.get(position).getType();
        } else {
            // Reached only when dataList holds no rows, such as before the first
            // initListDataToAdpter call.
            itemType = getBaseItemViewType(position);
        }
        return itemType;
    }

    /**
     * Adds rows after the existing ones without resetting isFirstItem. A null or empty list leaves
     * the adapter untouched and sends no notification. A placeholder row left by an empty reload
     * stays in front of the appended rows.
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isNotEmpty(appendListData)) {
            this.dataList.addAll((Collection<? extends CategoryRightBo>) appendListData);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type code other than 4, 5, 274 and 276 falls to the default branch and gets a
        // product-row holder, so product rows need no fixed code of their own.
        switch (viewType) {
            default:
                View itemView;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product_category_right, parent, false);
                CategoryRightViewHolder categoryLeftViewHolder;
                categoryLeftViewHolder = new CategoryRightViewHolder(itemView);
                itemView.setTag(categoryLeftViewHolder);
                viewHolder = categoryLeftViewHolder;
                break;
            case 4:
                View titleItemView;
                titleItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product_category_right_title, parent, false);
                CategoryRightTitleViewHolder titleViewHolder;
                titleViewHolder = new CategoryRightTitleViewHolder(titleItemView);
                titleItemView.setTag(titleViewHolder);
                viewHolder = titleViewHolder;
                break;
            case 5:
                View hotItemView;
                hotItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product_category_right_hot, parent, false);
                CategoryRightHotViewHolder categoryRightHotViewHolder;
                categoryRightHotViewHolder = new CategoryRightHotViewHolder(hotItemView);
                hotItemView.setTag(categoryRightHotViewHolder);
                viewHolder = categoryRightHotViewHolder;
                break;
            case 274:
                // Wraps the base class's single footerView; this branch is reached only for the
                // last position and only when footerView is non-null.
                viewHolder = new ChoiceAdapter.FooterChoiceViewHolder(footerView);
                break;
            case 276:
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType;

        // Uses the holder's own type instead of recomputing it from the position, so each branch's
        // cast matches the holder that onCreateViewHolder built.
        viewType = holder.getItemViewType();

        switch (viewType) {
            default:
                CategoryRightBo categoryRightBo;
                categoryRightBo = dataList.get(position);
                CategoryRightViewHolder categoryRightViewHolder;
                categoryRightViewHolder = (CategoryRightViewHolder) holder;
                categoryRightViewHolder.bindData(categoryRightBo, scroll);

                // Example: for rows title, hot strip, title, product, product,
                // getFirstDefaultPosition() returns 3. Only position 3 gets the rounded-bottom
                // drawable, and positions 4 onward get plain white.
                if (position == getFirstDefaultPosition()) {
                    isFirstItem = false;
                    categoryRightViewHolder.mRelativeLayout.setBackgroundResource(R.drawable.bg_round_rect_white_bottom_not_round_drawable);
                } else {
                    // Both branches set a background because holders are recycled; without this, a
                    // holder that once showed the rounded row would keep that drawable at another
                    // position.
                    categoryRightViewHolder.mRelativeLayout.setBackgroundColor(categoryRightViewHolder.mRelativeLayout.getResources().getColor(R.color.white_color));
                }

                bindItemClick(categoryRightViewHolder, position);
                break;
            case 4:
                CategoryRightBo title;
                title = dataList.get(position);
                CategoryRightTitleViewHolder titleViewHolder;
                titleViewHolder = (CategoryRightTitleViewHolder) holder;
                titleViewHolder.mMainTitleTv.setText(title.getTitle());
                break;
            case 5:
                CategoryRightBo merchant;
                merchant = dataList.get(position);
                CategoryRightHotViewHolder categoryRightHotViewHolder;
                categoryRightHotViewHolder = (CategoryRightHotViewHolder) holder;
                // The hot strip reads its shops from the row's merchant list and shares the
                // adapter-wide click listener.
                categoryRightHotViewHolder.bindMerchants(merchant.getMerchantListDto(), clickListener, scroll);
                break;
            // Footer and placeholder rows need no per-position data, so binding leaves them as
            // they were created.
            case 274:

                break;
            case 276:

                break;
        }
    }

    /**
     * Scans from the top for the first row whose type is not one of the four special codes and
     * returns its index. It returns -1 when there is none; no position matches -1, so every
     * product row then gets white. The scan runs on every product-row bind, so its cost grows with
     * the list length.
     */
    private int getFirstDefaultPosition() {
        for (int i = 0; i < dataList.size(); i++) {
            int type = dataList.get(i).getType();
            if (type != 4 && type != 5 && type != 274 && type != 276) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Data rows plus getFooterCount(); getItemViewType uses this same total to place the
        // footer.
        return dataList == null ? 0 : dataList.size() + getFooterCount();
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(dataList);
    }

    /**
     * Product row showing an image, title, introduction, merchant name, prices and an
     * in-store-only badge, all bound from one CategoryRightBo.
     */
    public static class CategoryRightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlayout_product_category_right)
        RelativeLayout mRelativeLayout;
        @BindView(R.id.img_product_category_pic)
        ImageView mProductCategoryImg;
        @BindView(R.id.tv_product_category_title)
        TextView mTitleTv;
        @BindView(R.id.tv_product_category_sub_title)
        TextView mSubTitleTv;
        @BindView(R.id.tv_product_category_merchant_name)
        TextView mMerchantNameTv;
        @BindView(R.id.tv_product_category_sale_price)
        TextView mSalePriceTv;
        @BindView(R.id.tv_product_category_original_price)
        TextView mOriginalPriceTv;
        @BindView(R.id.tv_product_category_original_price_title)
        TextView mOriginalPriceTitleTv;

        @BindView(R.id.tv_is_offline_purchase)
        public TextView mOfflineBuyTv;

        public CategoryRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the store-only badge only when getIsOnlyStoreBuy is true, and tags the badge with
         * the row object. Text values go through ResourceUtils.getNotNullStr with a fallback.
         * merchantName stays null when the row has no merchant, and TextView displays null text as
         * empty.
         */
        void bindData(CategoryRightBo categoryRightBo, boolean scroll) {

            boolean isOfflineBuy = categoryRightBo.getIsOnlyStoreBuy();
            mOfflineBuyTv.setVisibility(isOfflineBuy ? View.VISIBLE : View.GONE);
            mOfflineBuyTv.setTag(categoryRightBo);

            String productPicUrl = ResourceUtils.getNotNullStr(categoryRightBo.getCoverSampleUrl(), "");
            String title = ResourceUtils.getNotNullStr(categoryRightBo.getTitle(), "");
            String subTitle = ResourceUtils.getNotNullStr(categoryRightBo.getIntroduce(), "");
            String merchantName = null;

            Merchant merchantDto = categoryRightBo.getMerchant();
            if (merchantDto != null) {
                merchantName = ResourceUtils.getNotNullStr(merchantDto.getName(), "");
            }

            // While the list is scrolling, the default drawable is shown instead of starting a
            // load; the real image loads only on a bind with scroll false.
            if (scroll) {
                mProductCategoryImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(mProductCategoryImg, productPicUrl, mProductCategoryImg.getContext().getApplicationContext());
            }
            mTitleTv.setText(title);
            mSubTitleTv.setText(subTitle);
            mMerchantNameTv.setText(merchantName);

            // The original price is passed before the current price; ViewHelper fills both
            // TextViews from them.
            ViewHelper.newInstance().setPriceAndSalePrice(mSalePriceTv, mOriginalPriceTv, categoryRightBo.getOriginalPrice(), categoryRightBo.getPrice());
        }
    }

    public static class CategoryRightTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_product_category_main_title)
        TextView mMainTitleTv;

        public CategoryRightTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row with up to three merchant cover images and a more-merchants button.
     */
    public static class CategoryRightHotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_product_category_a)
        ImageView mHotPicImgA;
        @BindView(R.id.img_product_category_b)
        ImageView mHotPicImgB;
        @BindView(R.id.img_product_category_c)
        ImageView mHotPicImgC;

        @BindView(R.id.tv_cat_more_merchant)
        TextView mCatMoreBtn;

        public CategoryRightHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Takes the first three shops in order and ignores the rest. For example, a list of two
         * fills A and B and leaves C null; for longer lists, the loop stops at index 2. Empty
         * slots are still passed on, so their images are hidden and their tags are overwritten
         * with null, which replaces data from an earlier bind of this recycled holder.
         */
        void bindMerchants(List<Shop> merchantListDto, View.OnClickListener onClickListener, boolean scroll) {
            Shop merchantA = null;
            Shop merchantB = null;
            Shop merchantC = null;

            if (CollectionUtils.isNotEmpty(merchantListDto)) {
                int size;
                size = merchantListDto.size();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        merchantA = merchantListDto.get(i);
                    } else if (i == 1) {
                        merchantB = merchantListDto.get(i);
                    } else if (i == 2) {
                        merchantC = merchantListDto.get(i);
                        break;
                    }
                }
            }
            bindMerchantImage(mHotPicImgA, merchantA, scroll);
            bindMerchantImage(mHotPicImgB, merchantB, scroll);
            bindMerchantImage(mHotPicImgC, merchantC, scroll);

            bindMerchantClick(merchantA, mHotPicImgA, onClickListener);
            bindMerchantClick(merchantB, mHotPicImgB, onClickListener);
            bindMerchantClick(merchantC, mHotPicImgC, onClickListener);

            // The more button uses the same listener as the three images.
            mCatMoreBtn.setOnClickListener(onClickListener);
        }

        private void bindMerchantImage(ImageView merchantImg, Shop merchantListItemDto, boolean scroll) {
            String merchantPicUrl = null;
            boolean show;

            show = (merchantListItemDto != null);

            // INVISIBLE rather than GONE keeps an empty slot's space, so the remaining images stay
            // in place.
            merchantImg.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

            // A shop without a cover leaves the URL null, and that null is still passed to
            // ImageLoadUtils.loadImage when not scrolling.
            if (show && merchantListItemDto.getCover() != null) {
                merchantPicUrl = merchantListItemDto.getCover().getSample();
            }

            if (scroll) {
                merchantImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(merchantImg, merchantPicUrl, merchantImg.getContext().getApplicationContext());
            }
        }

        /**
         * Stores the shop under the view's own id as the tag key, so the shared listener can read
         * it from the clicked view; a missing shop stores null.
         */
        private void bindMerchantClick(Shop merchantListItemDto, ImageView view, View.OnClickListener onClickListener) {
            view.setOnClickListener(onClickListener);
            view.setTag(view.getId(), merchantListItemDto);
        }
    }
}
