/*
 * Fills the header of a post's detail screen from an Article and lets its like and comment counts
 * change in place. The constructors inflate the layout and look up its child views, and
 * initHeadData then fills in the text, counts, avatar, like icon and image grid. The like state is
 * kept in likeButton's tag and the counts in the TextViews' own text, so addOrReomveLike and
 * setComment read what initHeadData wrote and must run after it. Taps on the grid go through
 * picAdapter, which throttles them and calls openPhotoViewer with the clicked position.
 */
package com.garsavo.histreet.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面的头部数据
 */
public class HiMsgDetailsHeadView extends RelativeLayout implements View.OnTouchListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(HiMsgDetailsHeadView.class, true);
    private BaseFragment fragment;

    private ImageView moreButton;
    private ImageView commentButton;
    private TextView commentNumText;

    private TextView userNameText;
    private TextView publishTimeText;
    private TextView contentText;
    private TextView commentCountText;
    public ImageView likeButton;
    private TextView likeCountText;
    // 缩略图数据
    public NineGridImageView picGrid;
    private Article article;

    /**
     * Adapter shared by the image grid; it loads each Resource's url into a cell and turns cell
     * taps into photo-viewer openings, with lastClickTime and clickInterval keeping openings at
     * least 500 ms apart.
     */
    private NineGridImageViewAdapter<Resource> picAdapter = new NineGridImageViewAdapter<Resource>() {

        private long lastClickTime = 0;
        private int clickInterval = 500;

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, Resource simpleDto) {
            bindImage(context, imageView, simpleDto);
        }

        protected void bindImage(Context context, ImageView imageView, Resource resourceDto) {
            final String DOMIN = "img-source.example";
            final String TRUE_DOMIN = "img-sample.example";
            String url = resourceDto.getUrl();
            if (url != null && url.indexOf("http://") == 0) {
                url = url.replaceFirst(DOMIN, TRUE_DOMIN);
            }
            if (!ResourceUtils.isNullStr(url)) {
                ImageLoadUtils.loadImage(imageView, url, context.getApplicationContext());
            }
        }

        @Override
        protected ImageView generateImageView(Context context) {
            // Each cell scales its picture to fill the whole cell and crops what overflows.
            GridImageView imageView = new GridImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        protected void onItemImageClick(View view, Context context, int index, List<Resource> photoList) {
            // A tap on a view with no tag is ignored. Otherwise the first tap always opens the
            // viewer. For example, with taps at 1000, 1300 and 1900 ms, the first opens, the
            // second (300 ms later) is dropped, and the third (600 ms after the second) opens.
            if (view != null && view.getTag() != null) {
                long curTime = 0;
                if (0 == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                    openPhotoViewer(index, photoList);
                } else {
                    curTime = System.currentTimeMillis();
                    long limit = (curTime - lastClickTime);
                    if (limit > clickInterval) {
                        openPhotoViewer(index, photoList);
                    }
                    // Updated on every tap, dropped or not, so a run of taps each less than 500 ms
                    // apart keeps being ignored until a pause longer than 500 ms.
                    lastClickTime = curTime;
                }
            }
        }
    };
    private ImageView userIcon;

    public HiMsgDetailsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public HiMsgDetailsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HiMsgDetailsHeadView(Context context) {
        super(context);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // With a null root, the layout_ attributes on the inflated root are not applied, and
        // addView below gives it this RelativeLayout's default parameters instead.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.detail_picmsg, null, false);
        picGrid = (NineGridImageView) headView.findViewById(R.id.flayout_pics);
        contentText = (TextView) headView.findViewById(R.id.tv_hi_msg);
        likeButton = (ImageView) headView.findViewById(R.id.btn_like);
        commentButton = (ImageView) headView.findViewById(R.id.btn_comment);
        moreButton = (ImageView) headView.findViewById(R.id.btn_more);

        likeCountText = (TextView) headView.findViewById(R.id.tv_like_number);
        commentCountText = (TextView) headView.findViewById(R.id.tv_comment_number);
        userNameText = (TextView) headView.findViewById(R.id.tv_user_name);
        publishTimeText = (TextView) headView.findViewById(R.id.tv_hi_msg_publish_time);
        commentNumText = (TextView) headView.findViewById(R.id.tv_comment_num);
        userIcon = (ImageView) headView.findViewById(R.id.img_user_icon);

        // Lets the user select and copy the post text.
        contentText.setTextIsSelectable(true);

        // Routes touches on the inflated root to onTouch, which consumes them.
        headView.setOnTouchListener(this);
        addView(headView);
    }

    /**
     * Overridden with an empty body, so any click listener set on this view is discarded.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
    }

    /**
     * A null article leaves the header untouched. Otherwise the timeline and user are read without
     * null checks, so both must be present for the text, name and avatar to be filled.
     */
    public void initHeadData(Article articleDto) {
        if (articleDto != null) {
            this.article = articleDto;
            Timeline articleTimelineDto = articleDto.getTimeline();
            UserProfile userDto = articleDto.getUser();
            setNineAdapter(articleDto);

            // A missing like count shows as 0.
            Integer attitudeCount = 0;
            if (articleDto.getAttitudeCount() != null) {
                attitudeCount = articleDto.getAttitudeCount();
                attitudeCount = attitudeCount == null ? 0 : attitudeCount;
            }
            int commentCount = 0;
            if (articleDto.getCommentCount() != null) {
                commentCount = articleDto.getCommentCount();
            }
            String hiMsg = articleTimelineDto.getText();

            try {
                // Decoded twice, so text that was URL-encoded twice comes out plain, e.g. "%2520"
                // becomes "%20" and then a space. If decoding throws, hiMsg keeps the raw text
                // because the assignment never happens.
                hiMsg = URLDecoder.decode(URLDecoder.decode(hiMsg, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            commentCountText.setText(String.valueOf(commentCount));
            likeCountText.setText(String.valueOf(attitudeCount));
            publishTimeText.setText(RelativeTimeFormatter.covertTime(articleDto.getPublishTime()));
            contentText.setText(hiMsg);
            userNameText.setText(userDto.getName());

            // 是否赞了
            Boolean isLike = articleDto.getAttitude();

            // The tag holds the like state that addOrReomveLike later reads and flips; getAttitude
            // must return non-null here because it is unboxed by the if.
            likeButton.setTag(isLike);
            if (isLike) {
                likeButton.setImageResource(R.drawable.icon_zan_sel);
            } else {
                likeButton.setImageResource(R.drawable.icon_zan_nor);
            }

            ImageLoadUtils.loadImage(userIcon, userDto.getAvatar(), getContext());

            // Registers the fragment field as the grid's click listener.
            picGrid.setOnClickListener(fragment);

            // 设置评论条数
            if (articleDto.getCommentCount() == null) {
                // Only a null comment count shows the no-comment text; a count of 0 is still
                // formatted with comment_num.
                commentNumText.setText(getResources().getString(R.string.no_comment));
            } else {
                commentNumText.setText(getResources().getString(R.string.comment_num, articleDto.getCommentCount()));
            }
        }
    }

    /**
     * Sets the adapter, images and grid options only when the timeline has at least one resource;
     * otherwise the grid keeps whatever it had before. The grid is limited to 9 images with a gap
     * of 5.
     */
    private void setNineAdapter(Article articleDto) {
        Timeline articleTimelineDto = articleDto.getTimeline();

        if (articleTimelineDto != null) {
            List<Resource> medalsList = articleTimelineDto.getResources();
            if (CollectionUtils.isNotEmpty(medalsList)) {
                picGrid.setAdapter(picAdapter);
                picGrid.setImagesData(medalsList);

                picGrid.setShowStyle(0);
                picGrid.setMaxSize(9);
                picGrid.setGap(5);
            }
        }
    }

    /**
     * Flips the like state stored in the tag and adjusts the shown count by one. For example, a
     * tag of true with "12" shown becomes false with "11", the normal icon and the cancel toast.
     * The new count is returned, so the text must already hold an integer, as initHeadData writes
     * it.
     */
    public int addOrReomveLike() {
        Boolean isLike = (Boolean) likeButton.getTag();
        int likeNumber = Integer.parseInt(likeCountText.getText().toString());
        likeButton.setTag(!isLike);
        if (isLike) {
            likeButton.setImageResource(R.drawable.icon_zan_nor);
            likeNumber--;
            Toast.makeText(getContext(), R.string.like_over_cancel, Toast.LENGTH_SHORT).show();
        } else {
            likeButton.setImageResource(R.drawable.icon_zan_sel);
            likeNumber++;
            Toast.makeText(getContext(), R.string.like_success, Toast.LENGTH_SHORT).show();
        }
        likeCountText.setText(String.valueOf(likeNumber));
        return likeNumber;
    }

    /**
     * Adds one to the shown comment count and writes it to both comment texts. For example, "3"
     * becomes 4 in the count view and in the comment_num string. The new count is returned.
     */
    public int setComment() {
        int commentNumber = Integer.parseInt(commentCountText.getText().toString());
        commentNumber++;
        commentCountText.setText(String.valueOf(commentNumber));
        commentNumText.setText(getResources().getString(R.string.comment_num, commentNumber));
        return commentNumber;
    }

    /**
     * 打开图片查看器
     */
    private void openPhotoViewer(int index, List<Resource> photoList) {
        Bundle bundle = new Bundle();
        ArrayList<String> collectPhotoUrls = collectPhotoUrls(photoList);
        bundle.putStringArrayList("pics", collectPhotoUrls);
        // collectPhotoUrls drops resources without any url, so the start index is the number of
        // usable urls before the clicked one. For example, with resources [A without urls, B, C]
        // and C clicked at index 2, the first two give one url, so the viewer starts at 1, which
        // is C in "pics".
        bundle.putInt("index", collectPhotoUrls(photoList.subList(0, index)).size());
        fragment.getIFragmentSwitch().switchFragmentToFragmentKey(1005, bundle, true);
    }

    /**
     * 从原始图片里面收集图片地址
     */
    private ArrayList<String> collectPhotoUrls(List<Resource> articleTimelineResourceDtos) {
        // Uses each resource's source url, falling back to its url when the source url is empty,
        // and skips the resource when both are empty. The result can therefore be shorter than the
        // input, but it keeps the input order.
        ArrayList<String> photoList = new ArrayList<String>();
        for (Resource articleTimelineResourceDto : articleTimelineResourceDtos) {
            // 先选择使用原始图,如果没有调用缩略图
            String sourceUrl = articleTimelineResourceDto.getSourceUrl();
            if (ResourceUtils.isNullStr(sourceUrl)) {
                sourceUrl = articleTimelineResourceDto.getUrl();
            }

            if (!ResourceUtils.isNullStr(sourceUrl)) {
                photoList.add(sourceUrl);
            }
        }
        return photoList;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes each touch that no child has handled, so it stops at the header
        // instead of passing on to the views behind it.
        return true;
    }
}
