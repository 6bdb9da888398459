/*
 * Binds and clears FragmentCustomCamera's seven view fields for ButterKnife. The constructor looks
 * up each id in the inflated layout and fails if a view is missing or has the wrong type; unbind
 * sets every field back to null and works only once, throwing IllegalStateException on a second
 * call.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentCustomCamera_ViewBinding<T extends FragmentCustomCamera> implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  public FragmentCustomCamera_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwitchCameraImgBtn = Utils.findRequiredViewAsType(source, R.id.imgbtn_switch_camera, "field 'mSwitchCameraImgBtn'", ImageButton.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.srfv_camera, "field 'mSurfaceView'", SurfaceView.class);
    target.mRetryCameraBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_camera_pic, "field 'mRetryCameraBtn'", Button.class);
    target.mSavePicBtn = Utils.findRequiredViewAsType(source, R.id.btn_save_camera_pic, "field 'mSavePicBtn'", Button.class);
    target.mCaptureCameraImgBtn = Utils.findRequiredViewAsType(source, R.id.imgbtn_camera_capture, "field 'mCaptureCameraImgBtn'", ImageButton.class);
    // The preview layout is only needed as a plain View, so no type check is made.
    target.mPreviewLayout = Utils.findRequiredView(source, R.id.rlayout_preview, "field 'mPreviewLayout'");
    target.mPreviewPicImg = Utils.findRequiredViewAsType(source, R.id.img_preview_pic, "field 'mPreviewPicImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchCameraImgBtn = null;
    target.mSurfaceView = null;
    target.mRetryCameraBtn = null;
    target.mSavePicBtn = null;
    target.mCaptureCameraImgBtn = null;
    target.mPreviewLayout = null;
    target.mPreviewPicImg = null;

    // Clearing the target makes any later unbind throw.
    this.target = null;
  }
}
