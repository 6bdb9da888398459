/*
 * Feeds a RecyclerView with Comment objects and can show four kinds of row: plain comments,
 * replies that quote the comment they answer, a placeholder row and an optional footer.
 * getItemViewType picks the row kind from the position and the comment's fields.
 * onCreateViewHolder inflates the matching layout and makes the fragment the click listener.
 * onBindViewHolder then fills the views through the bind helpers, which store user and photo data
 * as view tags for click handlers to read. The list is shared by reference with the caller and is
 * changed in place by the load methods.
 */
package com.garsavo.histreet.views.adapters;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.article.model.Comment;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 评论列表Adapter，支持普通评论与回复评论两种条目<BR>
 */
public class HiMsgCommentListAdapter extends BaseRecyclerAdapter {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(HiMsgCommentListAdapter.class, true);

    /**
     * This is the backing list, held by reference, so init, add, append and recycle also change
     * the caller's list. When it is null there are no rows at all, not even the footer.
     */
    private List<Comment> articleComments;

    /**
     * The fragment acts as click listener for row views and spans and supplies resources to the
     * bind helpers. recycle sets it to null.
     */
    private BaseFragment fragment;

    private String atSign = "@";
    private String colonSign = ":";

    public HiMsgCommentListAdapter(List<Comment> articleCommentDtos, BaseFragment fragment) {
        this.fragment = fragment;
        this.articleComments = articleCommentDtos;
    }

    /**
     * 初始化数据
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // The list is created lazily so clear and addAll always have a target. A null or empty
        // input leaves zero rows but still triggers a refresh.
        if (articleComments == null) {
            articleComments = new ArrayList<>();
        }
        articleComments.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            // The cast is unchecked, so elements are only checked as Comment when they are read.
            articleComments.addAll((Collection<? extends Comment>) listData);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加指定数据到首行<br>
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (indexObject != null) {
            if (articleComments == null) {
                articleComments = new ArrayList<>();
            }
            // A leading comment with no author is replaced rather than pushed down. For example,
            // [A(no author), B] plus C gives [C, B].
            if (!articleComments.isEmpty() && articleComments.get(0).getAuthor() == null) {
                articleComments.remove(0);
            }
            articleComments.add(0, (Comment) indexObject);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据到末尾<br>
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (articleComments == null) {
            articleComments = new ArrayList<>();
        }
        // An empty append changes nothing and skips the refresh.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            articleComments.addAll((Collection<? extends Comment>) appendListData);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取item显示类型
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is tested first because its position equals the list size and cannot be read
        // from the list. For example, 3 comments plus a footer give 4 rows, and position 3 returns
        // 274.
        if (footerView != null && position == getItemCount() - 1) {
            return 274;
        } else if(articleComments!=null&&articleComments.get(position).getRelateComment()!=null){
            // Any comment that has a related comment becomes a reply row. This test comes before
            // the placeholder test, so it wins even at position 0.
            return 3;
        } else if (CollectionUtils.isNotEmpty(articleComments) && position == 0 && articleComments.get(0).getCreateTime() == null) {
            // Only position 0 with no creation time gets the placeholder type.
            return 276;
        }
        // Every other row takes the base type, and onCreateViewHolder sends it to the plain
        // comment layout.
        return getBaseItemViewType(position);
    }

    /**
     * 释放资源
     */
    @Override
    public void recycle() {
        // This empties and drops the list, so getItemCount returns 0 afterwards. The list given to
        // the constructor is emptied too.
        if(articleComments != null) {
            articleComments.clear();
            articleComments = null;
        }

        fragment = null;
    }


    /**
     * Returns the live list, not a copy; changes made through it trigger no refresh.
     */
    public List<Comment> getAdapterListData(){
        return articleComments;
    }

