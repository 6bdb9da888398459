/*
 * Lets the user compose and publish a life-circle post, either new text with up to nine pictures
 * or a forward of another article, plus content tags and an optional location tag. Publishing is a
 * chain of callbacks: submit checks the input, PicScaler shrinks the chosen pictures, PicUploader
 * uploads them, and publishWithUploads builds the request for the presenter. The presenter then
 * calls back with success or error, and the result goes through the fragment handler before the
 * screen is cleared. picPaths is shared by the grid, the scaler and the publish step. It normally
 * ends with an add-photo placeholder entry that must be removed before scaling and restored after
 * a failure.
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
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleForward;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.article.ArticleContent;
import com.talvirio.social.media.VideoResource;
import com.talvirio.social.resourcekey.ResourceKey;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.note.TextEntry;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.helper.PicScaler;
import com.garsavo.histreet.helper.PicUploader;
import com.garsavo.histreet.listener.TagCallback;
import com.garsavo.histreet.presenter.PublishLifeCirclePresenterImpl;
import com.garsavo.histreet.presenter2.LifeCirclePublishContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.PreferenceStore;
import com.garsavo.histreet.utils.SelectedPicManager;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.PublishSuccessView;
import com.garsavo.histreet.views.adapters.DragGridViewAdapter;
import com.garsavo.histreet.views.widgets.DragGridView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 发布消息界面fragment
 *
 */
