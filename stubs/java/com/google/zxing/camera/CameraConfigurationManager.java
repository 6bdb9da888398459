// Stand-in for the zxing sample app's com.google.zxing.camera.CameraConfigurationManager (never published): picks
// the supported preview size nearest the screen and sets it (portrait screens turn the preview by 90 degrees).
package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public class CameraConfigurationManager {
    private final Context context;
    private boolean portrait;
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        portrait = metrics.heightPixels > metrics.widthPixels;
        // camera sizes are landscape
        int wanted = Math.max(metrics.widthPixels, metrics.heightPixels);
        int wantedShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - wanted) + Math.abs(size.height - wantedShort);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        cameraResolution = new Point(best.width, best.height);
    }

    public void setDesiredCameraParameters(Camera camera) {
        if (cameraResolution == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        if (portrait) {
            camera.setDisplayOrientation(90);
        }
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
