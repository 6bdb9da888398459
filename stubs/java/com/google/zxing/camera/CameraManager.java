// Stand-in for the zxing sample app's com.google.zxing.camera.CameraManager (never published): opens the camera
// (openDriver throws IOException when there is none), runs its preview and hands preview frames to the decoder.
package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager cameraManager;
    private final CameraConfigurationManager configManager;
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private boolean initialized;
    private boolean previewing;

    private CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            throw new IOException("This device has no camera");
        }
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("This device has no back-facing camera");
        }
        try {
            opened.setPreviewDisplay(holder);
        } catch (IOException e) {
            opened.release();
            throw e;
        }
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(opened);
        }
        configManager.setDesiredCameraParameters(opened);
        camera = opened;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    // The next preview frame goes to handler as message (what, width, height, NV21 bytes).
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Point size = configManager.getCameraResolution();
                    if (size == null) {
                        Camera.Size preview = camera.getParameters().getPreviewSize();
                        size = new Point(preview.width, preview.height);
                    }
                    handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // some cameras can't focus; scanning goes on without it
            }
        }
    }
}