public class FragmentPublishLifeCircle extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener,
		PicScaler.ScaleCallback, PicUploader.UploadCallback, TagCallback, PublishSuccessView, DragGridView.OnChangeListener{

	/**
	 * The true flag is passed to LogUtils.getLogTag as given; every d() call in this class logs
	 * under this tag.
	 */
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPublishLifeCircle.class, true);
	/**
	 * fragment
	 */
	private FragmentLifeCircle fragmentLifeCircle;
	/**
	 * Kept in step with the grid: removePicAt deselects removed paths in it and resetViews clears
	 * its selection.
	 */
	private FragmentPhotoAndCamera fragmentPhotoAndCamera;

	/**
	 * dataBO
	 */
	private Article publishDto;
	/**
	 * Article parsed from the launch bundle; when it is itself a forward, the inner article is
	 * what gets shown and forwarded.
	 */
	private Article forwardArticle;

	/**
	 * data
	 */
	private String mentionPrefix = "@";
	private String nameSeparator = ":";
	private String forwardSeparator = "//";
	/**
	 * Ordered picture paths as shown in the grid. The placeholder is the drawable id as a string,
	 * which has no "/" and so tells it apart from real file paths.
	 */
	private ArrayList<String> picPaths;
	private List<TagSummary> tagDtos;
	private TagSummary locationTagDto;

	/**
	 * Upper bounds handed to PicScaler for every picture before upload.
	 */
	private int maxPicWidth = 1080;
	private int maxPicHeight = 1440;
	/**
	 * 1 means forward mode (forward preview shown, picture grid hidden); any other value publishes
	 * a normal post.
	 */
	private int publishType = 2;
	/**
	 * Start times used only to log how long scaling, and scaling plus upload, took.
	 */
	private long scaleStartTime;
	private long publishStartTime;

	/**
	 * view
	 */
	private View tipLayout;
	private View forwardLayout;
	private EditText contentEdit;
	private DragGridView picGridView;
	private LifeCircleTagLayout contentTagLayout;
	private LifeCircleTagLayout locationTagLayout;

	private DragGridViewAdapter picGridAdapter;
	private LifeCirclePublishContract publishPresenter;
	private FragmentHandler handler;
	
	@Override
	public void setBundleArguments(Bundle bundle) {
		// Missing keys fall back to a normal post (2) and no forwarded article.
		publishType = bundle.getInt("typePublish", 2);
		String forwardArticleJson = bundle.getString("forwardArticle", null);
		if(forwardArticleJson != null)
			forwardArticle = JSON.parseObject(forwardArticleJson, Article.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_publish_msg, container,
				false);
		// Created before the views so publish callbacks always have a handler to post to while the
		// view exists.
		handler = new FragmentHandler(this);
		initViews();
		// The publishing tip stays hidden until submit shows it.
		tipLayout.setVisibility(View.GONE);
		LogUtils.d(logTag, "onCreateView", "onCreateView");
		return rootView;
	}
	
	
	public void setFragmentLifeCircle(FragmentLifeCircle fragmentLifeCircle) {
		this.fragmentLifeCircle = fragmentLifeCircle;
	}

	public void setFragmentPhotoAndCamera(FragmentPhotoAndCamera fragmentPhotoAndCamera) {
		this.fragmentPhotoAndCamera = fragmentPhotoAndCamera;
	}
	
	private void initViews() {
		tipLayout = rootView.findViewById(R.id.include_tip_layout);
		forwardLayout = rootView.findViewById(R.id.include_forward_layout);
		contentEdit = (EditText) rootView.findViewById(R.id.edt_act_content);
		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_publish_content);
		picGridView = (DragGridView) rootView.findViewById(R.id.gview_fragment_publish_msg_layout);
		contentTagLayout = (LifeCircleTagLayout) rootView.findViewById(R.id.tag_layout_publish_msg);
		locationTagLayout = (LifeCircleTagLayout) rootView.findViewById(R.id.tag_location_layout_publish_msg);
		
		// Long-press on a content tag opens the delete confirmation; location tags get no such
		// listener.
		contentTagLayout.setOnLongClickListener(tagLongClickListener);
		contentTagLayout.setTagClickListener(this);
		scrollView.setOnClickListener(this);
		// The presenter reports back through onPublishSucces and requestErro on this fragment.
		publishPresenter = new PublishLifeCirclePresenterImpl(this);
		
		initButtons();
		bindListeners();
		initPicGrid();
		// Registration needs getActivity() to be non-null, which holds while onCreateView runs.
		registerPicReceiver();
		// Starts empty; tags from the tag picker arrive later through addTag.
		tagDtos = new ArrayList<>();
	}

	private void initButtons() {
		TextView tipMsgTv = (TextView) tipLayout.findViewById(R.id.data_load_tv);
		Button nextBtn = (Button) rootView.findViewById(R.id.btn_send_comment);
		ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_cancel_send_comment);
		
		ImageButton addPicBtn = (ImageButton) rootView.findViewById(R.id.img_btn_publish_msg_add_pic);
		ImageButton addTagBtn = (ImageButton) rootView.findViewById(R.id.img_btn_publish_msg_add_tag);
		ImageButton addLocationBtn = (ImageButton) rootView.findViewById(R.id.img_btn_publish_msg_add_location);
		LinearLayout llayout = (LinearLayout) rootView.findViewById(R.id.llayout_publis_msg_add_rich);
		llayout.setVisibility(View.VISIBLE);
		
		tipMsgTv.setText(R.string.publising);
		
		addPicBtn.setOnClickListener(this);
		addLocationBtn.setOnClickListener(this);
		addTagBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// applyForwardVisibility also sets the forward and grid visibility, so calling it twice
		// gives the same result.
		addPicBtn.setVisibility(applyForwardVisibility()? View.GONE : View.VISIBLE);
		if(applyForwardVisibility()) fillForwardView();
	}

	private boolean applyForwardVisibility() {
		// Sets the view visibility as a side effect and returns the mode, so callers use it both
		// to lay out and to branch.
		boolean isShowForward = publishType == 1;

		forwardLayout.setVisibility(isShowForward? View.VISIBLE : View.GONE);
		picGridView.setVisibility(isShowForward? View.GONE : View.VISIBLE);
		
		return isShowForward;
	}

	/**
	 * Fills the forward preview. Headline cover and abstract are the defaults; a timeline then
	 * overrides them. A non-blank URL on the first timeline resource replaces the cover, and the
	 * timeline text always replaces the abstract, even when that text is null.
	 */
	private void fillForwardView() {
		if(forwardArticle != null){
			ImageView forwardPhotoImg = (ImageView) rootView.findViewById(R.id.img_forward_list_msg_photo);
			TextView forwardTv = (TextView) rootView.findViewById(R.id.tv_forward_msg_content);
			String forwardPhotoUrl = null;
			String forwardContent = null;
			String publishUserName = null;
			
			ArticleForward articleForwardDto = forwardArticle.getForward();
			Headline headlineDto = forwardArticle.getHeadline();
			Timeline articleTimelineDto = forwardArticle.getTimeline();
			
			publishUserName = forwardArticle.getUser().getName();
			
			// For a forward of a forward, the inner article supplies the picture, text and author,
			// so the preview shows the source post.
			if(articleForwardDto != null){
				Article articleDto = articleForwardDto.getForwardArticle();
				headlineDto = articleDto.getHeadline();
				articleTimelineDto = articleDto.getTimeline();
				publishUserName = articleDto.getUser().getName();
			}	
			
			if(headlineDto != null){
				forwardPhotoUrl = headlineDto.getCover();
				forwardContent = headlineDto.getAbstractText();
			}
			
			if(articleTimelineDto != null){
				List<Resource> articleTimelineResourceDtos = articleTimelineDto.getResources();
				if(CollectionUtils.isNotEmpty(articleTimelineResourceDtos)){
					Resource articleTimelineResourceDto = articleTimelineResourceDtos.get(0);
					if(!ResourceUtils.isNullStr(articleTimelineResourceDto.getUrl())){
						forwardPhotoUrl = articleTimelineResourceDto.getUrl();
					}	
				}
				forwardContent = articleTimelineDto.getText();
			}
			
			forwardPhotoImg.setVisibility(View.GONE);
			if(!ResourceUtils.isNullStr(forwardPhotoUrl)){
				forwardPhotoImg.setVisibility(View.VISIBLE);
				ImageLoadUtils.loadImage(forwardPhotoImg, forwardPhotoUrl, forwardPhotoImg.getContext().getApplicationContext());
			}

			// "@" + author + ":" + content, with the author part clickable
			StringBuilder stringBuilder = new StringBuilder(3);
			stringBuilder.append(mentionPrefix).append(publishUserName).append(nameSeparator);
			// size marks the end of "@name:"; for author "Ann" it is 5, so only those five
			// characters take the clickable span.
			int size = stringBuilder.length();
			if(!ResourceUtils.isNullStr(forwardContent)) stringBuilder.append(forwardContent);
			
			SpannableString forwardContentSb = new SpannableString(stringBuilder.toString());
			forwardContentSb.setSpan(new LinkClickSpan(this), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			forwardTv.setText(forwardContentSb);
		}
	}
	
	/**
	 * Clickable span that hands clicks to a listener and draws in the app's select color without
	 * underline. updateDrawState calls getActivity(), so it needs the fragment attached whenever
	 * the text is drawn.
	 */
	class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener listener;

		public LinkClickSpan(View.OnClickListener onClickListener) {
			this.listener = onClickListener;
		}

		@Override
		public void onClick(View widget) {
			listener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getActivity().getResources().getColor(R.color.base_select_color));
			ds.setUnderlineText(false);
		}

	}
	
	private void bindListeners() {
		picGridView.setOnItemClickListener(this);
		picGridView.setOnChangeListener(this);
		// onTouch consumes every touch on the root and on the tip layout, so taps on the
		// publishing overlay don't fall through to the form.
		rootView.setOnTouchListener(this);
		tipLayout.setOnTouchListener(this);
		// Caps the typed text at 200 characters.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
	}
	
	/**
	 * Selected pictures come back from the picker as a local broadcast handled by
	 * picSelectReceiver. The receiver is unregistered in onDestroy.
	 */
	private void registerPicReceiver(){
		IntentFilter updatePhotoIntentFilter = new IntentFilter(
				"com.garsavo.histreet.ui.UPDATE_SELECT_PHOTO_ACTION");
		LocalBroadcastManager.getInstance(
				getActivity().getApplicationContext()).registerReceiver(
				picSelectReceiver, updatePhotoIntentFilter);
	}
	
	private void initPicGrid(){
		picPaths = new ArrayList<String>();
		// The add-photo cell is the drawable resource id as a string; removePlaceholder and
		// onPicItemClick rely on it lacking "/".
		picPaths.add(String.valueOf(R.drawable.icon_add_photo));
		picGridAdapter = new DragGridViewAdapter(picPaths, this);
		picGridView.setAdapter(picGridAdapter);
		focusContentInput();
	}

	@Override
	public void onResume() {
		super.onResume();
		showKeyboard(contentEdit);
	}
	

	/**
	 * Only sets focus; the keyboard itself is opened from onResume.
	 */
	private void focusContentInput() {
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.btn_send_comment:
			hideKeyboard();
			submit();
			break;

		case R.id.btn_cancel_send_comment:
			hideKeyboard();
			clearAndClose();
			break;

		case R.id.img_btn_publish_msg_add_pic:
			hideKeyboard();
			openPicPicker();
			break;

		case R.id.img_btn_publish_msg_add_location:
			hideKeyboard();
			openLocationPicker();
			break;

		case R.id.img_btn_publish_msg_add_tag:
			hideKeyboard();
			openTagPicker();
			break;
			
		case R.id.img_btn_item_drag_gridview_close:
			// The close button on a grid cell carries its position as an Integer tag.
			removePicAt((Integer) v.getTag());
			break;

		case R.id.scrollView_publish_content:
			LogUtils.d(logTag, "onClick", "show soft input.");
			showKeyboard(contentEdit);
			break;

		default:
			break;
		}
	}

	private void openLocationPicker() {
		switchFragmentToKey(22, null, true);
	}

	private void openPicPicker() {
		hideKeyboard();
		Bundle bundle = new Bundle();
		// The picker is limited to 9 pictures, the same limit handlePublishFailure uses when
		// restoring the add cell.
		bundle.putInt("maxPicKey", 9);
		switchFragmentToKey(1007, bundle, true);
	}

	private void openTagPicker() {
		hideKeyboard();
		switchFragmentToKey(5, null, true);
	}
	
	
	/**
	 * Used both for cancel and after a successful publish, so the next post starts from an empty
	 * form.
	 */
	private void clearAndClose() {
		resetViews();
		removeCurrentFragment();
		LogUtils.d(logTag, "clearData", "clearData");
	}
	
	private void resetViews(){
		locationTagDto = null;
		tipLayout.setVisibility(View.GONE);
		contentEdit.setText("");
		// Both lists are recycled in place; picPaths gets no new placeholder here, so the form is
		// expected to close afterwards.
		CollectionUtils.recycleList(tagDtos);
		CollectionUtils.recycleList(picPaths);
		
		if(fragmentPhotoAndCamera != null) fragmentPhotoAndCamera.clearDataUpdateUI();
		
		locationTagLayout.removeAllViews();
		contentTagLayout.removeAllViews();
		picGridAdapter.recycler();
	}

	/**
	 * The photo fragment is told first, while picPaths.get(position) still returns the removed
	 * path, so both selections stay the same.
	 */
	private void removePicAt(int position) {
		LogUtils.d(logTag, "delPositionPic", "position :" + position);
		if(fragmentPhotoAndCamera != null) fragmentPhotoAndCamera.removeSelectedPath(picPaths.get(position));
		picPaths.remove(position);
		picGridAdapter.delIndexDataToAdapter(position);
	}

	/***
	 * 发布之前需要校验
	 * 
	 */
	private void submit() {
		// A list of size 1 normally holds just the placeholder, so blank text with no pictures is
		// rejected with a toast.
		boolean isContentNull = ResourceUtils.isNullStr(contentEdit.getText().toString());
		if (isContentNull && picPaths.size() == 1)
			showToastRes(R.string.add_msg);
		else {
			publishStartTime = System.currentTimeMillis();
			tipLayout.setVisibility(View.VISIBLE);
			hideKeyboard();
			scaleAndPublish();
		}
	}

	/**
	 * With no pictures left after removing the placeholder, the post is published at once with no
	 * uploads. Otherwise it goes through scaling, then onScaleSuccessList and onUploadResult.
	 */
	private void scaleAndPublish() {
		boolean isEmpty = prepareAndCheckPics();
		if (isEmpty) {
			publishWithUploads( null );
		} else {
			scaleStartTime = System.currentTimeMillis();
			new PicScaler(this).scalePics(picPaths, maxPicWidth, maxPicHeight);
		}
	}

	/**
	 * Returns true when no real picture remains; picPaths loses its placeholder as a side effect.
	 */
	private boolean prepareAndCheckPics() {
		removePlaceholder(picPaths, true);
		return CollectionUtils.isEmpty(picPaths);
	}

	/**
	 * Looks only at the last entry and reports whether it is the placeholder. Removal always acts
	 * on the field picPaths, not on the list passed in, so callers working on a copy pass false
	 * and drop the entry themselves.
	 */
	private boolean removePlaceholder(List<String> picPaths,
			boolean isRemovePic) {
		boolean isRemove = false;
		if (CollectionUtils.isNotEmpty(picPaths)) {
			int size = picPaths.size();
			String path = picPaths.get(size - 1);
			if (!path.contains("/")) {
				if (isRemovePic)
					FragmentPublishLifeCircle.this.picPaths.remove(size - 1);
				isRemove = true;
			}
		}

		return isRemove;
	}

 	/**
 	 * Builds two objects in parallel. articlePublishParam is the request sent to the presenter.
 	 * publishDto is a local Article that is added to the feed once the server returns its key.
 	 * uploadResultItemDtos is null or empty when there are no pictures.
 	 */
 	private void publishWithUploads(List<VideoResource> uploadResultItemDtos) {
		publishDto = new Article();
		com.talvirio.social.article.param.Article articlePublishParam = new com.talvirio.social.article.param.Article();
		Timeline articleTimelineDto = new Timeline();

		boolean isForward = publishType == 1;
		com.talvirio.social.article.param.Timeline timelineParam = new com.talvirio.social.article.param.Timeline();
		String publishContent = contentEdit.getText().toString();
		if (!ResourceUtils.isNullStr(publishContent)) {
			String userName = null;
			// Forward data is attached only when the typed text is non-blank; a forward with blank
			// text goes out as type 3 without forward content or article key.
			if (isForward) {
				ArticleContent articleForwardParamPublish = new ArticleContent();
				ArticleForward articleForwardDto = new ArticleForward();
				ArticleForward forwardDto = forwardArticle.getForward();

				// Forwarding a forward keeps the chain in the text and points at the original
				// article. For typed "nice", author "Ann" and earlier text "wow", the content
				// becomes "nice//@Ann:wow".
				if (forwardDto != null) {
					StringBuilder stringBuilder;
					userName = forwardArticle.getUser().getName();
					stringBuilder = new StringBuilder(6);
					stringBuilder.append(publishContent).append(forwardSeparator)
					.append(mentionPrefix).append(userName)
					.append(nameSeparator).append(forwardDto.getContent());
					publishContent = stringBuilder.toString();
					stringBuilder.delete(0, stringBuilder.length());
					articleForwardDto.setForwardArticle(forwardDto.getForwardArticle());
					articleForwardParamPublish.setArticleKey(forwardDto.getForwardArticle().getKey());
				} else {
					articleForwardDto.setForwardArticle(forwardArticle);
					articleForwardParamPublish.setArticleKey(forwardArticle.getKey());
				}
				
				articleForwardParamPublish.setContent(publishContent);
				articlePublishParam.setForward(articleForwardParamPublish);
				
				articleForwardDto.setContent(publishContent);
				publishDto.setForward(articleForwardDto);
			} else
				timelineParam.setText(publishContent);
			articleTimelineDto.setText(publishContent);
		}

		if (CollectionUtils.isNotEmpty(uploadResultItemDtos)) {
			List<Resource> resources = new ArrayList<>();
			List<ResourceKey> resourceParams = new ArrayList<>();
			int index = 0;
			// Pairs the n-th non-null upload result with picPaths entry n, so the local copy shows
			// the on-device file until the feed reloads. The server request carries only the
			// resource keys.
			for (VideoResource uploadResultItemDto : uploadResultItemDtos) {
				if (uploadResultItemDto != null) {
					Resource resourceDto = new Resource();
					ResourceKey resourceParam = new ResourceKey();
					resourceParam.setKey(uploadResultItemDto.getResourceId());
					resourceParams.add(resourceParam);
					String picPath = picPaths.get(index);
					resourceDto.setUrl(picPath);
					resourceDto.setSourceUrl(picPath);
					// Every local resource gets the screen size rather than the picture's own
					// size.
					resourceDto.setWidth(AppSession.getRealDisplayWidth());
					resourceDto.setLength(AppSession.getRealDisplayHeight());
					resources.add(resourceDto);
					index++;
				}
			}
			timelineParam.setResources(resourceParams);
			articlePublishParam.setWidth(AppSession.getRealDisplayWidth());
			articlePublishParam.setHight(AppSession.getRealDisplayHeight());
			articleTimelineDto.setResources(resources);
		}

		publishDto.setTimeline(articleTimelineDto);
		articlePublishParam.setTimeline(timelineParam);

		if (CollectionUtils.isNotEmpty(tagDtos)) {
			// The location tag joins the list only when at least one content tag exists. It is
			// added to a copy, not to tagDtos itself.
			List<TagSummary> publishTags = new ArrayList<>(tagDtos);
			if(locationTagDto != null) publishTags.add(locationTagDto);
			
			List<TagSummary> tagSummaries = new ArrayList<>();
			List<TextEntry> tags = new ArrayList<>();
			for (TagSummary tagDto : publishTags) {
				if (tagDto != null) {
					TextEntry tagParam = new TextEntry();
					tagParam.setText(tagDto.getName());
					tagParam.setKey(tagDto.getKey());
					tags.add(tagParam);
					tagSummaries.add(tagDto);
				}
			}
			articlePublishParam.setTags(tags);
			publishDto.setTags(tagSummaries);
		}

		// Forward posts go out as type 3 and normal posts as type 2, on both the request and the
		// local copy.
		articlePublishParam.setType(isForward ? 3 : 2);
		articlePublishParam.setLocation(PreferenceStore.getInstance().getString("location"));

		// The author of the local copy is built from the logged-in session, so it shows at once
		// without a server round trip.
		UserBo userBo = AppSession.getUserBo();
		UserProfile userDto = new UserProfile();
		userDto.setName(userBo.getUserNickname());
		userDto.setKey(userBo.getToken());
		userDto.setAvatar(userBo.getUserIconPath());
		userDto.setUserSignature(userBo.getUserSignature());
		publishDto.setUser(userDto);

		publishDto.setType(isForward ? 3 : 2);
		publishDto.setLocation(PreferenceStore.getInstance().getString("location"));
		publishDto.setPublishTime(System.currentTimeMillis());

		publishPresenter.doPublishLifeCircle(articlePublishParam);
	}

	@Override
	public <T> void onPublishSucces(T result) {
		if(result != null){
			String publishKey = (String) result;
			publishDto.setKey(publishKey);
			LogUtils.d(logTag, "onPublishSucces", "publishKey :" + publishKey);
			// Message 0 is handled by handlerMessage, which calls handlePublishSuccess.
			handler.obtainMessage(0).sendToTarget();
		}
	}

	private void handlePublishSuccess() {
		// The message can arrive after the fragment is detached, so UI work is guarded by
		// getActivity().
		if(getActivity() != null)
		   showToastRes(R.string.publis_success);
		 
		if(fragmentLifeCircle != null && publishDto != null && getActivity() != null)
	       fragmentLifeCircle.addIndexData(publishDto);
		
		LogUtils.d(logTag, "headlerPublishSuccess", "headlerPublishSuccess");
		clearAndClose();
	}

	@Override
	public <T> void requestErro(T erroObj) {
		// The error object is taken to be a message string.
		handlePublishFailure((String) erroObj);
	}


	private void handlePublishFailure(String failedMsg) {
		LogUtils.d(logTag, "publishFailed", "failedMsg：" + failedMsg);
		tipLayout.setVisibility(View.GONE);
		// The placeholder that prepareAndCheckPics removed comes back, so the add cell works again.
		if (!removePlaceholder(picPaths, false) && picPaths.size() < 9) {
			picPaths.add(String.valueOf(R.drawable.icon_add_photo));
			picGridAdapter.notifyDataSetChanged();
		}
		// The server message is appended to the localized failure prefix, and message -1 shows it
		// as a toast.
		String errMsg = ResourceUtils.getString(R.string.publis_failed)+ failedMsg;
		handler.obtainMessage(-1,
				errMsg).sendToTarget();
	}

	
	@Override
	public void onChange(int form, int to) {
		String temp = picPaths.get(form);
		if (form < to) {
			for (int i = form; i < to; i++) {
				Collections.swap(picPaths, i, i + 1);
			}
		} else if (form > to) {
			for (int i = form; i > to; i--) {
				Collections.swap(picPaths, i, i - 1);
			}
		}
		picPaths.set(to, temp);
		picGridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 onPicItemClick(position);
	}

	/**
	 * An out-of-range index is clamped to the last cell. A real path opens the preview at that
	 * index; the placeholder opens the picker.
	 */
	private void onPicItemClick(int index) {
		int size = picPaths.size();
		if (index >= size)
			index = size - 1;
		String picPath = picPaths.get(index);
		
		if (picPath.contains("/")) {
			ArrayList<String> picUriList = new ArrayList<String>(picPaths);
			// The last entry, when it is the add-photo placeholder, is dropped so the preview gets
			// only picture paths.
			if (removePlaceholder(picUriList, false))
				picUriList.remove(picUriList.size() - 1);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("pics", picUriList);
			bundle.putInt("index", index);
			switchFragmentToKey(1005, bundle, true);
		} else
			openPicPicker();
	}

	@Override
	protected void handlerMessage(Message message) {
		// -1 carries a failure message, which is shown and then passed to handleAuthError; 0 means
		// publish succeeded.
		switch (message.what) {
		case -1:
			String errorMsg = (String) message.obj;
			showToast(errorMsg);
			handleAuthError(errorMsg);
			break;

		case 0:
			
			handlePublishSuccess();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onScaleSuccessList(List<String> scalePicPaths) {
		uploadPics(scalePicPaths);
		long tmpTime = System.currentTimeMillis() - scaleStartTime;
		LogUtils.d(logTag, "onScaleSuccessList", " scale time :" + tmpTime + ", scalePicPaths："+ scalePicPaths.size());
	}

	private void uploadPics(List<String> uploadFileList) {
		// If a file is missing the exception is only printed, and publishing stops at this point.
		try {
			new PicUploader(this).uploadFileList(uploadFileList);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onUploadResult(List<String> successList,
			List<VideoResource> successResultList,
			Map<String, String> failedResultMap) {
		publishWithUploads(successResultList);
		
		long tmpTime = System.currentTimeMillis() - publishStartTime;
		LogUtils.d(logTag, "onUploadResult", " upload and scale time :" + tmpTime);
		String resultJson = JSON.toJSONString(successResultList);
		LogUtils.d(logTag, "onUploadResult", "result : " +resultJson );
	}
	
	@Override
	public void addTag(final TextEntry tag,final int tagType) {
		contentTagLayout.post(new Runnable() {
			@Override
			public void run() {
				if (1 == tagType && tag == null) {
					locationTagLayout.removeAllViews();
					return;
				}
				
				TagSummary tagDto = new TagSummary();
				tagDto.setName(tag.getText());
				tagDto.setKey(tag.getKey());
				applyTag(tagDto, tagType);
			}
		});
	}

	/**
	 * A location tag replaces any earlier one. A content tag is refused once five exist or when
	 * its name is already used; when both apply, the limit message wins.
	 */
	private void applyTag(TagSummary tagDto, int tagType) {
		if (1 == tagType) {
			locationTagDto = tagDto;
			locationTagLayout.removeAllViews();
			locationTagLayout.addTagDto(tagDto, this, tagType);
		} else {
			boolean isMaxTag = tagDtos.size() >= 5;
			LogUtils.d(logTag, "updateTag", "isMaxTag:" + isMaxTag
					+ ",size:" + tagDtos.size());
			boolean isTagExisting = isTagExisting(tagDto);
			if (isTagExisting || isMaxTag) {
				int msgTipRes = isMaxTag ? R.string.tip_tag_max
						: R.string.tip_tag_exist;
				showToastRes(msgTipRes);
			} else {
				appendTag(tagDto);
				contentTagLayout.setTagObjectList(tagDtos,null, 3);
			}
		}
	}

	private void appendTag(TagSummary tagDto) {
		if(tagDtos == null) tagDtos = new ArrayList<>();
		tagDtos.add(tagDto);
	}
	
	/**
	 * Compares by name only and scans the whole list; two tags with different keys but the same
	 * name count as duplicates.
	 */
	private boolean isTagExisting(TagSummary tagDto) {
		boolean isExist = false;
		for (TagSummary dto : tagDtos) {
			if (dto.getName().equals(tagDto.getName()))
				isExist = true;
		}
		LogUtils.d(logTag, "isExist", "isExist:" + isExist + ",tagName:" + tagDto.getName());
		return isExist;
	}

	private View.OnLongClickListener tagLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(final View v) {
			// Each tag view carries its TagSummary as its tag. Dialog button index 0 is taken as
			// the confirm choice.
			final TagSummary tagDto = (TagSummary) v.getTag();

			String confirmTitle = String.format(ResourceUtils.getString(R.string.tip_del_tag_title), tagDto.getName());
			
			DialogUtils.openConfirmAlertDialog(FragmentPublishLifeCircle.this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					if (which == 0) {
						// tagDtos is searched by name, while the layout's own list is searched
						// with equals, so the two lookups can find different entries.
						int removeTagIndex = indexOfTag(tagDto);
						int index = contentTagLayout.getTagObjectList().indexOf(tagDto);
						if (removeTagIndex != -1)
							tagDtos.remove(removeTagIndex);
						LogUtils.d(logTag, "onClick", "index:" + index);
						contentTagLayout.removeView(v);
						contentTagLayout.getTagObjectList().remove(tagDto);
						showToastRes(R.string.tip_del_success);
					}
				}
			}, confirmTitle);

			return true;
		}
	};
	
	
	/**
	 * Returns the first index in tagDtos whose name equals tagDto's name, or -1 for a null tag or
	 * no match.
	 */
	private int indexOfTag(TagSummary tagDto) {
		int index = -1;
		
		if(tagDto != null){
			for (int i = 0; i < tagDtos.size(); i++) {
				String tagName = tagDto.getName();
				TagSummary cacheTagDto = tagDtos.get(i);
				if(cacheTagDto != null && tagName != null){
					if (tagName.equals(cacheTagDto.getName())) {
						index = i;
						LogUtils.d(logTag, "getTagDtoIndex", "equals index:"+ i);
						break;
					}
				}else
					LogUtils.d(logTag, "getTagDtoIndex", "cacheTagDto tagName:"+ tagName);
			}
		}else
			LogUtils.d(logTag, "getTagDtoIndex", "tagDto is null");

		return index;
	}

	private BroadcastReceiver picSelectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A selection replaces the whole picture list rather than adding to it. The extra
			// bundle is expected to be present whenever the intent is.
			if (intent != null) {
				Bundle bundle = intent
						.getBundleExtra("selectPicBundle");
				ArrayList<String> list = bundle
						.getStringArrayList("selectPics");
				picPaths = new ArrayList<String>(list);
                if(list.size() != 9 || list.size() != SelectedPicManager.getInstance().getSelectMaxPicCount()){ 
                	picPaths.add(String.valueOf(R.drawable.icon_add_photo));
				}
				picGridAdapter.initListDataToAdpter(picPaths);
			}
		}
	};

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes registerPicReceiver; it needs the activity still attached here.
		LocalBroadcastManager.getInstance(
				getActivity().getApplicationContext()).unregisterReceiver(picSelectReceiver);
		resetViews();
		hideKeyboard();
	}
	
	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// Dropping pending messages keeps a late success or failure from touching views that are
		// being released.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		if (isRecyclerAllResource) {
			if (handler != null)
				handler.recycle();
			handler = null;
			if(tipLayout != null)
			picGridAdapter.recycler();
			tipLayout = null;
			picGridView = null;
			picGridAdapter = null;
		}
		LogUtils.d(logTag, "recyclerResource", "recyclerResource");
	}


	@Override
	public <T> void initPage(T result) {	}

}
