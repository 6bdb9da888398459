/*
 * Shows a scrolling feed of articles under an optional header that holds a banner pager and a tag
 * strip. A presenter fetches the data and answers through callback methods such as initPage,
 * appendRecyclerAdapter, initViewPagerAdapter, initMicroTripTag and requestErro. The view tree is
 * built once and kept in rootView. The first time it is shown, cached banners, tags and articles
 * are displayed and only the missing ones are fetched; later showings fetch all three again.
 * Paging uses the inherited pageIndex and pageSize plus the isLoading, isLoadingMore and
 * isNextPageRequest flags, which the scroll listener, refresh and error paths must keep in step.
 * Like, comment and delete changes arrive as local broadcasts and are applied to the adapter's
 * list on the message handler; releaseResources tears this down so the next onCreateView rebuilds
 * everything.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.tag.TagGroupList;
import com.talvirio.social.tag.TagCard;
import com.talvirio.social.user.UserProfile;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzmr.client.core.util.TextUtil;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bean.ResponseState;
import com.garsavo.histreet.callback.DataHolder;
import com.garsavo.histreet.callback.MicroTripDataCallback;
import com.garsavo.histreet.presenter.contract.ArticleDeleteDelegate;
import com.garsavo.histreet.presenter.contract.MicroTripPresenter;
import com.garsavo.histreet.presenter.ArticleDeleteDelegateImpl;
import com.garsavo.histreet.presenter.MicroTripPresenterImpl;
import com.garsavo.histreet.utils.ArticleUtil;
import com.garsavo.histreet.utils.BannerUtil;
import com.garsavo.histreet.utils.DialogUtil;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.interfaces.ArticleActionListener;
import com.garsavo.histreet.views.interfaces.ArticleListView;
import com.garsavo.histreet.views.adapters.MicroTripRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HorizontalScrollTagLayout;
import com.garsavo.histreet.views.widgets.SpacingItemDecoration;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 微出行
 */
