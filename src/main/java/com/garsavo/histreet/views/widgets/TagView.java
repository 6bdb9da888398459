/*
 * Shows one photo tag: an inflated layout with a head image and two copies of the tag text, one on
 * each side of the head. addPhotoTag must run before any tap, since it inflates the content,
 * URL-decodes the name into both text views and stores the text's pixel width in tagWidth. If a
 * direction listener was set before addPhotoTag, tapping the head swaps which text view shows, may
 * move this view sideways by about the label width, stores the new direction as the view tag and
 * reports it to the listener. setTagDto and setOnDelTagListener only store their arguments.
 */
package com.garsavo.histreet.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.constant.FlagConstants;
import com.talvirio.social.tag.TagSummary;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.TagDelCallback;
import com.garsavo.histreet.listener.TagDirectionCallback;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 标签界面。
 * 
 */
@SuppressLint("NewApi")
public class TagView extends LinearLayout implements View.OnClickListener{ // 照片（标签）view，包含标签的关联关系

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(TagView.class, true);

	// 头像
	protected ImageView headImg;

	// 标签监听
    protected TagDirectionCallback directionChangeListener;

	// 标签实体
	private TagSummary tagDto;

    /**
     * Pixel width of the tag text with the yes string appended, measured in addPhotoTag. onClick
     * adds half the head width to it to get the shift distance.
     */
    protected int tagWidth = 0;

    private TextView tagMsgTv;
    private TextView leftTagMsgTv;
    private TagDelCallback delTagListener;

    private View contentView;
     
