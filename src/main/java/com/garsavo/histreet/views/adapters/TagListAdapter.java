/*
 * Shows a list of TagRef items as text rows and reports row taps to the base class's itemListener.
 * Each row's text view carries its TagRef as a tag. The adapter keeps the list it is given by
 * reference, both in the constructor and in a non-empty reset. An empty reset clears the current
 * list in place. Inserting at the top creates a list first when there is none; the append and
 * recycle hooks do nothing.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.social.tag.TagRef;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseRecyclerAdapter {
    private List<TagRef> tags;

    public TagListAdapter(List<TagRef> tags) {

        // May be null; getItemCount then reports 0.
        this.tags = tags;
    }

    @Override
    public int getItemViewType(int position) {
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_list_view,
                parent, false);
        TagViewHolder tagViewHolder = new TagViewHolder(itemView);
        itemView.setTag(tagViewHolder);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (CollectionUtils.isNotEmpty(tags)) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            TagRef tagDto = tags.get(position);
            // The TagRef is stored on the text view, so code that holds the view can read the item
            // back.
            tagViewHolder.tagNameTv.setTag(tagDto);
            tagViewHolder.tagNameTv.setText(tagDto.getTagName());
        }
        // A click listener is installed only when itemListener is set. It reports the holder's
        // current adapter position at click time.
        if(null != itemListener){
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    // NO_POSITION means the holder has been removed or its position is not yet
                    // laid out, so the tap is ignored.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        itemListener.onItemClick(v, currentPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        if (CollectionUtils.isNotEmpty(listData)) {
            // A non-empty list is adopted by reference, so later changes by the caller or by
            // addIndexDataToAdpter affect both; a null or empty input clears the current list but
            // keeps the object.
            tags = (List<TagRef>)listData;
        }else if(tags != null){
            tags.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        // A new list is created when tags is null or empty, so an insert also works before any
        // data has been set.
        if (CollectionUtils.isEmpty(tags)) {
            tags = new ArrayList<TagRef>();
        }
        if (null != indexObject) {
            tags.add(0, (TagRef) indexObject);
            // Only the new first row is notified, not a full refresh.
            notifyItemInserted(0);
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

    }

    @Override
    public void recycle() {

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TagRef> getTags() {
        return tags;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagNameTv;

        public TagViewHolder(View convertView) {
            super(convertView);
            tagNameTv = (TextView) convertView.findViewById(R.id.tv_tag);
        }
    }
}