public class FragmentMicroTrip extends BaseFragment 
			implements SwipeRefreshLayout.OnRefreshListener,View.OnTouchListener,MicroTripDataCallback,ArticleListView,ArticleActionListener,BaseRecyclerAdapter.OnItemClickListener{
	private static final LogUtil.LogTag logTag = LogUtil.getLogTag(FragmentMicroTrip.class, true);
	//数据持有对接口
	private DataHolder dataHolder;
	/**
	 * Created in onCreateView; every data request goes through it, and its answers come back to
	 * the callback methods of this class.
	 */
	private MicroTripPresenter presenter;
	
	//内容
	private HiStreetRecyclerView recyclerView;
	/**
	 * Owns the article list. Once the header is added, list indexes sit one behind adapter
	 * positions, which is why several methods below add or subtract an offset.
	 */
	private MicroTripRecyclerAdapter adapter;
	//刷新头部
	private VpSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Overlay shown while the first data loads. It is hidden as soon as cached data is shown or
	 * any article response or error arrives, and onTouch swallows touches on it.
	 */
	private View tipLayout;
	//布局管理器
	private RecyclerView.LayoutManager layoutManager;
	//轮播图
	private ViewPager bannerPager;
	/**
	 * Page indicator that follows bannerPager's page changes; showBanners sets its size to the
	 * banner count.
	 */
	private VPIntroductionLayout introLayout;
	//刷新布局头部
	private View headView;
	//布局头部
	private View bannerLayout;
	/**
	 * Its tag and picture clicks are routed to this fragment's onClick.
	 */
	private HorizontalScrollTagLayout tagLayout;
	//加载更多
	private View loadMoreView;
	
	//消息处理
	private MessageHandler uiHandler;
	
	/**
	 * True only between building the view and its first onViewCreated, so the cache-first path
	 * runs once per built view.
	 */
	private boolean isFirstLoad;
	
	private long pendingId;
	private long pendingTime;
	
	/**
	 * Set while a first page is in flight. It keeps the scroll listener from asking for a next
	 * page until showArticles or requestErro clears it.
	 */
	private boolean isLoading;
	/**
	 * Set by requestNextPage and cleared only by a full page in updateFooterVisibility or by a
	 * failed next page in requestErro, so one scroll to the bottom sends one request.
	 */
	private boolean isLoadingMore;
	/**
	 * Lets requestErro tell a failed next page apart from other failures so it can roll pageIndex
	 * back; appendRecyclerAdapter clears it on success.
	 */
	private boolean isNextPageRequest;//是否在请求下一页
	
	//请求服务
	private ArticleDeleteDelegate articleService;
	//请求标识
	private int delPosition=-1;
	/**
	 * Supplies the key that delClickListener sends to the delete service.
	 */
	private Article delArticle;
	
	/**
	 * Plain factory; no arguments are attached to the fragment.
	 */
	public static FragmentMicroTrip getInstance(){
		FragmentMicroTrip fragmentMicroTrip = new FragmentMicroTrip();
		return fragmentMicroTrip;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Everything is inflated and wired only when rootView is null, so a later call reuses the
		// views, presenter, handler and receiver. releaseResources sets rootView to null, so the
		// next call rebuilds everything and reruns the cache-first load.
		if(rootView==null){
			isFirstLoad = true;
			//布局文件
			rootView = inflater.inflate(R.layout.fragment_main_recycler, container, false);
			//初始化标题栏
			initTitleViews();
			//初始化视图布局
			initViews(inflater);
			//初始化接收器
			registerUpdateReceiver();
			//初始化handleer
			uiHandler = new MessageHandler(this);
			//初始化
			articleService = new ArticleDeleteDelegateImpl(this);
			// Must exist before onViewCreated, which asks it for cached or fresh data right after
			// this method returns.
			presenter=new MicroTripPresenterImpl(this);
		}
		return rootView;
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleViews(){
		TextView titleBgTv = (TextView) rootView.findViewById(R.id.tv_title_life_circle_bg);
		titleBgTv.setVisibility(View.VISIBLE);	//显示
		TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_layout_title);
		titleTv.setVisibility(View.VISIBLE);
		// Both title buttons send clicks to onClick, which tells them apart by view id.
		ImageButton myCardImgBtn = (ImageButton) rootView.findViewById(R.id.img_btn_title_life_circle_add_friend);
		myCardImgBtn.setImageResource(R.drawable.btn_card_drawable);
		myCardImgBtn.setOnClickListener(this);
		
		ImageButton scanImgBtn = (ImageButton) rootView.findViewById(R.id.img_btn_title_life_circle_scann);
		scanImgBtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化内容视图
	 */
	@SuppressLint("InflateParams")
	private void initViews(LayoutInflater inflater){
		tipLayout = rootView.findViewById(R.id.include_tip_layout);
		swipeRefreshLayout = (VpSwipeRefreshLayout) rootView.findViewById(R.id.vp_swipe_layout);
		recyclerView = (HiStreetRecyclerView) rootView.findViewById(R.id.recycler_pull_list);
		tipLayout.setOnTouchListener(this);
		// Created before initRecycler and initFootView, since both attach to it.
		adapter = new MicroTripRecyclerAdapter(this,this);
		initRecycler();
		initHeadView(inflater);
        initFootView(inflater);
	}
	
	/**
	 * 初始化recycler
	 */
	private void initRecycler(){
		recyclerView.setAdapter(adapter);
        //设置布局显示方式
		layoutManager=new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        //间隔
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_one)));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        addScrollListener();
	}
	
	/**
	 * 初始化head
	 */
	private void initHeadView(LayoutInflater inflater){
		//添加head
		headView = inflater.inflate(R.layout.item_list_micro_trip_head, null, false);
		//Tag
		tagLayout = (HorizontalScrollTagLayout) headView.findViewById( R.id.tag_layout_micro_trip_head );
		tagLayout.setTagOnClickListener(this);
		//轮播图
		bannerPager = (ViewPager) headView.findViewById(R.id.vp_life_circle_banner);
		bannerLayout = headView.findViewById(R.id.inclue_micro_trip_head_banner);
		introLayout = (VPIntroductionLayout)headView.findViewById(R.id.vp_introduction_layout);
		// The indicator tracks swipes through this listener.
		bannerPager.addOnPageChangeListener(introLayout);
		//默认都隐藏
		bannerLayout.setVisibility(View.GONE);
		// Both header sections start hidden. showBanners and showTags reveal only the section that
		// has data and add the header to the adapter on first use.
		tagLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化footview
	 */
	private void initFootView(LayoutInflater inflater){
		//显示正在加载更多,默认隐藏
        loadMoreView = inflater.inflate(R.layout.tip_load_more_data, null, false);
        // Added once here; updateFooterVisibility shows or hides it after each page.
        adapter.addFooterView(loadMoreView);
	}
	
	/**
	 * 注册接收器
	 */
	private void registerUpdateReceiver(){
		// Same action string that broadcastArticleDeleted sends, so this fragment also receives
		// its own deletions.
		IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, intentFilter);
	}
	
	/**
	 * 注销接收器
	 */
	private void unregisterUpdateReceiver(){
		// getActivity can be null once the fragment is detached, in which case nothing is
		// unregistered.
		if(getActivity()!=null){
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
		}
	}
	
	@Override
	public void onDestroy() {
		unregisterUpdateReceiver();
		super.onDestroy();
	}
	
	/**
	 * 滚动监听
	 */
	private void addScrollListener(){
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			/**
			 * 滚动
			 */
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//获取最后一个显示的position
				int lastPostiton = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
				// count is the last adapter position. Example: with getItemCount() at 12, a next
				// page is requested once position 11 is the last visible one. onScrolled fires on
				// every scroll step, so the two flags stop the same page from being asked for
				// twice.
				int count = adapter.getItemCount()-1;
				if((lastPostiton==count)&&(!isLoading)&&(!isLoadingMore)){
					//加载更多，到底部，并且不是ui刷新的时候，并且不是正在加载更多
					LogUtil.d(logTag, "onScrolled", "load next page data");
					requestNextPage();
				}
			}
			
			/**
			 * 状态改变
			 */
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Image loads pause while the user drags and resume when the list stops.
				// SCROLL_STATE_SETTLING changes nothing, so a fling keeps loads paused until idle.
				switch (newState) {
	                case RecyclerView.SCROLL_STATE_IDLE:
	                	//滚动停止
	                	//加载图片
	                	Glide.with(FragmentMicroTrip.this).resumeRequests();
	                    break;
	                case RecyclerView.SCROLL_STATE_DRAGGING:
	                	//滚动
	                    //禁止加载图片
	                	Glide.with(FragmentMicroTrip.this).pauseRequests();
	                    break;
	            }
			}
		});
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Shown on every showing of the view; each loader below hides it once it has data to show.
		tipLayout.setVisibility(View.VISIBLE);
		if(isFirstLoad){
			isFirstLoad = false;
			loadCachedBanner();
			loadCachedTag();
			loadCachedArticles();
		}else{
			// A reused view skips the cache and fetches banner, tags and the first page from the
			// network.
			requestBannerAndTag();
			requestFirstPage();
		}
	}
	
	/**
	 * 加载缓存的banner
	 */
	private void loadCachedBanner(){
		// Falls back to a network request only when the cache is empty; that answer then arrives
		// in initViewPagerAdapter.
		List<Banner> bannerDtos = presenter.getCacheMicroTripViewPager();
		if(ArticleUtil.isEmpty(bannerDtos)){
			presenter.getMicroTripViewPager();
		}else{
			//显示
			showBanners(bannerDtos);
			tipLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载缓存的Tag
	 */
	private void loadCachedTag(){
		// A cached tag group counts only if it is non-null and has groups; otherwise the tags are
		// fetched.
		TagGroupList tagPromotionsGroupDto = presenter.getCacheMicroTripTag();
		if(tagPromotionsGroupDto != null && ArticleUtil.isNotEmpty( tagPromotionsGroupDto.getGroups() )){
			//显示
			showTags(tagPromotionsGroupDto);
			tipLayout.setVisibility(View.GONE);
		}else{
			presenter.getMicroTripTag();
		}
	}
	
	/**
	 * 加载缓存的文章列表
	 */
	private void loadCachedArticles(){
		// Cached articles are shown as a fresh list, which also resets pageIndex to 1 in
		// showArticles.
		List<Article> articleDtos = presenter.getCacheMicroTrip();
		if(ArticleUtil.isNotEmpty(articleDtos)){
			//显示
			showArticles(articleDtos, true);
			//隐藏
			tipLayout.setVisibility(View.GONE);
		}else{
			requestFirstPage();
		}
	}
	
	/**
	 * 请求banner和tag
	 */
	private void requestBannerAndTag(){
		presenter.getMicroTripViewPager();
		presenter.getMicroTripTag();
	}
	
	/**
	 * 请求服务第一页
	 */
	private void requestFirstPage(){
		// Page numbers start at 1. The index keeps the pages shown until the first page arrives.
		isLoading = true;
		presenter.getMicroTrip(1, pageSize);
	}
	
	/**
	 * 请求服务下一页
	 */
	private void requestNextPage(){
		// pageIndex advances before the request, so the request asks for the next page. Example:
		// after page 1 this asks for page 2, and if that fails requestErro sets pageIndex back to
		// 1.
		isLoadingMore = true;
		isNextPageRequest = true;
		pageIndex++;
		presenter.getMicroTrip(pageIndex, pageSize);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id; each clicked view carries its data in its tags.
		int id = v.getId();
		switch (id) {
			case R.id.id_tag: //点击某个Tag
				TagSummary tagDto = (TagSummary) v.getTag();
				openTagPage( tagDto );
				break;
			// A tag picture carries a TagCard, so a TagSummary is built from its key and text to
			// reuse openTagPage.
			case R.id.img_horizontal_layout_tag_pic:	//点击Tag简略图
				TagCard tagPromotionsDto = (TagCard) v.getTag();
				TagSummary tagDto2 = new TagSummary();
				tagDto2.setKey(tagPromotionsDto.getKey());
				tagDto2.setName( tagPromotionsDto.getText() );
				openTagPage( tagDto2 );
				break;
			case R.id.include_item_forward_life_circle_article:// 点击转发的文章布局
				// Forwarded-article clicks send -1 as the index.
				openArticleDetail((Article)v.getTag(),-1,false);
				break;
			case R.id.include_item_forward_life_circle_layout:// 点击转发布局
				openArticleDetail((Article)v.getTag(),-1,false);
				break;
			case R.id.img_btn_title_life_circle_scann:// 点击左上角图标
				openScanPage();
				break;
			case R.id.tv_item_forward_life_circle_content:// 点击转发名称
				// openUserPage reads the user from the tag keyed by the view's own id, so each of
				// these three views needs its user stored under that id.
				openUserPage(v);
				break;				
			case R.id.img_item_life_circle_user://点击用户图标
				openUserPage(v);
				break;
			case R.id.img_item_life_circle_article_user:// 点击文章的用户图标
				openUserPage(v);
				break;
			case R.id.img_btn_item_life_circle_comment:// 点击评论
				Article articleComment = (Article)v.getTag();
				// The article sits in the default tag and its adapter position under the button's
				// id.
				int commentPosition = (Integer)v.getTag(R.id.img_btn_item_life_circle_comment);
				openCommentPage(articleComment, commentPosition);
				break;
			case R.id.img_btn_item_life_circle_like:// 点击点赞
				Article articleDto = (Article) v.getTag();
				int position = (Integer) v.getTag(R.id.img_btn_item_life_circle_like);
				// Asks for the opposite of the current attitude; the result comes back to
				// updateLikeState with the same adapter position.
				presenter.doLike(articleDto.getKey(), !articleDto.getAttitude(), position);
				break;
			case R.id.tv_del_article_title://删除当前的文章
				showDeleteDialog(v);
				break;
			case R.id.img_btn_title_life_circle_add_friend://打开我的名片
				//判断登陆
				openAddFriend();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 显示删除对话框
	 * @param v
	 */
	private void showDeleteDialog(View v){
		// The view's tag holds an adapter position, and one is subtracted when the header is
		// present. Example: with the header, tag 3 selects list item 2. The delete itself runs
		// only after confirmation in delClickListener.
		int offset = 0;
		if(adapter.isAddHeadView()){
			//有HEAD
			offset = 1;
		}
		int position = (Integer) v.getTag();
		delPosition = position-offset;
		delArticle = (Article)adapter.getAdapterListData().get(delPosition);
		DialogUtil.openConfirmAlertDialog(FragmentMicroTrip.this, delClickListener, ResourceUtils.getString(R.string.tip_del_msg_title));
	}
	
	/**
	 * 打开追加朋友
	 */
	private void openAddFriend(){
		//判断登陆
		if( checkLogin() ){
			// Navigates only when checkLogin passes; otherwise nothing happens here.
			fragmentSwitcher.switchFragmentToFragmentKey(19, null,true);
		}
	}
	
	/**
	 * 跳转到标签Fragment
	 * @param tagDto
	 */
	private void openTagPage( TagSummary tagDto ){
		Bundle bundle = new Bundle();
		bundle.putString("tagKey", tagDto.getKey());
		bundle.putString("tagName", tagDto.getName());
		fragmentSwitcher.switchFragmentToFragmentKey(29, bundle, true);
	}
	
	/**
	 * 打开用户页
	 * @param v
	 */
	private void openUserPage(View v){
		// The user comes from the tag keyed by the view's id; with no user stored there, the click
		// does nothing.
		UserProfile userDto = (UserProfile)v.getTag(v.getId());
		if(userDto != null){
			// 跳转到用户页面
			Bundle bundle = new Bundle();
			bundle.putString("userKey", userDto.getKey());
			bundle.putString("userName", userDto.getName());
			fragmentSwitcher.switchFragmentToFragmentKey(28, bundle,true);
		}
	}
	
		/**
		 * List Recycler点击事件
		 * @param position
		 */
		@Override
		public void onItemClick(View view, int position) {
			// The item view's tag holds its ViewHolder, and for the three article holder types the
			// article is read from the like button's tag. Any other holder type leaves articleDto
			// null, so the click does nothing.
			RecyclerView.ViewHolder tag = (RecyclerView.ViewHolder)view.getTag();
			if(tag!=null){
				// The offset is always 1 here. Example: a click at adapter position 5 sends index
				// 4 to the detail page.
				int offset=1;
				Article articleDto=null;
				if(tag instanceof MicroTripRecyclerAdapter.HotLifeCircleViewHolder){
					MicroTripRecyclerAdapter.HotLifeCircleViewHolder mHotLifeCircleViewHolder=(MicroTripRecyclerAdapter.HotLifeCircleViewHolder)tag;
					articleDto = (Article) mHotLifeCircleViewHolder.mLifeCircleLikeImgBtn.getTag();
				}else if(tag instanceof MicroTripRecyclerAdapter.LifeCircleViewHolder){
					MicroTripRecyclerAdapter.LifeCircleViewHolder defaultViewHolder=(MicroTripRecyclerAdapter.LifeCircleViewHolder)tag;
					articleDto = (Article) defaultViewHolder.mLifeCircleLikeImgBtn.getTag();
				}else if(tag instanceof MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder){
					MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder forwardViewHolder=(MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder)tag;
					articleDto = (Article) forwardViewHolder.mLifeCircleLikeImgBtn.getTag();
				}
				if(articleDto != null){
					openArticleDetail(articleDto,position-offset,false);
				}
			}
		}
		
		/**
		 * Long clicks are ignored.
		 */
		@Override
		public void onItemLongClick(View view, int position) {
			
		}

	/**
	 * 显示评论
	 * @param articleDto
	 * @param position
	 */
	private void openCommentPage(Article articleDto,int position){
		//打开评论页面
		Bundle bundle = new Bundle();
		bundle.putString("commentMsgKey", articleDto.getKey());
		bundle.putString("msgFragmentName", FragmentMicroTrip.class.getSimpleName());
		// The adapter position is shifted down by one. Example: position 3 is sent as 2.
		bundle.putInt("msgPositionKey", position-1);
		fragmentSwitcher.switchFragmentToFragmentKey(26, bundle, true);
	}
	
	/**
	 * 打开文章的详情
	 * @param articleDto
	 * @param position
	 * @param isClickComment
	 */
	private void openArticleDetail(Article articleDto,int position,boolean isClickComment){
		if(articleDto!=null){
			//跳转详情
			String himsgJson = JSON.toJSONString(articleDto);
			Bundle bundle = new Bundle();
			bundle.putString("himsg", himsgJson);
			bundle.putInt("index", position);
			bundle.putBoolean("clickComment", isClickComment);
			fragmentSwitcher.switchFragmentDetails(bundle,true,this);
		}
	}
		

	@Override
	public <T> void initViewPagerAdapter(T cls) {
		// A null answer leaves any banners already shown as they are.
		if(cls!=null){
			BannerList bannerListDto = (BannerList) cls;
			LogUtil.d(logTag, "initViewPagerAdapter", "bannerListDto:"+JSON.toJSON(bannerListDto));
			List<Banner> bannerDtos = bannerListDto.getBanners();
			showBanners(bannerDtos);
		}
	}
	
	/**
	 * 显示轮播图
	 * @param bannerDtos
	 */
	private void showBanners( List<Banner> bannerDtos ){
		//轮播图可能有多个
		if(ArticleUtil.isNotEmpty(bannerDtos)){
			//添加头部
			if(!adapter.isAddHeadView()){
				adapter.addHeadView(headView);
			}
			//显示布局
			bannerLayout.setVisibility(View.VISIBLE);
			// The indicator count is set from the same list the pager adapter is built from, so
			// the two stay equal.
			introLayout.setIndtroductionSize(bannerDtos.size());
			bannerPager.setAdapter(BannerUtil.getPageAdapter(this, bannerDtos));
		}
	}

	@Override
	public <T> void initPage(T result) {
		// A first-page answer replaces the whole list.
		handleArticleResponse(result, true);
	}
	
	@Override
	public <T> void appendRecyclerAdapter(T appendResult) {
		// Cleared before handling, so a later error from some other request is not taken as a
		// failed next page.
		isNextPageRequest = false;
		handleArticleResponse(appendResult, false);
	}
	
	/**
	 * 处理文章列表数据返回
	 * @param responseCls
	 * @param isInitAdapter
	 */
	private <T> void handleArticleResponse(T responseCls,boolean isInitAdapter){
		// The tip and refresh spinner are cleared for every answer, even a null one.
		tipLayout.setVisibility(View.GONE);
		swipeRefreshLayout.setRefreshing(false);
		if(responseCls!=null){
			ArticlePage articleListDto = (ArticlePage) responseCls;
			LogUtil.d(logTag, "handlerArticleList", "articleListDto:"+JSON.toJSON(articleListDto));
			List<Article> rows = articleListDto.getRows();
			showArticles(rows, isInitAdapter);
		}
	}
	
	/**
	 * 显示文章
	 * @param rows		文章集合
	 * @param isInitAdapter		是否重新初始化
	 */
	private void showArticles( List<Article> rows, boolean isInitAdapter ){
		// The size is read before the rows are handed to the adapter, and it is what decides the
		// footer state.
		int size = rows.size();
		if(isInitAdapter){
			//初始化
			pageIndex = 1;
			adapter.initListDataToAdpter(rows);
		}else{
			//追加
			adapter.appendListDataToAdpter(rows);
		}
		// isLoading is cleared for both fresh and appended pages; isLoadingMore is left to
		// updateFooterVisibility.
		isLoading = false;
		//更新脚部可见性
		updateFooterVisibility( size );
	}
	
	/**
	 * 更新底部显示
	 * @param size
	 */
	private void updateFooterVisibility( int size ){
		// A full page means more may follow. Only then is isLoadingMore cleared and the footer
		// shown (requestErro also clears it for a failed next page). With pageSize 10, a page
		// of 7 rows hides the footer and leaves isLoadingMore
		// true, so scrolling to the bottom requests nothing more until a refresh.
		if(size==pageSize){
			isLoadingMore = false;
			//显示
			loadMoreView.setVisibility(View.VISIBLE);
		}else{
			loadMoreView.setVisibility(View.GONE);
		}
	}
	
	//tagLayout
	
	@Override
	public <T> void initMicroTripTag(T tagObject) {
		if( tagObject != null ){
			TagGroupList tagPromotionsGroupDto = (TagGroupList) tagObject;
			LogUtil.d(logTag, "initMicroTripTag", "tagPromotionsGroupDto:"+JSON.toJSON(tagPromotionsGroupDto));
			showTags( tagPromotionsGroupDto );
		}
	}
	
	/**
	 * 显示Tag
	 * @param tagPromotionsGroupDto
	 */
	private void showTags(TagGroupList tagPromotionsGroupDto) {
		// Unlike loadCachedTag, this does not check for empty groups, so any non-null network
		// answer shows the strip.
		if( !adapter.isAddHeadView() ){
			adapter.addHeadView(headView);
		}
		tagLayout.setVisibility( View.VISIBLE );
		
		tagLayout.setHotTagBo(tagPromotionsGroupDto);
	}

	@Override
	public void updateLikeState(boolean isLike,int position) {
		// Adapter positions are one ahead of data indexes when the header takes position 0.
		// With the header, adapter position 4 reads data index 3, while notifyItemChanged still
		// takes the adapter position.
		int offset = adapter.isAddHeadView() ? 1 : 0;
		Article articleDto = (Article)adapter.getAdapterListData().get(position-offset);
		// The count moves one step toward isLike. Example: 7 likes become 8 on a like and 6 on an
		// unlike.
		int attitudeCount=articleDto.getAttitudeCount();
		if(isLike){
			attitudeCount++;
		}else{
			attitudeCount--;
		}
		articleDto.setAttitude(isLike);
		articleDto.setAttitudeCount(attitudeCount);
		adapter.notifyItemChanged(position);
	}

	@Override
	public void updateFollwState(boolean isFollw,int position) {
		
	}
	
	@Override
	public <T> void requestErro(T erroObj) {
		tipLayout.setVisibility(View.GONE);
		swipeRefreshLayout.setRefreshing(false);
		// Clearing isLoading lets the scroll listener request pages again after a failed first
		// page.
		isLoading = false;
		// A failed next page gives its page back, so the next scroll asks for it again.
		if (isNextPageRequest) {
			isNextPageRequest = false;
			isLoadingMore = false;
			pageIndex--;
		}
		LogUtil.d(logTag, "requestErro", "requestErro:"+erroObj);
	}

	@Override
	public void onRefresh() {
		// The in-flight flag is reset before the first page is requested again.
		isLoading = false;
		// A pull refresh fetches banner and tags as well as the first page.
		requestBannerAndTag();
		requestFirstPage();
	}
	
	@Override
	public void onRefreshUi(){
		// Unlike onRefresh, only the article list is fetched again.
		isLoading = false;
		requestFirstPage();
	}

	@Override
	public void addHiMsgData(Article articleDto) {
		
	}

	@Override
	public void updateHiMsgData(Article articleDto, int index) {
		
	}

	@Override
	public void delHiMsgDataToKey(String himsgKey) {
		// A null or empty key changes nothing.
		if(TextUtil.isNullAndEmpty(himsgKey)){
			return;
		}
		int count = adapter.getAdapterListData().size();
		int index = -1;
		List<Article> articleDtos = adapter.getAdapterListData();
		// Linear search by article key; only the first match is removed.
		for (int i = 0; i < count; i++) {
			if(articleDtos.get(i).getKey().equals(himsgKey)){
				index = i;
				break;
			}
		}
		if(-1!=index){
			adapter.getAdapterListData().remove(index);
			// The removal is at a list index, so the whole list is redrawn rather than one row.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		
		/**
		 * 接收器
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				// A missing extra reads as -1 and, like any type other than 1, 2 or 3, is ignored.
				int updateType = intent.getIntExtra("updateType", -1);
				switch (updateType) {
					case 1:
						handleCommentCountChanged(intent);
						break;
					case 2:
						handleLikeChanged(intent);
						break;
					case 3:
						handleArticleDeleted(intent);
						break;
					default:
						break;
				}
			}
		}
	};
	
	@Override
	public void setBundleArguments(Bundle bundle) {
		
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the tip overlay, so it goes no further.
		return true;
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// With false, nothing is released.
		if(isRecyclerAllResource){
			releaseResources();
		}
	}
	
	/**
	 * 处理删除
	 * @param intent
	 */
	private void handleArticleDeleted(Intent intent){
		// The change is posted to uiHandler rather than applied inside onReceive; the intent is
		// captured by the runnable.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// A missing key changes nothing. This fragment's own deletions also arrive here,
				// by which time delResult has already removed the row from the list.
				String articleKey = intent.getStringExtra("articleKey");
				if(articleKey!=null){
					int index = ArticleUtil.getIndextToKey(adapter.getAdapterListData(), articleKey);
					if(index != -1){
						//移除
						adapter.getAdapterListData().remove(index);
						// Notifies adapter position index+1, one past the list index, then redraws
						// the whole list.
						adapter.notifyItemRemoved(index+1);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/**
	 * 处理评论数量改变
	 */
	private void handleCommentCountChanged(Intent intent){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// A missing isAddCommentNumber reads as false, so the comment count goes down by
				// one. Example: 4 becomes 3.
				boolean isAdd = intent.getBooleanExtra("isAddCommentNumber", false);
				String articleKey = intent.getStringExtra("articleKey");
				//更新点击件数
				int index = ArticleUtil.getIndextToKey(adapter.getAdapterListData(), articleKey);
				if(index!=-1){
					Article articleDto =(Article)adapter.getAdapterListData().get(index);
					Integer commentCount = articleDto.getCommentCount();
					// An article with no comment count is left untouched.
					if(commentCount != null){
						//更新数据
						if(isAdd){
							commentCount ++;
						}else{
							commentCount --;
						}
						articleDto.setCommentCount(commentCount);
						// The row is notified at index+1, one past its list index.
						adapter.notifyItemChanged(index+1);
					}
				}
			}
		});
	}
	
	/**
	 * 处理点赞改变
	 */
	private void handleLikeChanged(Intent intent){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// A missing isLike reads as false, so the article is marked not liked and its
				// count drops by one.
				boolean isLike = intent.getBooleanExtra("isLike", false);
				String articleKey = intent.getStringExtra("articleKey");
				//更新点击件数
				int index = ArticleUtil.getIndextToKey(adapter.getAdapterListData(), articleKey);
				if(index!=-1){
					Article articleDto =(Article)adapter.getAdapterListData().get(index);
					Integer likeCount = articleDto.getAttitudeCount();
					if(likeCount != null){
						//更新数据
						if(isLike){
							likeCount ++;
						}else{
							likeCount --;
						}
						articleDto.setAttitude(isLike);
						articleDto.setAttitudeCount(likeCount);
						adapter.notifyItemChanged(index+1);
					}
				}
			}
		});
	}
	
	/**
	 * 资源回收
	 */
	private void releaseResources(){
		// The receiver is unregistered first, so no broadcast can post to uiHandler after it is
		// set to null below.
		unregisterUpdateReceiver();
		if(bannerPager!=null){
			bannerPager.removeAllViews();
		}
		//banners
		bannerPager = null;
		pendingId = 0;
		if(tagLayout!=null){
			tagLayout.removeAllViews();
			tagLayout = null;
		}
		if(headView!=null){
			headView = null;
		}
		hostContext = null;
		//uihandler
		uiHandler.recycle();
		uiHandler = null;
		fragmentSwitcher = null;
		//数据持有接口
		if(dataHolder!=null){
			dataHolder = null;
		}
		//内容布局
		if(rootView!=null){
			((RelativeLayout)rootView).removeAllViews();
			rootView = null;
		}
		pendingTime = 0;
		//清理adapter
		if(adapter!=null){
			adapter.recycle();
			adapter = null;
		}
	}

	@Override
	protected void handlerMessage(Message msg) {
		
	}

	@Override
	public <T> void delResult(T result) {		
		// Only a ResponseState answer is applied, and its position is used directly as the list
		// index to remove.
		if(result!=null&&result instanceof ResponseState){
			ResponseState responseStateBo = (ResponseState) result;
			int position = responseStateBo.getPosition();
			adapter.getAdapterListData().remove(position);
			adapter.notifyItemRemoved(position);
			adapter.notifyDataSetChanged();
			// The key is broadcast so other listeners drop the article too; this fragment's
			// receiver also gets it after the row is already gone.
			broadcastArticleDeleted(responseStateBo.getKey());
		}
	}
	
	/**
	 * 发送广播，文章删除
	 * @param articleKey
	 */
	private void broadcastArticleDeleted(String articleKey){
		// Update type 3 matches the delete case in updateReceiver.
		Intent updateIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
		updateIntent.putExtra("updateType", 3);
		updateIntent.putExtra("articleKey", articleKey);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(updateIntent);
	}
	
	/**
	 * Dismisses and reopens the same confirmation, wired to delClickListener.
	 */
	private DialogInterface.OnClickListener delConfirmListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			DialogUtil.openConfirmAlertDialog(FragmentMicroTrip.this, delClickListener, ResourceUtils.getString(R.string.tip_del_msg_title));
		}
	};
	
	private DialogInterface.OnClickListener delClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			//进行删除
			if(which==0){
				showLoadingDialog(R.string.tip_del_article);
				// Uses the article and list index saved by showDeleteDialog; the answer arrives in
				// delResult.
				articleService.doDelArticel(delArticle.getKey(), delPosition);
			}
		}
	};
	
}
