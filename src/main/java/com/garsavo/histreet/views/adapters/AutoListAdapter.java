/*
 * Shows map-search suggestion entries as single text rows, one per SuggestionInfo, and reports row
 * clicks to the base ItemClickListener with the row position. The data methods replace, prepend to
 * or append to suggestionInfos. Every row uses the same layout and holder, so viewType is ignored
 * when creating holders.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AutoListAdapter extends BaseRecyclerAdapter {

    private List<SuggestionResult.SuggestionInfo> suggestionInfos;

    @Override
    public int getItemViewType(int position) {
        // Calling getBaseItemViewType directly skips the base 273/274 head and footer rule, so
        // every row has the same type even if head or footer views were added.
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_list_view, parent, false);
        CityViewHodler viewHodler = new CityViewHodler(convertView);
        convertView.setTag(viewHodler);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CityViewHodler viewHodler = (CityViewHodler) holder;
        SuggestionResult.SuggestionInfo suggestionInfo = suggestionInfos.get(position);
        viewHodler.keyTv.setText(suggestionInfo.key);
        // The tag holds the whole suggestion, so code that has keyTv can read the entry behind it.
        viewHodler.keyTv.setTag(suggestionInfo);
        if (itemListener != null) {
            viewHodler.itemView.setOnClickListener(null);
            viewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound and does not change until the
                    // row is bound again.
                    itemListener.onItemClick(viewHodler.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return suggestionInfos == null ? 0 : suggestionInfos.size();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        if (CollectionUtils.isEmpty(suggestionInfos)) {
            suggestionInfos = new ArrayList<>();
        }
        suggestionInfos.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            suggestionInfos.addAll((Collection<? extends SuggestionResult.SuggestionInfo>) listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (CollectionUtils.isEmpty(suggestionInfos)) {
            suggestionInfos = new ArrayList<>();
        }
        if (indexObject != null) {
            // New entries go to the front, and only the inserted row is announced, unlike the
            // other loaders, which refresh everything. A null input changes nothing and notifies
            // nothing.
            suggestionInfos.add(0, (SuggestionResult.SuggestionInfo)indexObject);
            notifyItemInserted(0);
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isEmpty(suggestionInfos)) {
            suggestionInfos = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(appendListData)) {
            suggestionInfos.addAll((Collection<? extends SuggestionResult.SuggestionInfo>) appendListData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void recycle() {

    }

    public static class CityViewHodler extends RecyclerView.ViewHolder {

        public TextView keyTv;

        public CityViewHodler(View itemView) {
            super(itemView);
            // tv_tag is looked up by hand here, not through ButterKnife.
            keyTv = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

}
