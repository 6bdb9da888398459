/*
 * Shows CommentActivity records as rows in a RecyclerView, plus an optional footer row and a
 * single no-data row. getItemViewType picks among footer (274), no-data (276) and regular rows.
 * onCreateViewHolder builds the matching holder and wires click targets to one shared
 * View.OnClickListener. onBindViewHolder fills regular rows through bindUserInfo, bindReplyContent
 * and bindCommentContent. The replyComment flag decides whose name and avatar head each row and
 * whether the reply button is shown.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.talvirio.social.article.model.CommentActivity;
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
import java.util.List;

/**
 * 回复列表适配器
 * 
 */
public class ReplyCommentRecyclerAdapter extends BaseRecyclerAdapter {

	/** 打印 log */
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(AboutMeLikeRecyclerAdapter.class, true);
	/** 回复列表数据 */
	private List<CommentActivity> replyCommentBos;

	/**
	 * Shared by the reply button, the avatar, the content layout and both clickable name spans;
	 * each view's tag tells it which record or user was tapped.
	 */
	private View.OnClickListener onClickListener;
	private String atSign = "@";
	private String colon = ":";

	/**
	 * True by default: rows show the signed-in user from AppSession and hide the reply button.
	 * False shows each record's own user and the button.
	 */
	private boolean replyComment = Boolean.TRUE.booleanValue();
	
