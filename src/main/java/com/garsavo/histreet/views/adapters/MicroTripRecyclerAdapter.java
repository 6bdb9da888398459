/*
 * Feeds a RecyclerView from a list of Article records plus an optional header and footer view,
 * picking a row layout from each article's type number. getItemViewType maps a position to a type
 * code, and onCreateViewHolder inflates the matching layout and attaches the shared click
 * listener. onBindViewHolder then hands the article at position minus header count to a bind
 * method that fills names, avatars, tags, counts, photo grids and forwarded content. Bind methods
 * store the article, the adapter position or the author as tags on the views that listener is
 * attached to. While the inherited scroll flag is set, most avatar and photo loads are replaced by
 * a placeholder drawable. initListDataToAdpter, addIndexDataToAdpter and appendListDataToAdpter
 * change the list and notify; recycle() drops the list, the listener and the fragment.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleForward;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.ChoiceHotArticleLayout;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.HorizontalScrollLayout;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * headView, footerView, itemListener, the scroll flag and the header and footer counts used
 * throughout are inherited from BaseRecyclerAdapter.
 */
public class MicroTripRecyclerAdapter extends BaseRecyclerAdapter{

	private static final LogUtils.LogTag TAG                 = LogUtils.getLogTag(
			MicroTripRecyclerAdapter.class, true);
	private              View         .OnClickListener clickListener;
	/**
	 * Backing rows: adapter position p reads articleList.get(p - getHeaderCount()). It is null
	 * until a data method runs, and null again after recycle().
	 */
	private List<Article> articleList;
	/**
	 * Supplies the fragment switcher for tags and photo preview, resources for the span colour
	 * and, in bindHotArticle, the activity context. recycle() sets it to null.
	 */
	private BaseFragment fragment;

	/**
	 * forwardPrefix and forwardSeparator wrap the forwarded author's name, giving '@' + name + ':'
	 * at the front of forwarded text.
	 */
	private String forwardPrefix      = "@";
	private String forwardSeparator   = ":";
	/**
	 * A single grid adapter instance is shared by every NineGridImageView this class binds, so its
	 * click-debounce state below spans all rows.
	 */
	private NineGridImageViewAdapter<Resource> photoAdapter        = new NineGridImageViewAdapter() {
		// lastClickTime stays zero until the first image click; clickInterval is the gap in
		// milliseconds that a later click must exceed to be accepted.
		private long lastClickTime   = 0L;
		private int  clickInterval   = 500;

		@Override
		protected void onDisplayImage(Context context, ImageView imageView, Object resourceEntity) {
			// The adapter is declared raw, so items arrive as Object and are cast to Resource;
			// every list passed to setImagesData in this class is a List<Resource>.
			Resource               resourceDto = (Resource) resourceEntity;
			loadPhoto(context, imageView, resourceDto);
		}

		@Override
		protected ImageView generateImageView(Context context) {
			// Each grid cell is a GridImageView, cropped to fill its cell.
			GridImageView gridImageView = new GridImageView(context);
			gridImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return gridImageView;
		}

		@Override
		protected void onItemImageClick(View view, Context context, int index, List photoList) {
			// A click on a missing view, or on a view with no tag, is ignored.
			if (view == null || (view != null && view.getTag() == null)) {
				return;
			}
			// Debounce: the first click always opens the preview, and later ones open it only when
			// more than 500 ms have passed since the previous click. lastClickTime moves on every
			// click, accepted or not. So clicks at 1000, 1300 and 1900 ms open at 1000, skip at
			// 1300 (a 300 ms gap) and open at 1900 (a 600 ms gap).
			if (0L == lastClickTime) {
				lastClickTime = System.currentTimeMillis();
				openPhotoPreview(index, photoList);
			} else {
				long currTimeStamp = System.currentTimeMillis();
				long interval      = currTimeStamp - lastClickTime;
				if (interval > clickInterval) {
					openPhotoPreview(index, photoList);
				}
				lastClickTime = currTimeStamp;
			}
		}

		protected void loadPhoto(Context context, ImageView imageView, Resource resourceDto) {

			String normalResoucePath   = resourceDto.getUrl();
			if (normalResoucePath != null && (normalResoucePath.indexOf("http://") == 0)) {
				normalResoucePath = normalResoucePath.replaceFirst("source.images.example", "sample.images.example");
			}
			// A null or empty path leaves the cell untouched. While the inherited scroll flag is
			// set, the placeholder drawable is shown instead of starting a load.
			if (!ResourceUtils.isNullStr(normalResoucePath)) {
				if(scroll){
					imageView.setImageResource(R.drawable.img_default);
				}else {
					ImageLoadUtils.loadImage(imageView, normalResoucePath, imageView.getContext().getApplicationContext());
				}
			}
		}
	};



	/**
	 * The fragment arrives under the parameter name context; listener becomes the shared
	 * clickListener attached in the create*ViewHolder helpers.
	 */
	public MicroTripRecyclerAdapter(BaseFragment context, View.OnClickListener listener){
		super();
		this.fragment = context;
		this.clickListener = listener;
	}

	/**
	 * Type codes: 273 is the header (position 0, only when a header view exists) and 274 the
	 * footer (the last position, only when a footer view exists). 276 marks a placeholder article
	 * with neither key nor user. Otherwise the article's own type is used, falling back to the
	 * base adapter when articleList is null or the type is null. Any code returned must be one
	 * that onCreateViewHolder handles.
	 */
	@Override
	public int getItemViewType(int position) {
		int itemViewType = 0;
		if (headView != null && position == 0) {
			itemViewType = 273;
		} else if(footerView != null && position == getItemCount() - 1) {
			itemViewType = 274;
		} else {
			if(articleList != null) {

				// A blank Article, such as the one initListDataToAdpter adds for an empty list,
				// has a null key and a null user, so it becomes the 276 'no data' row. Example:
				// with a header present, position 1 reads articleList.get(0).
				if (ResourceUtils.isNullStr(articleList.get(position-getHeaderCount()).getKey()) && articleList.get(position-getHeaderCount()).getUser()== null){
					// 空数据
					return 276;

				}
				Integer typeTmp = articleList.get(position-getHeaderCount()).getType();
				if(typeTmp != null){
					return typeTmp.intValue();
				}
			}
			itemViewType = super.getBaseItemViewType(position);
		}
		return itemViewType;
	}

