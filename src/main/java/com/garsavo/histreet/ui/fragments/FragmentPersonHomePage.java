/*
 * Shows another user's home page: a header row with profile details, a follow button and an
 * optional banner pager, followed by a paged list of that user's articles with a load-more footer.
 * Arguments are read in setBundleArguments, views and presenters are built once in onCreateView,
 * and each onResume redraws the header and reloads page one. Results come back through the
 * view-interface callbacks (initPage, loadNextArticle, initViewPager, updateFollowState,
 * delResult, requestErro). These feed the adapter and the shared pageIndex, isLoadingMore and
 * isRefreshing state. A scroll listener drives both paging and the fade between the two back
 * buttons and the title bar background.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.user.UserDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.ArticleListPresenterImpl;
import com.garsavo.histreet.presenter.DelArticlePresenter;
import com.garsavo.histreet.presenter.MerchantPagePresenter;
import com.garsavo.histreet.presenter2.ArticleListContract;
import com.garsavo.histreet.presenter2.DelArticleContract;
import com.garsavo.histreet.presenter2.UserInfoContract;
import com.garsavo.histreet.utils.BannerPagerUtils;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MicroTripRecyclerAdapter;
import com.garsavo.histreet.views.contract.ArticleListView;
import com.garsavo.histreet.views.contract.DeleteResultView;
import com.garsavo.histreet.views.contract.MerchantView;
import com.garsavo.histreet.views.widgets.BannerVp;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Acts as its own listener for refresh, touch, item and view clicks, so one onClick serves every
 * view registered with this fragment, told apart by view id.
 */