    /**
     * 获取数据item个数
     */
    @Override
    public int getItemCount() {
        // Footer slots count only while the list exists, so a null list gives 0 even when a footer
        // view is set.
        return articleComments == null ? 0 : articleComments.size() + getFooterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cases match the values from getItemViewType. Any other type, including base types, gets
        // the plain comment layout.
        switch (viewType) {
            case 274:
                return new FooterViewHodler(footerView);
            case 276:
                return new BaseDefaultNotDataHodler(createDefaultItemView(parent));
            case 3:
                View replyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_comment_layout, parent, false);
                ReplyCommentHolderView replyCommentHolderView
                        = new ReplyCommentHolderView(replyItemView);
                // The fragment receives clicks from both photos, the like button and the avatar,
                // and can tell them apart by the view it gets.
                replyCommentHolderView.mCommentPhotoImg.setOnClickListener(fragment);
                replyCommentHolderView.mReplyPhotoImg.setOnClickListener(fragment);
                replyCommentHolderView.mReplyLikeBtn.setOnClickListener(fragment);
                replyCommentHolderView.mUserIconImg.setOnClickListener(fragment);
                // The holder is also stored as the item view's plain tag.
                replyItemView.setTag(replyCommentHolderView);
                return replyCommentHolderView;
            default:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_hi_msg_comment, parent, false);
                CommentViewHolder viewHolder = new CommentViewHolder(itemView);
                viewHolder.commentUserIconImg.setOnClickListener(fragment);
                viewHolder.commentLikeBtn.setOnClickListener(fragment);
                viewHolder.mCommentPhotoImg.setOnClickListener(fragment);
                itemView.setTag(viewHolder);
                return viewHolder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's own type, so binding matches the layout chosen in
        // onCreateViewHolder.
        int type = holder.getItemViewType();
        switch (type) {
            case 274:
            // Footer and placeholder rows show no comment data, so nothing is bound for them.
            case 276:
                break;
            case 3:
                //回复评论展示
                ReplyCommentHolderView replyCommentHolderView = (ReplyCommentHolderView) holder;
                bindItemClick3(replyCommentHolderView, position);
                Comment replyCommentDto = articleComments.get(position);
                Comment replyDto = replyCommentDto.getRelateComment();
                // Name and avatar are cleared first so a reused holder does not show the previous
                // user while the new avatar loads.
                replyCommentHolderView.mUserNameTv.setText("");
                replyCommentHolderView.mUserIconImg.setImageBitmap(null);
                bindReplyMsg(replyCommentHolderView, replyCommentDto);
                // replyDto is non-null here because this type is only chosen when getRelateComment
                // returns a comment.
                bindReplyMultipleMsg(replyCommentHolderView, replyDto);
                bindUser(replyCommentHolderView.mUserNameTv, replyCommentHolderView.mUserIconImg, replyCommentDto);
                bindPhoto(replyCommentHolderView.mReplyPhotoImg, replyCommentDto.getImg());
                // The first photo view shows the reply's own image and the second shows the quoted
                // comment's image.
                bindPhoto(replyCommentHolderView.mCommentPhotoImg, replyDto.getImg());
                bindPublishTime(replyCommentHolderView.mPublishTv, replyCommentDto);
                bindLikeButton(replyCommentHolderView.mReplyLikeBtn, replyCommentDto);
                break;
            default:
                //普通评论展示
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                bindItemClick3(commentViewHolder, position);

                Comment articleCommentDto = articleComments.get(position);

                String commentContent = articleCommentDto.getText();
                String commentPhoto = articleCommentDto.getImg();
                commentViewHolder.commentUserNameTv.setText("");
                commentViewHolder.commentUserIconImg.setImageBitmap(null);
                //绑定具体信息
                bindCommentContent(commentViewHolder.commentContentTv, commentContent);
                bindPublishTime(commentViewHolder.commentPublisTimeTv, articleCommentDto);
                bindLikeButton(commentViewHolder.commentLikeBtn, articleCommentDto);
                bindPhoto(commentViewHolder.mCommentPhotoImg, commentPhoto);
                //最后绑定用户信息
                bindUser(commentViewHolder.commentUserNameTv, commentViewHolder.commentUserIconImg, articleCommentDto);
                break;
        }

    }

    private void bindReplyMsg(ReplyCommentHolderView replyCommentContent, Comment replyCommentDto) {
        StringBuilder stringBuilder = new StringBuilder(2);
        String replyTitle = ResourceUtils.getString(R.string.title_reply);
        stringBuilder.append(replyTitle);
        stringBuilder.append(atSign);
        String replyUserName = replyCommentDto.getRelateComment().getAuthor();
        // A null author becomes empty, so only "@:" is clickable.
        if(replyUserName==null){
            replyUserName="";
        }
        stringBuilder.append(replyUserName);
        stringBuilder.append(colonSign);
        int startIndex = replyTitle.length();
        int endLength = stringBuilder.length();
        String commentContent = replyCommentDto.getText();
        if (commentContent != null) {
            stringBuilder.append(commentContent);
        }

        SpannableString userName = new SpannableString(stringBuilder.toString());
        // EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at its edges.
        userName.setSpan(new LinkClickSpan(this.fragment), startIndex, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyCommentContent.mReplyMsgTv.setText(userName);
        // LinkMovementMethod lets the span receive taps. The transparent highlight hides the
        // pressed-state color.
        replyCommentContent.mReplyMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
        replyCommentContent.mReplyMsgTv.setHighlightColor(fragment.getResources().getColor(R.color.base_transparent));
        // The tag holds the quoted comment's author, not the reply author.
        bindUserTag(replyCommentContent.mReplyMsgTv, replyCommentDto.getRelateComment());
    }

    private void bindReplyMultipleMsg(ReplyCommentHolderView replyCommentHolderView, Comment articleCommentDto) {
        StringBuilder stringBuilder = new StringBuilder(3);
        stringBuilder.append(atSign);
        String authorName = articleCommentDto.getAuthor();
        stringBuilder.append(authorName == null ? "" : authorName);
        stringBuilder.append(colonSign);
        int size = stringBuilder.length();
        String commentText = articleCommentDto.getText();
        if (commentText != null) {
            stringBuilder.append(commentText);
        }
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        spannableString.setSpan(new LinkClickSpan(fragment), 0, size,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyCommentHolderView.mReplyMulitpleMsgTv.setText(spannableString);
        replyCommentHolderView.mReplyMulitpleMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
        replyCommentHolderView.mReplyMulitpleMsgTv.setHighlightColor(fragment.getResources().getColor(R.color.base_transparent));
        bindUserTag(replyCommentHolderView.mReplyMulitpleMsgTv, articleCommentDto);
    }

    /**
     * Stores a UserProfile under the view's own id as the tag key, so a click handler can read the
     * author's key and name from the view.
     */
    private void bindUserTag(TextView commentTv, Comment articleCommentDto) {
        UserProfile userDto = new UserProfile();
        userDto.setKey(articleCommentDto.getAuthorKey());
        userDto.setName(articleCommentDto.getAuthor());
        commentTv.setTag(commentTv.getId(), userDto);
    }

    private void bindCommentContent(TextView commentTv, String commentContent) {
        // The text view is hidden first so a reused row shows nothing when the comment has no
        // text.
        commentTv.setVisibility(View.GONE);
        if (commentContent != null) {
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setText(commentContent);
        }
    }

    private void bindPublishTime(TextView publishTimeTv, Comment articleCommentDto) {
        Long publisTime = articleCommentDto.getCreateTime();
        // The time is cleared first, so a comment with no time shows blank rather than the
        // previous row's time.
        publishTimeTv.setText("");
        if (publisTime != null) {
            publishTimeTv.setText(RelativeTimeFormatter.covertTime(publisTime));
        }
    }

    private void bindLikeButton(Button commentLikeBtn, Comment articleCommentDto) {
        Drawable drawable;
        // The icon depends on the button's own tag: no tag gives the normal icon, and any tag
        // gives the selected one.
        if (commentLikeBtn.getTag() == null) {
            drawable = fragment.getResources().getDrawable(
                    R.drawable.icon_zan_nor);
        } else {
            drawable = fragment.getResources().getDrawable(
                    R.drawable.icon_zan_sel);
        }
        // setCompoundDrawables draws nothing without bounds. Here the bounds are 40 by 40 pixels.
        drawable.setBounds(0, 0, 40, 40);
        // 设置 图片
        commentLikeBtn.setCompoundDrawables(drawable,
                null, null, null);
        // A comment without a count shows 0, so a reused holder never keeps another row's count.
        Integer attitudeCount = articleCommentDto.getAttitudeCount();
        commentLikeBtn.setText(String.valueOf(attitudeCount != null ? attitudeCount : 0));
    }

    private void bindPhoto(ImageView commentPhotoImg, String commentPhoto) {
        // The photo is hidden and cleared first so a recycled view shows no old photo when this
        // comment has none.
        commentPhotoImg.setVisibility(View.GONE);
        commentPhotoImg.setImageBitmap(null);
        if (commentPhoto != null) {
            commentPhotoImg.setVisibility(View.VISIBLE);
            //设置图片
            ImageLoadUtils.loadImage(commentPhotoImg, commentPhoto,
                    commentPhotoImg.getContext().getApplicationContext());
            // The URL is tagged under the view's id so click handlers can read it.
            commentPhotoImg.setTag(commentPhotoImg.getId(), commentPhoto);
        }
    }

    private void bindUser(TextView userNameTv, CircleImageView userIconImg, Comment articleCommentDto) {
        // The name view gets the whole Comment as its plain tag, while the avatar gets a
        // UserProfile under its id key.
        userNameTv.setTag(articleCommentDto);
        String userIconUrl = articleCommentDto.getAvatar();
        //加载用户头像
        ImageLoadUtils.loadImage(userIconImg, userIconUrl, userIconImg.getContext().getApplicationContext());
        //存储user信息
        UserProfile userDto = new UserProfile();
        userDto.setKey(articleCommentDto.getAuthorKey());
        userDto.setName(articleCommentDto.getAuthor());
        userIconImg.setTag(userIconImg.getId(), userDto);
        // The name is set last, after the avatar load starts and the tag is stored.
        userNameTv.setText(articleCommentDto.getAuthor());
    }

    /**
     * 绑定点击事件
     */
    private void bindItemClick3(RecyclerView.ViewHolder holder, int position) {
        // A listener is installed only when an item listener exists. It reports the position from
        // the latest bind, not the row's current position.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Holder for the plain comment layout. ButterKnife fills the annotated fields in the
     * constructor, and the adapter also reads the package-private fields.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_comment_user_icon)
        public CircleImageView commentUserIconImg;

        @BindView(R.id.tv_comment_user_name)
        public TextView commentUserNameTv;

        @BindView(R.id.tv_comment_publis_time)
        TextView commentPublisTimeTv;

        @BindView(R.id.tv_comment_content)
        TextView commentContentTv;

        @BindView(R.id.btn_like_comment)
        Button commentLikeBtn;

        @BindView(R.id.img_comment_photo)
        public ImageView mCommentPhotoImg;

        public CommentViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holder for the reply layout: the reply text and the quoted text each get a line, and the
     * reply's photo and the quoted comment's photo each get a view.
     */
    public static class ReplyCommentHolderView extends RecyclerView.ViewHolder {

        @BindView(R.id.img_reply_comment_user_icon)
        public CircleImageView mUserIconImg;//用户头像

        @BindView(R.id.tv_reply_comment_user_name)
        public TextView mUserNameTv;//用户名

        @BindView(R.id.tv_reply_comment_publis_time)
        TextView mPublishTv;//发表时间

        @BindView(R.id.btn_like_reply_comment)
        Button mReplyLikeBtn;//like点击数目

        @BindView(R.id.tv_reply_comment_content)
        TextView mReplyMsgTv;//评论

        @BindView(R.id.img_reply_comment_photo)
        ImageView mReplyPhotoImg;//评论照片

        @BindView(R.id.tv_reply_comment_list_reply_msg)
        TextView mReplyMulitpleMsgTv;//回复的集合评论

        @BindView(R.id.img_reply_comment_reply_photo)
        ImageView mCommentPhotoImg;//被评论的照片

        public ReplyCommentHolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public LinkClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(fragment.getResources().getColor(R.color.base_select_color));
            ds.setUnderlineText(false);
        }
    }
}
