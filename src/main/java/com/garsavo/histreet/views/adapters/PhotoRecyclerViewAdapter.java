/*
 * Shows a grid or list of photos from ParcelableInfo items, loading each item's image URL into its
 * row. The constructor stores the caller's list, or an empty list when given none. An optional
 * item listener set after construction is attached on each bind, and it reports the clicked row
 * view and its position.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ParcelableInfo;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/** 图片展示适配器 */
public class PhotoRecyclerViewAdapter extends RecyclerView.Adapter<PhotoRecyclerViewAdapter.PhotoViewHolder> {

   /**
    * Keeps the caller's list by reference, so changes made by the caller appear here after a
    * notify.
    */
   private List<ParcelableInfo> imageItemList;

    private Context context;

    private MainRecyclerAdapter.OnItemClickListener onItemClickListener;

   public PhotoRecyclerViewAdapter(List<ParcelableInfo> imageItemList, Context context) {
        this.context = context;
        if (CollectionUtils.isEmpty(imageItemList)) {
            this.imageItemList = new ArrayList<>();
        } else {
            this.imageItemList = imageItemList;
        }
    }

    public void setOnItemClickListener(MainRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View photoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_photo, parent, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(photoItemView);

        photoItemView.setTag(photoViewHolder);

        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {


        // position is below the size reported by getItemCount, so the index is in range.
        final ParcelableInfo imageItemBo = imageItemList.get(position);

        // A null item skips both the image load and the tag, so the view keeps its previous image.
        if (imageItemBo != null) {

            // 加载封面图.
            ImageLoadUtils.loadImage(holder.mImageView, imageItemBo.imageUrl, holder.mImageView.getContext().getApplicationContext());
            // The item is tagged under the image view's id, so click code can get the
            // ParcelableInfo back from the view.
            holder.mImageView.setTag(R.id.img_item_photo, imageItemBo);
        }
        // With no listener set, the row is given no new click handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(imageItemList) ? 0 : imageItemList.size();
    }

    /**
     * Because the list is shared, clearing it also empties the caller's list before the field is
     * dropped.
     */
    public void clearData() {
        imageItemList.clear();
        imageItemList = null;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_item_photo)
        public ImageView mImageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