	public ReplyCommentRecyclerAdapter(List<CommentActivity> replyCommentBos, View.OnClickListener onClickListener) {
		this.replyCommentBos = replyCommentBos;
		this.onClickListener = onClickListener;
		// A non-empty list is kept as given, so this adapter's changes also reach the caller's
		// list. An empty one is replaced by an ArrayList the adapter owns.
		if (CollectionUtils.isEmpty(replyCommentBos)){
			this.replyCommentBos = new ArrayList<CommentActivity>();
		}
		setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_comment));
	}
	
	public void setReplyComment(boolean replyComment){
		this.replyComment = replyComment;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LogUtils.d(logTag, "onCreateViewHolder", "viewType:" + viewType);

		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
		case 274:
			viewHolder = new FooterViewHodler(footerView);
			break;
		case 276:
			viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
			break;
		default:
			final View itemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(
					R.layout.item_about_me_like_list_layout, parent, false);
			AboutMeCommentHolderView aboutMeCommentHolderView = new AboutMeCommentHolderView(itemView);
			// The label and the three click targets are set once per holder; each bind changes
			// only their tags and visibility.
			aboutMeCommentHolderView.mReplyCommentTv.setText(R.string.title_reply);
			aboutMeCommentHolderView.mReplyCommentTv.setOnClickListener(onClickListener);
			aboutMeCommentHolderView.mUserIconImg.setOnClickListener(onClickListener);
			aboutMeCommentHolderView.mContentLayout.setOnClickListener(onClickListener);
			viewHolder = aboutMeCommentHolderView;
			itemView.setTag(viewHolder);
			break;
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer test comes first, so with a footer the last position is never looked up in
		// the list.
		if (footerView != null && position == (getItemCount() - 1)) {
			return 274;
		} else if (ResourceUtils.isNullStr(replyCommentBos.get(position).getCommentKey()) && replyCommentBos.size() == 1) {
			return 276;
		} else {
			return super.getBaseItemViewType(position);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final int type = holder.getItemViewType();
		switch (type) {
		case 274:
			break;
		case 276:
			break;
		default:
			AboutMeCommentHolderView aboutMeCommentHolderView = (AboutMeCommentHolderView) holder;
			CommentActivity attitudeRecordsItemDto = replyCommentBos.get(position);
			int viewType = attitudeRecordsItemDto.getType();
			bindUserInfo(aboutMeCommentHolderView, attitudeRecordsItemDto);
			LogUtils.d(logTag, "onBindViewHolder", "viewType:" + viewType);
			ArticleRef articleDto = attitudeRecordsItemDto.getArticle();
			// Keeping the article key on the content layout lets the shared listener tell which
			// article was tapped.
			aboutMeCommentHolderView.mContentLayout.setTag(articleDto.getKey());
			// A type equal to SwitchConstants.OFF shows the quoted comment and its author and
			// hides the article block. Any other type shows the article's abstract and cover
			// instead.
			if (viewType == SwitchConstants.OFF.intValue()) {
				aboutMeCommentHolderView.mCommentMsgTv.setVisibility(View.VISIBLE);
				aboutMeCommentHolderView.mCommentUserIconImg.setVisibility(View.VISIBLE);
				aboutMeCommentHolderView.mContentLayout.setVisibility(View.GONE);
				bindReplyContent(aboutMeCommentHolderView, attitudeRecordsItemDto);
				bindCommentContent(aboutMeCommentHolderView, attitudeRecordsItemDto);
			} else {
				HeadlineBrief headlineDto = articleDto.getHeadline();
				TimelineBrief timelineDto = articleDto.getTimeline();
				String abstractTv = null;
				String photoUrl = null;
				if (headlineDto != null) {
					abstractTv = headlineDto.getAbstractText();
					photoUrl = headlineDto.getCover();
				}
				// Checked after the headline, so when both exist the timeline's text and cover
				// win.
				if (timelineDto != null) {
					abstractTv = timelineDto.getText();
					photoUrl = timelineDto.getCover();
				}
				aboutMeCommentHolderView.mReplyCommentTvMsgTv.setText(attitudeRecordsItemDto.getText());
				aboutMeCommentHolderView.mCommentMsgTv.setVisibility(View.GONE);
				aboutMeCommentHolderView.mCommentUserIconImg.setVisibility(View.GONE);
				aboutMeCommentHolderView.mContentLayout.setVisibility(View.VISIBLE);
				
				aboutMeCommentHolderView.mArticleAbstract.setText(abstractTv);
				ImageLoadUtils.loadImage(aboutMeCommentHolderView.mMsgPhotoImg, photoUrl,
						aboutMeCommentHolderView.mMsgPhotoImg.getContext().getApplicationContext());
			}
			// Hidden while replyComment is true; the tag hands the whole record to the listener.
			aboutMeCommentHolderView.mReplyCommentTv.setVisibility(replyComment ? View.GONE : View.VISIBLE);
			aboutMeCommentHolderView.mReplyCommentTv.setTag(attitudeRecordsItemDto);
			bindItemClick(aboutMeCommentHolderView, position);
			break;
		}
	}

	private void bindReplyContent(AboutMeCommentHolderView aboutMeCommentHolderView, CommentActivity replyCommentBo) {
		Post recordItemCommentDto = replyCommentBo.getComment();
		String replyAuthor = recordItemCommentDto.getAuthor();
		UserProfile userDto = new UserProfile();
		userDto.setName(replyAuthor);
		userDto.setKey(recordItemCommentDto.getKey());
		StringBuilder stringBuilder = new StringBuilder(4);
		String replyTitle = ResourceUtils.getString(R.string.title_reply);
		stringBuilder.append(replyTitle);
		stringBuilder.append(atSign);
		stringBuilder.append(replyAuthor);
		stringBuilder.append(colon);
		int startIndex = replyTitle.length();
		int endLength = stringBuilder.length();
		String commentContent = replyCommentBo.getText();
		// A null comment text leaves just the prefix.
		if (commentContent != null) {
			stringBuilder.append(commentContent);
		}
		SpannableString userName = new SpannableString(stringBuilder.toString());
		userName.setSpan(new ListenerClickableSpan(onClickListener), startIndex, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		aboutMeCommentHolderView.mReplyCommentTvMsgTv.setTag(userDto);
		aboutMeCommentHolderView.mReplyCommentTvMsgTv.setText(userName);
		// LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
		// keeps the tapped span from being tinted.
		aboutMeCommentHolderView.mReplyCommentTvMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
		aboutMeCommentHolderView.mReplyCommentTvMsgTv.setHighlightColor(aboutMeCommentHolderView.mReplyCommentTvMsgTv.getResources()
				.getColor(R.color.base_transparent));
	}

	private void bindCommentContent(AboutMeCommentHolderView aboutMeCommentHolderView, CommentActivity replyCommentBo) {
		StringBuilder stringBuilder = new StringBuilder(2);
		Post recordItemCommentDto = replyCommentBo.getComment();
		String replyAuthor = recordItemCommentDto.getAuthor();
		String replyPic = recordItemCommentDto.getImg();
		if(ResourceUtils.isNullStr(replyPic)){
			replyPic = recordItemCommentDto.getAvatar();
		}
		UserProfile userDto = new UserProfile();
		userDto.setName(replyAuthor);
		userDto.setKey(recordItemCommentDto.getKey());
		stringBuilder.append(atSign);
		stringBuilder.append(userDto.getName());
		int startIndex = 0;
		int endLength = stringBuilder.length();
		String commentContent = recordItemCommentDto.getText();
		// The line break is appended after endLength is taken, so it stays outside the clickable
		// span.
		stringBuilder.append("\r\n");
		if (commentContent != null) {
			stringBuilder.append(commentContent);
		}
		SpannableString userName = new SpannableString(stringBuilder.toString());
		userName.setSpan(new ListenerClickableSpan(onClickListener), startIndex, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		aboutMeCommentHolderView.mCommentMsgTv.setTag(userDto);
		aboutMeCommentHolderView.mCommentMsgTv.setText(userName);
		aboutMeCommentHolderView.mCommentMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
		aboutMeCommentHolderView.mCommentMsgTv.setHighlightColor(aboutMeCommentHolderView.mCommentMsgTv.getResources()
				.getColor(R.color.base_transparent));
		ImageLoadUtils.loadImage(aboutMeCommentHolderView.mCommentUserIconImg, replyPic,
				aboutMeCommentHolderView.mCommentUserIconImg.getContext().getApplicationContext());
	}

	/**
	 * Fills the row header with name, relative publish time and avatar. In reply mode the profile
	 * is built from the session user, with its token as key, and stays empty if there is no
	 * session user; otherwise the record's own user is used.
	 */
	private void bindUserInfo(AboutMeCommentHolderView aboutMeCommentHolderView, CommentActivity replyCommentBo) {
		UserProfile userDto = new UserProfile();
		if(replyComment){
			UserBo userBo = AppSession.getUserBo();
			if(userBo != null){
				userDto.setName(userBo.getUserNickname());
				userDto.setAvatar(userBo.getUserIconPath());
				userDto.setKey(userBo.getToken());
			}
		}else{
			userDto = replyCommentBo.getUser();
		}
		aboutMeCommentHolderView.mUserNameTv.setText(userDto.getName());
		aboutMeCommentHolderView.mPublishDateTv.setText(RelativeTimeFormatter.covertTime(replyCommentBo.getCreateTime()));
		ImageLoadUtils.loadImage(aboutMeCommentHolderView.mUserIconImg, userDto.getAvatar(),
				aboutMeCommentHolderView.mUserIconImg.getContext().getApplicationContext());
		// Storing the profile under the icon's own id lets the avatar click listener read which
		// user was tapped.
		aboutMeCommentHolderView.mUserIconImg.setTag(aboutMeCommentHolderView.mUserIconImg.getId(), userDto);
	}

	@Override
	public <E> void initListDataToAdpter(List<E> listData) {
		// Clearing in place means a caller holding the same list sees the change.
		replyCommentBos.clear();
		if(CollectionUtils.isNotEmpty(listData)){
			replyCommentBos.addAll((List<CommentActivity>) listData);
		}else{
			// An empty load leaves one blank record, which getItemViewType can turn into the
			// no-data row.
			replyCommentBos.add(new CommentActivity());
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void addIndexDataToAdpter(Object indexObject) {

	}
	
	public List<CommentActivity> getReplyCommentBos(){
		return replyCommentBos;
	}

	@Override
	public <E> void appendListDataToAdpter(List<E> appendListData) {
		// Unlike the initial load, an empty append adds nothing, but the view is still refreshed.
		if(CollectionUtils.isNotEmpty(appendListData)){
			replyCommentBos.addAll((List<CommentActivity>) appendListData);
		}
		notifyDataSetChanged();
	}

	@Override
	public void recycle() {
	}

	@Override
	public int getItemCount() {
		return replyCommentBos == null ? 0 : replyCommentBos.size() + getFooterCount();
	}

	/**
	 * Forwards span taps to the adapter's listener and draws the linked name in a fixed colour
	 * with no underline.
	 */
	class ListenerClickableSpan extends ClickableSpan implements View.OnClickListener {

		private final View.OnClickListener listener;

		public ListenerClickableSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// v is the TextView holding the span, whose tag is the UserProfile set in the bind
			// methods.
			listener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// override updateDrawState
			ds.setColor(HiStreetApplication.getApp().getResources().getColor(R.color.bg_pop_mall_font_color));
			ds.setUnderlineText(false); // set to false to remove underline
		}
	}

	/**
	 * ButterKnife.bind fills the fields in the constructor, so the adapter can use them right
	 * after creation.
	 */
	public static class AboutMeCommentHolderView extends RecyclerView.ViewHolder {

		@BindView(R.id.img_comment_list_user_icon)
		public CircleImageView mUserIconImg;
		@BindView(R.id.tv_comment_list_user_name)
		TextView mUserNameTv;
		@BindView(R.id.tv_comment_list_publish)
		TextView mPublishDateTv;
		@BindView(R.id.tv_comment_list_unlike)
		TextView mReplyCommentTv;
		@BindView(R.id.tv_about_me_like_list_like_msg)
		TextView mReplyCommentTvMsgTv;
		@BindView(R.id.img_comment_list_msg_photo)
		ImageView mMsgPhotoImg;
		@BindView(R.id.tv_comment_list_msg_content)
		TextView mArticleAbstract;

		/**
		 * These two show the quoted comment and are visible only for SwitchConstants.OFF records.
		 */
		@BindView(R.id.img_comment_user_icon)
		ImageView mCommentUserIconImg;
		@BindView(R.id.tv_about_me_like_comment_msg)
		TextView mCommentMsgTv;
		
		@BindView(R.id.include_item_comment_list_content_layout)
		public View mContentLayout;
		
		public AboutMeCommentHolderView(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}
}
