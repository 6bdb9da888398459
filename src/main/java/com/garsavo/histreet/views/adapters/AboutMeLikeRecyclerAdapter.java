/*
 * Shows like activities in a RecyclerView, with an optional trailing footer and a single
 * placeholder row when there is no data. Rows come from replyCommentBos, which
 * initListDataToAdpter replaces and appendListDataToAdpter extends. getItemViewType picks footer,
 * placeholder or normal row, and onBindViewHolder fills a normal row either as a liked comment or
 * as a liked article. The clickable parts of a row share one listener supplied by the caller,
 * which tells them apart through view tags set while binding. The unlike flag decides both whether
 * the unlike button shows and whose name and avatar head each row.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.article.model.ArticleRef;
import com.talvirio.social.article.model.AttitudeActivity;
import com.talvirio.social.article.model.HeadlineBrief;
import com.talvirio.social.article.model.Post;
import com.talvirio.social.article.model.TimelineBrief;
import com.talvirio.social.constant.SwitchConstants;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.utils.AppSession;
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
 * 类的介绍:我的点赞列表
 */
public class AboutMeLikeRecyclerAdapter extends BaseRecyclerAdapter {

    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(AboutMeLikeRecyclerAdapter.class, true);
    private String atSign = "@";
    private String colon = ":";
    /**
     * Read on every bind, so setUnlike affects only rows bound afterwards; true shows the unlike
     * button and heads rows with the session user from AppSession, false hides it and uses the
     * activity's own user.
     */
    private boolean unlike = true;
    private List<AttitudeActivity> replyCommentBos;
    private View.OnClickListener rowClickListener;

