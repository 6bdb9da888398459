/*
 * Stacks tag groups vertically, each group a white panel holding a horizontally scrolling row of
 * image tags, with neighbouring panels overlapping by a fixed margin. setHotTagBo stores the data,
 * derives the total height from the number of non-null groups, fixes its own height, builds the
 * panels and raises needsLayout. The next onLayout places the panels by hand, one step down per
 * group minus the overlap, using the width saved by onSizeChanged. It then clears the flag so
 * later passes leave the panels where they are. Tag clicks go to tagClickListener, which must be
 * set before setHotTagBo because it is attached while the tags are built.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.tag.TagCard;
import com.talvirio.social.tag.TagGroup;
import com.talvirio.social.tag.TagGroupList;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

/**
 * Description:标签的布局
 */
public class HorizontalScrollTagLayout extends FrameLayout {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(HorizontalScrollTagLayout
            .class,true);
    
    /**
     * view的宽度
     */
    private int viewWidth;

    /**
     * 子view的高度
     */
    private int groupItemHeight;
    private int defaultHeight = 200;

    /**
     * 所有的数据
     */
    private TagGroupList hotTagGroupDto;
    /**
     * 是否需要刷新
     */
    private boolean needsLayout;
    /**
     * Listener given to every tag frame. The clicked view carries its TagCard as tag.
     */
    private View.OnClickListener tagClickListener;
    /**
     * Item height times the number of non-null groups, before the overlap is removed. addTagGroups
     * and onLayout divide it to get each panel's height.
     */
    private int totalHeight;

    public HorizontalScrollTagLayout(Context context) {
        super(context);
    }

    public HorizontalScrollTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Description: 设置数据
     *
     * @param tagPromotionsGroupDto
     */
    public void setHotTagBo(TagGroupList tagPromotionsGroupDto) {

        // Clears earlier panels and marks the layout dirty before the new data is used. A null
        // argument leaves the view empty and skips the height and layout steps.
        removeAllViews();
        needsLayout = true;
        hotTagGroupDto = tagPromotionsGroupDto;

        groupItemHeight = getResources().getDimensionPixelSize(R.dimen.item_hot_tag_layout_h);

        // When the list object is non-null, getGroups() must not be null, because it is iterated
        // over.
        if (hotTagGroupDto != null) {
            // 这里设置由于子标题控件设置了 margin top 并且子控件也有重叠，那么计算view的高度可以 高度 减去 有重叠的高度即为真实的view 的高度
            int margin = getResources().getDimensionPixelOffset(R.dimen.layout_margin_twenty);
            // Only non-null groups are counted, matching addTagGroups, which creates no panel for
            // null entries.
            int tagSize = 0;
            for (TagGroup group : hotTagGroupDto.getGroups()) {
                if (group != null) {
                    tagSize++;
                }
            }
            // Each pair of neighbouring panels overlaps by one margin. For example, item height
            // 100, margin 20 and three groups give totalHeight 300, paddingB 40 and a view height
            // of 260.
            int paddingB = margin * (tagSize - 1);

            totalHeight = groupItemHeight * tagSize;
            int height = totalHeight - paddingB;

            // The view sets its own size here, so the computed height replaces any height given by
            // its layout XML.
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            setBackgroundColor(getResources().getColor(R.color.bg_color));
            addTagGroups();
            // Forces a new layout pass, so onLayout sees needsLayout and places the new panels.
            requestLayout();
        }
    }

    /**
     * 点击标签的点击事件
     *
     * @param onClickListener
     */
    public void setTagOnClickListener(View.OnClickListener onClickListener) {
        this.tagClickListener = onClickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // The saved width becomes each panel's right edge in onLayout.
        viewWidth = w;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Panels are placed only on the first layout pass after setHotTagBo. Other passes do
        // nothing here and keep the existing positions.
        if (needsLayout && hotTagGroupDto != null && CollectionUtils.isNotEmpty(hotTagGroupDto
                .getGroups())) {
            needsLayout = false;
            int margin = getResources().getDimensionPixelOffset(R.dimen.layout_margin_twenty);
            int size = getChildCount();
            // Each panel gets an equal share of totalHeight; with no children the value is zero
            // instead of a division by zero.
            int childHeight = size == 0 ? 0 : totalHeight / size;
            for (int i = 0; i < size; i++) {
                View view = getChildAt(i);
                LinearLayout linearLayout = (LinearLayout) view;
                int left = 0;
                // Each panel moves up by one margin per index. With childHeight 100 and margin 20
                // the panels span 0–100, 80–180 and 160–260, which matches the 260 height set in
                // setHotTagBo.
                int top = i * childHeight - i * margin;
                int right = left + viewWidth;
                int bottom = top + childHeight;
                linearLayout.layout(left, top, right, bottom);
            }
            LogUtils.d(logTag, "onLayout", "changed : " + changed + ",size:" + size);
        }
    }

