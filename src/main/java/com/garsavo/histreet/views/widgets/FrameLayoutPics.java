/*
 * Shows an article's pictures in a FrameLayout with a white background. addArticleDto clears any
 * child views and marks that an article is present when both arguments are non-null, and onMeasure
 * records the offered width. A nine-grid adapter builds center-cropped cells and loads each file's
 * URL through ImageLoadUtils using the host fragment's activity. Tapping a cell is rate-limited;
 * an accepted tap opens a large-picture fragment with the serialized article and the tapped index.
 * The adapter reads the fragment and articleDto fields, so both must be non-null before images
 * load or a tap opens the viewer.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.media.UploadedFile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

/**
 * 首页动态item-图片ui
 */
public class FrameLayoutPics extends FrameLayout {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FrameLayoutPics.class, true);    // 日志控制
    /**
     * Host fragment; the adapter calls its getActivity() for image loading and its fragment
     * switcher for opening the viewer.
     */
    private BaseFragment fragment;
    /**
     * Serialized to JSON as the "pics" extra when the large-picture fragment opens.
     */
    private Article articleDto;
    /**
     * Read and written only through canClick and setCanClick.
     */
    private boolean clickEnabled = true; // 点击是否生效
    /**
     * Time of the previous tap in milliseconds, whether it was accepted or dropped; 0 means no tap
     * yet.
     */
    private long lastClickTime = 0L;    // 最后一次点击时间
    /**
     * Set to true by addArticleDto when both arguments are non-null; that method never sets it
     * back to false.
     */
    private boolean hasArticle = false;
    private int measuredWidth = 0;

    public FrameLayoutPics(Context context) {
        super(context);
        initBackground();
    }

    public FrameLayoutPics(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public FrameLayoutPics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        // Every constructor calls this, so the view is opaque white before any pictures are added.
        this.setBackgroundColor(getResources().getColor(R.color.white_color));
    }

    /**
     * 动态数据展示
     *
     * @param articleDto 动态数据
     * @param fragment   父节点fragment
     */
    public void addArticleDto(Article articleDto, BaseFragment fragment) {
        // Children are cleared first, so a reused view drops the previous article's views even
        // when the new arguments are null.
        removeChildViews();
        if (articleDto != null && fragment != null) {
            this.hasArticle = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is the width the parent offers, not always the final measured width, and it can be
        // 0 under an UNSPECIFIED spec.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        this.measuredWidth = widthSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * @param articleDto    动态数据
     * @param fragment      父节点fragment
     * @param picIndex      显示图片的序号
     */
    public void addShareArticleDto(Article articleDto, BaseFragment fragment, int picIndex) {

    }

    /**
     * 获取图片展示的LayoutParams
     *
     * @return android.widget.FrameLayout.LayoutParams
     */
    private LayoutParams getPicLayoutParams() {
        // Full width, with a fixed height in pixels from the hi_msg_pic_height dimension.
        LayoutParams picParam = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.hi_msg_pic_height));
        return picParam;
    }

    private NineGridImageViewAdapter<UploadedFile> imageAdapter = new NineGridImageViewAdapter<UploadedFile>() {

        // Minimum gap in milliseconds since the previous tap for a tap to open the viewer.
        private int clickInterval = 500;

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, UploadedFile t) {
            this.loadPic(context, imageView, t);
        }

        protected void loadPic(Context context, ImageView imageView, UploadedFile resourceDto) {

            String picPortrait = resourceDto.getUrl();
            if (picPortrait != null && picPortrait.indexOf("http://") == 0) {
                picPortrait = picPortrait.replaceFirst("media-source.example", "media-sample.example");
            }

            // URLs that ResourceUtils treats as null or empty are skipped, leaving the cell
            // without a new image.
            if (!ResourceUtils.isNullStr(picPortrait)) {
                ImageLoadUtils.loadImage(imageView, picPortrait, fragment.getActivity());
            }
        }

        @Override
        protected ImageView generateImageView(Context context) {
            GridImageView imageView = new GridImageView(context);
            // CENTER_CROP fills the whole cell and keeps the aspect ratio, cropping whatever
            // overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        protected void onItemImageClick(View view, Context context, int index, List<UploadedFile> list) {
            // Taps on a view without a tag are ignored and do not update lastClickTime.
            if (view != null && view.getTag() != null) {
                if (0 == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                    openPicFragment(index);
                } else {
                    long onclickTime = System.currentTimeMillis();
                    long timeInterval = onclickTime - lastClickTime;

                    // Example: after a first tap at T opens the viewer, a tap at T+300 is dropped
                    // (300 ≤ 500) and a tap at T+900 opens it (600 > 500). lastClickTime advances
                    // even on dropped taps, so steady taps under 500 ms apart keep being dropped.
                    if (timeInterval > clickInterval) {
                        openPicFragment(index);
                    }

                    lastClickTime = onclickTime;
                }
            }
        }
    };

    /**
     * 开启大图展示fragment
     *
     * @param picIndex 展示图片序号
     */
    private void openPicFragment(int picIndex) {
        Bundle params = new Bundle();
        // The whole article travels as a JSON string, and the tapped picture is identified only by
        // its index.
        params.putString("pics", JSON.toJSONString(articleDto));
        params.putInt("index", picIndex);
        fragment.getIFragmentSwitch().switchFragmentToFragmentKey(1005, params, true);
    }

    /**
     * 移除子元素view
     */
    private void removeChildViews() {
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
    }

    /**
     * 点击是否生效
     */
    public boolean canClick() {
        return clickEnabled;
    }

    /**
     * 设置是否生效点击
     */
    public void setCanClick(boolean canClick) {
        clickEnabled = canClick;
    }
}