    public AboutMeLikeRecyclerAdapter(List<AttitudeActivity> replyCommentBos, View.OnClickListener clickListener) {
        this.replyCommentBos = replyCommentBos;
        this.rowClickListener = clickListener;
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_like));
    }

    public void setUnlike(boolean unlike) {
        this.unlike = unlike;
    }

    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override public void onClick(View v) {
            listener.onClick(v);
        }

        /**
         * Draws the span in base_select_color rather than the default link color.
         */
        @Override public void updateDrawState(TextPaint ds) {
            // 需要去掉下划线
            ds.setColor(HiStreetApplication.getApp().getResources().getColor(R.color.base_select_color));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 274 and 276 must match the values getItemViewType returns; any other type is a normal
        // like row.
        switch (viewType) {
            // footer
            case 274:
                viewHolder = new FooterViewHodler(footerView);
                break;
            // empty-list placeholder
            case 276:
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext().getApplicationContext())
                        .inflate(R.layout.item_about_me_like_list_layout, parent, false);
                AboutMeLikeHolderView aboutMeLikeHolderView = new AboutMeLikeHolderView(itemView);
                // All three views share rowClickListener, which relies on the tags set in
                // onBindViewHolder and bindUser to know which item and part were tapped.
                aboutMeLikeHolderView.mUnLikeTv.setOnClickListener(rowClickListener);
                aboutMeLikeHolderView.mUserIconImg.setOnClickListener(rowClickListener);
                aboutMeLikeHolderView.mContentLayout.setOnClickListener(rowClickListener);

                viewHolder = aboutMeLikeHolderView;
                // Storing the holder on its item view lets code that holds only the view reach the
                // holder again.
                itemView.setTag(viewHolder);
                break;
        }

        return viewHolder;
    }

    @Override public int getItemViewType(int position) {
        int type;
        // When a footer exists it takes the last position, one past the data items that
        // getItemCount adds it to.
        if (footerView != null && position == getItemCount() - 1) {
            type = 274;
        } else if (ResourceUtils.isNullStr(replyCommentBos.get(position).getAttitudeKey()) && replyCommentBos.size() == 1) {
            type = 276;
        } else {
            type = super.getBaseItemViewType(position);
        }
        return type;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 274:
                break;
            case 276:
                break;
            default:
                AboutMeLikeHolderView aboutMeLikeHolderView = (AboutMeLikeHolderView) holder;
                bindItemClick(aboutMeLikeHolderView, position);
                AttitudeActivity replyCommentBo = replyCommentBos.get(position);
                // A type equal to the OFF switch value marks a liked comment; any other value is
                // handled as a liked article.
                int type = replyCommentBo.getType();

                bindUser(aboutMeLikeHolderView, replyCommentBo);
                if (type == SwitchConstants.OFF.intValue()) {
                    aboutMeLikeHolderView.mCommentMsgTv.setVisibility(View.VISIBLE);
                    aboutMeLikeHolderView.mCommentUserIconImg.setVisibility(View.VISIBLE);
                    aboutMeLikeHolderView.mContentLayout.setVisibility(View.GONE);

                    bindComment(aboutMeLikeHolderView, replyCommentBo);
                } else {
                    ArticleRef articleDto = replyCommentBo.getArticle();
                    HeadlineBrief headlineDto = articleDto.getHeadline();
                    TimelineBrief timelineDto = articleDto.getTimeline();

                    String content = null;
                    String photoUrl = null;
                    // When both a headline and a timeline are present, the timeline's text and
                    // cover win because they are assigned second; with neither, both stay null and
                    // the text and photo views stay hidden.
                    if (headlineDto != null) {
                        content = headlineDto.getAbstractText();
                        photoUrl = headlineDto.getCover();
                    }
                    if (timelineDto != null) {
                        content = timelineDto.getText();
                        photoUrl = timelineDto.getCover();
                    }
                    aboutMeLikeHolderView.mCommentMsgTv.setVisibility(View.GONE);
                    aboutMeLikeHolderView.mCommentUserIconImg.setVisibility(View.GONE);
                    aboutMeLikeHolderView.mContentLayout.setVisibility(View.VISIBLE);
                    aboutMeLikeHolderView.mContentLayout.setTag(articleDto.getKey());

                    // Each view is hidden first and shown only when there is content, because a
                    // recycled holder may still show the previous row's abstract or photo.
                    aboutMeLikeHolderView.mArticleAbstract.setVisibility(View.GONE);
                    if (!ResourceUtils.isNullStr(content)) {
                        aboutMeLikeHolderView.mArticleAbstract.setVisibility(View.VISIBLE);
                        aboutMeLikeHolderView.mArticleAbstract.setText(content);
                    }
                    aboutMeLikeHolderView.mMsgPhotoImg.setVisibility(View.GONE);
                    if (!ResourceUtils.isNullStr(photoUrl)) {
                        aboutMeLikeHolderView.mMsgPhotoImg.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImage(aboutMeLikeHolderView.mMsgPhotoImg, photoUrl, aboutMeLikeHolderView.mMsgPhotoImg.getContext()
                                .getApplicationContext());
                    }
                }
                aboutMeLikeHolderView.mUnLikeTv.setVisibility(unlike ? View.VISIBLE : View.GONE);

                // getArticle is read here for both row kinds, comments included, so every bound
                // activity needs a non-null article.
                aboutMeLikeHolderView.mUnLikeTv.setTag(replyCommentBo.getArticle().getKey());
                // Two tags are kept: the plain tag carries the article key, and the tag keyed by
                // the view's own id carries the adapter position, so the click handler gets both
                // the article and the row.
                aboutMeLikeHolderView.mUnLikeTv.setTag(aboutMeLikeHolderView.mUnLikeTv.getId(), position);
                break;
        }
    }

    private void bindComment(AboutMeLikeHolderView aboutMeLikeHolderView, AttitudeActivity replyCommentBo) {
        StringBuilder stringBuilder = new StringBuilder(2);
        UserProfile userDto = replyCommentBo.getUser();
        Post commentDto = replyCommentBo.getComment();

        // The comment image is preferred, and the comment avatar is used when that image is null
        // or empty; with no comment at all the icon is loaded with null.
        String replyPic = commentDto == null ? null : commentDto.getImg();
        if (ResourceUtils.isNullStr(replyPic) && commentDto != null) {
            replyPic = commentDto.getAvatar();
        }

        if (userDto != null) {
            stringBuilder.append(atSign).append(userDto.getName()).append(colon);
        }

        int startIndex = 0;
        int endLength = stringBuilder.length();

        if (commentDto != null) {
            String commentContent = commentDto.getText();
            if (commentContent != null) {
                stringBuilder.append(commentContent);
            }
        }

        SpannableString userName = new SpannableString(stringBuilder.toString());
        userName.setSpan(new ClickableLinkSpan(rowClickListener), startIndex, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The user object rides on the text view's tag so the shared listener can tell whose name
        // was tapped.
        aboutMeLikeHolderView.mCommentMsgTv.setTag(userDto);
        aboutMeLikeHolderView.mCommentMsgTv.setText(userName);
        // Without LinkMovementMethod the TextView would not pass touches to ClickableLinkSpan; the
        // transparent highlight stops a colored flash over the span on tap.
        aboutMeLikeHolderView.mCommentMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
        aboutMeLikeHolderView.mCommentMsgTv.setHighlightColor(aboutMeLikeHolderView.mCommentMsgTv.getResources().getColor(R.color.base_transparent));

        ImageLoadUtils.loadImage(aboutMeLikeHolderView.mCommentUserIconImg, replyPic, aboutMeLikeHolderView.mCommentUserIconImg.getContext().getApplicationContext());
    }

    /**
     * Fills name, relative time and avatar. When unlike is true, a UserProfile is built from the
     * session UserBo, with the token as its key; if there is no session user, name and avatar are
     * set from null. Otherwise the activity's own user is used.
     */
    private void bindUser(AboutMeLikeHolderView aboutMeLikeHolderView, AttitudeActivity replyCommentBo) {
        UserProfile userDto = null;
        if (unlike) {
            UserBo userBo = AppSession.getUserBo();
            if (userBo != null) {
                userDto = new UserProfile();
                userDto.setName(userBo.getUserNickname());
                userDto.setAvatar(userBo.getUserIconPath());
                userDto.setKey(userBo.getToken());
            }
        } else {
            userDto = replyCommentBo.getUser();
        }

        aboutMeLikeHolderView.mUserNameTv.setText(userDto == null ? null : userDto.getName());
        aboutMeLikeHolderView.mPublishDateTv.setText(RelativeTimeFormatter.covertTime(replyCommentBo.getCreateTime()));
        ImageLoadUtils.loadImage(aboutMeLikeHolderView.mUserIconImg, userDto == null ? null : userDto.getAvatar(), aboutMeLikeHolderView.mUserIconImg.getContext()
                .getApplicationContext());
        // Stored under the view's own id as tag key, apart from any plain tag, so the avatar click
        // handler can read the shown user.
        aboutMeLikeHolderView.mUserIconImg.setTag(aboutMeLikeHolderView.mUserIconImg.getId(), userDto);
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // A null or empty list is swapped for a new one before clearing, so callers should read
        // the data back through getReplyCommentBos rather than keep the list passed to the
        // constructor.
        if (CollectionUtils.isEmpty(replyCommentBos)) {
            replyCommentBos = new ArrayList<>();
        }
        replyCommentBos.clear();

        if (CollectionUtils.isNotEmpty(listData)) {
            // The cast is unchecked: elements that are not AttitudeActivity fail only later, when
            // a row is bound.
            replyCommentBos.addAll((Collection<? extends AttitudeActivity>) listData);
        } else {
            // 执行一个空对象的添加
            replyCommentBos.add(new AttitudeActivity());
        }
        notifyDataSetChanged();
    }

    @Override public void addIndexDataToAdpter(Object indexObject) {

    }

    public List<AttitudeActivity> getReplyCommentBos() {
        return replyCommentBos;
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isEmpty(replyCommentBos)) {
            replyCommentBos = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(appendListData)) {
            replyCommentBos.addAll((Collection<? extends AttitudeActivity>) appendListData);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // The ternary covers both terms, so a null list gives 0 even when a footer exists; with 10
        // items and a footer the count is 11 and the footer sits at position 10.
        return replyCommentBos == null ? 0 : replyCommentBos.size() + getFooterCount();
    }

    @Override
    public void recycle() {

    }

    /**
     * Holds one like row's views; its fields are filled by ButterKnife.bind in the constructor.
     */
    public static class AboutMeLikeHolderView extends RecyclerView.ViewHolder {

        @BindView(R.id.img_comment_list_user_icon) CircleImageView mUserIconImg;
        @BindView(R.id.tv_comment_list_user_name) TextView         mUserNameTv;
        @BindView(R.id.tv_comment_list_publish) TextView           mPublishDateTv;
        @BindView(R.id.tv_comment_list_unlike) TextView            mUnLikeTv;

        @BindView(R.id.tv_about_me_like_list_like_msg) TextView    mLikeMsgTv;
        @BindView(R.id.img_comment_list_msg_photo) ImageView       mMsgPhotoImg;
        @BindView(R.id.tv_comment_list_msg_content) TextView       mArticleAbstract;

        @BindView(R.id.img_comment_user_icon) ImageView            mCommentUserIconImg;
        @BindView(R.id.tv_about_me_like_comment_msg) TextView      mCommentMsgTv;

        @BindView(R.id.include_item_comment_list_content_layout) public View mContentLayout;

        public AboutMeLikeHolderView(View itemView) {
            super(itemView);
            // Binding requires every annotated id in the inflated layout; a missing one fails
            // here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

}