public class FragmentPersonHomePage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, ArticleListView, DeleteResultView, MerchantView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag logTag =LogUtils.getLogTag(FragmentPersonHomePage.class,true);
    private String userKey;
    private String userName;
    /**
     * Alpha from the previous updateTitleBg call that got past its early return; the next button
     * fade starts from it, so each fade continues from where the last one aimed.
     */
    private float lastAlpha=0;

    private RecyclerView.LayoutManager layoutManager;

    private View headVpLayout;
    private BannerVp bannerVp;
    private VPIntroductionLayout introductionLayout;

    private VpSwipeRefreshLayout refreshLayout;
    private HiStreetRecyclerView recyclerView;

    /**
     *是否正在加载更多的数据
     */
    private boolean isLoadingMore =true;
    /**
     * Starts true and is cleared once the first article page arrives; while it is true, scrolling
     * to the end requests no next page and requestErro does not step pageIndex back. isLoadingMore
     * also starts true, so paging stays off until a full first page arrives.
     */
    private boolean isRefreshing =true;

    private View footerView;
    private ImageView coverImg;
    private CircleImageView avatarImg;
    private TextView levelTv;
    private ImageView sexImg;
    private Button followBtn;
    private TextView fansCountTv;
    private TextView followCountTv;
    private TextView nameTv;
    private TextView signTv;

    private UserDetail userInfo;

    /**
     * Pixel height of the header row, read from a dimension resource; scroll distance divided by
     * it gives the title fade fraction.
     */
    private int headHeight;

    private BaseFragment.FragmentHandler handler;

    //头部伸缩相关
    private TextView titleBgView;

    //title的透明度
    private static final float end = 1.0f;

    private boolean titleShown;
    private ImageButton backBtn;
    /**
     * Colour the title background last animated to; used as the start of the next colour
     * animation.
     */
    private int titleBgColor=15132390;
    /**
     * Digits appended after the two alpha hex digits in calcTitleColor.
     */
    private String rgbHex="ffffff";
    /**
     * Used instead of a computed colour near the top of the list.
     */
    private int defaultColor=15132390;

    private MicroTripRecyclerAdapter adapter;

    private ArticleListContract articlePresenter;
    private UserInfoContract bannerPresenter;
    private DelArticleContract deletePresenter;

    /**
     * 待删除的微游
     */
    private Article selectedArticle;
    /**
     * Adapter-data position of the article awaiting delete confirmation, -1 until confirmDelete
     * sets it.
     */
    private int deletePosition=-1;

    @BindView(R.id.img_btn_back_normal)
    ImageButton mBackBottomBtn;

    @BindView(R.id.tv_sale_details_title)
    TextView mTitleTv;

    public static FragmentPersonHomePage newInstance() {
        FragmentPersonHomePage fragment = new FragmentPersonHomePage();
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle leaves userKey, userName and userInfo unchanged. userInfo arrives as a
        // JSON string and is parsed into a UserDetail, while the shown name comes from the bundle
        // rather than from that object.
        if (bundle != null) {
            userKey = bundle.getString("userKey");
            userName = bundle.getString("userName");
            String userInfo = bundle.getString("userInfo");
            this.userInfo = JSON.parseObject(userInfo,UserDetail.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, presenters, handler and binding
        // happen only the first time and later calls return the same tree. ButterKnife.bind must
        // run before initViews because initTopViews uses the bound mBackBottomBtn.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
            rootView.setOnTouchListener(this);
            articlePresenter = new ArticleListPresenterImpl(this);
            bannerPresenter = new MerchantPagePresenter(this);
            deletePresenter =new DelArticlePresenter(this);
            handler=new FragmentHandler(this);
            unbinder= ButterKnife.bind(this,rootView);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back to this page redraws the header and reloads both the
        // first article page and the banners.
        updateUserInfo();
        loadInitData();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(){
        // Does nothing until setBundleArguments has supplied a parsed user.
        if(userInfo!=null){
            updateFollowButton(userInfo.getIsFollow());

            nameTv.setText(userName);
            mTitleTv.setText(userName);

            Integer level = userInfo.getRank();
            // A missing rank, follow count or fan count is shown as 0.
            if (level == null) {
                level = 0;
            }
            levelTv.setText(ResourceUtils.getString( R.string.title_level )+  level);


            String sign=userInfo.getUserSignature();
            if(sign!=null){
                signTv.setText(sign);
            }

            Integer followCount =userInfo.getFollowCount();
            Integer fansCount =userInfo.getFansCount();
            if (followCount == null) {
                followCount = 0;
            }
            if (fansCount == null) {
                fansCount = 0;
            }
            followCountTv.setText(String.valueOf(followCount));
            fansCountTv.setText(String.valueOf(fansCount));
            //空
            if(ResourceUtils.isNullStr( userInfo.getCover())) {
                // With no cover image, the cover is filled with a blurred copy of the avatar. The
                // 400 ms delay gives the avatar load issued below time to put a bitmap in place;
                // if the avatar still holds no BitmapDrawable when the task runs, the cover is
                // left as is. The task goes through handler, so recyclerResource cancels it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable=  avatarImg.getDrawable();
                        if(drawable!=null&&drawable instanceof BitmapDrawable){
                            BitmapDrawable bitmapDrawable =  (BitmapDrawable)avatarImg.getDrawable();
                            blurBackground(bitmapDrawable.getBitmap());
                        }
                    }
                },400);
            }else {
                ImageLoadUtils.loadImage(coverImg,userInfo.getCover(),avatarImg.getContext().getApplicationContext());
            }

            ImageLoadUtils.loadImage(avatarImg,userInfo.getAvatar(),avatarImg.getContext().getApplicationContext());
        }
    }

    /**
     * Blurry blurs the bitmap off the main thread with radius 20 at full sampling and fades the
     * result into coverImg.
     */
    private void blurBackground(Bitmap bitmap){
        Blurry.with(getActivity().getApplicationContext())
                .animate()
                .radius(20)
                .sampling(1)
                .async()
                .from(bitmap)
                .into(coverImg);
    }


    /**
     * 初始化数据
     */
    private void loadInitData(){
        // Resets paging to the first page; the string arguments are request tags handed to the
        // presenters. isLoadingMore and isRefreshing are not touched here.
        pageIndex=1;
        articlePresenter.initArticle("initHomePageArticle",userKey);
        bannerPresenter.getBanner("initUserBannner");
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Setting isLoadingMore before the request keeps further scroll events from asking again;
        // only a full page arriving or requestErro clears it. pageIndex is advanced before the
        // call, so a failure has to step it back.
        isLoadingMore=true;
        pageIndex++;
        articlePresenter.loadNextArticle(pageIndex,pageSize,"loadNextHomePageArticle",userKey);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id) {
            case R.id.img_btn_back:
                if(getActivity()!=null) getActivity().onBackPressed();
                break;
            case R.id.tv_del_article_title:
                confirmDelete(view);
                break;
            case R.id.btn_merchant_page_follow:
                // The button tag holds the current follow state written by updateFollowButton, so
                // the request asks for the opposite. Nothing happens if checkLogin fails or
                // ClickUtils reports a repeated click on this id.
                if(checkLogin() && !ClickUtils.getInstance().isRepeatedlyAction( R.id.btn_merchant_page_follow) ){
                    boolean isFollow=(boolean)view.getTag();
                    bannerPresenter.updateFollowState(userKey,!isFollow);
                }
                break;
            case R.id.btn_home_page_send_private_msg:
                Bundle bundle=new Bundle();
                bundle.putString("userKey",userKey);
                bundle.putString("userName",userName);
                // Opens the private-message screen through fragment key 31, passing this user's
                // key and name.
                switchFragmentToKey(31,bundle,true);
                break;
            case R.id.img_btn_item_life_circle_more:
                // The tag holds the row's menu layout; each click flips it between visible and
                // gone.
                LinearLayout moreLlayout =(LinearLayout) view.getTag();
                moreLlayout.setVisibility(moreLlayout.getVisibility()== View.VISIBLE? View.GONE: View.VISIBLE);
                break;
            case R.id.include_item_forward_life_circle_layout:
            case R.id.include_item_forward_life_circle_article:
                // Forwarded items carry their Article in the tag; index -1 is passed because no
                // list position is known here.
                openArticleDetail((Article)view.getTag(),-1,false);
                break;
            case R.id.img_btn_back_normal:
                if(getActivity()!=null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one; initPage or requestErro stops the spinner.
        loadInitData();
    }
    /**
     * 初始化轮播图
     */
   @Override
    public <T> void initViewPager(T cls) {
        // The banner area stays hidden, as initBannerHead left it, unless a non-empty banner list
        // arrives. The indicator is sized from the reported total, not from the list length.
        if(cls!=null){
            BannerList bannerListDto = (BannerList)cls;
            LogUtils.d(logTag,"initViewPagerAdapter","bannerListDto:"+ JSON.toJSON(bannerListDto));
            List<Banner> bannerDtos =bannerListDto.getBanners();
            if(CollectionUtils.isNotEmpty(bannerDtos)){
                headVpLayout.setVisibility(View.VISIBLE);
                introductionLayout.setIndtroductionSize(bannerListDto.getTotal());
                bannerVp.setAdapter(BannerPagerUtils.getPageAdapter(this,bannerDtos));
            }
        }
    }

    @Override
    public <T> void updateFollowState(T result) {
        // The returned state is the new follow state: true shows the follow toast, false the
        // cancel toast, and the button and its tag are set to match.
        if(result !=null && result instanceof ResponseStateBo) {
            ResponseStateBo responseStateBo = (ResponseStateBo) result;
            if(responseStateBo.isState()){
                showToastRes(R.string.follow_success);
            }else{
                showToastRes(R.string.cancel_success);
            }
            updateFollowButton(responseStateBo.isState());
            sendArticleAttrBroadcast();
        }
    }

    private void updateFollowButton(boolean isFollow){
        if (isFollow) {
            followBtn.setText(R.string.follow_over);
        } else {
            followBtn.setText(R.string.follow);
        }
        followBtn.setBackgroundResource(isFollow?R.drawable.bg_btn_grad_drawable:R.drawable.bg_btn_follow_drawable);
        // onClick reads this boolean tag to decide the next request.
        followBtn.setTag(isFollow);
    }



    @Override
    public <T> void initPage(T cls) {
        // Stops the refresh spinner for any payload, even a null one; only an ArticlePage changes
        // the list.
        refreshLayout.setRefreshing(false);
        if(cls!=null&&cls instanceof ArticlePage){
            handleArticleList(cls,true);
        }
    }

    @Override
    public <T> void loadNextArticle(T cls) {
        // Unlike initPage, this leaves the refresh spinner alone.
        if(cls!=null&&cls instanceof ArticlePage){
            handleArticleList(cls,false);
        }
    }

    /**
     *
     * @param responseCls
     * @param isInit 是否初始化数据
     * @param <T>
     */
    private <T> void handleArticleList(T responseCls, boolean isInit) {
        if (responseCls != null) {
            ArticlePage articleListDto = (ArticlePage) responseCls;
            List<Article> rows = articleListDto.getRows();
            int size = rows.size();
            // The first page replaces the adapter data and later pages are appended. isRefreshing
            // is cleared in both cases, which enables scroll paging.
            if(isInit){
                adapter.initListDataToAdpter(rows);
            }else{
                adapter.appendListDataToAdpter(rows);
            }
            isRefreshing=false;
            updateLoadMoreView(size);
        }
    }

    /**
     * 更新加载更多的底部view
     */
    private void updateLoadMoreView(int size){
        // A full page means more may follow, so paging is re-enabled and the footer shown. Say
        // pageSize were 10: 10 rows show the footer and let the next scroll to the end load more,
        // while 7 rows hide it and leave isLoadingMore as it was, so no further page is requested.
        if(size == pageSize){
            isLoadingMore =false;
            footerView.setVisibility(View.VISIBLE);
        }else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // Any failure stops the refresh spinner and shows the error object, cast to String, as a
        // toast.
        refreshLayout.setRefreshing(false);
        // A visible footer with isLoadingMore set means a next page was in flight: undo its index.
        if(!isRefreshing && isLoadingMore && footerView.getVisibility()==View.VISIBLE){
            pageIndex--;
            isLoadingMore=false;
        }
        showToast((String) erroObj);
    }

    /**
     * 确认删除对话框
     */
    private void confirmDelete(View view) {
        // The tag holds the row's position in the adapter data. The article and position are kept
        // in fields because the shared dialog listener has no other way to reach them.
        int delPosition = (int)view.getTag();
        deletePosition=delPosition;
        selectedArticle = adapter.getAdapterListData().get(delPosition);
        DialogUtils.openConfirmAlertDialog(this, deleteConfirmListener, ResourceUtils.getString(R.string.tip_del_msg_title));
    }

    /**
     * 确认窗口
     */
    private DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only button index 0 starts the delete; any other choice just closes the dialog. The
            // stored position travels with the key to the presenter.
            if (which == 0) {
                showToastRes( R.string.tip_del_article);
                deletePresenter.doDelArticel(selectedArticle.getKey(), deletePosition);
            }
        }
    };

    /**
     * 查看详情
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view,int position) {
        //点击位置包含了头部
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
        // The tag is the row's ViewHolder. For each of the three article holder types, the Article
        // is read from its like button's tag; any other holder leaves articleDto null, so nothing
        // opens.
        if(viewHolder!=null) {
            int headView = 1;
            Article articleDto = null;
            if (viewHolder instanceof MicroTripRecyclerAdapter.HotLifeCircleViewHolder) {
                MicroTripRecyclerAdapter.HotLifeCircleViewHolder articleVH = (MicroTripRecyclerAdapter.HotLifeCircleViewHolder) viewHolder;
                articleDto = (Article) articleVH.mLifeCircleLikeImgBtn.getTag();
            } else if (viewHolder instanceof MicroTripRecyclerAdapter.LifeCircleViewHolder) {
                MicroTripRecyclerAdapter.LifeCircleViewHolder defaultVH = (MicroTripRecyclerAdapter.LifeCircleViewHolder) viewHolder;
                articleDto = (Article) defaultVH.mLifeCircleLikeImgBtn.getTag();
            } else if (viewHolder instanceof MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder) {
                MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder forwardVH = (MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder) viewHolder;
                articleDto = (Article) forwardVH.mLifeCircleLikeImgBtn.getTag();
            }
            // Adapter positions count the header row, so one is subtracted: the first article at
            // position 1 becomes index 0.
            openArticleDetail(articleDto,position-headView,false);
        }
    }

    @Override
    public void onItemLongClick(View view,int position) {

    }
    /**
     * 查看详情
     * @param articleDto
     */
    private void openArticleDetail(Article articleDto,int index,boolean clickComment) {
        // Passes the article key, list index and whether to jump to comments to the detail screen;
        // a null article is ignored.
        if(articleDto!=null){
            Bundle bundle=new Bundle();
            bundle.putString("key",articleDto.getKey());
            bundle.putInt("index",index);
            bundle.putBoolean("clickComment",clickComment);
            getIFragmentSwitch().switchFragmentDetails(bundle,true,null);
        }
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    private void initViews(){
        // The follow and private-message row of the fragment layout is hidden; following is done
        // through the button inside the list header.
        refreshLayout = (VpSwipeRefreshLayout) rootView.findViewById(R.id.vp_swipe_home_page_layout);
        recyclerView = (HiStreetRecyclerView) rootView.findViewById(R.id.recycler_pull_home_page_list);
        //隐藏关注和私信布局
        rootView.findViewById(R.id.llayout_follow_private_msg).setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(this);
        initTopViews();
        initRecyclerView();

    }

    /**
     * 初始化顶部相关视图
     */
    private void initTopViews(){
        titleBgView =(TextView)rootView.findViewById(R.id.tv_fragment_title_bg);
        backBtn =(ImageButton) rootView.findViewById(R.id.img_btn_back);
        backBtn.setOnClickListener(this);
        mBackBottomBtn.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // The adapter must exist before initHeadView registers the header and footer. The layout
        // manager must be set before setScrollListener, whose callbacks cast it to
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));
        adapter= new MicroTripRecyclerAdapter(this,this);
        initHeadView();
        adapter.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setScrollListener();
    }

    private void setScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event recomputes the header offset and updates the title bar fade.
                int scrollY = 0;
                scrollY =getScollYDistance();
                LogUtils.d(logTag,"onScrolled","dy:"+scrollY+", mHeadViewHeigth:"+headHeight);
                updateTitleBg(scrollY);

                // The footer is the adapter's last item, so paging starts when it becomes visible,
                // and only while neither a refresh nor a next-page load is pending.
                int lastPostiton = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                int count=adapter.getItemCount()-1;
                if(lastPostiton ==count&&!isRefreshing&&!isLoadingMore){
                        loadNextPage();
                        LogUtils.d(logTag,"onScrolled","load next page data");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 加载图片
                        adapter.setScroll(false);
                        // On idle the adapter is told scrolling stopped, every row is rebound, and
                        // Glide resumes the image requests paused while dragging. Settling changes
                        // nothing, so requests stay as dragging left them.
                        adapter.notifyDataSetChanged();
                        Glide.with(FragmentPersonHomePage.this).resumeRequests();
                        break;
                    // 用户拖动时暂停加载图片
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        adapter.setScroll(true);
                        Glide.with(FragmentPersonHomePage.this).pauseRequests();
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 由于用户的操作，屏幕产生惯性滑动
                        break;
                }
            }
        });
    }

    public int getScollYDistance() {
        // Estimates the scroll distance as the first visible position times that row's height
        // minus its top, treating all rows above it as equally tall. While the header is first
        // (position 0), it is just how far the header has moved up: a top of -150 gives 150.
        int position = 0,top=0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.layoutManager;
        position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        top=firstVisiableChildView.getTop();
        return (position) * itemHeight - top;
    }

    /**
     * 更新title背景色
     * @param currentY 当前滑动距离
     */
    private void updateTitleBg(int currentY){
        // Fraction of the header scrolled away: with headHeight 600 and currentY 150 it is 0.25.
        // At 1 or above, or below 0, nothing changes, so the bar keeps its last state once the
        // header is gone.
        float currentAlpha = (float) currentY /headHeight;
        LogUtils.d(logTag,"updateTitleBgColor","currentAlpha:"+currentAlpha);
        if(currentAlpha>=1.0f||currentAlpha<0) return;

        // The title text shows past one fifth of the header; each change of title state also makes
        // the lower back button visible.
        boolean isShowTitle=currentAlpha>0.2 ? true:false;
        if(isShowTitle!=titleShown){
            titleShown=isShowTitle;
            mTitleTv.setVisibility(isShowTitle? View.VISIBLE : View.GONE);
            mBackBottomBtn.setVisibility(View.VISIBLE);
        }
        int color= defaultColor;
        // Near the top (under 20 px or an alpha under 0.028) the default colour is used instead of
        // a computed one.
        if(!(currentY<20 || currentAlpha<0.028f)){
            color=calcTitleColor(currentAlpha);
        }

        animateButtons(currentAlpha);

        // The background animates from the previous colour to the new one; that colour and the
        // alpha are stored for the next call.
        ViewHelper.newInstance().setBackgroundColorAnimator(titleBgColor,color,titleBgView);
        titleBgColor=color;
        lastAlpha=currentAlpha;
    }

    private void animateButtons(final float currentAlpha) {
        //alpha 透明度动画，由alpha 0.0 -》相当于一个透明度平滑过渡
        String ALPHA= "alpha";
        int duration =100;

        /**
         * mBackBottomBtn 随滑动逐渐显示
         */
        mBackBottomBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The two back buttons cross-fade, each animation starting from the last alpha. With
        // lastAlpha 0.2 and currentAlpha 0.25, mBackBottomBtn goes from 0.2 to 0.45 and backBtn
        // from 0.8 to 0.55.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mBackBottomBtn,ALPHA,new float[]{lastAlpha,currentAlpha+0.2f});
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The hardware layer is kept only for the 100 ms fade and dropped when it ends.
                mBackBottomBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        alphaAnimation.start();

        /**
         * backBtn 随滑动逐渐隐藏
         */
        backBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator alphaHideAnim = ObjectAnimator.ofFloat(backBtn,ALPHA,new float[]{end-lastAlpha,end-currentAlpha-0.2f});
        alphaHideAnim.setDuration(duration);
        alphaHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        alphaHideAnim.setInterpolator(new LinearInterpolator());
        alphaHideAnim.start();

    }

    private int calcTitleColor(float alpha) {
        //从白色向透明色 alpha 0.0f-1.0之间 所以alpha='00'-'ff'
        //先和255想成 取0-255的整数 再转为16进制
        int color =(int)Math.floor(alpha * 255);
        String colorStr=Integer.toHexString(color);
        //可以理解成#02ffffff ，#00ffffff 原理是00的值为透明色
        StringBuilder stringBuilder=new StringBuilder(3);
        stringBuilder.append("#");
        if(colorStr.length()==1) stringBuilder.append("0");
        //拼接16进制颜色值
        stringBuilder.append(colorStr);
        stringBuilder.append(rgbHex);

        LogUtils.d(logTag,"getColor","colorStr:"+stringBuilder.toString()+",color:"+color);
        return Color.parseColor(stringBuilder.toString());
    }


    /**
     * 初始化轮播图等头部View
     */
    private void initHeadView(){
        // Inflated without a parent and given to the adapter as its header row; the profile views
        // below are looked up inside it, not in rootView.
        View mItemPageHomeHeadView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_page_home_head, null, false);
        headHeight =getResources().getDimensionPixelOffset(R.dimen.item_page_home_head_h);

        adapter.addHeadView(mItemPageHomeHeadView);
        signTv=(TextView) mItemPageHomeHeadView.findViewById(R.id.tv_life_circle_user_sign);
        nameTv=(TextView) mItemPageHomeHeadView.findViewById(R.id.tv_page_name_title);
        fansCountTv=(TextView) mItemPageHomeHeadView.findViewById(R.id.tv_page_home_fans_count);
        followCountTv=(TextView) mItemPageHomeHeadView.findViewById(R.id.tv_page_home_follow_count);
        sexImg = (ImageView) mItemPageHomeHeadView.findViewById(R.id.img_user_sex);
        coverImg = (ImageView) mItemPageHomeHeadView.findViewById(R.id.img_life_circle_user_bg);
        levelTv =(TextView) mItemPageHomeHeadView.findViewById(R.id.tv_user_level);
        avatarImg =(CircleImageView)mItemPageHomeHeadView.findViewById(R.id.img_life_circle_user_icon);
        followBtn = (Button) mItemPageHomeHeadView.findViewById(R.id.btn_merchant_page_follow);
        followBtn.setOnClickListener(this);

        initBannerHead(mItemPageHomeHeadView);

        // The load-more footer is registered after the header and becomes the adapter's last item,
        // which the scroll listener relies on.
        footerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data, null, false);
        adapter.addFooterView(footerView);
    }

    /**
     * 初始化轮播图头部View
     * @param itemLifeCircleHeadView
     */
    private void initBannerHead(View itemLifeCircleHeadView) {
        headVpLayout = itemLifeCircleHeadView.findViewById(R.id.include_page_head_vp_layout);
        // Hidden until initViewPager receives banners. The pager reports page changes to the
        // indicator layout.
        headVpLayout.setVisibility(View.GONE);

        bannerVp = (BannerVp) itemLifeCircleHeadView.findViewById(R.id.vp_life_circle_banner);
        introductionLayout = (VPIntroductionLayout) itemLifeCircleHeadView.findViewById(R.id.vp_introduction_layout);
        bannerVp.addOnPageChangeListener(introductionLayout);
    }


    /////////////////////consumer////////////////////

    @Override
    public <T> void initMerchantInfo(T userObj) {}

    @Override
    public <T> void delResult(T result) {
        //移除
        if(result!=null&&result instanceof ResponseStateBo){
            ResponseStateBo responseStateBo =(ResponseStateBo)result;
            // The row is found by the article key, since the list may have changed since the
            // delete request. The list data is changed before the adapter is notified.
            int position=CollectionUtils.getIndextToKey(adapter.getAdapterListData(), responseStateBo.getKey());
            // A key not in the list leaves the list as it is, but the broadcast below still goes
            // out.
            if (position >= 0) {
                adapter.getAdapterListData().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
            }

            sendUpdateBroadcast(responseStateBo.getKey());
        }
    }

    private void sendUpdateBroadcast(String articleKey){
        // Sends the removed article's key as a local broadcast on this action with updateType 3,
        // for any receiver registered for it.
        Intent updateIntent=new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        updateIntent.putExtra("updateType", 3);
        updateIntent.putExtra("key",articleKey);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateIntent);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Cancels pending callbacks, such as the delayed blur, before releasing the handler, then
        // drops the banner pager reference and the ButterKnife binding.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler.recycle();
            handler=null;
        }
        bannerVp=null;

        unbinder.unbind();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view itself.
        return true;
    }
}
