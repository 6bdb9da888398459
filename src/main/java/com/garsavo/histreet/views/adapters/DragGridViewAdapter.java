/*
 * Backs a grid of pictures given as url strings, one cell per string, using the list passed to the
 * constructor. getView reuses cells through the view tag and decides for each string whether a
 * delete button shows. A string containing a slash gets a cropped image and a visible delete
 * button, tagged with the position and wired to the fragment as click listener. Other strings are
 * scaled to fit and get no button. The list can be replaced, grown by one, shrunk by index or read
 * back through getmPicUrls. recycler empties the list and drops the fragment.
 */
package com.garsavo.histreet.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 拖拽GridView Adapter
 */

public class DragGridViewAdapter extends BaseDataAdapter {

    /**
     * The constructor keeps the given list reference rather than a copy, so clear and remove here
     * also change the caller's list.
     */
    private List<String> picUrls;
    private BaseFragment mFragment;

    public DragGridViewAdapter(List<String> urls, BaseFragment fragment) {
        picUrls = urls;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return picUrls == null ? null : picUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return picUrls == null ? 0 : i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DragViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drag_gridview, viewGroup, false);
            holder = new DragViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (DragViewHolder) convertView.getTag();
        // The button is hidden first because a reused cell may still show it from an earlier
        // string, and only the slash branch shows it again.
        holder.mDelPicImgBtn.setVisibility(View.GONE);
        String url = picUrls.get(position);
        // For example, "a/b.jpg" takes this branch, while a string with no slash takes the else
        // branch.
        if (url.contains("/")) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag carries the cell position to the fragment's click handler.
            holder.mDelPicImgBtn.setTag(position);
            holder.mDelPicImgBtn.setVisibility(View.VISIBLE);
            holder.mDelPicImgBtn.setOnClickListener(mFragment);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setAdjustViewBounds(true);
        }
        // The url is tagged on the image view, with the delete button's id as the key.
        holder.imageView.setTag(R.id.img_btn_item_drag_gridview_close, url);
        ImageLoadUtils.loadImage(holder.imageView, url, holder.imageView.getContext().getApplicationContext());
        return convertView;
    }

    public void recycler() {
        // Clears the shared list too and then drops it, so getCount reports 0 afterwards.
        if (picUrls != null) {
            picUrls.clear();
            picUrls = null;
            notifyDataSetChanged();
        }
        mFragment = null;
    }

    static class DragViewHolder {
        @BindView(R.id.img_item_drag_gridview_pic)
        public ImageView imageView;
        @BindView(R.id.img_btn_item_drag_gridview_close)
        ImageButton mDelPicImgBtn;

        public DragViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public <E> void initListDataToAdpter(List<E> list) {
        // An empty or null list is replaced by a new one, so after this call picUrls may no longer
        // be the caller's list.
        if (CollectionUtils.isEmpty(picUrls)) picUrls = new ArrayList<>();
        picUrls.clear();
        if (CollectionUtils.isNotEmpty(list)) picUrls.addAll((Collection<? extends String>) list);
        notifyDataSetChanged();
    }

    public void delIndexDataToAdapter(int index) {
        // index must lie inside the list, since remove(int) throws otherwise. An empty or null
        // list skips the removal but still refreshes.
        if (CollectionUtils.isNotEmpty(picUrls)) picUrls.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object object) {
        if (CollectionUtils.isEmpty(picUrls)) picUrls = new ArrayList<>();
        // The string goes to the end of the list. For example, after 3 pictures it becomes
        // position 3. The object must be a String.
        picUrls.add((String) object);
        notifyDataSetChanged();
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> list) {
    }

    public List<String> getmPicUrls() {
        // Never returns null: a missing list is replaced by a new empty one that the adapter then
        // keeps using.
        if (picUrls == null) picUrls = new ArrayList<>();
        return picUrls;
    }
}