	/**
	 * Reports whether a header view is set, that is, whether position 0 is the header row.
	 */
	public boolean isAddHeadView(){
		return headView != null;
	}

	/**
	 * Builds the holder for a type code from getItemViewType. Header and footer reuse the views
	 * held by the base adapter instead of inflating. Types 1, 2 and 3 go through create*ViewHolder
	 * helpers that attach the shared click listener, while 8 to 11 only look up their views. A
	 * type code with no case returns null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case 273: {
				viewHolder = new HeadLifeCircleViewHolder(headView);
				break;
			}
			case 274: {
				viewHolder = new FooterLifeCircleViewHolder(footerView);
				break;
			}
			case 1: {
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_micro_trip_article_layout, parent, false);
				viewHolder = createHotViewHolder(convertView);
				break;
			}
			case 2: {
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_life_circle_default_layout,
								parent, false);
				viewHolder = createLifeCircleViewHolder(convertView);
				break;
			}
			case 3: {
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_life_circle_forward_layout,
								parent, false);
				viewHolder = createForwardViewHolder(convertView);
				break;
			}

			case 8:{
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_choice_welfare_layout,
								parent, false);
				viewHolder = new ChoiceWelfareViewHolder(convertView);
				break;
			}

			case 9:{
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_choice_title,
								parent, false);
				viewHolder = new ChoiceTitleViewHolder(convertView);
				break;
			}


			case 10:{
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_choice_hot_article_layout,
								parent, false);
				viewHolder = new ChoiceHotViewHolder(convertView);
				break;
			}

			case 11:{
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_choice_good_product,
								parent, false);
				viewHolder = new ChoiceGoodProductViewHolder(convertView);
				break;
			}
			case 276: {
				// 无数据
				View convertView = LayoutInflater
						.from(parent.getContext()).inflate(R.layout.item_not_data_layout,
								parent, false);

				// The holder is also stored as the item view's tag, as the create*ViewHolder
				// helpers do.
				NotDataViewHodler viewHolder_not = new NotDataViewHodler(convertView);
				convertView.setTag(viewHolder_not);
				viewHolder = viewHolder_not;
				break;
			}


		}
		return viewHolder;
	}

	/**
	 * Builds the forwarded-post holder and routes the more button, avatar, both forward containers
	 * and delete label to the shared listener. The bind methods later tag these views with the
	 * article, the user or the position.
	 */
	private ForwardLifeCircleViewHolder createForwardViewHolder(View convertView) {
		ForwardLifeCircleViewHolder holder = new ForwardLifeCircleViewHolder(convertView);

		holder.mLifeCircleMoreImgBtn.setOnClickListener(clickListener);
		holder.mLifeCircleUserIconImg.setOnClickListener(clickListener);
		holder.mForwardLifeCircle.setOnClickListener(clickListener);
		holder.mForwardLifeCircleArticle.setOnClickListener(clickListener);
		holder.mDelArticleTv.setOnClickListener(clickListener);
		convertView.setTag(holder);
		return holder;
	}

	/**
	 * Only the avatar and the delete label of a hot-article row are wired to the shared listener
	 * here.
	 */
	private HotLifeCircleViewHolder createHotViewHolder(View convertView) {
		HotLifeCircleViewHolder holder = new HotLifeCircleViewHolder(convertView);

		holder.mLifeCircleUserIconImg.setOnClickListener(clickListener);
		holder.mDelArticleTv.setOnClickListener(clickListener);
		convertView.setTag(holder);
		return holder;
	}

	/**
	 * Wires the more button, avatar and delete label to the shared listener, and enables clicks on
	 * the nine-photo grid.
	 */
	private LifeCircleViewHolder createLifeCircleViewHolder(View convertView) {
		LifeCircleViewHolder holder = new LifeCircleViewHolder(convertView);

		holder.mLifeCircleMoreImgBtn.setOnClickListener(clickListener);
		holder.mLifeCircleUserIconImg.setOnClickListener(clickListener);
		holder.mLifeCirclePhotoNine.setCanClick(true);
		holder.mDelArticleTv.setOnClickListener(clickListener);
		convertView.setTag(holder);
		return holder;
	}

