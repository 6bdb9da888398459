/*
 * A FrameLayout that shows a list of tag summaries as wrapping rows of tag views. setTagObjectList
 * first estimates a height from the name lengths, then rebuilds the children in one of three
 * styles chosen by type, then requests layout. onLayout places the children left to right,
 * starting a new row when the running width passes the width recorded in onSizeChanged, and
 * adjustLayoutHeight then recomputes the height from the measured children. A tag click goes to
 * this view's onClick unless setTagClickListener was called before the views were built, and it
 * forwards the tag's key and name to the FragmentCallback.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvirio.social.tag.TagSummary;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边广场标签动态容器
 */
public class LifeCircleTagLayout extends FrameLayout implements View.OnClickListener {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(LifeCircleTagLayout.class, true);
    /**
     * Holds the same list reference passed to setTagObjectList; it is not copied.
     */
    private List<TagSummary> tagObjectList;
    /**
     * Width from the last onSizeChanged, and zero before the first one; while it is zero, every
     * child with a positive width counts as overflowing and is placed on its own row.
     */
    private int layoutWidth;
    /**
     * Kept across calls: passing null to setTagObjectList leaves the earlier callback in place.
     */
    private FragmentCallback fragmentSwitchListener;
    private View.OnClickListener tagClickListener;
    private View.OnLongClickListener longClickListener;

    public LifeCircleTagLayout(Context context) {
        super(context);
        init();
    }

