/*
 * Shows a two-pane catalogue for one selected mall: categories on the left, and the merchants and
 * products of the chosen category on the right. The chain starts in initMallData. When no mall key
 * is set it asks the presenter for the near mall, then it loads categories, opens the first
 * category, loads that category's merchants and then page 1 of its products. Each presenter
 * callback turns its result into a JSON string and posts it to fragmentHandler under a message
 * code. handlerMessage parses it and starts the next request, so each step begins only after the
 * previous step's message has been handled. selectMallKey, categoryKey, shopPage and the inherited
 * pageIndex are the state shared along this chain, and a local broadcast or selectMall switches
 * the mall and reloads its categories.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.nearmall.NearMallPage;
import com.talvirio.social.shop.list.Category;
import com.talvirio.social.shop.list.CategoryPage;
import com.talvirio.social.shop.list.Shop;
import com.talvirio.social.shop.list.ShopPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BizoneListDto;
import com.garsavo.histreet.bo.BizoneListItem;
import com.garsavo.histreet.bo.CategoryRightBo;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.paging.PageResult;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.ProductCategoryPresenter;
import com.garsavo.histreet.presenter2.ProductCategoryContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.CategoryView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ProductCategoryLeftAdapter;
import com.garsavo.histreet.views.adapters.ProductCategoryRightAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别
 */
