/*
 * Shows one article's detail page inside a fragment host. It reads an article key, or a whole
 * article as JSON, from its arguments, builds the view, and about 20 ms later creates two
 * presenters and asks them for the article and its like list. Results come back through the
 * view-contract callbacks. These bind the author, date, tags and cover, and add the body as a
 * child content fragment for forward or timeline posts or as a web-view fragment for headlines;
 * they also build a one-tab comment pager and up to five liker avatars. Clicks drive liking,
 * following, sharing and navigation by numeric keys given to switchFragmentToKey. For
 * non-forwarded articles, scrolling fades the title bar in, the web view's reported height resizes
 * the header, and a local broadcast bumps the comment count until recyclerResource tears the
 * handler and receiver down.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleList;
import com.talvirio.social.article.model.AttitudeUserPage;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.article.model.UserBrief;
import com.talvirio.social.shortcut.Shortcut;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.presenter.ArticleDetailsPresenterImpl;
import com.garsavo.histreet.presenter.LikeListPresenterImpl;
import com.garsavo.histreet.presenter2.ArticleDetailContract;
import com.garsavo.histreet.presenter2.LikeListContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.contract.ArticleDetailsView;
import com.garsavo.histreet.views.contract.LikeListView;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.HiStreetWebView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;
import com.garsavo.histreet.views.widgets.StickyLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 微游记详情
 *
 * 支持处理关注，点赞，最多显示五个点赞的用户头像
 *
 */
