/*
 * Screen for writing a comment on an article, or a reply to another comment, with optional
 * pictures. On send, submit checks for text or pictures; without pictures publishComment runs at
 * once, otherwise copies of the paths are scaled by PicScaler, uploaded by PicUploader, and
 * onUploadResult passes the uploaded resources to publishComment. The presenter answers through
 * publishCommentSuccess or requestErro; on success the locally built Comment is broadcast as JSON
 * and the screen resets and closes. picPaths is shared by the grid, the photo-selection receiver
 * and the submit path, and ends with a placeholder entry, the add-photo drawable id as a string.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.article.model.Comment;
import com.talvirio.social.article.ArticleComment;
import com.talvirio.social.media.VideoResource;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.note.TextEntry;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.helper.PicScaler;
import com.garsavo.histreet.helper.PicUploader;
import com.garsavo.histreet.listener.TagCallback;
import com.garsavo.histreet.presenter.PublishCommentPresenterImpl;
import com.garsavo.histreet.presenter2.CommentPublishContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.PublishCommentView;
import com.garsavo.histreet.views.adapters.DragGridViewAdapter;
import com.garsavo.histreet.views.widgets.DragGridView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description:评论界面
 * 
 */
public class FragmentPublishComment extends BaseFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener,
		PicScaler.ScaleCallback, PicUploader.UploadCallback, TagCallback, PublishCommentView, DragGridView.OnChangeListener {

	private final static LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPublishComment.class, true);
	/**
	 * Created together with rootView in onCreateView; recyclerResource drops its pending messages
	 * and, on a full recycle, releases it.
	 */
	private BaseFragment.FragmentHandler handler;
	// UI
	private EditText contentEdit;
	private DragGridView picGridView;
	private DragGridViewAdapter gridAdapter;
	private LifeCircleTagLayout tagLayout;
	private CommentPublishContract presenter;
	/**
	 * Width and height bounds handed to PicScaler for every picture before upload.
	 */
	private int maxPicWidth = 1080;
	private int maxPicHeight = 1440;
	/**提示视图*/
	private View tipView;
	/** 相册 */
	private FragmentPhotoAndCamera photoFragment;
	/**
	 * Entries containing "/" are treated as picture paths; the trailing entry without "/" is the
	 * add-photo placeholder.
	 */
	private ArrayList<String> picPaths;// 上传的图片地址集合
	/** 某条动态的唯一Key */
	private String articleKey;
	/** 某条评论的唯一Key */
	private String relateCommentKey;
	/*** 上个Fragment的名字 */
	private String msgFragmentName;
	/**标签*/
	private List<TagSummary> tagList;
	
	/** 图片开始压缩的时间 */
	private long scaleStartTime;
	/** 开始提交的时间 */
	private long startTime;

	/**
	 * Local copy of the comment being published: built in publishComment, completed with the
	 * server key in handleCommentResult, then broadcast.
	 */
	private Comment comment;
	/**
	 * 评论的评论
	 */
	private Comment replyComment;
	/**
	 * Replaces picPaths with the "selectPics" list from the picker's local broadcast and reloads
	 * the grid from it.
	 */
	private BroadcastReceiver photoUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (null != intent) {
				Bundle bundle = intent.getBundleExtra("selectPicBundle");
				ArrayList<String> picPath = bundle.getStringArrayList("selectPics");
				picPaths.clear();
				picPaths = new ArrayList<String>(picPath);
				gridAdapter.initListDataToAdpter(picPaths);
				
			}

		}
	};

	@Override
	public <T> void initPage(T result) {

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The switcher reuses this fragment with its views, so initViews does not run again: the
		// receiver released in onDestroy is registered here when the fragment is added again.
		if (rootView != null) {
			registerPhotoReceiver();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and wires everything; later calls reuse the kept view, hide the
		// progress tip, reload the grid from picPaths and bring the keyboard back.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_publish_msg, container,
					false);
			handler = new FragmentHandler(this);
			initViews();
		} else {
			tipView.setVisibility(View.GONE);
			// The adapter's list is emptied first, so the reload starts from nothing.
			gridAdapter.getmPicUrls().clear();
			gridAdapter.initListDataToAdpter(picPaths);
			gridAdapter.notifyDataSetChanged();
			showInput();
		}
		return rootView;
	}

	@Override
	public void setBundleArguments(Bundle bundle) {
		
		if (null != bundle) {
			// The fragment is reused, so each key is read again; "commentKey" is set only when
			// replying to a comment.
			relateCommentKey = bundle.getString("commentKey", null);
			
			articleKey = bundle.getString("commentMsgKey");
			
			msgFragmentName = bundle.getString("msgFragmentName");
			String beReplyComment = bundle.getString("beReplyComment", null);
			if (beReplyComment != null) {
				replyComment = JSON.parseObject(beReplyComment, Comment.class) ;
			} else {
				// Clearing it keeps a reply target from an earlier use out of a plain comment.
				replyComment = null;
			}
		}
	}


	public void setFragmentPhotoAndCamera(
			FragmentPhotoAndCamera fragmentPhotoAndCamera) {
		this.photoFragment = fragmentPhotoAndCamera;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Progress overlay, shown while publishing and hidden on success or failure.
		tipView = rootView.findViewById(R.id.include_tip_layout);

		contentEdit = (EditText) rootView.findViewById(R.id.edt_act_content);

		picGridView = (DragGridView) rootView.findViewById(R.id.gview_fragment_publish_msg_layout);
		tagLayout = (LifeCircleTagLayout) rootView.findViewById(R.id.tag_layout_publish_msg);
		tagLayout.setTagClickListener(this);
		// Created with this fragment as its PublishCommentView, so results come back through
		// publishCommentSuccess and requestErro.
		presenter = new PublishCommentPresenterImpl(this);
		initTitleAndButtons();
		initListeners();
		initAdapter();
		registerPhotoReceiver();
	}

	private void initTitleAndButtons(){
		TextView tipMsgTv = (TextView) tipView.findViewById(R.id.data_load_tv);

		TextView titleTv = (TextView) rootView.findViewById(R.id.tv_publish_msg_title);
		Button nextBtn = (Button) rootView.findViewById(R.id.btn_send_comment);
		ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_cancel_send_comment);

		ImageButton addPicBtn = (ImageButton) rootView.findViewById(R.id.img_btn_publish_msg_add_pic);// 添加图片按钮
		ImageButton addTagBtn = (ImageButton) rootView.findViewById(R.id.img_btn_publish_msg_add_tag);// 添加标签按钮
		ImageButton addLocationBtn = (ImageButton) rootView.findViewById(R.id.img_btn_publish_msg_add_location);

		//显示的文字
		tipMsgTv.setText(R.string.publising);
		titleTv.setText(R.string.title_act_comment);

		//不需要添加标签，位置
		addTagBtn.setVisibility(View.GONE);
		addLocationBtn.setVisibility(View.GONE);
		//隐藏添加图片按钮
		addPicBtn.setVisibility(View.GONE);
		// The button is hidden, but tapping the grid's placeholder cell still opens the picker
		// through previewPic.
		addPicBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	private void initListeners(){
		tagList = new ArrayList<TagSummary>();
		picGridView.setOnItemClickListener(this);
		picGridView.setOnChangeListener(this);
		// onTouch always returns true, so touches on the root and on the visible tip are consumed
		// and do not reach views beneath.
		rootView.setOnTouchListener(this);
		tipView.setOnTouchListener(this);
		// 设置输入框的最大长度
		contentEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						200) });
	}
	
	/**
	 * Paired with the unregister in onDestroy; runs from initViews on first creation and from
	 * onCreate when the view is reused.
	 */
	private void registerPhotoReceiver() {
		IntentFilter updatePhotoIntentFilter = new IntentFilter(
				"com.garsavo.histreet.ui.UPDATE_SELECT_PHOTO_ACTION");
		LocalBroadcastManager.getInstance(
				getActivity().getApplicationContext()).registerReceiver(photoUpdateReceiver,
						updatePhotoIntentFilter);
		
	}

	private void initAdapter() {

		picPaths = new ArrayList<String>();
		
		// 初始化添加按钮
		picPaths.add(String.valueOf(R.drawable.icon_add_photo));

		// 初始化GridView的Adapter
		gridAdapter = new DragGridViewAdapter(picPaths,
				this);
		picGridView.setAdapter(gridAdapter);

		showInput();
	}

	private void showInput() {
		
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) contentEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(contentEdit, 0);
	}

	@Override
	public void onClick(View v) {

		// The keyboard is hidden for every click before the action runs.
		hideKeyboard();

		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_cancel_send_comment:
			reset();
			removeCurrentFragment();
			break;
		case R.id.btn_send_comment:
			submit();
			break;
		case R.id.img_btn_publish_msg_add_pic:
			openPhotoPicker();
			break;
		case R.id.img_btn_publish_msg_add_tag:
			openTagPicker();
			break;
		case R.id.img_btn_item_drag_gridview_close:
			// The close button's tag must hold the picture's position as an Integer.
			deletePic(((Integer) v.getTag()).intValue());
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * Description:打开照片选择器
	 */
	private void openPhotoPicker() {
		hideKeyboard();
		Bundle bundle = new Bundle();
		// Only one picture may be picked, which matches publishComment using just the first
		// uploaded resource.
		bundle.putInt("maxPicKey", 1);
		switchFragmentToKey(1007, bundle, true);
	}

	/**
	 * 
	 * Description:打开标签选择器
	 */
	private void openTagPicker() {
		hideKeyboard();
		switchFragmentToKey(5, null, true);
	}

	
	/**
	 * 恢复当前状态
	 */
	private void reset() {
		resetState();
	}

	/**
	 * Restores the grid to the placeholder alone, hides the tip and clears the text, tags,
	 * pictures and the photo fragment's selection.
	 */
	private void resetState() {
		
		List<String> picList = new ArrayList<String>();
		picList.add(String.valueOf(R.drawable.icon_add_photo));
		gridAdapter.getmPicUrls().clear();
		gridAdapter.initListDataToAdpter(picList);

		tipView.setVisibility(View.GONE);

		contentEdit.setText("");
		CollectionUtils.recycleList(tagList);
		CollectionUtils.recycleList(picPaths);
		if(photoFragment!=null)photoFragment.clearDataUpdateUI();
		picPaths.clear();
		picPaths.add(String.valueOf(R.drawable.icon_add_photo));
	}

	/**
	 * 删除照片
	 */
	private void deletePic(int position) {
		
		LogUtils.d(logTag, "delPositionPic", "position :"+position);
		
		// Keeps the photo picker's selection in step with the grid.
		if(photoFragment != null)
			photoFragment.removeSelectedPath(picPaths.get(position));
		
		// 移除数据
		picPaths.remove(position);
		// 更新adapter
		gridAdapter.delIndexDataToAdapter(position);
		// A placeholder is appended to both the adapter and picPaths after the removal, so the two
		// stay the same length.
		gridAdapter.addIndexDataToAdpter(String.valueOf(R.drawable.icon_add_photo));
		picPaths.add(String.valueOf(R.drawable.icon_add_photo));
		
	}

	/**
	 * 提交
	 */
	private void submit() {

		// A size of 1 means only the placeholder: empty text with ["placeholder"] shows the
		// add_msg toast and sends nothing.
		if (ResourceUtils.isNullStr(contentEdit.getText().toString()) && picPaths.size() == 1) {//未输入内容且未添加照片，数据List中只有添加照片一项
			showToastRes(R.string.add_msg);

		} else {
			// Used in onUploadResult to log the combined scale and upload time.
			startTime = System.currentTimeMillis();
			
			tipView.setVisibility(View.VISIBLE);
			hideKeyboard();
			scaleAndPublish();
			
		}

	}

	private void scaleAndPublish() {
		
		if (hasNoPics()) {
			publishComment((List<VideoResource>) null);
		} else {
			scaleStartTime = System.currentTimeMillis();
			// A copy is scaled, so the grid's list keeps its placeholder; the scaler answers
			// through onScaleSuccessList.
			ArrayList<String> uploadPaths = new ArrayList<String>(picPaths);
			removePlaceholder(uploadPaths);
			
			new PicScaler(this).scalePics(
					uploadPaths, 
					maxPicWidth,
					maxPicHeight
					);
		}
	}

	// 移除最后一个占位符
	/**
	 * 是否没有图片
	 * @return
	 */
	private boolean hasNoPics() {
		
		// Checks a copy, so picPaths keeps its trailing placeholder.
		List<String> pics = new ArrayList<String>(picPaths);
		// isEmpty holds when picPaths contained only the placeholder.
		removePlaceholder(pics);
		
		return CollectionUtils.isEmpty(pics);
	}
	
	/**
	 * 移除最后占位符
	 * @return boolean 是否移除默认占位图。
	 */
	private boolean removePlaceholder(List<String> list) {
		
		boolean isRemove = false;
		
		if (CollectionUtils.isNotEmpty(list)) {
			int size = list.size();
			// Only the last entry is tested: ["/sdcard/a.jpg", placeholder] loses its placeholder
			// and returns true; ["/sdcard/a.jpg"] stays as it is and returns false.
			if (!list.get(size - 1).contains("/")) {
				list.remove(size - 1);
				isRemove = true;
			}
		}
		
		return isRemove;
	}

	private void uploadFiles(List<String> uploadFileList) {
		try {
			// PicUploader reports back through onUploadResult.
			new PicUploader(this).uploadFileList(
					uploadFileList);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发布资讯
	 * @param uploadResultItemDtos
	 */
	private void publishComment(List<VideoResource> uploadResultItemDtos) {
		
		// The displayed Comment is built alongside the request parameters so it can be broadcast
		// once the server accepts the request.
		comment = new Comment();
		ArticleComment articlePublishParam = new ArticleComment();

		String himsg = contentEdit.getText().toString();

		if (himsg != null) {
			articlePublishParam.setContent(himsg);
			comment.setText(himsg);
		}
		articlePublishParam.setArticleKey(articleKey);
		// Only the first uploaded resource is used; its source URL fills both image fields.
		if (CollectionUtils.isNotEmpty(uploadResultItemDtos)) {
			comment.setImg(uploadResultItemDtos.get(0).getSourceUrl());
			comment.setSourceImg(uploadResultItemDtos.get(0).getSourceUrl());
			articlePublishParam.setResourceKey(uploadResultItemDtos.get(0).getResourceId());
		}
		
		if (relateCommentKey != null) {
			articlePublishParam.setRelateCommentKey(relateCommentKey);
		}
		
		// Needs comment to be set, so it must follow the construction above.
		fillUserInfo();
		
		presenter.publishComment(articleKey, articlePublishParam);
		
	}//publishComment ended.

	private void fillUserInfo() {
		UserBo userBo = AppSession.getUserBo();
		comment.setAvatar(userBo.getUserIconPath());
		comment.setAuthor(userBo.getUserNickname());
		comment.setAuthorKey(userBo.getToken());
		comment.setCreateTime(System.currentTimeMillis());
		// The reply target is attached only after success, in handleCommentResult.
		comment.setRelateComment(null);
		comment.setAttitudeCount(0);
	}

	@Override
	public <T> void publishCommentSuccess(T result) {
		tipView.setVisibility(View.GONE);
		
		// The success result is cast to String and treated as the new comment's key.
		LogUtils.d(logTag, "publishCommentSuccess", "result : "+(String)result);
		
		showToastRes(R.string.tip_comment_publish_success);
		
		// Runs before removeCurrentFragment, since the broadcast is sent only while getActivity()
		// is non-null.
		handleCommentResult((String) result);
		
		reset();
		removeCurrentFragment();
		
	}
	
	/**
	 * 处理添加评论返回的结果
	 * @param commentKey 新评论的Key
	 */
	private void handleCommentResult(String commentKey) {
		
		if (replyComment != null) {
			comment.setRelateComment(replyComment);
		}

		// The key is set only when the server returned a non-empty one.
		if(!ResourceUtils.isNullStr(commentKey)) comment.setKey(commentKey);
		broadcastAddComment();
		
	}
	
	private void broadcastAddComment() {
		if (comment != null && getActivity() != null) {
			Intent addCommentIntent = new Intent(
					"com.garsavo.histreet.ui.ADD_COMMENT_ACTION");
			// The Comment travels as fastjson text under "addCommentKey" for listeners of the
			// add-comment action.
			addCommentIntent.putExtra("addCommentKey", JSON.toJSONString(comment));
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(addCommentIntent);
		}
	}

	@Override
	public <T> void requestErro(T erroObj) {
		showPublishError((String)erroObj);
	}

	private void showPublishError(String failedMsg) {
		tipView.setVisibility(View.GONE);

		// The server's message is appended directly to the localized failure text.
		String errMsg = ResourceUtils.getString(R.string.publis_failed) + failedMsg;

		try {
			showToast(errMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 交换连个图片位置
	@Override
	public void onChange(int from, int to) {
		// Moves one item from "from" to "to" by adjacent swaps: ["a","b","c"] with from 0, to 2
		// becomes ["b","a","c"], then ["b","c","a"], and set(2, "a") leaves it there.
		String temp = picPaths.get(from);
		if (from < to) {
			for (int i = from; i < to; i++) {
				Collections.swap(picPaths, i, i + 1);
			}
		} else if (from > to) {
			for (int i = from; i > to; i--) {
				Collections.swap(picPaths, i, i - 1);
			}
		}
		picPaths.set(to, temp);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * gridview item 点击事件：预览照片，添加照片
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		previewPic(position);
		
	}//onItemClick ended.

	/**
	 * 预览照片
	 * @param index 索引
	 */
	private void previewPic(int index) {
		
		
		// A tapped picture opens the preview with a placeholder-free copy and the tapped index;
		// the placeholder cell opens the picker.
		if (picPaths.get(index).contains("/")) {
			ArrayList<String> picUriList = new ArrayList<String>(picPaths);
			
			removePlaceholder(picUriList);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("pics", picUriList);
			bundle.putInt("index", index);

			switchFragmentToKey(1005, bundle, true);
		} else {
			openPhotoPicker();
		}
	}

	@Override
	protected void handlerMessage(Message msg){
	}

	@Override
	public void onScaleSuccessList(
			List<String> scalePicPaths) {
		uploadFiles(scalePicPaths);
		LogUtils.d(logTag, "onScaleSuccessList", " scale time :"+(System.currentTimeMillis() - scaleStartTime));
	}

	// 提交发布请求
	@Override
	public void onUploadResult(List<String> successList,
			List<VideoResource> successResultList,
			Map<String, String> failedResultMap) {
		

		
		// Any failed upload stops publishing: only the tip is hidden and a toast shown.
		if (failedResultMap != null && !failedResultMap.isEmpty() ) {//上传失败
			tipView.setVisibility(View.GONE);
			showToastRes(R.string.upload_pic_failed);
		} else {
			publishComment(successResultList);
			LogUtils.d(logTag, "onUploadResult", " upload and scale time :"+(System.currentTimeMillis() - startTime));
			LogUtils.d(logTag, "onUploadResult", "result : "+JSON.toJSONString(successResultList));
		}
		
	}

	// 处理标签添加和点击事件
	@Override
	public void addTag(TextEntry tag, int tagType) {

		// Posted to the tag layout's queue, so the list and the layout change on the UI thread.
		tagLayout.post(new Runnable() {

			@Override
			public void run() {

				TagSummary tagDto = new TagSummary();

				tagDto.setName(tag.getText());
				tagDto.setKey(tag.getKey());

				// Tags are matched by name only, so a second tag with the same name but another
				// key is ignored.
				if (containsTag(tagDto)) {
					return;
				} else {
					addTagItem(tagDto);
					tagLayout.setTagObjectList(tagList, null,tagType);
				}
			}

		});
	}

	// 添加标签
	private void addTagItem(TagSummary tagDto) {
		if (tagList == null) {
			tagList = new ArrayList<TagSummary>();
		}
		tagList.add(tagDto);
	}

	private boolean containsTag(TagSummary tagDto) {
		boolean isExist = false;
		// The loop scans every entry without stopping early; tagList is created in initListeners
		// before any tag can arrive.
		for (TagSummary dto : tagList) {
			if (dto.getName().equals(tagDto.getName())) {
				isExist = true;
			}
		}
		return isExist;
	}

	// 处理touch
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Consuming every touch stops clicks from passing through the root and the progress tip.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only while still attached; onCreate registers it again when
		// the kept view is reused.
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(
					getActivity().getApplicationContext()).unregisterReceiver(photoUpdateReceiver);
		}
		hideKeyboard();
		// State is cleared here because the fragment's view is kept and shown again on the next
		// use.
		resetState();
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		
		// Pending messages are dropped on every call; a full recycle also releases the handler and
		// the grid references.
		if (handler != null ) {
			handler.removeCallbacksAndMessages(null);
		}
		
		if (isRecyclerAllResource) {//完全回收资源
			
			if (handler != null ) {
				handler.recycle();
			}
			handler = null;
			
			if (tipView != null) {
				// tipView is set in initViews, so a non-null value shows the views and adapter
				// were created.
				gridAdapter.recycler();
			}
			tipView = null;
			picGridView = null;
			gridAdapter = null;
			
		}
		
		
	}
}
