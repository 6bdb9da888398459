package com.garsavo.histreet.helper;

import com.common.lib.util.ThreadPoolManager;
import com.garsavo.histreet.utils.BitmapUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 图片批量缩放 **/

public class PicScaler {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(PicScaler.class,true);

    private ScaleCallback callback;
    private Map<String, String> pathMap;
    private List<String> scaledPaths;

    private int picCount;
    private List<String> picPaths;

    /**
     * Called once, after every path has been handled, with results in input order.
     */
    public interface ScaleCallback {
        public void onScaleSuccessList(List<String> scaledPaths);
    }

    public PicScaler(ScaleCallback iScalePicCallback) {
        callback = iScalePicCallback;
        scaledPaths = new ArrayList<String>();
        pathMap = new HashMap<>();
    }

    public void scalePics(List<String> picPaths, final int scaleW, final int scaleH) {

        if (CollectionUtils.isNotEmpty(picPaths)) {
            this.picPaths = picPaths;
            scaledPaths = new ArrayList<String>();
            pathMap = new HashMap<>();
            // picCount is the completion target. A path listed twice shares one map key, so the
            // target counts distinct paths only, and each distinct path is scaled once.
            Set<String> distinctPaths = new HashSet<>(picPaths);
            picCount = distinctPaths.size();
            for (final String picPath : distinctPaths) {
                scalePic(picPath, scaleW, scaleH);
            }
        }

    }

    private void scalePic(final String picPath, final int scaleW, final int scaleH) {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                int[] originalWH = BitmapUtils.getBitmapWHToPath(picPath);
                // Rescales when either side exceeds its bound. For example, 4000x3000 with bounds
                // 1080x1920 is rescaled, while 800x600 keeps its own path.
                if (originalWH[0] > scaleW || originalWH[1] > scaleH) {
                    String scalePath = BitmapUtils.saveBitmapToSdCard(BitmapUtils.getBitmapWithScale(picPath, scaleW, scaleH),
                            StorageUtils.getPicFileName());
                    LogUtils.d(TAG, "handlerSacle", "scalePath :" + scalePath);
                    notifyIfDone(picPath, scalePath);
                } else {
                    LogUtils.d(TAG, "handlerSacle", "picPath :" + picPath);
                    notifyIfDone(picPath, picPath);
                }
            }
        });
    }

    /**
     * Runs on a pool thread, so the callback is called on that thread. Synchronized: the pictures
     * finish on several pool threads, and the last one alone must see the map full.
     */
    private synchronized void notifyIfDone(String picPath, String resultPath) {
        pathMap.put(picPath, resultPath);
        if (picCount == pathMap.size()) {
            // Rebuilt from picPaths so the order follows the input, not the finish order.
            for (String srcPath : picPaths) {
                scaledPaths.add(pathMap.get(srcPath));
            }
            if (callback != null) {
                callback.onScaleSuccessList(scaledPaths);
            }
        }
    }
}
