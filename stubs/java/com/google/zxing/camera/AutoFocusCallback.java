// Stand-in for the zxing sample app's com.google.zxing.camera.AutoFocusCallback (never published): after a focus
// pass, asks the waiting handler to focus again 1.5 s later.
package com.google.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

public class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTOFOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        }
    }
}
