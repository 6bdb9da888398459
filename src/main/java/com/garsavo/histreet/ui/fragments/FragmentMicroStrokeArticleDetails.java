/*
 * Shows one article fetched by its key: the author, headline title and abstract, cover image, HTML
 * body in a web view, tags, like and comment counts, a child fragment of related users, and a
 * paged comment list. initViews wires the views and creates the three presenters with this
 * fragment as their view, then asks them for likes, comments and details. Results come back
 * through the LikeListView, CommentView and ArticleDetailsView callbacks, which fill the views and
 * keep articleDto as the current article. Liking, commenting, deleting and sharing all rely on
 * articleDto or selectedComment, set earlier by those callbacks or by a comment click. Scrolling
 * the outer scroll view fades the title bar and swaps the two sets of back and share buttons, and
 * clamping at a scroll bound asks for the next comment page.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.Comment;
import com.talvirio.social.article.model.CommentPage;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.ArticleDetailsPresenterImpl;
import com.garsavo.histreet.presenter.CommentListPresenterImpl;
import com.garsavo.histreet.presenter.LikeListPresenterImpl;
import com.garsavo.histreet.presenter2.ArticleDetailContract;
import com.garsavo.histreet.presenter2.CommentContract;
import com.garsavo.histreet.presenter2.LikeListContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.views.contract.CommentView;
import com.garsavo.histreet.views.contract.LikeListView;
import com.garsavo.histreet.views.contract.ArticleDetailsView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.HiMsgCommentListAdapter;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HiStreetWebView;
import com.garsavo.histreet.views.widgets.HistreetScrollView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 微头条详情页
 * 
 */
public class FragmentMicroStrokeArticleDetails extends BaseFragmentNew implements LikeListView, CommentView, ArticleDetailsView {

