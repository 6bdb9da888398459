/*
 * Shows one article's detail body: either its own timeline text, photo grid and tags, or, when the
 * article forwards another one, the forwarding text plus a card for the forwarded article. The
 * host passes the article through setArticleDto before the view is created, and onViewCreated
 * picks the branch from whether a forward is present. bindForwardArticle fills the forward card
 * and builds an "@name:" prefix made clickable by ClickListenerSpan. Span taps and card taps both
 * come back to onClick, which opens a user page or the forwarded article. Both photo grids share
 * one adapter, whose taps open a full-size viewer through openPhotoViewer.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleForward;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情内容页面。
 */
public class FragmentArticleDetailsContent extends BaseFragment {

    /**
     * Log tag for this fragment, passed to every LogUtils.d call below.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentArticleDetailsContent.class, true);

    @BindView(R.id.tv_article_details_content)
    TextView mArticleContentTv;

    @BindView(R.id.nine_img_article_details_photo)
    NineGridImageView mArticleNineGridImg;

    @BindView(R.id.artice_recommend_tag_layout)
    LifeCircleTagLayout mLifeCircleTagLayout;

    // 转发内容。
    @BindView(R.id.rlayout_forward_content)
    RelativeLayout mForwardContentRlayout;

    /**
     * Card for a forwarded headline-style article; bindForwardArticle shows it only when the
     * forwarded article has a headline and no timeline, and then stores that article as its tag.
     */
    @BindView(R.id.include_item_forward_life_circle_article)
    View mForwardArticleView;

    /**
     * Card for a forwarded timeline post; it is shown whenever the forwarded article has a
     * timeline, and a timeline wins over a headline when both exist.
     */
    @BindView(R.id.include_item_forward_life_circle_layout)
    View mForwardLifeCircleView;

    @BindView(R.id.nine_img_item_forward_life_circle_photo)
    NineGridImageView mForwardNineGridPhoto;

    @BindView(R.id.tv_item_forward_life_circle_content)
    TextView mForwardLifeCircleContentTv;

    @BindView(R.id.tv_item_forward_life_circle_article_abstract)
    TextView mForwardArticleAbstractTv;

    @BindView(R.id.img_item_forward_life_circle_photo)
    ImageView mForwardArticlePhotoImg;

    // 文章标题
    @BindView(R.id.tv_item_life_circle_act_title)
    TextView mForwardArticleTitleTv;

    /**
     * Article to display; it must be set through setArticleDto before onViewCreated runs,
     * otherwise nothing is bound and every section keeps the visibility given by the layout.
     */
    private Article articleDto;
    private String atPrefix = "@";
    private String colonSeparator = ":";

    public FragmentArticleDetailsContent() {
    }

    /**
     * Arguments are ignored; the article arrives only through setArticleDto.
     */
    @Override
    public void setBundleArguments(Bundle args) {
    }