	/**
	 * Dispatches on the holder's view type; the article index is position - getHeaderCount(). The
	 * default branch sits between cases but, as in any Java switch, it only takes codes with no
	 * label of their own, so type 2 rows are cast to LifeCircleViewHolder here. Its break keeps it
	 * from falling into case 3.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemType = holder.getItemViewType();
		switch (itemType) {
			case 1: {
				HotLifeCircleViewHolder itemView = (HotLifeCircleViewHolder) holder;
				bindItemClick(itemView, position);
				Article articleDtoHot = articleList.get(position-getHeaderCount());
				bindHotArticle(itemView, articleDtoHot, position,scroll);
				bindDeleteButton(articleDtoHot.getUser(), itemView.mDelArticleTv, position);
				break;
			}
			default: {
				LifeCircleViewHolder itemView = (LifeCircleViewHolder) holder;
				bindItemClick(itemView, position);
				Article articleDto = articleList.get(position-getHeaderCount());
				bindLifeCircleArticle(itemView, articleDto, position,scroll);
				bindDeleteButton(articleDto.getUser(), itemView.mDelArticleTv, position);
				break;
			}
			case 3: {
				ForwardLifeCircleViewHolder itemView = (ForwardLifeCircleViewHolder) holder;
				bindItemClick(itemView, position);
				Article articleDtoForward = articleList.get(position-getHeaderCount());
				bindForwardArticle(itemView, articleDtoForward, position,scroll);
				bindDeleteButton(articleDtoForward.getUser(), itemView.mDelArticleTv, position);
				break;
			}

			case 8:{
				ChoiceWelfareViewHolder choiceWelfareViewHolder = (ChoiceWelfareViewHolder) holder;
				break;
			}
			case 9:{
				ChoiceTitleViewHolder choiceTitleViewHolder = (ChoiceTitleViewHolder) holder;
				// A choice-title row reads its heading from the article's location field. The
				// split title is shown only when that heading is non-empty, while the heading text
				// is set even when it is null or empty.
				String choiceTitle = articleList.get(position-getHeaderCount()).getLocation();
				boolean isShowTitle = ResourceUtils.isNotNullStr(choiceTitle);
				choiceTitleViewHolder.mChoiceTitle.setText(choiceTitle);
				choiceTitleViewHolder.mChoiceSplitTitle.setVisibility(isShowTitle?View.VISIBLE:View.GONE);

				break;
			}
			case 10:{
				ChoiceHotViewHolder choiceHotViewHolder = (ChoiceHotViewHolder) holder;
				break;
			}
			case 11:{
				ChoiceGoodProductViewHolder choiceGoodProductViewHolder = (ChoiceGoodProductViewHolder) holder;
				break;
			}

			// The 276 placeholder row, like the header and footer, needs no data.
			case 276:
			case 273:
			case 274:
				// 头布局或者底部布局
				break;
		}
	}

	/**
	 * Shows the delete label only on the signed-in user's own posts. It is hidden first, which
	 * clears any state left by a recycled row, and made visible only when the session token is
	 * non-empty and equals the author's key. The position is stored as the label's tag whether or
	 * not the label is shown.
	 */
	private void bindDeleteButton(UserProfile userDto, TextView delTv, int position) {
		String token   = AppSession.getToken();
		delTv.setVisibility(View.GONE);
		delTv.setTag(position);
		if (!ResourceUtils.isNullStr(token) && userDto != null) {
			String userKey = userDto.getKey();
			if (!ResourceUtils.isNullStr(userKey) && token.equals(userKey)) {
				delTv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills a forwarded-post row: tags, author name and avatar, the forwarder's comment, the
	 * forwarded article block, the action bar and the relative publish time. The scroll parameter,
	 * passed the adapter's scroll flag, swaps avatar loads for the placeholder.
	 */
	private void bindForwardArticle(ForwardLifeCircleViewHolder viewHolder, Article articleDto, int position, boolean scroll) {
		List<TagSummary> tagList = articleDto.getTags();
		// The tag layout is hidden and emptied first, so a recycled row never shows the previous
		// article's tags; it is shown again only when this article has tags.
		viewHolder.mLifeCircleTagLayout.setVisibility(View.GONE);
		viewHolder.mLifeCircleTagLayout.removeAllViews();
		if (CollectionUtils.isNotEmpty(tagList)) {
			viewHolder.mLifeCircleTagLayout.setVisibility(View.VISIBLE);
			viewHolder.mLifeCircleTagLayout
					.setTagObjectList(tagList, fragment.getIFragmentSwitch(), 2);
		}
		UserProfile userDto = articleDto.getUser();
		if (userDto != null) {
			viewHolder.mLifeCircleUserNameTv.setText(userDto.getName());
			if(scroll){
				viewHolder.mLifeCircleUserIconImg.setImageResource(R.drawable.img_default);
			}else {
				String headPortraitUlr = userDto.getAvatar();
				ImageLoadUtils.loadImage(viewHolder.mLifeCircleUserIconImg, headPortraitUlr,
						viewHolder.mLifeCircleUserIconImg.getContext()
								.getApplicationContext());
				// The author is stored as a tag keyed by the avatar's own id, on the view the
				// shared listener is attached to.
				viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, userDto);
			}
		} else {
			viewHolder.mLifeCircleUserNameTv.setText("");
			if(scroll){
				viewHolder.mLifeCircleUserIconImg.setImageResource(R.drawable.img_default);
			}else {
				ImageLoadUtils.loadImage(viewHolder.mLifeCircleUserIconImg,
						String.valueOf(R.drawable.ic_launcher),
						viewHolder.mLifeCircleUserIconImg.getContext()
								.getApplicationContext());
				viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, null);
			}

		}
		// The forwarder's own comment stays hidden unless the forward record has non-empty
		// content.
		viewHolder.mLifeCircleForwardContentTv.setVisibility(View.GONE);
		ArticleForward forwardArticleDto = articleDto.getForward();
		if (forwardArticleDto != null) {
			String content = forwardArticleDto.getContent();
			if (!ResourceUtils.isNullStr(content)) {
				viewHolder.mLifeCircleForwardContentTv.setVisibility(View.VISIBLE);
				viewHolder.mLifeCircleForwardContentTv.setText(content);
			}
			// Called even when the content is empty; a null forwarded article hides both forward
			// containers.
			bindForwardHeadline(viewHolder, forwardArticleDto.getForwardArticle());
		}
		bindForwardActions(viewHolder,articleDto,position);
		viewHolder.mLifeCirclePublishDateTv.setText(RelativeTimeFormatter.covertTime(articleDto.getPublishTime()));

	}

	private void bindForwardHeadline(ForwardLifeCircleViewHolder viewHolder,
	                                 Article articleDto) {
		if (articleDto == null) {
			viewHolder.mForwardLifeCircle.setVisibility(View.GONE);
			viewHolder.mForwardLifeCircleArticle.setVisibility(View.GONE);
		} else {
			Headline articleHeadlineDto = articleDto
					.getHeadline();
			Timeline articleTimelineDto = articleDto
					.getTimeline();
			UserProfile userDto = articleDto.getUser();
			// The 3 is only a starting capacity; the builder grows as the name and text are
			// appended.
			StringBuilder strBuilder = new StringBuilder(3);
			String text = null;
			if (userDto != null) {
				String nickName = userDto.getName();
				strBuilder.append(forwardPrefix);
				strBuilder.append(nickName);
				strBuilder.append(forwardSeparator);
			}
			// Measured before the body text is added, so it is exactly the prefix length. Example:
			// name 'Ann' and text 'hi' give '@Ann:hi' with preTextLen 5, so the span covers
			// '@Ann:'. With no author it is 0 and the span is empty.
			int preTextLen = strBuilder.length();
			if (articleHeadlineDto != null) {
				viewHolder.mForwardLifeCircleArticle.setVisibility(View.VISIBLE);
				viewHolder.mForwardLifeCircle.setVisibility(View.GONE);
				viewHolder.mForwardLifeCircle.setTag(null);
				// The visible container carries the forwarded article as its tag and the hidden
				// one gets null, since both are wired to the shared listener.
				viewHolder.mForwardLifeCircleArticle.setTag(articleDto);
				text = articleHeadlineDto.getAbstractText();
				String title = articleHeadlineDto
						.getTitle();
				if (!ResourceUtils.isNullStr(title)) {
					viewHolder.mLifeCircleContentTitleTv
							.setText(title);
				} else {
					viewHolder.mLifeCircleContentTitleTv.setText("");
				}
				// The cover is loaded whether or not the list is scrolling, unlike the avatars.
				ImageLoadUtils.loadImage(viewHolder.mLifeCirclePhotoImg,
						articleHeadlineDto.getCover(),
						viewHolder.mLifeCirclePhotoImg
								.getContext()
								.getApplicationContext());
			}
			if (articleTimelineDto != null) {
				viewHolder.mForwardLifeCircleArticle.setVisibility(View.GONE);
				viewHolder.mForwardLifeCircle.setVisibility(View.VISIBLE);
				viewHolder.mForwardLifeCircleArticle.setTag(null);
				viewHolder.mForwardLifeCircle.setTag(articleDto);
				text = articleTimelineDto.getText();
				bindNinePhotoFromArticle(
						viewHolder.mLifeCirclePhotoNine, articleDto);
			}
			// A null text leaves only the prefix; an article with no author and no text yields an
			// empty string.
			if (text != null) {
				strBuilder.append(text);
			}
			SpannableString spannableString = new SpannableString(
					strBuilder.toString());

			// the "@name:" prefix is clickable
			spannableString.setSpan(new ClickableSpanListener(clickListener),
					0, preTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The visible container decides where the text goes: timeline text into the content
			// view, headline text into the abstract view under the title.
			boolean isLifeCircle = viewHolder.mForwardLifeCircle
					.getVisibility() == View.VISIBLE;
			bindSpannableText(isLifeCircle ? viewHolder.mLifeCircleContentTv
					: viewHolder.mLifeCircleContentAbstractTv,
					spannableString, userDto);
		}
	}

	/**
	 * The movement method is what lets the ClickableSpan receive taps inside the TextView, and the
	 * transparent highlight hides the selection tint on tap. The author is stored as a tag keyed
	 * by the view's own id; it is null when the forwarded article has no author.
	 */
	private void bindSpannableText(TextView forwardTv, SpannableString spannableString, UserProfile userDto) {
		forwardTv.setText(spannableString);
		forwardTv.setTag(forwardTv.getId(), userDto);
		forwardTv.setMovementMethod(LinkMovementMethod.getInstance());
		forwardTv.setHighlightColor(forwardTv.getResources().getColor(R.color.base_transparent));
	}

	/**
	 * Tags each action button: the plain tag holds the article, the keyed tag holds the adapter
	 * position, and the more button gets only the article. Each count shows '0' first, so a null
	 * count still replaces a recycled row's number.
	 */
	private void bindForwardActions(ForwardLifeCircleViewHolder viewHolder, Article articleDto, int position) {
		// A null attitude counts as not liked.
		Boolean isLike = articleDto.getAttitude();
		if (Boolean.TRUE.equals(isLike)) {
			viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
		} else {
			viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
		}
		viewHolder.mLifeCircleLikeImgBtn.setTag(articleDto);
		viewHolder.mLifeCircleLikeImgBtn.setTag(R.id.img_btn_item_life_circle_like, position);
		viewHolder.mLifeCircleCommentImgBtn.setTag(articleDto);
		viewHolder.mLifeCircleCommentImgBtn.setTag(R.id.img_btn_item_life_circle_comment, position);
		viewHolder.mLifeCircleMoreImgBtn.setTag(articleDto);

		Integer likeNumber = articleDto.getAttitudeCount();
		viewHolder.mLifeCircleLikeCountTv.setText("0");
		if (likeNumber != null) {
			viewHolder.mLifeCircleLikeCountTv
					.setText(String.valueOf(likeNumber.intValue()));
		}

		Integer commentNumber = articleDto.getCommentCount();
		viewHolder.mLifeCircleCommentCountTv.setText("0");
		if (commentNumber != null) {
			viewHolder.mLifeCircleCommentCountTv
					.setText(String.valueOf(commentNumber.intValue()));
		}
	}

	/**
	 * Fills a hot-article row. Unlike bindForwardArticle, the tag layout is never hidden, only
	 * emptied. The avatar and cover loads take the activity's application context from the
	 * fragment, so fragment must not be null here. When the headline is null, the title, abstract
	 * and cover are left untouched.
	 */
	private void bindHotArticle(HotLifeCircleViewHolder viewHolder, Article articleDto, int position, final boolean scroll) {
		List<TagSummary> tagList = articleDto.getTags();
		// With no tags, the tag layout is cleared.
		if (CollectionUtils.isNotEmpty(tagList)) {
			viewHolder.mLifeCircleTagLayout
					.setTagObjectList(tagList, fragment.getIFragmentSwitch(), 2);
		} else {
			viewHolder.mLifeCircleTagLayout.removeAllViews();
		}
		UserProfile userDto = articleDto.getUser();
		if (userDto != null) {
			viewHolder.mLifeCircleUserNameTv.setText(userDto.getName());
			String headPortraitUlr = userDto.getAvatar();
			if(scroll){
				viewHolder.mLifeCircleUserIconImg.setImageResource(R.drawable.img_default);
			}else {
				ImageLoadUtils.loadImage(viewHolder.mLifeCircleUserIconImg, headPortraitUlr,
						fragment.getActivity().getApplicationContext());
			}

			// The author tag is set in both scroll states, so the avatar carries it even while the
			// placeholder shows.
			viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, userDto);
		} else {
			viewHolder.mLifeCircleUserNameTv.setText("");
			if(scroll){
				viewHolder.mLifeCircleUserIconImg.setImageResource(R.drawable.img_default);
			}else {
				ImageLoadUtils.loadImage(viewHolder.mLifeCircleUserIconImg,
						null,
						viewHolder.mLifeCircleUserIconImg.getContext()
								.getApplicationContext());
			}
			viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, null);
		}

		Headline articleHeadlineDto = articleDto.getHeadline();
		if (articleHeadlineDto != null) {
			viewHolder.mLifeCircleContentTitleTv
					.setText(articleHeadlineDto.getTitle());
			viewHolder.mLifeCircleContentAbstractTv
					.setText(articleHeadlineDto.getAbstractText());

			if(scroll){
				viewHolder.mLifeCirclePhotoImg.setImageResource(R.drawable.img_default);
			}else {
				ImageLoadUtils.loadImage(viewHolder.mLifeCirclePhotoImg, articleHeadlineDto.getCover(), fragment
						.getActivity().getApplicationContext());
			}
			viewHolder.mLifeCirclePhotoImg.setTag(R.id.img_item_life_circle_photo, articleDto);
		}
		bindHotActions(viewHolder,articleDto, position);
		viewHolder.mLifeCirclePublishDateTv
				.setText(RelativeTimeFormatter.covertTime(articleDto.getPublishTime()));
	}

