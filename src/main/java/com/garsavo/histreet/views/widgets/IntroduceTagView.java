/*
 * A TagView that inflates an introduce layout with a left panel, a right panel and a head image,
 * and flips which panel shows when the head image is tapped, sliding the whole tag sideways by the
 * tag width plus half the image. setIsCanClick has to be called before setTagParamBo or
 * setTagDtoBo, because setupViews reads the flag only once, when it decides whether to attach the
 * click listener. Each flip stores the new direction with setTag and reports it to
 * directionChangeListener; that listener, headImg and tagWidth are not declared here and come from
 * TagView.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvirio.social.constant.FlagConstants;
import com.talvirio.social.note.TextEntry;
import com.talvirio.social.tag.TagSummary;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;

public class IntroduceTagView extends TagView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(IntroduceTagView.class, true);

    private RelativeLayout leftLayout, rightLayout;

    private TextEntry tagParam;

    //是否能被点击
    private boolean canClick;

    public IntroduceTagView(Context context) {
        super(context);
    }

    public IntroduceTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroduceTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Only views built by a later setupViews call are affected; a listener already attached is not
     * removed.
     */
    public void setIsCanClick(boolean isClick) {
        canClick = isClick;
    }

    public int[] setTagParamBo(TextEntry tagParam) {
        this.tagParam = tagParam;

        return setupViews();
    }

    public int[] setTagDtoBo(TagSummary tagDto) {
        tagParam = new TextEntry();

        return setupViews();
    }

    private int[] setupViews() {
        // Each call inflates and adds one more copy of the layout and rebinds leftLayout,
        // rightLayout and headImg to the newest copy. Inflating with a null parent drops the
        // root's XML layout params, so addView gives it default ones.
        View introduceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_introduce, null);
        addView(introduceView);

        leftLayout = (RelativeLayout) introduceView.findViewById(R.id.rlayout_introduce_left);
        rightLayout = (RelativeLayout) introduceView.findViewById(R.id.rlayout_introduce_right);

        headImg = (ImageView) introduceView.findViewById(R.id.tag_head_img);
        TagHeadImageView headImageView = (TagHeadImageView) introduceView.findViewById(R.id.tag_head_bg);

        // The listener goes on the tag_head_bg view, not on headImg.
        if(canClick) headImageView.setOnClickListener(tagClickListener);

        // Both entries are always 0.
        return new int[]{0,
                0};

    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // getX is the tag view's own x, translation included, because the listener is an inner
            // class of the tag.
            float tagX = getX();

            int imgW = v.getWidth();
            int screenW = AppSession.getRealDisplayWidth();

            // This is the distance the tag slides on a flip: with tagWidth 200 and an image 40
            // wide it is 220.
            int leftW = tagWidth + imgW / 2;

            int padding = getResources().getDimensionPixelOffset(R.dimen.padding_ten);
            // Projected right edge after flipping right: with tagX 300, tag width 260, image 40
            // and padding 20 it is 300 + 520 - 40 - 20 = 760, which is compared with the screen
            // width.
            int edgeValue = (int) tagX + getWidth() * 2 - imgW - padding;
            // Projected left edge after flipping left: with the same numbers it is 300 - 260 + 40
            // = 80, and since that is at least 0 the flip is allowed.
            int leftEdge = (int) tagX - getWidth() + imgW;

            LogUtils.d(logTag, "onClick", "leftEdge : " + leftEdge + ", edgeValue : " + edgeValue +
                    ", screenW : " + screenW + ", tagX：　" + tagX + ", padding :" + padding);
            // A GONE left panel means the right side is showing, so this tap flips to the left.
            if (View.GONE == leftLayout.getVisibility()) {
                if (leftEdge >= 0) {
                    // The right panel first becomes INVISIBLE and keeps its space; it becomes GONE
                    // only if the slide below happens.
                    rightLayout.setVisibility(View.INVISIBLE);
                    leftLayout.setVisibility(View.VISIBLE);

                    float tagLeftX = tagX - leftW;

                    // The slide needs 1.2 times leftW to fit the screen: with leftW 220 and screen
                    // 1080, 264 < 1080, so the tag moves to tagX - 220.
                    if (leftW * 1.2f < screenW) {
                        setX(tagLeftX);
                        rightLayout.setVisibility(View.GONE);
                        setTag(FlagConstants.PHOTO_TAG_RIGHT_TO_LEFT);
                    }

                    LogUtils.d(logTag, "onClick", "if X : " + tagLeftX + ", tagX : " + tagX);

                    // The listener is called with PHOTO_TAG_RIGHT_TO_LEFT even when the shift and setTag
                    // were skipped.
                    if (directionChangeListener != null)
                        directionChangeListener.directionChange(FlagConstants.PHOTO_TAG_RIGHT_TO_LEFT,
                                IntroduceTagView.this);
                }

            } else {
                // The left panel is visible or invisible here; this flips back to the right only
                // when the projected right edge fits on the screen.
                if (edgeValue <= screenW) {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);

                    // Unlike the left flip, the tag is recorded here whether or not the slide
                    // happens.
                    setTag(FlagConstants.PHOTO_TAG_LEFT_TO_RIGHT);

                    if (leftW * 1.2f < screenW) {
                        // The tag moves back by the same leftW, so a left flip followed by a right
                        // flip returns it to its first x as long as tagWidth and the image width
                        // stay the same.
                        setX(tagX + leftW);
                    }

                    LogUtils.d(logTag, "onClick ", "else X : " + (tagX + leftW));

                    if (directionChangeListener != null)
                        directionChangeListener.directionChange(FlagConstants.PHOTO_TAG_LEFT_TO_RIGHT,
                                IntroduceTagView.this);
                }
            }
        }
    };
}
