/*
 * Drives the main article feed RecyclerView: an optional header container comes first, then one
 * row per Article, then an optional footer container. View types 273 and 274 mark the header and
 * footer, and every other position maps to list index position minus getHeaderCount(). Binding
 * fills in counts, time, text, author and pictures, and tags the like, comment, more and avatar
 * views with the article, position, picture layout or author; the fragment was set as their click
 * listener when the holder was created. The data methods change the held list and refresh the
 * whole list, and recycler() drops both the list and the fragment.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.views.widgets.FrameLayoutPics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MainRecyclerAdapter extends RecyclerView.Adapter<MainRecyclerAdapter.RecyclerViewHodler> {
    private List<Article> picMsgList;
    private BaseFragment fragment;
    private OnItemClickListener itemListener;

    /**
     * Created lazily by addHeadView and shown as the single header row; views added later are
     * stacked inside it.
     */
    private LinearLayout headView;

    /**
     * Created lazily by addFooterView; it holds only the most recently added footer view.
     */
    private LinearLayout footView;

    public MainRecyclerAdapter(List<Article> picMsgBos, BaseFragment fragmentMain) {
        fragment = fragmentMain;
        picMsgList = picMsgBos;
    }

    /**
     * Clears in place; when the list was null and the new data is empty it stays null, so
     * getItemCount() is 0.
     */
    public <E> void initListDataToAdpter(List<E> listData) {
        if (picMsgList != null)
            picMsgList.clear();

        if (CollectionUtils.isNotEmpty(listData)) {
            if (picMsgList == null)
                picMsgList = new ArrayList<Article>();
            picMsgList.addAll((Collection<? extends Article>) listData);
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * A full refresh instead of notifyItemInserted runs binding again for every row, which matters
     * because the click closures and button tags store the adapter position.
     */
    public void addIndexDataToAdpter(Object article) {
        if (article != null) {
            if (picMsgList == null)
                picMsgList = new ArrayList<Article>();
            picMsgList.add(0, (Article) article);
            notifyDataSetChanged();
        }
    }

    public void updateDataToIndex(Article articleDto, int index) {
        List<Article> picMsgBos = picMsgList;
        if (CollectionUtils.isNotEmpty(picMsgBos)) {
        }
    }

    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isNotEmpty(appendListData)) {
            if (picMsgList != null) {
                picMsgList.addAll((Collection<? extends Article>) appendListData);
            } else {
                // With no list yet, the passed list itself is adopted, so later clears or appends
                // also change the caller's list.
                picMsgList = (List<Article>) appendListData;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * After this getItemCount() is 0, and holders created later get null click listeners.
     */
    public void recycler() {
        if (picMsgList != null) {
            picMsgList.clear();
            picMsgList = null;
        }

        fragment = null;
    }

    public List<Article> getAdapterListData() {
        return picMsgList;
    }

    /**
     * Returns false only for a null view; the container takes its context from the first view
     * added.
     */
    public boolean addHeadView(View view) {
        boolean flag = true;
        if (view == null) {
            flag = false;
        } else {
            if (headView == null) {
                headView = new LinearLayout(view.getContext());
                headView.setOrientation(LinearLayout.VERTICAL);
                headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            headView.addView(view);
        }
        return flag;
    }

    private int getFooterCount() {
        return footView != null ? 1 : 0;
    }

    private int getHeaderCount() {
        return headView != null ? 1 : 0;
    }

    public boolean addFooterView(View footerView) {
        boolean flag = true;

        if (footerView == null) {
            flag = false;
        } else {
            if (footView == null) {
                footView = new LinearLayout(footerView.getContext());
                footView.setOrientation(LinearLayout.VERTICAL);
                footView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Earlier footer content is removed, so the footer shows one view at a time, while the
            // header keeps stacking.
            footView.removeAllViews();

            footView.addView(footerView);
        }

        return flag;
    }

    /**
     * Example with header, footer and 10 articles: getItemCount() is 12, so position 0 is 273,
     * position 11 is 274 and positions 1 to 10 map to articles 0 to 9.
     */
    @Override
    public int getItemViewType(int position) {
        // 273: header item, 274: footer item
        int viewType = headView != null && position == 0 ? 273 : footView != null && position == getItemCount() - 1 ? 274 : getBaseItemViewType(position);
        return viewType;
    }

    /**
     * RecyclerView.Adapter's default returns 0, so every article row has type 0.
     */
    private int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list hides the header and footer as well, since the count is 0.
        return picMsgList == null ? 0 : picMsgList.size() + getFooterCount() + getHeaderCount();
    }

    public static class RecyclerHeadViewHodler extends RecyclerViewHodler {

        public RecyclerHeadViewHodler(View itemView) {
            super(itemView);
        }
    }

    public static class RecyclerFooterViewHodler extends RecyclerViewHodler {

        public RecyclerFooterViewHodler(View itemView) {
            super(itemView);
        }
    }

    public static class RecyclerViewHodler extends RecyclerView.ViewHolder {
        public TextView userNameTv;
        public TextView publishTimeTv;
        public ImageView userIconImg;
        public FrameLayoutPics picsLayout;
        public TextView hiMsgText;
        public ImageView likeBtn;
        public ImageView moreBtn;
        public ImageView commentBtn;
        public TextView likeNumberTv;
        public TextView commentNumberTv;

        /**
         * findViewById returns null for ids not found in the view, so header and footer holders
         * built from the containers keep all of these fields null, and binding skips those two
         * types.
         */
        public RecyclerViewHodler(View convertView) {
            super(convertView);

            picsLayout = (FrameLayoutPics) convertView.findViewById(R.id.flayout_pics);
            hiMsgText = (TextView) convertView.findViewById(R.id.tv_hi_msg);
            likeBtn = (ImageView) convertView.findViewById(R.id.btn_like);
            moreBtn = (ImageView) convertView.findViewById(R.id.btn_more);
            commentBtn = (ImageView) convertView.findViewById(R.id.btn_comment);
            likeNumberTv = (TextView) convertView.findViewById(R.id.tv_like_number);
            commentNumberTv = (TextView) convertView.findViewById(R.id.tv_comment_number);
            userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            publishTimeTv = (TextView) convertView.findViewById(R.id.tv_hi_msg_publish_time);
            userIconImg = (ImageView) convertView.findViewById(R.id.img_user_icon);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHodler viewHolder, final int position) {

        switch (viewHolder.getItemViewType()) {
            case 273:
                break;
            case 274:
                break;
            default:
                // The captured position is the adapter position, header included, so with a header
                // the first article reports 1.
                if (itemListener != null) {
                    viewHolder.itemView.setOnClickListener(null);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(viewHolder.itemView, position);
                        }
                    });
                }

                Article articleDto = picMsgList.get(position - getHeaderCount());
                UserProfile userDto = articleDto.getUser();
                viewHolder.picsLayout.addArticleDto(articleDto, fragment);

                // Null comment and like counts show as 0.
                int commentCount = 0;
                if (articleDto.getCommentCount() != null)
                    commentCount = articleDto.getCommentCount();
                viewHolder.commentNumberTv.setText(String.valueOf(commentCount));
                int likeCount = 0;
                if (articleDto.getAttitudeCount() != null)
                    likeCount = articleDto.getAttitudeCount();
                viewHolder.likeNumberTv.setText(String.valueOf(likeCount));
                viewHolder.publishTimeTv.setText(RelativeTimeFormatter.covertTime(articleDto.getPublishTime()));
                // A headline shows its title, a timeline its text.
                viewHolder.hiMsgText.setText(null != articleDto.getHeadline() ? articleDto.getHeadline().getTitle()
                        : null != articleDto.getTimeline() ? articleDto.getTimeline().getText() : null);

                viewHolder.userNameTv.setText(userDto.getName());
                // The author is stored under the avatar's own id, so the clicked avatar view
                // carries the author it shows.
                viewHolder.userIconImg.setTag(R.id.img_user_icon, userDto);

                ImageLoadUtils.loadImage(viewHolder.userIconImg, userDto.getAvatar(), viewHolder.userIconImg.getContext().getApplicationContext());

                // The like and comment buttons carry the article as their plain tag and the
                // adapter position under their own id; the more button carries the picture layout
                // instead of a position.
                viewHolder.likeBtn.setTag(articleDto);
                viewHolder.likeBtn.setTag(R.id.btn_like, position);
                viewHolder.commentBtn.setTag(articleDto);
                viewHolder.commentBtn.setTag(R.id.btn_comment, position);
                viewHolder.moreBtn.setTag(articleDto);
                viewHolder.moreBtn.setTag(R.id.btn_more, viewHolder.picsLayout);
                break;
        }
    }

    @Override
    public RecyclerViewHodler onCreateViewHolder(ViewGroup vg, int viewType) {
        RecyclerViewHodler viewHodler;
        switch (viewType) {
            case 273:
                // Header and footer rows reuse the one container built by addHeadView or
                // addFooterView instead of inflating a layout.
                viewHodler = new RecyclerHeadViewHodler(headView);
                break;
            case 274:
                viewHodler = new RecyclerFooterViewHodler(footView);
                break;
            default:
                View itemView = LayoutInflater.from(vg.getContext()).inflate(R.layout.item_list_picmsg, vg, false);

                viewHodler = new RecyclerViewHodler(itemView);
                // The three buttons and the avatar are routed to the fragment once here; binding
                // only changes their tags.
                viewHodler.likeBtn.setOnClickListener(fragment);
                viewHodler.moreBtn.setOnClickListener(fragment);
                viewHodler.commentBtn.setOnClickListener(fragment);
                viewHodler.userIconImg.setOnClickListener(fragment);
                viewHodler.picsLayout.setCanClick(true);
                itemView.setTag(viewHodler);
                break;
        }
        return viewHodler;
    }

    /**
     * This adapter calls only onItemClick, from the row click listener set in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
