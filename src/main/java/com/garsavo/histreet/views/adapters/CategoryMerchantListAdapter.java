/*
 * Shows a list of shops as RecyclerView rows with cover image, name, location, phone and the count
 * of products on sale. Callers load data through initListDataToAdpter, which replaces the rows, or
 * appendListDataToAdpter, which adds to the end, and both refresh the whole list. recycle releases
 * the list, and the count stays zero until data is loaded again. Both onCreateViewHolder and
 * onBindViewHolder branch on the view type. Type 276 gets a plain layout with nothing bound. Every
 * other type is a merchant row whose holder fills its views from the Shop at the same position,
 * and the base class wires its item click handling.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.shop.list.Shop;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoryMerchantListAdapter extends BaseRecyclerAdapter {

    /**
     * Created lazily by the load methods and set to null by recycle. getItemCount treats null or
     * empty as zero rows.
     */
    private List<Shop> merchantList;

    @Override
    public <E> void initListDataToAdpter(List<E> list) {
        // An empty list is also swapped for a fresh one, so a list nulled by recycle is rebuilt
        // before clear runs. The incoming elements are expected to be Shop objects.
        if (CollectionUtils.isEmpty(merchantList)) merchantList = new ArrayList<>();
        merchantList.clear();
        if (CollectionUtils.isNotEmpty(list))merchantList.addAll((Collection<? extends Shop>) list);
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object object) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> list) {

        if (CollectionUtils.isEmpty(merchantList)) merchantList = new ArrayList<>();
        // Existing rows are kept and the new ones go after them. For example, 10 loaded plus 5
        // appended gives 15 rows.
        if (CollectionUtils.isNotEmpty(list))merchantList.addAll((Collection<? extends Shop>) list);
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void recycle() {
        // Hands the list to CollectionUtils and then drops the reference, so getItemCount reports
        // 0 until the next load.
        CollectionUtils.recycleList(merchantList);
        merchantList = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 276: // 无数据视图
                // Passing the parent with attach set to false gives the layout its parent's layout
                // params while leaving the attaching to RecyclerView.
                View itemNotDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_data_layout, parent, false);
                NotDataViewHodler notDataViewHodler = new NotDataViewHodler(itemNotDataView);
                // Storing the holder as the view's tag lets code that has only the view reach its
                // holder.
                itemNotDataView.setTag(notDataViewHodler);
                viewHolder = notDataViewHodler;
                break;
            default:
                View merchantItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_merchant_layout, parent, false);
                CategoryMerchantViewHolder merchantViewHolder = new CategoryMerchantViewHolder(merchantItem);
                merchantItem.setTag(merchantViewHolder);
                viewHolder = merchantViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 276: // 无数据视图
                break;
            default:
                CategoryMerchantViewHolder merchantViewHolder = (CategoryMerchantViewHolder) holder;
                // The position indexes merchantList directly, so row positions must match list
                // indices. bindItemClick from the base class handles clicks for this row.
                merchantViewHolder.bindMerchant(merchantList.get(position), position);
                bindItemClick(merchantViewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNotEmpty(merchantList)?merchantList.size():0;
    }

    /**
     * Holds the row's views, which ButterKnife.bind fills in the constructor through the matching
     * binding class.
     */
    public static class CategoryMerchantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_category_merchant_icon)
        RoundImageView mMerchantIconImg;
        @BindView(R.id.tv_category_merchant_name)
        public TextView mMerchantNameTv;
        @BindView(R.id.tv_category_merchant_location)
        TextView mMerchantLocationTv;
        @BindView(R.id.tv_category_merchant_phone)
        TextView mMerchantPhoneTv;
        @BindView(R.id.tv_category_merchant_product_number)
        TextView mMerchantProductNumberTv;

        public CategoryMerchantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 加载商户详情
         *
         * @param merchantListItemDto 商户详情
         */
        void bindMerchant(Shop merchantListItemDto, int position) {
            // A missing cover leaves url null, and the image loader is still called with it rather
            // than skipped.
            SourceSamplePair picDto = merchantListItemDto.getCover();
            String url = null;
            if (picDto != null) url = picDto.getSample();
            ImageLoadUtils.loadImage(mMerchantIconImg, url, mMerchantIconImg.getContext().getApplicationContext());
            // Each text field goes through getNotNullStr with "" as the fallback.
            mMerchantNameTv.setText(ResourceUtils.getNotNullStr(merchantListItemDto.getName(), ""));
            // Storing the Shop on the name view lets code holding that view read back the bound
            // shop.
            mMerchantNameTv.setTag(merchantListItemDto);
            mMerchantLocationTv.setText(ResourceUtils.getNotNullStr(merchantListItemDto.getLocation(), ""));
            mMerchantPhoneTv.setText(ResourceUtils.getNotNullStr(merchantListItemDto.getPhone(), ""));
            // The count is checked for null before toString is called on it. For example, a count
            // of 12 shows "12", and a null count shows empty text.
            mMerchantProductNumberTv.setText(merchantListItemDto.getOnSellProductsCount() == null ? "" : ResourceUtils.getNotNullStr(merchantListItemDto.getOnSellProductsCount().toString(), ""));
        }
    }

}