    public void setArticleDto(Article articleDto) {
        this.articleDto = articleDto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is recreated, so
        // inflation and ButterKnife binding happen once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_article_details_content, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != articleDto) {
            ArticleForward forwardDto = articleDto.getForward();
            // Without a forward, the article's own content is shown and the forward card is
            // hidden.
            if (null == forwardDto) {
                mArticleNineGridImg.setVisibility(View.VISIBLE);
                mForwardContentRlayout.setVisibility(View.GONE);
                bindArticleContent(articleDto);
            } else {
                // For a forwarding article the own grid is hidden and the text view is hidden
                // first, then shown again only if the forward carries its own text, so a null text
                // leaves it gone.
                mArticleNineGridImg.setVisibility(View.GONE);
                mArticleContentTv.setVisibility(View.GONE);
                mForwardContentRlayout.setVisibility(View.VISIBLE);

                String articleContent = forwardDto.getContent();
                if (null != articleContent) {
                    //转发的朋友圈内容
                    mArticleContentTv.setVisibility(View.VISIBLE);
                    mArticleContentTv.setText(articleContent);
                }

                // The forwarded article is kept as the card's tag so onClick can cast it back and
                // open it; a null forwarded article is stored as null and openArticle then does
                // nothing.
                mForwardContentRlayout.setTag(forwardDto.getForwardArticle());
                mForwardContentRlayout.setOnClickListener(this);

                bindForwardArticle(forwardDto.getForwardArticle());
            }
        }
    }

    /**
     * 显示转发内容（被转发的文章内容）。
     *
     * @param forwardArticleDto
     */
    private void bindForwardArticle(Article forwardArticleDto) {
        if (forwardArticleDto == null) {
            mForwardArticleView.setVisibility(View.GONE);
            mForwardLifeCircleView.setVisibility(View.GONE);
        } else {
            Headline forwardHeadline = forwardArticleDto.getHeadline();
            Timeline forwardTimeline = forwardArticleDto.getTimeline();
            UserProfile userDto = forwardArticleDto.getUser();
            StringBuilder stringBuilder = new StringBuilder(3);
            String forwardContent = null;
            if (null != userDto) {
                String forwardNickeName = userDto.getName();
                stringBuilder.append(atPrefix);
                stringBuilder.append(forwardNickeName);
                stringBuilder.append(colonSeparator);
            }
            // isShowTimeline chooses which text view gets the combined text: the timeline content
            // view by default and whenever a timeline exists, the abstract view only for a
            // headline without a timeline.
            boolean isShowTimeline = true;
            // size is read before any content is appended, so it is the prefix length only: for
            // user name "Ann" the text is "@Ann:" plus the content and size is 5; with no user it
            // is 0 and the span covers nothing.
            int size = stringBuilder.length();
            if (null != forwardHeadline) {
                isShowTimeline = false;
                mForwardArticleView.setVisibility(View.VISIBLE);
                mForwardArticleView.setTag(forwardArticleDto);
                mForwardLifeCircleView.setVisibility(View.GONE);
                mForwardLifeCircleView.setTag(null);
                forwardContent = forwardHeadline.getAbstractText();
                //显示转发的文章的标题
                String articleTitle = forwardHeadline.getTitle();
                if (!ResourceUtils.isNullStr(articleTitle)) {
                    //如果文章标题存在，则显示的文章的标题。
                    mForwardArticleTitleTv.setText(articleTitle);
                }
                // The cover is loaded through ImageLoadUtils with the application context rather
                // than the fragment's.
                ImageLoadUtils.loadImage(mForwardArticlePhotoImg, forwardHeadline.getCover(), mForwardArticlePhotoImg.getContext().getApplicationContext());
            }
            // Checked after the headline, so when both exist the timeline overrides the
            // visibility, tags and content chosen above.
            if (null != forwardTimeline) {
                mForwardArticleView.setVisibility(View.GONE);
                mForwardArticleView.setTag(null);
                isShowTimeline = true;
                mForwardLifeCircleView.setVisibility(View.VISIBLE);
                mForwardLifeCircleView.setTag(forwardArticleDto);
                forwardContent = forwardTimeline.getText();
                bindPhotoGrid(mForwardNineGridPhoto, forwardTimeline.getResources());//加载朋友圈内的九宫子以及文章中的图片
            }
            if (null != forwardContent) {
                stringBuilder.append(forwardContent);
            }
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            // The span makes only the author prefix clickable; its click reaches this fragment's
            // onClick with the text view as the widget, and that view's id routes the tap to
            // openUserDetail.
            spannableString.setSpan(new ClickListenerSpan(this), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setForwardText(isShowTimeline ? mForwardLifeCircleContentTv : mForwardArticleAbstractTv, spannableString, userDto);
        }


    }

    /**
     * Shows the tag layout only when there are tags, handing it the fragment switcher; otherwise
     * hides it.
     */
    private void bindTags(List<TagSummary> tagObjectList) {
        if (CollectionUtils.isNotEmpty(tagObjectList)) {
            mLifeCircleTagLayout.setVisibility(View.VISIBLE);
            mLifeCircleTagLayout.setTagObjectList(tagObjectList, getIFragmentSwitch(), 2);
        } else {
            mLifeCircleTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The user is stored as a tag keyed by the text view's own id, the key openUserDetail reads
     * back. LinkMovementMethod is required for the ClickableSpan to receive taps, and the
     * transparent highlight keeps the pressed span from being tinted.
     */
    private void setForwardText(TextView forwardTv, SpannableString spannableString, UserProfile userDto) {
        forwardTv.setText(spannableString);
        forwardTv.setTag(forwardTv.getId(), userDto);
        forwardTv.setMovementMethod(LinkMovementMethod.getInstance());
        forwardTv.setHighlightColor(forwardTv.getResources().getColor(R.color.base_transparent));
        LogUtils.d(logTag, "setFrowardContent", "forwardTv:" + forwardTv.getId());
    }

    @Override
    public void onClick(View v) {
        // Both forward text views route to openUserDetail because ClickListenerSpan passes the
        // tapped text view here; the card click opens the forwarded article held in its tag.
        switch (v.getId()) {
            case R.id.tv_item_forward_life_circle_content: //打开转发的用户的用户详情。
                openUserDetail(v);
                break;
            case R.id.tv_item_forward_life_circle_article_abstract: //打开转发的用户的用户详情。
                openUserDetail(v);
                break;
            case R.id.rlayout_forward_content: //打开转发的文章详情内容。
                Article articleDto = (Article) v.getTag();
                openArticle(articleDto);
                break;
        }
    }

    /**
     * 如果已转发的话，则弹出转发的文章详情。
     *
     * @param articleDto
     */
    private void openArticle(Article articleDto) {
        // Does nothing for a null article; otherwise it passes the article key with a fixed index
        // of -1 and clickComment false to the detail screen through the fragment switcher.
        if (null != articleDto) {
            Bundle bundle = new Bundle();
            bundle.putString("key", articleDto.getKey());
            bundle.putInt("index", -1);
            bundle.putBoolean("clickComment", false);
            getIFragmentSwitch().switchFragmentDetails(bundle, true, null);
        }
    }

    /**
     * 打开用户详情。
     *
     * @param view
     */
    private void openUserDetail(View view) {
        // Reads the user stored by setForwardText under the view's own id; a forward without a
        // user stores null, so the tap is ignored.
        if (null != view.getTag(view.getId())) {
            UserProfile userDto = (UserProfile) view.getTag(view.getId());
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            switchFragmentToKey(6, bundle, true);
        }
    }

    /**
     * 显示文章的内容，还有标签。
     *
     * @param articleDto 文章内容。
     */
    private void bindArticleContent(Article articleDto) {
        // Grid and text start hidden and are shown only from timeline data, so an article without
        // a timeline shows neither and its tags are not bound.
        Timeline articleTimelineDto = articleDto.getTimeline();
        mArticleNineGridImg.setVisibility(View.GONE);
        mArticleContentTv.setVisibility(View.GONE);
        if (null != articleTimelineDto) {
            String articleContent = articleTimelineDto.getText(); //文章正文内容
            if (null != articleContent) {
                mArticleContentTv.setVisibility(View.VISIBLE);
                mArticleContentTv.setText(articleContent);
            }
            bindTags(articleDto.getTags());
            List<Resource> medalsList = articleTimelineDto.getResources(); //文章的图片内容。
            bindPhotoGrid(mArticleNineGridImg, medalsList);
        }
    }

    /**
     * Configures and shows the grid only for a list that CollectionUtils reports as non-empty;
     * otherwise the grid keeps whatever visibility it already had. Up to nine images are shown
     * with a gap of 5, using the shared photoGridAdapter.
     */
    private void bindPhotoGrid(NineGridImageView nineGridImageView, List<Resource> medalsList) {
        if (CollectionUtils.isNotEmpty(medalsList)) {
            nineGridImageView.setVisibility(View.VISIBLE);
            nineGridImageView.setAdapter(photoGridAdapter);
            nineGridImageView.setImagesData(medalsList);
            nineGridImageView.setShowStyle(1);
            nineGridImageView.setMaxSize(9);
            nineGridImageView.setGap(5);
        }
    }

    //文章中设置的图片明星View处理代理类。
    private NineGridImageViewAdapter<Resource> photoGridAdapter = new NineGridImageViewAdapter<Resource>() {

        // Each grid cell is filled from its Resource's url; a cell whose url is empty is left
        // unloaded.
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, Resource resourceDto) {
            bindResourceImage(context, imageView, resourceDto);
        }

        protected void bindResourceImage(Context context, ImageView imageView, Resource resourceDto) {
            String url = resourceDto.getUrl();
            if (!ResourceUtils.isNullStr(url)) {
                ImageLoadUtils.loadImage(imageView, url, context);
            }
        }

        @Override
        protected ImageView generateImageView(Context context) {
            // Cells are GridImageView instances, center-cropped to fill the cell.
            GridImageView imageView = new GridImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        // Tap-debounce state, shared by both grids because they use this one adapter instance: 0
        // means no tap recorded yet, and a tap within 500 ms of the previous one is dropped.
        private long lastClickTime = 0l;
        private int clickIntervalMs = 500;

        @Override
        protected void onItemImageClick(View view, Context context, int index, List<Resource> list) {
            // Taps on views without a tag are ignored. The first tap opens at once; a later tap
            // opens only if more than 500 ms have passed, and the time is updated even for dropped
            // taps, e.g. taps at 1000, 1300 and 1900 ms open, drop (300 ms) and open (600 ms).
            if (null != view && null != view.getTag()) {
                if (0l == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                    openPhotoViewer(index, list);
                } else {
                    long curr = System.currentTimeMillis();
                    long disa = curr - lastClickTime;
                    if (disa > clickIntervalMs) {
                        openPhotoViewer(index, list);
                    }
                    lastClickTime = curr;
                }
            }
        }

    };

    /**
     * 打开大图浏览
     *
     * @param index
     * @param list
     */
    private void openPhotoViewer(int index, List<Resource> list) {
        // The viewer gets only usable URLs, so the start index is recounted as the number of
        // usable URLs before the tapped item: for [A without URL, B, C] and index 2, the prefix
        // [A, B] yields one URL, so the viewer opens at position 1, which is C.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pics", extractPhotoUrls(list));
        bundle.putInt("index", extractPhotoUrls(list.subList(0, index)).size());
        switchFragmentToKey(1005, bundle, true);
    }

    /**
     * 提取出大图的url
     *
     * @param articleTimelineResourceDtos
     * @return
     */
    private ArrayList<String> extractPhotoUrls(List<Resource> articleTimelineResourceDtos) {
        // Each resource contributes its sourceUrl, or its url when sourceUrl is empty, and is
        // skipped when both are empty; the result keeps list order.
        ArrayList<String> photoList = new ArrayList<String>();
        for (Resource articleTimelineResourceDto : articleTimelineResourceDtos) {
            String sourceUrl = articleTimelineResourceDto.getSourceUrl();
            if (ResourceUtils.isNullStr(sourceUrl))
                sourceUrl = articleTimelineResourceDto.getUrl();
            if (!ResourceUtils.isNullStr(sourceUrl))
                photoList.add(sourceUrl);
        }
        return photoList;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Bindings are released only on a full recycle; after unbind the bound view fields are
        // null.
        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    /**
     * Clickable span that forwards taps to a View.OnClickListener (here the fragment itself) and
     * draws its text in the selection colour without an underline.
     */
    class ClickListenerSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is read through getActivity(), so drawing needs the fragment attached to
            // an activity.
            ds.setColor(getActivity().getResources().getColor(R.color.base_select_color));
            ds.setUnderlineText(false);
        }
    }

}