	public TagView(Context context) {
		super(context);
        init();
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

    private void init() {
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

	/**
	 *  标签方向改变监听
	 * @param directionChangeListener 标签方向改变监听
	 */
	public void setDirectionChangeListener(TagDirectionCallback directionChangeListener) {
		this.directionChangeListener = directionChangeListener;
	}
	
	/**
	 * 设置标签内容
	 * 
	 * @param tagDto 标签dto
	 */
	public void setTagDto(TagSummary tagDto) {
		this.tagDto = tagDto;
	}

	/**
	 * 加载标签，对标签进行赋值，设置标签的文字内容信息。
	 * 
	 * @param tagName 标签名称
	 */
	@SuppressLint("InflateParams") 
	public void addPhotoTag(String tagName) {
		LayoutParams tagParam = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources()
				.getDimensionPixelOffset(R.dimen.layout_tags_tv_h));

		// Inflated without a parent, so the layout's own root params are dropped and tagParam
		// applies when the view is added below.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tags, null, false);
		tagMsgTv = (TextView) contentView.findViewById(R.id.tv_tag_msg);
		leftTagMsgTv = (TextView)contentView.findViewById(R.id.tv_tag_msg_left);

		// 获取头像
		headImg = (ImageView) contentView.findViewById(R.id.tag_head_img);
		TagHeadImageView tagHeadImg = (TagHeadImageView) contentView.findViewById(R.id.tag_head_bg);
		if (directionChangeListener != null) { // 如果监听不为空的话，则进行标签的方向调整
			// Only the head background gets the listener, so taps reach onClick through that
			// image.
			tagHeadImg.setOnClickListener(this);
		}

		if (tagDto != null) {
		}

		// 显示标签名称
		try {
			// Decoded twice, so a doubly encoded name shows as plain text, e.g. "%2520" -> "%20"
			// -> " ". If the second decode fails, the once-decoded name is kept.
			tagName = URLDecoder.decode(tagName, "UTF-8");
			tagName = URLDecoder.decode(tagName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
        // Both sides get the same text; onClick chooses which one shows by changing their
        // visibility.
        tagMsgTv.setText(tagName);
        leftTagMsgTv.setText(tagName);

        // Measured from the paint rather than the laid-out width, so the value is valid before
        // layout.
        tagWidth = measureTextBounds(leftTagMsgTv).width();

        int left = getResources().getDimensionPixelOffset(R.dimen.padding_ten);
		int imgSize = getResources().getDimensionPixelOffset(R.dimen.tag_head_bg_wh);
		tagParam.width = LayoutParams.WRAP_CONTENT;
        contentView.setX(0);
		contentView.setY(0);

		addView(contentView, tagParam);

        LogUtils.d(logTag, "addPhotoTag", "addPhotoTag");
	}

    /**
     * Returns the tight pixel bounds of the view's text followed by the yes string, as drawn with
     * that view's own TextPaint.
     */
    private Rect measureTextBounds(TextView tv) {
        Rect bounds = new Rect();
        TextPaint paint = tv.getPaint();
        String cityName = tv.getText().toString() + getResources().getString(R.string.yes);
        paint.getTextBounds(cityName, 0, cityName.length(), bounds);
        return bounds;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
        LogUtils.d(logTag, "onDetachedFromWindow",  "onDetachedFromWindow");
    }
    
    public void setOnDelTagListener(TagDelCallback iDelTagListener) {
    	this.delTagListener = iDelTagListener;
    }

    @Override
    public void onClick(View view) {
        float tagX = getX();

        int headWidth = view.getWidth();

        int screenWidth = AppSession.getRealDisplayWidth();

        // Example: tagWidth 120 and a 40 px head give width 140. Flipping left from x 300 moves
        // the view to 160, and flipping right moves it to 440, but only if 140 * 1.2 = 168 is
        // below the screen width.
        int width = tagWidth + headWidth / 2;
        int left = getResources().getDimensionPixelOffset(R.dimen.padding_ten);

        // Bounds that decide whether a flip may happen. For x 300, view width 200, head 40 and
        // padding_ten 10, the right bound is 300 + 400 - 40 - 10 = 650, and the flip right is
        // cancelled if that exceeds the screen width. The left bound is 300 - 200 + 40 = 140, and
        // the flip left is cancelled if it is below 0.
        int rightEdgeValue = (int) tagX + getWidth() * 2 - headWidth - left;
        int leftEdgeValue = (int) tagX - getWidth() + headWidth;

        LogUtils.d(logTag, "onClick", "leftEdge : " + leftEdgeValue + ", edgeValue : " + rightEdgeValue
                + ", screenW : " + screenWidth + ", tagX：　" + tagX + ", padding :" + left);
        // 8 is View.GONE. A hidden left label means the text currently reads to the right, so this
        // branch flips it to the left.
        if (8 == leftTagMsgTv.getVisibility()) {
            if (leftEdgeValue < 0) return;

            tagMsgTv.setVisibility(View.INVISIBLE);
            leftTagMsgTv.setVisibility(View.VISIBLE);

            float tagLeftX = (tagX - width);
            // The move and the direction tag happen only when width * 1.2 is below the screen
            // width. Otherwise the labels are still swapped, tagMsgTv stays INVISIBLE rather than
            // GONE, and the listener is still notified.
            if ((width * 1.2f) < screenWidth) {
                setX(tagLeftX);

                tagMsgTv.setVisibility(View.GONE);
                setTag(FlagConstants.PHOTO_TAG_RIGHT_TO_LEFT);
            }
            LogUtils.d(logTag, "onClick", "if X : " + tagLeftX + ", tagX : " + tagX);
            // Reached on every flip that was not cancelled by the edge check, whether or not the
            // view moved.
            directionChangeListener.directionChange(FlagConstants.PHOTO_TAG_RIGHT_TO_LEFT, this);
        } else {
            if (rightEdgeValue > screenWidth) return;

            leftTagMsgTv.setVisibility(View.GONE);
            tagMsgTv.setVisibility(View.VISIBLE);

            // In this branch the direction tag is set before the width check, so it changes even
            // when the view does not move.
            setTag(FlagConstants.PHOTO_TAG_LEFT_TO_RIGHT);
            if ((width * 1.2f) < screenWidth) {
                setX(width + tagX);
            }
            LogUtils.d(logTag, "onClick ", "else X : " + (width + tagX));
            directionChangeListener.directionChange(FlagConstants.PHOTO_TAG_LEFT_TO_RIGHT, this);
        }
        LogUtils.d(logTag, "onClick ", "getLeft: " + getLeft() + ", rigth : " + getRight() + ", top : " + getTop() + ", b : " + getBottom());
    }
}