	/**
	 * Same tagging and count rules as bindForwardActions, but the hot row has no more button to
	 * tag.
	 */
	private void bindHotActions(HotLifeCircleViewHolder viewHolder, Article articleDto, int position) {
		Boolean isLike = articleDto.getAttitude();
		if (Boolean.TRUE.equals(isLike)) {
			viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
		} else {
			viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
		}
		viewHolder.mLifeCircleLikeImgBtn.setTag(articleDto);
		viewHolder.mLifeCircleLikeImgBtn.setTag(R.id.img_btn_item_life_circle_like, position);
		viewHolder.mLifeCircleCommentImgBtn.setTag(articleDto);
		viewHolder.mLifeCircleCommentImgBtn.setTag(R.id.img_btn_item_life_circle_comment, position);

		Integer likeNumber = articleDto.getAttitudeCount();
		viewHolder.mLifeCircleLikeCountTv.setText("0");
		if (likeNumber != null) {
			viewHolder.mLifeCircleLikeCountTv
					.setText(String.valueOf(likeNumber.intValue()));
		}

		Integer commentNumber = articleDto.getCommentCount();
		viewHolder.mLifeCircleCommentCountTv.setText("0");
		if (commentNumber != null) {
			viewHolder.mLifeCircleCommentCountTv
					.setText(String.valueOf(commentNumber.intValue()));
		}
	}

