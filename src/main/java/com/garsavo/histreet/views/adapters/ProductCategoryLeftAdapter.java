/*
 * Feeds the left-hand category list of a RecyclerView and highlights one row. initListDataToAdpter
 * replaces the categories and resets the highlight to row 0. An empty input becomes one blank
 * Category, which shows as a placeholder row with the default tip text. setSelectPosition moves
 * the highlight. Each category row shows the category name, is tagged with its Category and
 * reports clicks to itemListener by position.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.shop.list.Category;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductCategoryLeftAdapter extends BaseRecyclerAdapter {

    /**
     * Index into categories of the highlighted row.
     */
    private int selectedPosition;

    private List<Category> categories = new ArrayList<>();

    public ProductCategoryLeftAdapter() {
        // Text used by the placeholder row that createDefaultItemView builds.
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_category_title));
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Category categoryItemDto = categories.get(position);
        // A Category whose key is null or empty by isNullStr is drawn as the placeholder row, type
        // 276.
        if (ResourceUtils.isNullStr(categoryItemDto.getKey())) {
            // placeholder item shown when there is no category
            type = 276;
        } else {
            type = getBaseItemViewType(position);
        }
        return type;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        categories.clear();
        selectedPosition = 0;
        if (CollectionUtils.isNotEmpty(listData)) {
            categories.addAll((Collection<? extends Category>) listData);
        } else {
            // With no data, one keyless Category is added, so getItemCount returns 1 and that row
            // gets type 276.
            categories.add(new Category());
        }

        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectedPosition;
    }

    /**
     * A full refresh redraws both the previously highlighted row and the new one.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case 276:
                itemView = createDefaultItemView(parent);
                viewHolder = new BaseDefaultNotDataHodler(itemView);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_category_left, parent, false);
                viewHolder = new CategoryLeftViewHolder(itemView);
                // The holder is stored as the item view's tag.
                itemView.setTag(viewHolder);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 276:
                break;
            default:
                CategoryLeftViewHolder categoryLeftViewHolder = (CategoryLeftViewHolder) holder;
                // The selected row gets the bg_category_item_sel_color background with white text.
                // The other rows get a white background with bg_pop_mall_font_color text.
                boolean isShowFlag = (position == selectedPosition) ? true : false;
                Category mallCategoryListItemDto = categories.get(position);
                // The title view carries its Category as tag, so click handling can read it from
                // the view.
                categoryLeftViewHolder.mProductCategoryTitleTv.setTag(mallCategoryListItemDto);
                if (mallCategoryListItemDto != null) {
                    categoryLeftViewHolder.mProductCategoryTitleTv.setText(ResourceUtils.getNotNullStr(mallCategoryListItemDto.getName(), ""));
                    int bgColor = isShowFlag ? categoryLeftViewHolder.mProductCategoryTitleTv.getResources().getColor(R.color.bg_category_item_sel_color)
                            : categoryLeftViewHolder.mProductCategoryTitleTv.getResources().getColor(R.color.white_color);
                    int textColor = isShowFlag ? categoryLeftViewHolder.mProductCategoryTitleTv.getResources().getColor(R.color.white_color)
                            : categoryLeftViewHolder.mProductCategoryTitleTv.getResources().getColor(R.color.bg_pop_mall_font_color);

                    categoryLeftViewHolder.mProductCategoryTitleTv.setBackgroundColor(bgColor);
                    categoryLeftViewHolder.mProductCategoryTitleTv.setTextColor(textColor);
                }
                bindClickListener(categoryLeftViewHolder, position);
                break;
        }
    }


    private void bindClickListener(CategoryLeftViewHolder categoryLeftViewHolder, int position) {
        // The old listener is cleared first because a recycled holder keeps the previous row's
        // listener. With no itemListener set, the row gets no listener.
        categoryLeftViewHolder.itemView.setOnClickListener(null);
        if (this.itemListener != null) {
            categoryLeftViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    itemListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(categories);
    }

    public static class CategoryLeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_product_category_title)
        public TextView mProductCategoryTitleTv;

        public CategoryLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