@SuppressLint("ValidFragment")
public class FragmentArticleDetails extends BaseFragment
		implements View.OnClickListener,  View.OnTouchListener, LikeListView,
		ArticleDetailsView, HiStreetWebView.WebViewHeightListener, StickyLayout.ScrollerListener {
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentArticleDetails.class, true);

	/**
	 * Key of the article shown; every request, child-fragment bundle and share URL uses it. It
	 * comes from the "key" argument or, when a JSON article is passed, from that article.
	 */
	@FragmentForwardAnnotation(isQueryParam = false, paramName = "key", paramType = 1)
	public String articleKey;
	/**
	 * Article being shown. It stays null until the "himsg" argument supplies it or the first
	 * details result arrives. getArticleDetails binds a result only while this is still null, and
	 * the like, follow and share handlers read it.
	 */
	private Article articleDto;
	/**
	 * True from setBundleArguments or recyclerResource until the next onCreateView. While it is
	 * true no child fragments are added, so a recycled page commits no transactions into a view
	 * that is gone.
	 */
	private boolean isRecycled;
	/**
	 * True when the article has a forward or timeline part and no headline. It keeps the title bar
	 * fixed, turns off scroll fading and selects the share title and image.
	 */
	private boolean isForwardArticle;
	/**
	 * Created once and then reused; each headline bind updates it and adds it to the content
	 * container again.
	 */
	private FragmentWebView webFragment;
	@BindView(R.id.btn_fragment_article_details_like)
	ImageButton mArticleDetailsLikeBtn;
	@BindView(R.id.btn_fragment_article_details_forward)
	ImageButton mArticleDetailsForwardBtn;
	@BindView(R.id.tv_article_forward_count)
	TextView mArticleDetailsForwardCountTv;
	@BindView(R.id.tv_article_like_count)
	TextView mArticleDetailsLikeCountTv;
	@BindView(R.id.tv_microtravel_article_abstract)
	TextView mArticleAbstractTv;
	// 分享的内容
	@BindView(R.id.ll_share_article)
	FlowLayout mSharedArticleLlayout;
	@BindView(R.id.flayout_shared)
	FrameLayout mSharedFlayout;
	@BindView(R.id.tv_article_comment_count)
	TextView mArticleDetailsCommentCountTv;
	@BindView(R.id.img_article_details_coval)
	ImageView mArticleDetailsCovalImg;
	// 微游记内容布局
	@BindView(R.id.microtravel_content_layout)
	FrameLayout microtravelContentLayout;
	// 推荐微游记布局
	@BindView(R.id.microtravel_merchant_layout)
	FrameLayout microtravelMerchantLayout;
	// 头部控制
	@BindView(R.id.sticky_article_details_layout)
	StickyLayout mStickyLayout;
	@BindView(R.id.id_stickynavlayout_topview)
	RelativeLayout mHeadRlayout;
	@BindView(R.id.microtravel_article_title_layout)
	View mArticleTitleLayout;
	@BindView(R.id.tv_split_line)
	TextView mSplitLineTv;
	// 标题
	@BindView(R.id.txt_microtravel_title)
	TextView txtMicrotravelTitle;
	// 标签布局
	@BindView(R.id.recommend_default_tag_layout)
	LifeCircleTagLayout mRecommendTagLayout;
	// 时间
	@BindView(R.id.txt_date_time)
	TextView txtDateTime;
	// 用户名称
	@BindView(R.id.txt_content_name)
	TextView txtContentName;
	// 视图数据加载进度条
	@BindView(R.id.include_article_details_data_load_tip_layout)
	View mTipView;
	// 微游记添加icon
	@BindView(R.id.llayout_articon_a)
	View mArticonView;
	// 评论列表指示器
	@BindView(R.id.id_stickynavlayout_indicator)
	TabLayout tabLayout;
	@BindView(R.id.article_type_layout)
	LinearLayout mArticleIconLlayout;
	// 分享相关
	@BindView(R.id.btn_cancel_share)
	Button mCancelShareBtn;
	@BindView(R.id.id_stickynavlayout_viewpager)
	ViewPager viewpager;
	// 加关注按钮
	@BindView(R.id.btn_add_follow)
	Button btnAddFollow;
	@BindView(R.id.img_avatar)
	CircleImageView imgAvatar;
	// 点赞总数
	@BindView(R.id.tv_include_article_like_layout_like_count)
	TextView mArticleLikeCountTv;
	// 点赞用户头像布局
	@BindView(R.id.llayout_include_article_like_layout_user_icon)
	LinearLayout mArticleLikeUserIconLlayout;

	private ImageButton backButtonNormal;
	// 为评论增加广播监听器
	private LocalBroadcastManager localBroadcastManager;
	private ArticleDetailContract articlePresenter;
	private LikeListContract likePresenter;
	/**
	 * Position passed in under "index", or -1 when absent; the comment page receives it minus one.
	 */
	private int articleIndex;
	private FragmentRecommendArticle recommendFragment;
	/**
	 * At most five likers currently shown; initLikeList replaces it on every load.
	 */
	private List<UserBrief> likeAttitudes;
	/**
	 * Avatar views built for the likers. It is cleared together with the container, so repeated
	 * like-list loads never stack duplicates.
	 */
	private List<CircleImageView> likeIconViews;
	// 网络请求完成标识
	private boolean isRequestDone;
	/**
	 * Posts the deferred start-up work and the deferred web-view resize. recyclerResource recycles
	 * it and sets it to null, which makes setWebViewHeight return early.
	 */
	private FragmentHandler handler;
	// 分享按钮
	private ImageButton shareButton, shareButtonBottom;
	// 封面高度
	private int headerHeight;
	private ImageButton backButton;
	// 标题栏
	private TextView titleTv, titleBgTv, titleBottomLineTv;
	// 默认背景颜色
	private int currentBgColor = 0XE6E6E6;
	// 白色十六进制后缀
	private String opaqueHexSuffix = "ffffff";
	/**
	 * Color used near the top of the scroll. As an int with no alpha byte it is fully transparent
	 * white.
	 */
	private int whiteColor = 0Xffffff;
	/**
	 * Title visibility as last applied, so the views are toggled only when the 0.2 threshold is
	 * crossed.
	 */
	private boolean isTitleShown;
	/**
	 * Alpha that the previous title animation reached; each new fade starts from it.
	 */
	private float lastAlpha = 0F;

	/** 为评论增加广播接收器 **/
	private BroadcastReceiver commentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String commentCountStr = mArticleDetailsCommentCountTv.getText().toString();
			if (ResourceUtils.isNullStr(commentCountStr)) {
				commentCountStr = "0";
			}
			int commentCount = Integer.parseInt(commentCountStr);
			mArticleDetailsCommentCountTv.setText(String.valueOf(commentCount + 1));
		}
	};

	/**
	 * Arguments are supplied afterwards through setBundleArguments rather than attached to the new
	 * instance.
	 */
	public static FragmentArticleDetails newInstance() {
		FragmentArticleDetails articleDetails = new FragmentArticleDetails();
		return articleDetails;
	}

	/**
	 * Marks the page recycled until onCreateView runs. A "himsg" JSON article takes precedence,
	 * and its own key replaces the "key" argument. With no bundle, the key and index keep their
	 * previous values.
	 */
	@Override
	public void setBundleArguments(Bundle bundle) {
		isRecycled = true;
		if (bundle != null) {
			String key = bundle.getString("key", null);
			articleIndex = bundle.getInt("index", -1);
			String msgJoson = bundle.getString("himsg", null);
			if(msgJoson != null) {
				LogUtils.d(logTag, "setBundleArguments", "msgJoson:" + msgJoson);
				articleDto = JSON.parseObject(msgJoson, Article.class);
				articleKey = articleDto.getKey();
			}else {
				articleKey = key;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared here so the child-fragment methods can commit while the view exists.
		isRecycled = false;
		LogUtils.d(logTag, "onCreateView", "onCreateView start time:" + System.currentTimeMillis());
        // The inflated view is kept across calls. On a later call, binding, view setup and data
        // loading are skipped and the same root is returned.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_article_details, container, false);
			rootView.setOnTouchListener(this);
			unbinder = ButterKnife.bind(this, rootView);
			initViews();
			LogUtils.d(logTag, "onCreateView", "bind time:" + System.currentTimeMillis());

			handler = new FragmentHandler(this);
			// Deferred by 20 ms so that inflation returns first. The presenters must exist before
			// initPageData, which calls both of them. The recommend fragment must also exist
			// before the details request, because getArticleDetails hands it the related users.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initPresenters();
					setupRecommendFragment();
					initPageData();
				}
			}, 20L);
        }
		// Runs on every call, even when the root view is reused. recyclerResource unregisters the
		// receiver and drops the manager, so each teardown is matched by one registration here.
		initBroadcastManager();
		registerCommentReceiver();
		LogUtils.d(logTag, "onCreateView", "onCreateView end time:" + System.currentTimeMillis());
        return rootView;
    }

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.d(logTag, "onStart", "onStart end time:" + System.currentTimeMillis());
	}

	/****
     * 初始化视图
     *
     */
	private void initViews() {
		// The loading tip stays visible until a details result or an error hides it. Through
		// onTouch it swallows touches in the meantime.
		mTipView.setVisibility(View.VISIBLE);
		mTipView.setOnTouchListener(this);
		initTitleBar();
        checkSelfUser();
        bindClickListeners();
		ViewHelper.newInstance().addShareIcons(mSharedArticleLlayout, this, true);
	}

	private void initTitleBar() {
		// Cover height in pixels. updateTitleAlpha divides the scroll offset by it, and
		// setWebViewHeight adds it to the header and content heights.
		headerHeight = getResources().getDimensionPixelOffset(R.dimen.img_article_details_coval_height);
		titleBgTv = (TextView) rootView.findViewById(R.id.tv_fragment_title_bg);
		// The title background starts transparent; showTitleBar or the scroll fading later make it
		// white.
		titleBgTv.setBackgroundColor(getResources().getColor(R.color.base_transparent));
		backButton = (ImageButton) rootView.findViewById(R.id.img_btn_back);
		backButtonNormal = (ImageButton) rootView.findViewById(R.id.img_btn_back_normal);
		// The two back buttons and the two share buttons form pairs that cross-fade in
		// animateTitleBar. Both buttons of a pair lead to the same click action.
		backButtonNormal.setOnClickListener(this);
		shareButton = (ImageButton) rootView.findViewById(R.id.img_btn_share);
		shareButton.setOnClickListener(this);
		shareButtonBottom = (ImageButton) rootView.findViewById(R.id.img_btn_share_bottom);
		shareButtonBottom.setOnClickListener(this);
        mCancelShareBtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleTv = (TextView) rootView.findViewById(R.id.tv_sale_details_title);
		titleBottomLineTv = (TextView) rootView.findViewById(R.id.tv_sale_details_title_bottom_line);
		titleTv.setText(R.string.title_article_details);
		titleTv.setVisibility(View.GONE);
        // Consumes every touch, so presses on the icon area reach neither the views behind it nor
        // the root's share-dismiss handler.
        mArticonView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
	}

	/***
	 * 展示标题栏
	 */
	private void showTitleBar() {
		// Used for forwarded articles. It puts the bar into its fixed, opaque state at once,
		// because onScrollerTo skips scroll fading for them.
		backButton.setImageResource(R.drawable.btn_back_drawable);
		shareButtonBottom.setVisibility(View.VISIBLE);
		titleTv.setVisibility(View.VISIBLE);
		titleBottomLineTv.setVisibility(View.VISIBLE);
		titleBgTv.setBackgroundColor(getResources().getColor(R.color.white_color));
	}

    /***
     * 检查当前用户是否是用户自己
     */
    private void checkSelfUser() {
        if(articleDto != null && AppSession.getUserBo() != null) {
            String nickName = AppSession.getUserBo().getUserNickname();
            String name = articleDto.getUser().getName();
            if (!ResourceUtils.isNullStr(nickName) && (nickName.equals(name))) {
            }
        }
    }

	/****
	 * 设置推荐微游记fragment
	 */
	private void setupRecommendFragment() {
		// Runs only while the view is live. The recommend fragment receives the same article key
		// and the host's fragment switcher. It is committed allowing state loss, so a commit after
		// state save does not throw.
		if(!isRecycled) {
			Bundle bundle = new Bundle();
			bundle.putString("key", articleKey);
			recommendFragment = new FragmentRecommendArticle();
			recommendFragment.setBundleArguments(bundle);
			recommendFragment.setIFragmentSwitch(getIFragmentSwitch());
			// fragment事务管理器
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.microtravel_merchant_layout, recommendFragment);
			fragmentTransaction.commitAllowingStateLoss();
			LogUtils.d(logTag, "setupRecommendArticleFragment", "setupRecommendArticleFragment");
		}
	}

	private void initLikeCount() {
		// Writes the same count to both the action-bar label and the like-section label, treating
		// a missing count as 0, then requests the liker list. It runs from initPageData and again
		// from bindArticleData, so the list can be requested twice; initLikeList rebuilds from
		// scratch each time.
		if(articleDto != null) {
			Integer likeCount = articleDto.getAttitudeCount();
			if(likeCount == null) {
				likeCount = 0;
			}
			mArticleDetailsLikeCountTv.setText(String.valueOf(likeCount));
			mArticleLikeCountTv.setText(String.valueOf(likeCount));
		}
		if(articleKey != null) {
			likePresenter.initLikeList(articleKey);
		}
	}

	/***
	 * 初始化相关的Presenter
	 */
	private void initPresenters() {
		// Both presenters report back through this fragment as their view.
		articlePresenter = new ArticleDetailsPresenterImpl(this);
		likePresenter = new LikeListPresenterImpl(this);
	}

	/****
	 * 绑定事件监听器
	 *
	 */
	private void bindClickListeners() {
		// The sticky layout reports its scroll positions to onScrollerTo.
		mSharedFlayout.setOnClickListener(this);
		mArticleDetailsForwardBtn.setOnClickListener(this);
		mStickyLayout.setScrollerListener(this);
		mArticleLikeUserIconLlayout.setOnClickListener(this);
	}

	private void registerCommentReceiver() {
		// Skipped when no manager exists, for example when activity was null at creation.
		if (localBroadcastManager != null) {
			IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.ADD_COMMENT_ACTION");
			localBroadcastManager.registerReceiver(commentReceiver, intentFilter);
		}
	}

	private void initBroadcastManager() {
		// Created once and reused until recyclerResource clears it.
		if (activity != null && localBroadcastManager == null) {
			localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		}
	}

	/***
     * 初始化页面数据
     *
     */
    private void initPageData(){
		// Binds at once whatever a JSON article already provides, then always requests the details
		// by key. When an article was passed in, getArticleDetails ignores that result because
		// articleDto is no longer null.
		initLikeCount();
		if(articleDto != null) {
			bindArticleData(articleDto);
			setLikeIcon(articleDto.getAttitude());
			setCommentCount(articleDto.getCommentCount());
			LogUtils.d(logTag, "initPageData", "initPageData");
		}
		if(articleKey != null) {
			LogUtils.d(logTag, "initPageData", "mArticleKey:" + articleKey);
			articlePresenter.getArticleDetails(articleKey);
		}
	}

	private void setLikeIcon(Boolean isLike) {
		// A missing attitude shows as not liked.
		if(isLike == null) {
			isLike = false;
		}
		mArticleDetailsLikeBtn.setImageResource(isLike ? R.drawable.icon_like_sel : R.drawable.icon_like_nor);
	}

	private void setCommentCount(Integer commentCount) {
		// A missing count shows as 0; commentReceiver later increments this text.
		mArticleDetailsCommentCountTv.setText(String.valueOf(commentCount == null ? 0 : commentCount));
	}

	/***
	 * 初始化评论列表的ViewPagar
	 */
	private void initViewPager() {
		// Built after the article is bound, so createCommentFragments sees the final
		// isForwardArticle. The tabs are fixed and hold a single comment tab.
		FragmentViewPageAdapter fragmentViewPageAdapter =
				new FragmentViewPageAdapter(getChildFragmentManager(), createCommentFragments(), createTabTitles());
		viewpager.setAdapter(fragmentViewPageAdapter);
		tabLayout.setupWithViewPager(viewpager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}

	/***
	 * 只展示评论列表
	 *
	 * @return Fragment列表
	 */
	private List<Fragment> createCommentFragments() {
		// The comment list loads by the same article key.
		Bundle bundle = new Bundle();
		bundle.putString("key", articleKey);
		List<Fragment> fragmentList = new ArrayList<>();
		// 评论列表
		FragmentArticleDetailsCommentList commentList = new FragmentArticleDetailsCommentList();
		commentList.setBundleArguments(bundle);
		commentList.setIFragmentSwitch(getIFragmentSwitch());
		fragmentList.add(commentList);
		if (!isForwardArticle) {
		}
		return fragmentList;
	}

	private String[] createTabTitles() {
		// Holds one title, matching the single comment fragment.
		String[] titles = {
				getString(R.string.comment)
		};
		return titles;
	}

	/****
	 * 更新点赞总数
	 *
	 * @param isLike 是否点赞,true表示加 1, false表示减一
	 */
	private void updateLikeCount(boolean isLike) {
		// Changes only the action-bar like label, by reading its text back. For example, "4"
		// becomes "5" on like and "3" on unlike; the like-section total is not touched. The text
		// must be a plain integer, as initLikeCount writes it.
		int likeCount = Integer.parseInt(mArticleDetailsLikeCountTv.getText().toString());
		if(isLike) {
			likeCount ++;
		}else {
			likeCount --;
		}
		mArticleDetailsLikeCountTv.setText(String.valueOf(likeCount));
	}

	/****
	 * 绑定微游记数据
	 *
	 * @param articleDto 微游记数据
	 */
	private void bindArticleData(Article articleDto) {
		// 绑定用户信息
		UserProfile userDto = articleDto.getUser();
		// A missing follow state becomes false. setFollowState writes it back into the article's
		// user, so the follow click later reads a non-null value.
		Boolean isFollow = userDto.getIsFollow();
		if(isFollow == null) {
			isFollow = false;
		}
		setFollowState(isFollow);
		bindUserInfo(userDto);
		// 绑定发布日期
		txtDateTime.setText(RelativeTimeFormatter.covertTime(articleDto.getPublishTime()));
		// Title and cover start hidden; bindHeadlineArticle shows them again only for headlines.
		txtMicrotravelTitle.setVisibility(View.GONE);
		mArticleDetailsCovalImg.setVisibility(View.GONE);
		// The order matters. The forward step sets isForwardArticle to true and the headline step
		// sets it to false, so a headline wins when both are present. The abstract is hidden
		// before the headline step shows it again, and the pager is built after both steps.
		bindForwardArticle(articleDto);
		hideAbstract();
		bindHeadlineArticle(articleDto);
		initViewPager();
		checkSelfUser();
		initLikeCount();
		hideArticleIcons(articleDto.getMedals());
	}

	private void bindUserInfo(UserProfile userDto) {
		// Stores the profile under the avatar's own id, which openUserPage reads back with
		// v.getTag(v.getId()).
		imgAvatar.setTag(imgAvatar.getId(), userDto);
		imgAvatar.setOnClickListener(this);
		ImageLoadUtils.loadImage(imgAvatar, userDto.getAvatar(), imgAvatar.getContext().getApplicationContext());
		txtContentName.setText(userDto.getName());
	}

	private void bindForwardArticle(Article articleDto) {
		Timeline articleTimelineDto = articleDto.getTimeline();
		// Either a forward or a timeline marks the article as forwarded. The sticky layout is
		// pushed down by the title bar height, and the body goes into a content fragment.
		if(articleDto.getForward()!= null || articleTimelineDto != null) {
			isForwardArticle = true;
			int padding = txtMicrotravelTitle.getResources()
					.getDimensionPixelOffset(R.dimen.title_main_layout_height);
			mRecommendTagLayout.setVisibility(View.GONE);
			((ViewGroup.MarginLayoutParams)mStickyLayout.getLayoutParams()).topMargin = padding;
			bindContent(articleDto);
			showTitleBar();
		}
	}

	private void bindHeadlineArticle(Article articleDto){
		Headline headlineDto = articleDto.getHeadline();
		// Undoes what the forward branch changed: top margin back to zero, and cover, title, tags
		// and share button visible. It then fills the abstract, web body, cover and tags.
		if(headlineDto != null) {
			isForwardArticle = false;
			((ViewGroup.MarginLayoutParams)mStickyLayout.getLayoutParams()).topMargin = 0;
			mRecommendTagLayout.setVisibility(View.VISIBLE);
			mArticleDetailsCovalImg.setVisibility(View.VISIBLE);
			txtMicrotravelTitle.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			bindHeadlineText(articleDto);
			bindHeadline(headlineDto);
			loadHeadlineCover(headlineDto);
			bindTags(articleDto.getTags());
		}
	}

	private void hideArticleIcons(List<Shortcut> medals){
		mArticleIconLlayout.setVisibility(View.GONE);
	}

	public void addMicroArticleIcon(int drawable) {
	}

	// 加载头部文章封面
	private void loadHeadlineCover(Headline headlineDto) {
		ImageLoadUtils.loadImage(mArticleDetailsCovalImg, headlineDto.getSourceCover(),
				mArticleDetailsCovalImg.getContext().getApplicationContext());
	}

	// 加载微游记的标签数据
	private void bindTags(List<TagSummary> tagObjectList) {
		// The tag layout is hidden when the list is null or empty.
		if(CollectionUtils.isNotEmpty(tagObjectList)){
			mRecommendTagLayout.setVisibility(View.VISIBLE);
			mRecommendTagLayout.setTagObjectList(tagObjectList, getIFragmentSwitch(), 2);
		}else {
			mRecommendTagLayout.setVisibility(View.GONE);
		}
	}

	// 绑定文章顶部相关数据
	private void bindContent(Article articleDto) {
		if(articleDto != null) {
			addContentFragment(articleDto);
		}
	}

	// 绑定文章相关数据
	private void bindHeadline(Headline headlineDto) {
		LogUtils.d(logTag, "isShowHeadline", "isShowHeadline");
		if(headlineDto != null) {
			addWebViewFragment(headlineDto);
		}
	}

	//隐藏文章简要内容
	private void hideAbstract() {
		mArticleAbstractTv.setVisibility(View.GONE);
	}

	//设置文章简要内容
	private void bindHeadlineText(Article articleDto) {
		// Title and abstract keep their old text when the matching headline field is null. The
		// headline itself must be present, which bindHeadlineArticle checks before calling.
		mArticleAbstractTv.setVisibility(View.VISIBLE);
		Headline headlineDto = articleDto.getHeadline();
		if(headlineDto.getAbstractText() != null) {
			mArticleAbstractTv.setText(headlineDto.getAbstractText());
		}
		if(headlineDto.getTitle() != null) {
			txtMicrotravelTitle.setText(headlineDto.getTitle());
		}
	}

	/***
	 * 添加微游记内容Fragment
	 *
	 */
	private void addContentFragment(Article articleDto) {
		// Added into the same container the web fragment uses; no child already there is removed
		// first.
		if(!isRecycled) {
			FragmentArticleDetailsContent fragment = new FragmentArticleDetailsContent();
			fragment.setArticleDto(articleDto);
			fragment.setIFragmentSwitch(getIFragmentSwitch());
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.microtravel_content_layout, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**** 添加WebView视图 */
	private void addWebViewFragment(Headline headlineDto){
		if(!isRecycled) {
			// The height listener is attached only when the fragment is first created. Later binds
			// reuse the fragment and only update its headline.
			if(webFragment == null) {
				webFragment = new FragmentWebView();
				webFragment.setmWebViewHeightListener(this);
			}
			webFragment.updateFragment(headlineDto);
			webFragment.setIFragmentSwitch(getIFragmentSwitch());
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.microtravel_content_layout, webFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/****
	 * 查看更多点赞用户
	 */
	@OnClick(R.id.tv_more_like)
	void catMoreLikeUser(){
		openLikeList();
	}

	private void openLikeList() {
		// The like-list page is opened by key, with the article key as its only argument.
		Bundle bundle = new Bundle();
		bundle.putString("key", articleKey);
		switchFragmentToKey(19, bundle, true);
	}

	/***
	 * 关注，取消关注事件
	 */
	@OnClick(R.id.btn_add_follow)
	public void onAddFollowClick() {
		// Requests the opposite of the author's current follow state, counting a missing state as
		// not followed. The UI changes only when followUser returns.
		if(checkLogin()){
			if(articleDto != null) {
				UserProfile userDto = articleDto.getUser();
				if (userDto != null) {
					Boolean isFollow = userDto.getIsFollow();
					if(isFollow != null) {
						isFollow = userDto.getIsFollow();
					}else {
						isFollow = false;
					}
					articlePresenter.doFollowUser(userDto.getKey(), isFollow ? false : true);
				}
			}
		}
	}

    /**** 点击事件处理 **/
    @OnClick(R.id.flayout_artice_comment_container)
    void onCommentClick(){
        // Needs a logged-in user, and articleDto must be set because openCommentPage reads its
        // key.
        if(checkLogin()){
            openCommentPage(articleDto, articleIndex);
        }
    }

	/**
	 * 打开评论页面
	 *
	 * @param articleDto 文章数据
	 * @param articleIndex 文章的位置
	 */
	private void openCommentPage(Article articleDto, int articleIndex) {
		// The position passed on is one less than the stored index. For example, index 3 becomes
		// 2, and the default -1 becomes -2.
		Bundle bundle = new Bundle();
		bundle.putString("commentMsgKey", articleDto.getKey());
		bundle.putString("msgFragmentName", FragmentArticleDetails.class.getSimpleName());
		bundle.putInt("msgPositionKey", (articleIndex - 1));
		switchFragmentToKey(18, bundle, true);
	}

    @OnClick(R.id.flayout_article_like_container)
	void onLikeClick(){
		LogUtils.d(logTag, "onLikeClick", "onLikeClick");
		if(checkLogin()) {
			// The repeated-click guard is keyed by a fixed id, so taps it flags as repeats send no
			// request.
			if(!ClickUtils.getInstance().isRepeatedlyAction(R.id.rlayout_article_details_like)) {
				// Reset here and set back to true by likeArticle or requestErro.
				isRequestDone = false;
				// Requests the opposite of the current attitude. A missing attitude counts as not
				// liked.
				if(articleDto != null) {
					articlePresenter.doLikeArticle(articleKey, Boolean.TRUE.equals(articleDto.getAttitude()) ? false : true);
				}
			}
		}
	}

	@Override
	public <T> void getArticleDetails(T result) {
		// Only the first article result is used. Once articleDto is set, either here or from the
		// "himsg" argument, later results are ignored. Results that are not an Article are ignored
		// too and leave the tip view showing.
		if (articleDto == null && result != null) {
			if(result instanceof Article) {
				mTipView.setVisibility(View.GONE);
				articleDto = (Article) result;
				// Headline articles are not shown on this page. It removes itself and opens
				// another page by key with the same article key.
				if(articleDto.getHeadline() != null) {
					openHeadlineFragment();
				}else{
					bindArticleData(articleDto);
					setLikeIcon(articleDto.getAttitude());
					setCommentCount(articleDto.getCommentCount());
					// recommendFragment was created in the deferred start-up before the details
					// request went out.
					recommendFragment.setUserDtos(articleDto.getRelativeUser());
					microtravelMerchantLayout.requestLayout();
					microtravelMerchantLayout.invalidate();
				}
			}
		}
	}

	/**** 微游记文章 **/
	private void openHeadlineFragment() {
		removeCurrentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", articleKey);
		switchFragmentToKey(67, bundle, true);
	}

	@Override
	public <T> void getRecommendArticle(T result) {
		if(result != null) {
			ArticleList articleList = (ArticleList)result;
		}
	}

	@Override
	public void onClick(View v) {
		// Every share-panel button hides the panel before acting; the forward button and the
		// header share buttons show it.
		switch(v.getId()) {
			case R.id.btn_share_app:
				toggleShareLayout(true);
				if(checkLogin()) {
					// Forwarding needs a login and passes the whole article as JSON together with
					// a publish type.
					Bundle bundle = new Bundle();
					bundle.putString("forwardArticle", JSON.toJSONString(articleDto));
					bundle.putInt("typePublish", 1);
					switchFragmentToKey(15, bundle, true);
				}
				break;
			case R.id.btn_share_copy:
				// 复制
				toggleShareLayout(true);
				// Copies the article URL built from the key and reports success or failure with a
				// toast.
				if(copyToClipboard(buildArticleUrl(articleKey))) {
					showToastRes(R.string.tip_copy_success);
				}else {
					showToastRes(R.string.tip_copy_filed);
				}
				break;
			case R.id.btn_share_qq:
				// qq
				toggleShareLayout(true);
				shareArticle(4);
				break;
			case R.id.btn_share_wb:
				// 微博
				toggleShareLayout(true);
				shareArticle(3);
				break;
            case R.id.btn_share_wx:
                // 微信
                toggleShareLayout(true);
                shareArticle(2);
                break;
            case R.id.btn_share_wx_timeline:
                // 微信朋友圈
                toggleShareLayout(true);
                shareArticle(1);
                break;
			// Liker avatars and the author avatar both carry a UserProfile tag under their own id,
			// so one handler opens either.
			case R.id.id_img_like_user_icon:
			    openUserPage(v);
				break;
			case R.id.id_tag:
				// Tag views keep their TagSummary in the plain view tag, not under an id.
				TagSummary tagDto = (TagSummary)v.getTag();
				openTagPage(tagDto);
				break;
			case R.id.btn_fragment_article_details_forward:
				toggleShareLayout(false);
				break;
			case R.id.flayout_shared:
				toggleShareLayout(true);
				break;
			case R.id.llayout_include_article_like_layout_user_icon:
				// 查看点赞用户列表
				openLikeList();
				break;
			case R.id.btn_cancel_share:
				toggleShareLayout(true);
				break;
			case R.id.img_btn_back_normal:
				removeCurrentFragment();
				break;
			case R.id.img_btn_back:
				// 返回按钮
				removeCurrentFragment();
				break;
			case R.id.img_btn_share:
				toggleShareLayout(false);
				break;
			case R.id.img_btn_share_bottom:
				toggleShareLayout(false);
				break;
			case R.id.img_avatar:
				// 查看用户信息
				openUserPage(v);
				break;
			default:
				break;
		}
	}

	private void toggleShareLayout(boolean isHide) {
		// isHide true hides both the panel and its overlay frame; false shows both.
		mSharedArticleLlayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
		mSharedFlayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
	}

	/***
	 * 向指定的平台分享
	 *
	 * @param appPlatform 应用平台
	 */
	private void shareArticle(final int appPlatform) {
		// Does nothing until an article is loaded. The image defaults to the author avatar and the
		// link to the key's URL; the platform code is handed on unchanged. Forwarded articles put
		// the author name into the title and subtitle and use the first timeline picture when it
		// has a URL. Other articles reuse the displayed title and abstract, fall back to a
		// name-based title, and use the headline cover when it is set.
		if (articleDto != null) {
			ShareBo shareBo = new ShareBo();
			shareBo.setShareAppPlatform(appPlatform);
			String title;
			String subTitle;
			shareBo.setImgUrl(articleDto.getUser().getAvatar());
			shareBo.setActionUrl(buildArticleUrl(articleKey));
			if (isForwardArticle) {
				// 微游记内容
				StringBuilder stringBuilder = new StringBuilder(3);
				stringBuilder.append(ResourceUtils.getString(R.string.shared_timeline_title_start));
				stringBuilder.append(articleDto.getUser().getName());
				stringBuilder.append(ResourceUtils.getString(R.string.shared_timeline_title_end));
				title = stringBuilder.toString();
				subTitle = articleDto.getUser().getName();
				Timeline timelineDto = articleDto.getTimeline();
				if(timelineDto != null) {
					List<Resource> timelinePicList = timelineDto.getResources();
					if(CollectionUtils.isNotEmpty(timelinePicList)) {
						Resource articleTimelineResourceDto = timelinePicList.get(0);
						if(articleTimelineResourceDto != null) {
							String timelineUrl = articleTimelineResourceDto.getUrl();
							if(!ResourceUtils.isNullStr(timelineUrl)) {
								shareBo.setImgUrl(timelineUrl);
							}
						}
					}
				}
			} else {
				title = txtMicrotravelTitle.getText().toString();
				subTitle = mArticleAbstractTv.getText().toString();
				if(ResourceUtils.isNullStr(title)) {
					title = ResourceUtils.getString(R.string.shared_headline_title_start) + articleDto.getUser().getName()
							+ ResourceUtils.getString(R.string.shared_headline_title_end);
				}
				String articleCoverUrl = articleDto.getHeadline().getCover();
				if (!ResourceUtils.isNullStr(articleCoverUrl)) {
					shareBo.setImgUrl(articleCoverUrl);
				}
			}
			// An empty subtitle, such as a headline without an abstract, falls back to the author
			// name.
			if(ResourceUtils.isNullStr(subTitle)) {
				subTitle = articleDto.getUser().getName();
			}
			shareBo.setTitle(title);
			shareBo.setSubTitle(subTitle);
			LogUtils.d(logTag, "shared", "share article :" + JSON.toJSONString(shareBo));
			share2(shareBo);
		}
	}

	/***
	 * 打开用户中心的页面
	 *
	 * @param v view
	 */
	private void openUserPage(View v) {
		// The tag must be a UserProfile stored under the view's id, as bindUserInfo and
		// addLikeUserIcon store it.
		UserProfile attitudeDto = (UserProfile)v.getTag(v.getId());
		Bundle bundle = new Bundle();
		bundle.putString("userKey", attitudeDto.getKey());
		bundle.putString("userName", attitudeDto.getName());
		switchFragmentToKey(6, bundle, true);
	}

	/**** 打开标签页面
	 *
	 * @param tagDto 标签
	 */
	private void openTagPage(TagSummary tagDto) {
		Bundle bundle = new Bundle();
		bundle.putString("tagKey", tagDto.getKey());
		bundle.putString("tagName", tagDto.getName());
		switchFragmentToKey(21, bundle, true);
	}

	@Override
	public <T> void likeArticle(T result) {
		// The state the server returns, not the one requested, becomes the article's attitude, the
		// icon and the direction of the count change. It is also broadcast together with the
		// article key.
		isRequestDone = true;
		ResponseStateBo responseStateBo = (ResponseStateBo) result;
		boolean isLike = responseStateBo.isState();
		articleDto.setAttitude(isLike);
		showToastRes(isLike ? R.string.like_success : R.string.like_over_cancel);
		sendLikeBroadcast(isLike);
		setLikeIcon(isLike);
		updateLikeCount(isLike);
	}

	/***
	 * 点赞更新广播
	 *
	 * @param isLike  是否点赞, true 点赞成功，false 取消点赞
	 *
	 */
	private void sendLikeBroadcast(boolean isLike) {
		if(localBroadcastManager != null) {
			// Carries the like state, the article key and an update type of 2 for receivers of
			// this action.
			Intent commentIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
			commentIntent.putExtra("isLike", isLike);
			commentIntent.putExtra("key",articleKey);
			commentIntent.putExtra("updateType", 2);
			localBroadcastManager.sendBroadcast(commentIntent);
		}
	}

	@Override
	public <T> void followUser(T object) {
		// Uses the returned follow state for the toast, the article's user and the button label.
		ResponseStateBo responseStateBo = (ResponseStateBo) object;
		boolean isFollow = responseStateBo.isState();
		showToastRes(isFollow ? R.string.follow_success : R.string.cancel_success);
		setFollowState(isFollow);
	}

	private void setFollowState(boolean isFollow) {
		// Needs articleDto with a user, because the state is stored there for the next follow
		// click.
		articleDto.getUser().setIsFollow(isFollow);
		btnAddFollow.setText(isFollow ? R.string.follow_over : R.string.follow);
	}

	@Override
	public <T> void loadNextLikeList(T result) {
	}

	@Override
	public <T> void initLikeList(T likeList) {
		// The list is reused and emptied along with the container, so repeated loads rebuild
		// instead of appending.
		if(likeIconViews == null) {
			likeIconViews = new ArrayList<CircleImageView>();
		}else {
			likeIconViews.clear();
		}
		mArticleLikeUserIconLlayout.removeAllViews();
		AttitudeUserPage attitudeListDto = (AttitudeUserPage) likeList;
		likeAttitudes = attitudeListDto.getRows();
		if(CollectionUtils.isNotEmpty(likeAttitudes)) {
			int size = likeAttitudes.size();
			// Only the first five likers are shown; subList returns a view of the rows that came
			// back.
			if(size > 5) {
				likeAttitudes = likeAttitudes.subList(0, 5);
			}
			// Without an attached activity no icons are added, and the container stays empty.
			if(getActivity() != null) {
				// One square LayoutParams instance with a right margin is shared by all icons.
				int wh = getResources().getDimensionPixelOffset(R.dimen.tv_tip_select_number_wh);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, wh);
				layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding_two);
				for (UserBrief attitudeDto : likeAttitudes) {
					// 添加点赞用户头像
					addLikeUserIcon(attitudeDto, layoutParams);
				}
			}
		}
	}

	/***
	 * 添加用户头像图标
	 *
	 * @param attitudeDto 用户的关注信息
	 * @param layoutParams 布局参数
	 */
	private void addLikeUserIcon(UserBrief attitudeDto, LinearLayout.LayoutParams layoutParams) {
		// The view id also serves as the tag key and as the click case in onClick. Only the name
		// and key are copied into a new UserProfile, which is all openUserPage reads.
		CircleImageView circleImageView = new CircleImageView(getActivity().getApplicationContext());
		circleImageView.setOnClickListener(this);
		circleImageView.setId(R.id.id_img_like_user_icon);
		UserProfile userDto = new UserProfile();
		userDto.setName(attitudeDto.getName());
		userDto.setKey(attitudeDto.getKey());
		circleImageView.setTag(R.id.id_img_like_user_icon, userDto);
		ImageLoadUtils.loadImage(circleImageView, attitudeDto.getAvatar(),
				circleImageView.getContext().getApplicationContext());
		mArticleLikeUserIconLlayout.addView(circleImageView, layoutParams);
		likeIconViews.add(circleImageView);
	}

	/***
	 * 子类可以处理自己的消息
	 *
	 * @param message msg
	 */
	@Override
	protected void handlerMessage(Message message) {
	}

	@Override
	public <T> void initPage(T result) {
	}

	@Override
	public <T> void requestErro(T erroObj) {
		// Marks the request as finished and hides the loading tip; the error object must be a
		// String message.
		isRequestDone = true;
		mTipView.setVisibility(View.GONE);
		showToast((String)erroObj);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the root or the tip view closes the share panel and is consumed.
		if(mSharedArticleLlayout.getVisibility() == View.VISIBLE) {
			mSharedArticleLlayout.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// The ButterKnife bindings are released only for a full recycle; otherwise the bound views
		// stay usable. In both cases child fragments stop being added, pending delayed work is
		// dropped and the comment receiver is unregistered, so onCreateView registers it again.
		if (isRecyclerAllResource) {
			unbinder.unbind();
		}
		isRecycled = true;
		mTipView.setVisibility(View.GONE);
		if(handler != null) {
			handler.recycle();
			handler = null;
		}
		if(localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(commentReceiver);
		}
		localBroadcastManager = null;
		recommendFragment = null;
	}

	@Override
	public void onScrollerUp(int y) {

	}

	@Override
	public void onScrollerDown(int y) {

	}

	@Override
	public void onSticky() {

	}

	@Override
	public void onScrollerTo(int y) {
		// Forwarded articles keep the fixed title bar set by showTitleBar, so scrolling does not
		// fade it.
		if(!isForwardArticle) {
			updateTitleAlpha(y);
		}
	}

	@Override
	public void onScrollerYStop() {

	}

	private void updateTitleAlpha(int currentY) {
		// Scroll offset as a fraction of the cover height; for example, 300 px over a 600 px cover
		// gives 0.5. Fractions outside [0, 1) leave the bar unchanged, so once the cover has
		// scrolled past, the last state holds.
		float currentAlpha = ((float) currentY) / headerHeight;
		if(currentAlpha >= 1 || currentAlpha < 0) {
			// 滚动边界，不做处理
		}else{
			// The title shows once more than a fifth of the cover has scrolled; 0.5 shows it and
			// 0.15 hides it. The views change only when the value crosses that line.
			boolean isShowTitle = false;
			// 显示标题的透明度界限
			if(currentAlpha > 0.2) {
				isShowTitle = true;
			}
			if(isShowTitle != isTitleShown) {
				isTitleShown = isShowTitle;
				titleTv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
				backButtonNormal.setVisibility(View.VISIBLE);
				shareButtonBottom.setVisibility(View.VISIBLE);
			}
			int color;
			// Within 20 px of the top, or below 0.028 of the cover, the bar uses whiteColor.
			// Otherwise it uses a white whose alpha follows the fraction.
			if(currentY < 20 || currentAlpha < 0.028F) {
				color = whiteColor;
			}else {
				color = calcTitleColor(currentAlpha);
			}
			// Animations run only when the color changes. Afterwards both the current color and
			// lastAlpha advance, so the next fade starts where this one ended.
			if(color != currentBgColor) {
				animateTitleBar(currentAlpha);
				ViewHelper.newInstance().setBackgroundColorAnimator(currentBgColor, color, titleBgTv);
				currentBgColor = color;
				lastAlpha = currentAlpha;
			}
		}
	}

	/****
	 * 标题透明度动画
	 * @param currentAlpha 当前透明度
	 */
	 private void animateTitleBar(float currentAlpha) {
		// 透明 -> 不透明
		String ALPHA = "alpha";
		// Over 100 ms the normal back button and the bottom share button fade from lastAlpha to
		// currentAlpha + 0.2, while the other back and share buttons fade the opposite way. For
		// example, lastAlpha 0.3 and currentAlpha 0.5 take the first pair from 0.3 to 0.7 and the
		// second pair from 0.7 to 0.3.
		int duration = 100;
		// Each view gets a hardware layer for its fade and goes back to no layer when its
		// animation ends.
		backButtonNormal.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(backButtonNormal, ALPHA,
				lastAlpha, currentAlpha + 0.2f);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				backButtonNormal.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaAnimation.start();

		// 不透明 -> 透明
		backButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator alphaHideAnim = ObjectAnimator.ofFloat(backButton,
				ALPHA, 1 - lastAlpha, 1 - currentAlpha - 0.2f);
		alphaHideAnim.setDuration(duration);
		alphaHideAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
                backButton.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaHideAnim.setInterpolator(new LinearInterpolator());
		alphaHideAnim.start();

		shareButtonBottom.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator alphaShareAnimation = ObjectAnimator.ofFloat(shareButtonBottom, ALPHA,
				lastAlpha, currentAlpha + 0.2f);
		alphaShareAnimation.setDuration(duration);
		alphaShareAnimation.setInterpolator(new LinearInterpolator());
		alphaShareAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				shareButtonBottom.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaShareAnimation.start();

		shareButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator alphaHideShareAnim = ObjectAnimator.ofFloat(shareButton,
				ALPHA, 1 - lastAlpha, 1 - currentAlpha - 0.2f);
		alphaHideShareAnim.setDuration(duration);
		alphaHideShareAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
                shareButton.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		alphaHideShareAnim.setInterpolator(new LinearInterpolator());
		alphaHideShareAnim.start();
	}

	/**
	 * 计算白色背景透明度颜色
	 *
	 * @param currentAlpha 当前透明度
	 * @return 返回颜色
	 */
	private int calcTitleColor(float currentAlpha) {
		// 十进制颜色
		int color = (int) Math.floor(255 * currentAlpha);
		// The fraction becomes an alpha byte followed by opaqueHexSuffix. For example, 0.5 gives
		// 127, hex 7f, "#7fffffff"; 0.03 gives 7, padded to "07", "#07ffffff". Fractions below 1
		// keep the byte between 0 and 254.
		String colorStr = Integer.toHexString(color);
		StringBuilder stringBuilder = new StringBuilder(3);
		stringBuilder.append("#");
		if(colorStr.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(colorStr);
		stringBuilder.append(opaqueHexSuffix);
		return Color.parseColor(stringBuilder.toString());
	}

	/***
	 * 设置WebView的高度
	 *
	 * @param webViewHeight webView的高度
	 */
	@Override
	public void setWebViewHeight(final int webViewHeight) {
		// After recyclerResource the handler is null and the resize is skipped.
		if(handler == null) {
			return;
		}
		// Runs after one second. The reported height is scaled by screen width over 1080, so 3000
		// at width 720 becomes 2000. A ratio of zero, which happens when no activity is attached,
		// skips the resize.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				float difference = getScreenRatio();
				if(difference != 0) {
					int height = (int) (webViewHeight * difference);
					int headLayoutH = mHeadRlayout.getHeight();
					int microtraveMerchantLayoutH = microtravelMerchantLayout.getHeight();
					// How much the scaled body exceeds the container's current height; this is
					// added to the header's current height.
					int addLayoutH = (height - microtravelContentLayout.getHeight());
					int layoutH = headLayoutH + addLayoutH;
					// 标题布局高度
					int titleH = mArticleTitleLayout.getHeight();
					int addMicrotraveH = 0;
					// Bodies taller than 20000 px after scaling add an extra third of the title
					// height to the header.
					if(height > 20000) {
						addMicrotraveH = titleH / 3;
					}
					// The header gets the cover height plus the grown height, and the content
					// container gets the cover height plus the scaled body. The sticky layout's
					// header height is the larger of the two computed heights, and all three
					// layouts are laid out again.
					mHeadRlayout.getLayoutParams().height = headerHeight + layoutH + addMicrotraveH;
					microtravelContentLayout.getLayoutParams().height = headerHeight + height;
					LogUtils.d(logTag, "setWebViewHeight",
							"mHeadRlayout height:" + headLayoutH + ",layoutH:" + layoutH +
									",addLayoutH:" + addLayoutH + ",mHeadHeight:" + headerHeight +
									",microtravelContentLayout height:" + microtravelContentLayout.getHeight() +
									",microtravelMerchantLayout.getHeight():" + microtraveMerchantLayoutH +
									",height：" + height + ",titleH:" + titleH + ",difference:" + difference +
									",addMicrotraveH:" + addMicrotraveH);
					mStickyLayout.setmHeaderHeight(Math.max(layoutH, height));
					mStickyLayout.requestLayout();
					mStickyLayout.invalidate();
					mHeadRlayout.requestLayout();
					mHeadRlayout.invalidate();
					microtravelMerchantLayout.requestLayout();
					microtravelMerchantLayout.invalidate();
					LogUtils.d(logTag, "setWebViewHeight",
							"mHeadRlayout:" + mHeadRlayout.getHeight() +
							",microtravelMerchantLayout:" + microtravelMerchantLayout.getHeight());
				}
			}
		}, 1000L);
	}

	private int[] getScreenSize() {
		// Returns {width, height} in pixels, or {0, 0} when the fragment has no activity.
		int screenWidth = 0;
		int screenHeight = 0;
		if(getActivity() != null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			LogUtils.d(logTag, "getScreenSize", "screenHeight:" + screenHeight + ",screenWidth:" + screenWidth);
		}
		int[] wh = new int[]{screenWidth, screenHeight};
		return wh;
	}

	private float getScreenRatio(){
		int[] wh = getScreenSize();
		// Width over 1080; for example, 1440 gives about 1.33, and the result is 0 without an
		// activity.
		return ((float)wh[0] / 1080);
	}
}