	/**
	 * 绑定生活圈对象
	 *
	 * @param holder 对应的ViewHolder
	 * @param poiObject 生活圈对象
	 * @param position 当前绑定的位置
	 */
	private void bindLifeCircleArticle(LifeCircleViewHolder holder, Article poiObject, int position, final boolean scroll) {
		// Present tags replace the layout's children; otherwise the layout is emptied. Its
		// visibility is not changed.
		List<TagSummary> tagList = poiObject.getTags();
		if (CollectionUtils.isNotEmpty(tagList)) {
			holder.mLifeCircleTagLayout.setTagObjectList(tagList,fragment.getIFragmentSwitch(), 2);
		} else {
			holder.mLifeCircleTagLayout.removeAllViews();
		}
		// The photo grid stays hidden unless the timeline has at least one resource.
		bindPhotoNine(holder, poiObject);

		// A null count becomes 0. For example, a post with 3 comments and no attitude count shows
		// '3' and '0'.
		int commentCount = 0;
		if (poiObject.getCommentCount() != null) {
			commentCount = poiObject.getCommentCount();
		}
		holder.mLifeCircleCommentCountTv.setText(String.valueOf(commentCount));


		Integer likeCount = 0;
		if (poiObject.getAttitudeCount() != null) {
			likeCount = poiObject.getAttitudeCount();
		}
		holder.mLifeCircleLikeCountTv.setText(String.valueOf(likeCount));


		Timeline poiTimelineDto = poiObject.getTimeline();
		// The content view is hidden first and shown only when a timeline exists; the text itself
		// may still be null when shown.
		holder.mLifeCircleContentTv.setVisibility(View.GONE);
		if (poiTimelineDto != null) {
			holder.mLifeCircleContentTv.setVisibility(View.VISIBLE);
			holder.mLifeCircleContentTv.setText(poiTimelineDto.getText());
		}

		holder.mLifeCirclePublishDateTv.setText(RelativeTimeFormatter
				.covertTime(poiObject.getPublishTime()));

		UserProfile userDto = poiObject.getUser();
		if (userDto != null) {
			holder.mLifeCircleUserNameTv.setText(userDto.getName());
			// The author tag is set before the scroll check, so it is present even while the
			// placeholder shows.
			holder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_user, userDto);
			if(scroll){
				holder.mLifeCircleUserIconImg.setImageResource(R.drawable.img_default);
			}else {
				String headPortraitUlr = userDto.getAvatar();
				ImageLoadUtils.loadImage(holder.mLifeCircleUserIconImg, headPortraitUlr,
						holder.mLifeCircleUserIconImg.getContext()
								.getApplicationContext());
			}
		} else {
			holder.mLifeCircleUserNameTv.setText("");
			if(scroll){
				holder.mLifeCircleUserIconImg.setImageResource(R.drawable.img_default);
			}else {
				ImageLoadUtils.loadImage(holder.mLifeCircleUserIconImg,
						String.valueOf(R.drawable.ic_launcher),
						holder.mLifeCircleUserIconImg.getContext()
								.getApplicationContext());
				holder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_user, null);
			}

		}
		bindLifeCircleActions(holder,poiObject, position);

	}

	/**
	 * Same grid setup as bindNinePhotos, applied to a plain-row holder: up to 9 images, a gap of 5
	 * and show style 0, all drawn through the shared photoAdapter. The grid stays hidden unless
	 * the timeline has a non-empty resource list.
	 */
	private void bindPhotoNine(LifeCircleViewHolder holder, Article poiObject) {
		Timeline poiTimelineDto = poiObject.getTimeline();
		holder.mLifeCirclePhotoNine.setVisibility(View.GONE);
		if (poiTimelineDto != null) {
			List<Resource> photoUrlList = poiTimelineDto
					.getResources();
			if (CollectionUtils.isNotEmpty(photoUrlList)) {
				holder.mLifeCirclePhotoNine.setVisibility(View.VISIBLE);
				holder.mLifeCirclePhotoNine.setAdapter(photoAdapter);
				holder.mLifeCirclePhotoNine.setImagesData(photoUrlList);
				holder.mLifeCirclePhotoNine.setShowStyle(0);
				holder.mLifeCirclePhotoNine.setMaxSize(9);
				holder.mLifeCirclePhotoNine.setGap(5);
			}
		}

	}

	/**
	 * Forwarded-post counterpart of bindPhotoNine. It hides the grid when the article has no
	 * timeline or no resources, and otherwise hands the list to bindNinePhotos.
	 */
	private void bindNinePhotoFromArticle(NineGridImageView nineImageView,
	                                      Article poiObject) {
		Timeline poiTimelineDto = poiObject.getTimeline();
		nineImageView.setVisibility(View.GONE);
		if (poiTimelineDto != null) {
			List<Resource> photoUrlList = poiTimelineDto.getResources();
			if (CollectionUtils.isNotEmpty(photoUrlList)) {
				bindNinePhotos(nineImageView, photoUrlList);
			}
		}

	}

	/**
	 * The caller must pass a non-empty list; the grid is shown and configured with no further
	 * checks.
	 */
	private void bindNinePhotos(NineGridImageView nineImageView,
	                            List<Resource> photoUrlList) {
		nineImageView.setVisibility(View.VISIBLE);
		nineImageView.setAdapter(photoAdapter);
		nineImageView.setImagesData(photoUrlList);
		nineImageView.setShowStyle(0);
		nineImageView.setMaxSize(9);
		nineImageView.setGap(5);
	}

	class ClickableSpanListener extends ClickableSpan implements View.OnClickListener {

		private final View .OnClickListener listener;
		public ClickableSpanListener(View.OnClickListener listener){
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

	/**
	 * Opens the photo preview through the fragment switcher with key 1005. 'pics' holds every
	 * photo URL that exists, and 'index' counts the URLs before the tapped photo, so it points
	 * into that filtered list. For photos [A, B with no URL, C], tapping C (index 2) gives pics
	 * [A, C] and index 1. Nothing happens if the fragment or its switcher is null.
	 */
	private void openPhotoPreview(int index, List<Resource> photoList) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pics",
				collectPhotoUrls(photoList));
		bundle.putInt("index",
				collectPhotoUrls(photoList.subList(0, index)).size());
		if (fragment != null && fragment.getIFragmentSwitch() != null) {
			fragment.getIFragmentSwitch().switchFragmentToFragmentKey(
					1005, bundle, true);
		}
	}

	/**
	 * Prefers each resource's source URL, falls back to its url, and drops resources that have
	 * neither, so the result can be shorter than the input.
	 */
	private ArrayList<String> collectPhotoUrls(List<Resource> articleTimelineResourceDtos) {
		ArrayList<String> photoList = new ArrayList<String>();
		for (Resource articleTimelineResourceDto : articleTimelineResourceDtos) {
			String url = articleTimelineResourceDto.getSourceUrl();
			if (ResourceUtils.isNullStr(url)) {
				url = articleTimelineResourceDto.getUrl();
			}
			if (!ResourceUtils.isNullStr(url)) {
				photoList.add(url);
			}
		}
		return photoList;
	}


	/**
	 * 绑定生活圈操作栏
	 *
	 * @param holder 对应的Holder
	 * @param poiObject 生活圈对象
	 * @param position 当前绑定的位置
	 */
	private void bindLifeCircleActions(LifeCircleViewHolder holder, Article poiObject, int position) {
		Boolean isLike = poiObject.getAttitude();
		if (Boolean.TRUE.equals(isLike)) {
			holder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
		} else {
			holder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
		}
		// As in the other action binders, the plain tag is the article and the keyed tag is the
		// adapter position; bindLifeCircleArticle sets the counts before calling this.
		holder.mLifeCircleLikeImgBtn.setTag(poiObject);
		holder.mLifeCircleLikeImgBtn.setTag(R.id.img_btn_item_life_circle_like, position);
		holder.mLifeCircleCommentImgBtn.setTag(poiObject);
		holder.mLifeCircleCommentImgBtn.setTag(R.id.img_btn_item_life_circle_comment, position);
		holder.mLifeCircleMoreImgBtn.setTag(poiObject);
	}

	/**
	 * 绑定Item视图的点击监听
	 *
	 * @param viewHolder
	 * @param position
	 */
	protected void bindItemClick(final RecyclerView.ViewHolder viewHolder, final int position) {
		// Does nothing when no item listener is set. The listener captures the adapter position,
		// header included, at bind time, and re-binding replaces it.
		if (itemListener != null) {
			viewHolder.itemView.setOnClickListener(null);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemListener.onItemClick(viewHolder.itemView, position);
				}
			});
		}
	}

	/**
	 * Replaces all rows. An empty or null input leaves one blank Article, which getItemViewType
	 * turns into the 276 'no data' row, so the list is never empty after this call. Elements are
	 * cast to Article without a check; a wrong element type surfaces later, when a row reads it.
	 */
	@Override
	public <E> void initListDataToAdpter(List<E> listData) {
		if (articleList == null) {
			articleList = new ArrayList<Article>();
		}
		articleList.clear();
		if (CollectionUtils.isNotEmpty(listData)) {
			articleList.addAll((Collection<? extends Article>) listData);
		} else {
			Article articleDto  = new Article();
			articleList.add(articleDto);
		}
		notifyDataSetChanged();
	}

	/**
	 * Prepends one article and notifies at getHeaderCount(), the adapter position of the first
	 * data row. A non-Article object is ignored, though a null list is still created.
	 */
	@Override
	public void addIndexDataToAdpter(Object indexObject) {
		if (articleList == null) {
			articleList = new ArrayList<Article>();
		}
		if (indexObject instanceof Article) {
			articleList.add(0, (Article) indexObject);
			notifyItemInserted(getHeaderCount());
		}
	}

	/**
	 * Appends rows after whatever is already present, including a blank placeholder from
	 * initListDataToAdpter, since a list holding one blank Article is not empty. Only a null or
	 * empty list is replaced by a fresh one. The whole list is refreshed, not just the inserted
	 * range.
	 */
	@Override
	public <E> void appendListDataToAdpter(List<E> appendListData) {
		if (CollectionUtils.isEmpty(articleList)) {
			articleList = new ArrayList<Article>();
		}
		articleList.addAll((Collection<? extends Article>) appendListData);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; changes made to it show up after the next notify.
	 */
	public List<Article> getAdapterListData() {
		return articleList;
	}

	/**
	 * Only when articleList is set: clears the list through CollectionUtils and drops the
	 * listener, the list and the fragment. Afterwards getItemCount is 0, and code that reads
	 * fragment, such as the span colour, must not run.
	 */
	@Override
	public void recycle() {
		if (articleList != null) {
			CollectionUtils.recycleList(articleList);
			clickListener = null;
			articleList = null;
			fragment = null;
		}
	}

	/**
	 * Header and footer count only when articleList exists. With 3 articles, a header and a footer
	 * the count is 5 and the footer sits at position 4. With a null list the count is 0 even if
	 * header or footer views are set.
	 */
	@Override
	public int getItemCount() {
		return articleList == null ? 0 : articleList.size()+getFooterCount()+getHeaderCount();
	}

	/**
	 * Holder for a plain post (type 2). ButterKnife.bind fills the annotated fields from the item
	 * view; they are package-private so the binding class in this package can assign them. Only
	 * the like and comment buttons are public.
	 */
	public static class LifeCircleViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_item_life_circle_user)
		CircleImageView mLifeCircleUserIconImg;

		@BindView(R.id.tv_item_life_circle_user_name)
		TextView mLifeCircleUserNameTv;

		@BindView(R.id.tv_item_life_circle_date)
		TextView mLifeCirclePublishDateTv;

		@BindView(R.id.img_btn_item_life_circle_more)
		ImageButton mLifeCircleMoreImgBtn;
		
		@BindView(R.id.nine_img_item_life_circle_photo)
		NineGridImageView mLifeCirclePhotoNine;
		
		@BindView(R.id.tv_item_life_circle_content)
		TextView mLifeCircleContentTv;
		
		@BindView(R.id.tv_item_life_circle_like_count)
		TextView mLifeCircleLikeCountTv;
		
		@BindView(R.id.img_btn_item_life_circle_like)
		public ImageButton mLifeCircleLikeImgBtn;
		
		@BindView(R.id.tv_item_life_circle_comment_count)
		TextView mLifeCircleCommentCountTv;
		
		@BindView(R.id.img_btn_item_life_circle_comment)
		public ImageButton mLifeCircleCommentImgBtn;
		
		@BindView(R.id.taglayout_item_life_circle)
		LifeCircleTagLayout mLifeCircleTagLayout;
		
		@BindView(R.id.tv_del_article_title)
		TextView mDelArticleTv;

		public LifeCircleViewHolder(View convertView) {
			super(convertView);
			ButterKnife.bind(this, this.itemView);
		}

	}

	/**
	 * Holder for a hot article (type 1): a headline card with a cover photo instead of a
	 * nine-photo grid, and no more button. Its avatar id differs from the plain row's.
	 */
	public static class HotLifeCircleViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_item_life_circle_article_user)
		CircleImageView mLifeCircleUserIconImg;

		@BindView(R.id.tv_item_life_circle_user_name)
		TextView mLifeCircleUserNameTv;

		@BindView(R.id.tv_item_life_circle_date)
		TextView mLifeCirclePublishDateTv;

		@BindView(R.id.img_item_life_circle_photo)
		ImageView mLifeCirclePhotoImg;

		@BindView(R.id.tv_item_life_circle_content_title)
		TextView mLifeCircleContentTitleTv;

		@BindView(R.id.tv_item_life_circle_content_abstract)
		TextView mLifeCircleContentAbstractTv;

		@BindView(R.id.tv_item_life_circle_like_count)
		TextView mLifeCircleLikeCountTv;

		@BindView(R.id.img_btn_item_life_circle_like)
		public ImageButton mLifeCircleLikeImgBtn;

		@BindView(R.id.tv_item_life_circle_comment_count)
		TextView mLifeCircleCommentCountTv;

		@BindView(R.id.img_btn_item_life_circle_comment)
		public ImageButton mLifeCircleCommentImgBtn;

		@BindView(R.id.taglayout_item_life_circle)
		LifeCircleTagLayout mLifeCircleTagLayout;

		@BindView(R.id.tv_del_article_title)
		TextView mDelArticleTv;
		public HotLifeCircleViewHolder(View convertView) {
			super(convertView);
			ButterKnife.bind(this, this.itemView);
		}

	}

	/**
	 * Holder for a forwarded post (type 3). It holds both a headline-card container and a timeline
	 * container, and bindForwardHeadline toggles which one is visible.
	 */
	public static class ForwardLifeCircleViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.img_item_life_circle_article_user)
		CircleImageView mLifeCircleUserIconImg;

		@BindView(R.id.tv_item_forward_life_circle_user_name)
		TextView mLifeCircleUserNameTv;

		@BindView(R.id.tv_item_forward_life_circle_date)
		TextView mLifeCirclePublishDateTv;

		@BindView(R.id.img_btn_item_life_circle_more)
		ImageButton mLifeCircleMoreImgBtn;

		@BindView(R.id.img_item_forward_life_circle_photo)
		ImageView mLifeCirclePhotoImg;

		@BindView(R.id.tv_item_life_circle_act_title)
		TextView mLifeCircleContentTitleTv;

		@BindView(R.id.tv_item_forward_life_circle_article_abstract)
		TextView mLifeCircleContentAbstractTv;

		@BindView(R.id.include_item_forward_life_circle_article)
		View mForwardLifeCircleArticle;

		@BindView(R.id.nine_img_item_forward_life_circle_photo)
		NineGridImageView mLifeCirclePhotoNine;

		@BindView(R.id.tv_item_forward_life_circle_content)
		TextView mLifeCircleContentTv;

		@BindView(R.id.include_item_forward_life_circle_layout)
		View mForwardLifeCircle;


		@BindView(R.id.tv_item_forward_life_circle_content_abstract)
		TextView mLifeCircleForwardContentTv;

		@BindView(R.id.tv_item_life_circle_like_count)
		TextView mLifeCircleLikeCountTv;

		@BindView(R.id.img_btn_item_life_circle_like)
		public ImageButton mLifeCircleLikeImgBtn;

		@BindView(R.id.tv_item_life_circle_comment_count)
		TextView mLifeCircleCommentCountTv;

		@BindView(R.id.img_btn_item_life_circle_comment)
		public ImageButton mLifeCircleCommentImgBtn;

		@BindView(R.id.taglayout_item_life_circle)
		LifeCircleTagLayout mLifeCircleTagLayout;

		@BindView(R.id.tv_del_article_title)
		TextView mDelArticleTv;

		public ForwardLifeCircleViewHolder(View convertView) {
			super(convertView);
			ButterKnife.bind(this, this.itemView);
		}

	}

	/**
	 * Wraps the base adapter's header view as is; nothing is bound to it.
	 */
	public static class HeadLifeCircleViewHolder extends RecyclerView.ViewHolder {

		public HeadLifeCircleViewHolder(View convertView) {
			super(convertView);

		}

	}

	/**
	 * Wraps the base adapter's footer view as is; nothing is bound to it.
	 */
	public static class FooterLifeCircleViewHolder extends RecyclerView.ViewHolder {

		public FooterLifeCircleViewHolder(View convertView) {
			super(convertView);

		}

	}


	/**
	 * Holder for type 8; only the horizontal scroll layout is looked up.
	 */
	public static class ChoiceWelfareViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.hsv_choice_welfare)
		HorizontalScrollLayout mHorizontalScrollLayout;

		public ChoiceWelfareViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}


	/**
	 * Holder for type 10; only the hot-article layout is looked up.
	 */
	public static class ChoiceHotViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.llayout_choice_hot_article)
		ChoiceHotArticleLayout mChoiceHotArticleLayout;

		public ChoiceHotViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Holder for type 9: the split title, the title and the more label.
	 */
	public static class ChoiceTitleViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_choice_title_split)
		TextView mChoiceSplitTitle;

		@BindView(R.id.tv_choice_title)
		TextView mChoiceTitle;

		@BindView(R.id.tv_choice_cat_more)
		TextView mChoiceCatMore;

		public ChoiceTitleViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Holder for type 11: the product name, the two price-like labels and the cover image.
	 */
	public static class ChoiceGoodProductViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_choice_product_name)
		TextView mProductName;

		@BindView(R.id.tv_choice_product_pic)
		TextView mProductPic;

		@BindView(R.id.tv_choice_product_sale_pic)
		TextView mProductSalePic;

		@BindView(R.id.img_choice_product_cover)
		ImageView mProductCoverImg;

		public ChoiceGoodProductViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