    /**
     * Description: @addTagGroups 用于创建不同的布局
     */
    private void addTagGroups() {

        if (hotTagGroupDto != null && CollectionUtils.isNotEmpty(hotTagGroupDto.getGroups())) {

            final List<TagGroup> hotTagBoList = hotTagGroupDto.getGroups();
            final int size = hotTagBoList.size();
            // Per-panel height: totalHeight divided by the size of the group list.
            int childHeight = totalHeight / size;

            final LinearLayout.LayoutParams warpParams = new LinearLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final LinearLayout.LayoutParams tagPicParams = new LinearLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // One params object is shared by every group's scroll view, so each fills its panel
            // and is centred.
            tagPicParams.gravity = Gravity.CENTER;
            ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams
                    (LayoutParams.MATCH_PARENT, childHeight);
            final int paddingTop = getResources().getDimensionPixelOffset(R.dimen
                    .layout_margin_twenty);
            
            for (int index = 0; index < size; index++) {

                TagGroup tagGroupBo = hotTagBoList.get(index);

                if (tagGroupBo != null) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setLayoutParams(childParams);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.white_color));

                    final TextView titleTv = new TextView(getContext());
                    titleTv.setLayoutParams(warpParams);
                    titleTv.setPadding(12, 6, 0, 9);
                    titleTv.setText(tagGroupBo.getTitle());
                    titleTv.setTextColor(getResources().getColor(R.color.nomal_color));
                    titleTv.setTextSize(12);

                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView
                            (getContext());
                    // Top padding of layout_margin_twenty separates the tag row from the top of
                    // its panel.
                    horizontalScrollView.setPadding(0, paddingTop, 0, 0);
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);
                    horizontalScrollView.setLayoutParams(tagPicParams);
                    // The tags are built into the scroll view before it is added to the panel.
                    addTags(horizontalScrollView, tagGroupBo.getTags());
                    linearLayout.addView(horizontalScrollView);

                    // Panels are added in group order, and onLayout uses that order as the index
                    // for each panel's vertical offset.
                    addView(linearLayout, generateDefaultLayoutParams());
                }
            }
        }
    }

    private int[] getColor(){
        final Resources res = getResources();
        return new int[]{res.getColor(R.color.red_color),res.getColor(R.color.colorPrimary)};
    }

    /**
     * Description: 添加标签
     *
     * @param tagsBoList
     */
    private void addTags(HorizontalScrollView horizontalScrollView, List<TagCard>tagsBoList) {

        // A null tag list leaves the scroll view with no child.
        if (tagsBoList != null) {
            int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.layout_margin_twenty);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

            LinearLayout tagLayout = new LinearLayout(getContext());
            tagLayout.setLayoutParams(params);
            // The left padding indents the first tag; the gaps between tags come from each frame's
            // right padding.
            tagLayout.setPadding(paddingLeft, 0, 0, 0);
            tagLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (TagCard tagsBo : tagsBoList) {
                if (tagsBo != null) {
                    tagLayout.addView(createTagView(tagsBo));
                }
            }
            horizontalScrollView.addView(tagLayout);
        }
    }

    /**
     * Description: 创建一个TAG相关的布局
     */
    private View createTagView(TagCard tagsBo) {
        // imgW sets the width of each tag's slot, and imgH the side of the square image and of its
        // text overlay. marginTop is reused as the frame's top margin and right padding.
        int imgW = getResources().getDimensionPixelSize(R.dimen.layout_tag_w);
        int imgH = getResources().getDimensionPixelSize(R.dimen.layout_tag_img_wh);
        int marginTop = getResources().getDimensionPixelOffset(R.dimen.layout_margin_twenty);

        FrameLayout.LayoutParams picLayoutParam = new FrameLayout.LayoutParams(imgW, LayoutParams
                .WRAP_CONTENT);
        picLayoutParam.topMargin = marginTop;
        FrameLayout picTagLayout = new FrameLayout(getContext());
        picTagLayout.setLayoutParams(picLayoutParam);
        picTagLayout.setPadding(0, 0, marginTop, 0);
        
        //创建图片
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(imgH, imgH));

        // The TagCard is stored as the frame's tag and a fixed id is set, so a shared listener can
        // recognise tag clicks and read the card.
        picTagLayout.setTag(tagsBo);
        picTagLayout.setId(R.id.img_horizontal_layout_tag_pic);
        if (tagClickListener != null)
            picTagLayout.setOnClickListener(tagClickListener);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ic_launcher is shown until the loader puts the tag's image in place.
        imageView.setImageResource(R.drawable.ic_launcher);
        ImageLoadUtils.loadImage(imageView, tagsBo.getImg(),
                getContext().getApplicationContext());
        picTagLayout.addView(imageView);

        //创建TAG 标签的内容
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_six);
        int paddingLR = getResources().getDimensionPixelSize(R.dimen.title_margin);
        String tagContent = tagsBo.getText();
        // The text overlay is added only for non-empty text; otherwise the tag is just the image.
        if (!ResourceUtils.isNullStr(tagContent)) {
            TextView tagTv = new TextView(getContext());
            // The text view has the same size as the image and sits on top of it with a
            // translucent background. Its text is bottom-centred, limited to one line of at most
            // five ems, and cut with an ellipsis at the end.
            tagTv.setLayoutParams(new FrameLayout.LayoutParams(imgH, imgH));
            tagTv.setText(tagContent);
            tagTv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            tagTv.setPadding(paddingLR, 0, paddingLR, paddingBottom);
            tagTv.setTextSize(12);
            tagTv.setMaxLines(1);
            tagTv.setMaxEms(5);
            tagTv.setEllipsize(TextUtils.TruncateAt.END);
            tagTv.setTextColor(getResources().getColor(R.color.white_color));
            tagTv.setBackgroundColor(getResources().getColor(R.color.base_translucent_6));
            picTagLayout.addView(tagTv);
        }
        return picTagLayout;
    }
}