	/**
	 * Log tag used by loadData.
	 */
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentMicroStrokeArticleDetails.class, true);
	
	@BindView(R.id.img_article_details_cover)
	ImageView mArticleCoverImg;
	@BindView(R.id.tv_article_title)
	TextView mArticleTitleTv;
	@BindView(R.id.tv_article_sub_title)
	TextView mArticleSubTitleTv;
	@BindView(R.id.web_view_micro_stroke_article)
	HiStreetWebView mArticleWebView;
	@BindView(R.id.img_avatar)
	ImageView mAvatarImg;
	@BindView(R.id.txt_content_name)
	TextView mPublishNameTv;
	@BindView(R.id.txt_date_time)
	TextView mPublishTimeTv;
	@BindView(R.id.tag_layout_article)
	LifeCircleTagLayout mRecommendTagLayout;
	@BindView(R.id.img_btn_article_like)
	ImageButton mLikeImgBtn;
	@BindView(R.id.tv_article_like_count)
	TextView mLikeCountTv;
	@BindView(R.id.tv_article_comment_count)
	TextView mCommentCountTv;
	@BindView(R.id.img_btn_comment)
	ImageButton mCommentImgBtn;
	@BindView(R.id.recycler_article_comment)
	HiStreetRecyclerView mHiStreetRecyclerView;
	@BindView(R.id.include_data_load_tip_layout)
	View mTipView;
	@BindView(R.id.nested_scroll_view_article)
	HistreetScrollView mHistreetScrollView;
	@BindView(R.id.fake_statusbar_view)
	View needOffsetView;
	@BindView(R.id.img_btn_back_normal)
	ImageButton mBackDefaultImgBtn;
	@BindView(R.id.img_btn_back)
	ImageButton mBackImgBtn;
	@BindView(R.id.img_btn_share)
	ImageButton mShareDefaultImgBtn;
	@BindView(R.id.img_btn_share_bottom)
	ImageButton mShareImgBtn;
	@BindView(R.id.tv_sale_details_title)
	TextView mTitleTv;
	@BindView(R.id.tv_root_title)
	TextView mRootTitleTv;
	@BindView(R.id.tv_fragment_title_bg)
	TextView mTitleBgTv;
	@BindView(R.id.ll_share_article)
	FlowLayout mFlowLayout;
	@BindView(R.id.btn_cancel_share)
	Button mCancelShareBtn;
	@BindView(R.id.flayout_shared)
	FrameLayout mSharedFlayout;
	
	/**
	 * Last background colour applied to the title views, used as the start value of the next
	 * colour animation. It is replaced only when updateTitleOnScroll computes a different colour.
	 */
	private int titleBgColor = 0xe6e6e6;
	/**
	 * 动画效果值记录
	 */
	private float lastAlpha = 0.0f;
	/**
	 * 渐变的颜色值
	 */
	private String alphaColorHex = "ffffff";
	/**
	 * 默认背景色
	 */
	private int defaultBgColor = 0xffffff;
	
	private FragmentRecommendArticle recommendFragment;
	private HiMsgCommentListAdapter commentAdapter;
	
	private String articleKey;
	/**
	 * Cover height in pixels, read in bindClickListeners. updateTitleOnScroll divides the scroll
	 * offset by it to get a fade ratio from 0 to 1.
	 */
	private int coverHeight;
	private Article articleDto;
	/**
	 * Comment chosen in the comment list. It is shared by the options dialog, openReplyComment and
	 * deleteCommentListener, so it must be set by onItemClick before any of them runs.
	 */
	private Comment selectedComment;
	/**
	 * Adapter position of selectedComment. It is sent with the delete request and comes back in
	 * delCommentReuslt to pick the row to remove.
	 */
	private int selectedCommentPosition;
	/**
	 * Whether the title text is visible. It lets updateTitleOnScroll change visibility only when
	 * the ratio crosses 0.2, not on every scroll event.
	 */
	private boolean isTitleShown;
	
	private CommentContract commentPresenter;
	private LikeListContract likePresenter;
	private ArticleDetailContract articlePresenter;
	
	/**
	 * Handler created in initPresenters. requestErro posts error text through it so handlerMessage
	 * shows the toast.
	 */
	private BaseFragment.FragmentHandler handler;
	
	/**
	 * The callback is kept as the fragment switch. switchFragmentToKey uses it, and it is passed
	 * on to the recommend fragment and to the tag layout.
	 */
	public static FragmentMicroStrokeArticleDetails newInstance(FragmentCallback switchListener){
		FragmentMicroStrokeArticleDetails detailsFragment = new FragmentMicroStrokeArticleDetails();
		detailsFragment.setIFragmentSwitch(switchListener);
		return detailsFragment;
	}

	@Override
	public void setBundleArguments(Bundle bundle) {
		// The key is cleared first, so a missing bundle or missing "key" leaves it null instead of
		// keeping an earlier value. With a null key, loadArticleData requests nothing.
		articleKey = null;
		if(bundle != null){
			articleKey = bundle.getString("key", null);
		}
	}

	@Override
	protected int getEmptyLayoutId() {
		return R.layout.tip_load_more_data;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_micro_stroke_article_details;
	}

	@Override
	protected void initViews() {
		// Paging comes from over-scroll of the outer scroll view in setScrollListener instead.
		enableLoadMore = false;
		// Assigned before initRecyclerView, which sets the adapter on this inherited field.
		recyclerView = mHiStreetRecyclerView;
		mTipView.setVisibility(View.VISIBLE);
		
		bindClickListeners();
		initShareIcons();
		// Presenters and the handler must exist before loadArticleData and before any callback or
		// scroll-triggered loadData uses them.
		initPresenters();
		initRecyclerView();
		// Must run before loadArticleData, because bindArticle passes related users to
		// recommendFragment once details arrive.
		addRecommendFragment();
		setScrollListener();
		registerCommentReceiver();
		loadArticleData();
	}
	
	private void initRecyclerView(){
		// Starts with no data; rows arrive in handleCommentList. The fragment is passed in, so it
		// also serves as a listener for the adapter.
		commentAdapter = new HiMsgCommentListAdapter(null, this);
		commentAdapter.setOnItemClickListener(commentItemClickListener);
		// The inherited emptyView stays as a footer below the comment rows.
		commentAdapter.addFooterView(emptyView);
		recyclerView.setAdapter(commentAdapter);
		recyclerView.setHasFixedSize(true);
		// Nested scrolling is off, so the list scrolls with the outer HistreetScrollView, whose
		// clamped over-scroll drives paging.
		recyclerView.setNestedScrollingEnabled(false);
	}
	
	/**
	 * 添加推荐用户
	 */
	private void addRecommendFragment(){
		Bundle bundle = new Bundle();
		// The child fragment gets the same article key, so it must be added after
		// setBundleArguments has set articleKey.
		bundle.putString("key", articleKey);
		recommendFragment = FragmentRecommendArticle.newInstance(getIFragmentSwitch());
		recommendFragment.setBundleArguments(bundle);
		getChildFragmentManager().beginTransaction().add(R.id.flayout_recommend_article_user, recommendFragment).commit();
	}

	@Override
	public void onClick(View v) {
		
		// Ids not registered in bindClickListeners arrive only from the other places this fragment
		// is handed out as a listener: the share icons added in initShareIcons and the comment
		// adapter.
		switch (v.getId()) {
		case R.id.img_btn_back_normal:
			removeCurrentFragment();
			break;
		case R.id.img_btn_back:
			removeCurrentFragment();
			break;
		case R.id.img_btn_share:
			// Either share button opens the share panel; false means show in setshareLayoutState.
			setshareLayoutState(false);
			break;
		case R.id.img_btn_share_bottom:
			setshareLayoutState(false);
			break;
		// Each share target below first closes the panel, whether or not the share goes on.
		case R.id.btn_cancel_share:
			setshareLayoutState(true);
			break;
		case R.id.btn_share_app:
			setshareLayoutState(true);
			// Continues only when logged in; otherwise checkLogin opens the login screen.
			if(!checkLogin()){
				break;
			}
			Bundle bundle = new Bundle();
			// The whole current article is serialized with fastjson for the next screen. It is
			// null-valued if details have not loaded yet.
			bundle.putString("forwardArticle", JSON.toJSONString(articleDto));
			bundle.putInt("typePublish", 1);
			switchFragmentToKey(15, bundle, true);
			break;
		case R.id.btn_share_wx_timeline:
			setshareLayoutState(true);
			sharedToWx(1);
			break;
		case R.id.btn_share_wx:
			setshareLayoutState(true);
			sharedToWx(2);
			break;
		case R.id.btn_share_wb:
			setshareLayoutState(true);
			sharedToWx(3);
			break;
		case R.id.btn_share_qq:
			setshareLayoutState(true);
			sharedToWx(4);
			break;
		case R.id.btn_share_copy:
			setshareLayoutState(true);
			// The copied text is the URL built from articleKey, not the displayed title or body.
			if(copyToClipboard(buildArticleUrl(articleKey))){
				showToastRes(R.string.tip_copy_success);
			}else{
				showToastRes(R.string.tip_copy_filed);
			}
			break;
		case R.id.img_avatar:
			openUserProfile(v);
			break;
		case R.id.img_comment_user_icon:
			openUserProfile(v);
			break;
		case R.id.img_reply_comment_user_icon:
			openUserProfile(v);
			break;
		case R.id.img_comment_photo:
			openImagePreview(v);
			break;
		case R.id.img_reply_comment_photo:
			openImagePreview(v);
			break;
		case R.id.img_reply_comment_reply_photo:
			openImagePreview(v);
			break;
		case R.id.img_btn_article_like:
			toggleLike();
			break;
		case R.id.img_btn_comment:
			sendComment(articleDto);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击赞
	 */
	private void toggleLike(){
		// Order of guards: login first, then a repeat-tap check keyed by the like container id,
		// then a loaded article. Any failing guard drops the tap with no UI change.
		if(!checkLogin()){
			return;
		}
		if(ClickUtils.getInstance().isRepeatedlyAction(R.id.rlayout_article_details_like)){
			return;
		}
		if(articleDto == null){
			return;
		}
		// A null attitude counts as not liked, so the first tap sends true. The button image and
		// count change only later, in likeArticle, from the server's answer.
		Boolean isLike = articleDto.getAttitude();
		if(isLike == null){
			isLike = false;
		}
		articlePresenter.doLikeArticle(articleKey, !isLike);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 发表评论操作
	 * @param articleDto
	 */
	private void sendComment(Article articleDto){
		if(!checkLogin()){
			return;
		}
		
		// Nothing happens until getArticleDetails has stored articleDto.
		if(articleDto == null){
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("commentMsgKey", articleDto.getKey());
		// The comment screen is given FragmentArticleDetails's simple name, not this class's.
		bundle.putString("msgFragmentName", FragmentArticleDetails.class.getSimpleName());
		switchFragmentToKey(18, bundle, true);
	}
	
	/**
	 * 将微头条分享到第三方软件
	 * @param platform 分享平台
	 */
	private void sharedToWx(int platform){
		// Does nothing before details load. After that it needs articleDto.getUser() to be
		// non-null, since the avatar and name are read from it.
		if(articleDto != null){
			ShareBo shareBo = new ShareBo();
			shareBo.setShareAppPlatform(platform);
			shareBo.setImgUrl(articleDto.getUser().getAvatar());
			shareBo.setActionUrl(buildArticleUrl(articleKey));
			// Title and abstract are read back from the text views, so they reflect what
			// bindTitleTexts showed. Both are empty when the article has no headline.
			String articleTitle = mArticleTitleTv.getText().toString();
			String articleAbstract = mArticleSubTitleTv.getText().toString();
			if(ResourceUtils.isNullStr(articleTitle)){
				// Empty title fallback: the configured start string, then the author name, then
				// the configured end string.
				articleTitle = ResourceUtils.getString(R.string.shared_headline_title_start) 
						+ articleDto.getUser().getName() + ResourceUtils.getString(R.string.shared_headline_title_end);
			}
			String articleCoverUrl = articleDto.getHeadline() != null ? articleDto.getHeadline().getCover() : null;
			// The cover replaces the avatar as the share image only when it is non-empty.
			if(!ResourceUtils.isNullStr(articleCoverUrl)){
				shareBo.setImgUrl(articleCoverUrl);
			}
			if(ResourceUtils.isNullStr(articleAbstract)){
				articleAbstract = articleDto.getUser().getName();
			}
			
			shareBo.setTitle(articleTitle);
			shareBo.setSubTitle(articleAbstract);
			share2(shareBo);
		}
	}
	
	/**
	 * 设置分享布局状态
	 * @param state true 关闭布局 false 开启布局
	 */
	private void setshareLayoutState(boolean state){
		// Both the icon row and its frame are toggled together. onTouch hides only the frame.
		mFlowLayout.setVisibility(state ? View.GONE : View.VISIBLE);
		mSharedFlayout.setVisibility(state ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void handlerMessage(Message message) {
		// Any message first hides the loading tip.
		mTipView.setVisibility(View.GONE);
		switch (message.what) {
		// The code requestErro posts, carrying the error text as obj.
		case -289:
			showToast((String) message.obj);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 加载详情数据
	 */
	private void loadArticleData(){
		// Three independent requests. Their answers return through initLikeList, initCommentList
		// and getArticleDetails in whatever order they finish.
		if(articleKey != null){
			likePresenter.initLikeList(articleKey);
			commentPresenter.initCommentList(articleKey);
			articlePresenter.getArticleDetails(articleKey);
		}
	}
	
	@Override
	protected void loadData() {
		LogUtils.d(logTag, "loadNext", "loadNext");
		// Called by loadMoreIfIdle after it has already advanced pageIndex.
		commentPresenter.loadNextCommentList(articleKey, pageIndex, pageSize);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void initPage(T result) {
		
	}
	
	@Override
	public <T> void requestErro(T erroObj) {
		// The default retry text is replaced only when the error object is a String.
		String errMsg = ResourceUtils.getString(R.string.title_network_retry);
		if(erroObj != null && (erroObj instanceof String)){
			errMsg = (String) erroObj;
		}
		
		// The toast goes through handler instead of being shown directly here.
		handler.obtainMessage(-289, errMsg).sendToTarget();
		// pageIndex was advanced before the request in loadMoreIfIdle, and rollbackPage runs on
		// every error.
		rollbackPage();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void getArticleDetails(T result) {
		// The tip is hidden even when the result is null or not an Article; in that case nothing
		// else changes.
		mTipView.setVisibility(View.GONE);
		if(result != null && (result instanceof Article)){
			articleDto = (Article) result;
			bindArticle(articleDto);
			// Like state and comment count are set from the fresh article. Later changes edit the
			// displayed text instead of re-fetching.
			updateLikeState(articleDto.getAttitude());
			updateCommentCount(articleDto.getCommentCount());
		}
	}
	
	/**
	 * 数据绑定
	 * @param articleDto
	 */
	private void bindArticle(Article articleDto){
		// Expects a non-null article, user and publish time, and recommendFragment already added.
		bindUserInfo(articleDto);
		bindHeadline(articleDto);
		bindLikeCount(articleDto);
		setRecommendTags(articleDto.getTags());
		bindContentHtml(articleDto);
		recommendFragment.setUserDtos(articleDto.getRelativeUser());
	}
	
	/**
	 * 设置推荐标签
	 * @param tagObjectList
	 */
	private void setRecommendTags(List<TagSummary> tagObjectList){
		// With no tags the layout is hidden, so an earlier article's tags never stay on screen.
		if(CollectionUtils.isNotEmpty(tagObjectList)){
			mRecommendTagLayout.setVisibility(View.VISIBLE);
			mRecommendTagLayout.setTagObjectList(tagObjectList, getIFragmentSwitch(), 2);
		}else{
			mRecommendTagLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 构建Html内容
	 * @param articleDto
	 */
	private void bindContentHtml(Article articleDto){
		Headline headlineDto = articleDto.getHeadline();
		// Without a headline the web view keeps whatever it already shows.
		if(headlineDto == null){
			return;
		}
		String htmlContent = headlineDto.getContent();
		mArticleWebView.loadHtmlContent(htmlContent);
	}
	
	/**
	 * 更新点赞数
	 * @param articleDto
	 */
	private void bindLikeCount(Article articleDto){
		if(articleDto != null){
			// A null count shows as 0. updateLikeCount later parses this text, so it must stay a
			// plain integer.
			Integer likeCount = articleDto.getAttitudeCount();
			if(likeCount == null){
				likeCount = 0;
			}
			mLikeCountTv.setText(String.valueOf(likeCount));
		}
	}
	
	/**
	 * 用户信息绑定
	 * @param articleDto
	 */
	private void bindUserInfo(Article articleDto){
		UserProfile userDto = articleDto.getUser();
		// The profile is stored under the view's own id as the tag key, which is how
		// openUserProfile reads it back with v.getTag(v.getId()).
		mAvatarImg.setTag(mAvatarImg.getId(), userDto);
		mAvatarImg.setOnClickListener(this);
		ImageLoadUtils.loadImage(mAvatarImg, userDto.getAvatar(),
				mAvatarImg.getContext().getApplicationContext());
		mPublishNameTv.setText(userDto.getName());
		// The publish time is unboxed, so the article must carry one.
		mPublishTimeTv.setText(RelativeTimeFormatter.covertTime(articleDto.getPublishTime().longValue()));
	}
	
	/**
	 * 绑定头图
	 * @param articleDto
	 */
	private void bindHeadline(Article articleDto){
		Headline headlineDto = articleDto.getHeadline();
		// Title, abstract and cover are all skipped when there is no headline. The text views then
		// stay empty, which sends sharedToWx to its fallbacks.
		if(headlineDto != null){
			bindTitleTexts(articleDto);
			loadCoverImage(headlineDto);
		}
	}
	
	/**
	 * 绑定文本
	 * @param articleDto
	 */
	private void bindTitleTexts(Article articleDto){
		Headline headlineDto = articleDto.getHeadline();
		// Null title or abstract shows as an empty string, which sharedToWx treats as missing.
		mArticleTitleTv.setText(ResourceUtils.getNotNullStr(headlineDto.getTitle(), ""));
		mArticleSubTitleTv.setText(ResourceUtils.getNotNullStr(headlineDto.getAbstractText(), ""));
	}
	
	/**
	 * 加载头图
	 * @param headlineDto
	 */
	private void loadCoverImage(Headline headlineDto){
		ImageLoadUtils.loadImage(mArticleCoverImg, headlineDto.getCover(), mArticleCoverImg.getContext().getApplicationContext());
	}
	
	/**
	 * 更新点赞
	 * @param isLike
	 */
	private void updateLikeState(Boolean isLike){
		// A null value shows the not-liked icon.
		isLike = isLike == null ? false : isLike;
		mLikeImgBtn.setImageResource(isLike ? R.drawable.icon_like_sel : R.drawable.icon_like_nor);
	}
	
	/**
	 * 更新评论条数
	 * @param commentCount
	 */
	private void updateCommentCount(Integer commentCount){
		mCommentCountTv.setText(String.valueOf(commentCount == null ? 0 : commentCount));
	}
	
	/**
	 * 初始化点击事件
	 */
	private void bindClickListeners(){
		mTitleTv.setText(R.string.title_article_details);
		mShareDefaultImgBtn.setVisibility(View.VISIBLE);
		// coverHeight is set here, before setScrollListener starts using it as the fade divisor.
		coverHeight = getResources().getDimensionPixelOffset(R.dimen.img_article_details_coval_height);
		mBackImgBtn.setOnClickListener(this);
		mShareImgBtn.setOnClickListener(this);
		mBackDefaultImgBtn.setOnClickListener(this);
		mShareDefaultImgBtn.setOnClickListener(this);
		mLikeImgBtn.setOnClickListener(this);
		mCommentImgBtn.setOnClickListener(this);
		mCancelShareBtn.setOnClickListener(this);
		mArticleWebView.setIWebViewJsListener(webJsListener);
		// Touches on the share frame go to onTouch, which hides it.
		mSharedFlayout.setOnTouchListener(this);
	}
	
	private void registerCommentReceiver(){
		// Each broadcast with this action is handled by commentReceiver until recyclerResource
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.ADD_COMMENT_ACTION");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
			.registerReceiver(commentReceiver, intentFilter);
	}
	
	
	/**
	 * 初始化share图标
	 */
	private void initShareIcons(){
		ViewHelper.newInstance().addShareIcons(mFlowLayout, this, true);
	}
	
	private void initPresenters(){
		// The handler posts back to this fragment; requestErro relies on it existing.
		handler = new BaseFragment.FragmentHandler(this);
		commentPresenter = new CommentListPresenterImpl(this);
		likePresenter = new LikeListPresenterImpl(this);
		articlePresenter = new ArticleDetailsPresenterImpl(this);
	}
	
	private void setScrollListener(){
		mHistreetScrollView.setOnScrollChangeListener(new HistreetScrollView.ScrollChangeListener(){

			@Override
			public void onScrollChange(View v, int scrollX, int scrollY,
					int oldScrollX, int oldScrollY) {
				// Each scroll step recomputes the title fade from the vertical offset.
				updateTitleOnScroll(scrollY);
			}

			@Override
			public void onOverScrolled(int scrollX, int scrollY,
					boolean clampedX, boolean clampedY) {
				// Clamping happens at either vertical bound, so this also fires at the top.
				// loadMoreIfIdle filters out calls made while a load is running.
				if(clampedY){
					loadMoreIfIdle();
				}
			}
		});
	}
	
	/**
	 * 非加载数据加载更多数据
	 */
	private void loadMoreIfIdle(){
		// Both flags must be clear. isLoading is set before the request so repeated over-scroll
		// events send one page request.
		if(!isRefreshing && !isLoading){
			isLoading = true;
			pageIndex++;
			loadData();
		}
	}

	/**
	 * Recommended articles are not shown by this fragment; the child fragment gets related users
	 * from bindArticle instead.
	 */
	@Override
	public <T> void getRecommendArticle(T result) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void likeArticle(T result) {
		// The result is expected to be a ResponseStateBo whose state is the new like value.
		// articleDto is updated too, so the next tap in toggleLike sends the opposite value.
		ResponseStateBo responseStateBo = (ResponseStateBo) result;
		boolean isLike = responseStateBo.isState();
		articleDto.setAttitude(isLike);
		showToastRes(isLike ? R.string.like_success : R.string.like_over_cancel);
		updateLikeState(isLike);
		updateLikeCount(isLike);
	}

	/**
	 * 更新点赞数量
	 * @param isLike
	 */
	private void updateLikeCount(boolean isLike){
		// The count is adjusted from the displayed text instead of re-fetching. For example, "12"
		// with isLike true becomes "13", and with false becomes "11".
		int likeCount = Integer.parseInt(mLikeCountTv.getText().toString());
		if(isLike){
			likeCount++;
		}else{
			likeCount--;
		}
		mLikeCountTv.setText(String.valueOf(likeCount));
	}
	
	@Override
	public <T> void followUser(T result) {
		
	}
	
	@Override
	public <T> void initLikeList(T likeList) {
		
	}

	@Override
	public <T> void loadNextLikeList(T appendLikeList) {
		
	}

	@Override
	public <T> void initCommentList(T commentList) {
		// The first page replaces the adapter data; later pages append through the same path.
		handleCommentList(commentList, true);
	}

	@Override
	public <T> void loadNextCommentlist(T appendCommentList) {
		handleCommentList(appendCommentList, false);
	}

	@SuppressWarnings("unchecked")
	private <T> void handleCommentList(T result, boolean isInit){
		// A null result is ignored entirely, and onDataLoaded is not called.
		if(result != null){
			CommentPage commentListDto = (CommentPage) result;
			List<Comment> commentDtos = commentListDto.getRows();
			int commentSize = commentDtos.size();
			// An empty page leaves the list as it was, even for an initial load, but its size of 0
			// is still reported to onDataLoaded.
			if(commentSize > 0){
				if(isInit){
					commentAdapter.initListDataToAdpter(commentDtos);
				}else{
					commentAdapter.appendListDataToAdpter(commentDtos);
				}
			}
			onDataLoaded(commentSize);
		}
	}
	
	/**
	 * The web view reports the index of the tapped image. The whole image list from the page is
	 * sent with it, so the preview can move between pictures.
	 */
	private HiStreetWebView.JsImageListener webJsListener = new HiStreetWebView.JsImageListener() {
		
		@Override
		public void catPic(int picIndex) {
			openImagePreview(picIndex, mArticleWebView.getImgSrcList());
		}
	};
	
	/**
	 * 打开图片预览页
	 * @param picIndex 图片位置
	 * @param picList 图片列表URL
	 */
	private void openImagePreview(int picIndex, ArrayList<String> picList){
		Bundle bundle = new Bundle();
		bundle.putInt("index", picIndex);
		bundle.putStringArrayList("pics", picList);
		switchFragmentToKey(1005, bundle, true);
	}
	
	/**
	 * The tag stored under the view's own id holds the image URL. The preview gets a one-item list
	 * that starts at index 0.
	 */
	private void openImagePreview(View v){
		ArrayList<String> picList = new ArrayList<>();
		picList.add((String) v.getTag(v.getId()));
		openImagePreview(0, picList);
	}
	
	private void openUserProfile(View v){
		// Works for the author avatar and for comment user icons alike, as long as a UserProfile
		// was stored under the view's id.
		UserProfile attitudeDto = (UserProfile) v.getTag(v.getId());
		Bundle bundle = new Bundle();
		bundle.putString("userKey", attitudeDto.getKey());
		bundle.putString("userName", attitudeDto.getName());
		switchFragmentToKey(6, bundle, true);
	}
	
	/**
	 * 评论项点击监听
	 */
	private BaseRecyclerAdapter.ItemClickListener commentItemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
		
		@Override
		public void onItemLongClick(View view, int position) {
			
		}
		
		@Override
		public void onItemClick(View view, int position) {
			// The row view's tag holds its ViewHolder. Any holder that is not a CommentViewHolder
			// is treated as a ReplyCommentHolderView.
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
			if(viewHolder instanceof HiMsgCommentListAdapter.CommentViewHolder){
				HiMsgCommentListAdapter.CommentViewHolder commentViewHolder = (HiMsgCommentListAdapter.CommentViewHolder) viewHolder;
				selectedComment = (Comment) commentViewHolder.commentUserNameTv.getTag();
			}else{
				HiMsgCommentListAdapter.ReplyCommentHolderView replyCommentHolderView = (HiMsgCommentListAdapter.ReplyCommentHolderView) viewHolder;
				selectedComment = (Comment) replyCommentHolderView.mUserNameTv.getTag();
				// For a reply row, the related comment is cleared on the selected object before it
				// is serialized in openReplyComment.
				selectedComment.setRelateComment(null);
			}
			
			selectedCommentPosition = position;
			// The dialog always offers reply. Delete is added only when the comment's author key
			// matches the session token.
			DialogUtils.openAlertDialog(FragmentMicroStrokeArticleDetails.this, commentOptionsListener,
					buildCommentOptions(isPublishByCurrentUser(selectedComment.getAuthorKey())), null);
		}
	};
	
	private boolean isPublishByCurrentUser(String publishUserKey){
		boolean isCurrentPublish = false;
		
		if(!ResourceUtils.isNullStr(publishUserKey)){
			// A null or empty author key always gives false, so no delete option is shown.
			isCurrentPublish = publishUserKey.equals(AppSession.getToken());
		}
		
		return isCurrentPublish;
	}
	
	private String[] buildCommentOptions(boolean isShowDelItem){
		// Item order must match commentOptionsListener: index 0 is reply and index 1 is delete.
		String[] choiceItems = {ResourceUtils.getString(R.string.title_reply)};
		if(isShowDelItem){
			choiceItems = new String[]{ResourceUtils.getString(R.string.title_reply), ResourceUtils.getString(R.string.title_del)};
		}
		
		return choiceItems;
	}
	
	/**
	 * 评论操作
	 */
	private DialogInterface.OnClickListener commentOptionsListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog closes before the login check, so a logged-out user loses the choice.
			dialog.dismiss();
			if(!checkLogin()){
				return;
			}
			
			switch (which) {
			case 0:
				openReplyComment();
				break;
			case 1:
				// Index 1 exists only when buildCommentOptions added the delete item.
				DialogUtils.openConfirmAlertDialog(FragmentMicroStrokeArticleDetails.this, deleteCommentListener, ResourceUtils.getString(R.string.title_del_comment));
				break;
			}
		}
	};
	
	/**
	 * 评论回复主界面
	 */
	private void openReplyComment(){
		if(!checkLogin()){
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("commentKey", selectedComment.getKey());
		bundle.putString("commentMsgKey", articleKey);
		// The full selected comment is passed as fastjson text, in addition to its key and the
		// article key.
		bundle.putString("beReplyComment", JSON.toJSONString(selectedComment));
		bundle.putString("msgFragmentName", FragmentArticleDetailsCommentList.class.getSimpleName());
		switchFragmentToKey(18, bundle, true);
	}
	
	/**
	 * 删除评论
	 */
	private DialogInterface.OnClickListener deleteCommentListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(!checkLogin()){
				return;
			}

			// Deletion proceeds only when which is 0. A comment without a key shows the retry tip
			// and sends no request.
			if(which == 0){
				if(!ResourceUtils.isNullStr(selectedComment.getKey())){
					// The position goes with the request so delCommentReuslt knows which row to
					// remove.
					commentPresenter.delComment(articleKey, selectedComment.getKey(), selectedCommentPosition);
					showToastRes(R.string.tip_del_commenting);
				}else{
					showToastRes(R.string.tip_del_failed_retry);
				}
			}
		}
	};

	@Override
	public <T> void likeCommentResult(T result) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void delCommentReuslt(T result) {
		if(result != null && (result instanceof ResponseStateBo)){
			ResponseStateBo responseStateBo = (ResponseStateBo) result;
			// The row is removed at the position echoed back in the response. The comment count
			// text is not changed here.
			int delCommentIndext = responseStateBo.getPosition();
			commentAdapter.getAdapterListData().remove(delCommentIndext);
			commentAdapter.notifyItemRemoved(delCommentIndext);
			commentAdapter.notifyDataSetChanged();
			showToastRes(R.string.tip_del_success);
		}
	}
	/**
	 * 评论更新
	 */
	private BroadcastReceiver commentReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// An empty count shows as 0 before the increment. For example, "4" becomes "5", and
			// then the first comment page is loaded again to show the new comment.
			String commentCountStr = mCommentCountTv.getText().toString();
			if(ResourceUtils.isNullStr(commentCountStr)){
				commentCountStr = "0";
			}
			int commentCount = Integer.parseInt(commentCountStr);
			mCommentCountTv.setText(String.valueOf(commentCount + 1));
			commentPresenter.initCommentList(articleKey);
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the share frame hides it. The icon row in mFlowLayout keeps its own
		// visibility, and the event still goes to the base handler.
		if(mSharedFlayout.getVisibility() == View.VISIBLE){
			mSharedFlayout.setVisibility(View.GONE);
		}
		return super.onTouch(v, event);
	}
	
	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// LocalBroadcastManager keeps one instance per application, so unregistering through the
		// application object reaches the manager used in registerCommentReceiver.
		LocalBroadcastManager.getInstance(HiStreetApplication.getApp()).unregisterReceiver(commentReceiver);
	}
	
	/**
	 * 监听滑动事件
	 * @param currentY Y坐标偏移量
	 */
	private void updateTitleOnScroll(int currentY){
		// Ratio of scroll offset to cover height. For example, a 500 px cover scrolled 150 px
		// gives 0.3. Offsets at or past the cover height, or negative ones, return early, so the
		// bar keeps its last state there.
		float currentAlpha = (float) currentY / (float) coverHeight;
		if(currentAlpha >= 1.0f || currentAlpha < 0.0f){
			return;
		}
		// The title appears once more than a fifth of the cover has scrolled by, so 0.3 shows it
		// and 0.1 hides it.
		boolean isShowTitle = currentAlpha > .2 ? true : false;
		
		if(isShowTitle != isTitleShown){
			isTitleShown = isShowTitle;
			mTitleTv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
			mBackDefaultImgBtn.setVisibility(View.VISIBLE);
			mShareImgBtn.setVisibility(View.VISIBLE);
		}
		// Near the top the default colour is used. Otherwise, 0.3 gives alpha floor(76.5) = 76,
		// hex 4c, so buildAlphaColor returns #4cffffff.
		int color = currentY >= 20 && currentAlpha >= .028f ? buildAlphaColor(currentAlpha) : defaultBgColor;
		// Animations run only when the colour changes. lastAlpha and titleBgColor are then updated
		// so the next change starts from this state.
		if(color != titleBgColor){
			animateTitleButtons(currentAlpha);
			ViewHelper.newInstance().setBackgroundColorAnimator(titleBgColor, color, mTitleBgTv);
			ViewHelper.newInstance().setBackgroundColorAnimator(titleBgColor, color, mRootTitleTv);
			
			titleBgColor = color;
			lastAlpha = currentAlpha;
		}
	}
	
	/**
	 * 图标动画状态变更
	 * @param currentAlpha
	 */
	private void animateTitleButtons(float currentAlpha){
		final String ALPHA = "alpha";
		final int duration = 100;
		// Each button uses a hardware layer only while its fade runs; the layer is removed in
		// onAnimationEnd.
		mBackDefaultImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Fades in from the last ratio to the ratio plus 0.2. For example, going from 0.1 to 0.3
		// animates from 0.1 to 0.5.
		ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mBackDefaultImgBtn, ALPHA, lastAlpha, currentAlpha + .2f);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mBackDefaultImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaAnimation.start();
				
		mBackImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Mirror fade of the other back button, from one minus the last ratio to one minus the
		// ratio minus 0.2. For 0.1 to 0.3 this runs from 0.9 down to 0.5.
		ObjectAnimator alphaHideAnim = ObjectAnimator.ofFloat(mBackImgBtn, ALPHA, 1.0f - lastAlpha, 1.0f - currentAlpha - .2f);
		alphaHideAnim.setDuration(duration);
		alphaHideAnim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mBackImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaHideAnim.setInterpolator(new LinearInterpolator());
		alphaHideAnim.start();
		
		mShareImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Follows the same fade-in curve as mBackDefaultImgBtn.
		ObjectAnimator alphaShareAnimation = ObjectAnimator.ofFloat(mShareImgBtn, ALPHA, lastAlpha, currentAlpha + .2f);
		alphaShareAnimation.setDuration(duration);
		alphaShareAnimation.setInterpolator(new LinearInterpolator());
		alphaShareAnimation.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mShareImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaShareAnimation.start();
		
	
		mShareDefaultImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Follows the same fade-out curve as mBackImgBtn.
		ObjectAnimator alphaHideShareAnim = ObjectAnimator.ofFloat(mShareDefaultImgBtn, ALPHA, 1.0f - lastAlpha, 1.0f - currentAlpha - .2f);
		alphaHideShareAnim.setDuration(duration);
		alphaHideShareAnim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mShareDefaultImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaHideShareAnim.setInterpolator(new LinearInterpolator());
		alphaHideShareAnim.start();
	}
	
	/**
	 * 按透明度生成带alpha的颜色值
	 * @param alpha
	 * @return color
	 */
	private int buildAlphaColor(float alpha){
		// Alpha is scaled to 0 to 255 and truncated. For example, 0.5 gives 127, hex 7f, so the
		// result is #7fffffff.
		int color = (int) Math.floor(255 * alpha);
		String colorStr = Integer.toHexString(color);
		StringBuilder stringBuilder = new StringBuilder(3);
		stringBuilder.append("#");
		// A single hex digit is padded, so 0.03 gives floor(7.65) = 7, written as 07, and the
		// string keeps exactly two alpha digits.
		if(colorStr.length() == 1){
			stringBuilder.append("0");
		}
		stringBuilder.append(colorStr);
		stringBuilder.append(alphaColorHex);
		return Color.parseColor(stringBuilder.toString());
	}
}
