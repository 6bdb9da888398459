/*
 * Holds a list of tag summaries plus a picture size array and an offset, and prepares them for
 * display inside a FrameLayout. addTagDtos stores these values and loads the tag animation only
 * when the list is non-empty. The next measure pass then calls addTagView once per stored tag,
 * passing full-width layout params and the measured size. Each measure pass also logs the view
 * size and the picture height.
 */
package com.garsavo.histreet.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.talvirio.social.tag.TagSummary;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class FrameLayoutTags extends FrameLayout {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FrameLayoutTags.class, true);    // 日志控制
    private List<TagSummary> tagDtos;
    /**
     * Stored by addTagDtos alongside the tags.
     */
    private float differ;
    /**
     * Index 1 is read as the picture's height, both in addTagView and in the onMeasure log.
     */
    private int[] picWidthAndHeight;
    private boolean needsLayout = true;
    /**
     * Reloaded from R.anim.tag_anim on each addTagDtos call that has a non-empty list.
     */
    private Animation animation;

    public FrameLayoutTags(Context context) {
        super(context);
    }

    public FrameLayoutTags(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutTags(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tags数据
     *
     * @param tagDtos 标签集合
     */
    public void addTagDtos(List<TagSummary> tagDtos, int[] picWidthAndHeight, float differ) {
        // A null or empty list leaves every stored field unchanged, including tags from an earlier
        // call.
        if (CollectionUtils.isNotEmpty(tagDtos)) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.tag_anim);
            this.tagDtos = tagDtos;
            this.picWidthAndHeight = picWidthAndHeight;
            this.differ = differ;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // These are the parent's offered sizes from the specs, so they can differ from the final
        // measured size.
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Tags are added only on the first measure after addTagDtos stored them. needsLayout is never
        // set back to true, so later measure passes do not add duplicate views.
        if (needsLayout && tagDtos != null) {
            needsLayout = false;
            // Packs the offered size as {width, height} for addTagView, which reads index 1 as the
            // view height.
            int[] layoutWidthHeightArray = new int[]{viewWidth, viewHeight};
            // One LayoutParams instance, full width with the layout_tags_tv_h height, is shared by
            // every tag in the loop.
            LayoutParams tagParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.layout_tags_tv_h));
            // This runs only once addTagDtos has stored a non-empty list.
            for (TagSummary tagDto : tagDtos) {
                addTagView(tagDto, tagParam, layoutWidthHeightArray);
            }
        }

        // This reads picWidthAndHeight[1] on every measure once it is set, so the array must have at
        // least two elements.
        if (picWidthAndHeight != null) {
            LogUtils.d(logTag, "onMeasure", "viewHeight : " + viewHeight + ", viewWidth : " + viewWidth
                    + ", CategoryHeight : " + picWidthAndHeight[1]);
        }
    }

    @SuppressLint("InflateParams")
    private void addTagView(TagSummary tagDto, LayoutParams tagParam, int[] layoutWidthHeightArray) {
        // picWidthAndHeight is stored in the same addTagDtos call as tagDtos, so it is set
        // whenever this runs from onMeasure.
        int categoryHeight = picWidthAndHeight[1];
        int viewHeight = layoutWidthHeightArray[1];
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