    public LifeCircleTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LifeCircleTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        tagObjectList=new ArrayList<>();
    }

    public List<TagSummary> getTagObjectList() {
        return tagObjectList;
    }

    /**
     * The container itself gets no long-click listener; the listener is only stored and attached
     * to type 3 tags built by later setTagObjectList calls.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener=l;
    }

    /**
     * The view must already have layout params, because their height is written directly; type 1
     * builds location tags, 2 plain tags and 3 publish-message tags.
     */
    public void setTagObjectList(List<TagSummary> tagObjectList,FragmentCallback iFragmentSwitchListener,int type) {
        this.tagObjectList = tagObjectList;
        if(iFragmentSwitchListener!=null){
            fragmentSwitchListener=iFragmentSwitchListener;
        }
        // 计算layout高度
        int layoutH = calculateHeight(tagObjectList);
        // 设置height
        getLayoutParams().height = layoutH;
        // The estimated height is set before the views exist, and adjustLayoutHeight corrects it
        // once the children have been measured.
        addTagViews(tagObjectList,type);
        requestLayout();
    }

    /**
     * 计算标签显示的行数，根据标签名的长度计算layoutheight
     */
    private int calculateHeight(List<TagSummary> tagObjectList) {
        int row = 0;
        // Wrapping here is by character count, not by pixels: a tag starts a new row when the
        // running total of characters would pass 15.
        int maxLenght = 15;
        int cacheLength = 0;
        int layoutH = 0, childH = 0, topMargin = 0;
        if (CollectionUtils.isNotEmpty(tagObjectList)) {
            for (TagSummary tagDto : tagObjectList) {
                int tagLength = tagDto.getName().length();
                int newLenth = cacheLength + tagLength;
                // Example: names of length 6, 6 and 5 give 6, then 12, then 17 > 15, so row
                // becomes 1 and the running total restarts at 5.
                if (newLenth > maxLenght) {
                    row = row + 1;  // 进行换行
                    cacheLength = 0;
                }
                cacheLength += tagLength;
            }
            childH = getResources().getDimensionPixelSize(R.dimen.life_circle_tag_h);
            topMargin = 5;
            // With row 1 this gives 2*childH + 2*5 + 5, so each row has a 5 px gap above it plus
            // one more at the bottom; an empty list skips all of this and returns 0.
            layoutH = (row + 1) * childH + (row + 1) * topMargin + topMargin; // 从0开始数，故多算了一个子控件高度
            LogUtils.d(TAG, "sumHeight", "row:" + row + ",layoutH:" + layoutH + ",childH:" + childH);
        }
        return layoutH;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the width that exceedsWidth compares against, so wrapping follows the current
        // size.
        layoutWidth = w;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int c = 0; // 记录上一个子控件所在的列数
        int width = 0; // 累加的子控件宽度
        int row = 0; // 初始化child的行数
        int topMargin=5;
        // The gap is added after each child, so it counts toward the next child's left edge but
        // not toward the last child on a row.
        int rightMargin=getResources().getDimensionPixelSize(R.dimen.padding); // 子控件之间的间距

        // 累计重置接近的可使用的长度
        int cacheWidth = 0;
        // 布局所有子控件
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth(); // 获得child width
            int childHeight = childView.getMeasuredHeight(); // 获得child height
            width=width+childWidth;
            // The check uses the child's left edge plus its width. Example with width 300, gap 10
            // and children 120, 120, 80: they go at 0-120 and 130-250, then 260+80=340 > 300, so
            // the third child wraps to row 1 at 0-80.
            if (exceedsWidth(cacheWidth + childWidth)) { // 如果超出布局的的宽度，进行换行
                row++;
                c = 0;
                width = 0;
                cacheWidth = 0;
            }
            int l = cacheWidth; // 记录左边界
            // Every row is offset by this child's own height, so rows line up only because
            // addTagDto gives every tag the same height; padding is not applied to positions.
            int t = row * childHeight + row * topMargin ;
            int r = l + childWidth; // 记录右边界
            int b = t + childHeight;
            childView.layout(l, t, r, b);    // 布局每一个子控件
            c++; // 即将对下一个View进行布局，列数+1
            cacheWidth = r + rightMargin; // 重置接近的可使用的长度
        }
        //调整父控件高度
        adjustLayoutHeight();
    }

    /**
     * 重置desLayout的height
     */
    private void adjustLayoutHeight() {
        // Repeats onLayout's wrapping walk but only counts rows, then applies the same formula as
        // calculateHeight using measured widths and the last child's height; with no children, the
        // height is left unchanged.
        int row = 0; // 初始化child的行数
        int topMargin=5;
        int rightMargin=getResources().getDimensionPixelSize(R.dimen.padding); // 子控件之间的间距

        int cacheWidth = 0;
        int childCount = getChildCount();
        int childHeight = 0;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childView != null) {
                    int childWidth = childView.getMeasuredWidth(); // 获得child width
                    childHeight = childView.getMeasuredHeight(); // 获得child height
                    if (exceedsWidth(cacheWidth + childWidth)) { // 如果超出布局的的宽度，进行换行
                        row++;
                        cacheWidth = 0;
                    }
                    int l = cacheWidth; // 记录左边界
                    int r = l + childWidth; // 记录右边界
                    cacheWidth = r + rightMargin; // 重置接近的可使用的长度
                }
            }
            int height = (row + 1) * childHeight + (row + 1) * topMargin + topMargin; // 算上layout布局的高度
            // A changed height asks for one more layout pass, so the new height is applied. The
            // request is posted: one made inside this layout pass is cleared when the pass ends.
            if (getLayoutParams().height != height) {
                getLayoutParams().height = height;
                post(this::requestLayout);
            }
        }
    }

    /**
     * The comparison is strict, so a child that ends exactly at the layout width stays on its row.
     */
    private boolean exceedsWidth(int width) {
        boolean isWrap = false;
        if(width>layoutWidth){
            isWrap=true;
        }
        return isWrap;
    }

    /**
     * 添加标签到标签容器中，会根据type创建不同样式的标签
     */
    private void addTagViews(List<TagSummary> tagObjectList,int type) {
        // Clears the old tags so that repeated calls replace the tags instead of adding to them.
        removeAllViews();
        if (CollectionUtils.isNotEmpty(tagObjectList)) {
            for (TagSummary tagDto : tagObjectList) {
                // The listener is read when each view is built, so calling setTagClickListener
                // later does not affect tags that already exist.
                addTagDto(tagDto,tagClickListener==null?this:tagClickListener,type);
            }
        }
    }

    public void setTagClickListener(OnClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * Every tag gets a WRAP_CONTENT width and the fixed life_circle_tag_h height, which the row
     * arithmetic in onLayout depends on.
     */
    public void addTagDto(TagSummary tagDto, OnClickListener onClickListener,int type) {
        View tagView=null;
        switch (type){
            case 1:
                tagView = createLocationTag(tagDto,onClickListener);
                break;
            case 2:
                tagView = createTagView(tagDto, onClickListener);
                break;
            case 3:
                tagView=createPublishMsgTag(tagDto,onClickListener);
                break;
        }
        int width = LayoutParams.WRAP_CONTENT;
        int height = getResources().getDimensionPixelSize(R.dimen.life_circle_tag_h);
        addView(tagView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * The background and text color come from NewTagView; only horizontal padding is added here.
     */
    private TextView createTagView(TagSummary tagDto, OnClickListener onClickListener) {
        int tagPadding = getResources().getDimensionPixelSize(R.dimen.tag_padding);
        NewTagView tagView = new NewTagView(getContext());
        tagView.setText(tagDto.getName());
        tagView.setTag(tagDto);
        tagView.setPadding(tagPadding, 0, tagPadding, 0);
        tagView.setOnClickListener(onClickListener);
        tagView.setGravity(Gravity.CENTER);
        tagView.setId(R.id.id_tag);
        tagView.setTextSize(12);
        tagView.setMaxLines(1);
        return tagView;
    }

    /**
     * 位置标签，icon默认
     */
    private TextView createLocationTag(TagSummary tagDto,OnClickListener onClickListener){
        TextView locationTagBtn = new TextView(getContext());
        locationTagBtn.setBackgroundResource(R.drawable.bg_tag_drawable);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_publish_msg_location_nor);
        // The bounds are raw pixels and must be set here, because setCompoundDrawables uses the
        // bounds the drawable already has.
        leftDrawable.setBounds(0, 0, 30, 44);
        locationTagBtn.setCompoundDrawables(leftDrawable, null, null, null);
        locationTagBtn.setPadding(8, 8, 8, 8);
        locationTagBtn.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.padding));
        locationTagBtn.setText(tagDto.getName());
        locationTagBtn.setTag(tagDto);
        locationTagBtn.setTextSize(12);
        locationTagBtn.setMaxLines(1);
        locationTagBtn.setTextColor(getResources().getColor(R.color.deep_gray));
        locationTagBtn.setOnClickListener(onClickListener);
        locationTagBtn.setId(R.id.id_location_tag);
        return locationTagBtn;
    }

    /**
     * Shows the name followed by ";" on a transparent background; this is the only style that
     * receives the stored long-click listener.
     */
    private TextView createPublishMsgTag(TagSummary tagDto, OnClickListener onClickListener) {
        TextView publishMsgTagBtn = new TextView(getContext());
        publishMsgTagBtn.setPadding(0, 0, 0, 0);
        publishMsgTagBtn.setBackgroundColor(getResources().getColor(R.color.base_transparent));
        publishMsgTagBtn.setText(tagDto.getName() + ";");
        publishMsgTagBtn.setTag(tagDto);
        publishMsgTagBtn.setTextSize(14);
        publishMsgTagBtn.setMaxLines(1);
        publishMsgTagBtn.setTextColor(getResources().getColor(R.color.base_select_color));
        publishMsgTagBtn.setOnClickListener(onClickListener);
        if (longClickListener != null) {
            publishMsgTagBtn.setOnLongClickListener(longClickListener);
        }
        publishMsgTagBtn.setId(R.id.id_publis_msg_tag);
        return publishMsgTagBtn;
    }

    @Override
    public void onClick(View v) {
        // All three tag ids lead to the same handler; a view with any other id is ignored.
        switch (v.getId()){
            case R.id.id_location_tag:
                onTagClicked(v);
                break;
            case R.id.id_tag:
                onTagClicked(v);
                break;
            case R.id.id_publis_msg_tag:
                onTagClicked(v);
                break;
        }
    }

    /**
     * tag被点击
     */
    private void onTagClicked(View view){
        // Reads back the TagSummary stored with setTag when the view was created; nothing is sent
        // if no FragmentCallback has been set.
        TagSummary tagDto= (TagSummary) view.getTag();
        if(fragmentSwitchListener!=null){
            Bundle bundle=new Bundle();
            bundle.putString("tagKey",tagDto.getKey());
            bundle.putString("tagName",tagDto.getName());
            fragmentSwitchListener.switchFragmentToFragmentKey(21,bundle,true);
        }
    }

}