public class FragmentProductCategory extends BaseRecyclerFragment implements SwipeRefreshLayout.OnRefreshListener, CategoryView{
	private final static LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentProductCategory.class, true);

	@BindView(R.id.rcy_product_category_left)
	HiStreetRecyclerView mProductCategoryLeftRv;
	@BindView(R.id.vp_refresh_sale_index_layout)
	VpSwipeRefreshLayout mVpSwipeRefreshLayout;
	@BindView(R.id.img_btn_title_life_circle_add_friend)
	ImageButton mLeftImgBtn;
	@BindView(R.id.img_btn_title_life_circle_scann)
	ImageButton mScannImgBtn;
	@BindView(R.id.tv_title_bottom_line)
	TextView mTitleBottomLineTv;
	@BindView(R.id.tv_left_title)
	TextView mSelectMallNameTv;
	@BindView(R.id.include_tip_load_category_data)
	View mTipLoadDataView;
	private LocalBroadcastManager localBroadcastManager;
	private ProductCategoryLeftAdapter leftAdapter;
	private ProductCategoryRightAdapter rightAdapter;
	private BaseFragment.FragmentHandler fragmentHandler;
	private FragmentChoice fragmentChoice;
	/**
	 * Key of the current mall. handleMallList, a broadcast, selectMall or updateMallList sets it.
	 */
	private String selectMallKey;
	/**
	 * Category whose merchants and products the right list shows. A left-list tap sets it, or a
	 * category load sets it to the first category.
	 */
	private String categoryKey;
	private String categoryName;
	/**
	 * Page number for the category and merchant queries; loadCategoryList resets it to 1.
	 */
	private int categoryPage = 1;
	/**
	 * Row count sent with every merchant request.
	 */
	private int merchantPageSize = 3;
	private ProductCategoryContract presenter;
	/**
	 * Merchants of the current category, stored by message 35 and read by handleCategoryProducts
	 * to put a merchant section above the products.
	 */
	private ShopPage shopPage;
	/**
	 * loadData sets it, and loadCategoryList and loadMerchants clear it. An error message rolls
	 * the page back through revertPage only while it is set.
	 */
	private boolean isNextPageRequest;//是否在请求下一页

	public static FragmentProductCategory newInstance(FragmentCallback iFragmentSwitchListener){
		FragmentProductCategory c = new FragmentProductCategory();
		c.setIFragmentSwitch(iFragmentSwitchListener);
		return c;
	}

	@Override
	public void setBundleArguments(Bundle bundle) {
		// This fragment no data params
	}

	/**
	 * This can run before initViews. presenter is then still null, so initMallData does nothing,
	 * needLoadMall stays true and initViews starts the load once the presenter exists.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && needLoadMall){
			initMallData();
		}
	}

	@Override
	protected int getRecyclerViewId() { return R.id.rcy_product_category_right; }

	@Override
	protected int getEmptyViewLayoutId() { return R.layout.tip_load_more_data; }

	@Override
	protected int getLayoutId() { return R.layout.fragment_product_category; }

	@Override
	protected void initViews() {
		initTitleBar();
		// initBroadcastManager must run before initRecyclerViews, because registerMallReceiver
		// there registers only when the manager exists.
		initBroadcastManager();
		initRecyclerViews();
		// The handler and presenter are created before initMallData. initMallData does nothing
		// while presenter is null, and every result reaches the fragment through fragmentHandler.
		this.fragmentHandler = new BaseFragment.FragmentHandler(this);
		this.presenter = new ProductCategoryPresenter(this);
		if(getUserVisibleHint()){
			initMallData();
		}
	}

	private void initTitleBar(){
		this.initLocationIcon();

		mLeftImgBtn.setVisibility(View.GONE);
		mTitleBottomLineTv.setVisibility(View.VISIBLE);
		mScannImgBtn.setOnClickListener(this);

		mSelectMallNameTv.setTextSize(14f);
		mSelectMallNameTv.setText("");
		mSelectMallNameTv.setOnClickListener(this);
		mSelectMallNameTv.setVisibility(View.VISIBLE);
		mSelectMallNameTv.setCompoundDrawablePadding(20);
		mSelectMallNameTv.setTextColor(getResources().getColor(R.color.bg_pop_mall_font_color));
	}

	private void initBroadcastManager(){
		if(activity == null)
			return;
		if(localBroadcastManager == null)
			localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
	}

	private void initLocationIcon(){
		// setCompoundDrawables uses the drawable's bounds as given, so they are set by hand: 26x36
		// when isLowDensity is true, 52x72 otherwise.
		boolean is720DP = isLowDensity();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_location);
		drawable.setBounds(0, 0, is720DP?26:52, is720DP?36:72);
		mSelectMallNameTv.setCompoundDrawables(drawable, null, null, null);
	}

	private void initRecyclerViews(){
		showDivider = false;

		RecyclerView.LayoutManager leftLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		mProductCategoryLeftRv.setLayoutManager(leftLayoutManager);
		mProductCategoryLeftRv.setHasFixedSize(true);
		leftAdapter = new ProductCategoryLeftAdapter();
		leftAdapter.setOnItemClickListener(categoryClickListener);
		mProductCategoryLeftRv.setAdapter(leftAdapter);

		rightAdapter = new ProductCategoryRightAdapter();
		recyclerView.setAdapter(rightAdapter);
		// The inherited emptyView becomes a footer of the right list and starts hidden.
		rightAdapter.addFooterView(emptyView);
		rightAdapter.setOnItemClickListener(productClickListener);
		rightAdapter.setOnClickListener(this);

		mVpSwipeRefreshLayout.setOnRefreshListener(this);

		emptyView.setVisibility(View.GONE);
		registerMallReceiver();
	}

	private void registerMallReceiver(){
		if(localBroadcastManager != null){
			IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.fragments.UPDATE_SELECT_MALL_ACTION");
			localBroadcastManager.registerReceiver(mallReceiver, intentFilter);
		}
	}

	/**
	 * It is cleared before the load is queued, so only the first call from setUserVisibleHint or
	 * initViews that finds a presenter starts it. Nothing in the class sets it back to true.
	 */
	private boolean needLoadMall = true;

	private void initMallData(){
		if(presenter != null && needLoadMall) {
			needLoadMall = false;
			// The key check and the request run on a pool thread. Results come back through the
			// presenter callbacks, which post to fragmentHandler.
			ThreadPoolManager.get().addRunnable(new Runnable() {
				@Override
				public void run() {
					if(ResourceUtils.isNotNullStr(selectMallKey)){
						loadCategoryList();
					} else {
						presenter.requestMall(null);
					}
				}
			});
		}
	}

	/**
	 * Called with a tapped mall entry whose tag holds the mall key and whose text is the mall
	 * name. It highlights the entry, reloads categories for that key and passes the view on to
	 * fragmentChoice when one is set.
	 */
	void selectMall(TextView selectMallTv){
		mTipLoadDataView.setVisibility(View.VISIBLE);
		selectMallTv.setBackgroundColor(getResources().getColor(R.color.bg_pop_mall_color));
		selectMallKey = (String) selectMallTv.getTag();
		mSelectMallNameTv.setText(selectMallTv.getText());

		loadCategoryList();

		if(fragmentChoice != null)
			fragmentChoice.selectMall(selectMallTv);
	}

	/**
	 * Registered by registerMallReceiver for the mall-change action. It switches to the mall named
	 * by the selectMallKey and selectMallName extras.
	 */
	private BroadcastReceiver mallReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				String mallKey = intent.getStringExtra("selectMallKey");
				String mallName = intent.getStringExtra("selectMallName");
				switchMall(mallKey, mallName);
			}
		}
	};

	/**
	 * A left-list tap first marks the row as selected, then reads the Category stored on the title
	 * view's tag. When there is none, only the highlight changes; otherwise merchants and then
	 * products of that category are loaded.
	 */
	private BaseRecyclerAdapter.ItemClickListener categoryClickListener = new BaseRecyclerAdapter.ItemClickListener(){
		@Override
		public void onItemClick(View view, int position) {
			leftAdapter.setSelectPosition(position);
			ProductCategoryLeftAdapter.CategoryLeftViewHolder viewHolder = (ProductCategoryLeftAdapter.CategoryLeftViewHolder) view.getTag();
			Category categoryBo = (Category) viewHolder.mProductCategoryTitleTv.getTag();
			if(categoryBo != null) {
				categoryKey = categoryBo.getKey();
				categoryName = categoryBo.getName();
				mTipLoadDataView.setVisibility(View.VISIBLE);
				loadMerchants();
			}
		}

		@Override
		public void onItemLongClick(View view, int position) {

		}
	};

	public void setFragmentChoice(FragmentChoice fragmentChoice) {
		this.fragmentChoice = fragmentChoice;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Applies a mall chosen elsewhere: it stores the key, shows the name, sets the inherited
	 * isLoading flag and the loading tip, then reloads categories.
	 */
	private void switchMall(String selectMallKey, String selectMallName){
		this.selectMallKey = selectMallKey;
		mSelectMallNameTv.setText(selectMallName);
		isLoading = true;
		mTipLoadDataView.setVisibility(View.VISIBLE);
		loadCategoryList();
	}

	/**
	 * Restarts the chain at page 1 of the categories. Without a mall key it sends no request and
	 * empties both lists instead.
	 */
	private void loadCategoryList(){
		categoryPage = 1;
		isNextPageRequest = false;
		if(ResourceUtils.isNotNullStr(selectMallKey)) {
			presenter.requestCategoryList(buildCategoryListQuery());
		} else {
			leftAdapter.initListDataToAdpter(null);
			rightAdapter.initListDataToAdpter(null);
			mTipLoadDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Category pages use the inherited pageSize and the mall key, with no category set.
	 */
	private PageQuery buildCategoryListQuery(){
		PageQuery pageBo = new PageQuery(categoryPage, pageSize, null);
		pageBo.setKey(selectMallKey);
		return pageBo;
	}

	/**
	 * Only rows whose tag is a CategoryRightViewHolder react. When the buy view carries a
	 * CategoryRightBo, its product key goes under "key" to target 1; otherwise an error toast is
	 * shown.
	 */
	private BaseRecyclerAdapter.ItemClickListener productClickListener = new BaseRecyclerAdapter.ItemClickListener(){
		@Override
		public void onItemClick(View view, int position) {
			if(view.getTag() instanceof ProductCategoryRightAdapter.CategoryRightViewHolder) {
				ProductCategoryRightAdapter.CategoryRightViewHolder viewHolder = (ProductCategoryRightAdapter.CategoryRightViewHolder) view.getTag();
				if(viewHolder.mOfflineBuyTv.getTag() != null){
					CategoryRightBo categoryRightBo = (CategoryRightBo) viewHolder.mOfflineBuyTv.getTag();
					Bundle bundle = new Bundle();
					bundle.putString("key", categoryRightBo.getProductKey());
					switchFragmentToKey(1, bundle, true);
				} else {
					showToastRes(R.string.tip_data_err);
				}
			}
		}

		@Override
		public void onItemLongClick(View view, int position) {

		}
	};

	/**
	 * Merchants are filtered by both category and mall, while products use the category key alone.
	 */
	private PageQuery buildMerchantQuery(){
		PageQuery pageBo = new PageQuery(categoryPage, merchantPageSize, categoryKey);
		pageBo.setKey(selectMallKey);
		return pageBo;
	}

	/**
	 * pageIndex is read at the moment of the call, which is what lets message 35 swap it around
	 * loadCategoryProducts.
	 */
	private PageQuery buildProductQuery(){
		PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
		pageBo.setKey(categoryKey);
		return pageBo;
	}

	private void loadCategoryProducts(){
		if(ResourceUtils.isNotNullStr(categoryKey)) {
			presenter.requestCategoryProductList(buildProductQuery());
		}
	}

	private void loadMerchants(){
		// Products keep their page index until their page 1 arrives. When a key is missing no
		// request is sent, so the refresh spinner is stopped here.
		isNextPageRequest = false;
		if(ResourceUtils.isNotNullStr(selectMallKey) && ResourceUtils.isNotNullStr(categoryKey)){
			presenter.requestCategoryMerchantList(buildMerchantQuery());
		} else {
			mVpSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void loadData() {
		// Called by the base list when it wants more products. The request uses the current
		// pageIndex, and its result returns as message 37 to be appended.
		LogUtils.d(LOG_TAG, "loadNext", "loadNext:" + pageIndex);
		isNextPageRequest = true;
		loadCategoryProducts();
	}

	@Override
	protected void handlerMessage(Message msg) {
		// Every message, success or error, stops the pull-to-refresh spinner.
		mVpSwipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
			case -289: // 错误提示
				// Errors hide the loading tip and show the text posted by requestErro.
				mTipLoadDataView.setVisibility(View.GONE);
				showToast((String) msg.obj);
				if(isNextPageRequest) {
					revertPage();
				}
				break;
			// Each success code matches one callback below: 33 mall list, 34 categories, 35
			// merchants, 36 first product page, 37 next product page.
			case 33:
				handleMallList((String) msg.obj);
				break;
			case 34:
				handleCategoryList((String) msg.obj);
				break;
			case 35:
				shopPage = JSON.parseObject((String) msg.obj, ShopPage.class);
				// For example, after page 3 a refresh requests product page 1 while pageIndex
				// reads 3 again right after; handleCategoryProducts later sets it to 1.
				int loadedPageIndex = pageIndex;
				pageIndex = 1;
				loadCategoryProducts();
				pageIndex = loadedPageIndex;
				break;
			case 36:
				handleCategoryProducts((String) msg.obj);
				mTipLoadDataView.setVisibility(View.GONE);
				break;
			case 37:
				appendCategoryProducts((String) msg.obj);
				break;
			default:
				break;
		}
	}

	/**
	 * Expects rows to be non-null. A missing near-mall key becomes "", so the comparison below
	 * always has a receiver. The title shows the first row whose key matches, and with no match it
	 * keeps its text.
	 */
	private void handleMallList(String bizoneListDto){
		BizoneListDto bizoneListDtoExt = JSONObject.parseObject(bizoneListDto, BizoneListDto.class);
		selectMallKey = ResourceUtils.getNotNullStr(bizoneListDtoExt.getNearMallKey(), "");
		List<BizoneListItem> rows = bizoneListDtoExt.getRows();

		int size = rows.size();
		for(int i = 0; i < size; i++){
			BizoneListItem bizoneListItemDtoExt = rows.get(i);
			if(selectMallKey.equals(bizoneListItemDtoExt.getKey())) {
				mSelectMallNameTv.setText(bizoneListItemDtoExt.getName());
				break;
			}
		}
		pageIndex = 1;
		loadCategoryList();
	}

	/**
	 *  初始化侧边分类
	 */
	private void handleCategoryList(String categoryListJson){
		// Only the first category is opened automatically. A missing or empty list empties the
		// left list and puts the placeholder on the right.
		if(categoryListJson != null) {
			CategoryPage mallCategoryListDto = JSON.parseObject(categoryListJson, CategoryPage.class);
			List<Category> rows = mallCategoryListDto.getRows();
			leftAdapter.initListDataToAdpter(rows);
			if(CollectionUtils.isNotEmpty(rows)){
				Category mallCategoryListItemDto = rows.get(0);
				categoryKey = mallCategoryListItemDto.getKey();
				categoryName = mallCategoryListItemDto.getName();
				loadMerchants();
			} else {
				showEmptyCategories();
			}
		} else {
			showEmptyCategories();
		}
	}

	private void showEmptyCategories(){
		onDataLoaded(0);
		mTipLoadDataView.setVisibility(View.GONE);
		leftAdapter.initListDataToAdpter(null);
		showEmptyRight();
	}

	/**
	 * The right list then holds exactly one row of type 276, with no title or data set on it.
	 */
	private void showEmptyRight(){
		ArrayList<CategoryRightBo> rightBos = new ArrayList<>();
		CategoryRightBo categoryRightBo = new CategoryRightBo();
		categoryRightBo.setType(276);
		rightBos.add(categoryRightBo);
		rightAdapter.initListDataToAdpter(rightBos);
	}

	/**
	 *  初始化右侧商品详情
	 */
	private void handleCategoryProducts(String productJson){
		// Rebuilds the right list: a type 4 title row plus one type 5 row holding all merchants
		// when shopPage has any, then a type 4 title row and the products. For example, 2
		// merchants and 5 products give 8 rows and onDataLoaded(5), since merchants are not
		// counted. With neither, the placeholder row is shown.
		pageIndex = 1;
		List<CategoryRightBo> rows = new ArrayList<>();
		if(shopPage != null && CollectionUtils.isNotEmpty(shopPage.getRows())){ // 填充商户数据
			CategoryRightBo categoryRightBo = new CategoryRightBo();
			categoryRightBo.setTitle(ResourceUtils.getString(R.string.title_relevant_merchant));
			categoryRightBo.setType(4);
			rows.add(categoryRightBo);

			CategoryRightBo merchantList = new CategoryRightBo();
			merchantList.setType(5);
			merchantList.setMerchantListDto(shopPage.getRows());
			rows.add(merchantList);
		}

		if(productJson != null) {
			PageResult productListDto = JSON.parseObject(productJson, PageResult.class);
			List<CategoryRightBo> categoryRightBos = productListDto.getRows();
			if (CollectionUtils.isNotEmpty(categoryRightBos)) {
				CategoryRightBo categoryRightBo = new CategoryRightBo();
				categoryRightBo.setTitle(ResourceUtils.getString(R.string.title_product_buy));
				categoryRightBo.setType(4);
				rows.add(categoryRightBo);
				rows.addAll(categoryRightBos);
				onDataLoaded(categoryRightBos.size());
			} else {
				onDataLoaded(0);
			}
		}

		if(CollectionUtils.isNotEmpty(rows)) {
			rightAdapter.initListDataToAdpter(rows);
		} else { // 空数据处理
			showEmptyRight();
			onDataLoaded(0);
		}
	}

	/**
	 *  追加右侧商品列表
	 */
	private void appendCategoryProducts(String productJson){
		// Appends the next product page without a title row and reports its row count, or 0 for an
		// empty page, to the base list.
		if(productJson != null) {
			PageResult productListDto = JSON.parseObject(productJson, PageResult.class);
			List<CategoryRightBo> categoryRightBos = productListDto.getRows();
			if (CollectionUtils.isNotEmpty(categoryRightBos)) {
				onDataLoaded(categoryRightBos.size());
			} else {
				onDataLoaded(0);
			}
			rightAdapter.appendListDataToAdpter(categoryRightBos);
		}
	}

	@Override
	public void onClick(View v) {
		// Shop images carry their Shop in a tag keyed by their own id. The more-merchants link
		// passes category name, category key and mall key to target 57, and the mall title passes
		// the current mall key to target 47.
		switch (v.getId()){
			case R.id.img_product_category_a:{
				openUserInfo(v);
				break;
			}
			case R.id.img_product_category_b:{
				openUserInfo(v);
				break;
			}
			case R.id.img_product_category_c:{
				openUserInfo(v);
				break;
			}
			case R.id.tv_cat_more_merchant:{
				Bundle bundle = new Bundle();
				bundle.putString("title", categoryName);
				bundle.putString("category", categoryKey);
				bundle.putString("mallKey", selectMallKey);
				switchFragmentToKey(57, bundle, true);
				break;
			}
			case R.id.tv_left_title:{
				Bundle bundle = new Bundle();
				bundle.putString("selectMallKey", selectMallKey);
				switchFragmentToKey(47, bundle, true);
				break;
			}
			case R.id.img_btn_title_life_circle_scann:{
				switchFragmentToKey(8, null, true);
				break;
			}
		}
	}

	/**
	 * Reads the Shop stored under the view's own id and passes its key as "userKey" to target 6;
	 * without one a toast is shown.
	 */
	private void openUserInfo(View v){
		if(v.getTag(v.getId()) != null){
			Shop merchantListItemDto = (Shop) v.getTag(v.getId());
			Bundle bundle = new Bundle();
			bundle.putString("userKey", merchantListItemDto.getKey());
			switchFragmentToKey(6, bundle, true);
		} else {
			showToastRes(R.string.tip_user_info_unknown);
		}
	}

	@Override
	public void onRefresh() {
		loadMerchants();
	}

	@Override
	public <T> void initMall(T result) {
		// Only NearMallPage results are posted. The object is serialised to JSON here and parsed
		// back as BizoneListDto in handleMallList.
		if(result != null && result instanceof NearMallPage){
			NearMallPage bizoneListDto = (NearMallPage) result;
			fragmentHandler.obtainMessage(33, JSONObject.toJSONString(bizoneListDto)).sendToTarget();
		}
	}

	@Override
	public <T> void initCategoryList(T result) {
		// Null results post nothing; the cast expects a CategoryPage.
		if(result != null){
			CategoryPage mallCategoryListDto = (CategoryPage) result;
			fragmentHandler.obtainMessage(34, JSON.toJSONString(mallCategoryListDto)).sendToTarget();
		}
	}

	@Override
	public <T> void initCategoryMerchantList(T result) {
		if(result != null){
			ShopPage merchantListDto = (ShopPage) result;
			fragmentHandler.obtainMessage(35, JSON.toJSONString(merchantListDto)).sendToTarget();
		}
	}

	@Override
	public <T> void initCategoryProductList(T result) {
		if(result != null){
			PageResult productListDto = (PageResult) result;
			fragmentHandler.obtainMessage(36, JSON.toJSONString(productListDto)).sendToTarget();
		}
	}

	@Override
	public <T> void initPage(T result) {

	}

	@Override
	public <T> void loadNextCategoryProductList(T result) {
		if(result != null){
			PageResult productListDto = (PageResult) result;
			fragmentHandler.obtainMessage(37, JSON.toJSONString(productListDto)).sendToTarget();
		}
	}

	@Override
	public <T> void loadNextCategoryMerchantList(T result) {

	}

	@Override
	public <T> void requestErro(T result) {
		// Uses the result as the message text when it is a String, otherwise a generic
		// loading-failed text.
		String errMsg = ResourceUtils.getString(R.string.tip_data_loading_failed);
		if(result != null && result instanceof String){
			errMsg = (String) result;
		}
		fragmentHandler.obtainMessage(-289, errMsg).sendToTarget();
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// Unregisters mallReceiver and drops the manager, so initBroadcastManager creates a new
		// one if views are set up again.
		if(localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(mallReceiver);
		}
		localBroadcastManager = null;
	}

	/**
	 * 根据商圈列表更新选中的商圈
	 * @param mallList 商圈列表数据
	 */
	public void updateMallList(List<BizoneListItem> mallList, String selectMallKey){
		// Changes only the key and title, without reloading, and only when the list contains
		// selectMallKey, which must not be null. Every match is applied, so with duplicate keys
		// the last name shows.
		int size = mallList.size();
		for(int i = 0; i < size; i++){
			BizoneListItem bizoneListItemDtoExt = mallList.get(i);
			if(selectMallKey.equals(bizoneListItemDtoExt.getKey())) {
				this.selectMallKey = selectMallKey;
				mSelectMallNameTv.setText(bizoneListItemDtoExt.getName());
			}
		}
	}
}
