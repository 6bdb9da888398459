/*
 * Edits the signed-in user's nickname, signature, gender and avatar, submits them to the server,
 * then stores them in the session. The form is filled once from the session's stored profile JSON
 * in onStart, after setBundleArguments has marked it for loading. The avatar goes from the camera
 * or gallery through a square crop into cropPicFile. On save, a cropped file is uploaded on a pool
 * thread first and its resource id is passed to submitUserInfo; without one the profile is
 * submitted directly. Outcomes are posted as handler messages, which handlerMessage turns into
 * toasts and a local save.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.network.http.core.bo.HttpResponseBo;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.constant.LevelConstants;
import com.talvirio.social.media.MediaFileList;
import com.talvirio.social.media.VideoResource;
import com.talvirio.social.user.model.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.upload.UploadManager;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BitmapUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 修改用户信息界面
 */
@SuppressLint("ValidFragment")
public class FragmentEditUserInfo extends BaseFragment implements View.OnTouchListener, RequestCallback {
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentEditUserInfo.class, true);
    @BindView(R.id.edt_user_nickname)
    EditText mNicknameEdt;
    @BindView(R.id.tv_grander_value)
    TextView mGenderValueTv;
    @BindView(R.id.img_user_icon)
    CircleImageView mUserIconImg;
    @BindView(R.id.tip_layout)
    View mTipView;
    @BindView(R.id.edt_update_signed)
    EditText mSignedEdt;
    /**
     * Sends the profile update; its outcome comes back through onSuccess or onFailed, since this
     * fragment is passed as the callback.
     */
    private UserService userInfoPresenter;
    /**
     * Carries outcome codes 11, -11 and -10 to handlerMessage; recyclerResource can null it, which
     * is why the upload paths check it first.
     */
    private BaseFragment.FragmentHandler handler;
    /**
     * Set when a crop returns successfully; when non-null at save time the file is uploaded
     * before the profile is submitted.
     */
    private File cropPicFile;
    /**
     * Output file of the crop in progress; it becomes cropPicFile only when the crop succeeds.
     */
    private File pendingCropFile;
    /**
     * Source URL from a successful upload; saveUserInfoLocally prefers it over the session's
     * current icon path.
     */
    private String uploadedIconUrl;
    /**
     * Where the camera writes the photo; kept so the capture result (request 100) can crop that
     * same file.
     */
    private Uri cameraImageUri;
    /**
     * Value sent as sex: the dialog stores an index into getGenderOptions, while loadUserInfo
     * copies the stored profile value.
     */
    private Integer gender = LevelConstants.LEVEL_TWO;
    /**
     * Set by setBundleArguments so that onStart loads the profile exactly once.
     */
    private boolean needLoadUserInfo;
    // 上传图片回调
    private com.network.http.core.callback.IRequestCallback uploadCallback = new com.network.http.core.callback.IRequestCallback() {
        // Parses the upload response and passes it to handleUploadResult; malformed JSON and a
        // failed request both become message -10, whose handling ignores any attached text and
        // shows the fixed upload-failure string.
        @Override
        public void onSuccess(HttpResponseBo httpResponseBo) {
            String reposnJson = httpResponseBo.getResponseResult();
            if (ResourceUtils.isNotNullStr(reposnJson)) {//如果返回结果不为空字符串
                try {
                    MediaFileList uploadResultDto = JSON.parseObject(reposnJson, MediaFileList.class); //把json转为对象
                    handleUploadResult(uploadResultDto);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(-10);
                    }
                }
            }
        }

        @Override
        public void onFailure(HttpResponseBo httpResponseBo) {
            if (handler != null)
                handler.obtainMessage(-10,ResourceUtils.getString(R.string.upload_pic_failed)).sendToTarget();
        }
    };
    /**
     * Picture dialog rows map by index: 0 takes a photo, 1 picks from the gallery, and any other
     * index only dismisses.
     */
    private DialogInterface.OnClickListener pictureDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0: // 照相
                    openCamera();
                    break;
                case 1: // 从相册选择
                    openGallery();
                    break;
            }
            dialog.dismiss();
        }
    };
    /**
     * The chosen index is both displayed through getGenderOptions and stored as gender, so the
     * option order defines the stored value.
     */
    private DialogInterface.OnClickListener genderDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mGenderValueTv.setText(getGenderOptions()[which]);
            gender = which;
            dialog.dismiss();
        }
    };
    /**
     * Stores a selected position as gender, using the same index scheme as the dialog.
     */
    private AdapterView.OnItemSelectedListener genderItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            gender = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public static FragmentEditUserInfo getInstance(){
        FragmentEditUserInfo  editUserInfo = new FragmentEditUserInfo();
        return editUserInfo;
    }

    /**
     * The bundle's contents are ignored; any call marks the profile to be loaded at the next
     * onStart.
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        needLoadUserInfo = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation, so binding, listeners and toolbar setup run
        // only on the first inflate.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_edit_user_info, container, false);
            ButterKnife.bind(this, rootView);
            initListeners();
            initToolbar();
            initExtra();
        }
        return rootView;
    }

    private void initListeners() {
        ((TextView) rootView.findViewById(R.id.data_load_tv)).setText(R.string.tip_updateing);
        // Starting with no cropped file and no uploaded URL makes a save without a new picture
        // skip the upload.
        cropPicFile = null;
        uploadedIconUrl = null;
        // Both touch targets consume every event through onTouch, so touches on the tip layer or
        // on empty areas do not reach views beneath.
        mTipView.setOnTouchListener(this);
        rootView.setOnTouchListener(this);
        mUserIconImg.setOnClickListener(this);
        mGenderValueTv.setOnClickListener(this);
        handler = new FragmentHandler(this);
        userInfoPresenter = new AccountModel(this);
    }

    private void initToolbar() {
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        TextView lineTv = (TextView) rootView.findViewById(R.id.tv_split_line_bottom);
        nextBtn.setText(R.string.save);
        lineTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.edit_user_info_title);
        nextBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void initExtra() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before loading, so a later onStart does not overwrite what the user
        // has typed.
        if (needLoadUserInfo) {
            needLoadUserInfo = false;
            loadUserInfo();
        }
    }

    private void loadUserInfo() {//昵称为空时，加载用户信息
        // Fills the form only while the nickname field is empty; recyclerResource clears that
        // field, which lets a later load refill the form.
        if (ResourceUtils.isNullStr(mNicknameEdt.getText().toString())) {
            // A null gender in the stored profile is shown as unknown by getGenderStringRes.
            UserBo userBo = JSON.parseObject(AppSession.getUserInfo(), UserBo.class);
            Integer gender = userBo.gender;
            this.gender = gender;
            String signed = userBo.getUserSignature();
            mNicknameEdt.setText(userBo.getUserNickname());
            mSignedEdt.setText(ResourceUtils.isNotNullStr(signed) ? signed : "");
            mGenderValueTv.setText(getGenderStringRes(gender));
            ImageLoadUtils.loadImage(mUserIconImg, userBo.getUserIconPath(), mUserIconImg.getContext());
            LogUtils.d(LOG_TAG, "initUserInfo", "initUserInfo loaded");
        }
    }

    /**
     * Two level constants map to woman and man; null or any other value shows unknown.
     */
    private int getGenderStringRes(Integer gender) {//获得显示性别
        if (gender != null) {
            if (gender == LevelConstants.LEVEL_ONE) return R.string.gender_woman;
            if (gender == LevelConstants.LEVEL_ZERO) return R.string.gender_man;
        }
        return R.string.gender_unknown;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_icon: // 上传用户头像
                DialogUtils.openPictureSelectDialog(this, pictureDialogListener);
                break;
            case R.id.tv_grander_value: // 选择用户性别
                // The current gender is passed as the preselected index of the dialog.
                DialogUtils.openSexSelectDialog(this, getGenderOptions(), gender, genderDialogListener);
                break;
            case R.id.btn_back: // 返回
                mTipView.setVisibility(View.GONE);
                removeCurrentFragment();
                break;
            case R.id.btn_next: // 保存
                onSaveClicked();
                break;
        }
    }

    private String[] getGenderOptions() {
        // Array position is the stored value: 0 man, 1 woman, 2 unknown, matching what both gender
        // listeners store.
        String[] genderOptions = new String[]{
                ResourceUtils.getString(R.string.gender_man),
                ResourceUtils.getString(R.string.gender_woman),
                ResourceUtils.getString(R.string.gender_unknown)
        };
        return genderOptions;
    }

    private void onSaveClicked() {//保存点击事件
        hideKeyboard();
        String nickName = mNicknameEdt.getText().toString();
        // An empty nickname stops the save before the progress layer appears.
        if (ResourceUtils.isNullStr(nickName)) {
            showToastRes(R.string.tip_nickname_empty);
        } else {
            // The tip layer covers the form until handlerMessage hides it on any outcome.
            mTipView.setVisibility(View.VISIBLE);
            if (cropPicFile == null) {//如果cropPicFile为null，不上传图片，直接提交用户资料
                submitUserInfo(null);
            } else {
                LogUtils.d(LOG_TAG, "onActivityResult", "mCropPicFile : " + cropPicFile.getAbsolutePath());
                // The upload runs on a pool thread; a FileNotFoundException is reported as -10,
                // otherwise the result arrives through uploadCallback.
                ThreadPoolManager.get().addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //上传文件
                            UploadManager.getInstance().uploadFile(cropPicFile.getAbsolutePath(), uploadCallback);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (handler != null) {
                                handler.sendEmptyMessage(-10);
                            }
                        }
                    }
                });
            }
        }
    }

    private void saveUserInfoLocally() {
        // Builds the profile from the form rather than from a server reply, writes it to the
        // session, reloads the avatar and broadcasts the update action locally so listeners can
        // refresh.
        UserBo userBo = new UserBo();
        userBo.gender = gender;
        userBo.token = AppSession.getToken();
        userBo.nickname = mNicknameEdt.getText().toString();
        userBo.userSignature = mSignedEdt.getText().toString();
        // Without a new upload, the session's existing icon path is kept.
        userBo.iconPath = uploadedIconUrl == null ? AppSession.getUserBo().iconPath : uploadedIconUrl;
        String userInfo = JSON.toJSONString(userBo);
        AppSession.saveUserInfo(userInfo);
        if (mUserIconImg != null) {
            ImageLoadUtils.loadImage(mUserIconImg, userBo.iconPath, mUserIconImg.getContext());
        }
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
        LogUtils.d(LOG_TAG, "saveNewUserInfo", "userInfo saved");
    }

    private void submitUserInfo(Long avatarId) {
        // An empty nickname or signature is sent as null; avatarId is null when no picture was
        // uploaded.
        UserProfile userInfoParam = new UserProfile();
        String nickName = mNicknameEdt.getText().toString();
        String userSignature = mSignedEdt.getText().toString();
        userInfoParam.setUserPrimaryKey(AppSession.getToken());
        userInfoParam.setAvatarId(avatarId);
        userInfoParam.setSex(gender);
        userInfoParam.setNickname(ResourceUtils.isNotNullStr(nickName) ? nickName : null);
        userInfoParam.setUserSignature(ResourceUtils.isNotNullStr(userSignature) ? userSignature : null);
        userInfoPresenter.updateUserInfo(userInfoParam);//提交修改的用户信息
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Only the updateUserInfo tag is handled; results for other tags are ignored.
        if (("updateUserInfo").equals(requestHttpTag))
            handler.obtainMessage(11, "").sendToTarget();//更改用户信息成功
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // A null payload becomes the network-error text; otherwise cls is sent unchanged, and
        // handlerMessage casts it to String.
        if (("updateUserInfo").equals(requestHttpTag))
            handler.obtainMessage(-11,cls == null ? ResourceUtils.getString(R.string.tip_not_network_error):cls).sendToTarget();
    }

    private void handleUploadResult(MediaFileList uploadResultDto) {//处理上传图片结果
        // Only the first item decides. A missing item or a null or false success flag sends -10;
        // success records the source URL and submits with the resource id, e.g. items
        // [{isSuccess:true, resourceId:5}] submit with avatarId 5.
        List<VideoResource> itemDtos = uploadResultDto.getItems();
        Long avatarId = null;
        if (CollectionUtils.isNotEmpty(itemDtos)) {//判断上传文件是否成功
            VideoResource itemDto = itemDtos.get(0);
            if (itemDto != null && itemDto.getIsSuccess() != null && itemDto.getIsSuccess()) {
                avatarId = itemDto.getResourceId();
                uploadedIconUrl = itemDto.getSourceUrl();
                submitUserInfo(avatarId);
            } else if (handler != null) {
                handler.sendEmptyMessage(-10);
            }
        } else if (handler != null) {
            handler.sendEmptyMessage(-10);
        }
    }

    private void openCamera() {
        // The URI is kept in a field because the photo is read back from this file, not from the
        // returned intent.
        cameraImageUri = Uri.fromFile(new File(StorageUtils.getCamearFileName()));//获得图片Uri
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用拍照,拍摄好后返回
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);//指定照片保存位置
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request 100 makes onActivityResult pass the photo to cropImg.
        startActivityForResult(intent, 100);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        // Request 302 returns a content URI that onActivityResult converts to a file path.
        startActivityForResult(intent, 302);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled crop leaves any earlier
        // cropPicFile in place.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.d(LOG_TAG, "onActivityResult", "requestCode : " + requestCode);
            switch (requestCode) {
                case 100: // 拍照返回
                    cropImg(cameraImageUri);//裁剪照片
                    break;

                case 302: // 本地相册返回
                    // The gallery URI is resolved to a file path and wrapped again as a file URI
                    // before cropping.
                    String picPath = AppHelper.getInstance().getPath(
                            getActivity(), data.getData());
                    cropImg(Uri.fromFile(new File(picPath)));//裁剪照片
                    break;

                case 401: // 裁剪返回
                    // Only a successful crop promotes the pending file, so a save uploads the last
                    // accepted crop.
                    cropPicFile = pendingCropFile;
                    Bitmap bitmap = BitmapFactory.decodeFile(cropPicFile
                            .getAbsolutePath(), null);//指定图片路径，设定bitmap，把指定图片加载到bitmap
                    if (bitmap != null) {
                        // Only the preview is scaled to 600 by 600; the upload uses the crop
                        // output file itself.
                        Bitmap smallBmp = BitmapUtils.getBitmapWithScale(bitmap, 600, 600);
                        mUserIconImg.setImageBitmap(smallBmp);
                    }
                    break;
            }
        }
    }

    public void cropImg(Uri uri) {
        // Each crop gets a fresh output file, which the crop activity writes to through the output
        // extra.
        pendingCropFile = createCropFile();//创建裁剪文件
        Intent intent = new Intent("com.android.camera.action.CROP");//激活裁剪图片页面
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 开启剪切
        intent.putExtra("aspectX", 1); // X方向剪切比例
        intent.putExtra("aspectY", 1);// Y方向剪切比例
        // A 1:1 aspect with 700 by 700 output gives a square avatar; the result returns as request
        // 401.
        intent.putExtra("outputX", 700); // 需要的质量，图片剪切后的 宽、高
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(pendingCropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 取消人脸识别功能
        startActivityForResult(intent, 401);
    }

    private File createCropFile() {
        return new File(StorageUtils.getPicFileName());
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Every outcome hides the progress layer first.
        mTipView.setVisibility(View.GONE);
        switch (msg.what) {
            // 11 saves locally before the success toast; -11 shows the error text carried in obj;
            // -10 shows the fixed upload-failure string.
            case 11: // 修改用户信息成功
                saveUserInfoLocally();
                showToast(getString(R.string.tip_update_success));
                break;
            case -11:
                showToast((String) msg.obj);
                break;
            case -10:// 上传文件未成功
                showToast(getString(R.string.upload_pic_failed));
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view and the tip layer.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Clearing the nickname lets loadUserInfo refill the form next time, and dropping queued
        // messages keeps results from arriving after recycling.
        mNicknameEdt.setText("");
        handler.removeCallbacksAndMessages(null);
        if (isRecyclerAllResource) {
            // A full recycle also nulls views, the handler and picture state.
            handler = null;
            mTipView = null;
            if (mUserIconImg != null) {
                ImageLoadUtils.recycleBitmapToImageView(mUserIconImg);
            }
            mNicknameEdt = null;
            mUserIconImg = null;
            uploadedIconUrl = null;
            gender = null;
            cameraImageUri = null;
            cropPicFile = null;
        }
    }
}
