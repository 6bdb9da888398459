/*
 * Shows the user's delivery addresses in a paged list with pull to refresh, and lets the user add,
 * edit, delete or mark an address as default, or pick one when in select mode. Button and row
 * clicks send requests to an AddressContract presenter. Its callbacks turn each result into JSON
 * and post it to the fragment's handler under a numeric code. handlerMessage then parses the JSON
 * back and changes the adapter's list in place. Broadcasts from the edit screen insert or replace
 * rows, and the default address is copied into AppSession after loads, deletes and default
 * toggles. initViews must run before onStart, because onStart uses the adapter and presenter that
 * initViews creates.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.address.list.AddressPage;
import com.talvirio.social.address.list.AddressItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.ActionResult;
import com.garsavo.histreet.bo.AddressUpdateDto;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.AddressManagerPresenterImpl;
import com.garsavo.histreet.presenter2.AddressContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.AddressListAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.contract.EditResultView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 收货地址列表界面
 */

public class FragmentAddressList extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, EditResultView {

    /**
     * Tag for the debug log written in handleUpdateSuccess.
     */
    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentAddressList.class, true);

    /**
     * 返回按钮
     */
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    /**
     * 标题文本
     */
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    /**
     * 没有地址提示标签
     */
    @BindView(R.id.tv_not_address_tip)
    TextView mTipNotAddressTv;

    /**
     * 添加地址按钮
     */
    @BindView(R.id.tv_add_address)
    TextView mAddAddressTv;

    /**
     * 地址列表容器
     */
    @BindView(R.id.vp_refresh_address_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    /**
     * 地址列表容器
     */
    @BindView(R.id.rcy_address_list)
    HiStreetRecyclerView mHiStreetRecyclerView;


    /**
     * Created in initPresenter. The presenter callbacks below post to it, so every list change is
     * applied inside handlerMessage and not inside the callback itself.
     */
    private BaseFragment.FragmentHandler handler;



    /**
     * 地址列表适配器
     */
    private AddressListAdapter addressAdapter;


    /**
     * Set from the "isAddressData" argument. When true, a row click sends the address back by
     * broadcast and closes this screen instead of opening the editor.
     */
    private boolean isSelectMode;

    /**
     * Stays true until the preselected key has been passed to the adapter once, so later onStart
     * calls don't apply it again.
     */
    private boolean needApplyKey;
    /**
     * Key of the address to preselect in select mode, taken from the "selectAddressKey" argument.
     * It may be null.
     */
    private String selectAddressKey;

    private AddressContract addressService;
    /**
     * Only loadData sets this to true. Delete, toggle and refresh requests clear it first, so that
     * requestErro rolls the page counter back only when a next-page request fails.
     */
    private boolean isNextPageRequest;//是否在请求下一页

    /**
     * Creates the fragment and passes it the callback used by switchFragmentToKey and
     * removeCurrentFragment.
     */
    public static FragmentAddressList newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentAddressList fragmentAddressList = new FragmentAddressList();
        fragmentAddressList.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentAddressList;
    }


    @Override
    public void setBundleArguments(Bundle bundleArguments) {
        // All three fields are reset first, so a call without arguments falls back to list mode
        // with no preselected key and with the key still pending.
        isSelectMode = false;
        needApplyKey = true;
        selectAddressKey = null;
        if(bundleArguments != null){
            isSelectMode = bundleArguments.getBoolean("isAddressData", false);
            selectAddressKey = bundleArguments.getString("selectAddressKey", null);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_list_layout;
    }

    @Override
    protected void initViews() {
        // The order matters: the adapter and click listeners need the bound views, and the handler
        // and presenter must exist before onStart sends the first list request.
        initAdapter();

        initClickListeners();

        initPresenter();

        registerUpdateReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start applies the selection state again and requests the list page at the current
        // pageIndex, so the list reloads each time the fragment becomes visible.
        initRecyclerView();
        addScrollListener();

    }

    @Override
    public void onClick(View v) {
        // Shared by the two header buttons and by the row widgets, which the adapter wires to this
        // listener. Row widgets carry their row position as their plain tag and their AddressItem
        // under a tag keyed by their own view id. Adding opens the fragment keyed 55 with no
        // bundle; editing opens the same key with a bundle.
        switch (v.getId()){
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            case R.id.tv_add_address:
                switchFragmentToKey(55, null, true);
                break;
            case R.id.cb_address_is_default:
                toggleDefault(v);
                break;
            case R.id.tv_address_edit:
                editAddress(v);
                break;
            case R.id.tv_address_del:
                confirmDelete(v);
                break;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Codes posted by the presenter callbacks below: 0 is a delete result, 2 a next page,
        // 18874385 a first page, -289 an error text and 325 an update result. Only the first-page
        // and error cases stop the refresh spinner.
        switch (msg.what) {
            case 0:
                String jsonDel = (String) msg.obj;
                handleDeleteSuccess(jsonDel);
                break;
            case 2:
                String jsonRefreshList = (String) msg.obj;
                handleListResult(false, jsonRefreshList);
                break;
            case 18874385:
                String jsonList = (String) msg.obj;
                mVpSwipeRefreshLayout.setRefreshing(false);
                handleListResult(true, jsonList);
                break;
            case -289:
                mVpSwipeRefreshLayout.setRefreshing(false);
                String erroStr2 = (String) msg.obj;
                showToast(erroStr2);
                break;
            case 325:
                String jsonUpdate = (String) msg.obj;
                handleUpdateSuccess(jsonUpdate);
                break;
        }
    }


    private void initRecyclerView(){
        // In select mode the preselected key is applied once, and only when AppSession already
        // holds a default address. Outside select mode any selection is cleared.
        if(isSelectMode && this.needApplyKey){
            AddressItem defaultAddress = AppSession.newInstance().getDefaultAddress();
            if(defaultAddress != null){
                needApplyKey = false;
                addressAdapter.setSelectAddressKey(selectAddressKey);
            }
        }
        if(!isSelectMode){
            addressAdapter.setSelectPosition(-1);
            addressAdapter.setSelectAddressKey(null);
        }

    }

    /**
     * Sends a list request for the page numbered pageIndex with pageSize rows. Both values are
     * inherited fields that are read at this moment.
     */
    private void addScrollListener() {
        PageQuery pageRequestDto = buildPageRequest();
        addressService.getAddressList(pageRequestDto);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for page 1, but the index keeps the pages shown until the first
        // page arrives.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        isNextPageRequest = false;
        addScrollListener();
        // The counter can be restored right away because buildPageRequest has already read
        // pageIndex. Later, handleListResult sets it to 1 when the first-page reply arrives.
        pageIndex = loadedPageIndex;
    }


    /**********************业务跳转事件相关***********************/



    /**
     * 选择地址事件 处理:
     * 1. 非选择模式跳转到地址编辑界面
     * 2. 选择模式，发出通知到支付界面
     * @param userLogisticsListItemDto  选中的地址对象
     * @param position            选中地址的下标
     */
    private void onAddressItemClick(AddressItem userLogisticsListItemDto, int position) {
        // In select mode the chosen item goes out as JSON under "selectAddressData" on a local
        // broadcast, and then this fragment removes itself.
        if(isSelectMode){
            addressAdapter.setSelectAddressKey(userLogisticsListItemDto.getKey());
            addressAdapter.setSelectPosition(position);
            Intent intent = new Intent("com.garsavo.histreet.ui.fragments.FragmentPay.UPDATE_SEL_ADDRESS_ACTION");
            intent.putExtra("selectAddressData", JSON.toJSONString(userLogisticsListItemDto));
            LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(intent);
            removeCurrentFragment();
        }else{
            // Same bundle as editAddress, so a row click and the edit button open the editor in
            // the same way.
            Bundle bundle = new Bundle();
            bundle.putString("address", JSON.toJSONString(userLogisticsListItemDto));
            bundle.putBoolean("isAdd", false);
            bundle.putInt("addressPosition", position);
            switchFragmentToKey(55, bundle, true);
        }

    }

    /**
     * 默认地址切换事件<br><br>
     *
     * 1. Adapter 默认维护一个 defaultPosition<br>
     * 2. 设置默认地址， defaultPosition 为 使用成功 请求接口返回的position <br>
     * 3. 取消默认地址， defaultPosition 为 -1 <br>
     *
     * @param view
     */
    private void toggleDefault(View view) {
        // The list is not changed here. handleUpdateSuccess flips the flags once the reply
        // arrives, using the position carried in ActionResult.
        int position = (Integer) view.getTag();
        boolean isDefault = addressAdapter.getAddressBos().get(position).getIsDefault();

        AddressItem userLogisticsListItemDto = (AddressItem) view.getTag(view.getId());
        AddressUpdateDto userLogisticsUpdateParamDtoExt = new AddressUpdateDto();
        userLogisticsUpdateParamDtoExt.setPersonName(userLogisticsListItemDto.getPersonName());
        userLogisticsUpdateParamDtoExt.setAddress(userLogisticsListItemDto.getLocation());
        userLogisticsUpdateParamDtoExt.setPhone(userLogisticsListItemDto.getPhone());
        userLogisticsUpdateParamDtoExt.setKey(userLogisticsListItemDto.getKey());
        // Requests the opposite of the row's current flag; for example, a row that is default now
        // asks for isDefault false.
        userLogisticsUpdateParamDtoExt.setIsDefault(!isDefault);
        userLogisticsUpdateParamDtoExt.setPosition(position);
        // Cleared so that a failed update does not roll back the page counter in requestErro.
        isNextPageRequest = false;
        addressService.updateAddress(userLogisticsUpdateParamDtoExt);
    }

    private void editAddress(final View view) {
        // The position comes from the plain tag and the item from the tag keyed by this view's id,
        // the same layout that toggleDefault and confirmDelete read.
        int position = (Integer) view.getTag();
        AddressItem userLogisticsListItemDto = (AddressItem) view.getTag(view.getId());
        Bundle bundle = new Bundle();
        bundle.putString("address", JSON.toJSONString(userLogisticsListItemDto));
        bundle.putBoolean("isAdd", false);
        bundle.putInt("addressPosition", position);
        switchFragmentToKey(55, bundle, true);
    }

    private void confirmDelete(final View view) {
        DialogUtils.openConfirmAlertDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only button index 0 deletes; any other button just dismisses the dialog.
                if (which == 0) {
                    int position = (Integer) view.getTag();
                    AddressItem userLogisticsListItemDto = (AddressItem) view.getTag(view.getId());
                    // The paging fields are zero because this PageQuery only carries the key and row
                    // position.
                    PageQuery pageBo = new PageQuery(0, 0, null);
                    pageBo.setKey(userLogisticsListItemDto.getKey());
                    pageBo.setPosition(position);
                    // Cleared so that a failed delete does not roll back the page counter.
                    isNextPageRequest = false;
                    addressService.delAddress(pageBo);
                    showToastRes(R.string.tip_title_deling);
                }
                dialog.dismiss();
            }
        }, ResourceUtils.getString(R.string.tip_confirm_del_contact_address));
    }

    /**
     * 处理新增或更新地址广播事件
     * @param intent   广播数据
     */
    private void handleUpdateBroadcast(Intent intent){
        // Type 19 inserts the address at the top, and type 18 replaces the row at
        // updateAddressPosition. Other types and empty or null data are ignored. The position
        // defaults to -1 when the extra is missing.
        int type = intent.getIntExtra("updateAddressType", 0);
        int position = intent.getIntExtra("updateAddressPosition", -1);
        String address = intent.getStringExtra("updateAddressData");
        if(ResourceUtils.isNotNullStr(address)){
            AddressItem userLogisticsListItemDto = JSON.parseObject(address, AddressItem.class);
            switch(type){
                case 19:
                    addAddressToTop(userLogisticsListItemDto);
                    break;
                case 18:
                    replaceAddress(position, userLogisticsListItemDto);
                    break;
            }

        }
    }


    /**
     * 从顶部添加新地址
     * @param userLogisticsListItemDto  新地址对象
     */
    private void addAddressToTop(AddressItem userLogisticsListItemDto){
        // Both indexes are read before the insert. If the new item is default, the old default row
        // loses its flag while its index is still valid. The selection then shifts down by one, so
        // a selected row 2 becomes row 3.
        int selectPosition = addressAdapter.getSelectPosition();
        int defaultPosition = addressAdapter.getDefaultPosition();
        if(defaultPosition != -1 && userLogisticsListItemDto.getIsDefault()){
            addressAdapter.getAddressBos().get(defaultPosition).setIsDefault(false);
        }
        addressAdapter.getAddressBos().add(0, userLogisticsListItemDto);
        if(selectPosition != -1){
            selectPosition ++;
            addressAdapter.setSelectPosition(selectPosition);
        }
        addressAdapter.notifyDataSetChanged();
        updateEmptyTip();
    }

    /**
     * 替换地址, 保持顺序不变
     * @param position     地址下标
     * @param userLogisticsListItemDto 新地址对象
     */
    private void replaceAddress(int position, AddressItem userLogisticsListItemDto){
        // Removing and adding at the same index keeps the order. If the new item is default and
        // sits on a different row, the old default row is cleared and defaultPosition moves.
        // Example: default at 0, row 3 replaced with a default item gives row 0 cleared and
        // defaultPosition 3.
        boolean isDefaultAddress = userLogisticsListItemDto.getIsDefault();
        int defaultPosition = addressAdapter.getDefaultPosition();
        addressAdapter.getAddressBos().remove(position);
        addressAdapter.getAddressBos().add(position, userLogisticsListItemDto);
        if(isDefaultAddress  && position != defaultPosition){
            if(defaultPosition != -1){
                addressAdapter.getAddressBos().get(defaultPosition).setIsDefault(false);
            }
            addressAdapter.setDefaultPosition(position);
        }
        addressAdapter.notifyDataSetChanged();

    }




    /***************************处理数据回调业务***************************/

    private void handleUpdateSuccess(String json){
        // isDefault is read from the toggled row before any flag changes, so it holds the state
        // that was sent in the request. Example: default is row 1 and row 4 (false) is toggled, so
        // row 1 is cleared, row 4 becomes true, defaultPosition becomes 4 and AppSession gets row
        // 4. If row 4 is toggled again, it is cleared and then set to false, defaultPosition
        // becomes -1 and AppSession becomes null.
        ActionResult responseStateDto = JSON.parseObject(json, ActionResult.class);

        int defaultPosition = addressAdapter.getDefaultPosition();
        int setDefaultPosition = responseStateDto.getPosition();
        boolean isDefault = addressAdapter.getAddressBos().get(setDefaultPosition).getIsDefault();
        if(defaultPosition != -1){
            addressAdapter.getAddressBos().get(defaultPosition).setIsDefault(false);
        }
        // 切换位置默认状态
        addressAdapter.getAddressBos().get(setDefaultPosition).setIsDefault(!isDefault);
        addressAdapter.setDefaultPosition(isDefault ? -1 : setDefaultPosition);

        // 更新 AppSession 状态
        if(!isDefault){
            AppSession.newInstance().setDefaultAddress(addressAdapter.getAddressBos().get(setDefaultPosition));
        }else{
            AppSession.newInstance().setDefaultAddress(null);
        }
        LogUtils.d(logTag, "handlerUpdateSuccess", "isDefault:" + isDefault);
        addressAdapter.notifyDataSetChanged();


    }

    private void handleDeleteSuccess(String json) {
        ActionResult responseStateDto = JSON.parseObject(json, ActionResult.class);
        // Removes the row at the position carried in the reply. syncDefaultAddress then reads the
        // adapter's defaultPosition after this removal.
        addressAdapter.getAddressBos().remove(responseStateDto.getPosition());
        addressAdapter.notifyDataSetChanged();
        syncDefaultAddress();
        updateEmptyTip();

        showToast(responseStateDto.getMessage());
    }


    /**
     * 同步 进入收货地址前的 默认收货地址
     * 删除/新增 收货地址后如果 当前收货地址列表已经存在默认地址，则默认地址对象 更新为 最新的
     * 如果默认地址被删除，则 AppSession 无默认地址
     */
    private void syncDefaultAddress(){
        // An index of -1 means there is no default row, so AppSession is cleared. Otherwise the
        // item at that row becomes the session default.
        int selectPosition = addressAdapter.getDefaultPosition();
        if(selectPosition != -1){
            AppSession.newInstance().setDefaultAddress(addressAdapter.getAddressBos().get(selectPosition));
        }else{
            AppSession.newInstance().setDefaultAddress(null);
        }
    }

    /**
     * 更新界面空提示的显示或隐藏
     */
    private void updateEmptyTip(){
        // Uses the adapter's item count, so it must run after the list has been changed.
        boolean isEmptyList = addressAdapter.getItemCount() == 0;
        mTipNotAddressTv.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
    }








    /***************************请求数据回调接口***************************/

    @Override
    protected int getEmptyLayoutId() {
        // The recycler_item_foot layout is returned as the empty layout.
        return R.layout.recycler_item_foot;
    }

    @Override
    protected void loadData() {
        // Called for the next page. The flag makes requestErro call rollbackPage if this request
        // fails.
        isNextPageRequest = true;
        addScrollListener();
    }

    @Override
    public <T> void initPage(T dataObject) {
        // First-page callback from the presenter. The page is turned into JSON so the message
        // carries a String, and it is handled under code 18874385. Null objects and objects that
        // are not AddressPage are dropped.
        if (dataObject != null && dataObject instanceof AddressPage) {
            AddressPage userLogisticsListDto = (AddressPage) dataObject;
            handler.obtainMessage(18874385, JSON.toJSONString(userLogisticsListDto)).sendToTarget();
        }
    }

    @Override
    public <T> void loadNextData(T dataObject) {
        // Same as initPage, but posted under code 2 so the rows are appended instead of replacing
        // the list.
        if (dataObject != null && dataObject instanceof AddressPage) {
            AddressPage userLogisticsListDto = (AddressPage) dataObject;
            handler.obtainMessage(2, JSON.toJSONString(userLogisticsListDto)).sendToTarget();
        }
    }

    private void handleListResult(boolean isInit, String jsonList){
        AddressPage userLogisticsListDto = JSON.parseObject(jsonList, AddressPage.class);

        List<AddressItem> stationItemES = userLogisticsListDto.getRows();
        // Counts only the rows of this reply, not the whole list.
        int total = stationItemES.size();
        if(isInit){
            // A first-page reply resets pageIndex to 1 and replaces all rows, which completes the
            // counter handling begun in onRefresh.
            pageIndex = 1;
            mTipNotAddressTv.setVisibility( total == 0 ? View.VISIBLE : View.GONE);
            addressAdapter.initListDataToAdpter(stationItemES);
            // Runs 500 ms later on the same handler and copies the adapter's default row for the
            // new data into AppSession.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncDefaultAddress();
                }
            }, 500);

        }else{
            addressAdapter.appendListDataToAdpter(stationItemES);
        }
        // Receives the row count of this page for both first and next pages.
        onDataLoaded(stationItemES.size());
    }

    @Override
    public <T> void updateSuccess(T dataObject) {
        // Posted under code 325 and handled by handleUpdateSuccess. Null objects and objects that
        // are not ActionResult are ignored.
        if (dataObject != null && dataObject instanceof ActionResult) {
            ActionResult responseStateDto = (ActionResult) dataObject;
            handler.obtainMessage(325, JSON.toJSONString(responseStateDto)).sendToTarget();
        }


    }

    /**
     * Does nothing. New rows reach the list only through the broadcast handled by
     * handleUpdateBroadcast.
     */
    @Override
    public <T> void addSuccess(T dataObject) {

    }

    @Override
    public <T> void delSuccess(T dataObject) {
        // Posted under code 0 and handled by handleDeleteSuccess.
        if (dataObject != null && dataObject instanceof ActionResult) {
            ActionResult responseStateDto = (ActionResult) dataObject;
            handler.obtainMessage(0, JSON.toJSONString(responseStateDto)).sendToTarget();
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // A failed next page rolls the page counter back before reporting. A non-String error falls
        // back to the network error text.
        if(isNextPageRequest){
            rollbackPage();
        }
        String message = ResourceUtils.getString(R.string.tip_not_network_error);
        if(erroObj != null && erroObj instanceof  String){
            message = (String)erroObj;
        }
        // Code -289 stops the refresh spinner and shows this text as a toast.
        handler.obtainMessage(-289, message).sendToTarget();

    }


    private PageQuery buildPageRequest() {
        // Only the page number and size are set. The key and position that confirmDelete uses stay
        // unset here.
        PageQuery pageRequestDto = new PageQuery(pageIndex, pageSize, null);
        return pageRequestDto;
    }

    private void initClickListeners(){
        mTitleTv.setText(R.string.title_me_address);
        mBackImgBtn.setOnClickListener(this);
        mAddAddressTv.setOnClickListener(this);
    }

    private void initAdapter() {
        // showDivider and recyclerView are inherited fields. The adapter sends clicks on row
        // widgets to onClick and clicks on whole rows to itemClickListener.
        showDivider = false;
        recyclerView = mHiStreetRecyclerView;
        addressAdapter = new AddressListAdapter();
        addressAdapter.setOnClickListener(this);
        addressAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(addressAdapter);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);

    }



    private void initPresenter(){
        // The handler and presenter must both exist before onStart sends the first request, and
        // presenter callbacks post to this handler.
        handler = new BaseFragment.FragmentHandler(this);
        addressService = new AddressManagerPresenterImpl(this);
    }


    private void registerUpdateReceiver(){
        // Listens only on the local broadcast manager for the address update action. The receiver
        // is unregistered in recyclerResource.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.fragments.FragmentAddressList.UPDATE_ADDRESS_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).registerReceiver(updateReceiver, intentFilter);

    }

    @Override
    public void recyclerResource(boolean recyclerAllResource) {
        // Unregisters only on a full release; a partial release keeps receiving updates.
        if(recyclerAllResource){
            LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(updateReceiver);

        }
    }


    /**
     * item 单击事件监听
     */
    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The row view's tag is its view holder. The AddressItem is read from the edit
            // button's tag keyed by its id, the same place onClick's handlers read it.
            AddressListAdapter.AddressViewHolder addressViewHolder = (AddressListAdapter.AddressViewHolder) view.getTag();
            AddressItem userLogisticsListItemDto = (AddressItem) addressViewHolder.mEditTv.getTag(addressViewHolder.mEditTv.getId());
            onAddressItemClick(userLogisticsListItemDto, position);
        }

        // Long clicks are ignored.
        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * 添加地址事件监听, 接受新地址设置,更新地址广播
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the adapter list can be
            // changed here directly.
            handleUpdateBroadcast(intent);
        }
    };

}
