/*
 * Feeds a RecyclerView with Article rows and picks one of three layouts from each article's
 * getType value: 1, 2 or 3. An optional header and footer come from the base adapter.
 * onCreateViewHolder inflates the layout, lets ButterKnife fill a holder and attaches the shared
 * itemClickListener once. onBindViewHolder then fills text, images, tags and counts, and stores
 * the article, author or position as view tags so the shared listener can tell which row and
 * object a tap belongs to. The three data methods replace, prepend to or append to articleList,
 * each followed by a full refresh; recycle releases the list.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 小贴士适配器
 */
public class LifeCircleRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Tag for the debug logs written while resolving and creating view types.
     */
    private final static LogUtils.LogTag logTag = LogUtils
            .getLogTag(LifeCircleRecyclerAdapter.class, true);

    /**
     * 文章列表
     */
    private List<Article> articleList;
    /**
     * Host fragment. It supplies the fragment switcher used by tag layouts and the photo viewer,
     * and the resources used by the link colour. recycle nulls it.
     */
    private BaseFragment fragment;
    /**
     * One listener shared by every clickable child of every row and by the author-name span. It
     * must read the view tags set during binding to find the article, user or position.
     */
    private View.OnClickListener itemClickListener;
    private String mentionPrefix = "@";
    private String nameSeparator = ":";

    /**
     * Keeps the host fragment and the single listener that every row's buttons will share.
     */
    public LifeCircleRecyclerAdapter(BaseFragment context, View.OnClickListener onClickListener) {
        super();
        this.fragment = context;
        this.itemClickListener = onClickListener;
    }

    /**
     * The header takes position 0 and the footer the last position; every other position maps into
     * articleList after subtracting the header count. For example, with a header, position 3 reads
     * articleList.get(2).
     */
    @Override
    public int getItemViewType(int position) {
        if (null != headView && position == 0) {
            return 273;
        } else if(null != footerView && position == getItemCount()-1) {
            return 274;
        } else if (articleList != null) {// 处理正常数据布局展示
            int realPosition = position - getHeaderCount();
            // A null article type falls back to the base adapter's type. Any non-null value is
            // returned unchanged and has to be one that onCreateViewHolder handles.
            Integer type = articleList.get(realPosition).getType();
            LogUtils.d(logTag,"getItemViewType", "type:" + type);
            if (type != null) {
                return type;
            }
        }
        // Also reached while articleList is still null.
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 1, 2 and 3 inflate the hot, default and forward layouts. 273 and 274 wrap the
        // header and footer views that already exist, without inflating anything.
        switch (viewType) {
            case 1:
                View hotView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_life_circle_layout, parent, false);
                viewHolder = createHotViewHolder(hotView);
                break;
            case 2:
                View normalView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_life_circle_default_layout, parent, false);
                viewHolder = createNormalViewHolder(normalView);
                break;
            case 3:
                View forwardView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_life_circle_forward_layout, parent, false);
                viewHolder = createForwardViewHolder(forwardView);
                break;
            case 273:
                viewHolder = new HeadLifeCircleViewHolder(headView);
                break;
            case 274:
                viewHolder = new FooterLifeCircleViewHolder(footerView);
                break;
        }
        LogUtils.d(logTag,"onCreateViewHolder", "viewType:" + viewType);
        return viewHolder;
    }

    /**
     * Each clickable child gets the shared listener once per holder, so binding only has to
     * refresh the tags that the listener reads.
     */
    private ForwardLifeCircleViewHolder createForwardViewHolder(View convertView){
        ForwardLifeCircleViewHolder viewHolder = new ForwardLifeCircleViewHolder(convertView);
        viewHolder.mLifeCircleMoreImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleUserIconImg.setOnClickListener(itemClickListener);
        viewHolder.mForwardLifeCircle.setOnClickListener(itemClickListener);
        viewHolder.mDelArticleTv.setOnClickListener(itemClickListener);
        viewHolder.mForwardLifeCircleArticle.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleLikeImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleCommentImgBtn.setOnClickListener(itemClickListener);
        // Stores the holder on its root view so code holding only that view can recover it.
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    private HotLifeCircleViewHolder createHotViewHolder(View convertView) {
        HotLifeCircleViewHolder viewHolder = new HotLifeCircleViewHolder(convertView);
        viewHolder.mLifeCircleMoreImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleLikeImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleCommentImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleUserIconImg.setOnClickListener(itemClickListener);
        viewHolder.mDelArticleTv.setOnClickListener(itemClickListener);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    private LifeCircleViewHolder createNormalViewHolder(View convertView) {
        LifeCircleViewHolder viewHolder = new LifeCircleViewHolder(convertView);
        viewHolder.mLifeCircleMoreImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleLikeImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleCommentImgBtn.setOnClickListener(itemClickListener);
        viewHolder.mLifeCircleUserIconImg.setOnClickListener(itemClickListener);
        viewHolder.mDelArticleTv.setOnClickListener(itemClickListener);
        // setCanClick is called only for the default row's grid; the forward row's grid gets no
        // such call.
        viewHolder.mLifeCirclePhotoNine.setCanClick(true);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen from the holder's own type, so a holder is only bound by the branch
        // that created it. Header and footer types fall to default and are left as they are.
        int viewType = holder.getItemViewType();
        LogUtils.d(logTag, "onBindViewHolder", "viewType:" + viewType);
        Article articleDto = null;
        RecyclerView.ViewHolder wrapViewHolder = holder;
        switch (viewType) {
            case 1:// 跟活动相关
                HotLifeCircleViewHolder hotViewHolder = (HotLifeCircleViewHolder) wrapViewHolder;
                bindItemClick4(hotViewHolder, position);
                // The position still counts the header, so it is shifted back to index
                // articleList.
                articleDto = articleList.get(position - getHeaderCount());
                bindHotItem(hotViewHolder, articleDto, position);
                // Runs after the row binder on every bind, so the delete label's visibility and
                // position tag are always reset when a row is reused.
                showDeleteButton(articleDto.getUser(), hotViewHolder.mDelArticleTv, position);
                break;
            case 2:// 普通
                LifeCircleViewHolder normalViewHolder = (LifeCircleViewHolder) wrapViewHolder;
                bindItemClick4(normalViewHolder, position);
                articleDto = articleList.get(position - getHeaderCount());
                bindNormalItem(normalViewHolder, articleDto, position);
                showDeleteButton(articleDto.getUser(), normalViewHolder.mDelArticleTv, position);
                break;
            case 3:
                ForwardLifeCircleViewHolder forwardViewHolder = (ForwardLifeCircleViewHolder) wrapViewHolder;
                bindItemClick4(forwardViewHolder, position);
                articleDto = articleList.get(position - getHeaderCount());
                bindForwardItem(forwardViewHolder, articleDto, position);
                showDeleteButton(articleDto.getUser(), forwardViewHolder.mDelArticleTv, position);
                break;
            default:
                break;
        }
    }

    /**
     *  检测当前用户是否是文章的主人
     */
    private void showDeleteButton(UserProfile userDto, TextView delTv, int position){
        // The delete label is shown only when the session token equals the author's key. With no
        // token, no author or a blank author key, it stays hidden.
        String currentUserKey = AppSession.getToken();
        // The label is hidden and tagged with the position before any early return, so a reused
        // row never keeps the previous article's visibility and the listener can always read the
        // position.
        delTv.setVisibility(View.GONE);
        delTv.setTag(position);
        if (ResourceUtils.isNullStr(currentUserKey)||userDto==null) {
            return ;
        }
        String articleUserKey = userDto.getKey();
        if (!ResourceUtils.isNullStr(articleUserKey)) {
            if (currentUserKey.equals(articleUserKey)) {
                delTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds a repost row: tags, the reposting user, the repost's own text, the embedded original
     * article, the action buttons and the relative publish time.
     */
    private void bindForwardItem(ForwardLifeCircleViewHolder viewHolder, Article articleDto,
                                 int position) {
        List<TagSummary> tagDtoList = articleDto.getTags();
        // Cleared and hidden first so a reused row never shows the previous article's tags.
        viewHolder.mLifeCircleTagLayout.setVisibility(View.GONE);
        viewHolder.mLifeCircleTagLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(tagDtoList)) {
            viewHolder.mLifeCircleTagLayout.setVisibility(View.VISIBLE);
            viewHolder.mLifeCircleTagLayout.setTagObjectList(tagDtoList,fragment.getIFragmentSwitch(), 2);
        }
        UserProfile userDto = articleDto.getUser();
        // The author object is stored under the icon's id key for the shared listener. The else
        // branch stores null so a reused row cannot report the previous author.
        if (userDto != null) {
            viewHolder.mLifeCircleUserNameTv.setText(userDto.getName());
            ImageLoadUtils
                    .loadImage(viewHolder.mLifeCircleUserIconImg, userDto.getAvatar(), viewHolder.mLifeCircleUserIconImg
                            .getContext().getApplicationContext());
            viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, userDto);
        } else {
            viewHolder.mLifeCircleUserNameTv.setText("");
            // With no user, the launcher drawable's resource id is passed to the loader as a
            // string.
            ImageLoadUtils
                    .loadImage(viewHolder.mLifeCircleUserIconImg, String.valueOf(R.drawable.ic_launcher), viewHolder.mLifeCircleUserIconImg
                            .getContext().getApplicationContext());
            viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, null);
        }

        // Hidden by default and shown only when the repost carries non-blank text of its own.
        viewHolder.mLifeCircleForwardContentTv.setVisibility(View.GONE);
        ArticleForward forwardArticleDto = articleDto.getForward();
        if (forwardArticleDto!=null){
            String forwardContent = forwardArticleDto.getContent();//转发的内容
            if (!ResourceUtils.isNullStr(forwardContent)){
                viewHolder.mLifeCircleForwardContentTv.setVisibility(View.VISIBLE);
                viewHolder.mLifeCircleForwardContentTv.setText(forwardContent);
            }
            Article forwardArticle = forwardArticleDto.getForwardArticle();//被转发的内容
            bindForwardArticle(viewHolder, forwardArticle);
        } else {
            // With no forward data, both embedded containers are hidden.
            bindForwardArticle(viewHolder, null);
        }
        // Button tags and counts are refreshed last, after the embedded article.
        bindForwardActions(viewHolder, articleDto, position);
        viewHolder.mLifeCirclePublishDateTv.setText(RelativeTimeFormatter
                .covertTime((articleDto.getPublishTime())));
    }

    private void bindForwardArticle(ForwardLifeCircleViewHolder viewHolder, Article forwardArticleDto){
        String forwardContent = null;
        if (forwardArticleDto == null){
            viewHolder.mForwardLifeCircle.setVisibility(View.GONE);
            viewHolder.mForwardLifeCircleArticle.setVisibility(View.GONE);
        }else {
            Headline forwardHeadline = forwardArticleDto.getHeadline();
            Timeline forwardTimeline = forwardArticleDto.getTimeline();
            UserProfile userDto = forwardArticleDto.getUser();
            // 3 is only the starting capacity; the builder grows as the name and body are
            // appended.
            StringBuilder stringBuilder = new StringBuilder(3);
            if (userDto!=null){
                String forwardNickeName = userDto.getName();
                stringBuilder.append(mentionPrefix);
                stringBuilder.append(forwardNickeName);
                stringBuilder.append(nameSeparator);
            }
            // Length of the prefix alone, taken before the body is appended. For an author named
            // Li the text starts with @Li:, so size is 4 and the span covers characters 0 to 4.
            // With no author, size is 0 and the span is empty.
            int size = stringBuilder.length();
            // Each branch shows its own container, hides the other and puts the original article
            // in the visible container's tag. It clears the other container's tag so the listener
            // sees only one.
            if (forwardHeadline!=null){
                viewHolder.mForwardLifeCircleArticle.setVisibility(View.VISIBLE);
                viewHolder.mForwardLifeCircle.setVisibility(View.GONE);
                viewHolder.mForwardLifeCircle.setTag(null);
                viewHolder.mForwardLifeCircleArticle.setTag(forwardArticleDto);//转发的文章
                forwardContent = forwardHeadline.getAbstractText();
                String articleTitle = forwardHeadline.getTitle();
                if (!ResourceUtils.isNullStr(articleTitle)){
                    viewHolder.mLifeCircleContentTitleTv.setText(articleTitle);
                } else {
                    viewHolder.mLifeCircleContentTitleTv.setText("");
                }
                ImageLoadUtils
                        .loadImage(viewHolder.mLifeCirclePhotoImg, forwardHeadline.getCover(), viewHolder.mLifeCirclePhotoImg
                                .getContext().getApplicationContext());
            }
            // Checked after the headline, so an article with both keeps the timeline container
            // visible, and the timeline text replaces the abstract.
            if (forwardTimeline!=null){
                viewHolder.mForwardLifeCircleArticle.setVisibility(View.GONE);
                viewHolder.mForwardLifeCircle.setVisibility(View.VISIBLE);
                viewHolder.mForwardLifeCircleArticle.setTag(null);
                viewHolder.mForwardLifeCircle.setTag(forwardArticleDto);//小贴士
                forwardContent = forwardTimeline.getText();
                bindNinePhoto(viewHolder.mLifeCirclePhotoNine, forwardArticleDto);
            }
            // A null body leaves only the name prefix.
            if (forwardContent != null) {
                stringBuilder.append(forwardContent);
            }

            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading over text inserted at its
            // edges.
            spannableString.setSpan(new LinkClickSpan(itemClickListener), 0, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The visible container decides which TextView receives the text: the timeline content
            // view or the headline abstract view.
            boolean isLifeCircle = viewHolder.mForwardLifeCircle.getVisibility()==View.VISIBLE;
            setClickableText(isLifeCircle?viewHolder.mLifeCircleContentTv:viewHolder.mLifeCircleContentAbstractTv, spannableString, userDto);
        }
    }

    private void setClickableText(TextView forwardTv, SpannableString spannableString, UserProfile userDto) {
        forwardTv.setText(spannableString);
        forwardTv.setTag(forwardTv.getId(), userDto);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        forwardTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the span from being tinted while pressed.
        forwardTv.setHighlightColor(forwardTv.getResources().getColor(R.color.base_transparent));
    }

    /**
     * Binds a hot row. Unlike the forward row, it also falls back to the launcher drawable when
     * the author's avatar is blank.
     */
    private void bindHotItem(HotLifeCircleViewHolder viewHolder, Article articleDto, int position) {
        List<TagSummary> tagDtoList = articleDto.getTags();
        viewHolder.mLifeCircleTagLayout.setVisibility(View.GONE);
        viewHolder.mLifeCircleTagLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(tagDtoList)) {
            viewHolder.mLifeCircleTagLayout.setVisibility(View.VISIBLE);
            viewHolder.mLifeCircleTagLayout.setTagObjectList(tagDtoList,fragment.getIFragmentSwitch(), 2);
        }
        UserProfile userDto = articleDto.getUser();
        if (userDto != null) {
            viewHolder.mLifeCircleUserNameTv.setText(userDto.getName());
            if (ResourceUtils.isNullStr(userDto.getAvatar())) {
                ImageLoadUtils
                        .loadImage(viewHolder.mLifeCircleUserIconImg, String.valueOf(R.drawable.ic_launcher), viewHolder.mLifeCircleUserIconImg
                                .getContext().getApplicationContext());
            } else {
                ImageLoadUtils
                        .loadImage(viewHolder.mLifeCircleUserIconImg, userDto.getAvatar(), viewHolder.mLifeCircleUserIconImg
                                .getContext().getApplicationContext());
            }
            viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, userDto);
        } else {
            viewHolder.mLifeCircleUserNameTv.setText("");
            ImageLoadUtils
                    .loadImage(viewHolder.mLifeCircleUserIconImg, String.valueOf(R.drawable.ic_launcher), viewHolder.mLifeCircleUserIconImg
                            .getContext().getApplicationContext());
            viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_article_user, null);
        }

        Headline articleHeadlineDto = articleDto.getHeadline();
        if (articleHeadlineDto != null) {
            viewHolder.mLifeCircleContentAbstractTv.setText(articleHeadlineDto.getAbstractText());
            viewHolder.mLifeCircleContentTitleTv.setText(articleHeadlineDto.getTitle());
            ImageLoadUtils
                    .loadImage(viewHolder.mLifeCirclePhotoImg, articleHeadlineDto.getCover(), viewHolder.mLifeCirclePhotoImg
                            .getContext().getApplicationContext());
            // The whole article is tagged under the photo's id key for the shared listener.
            viewHolder.mLifeCirclePhotoImg.setTag(R.id.img_item_life_circle_photo, articleDto);
        }

        bindHotActions(viewHolder, articleDto, position);
        viewHolder.mLifeCirclePublishDateTv.setText(RelativeTimeFormatter
                .covertTime(articleDto.getPublishTime()));
    }

    /**
     * Tags both action buttons twice: the plain tag holds the article and the keyed tag holds the
     * adapter position, so the listener gets both from one view. The more button gets only the
     * article.
     */
    private void bindForwardActions(ForwardLifeCircleViewHolder viewHolder, Article articleDto,
                                    int position) {
        Boolean isLike = articleDto.getAttitude();
        if (Boolean.TRUE.equals(isLike)) {
            viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
        } else {
            viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
        }
        viewHolder.mLifeCircleLikeImgBtn.setTag(articleDto);
        viewHolder.mLifeCircleLikeImgBtn.setTag(R.id.img_btn_item_life_circle_like, position);
        viewHolder.mLifeCircleCommentImgBtn.setTag(articleDto);
        viewHolder.mLifeCircleCommentImgBtn.setTag(R.id.img_btn_item_life_circle_comment, position);
        viewHolder.mLifeCircleMoreImgBtn.setTag(articleDto);
        Integer likeNumber = articleDto.getAttitudeCount();
        // Each count is reset to 0 first, so a null count shows 0 instead of the value from a
        // reused row.
        viewHolder.mLifeCircleLikeCountTv.setText("0");
        if (likeNumber != null) {
            viewHolder.mLifeCircleLikeCountTv.setText(String.valueOf(likeNumber));
        }
        Integer commentNumber = articleDto.getCommentCount();
        viewHolder.mLifeCircleCommentCountTv.setText("0");
        if (commentNumber != null) {
            viewHolder.mLifeCircleCommentCountTv.setText(String.valueOf(commentNumber));
        }
    }

    /**
     * Same tagging and count rules as the forward row, applied to a hot holder.
     */
    private void bindHotActions(HotLifeCircleViewHolder viewHolder, Article articleDto, int position) {
        Boolean isLike = articleDto.getAttitude();
        if (Boolean.TRUE.equals(isLike)) {
            viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
        } else {
            viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
        }
        viewHolder.mLifeCircleLikeImgBtn.setTag(articleDto);
        viewHolder.mLifeCircleLikeImgBtn.setTag(R.id.img_btn_item_life_circle_like, position);
        viewHolder.mLifeCircleCommentImgBtn.setTag(articleDto);
        viewHolder.mLifeCircleCommentImgBtn.setTag(R.id.img_btn_item_life_circle_comment, position);
        viewHolder.mLifeCircleMoreImgBtn.setTag(articleDto);
        Integer likeNumber = articleDto.getAttitudeCount();
        viewHolder.mLifeCircleLikeCountTv.setText("0");
        if (likeNumber != null) {
            viewHolder.mLifeCircleLikeCountTv.setText(String.valueOf(likeNumber));
        }
        Integer commentNumber = articleDto.getCommentCount();
        viewHolder.mLifeCircleCommentCountTv.setText("0");
        if (commentNumber != null) {
            viewHolder.mLifeCircleCommentCountTv.setText(String.valueOf(commentNumber));
        }
    }

    /**
     * Binds a default row: tags, photo grid, counts, timeline text, publish time and author, then
     * the button tags.
     */
    private void bindNormalItem(LifeCircleViewHolder viewHolder, Article articleDto, int position) {
        List<TagSummary> tagDtoList = articleDto.getTags();
        // Only the tag layout's children are replaced or removed here; its visibility is not
        // touched.
        if (CollectionUtils.isNotEmpty(tagDtoList)) {
            viewHolder.mLifeCircleTagLayout.setTagObjectList(tagDtoList,fragment.getIFragmentSwitch(), 2);
        } else {
            viewHolder.mLifeCircleTagLayout.removeAllViews();
        }
        bindNinePhoto(viewHolder.mLifeCirclePhotoNine, articleDto);
        // A null comment count shows as 0, and the like count below follows the same rule.
        int commentCount = 0;
        if (articleDto.getCommentCount() != null) {
            commentCount = articleDto.getCommentCount();
        }
        viewHolder.mLifeCircleCommentCountTv.setText(String.valueOf(commentCount));
        Integer likeCount = 0;
        if (articleDto.getAttitudeCount()!=null){
            likeCount = articleDto.getAttitudeCount();
        }
        viewHolder.mLifeCircleLikeCountTv.setText(String.valueOf(likeCount));
        Timeline articleTimelineDto = articleDto.getTimeline();
        // The text view stays hidden unless the article has a timeline.
        viewHolder.mLifeCircleContentTv.setVisibility(View.GONE);
        if (articleTimelineDto != null) {
            viewHolder.mLifeCircleContentTv.setVisibility(View.VISIBLE);
            viewHolder.mLifeCircleContentTv.setText(articleTimelineDto.getText());
        }
        viewHolder.mLifeCirclePublishDateTv.setText(RelativeTimeFormatter
                .covertTime(articleDto.getPublishTime()));
        UserProfile userDto = articleDto.getUser();
        if (userDto != null) {
            viewHolder.mLifeCircleUserNameTv.setText(userDto.getName());
            // This holder stores the author under img_item_life_circle_user, not the article_user
            // key used by the other two rows, so the listener has to read the matching key.
            viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_user, userDto);
            String userAvater = userDto.getAvatar();
            if (ResourceUtils.isNullStr(userAvater)) {
                // A blank avatar falls back to the launcher drawable id as a string.
                userAvater = String.valueOf(R.drawable.ic_launcher);
            }
            ImageLoadUtils
                    .loadImage(viewHolder.mLifeCircleUserIconImg, userAvater, viewHolder.mLifeCircleUserIconImg
                            .getContext().getApplicationContext());
        } else {
            viewHolder.mLifeCircleUserNameTv.setText("");
            ImageLoadUtils
                    .loadImage(viewHolder.mLifeCircleUserIconImg, String.valueOf(R.drawable.ic_launcher), viewHolder.mLifeCircleUserIconImg
                            .getContext().getApplicationContext());
            viewHolder.mLifeCircleUserIconImg.setTag(R.id.img_item_life_circle_user, null);
        }

        bindNormalActions(viewHolder, articleDto, position);
    }

    /**
     * The grid is hidden first and shown only when the article's timeline has at least one
     * resource, so a reused row never shows old photos.
     */
    private void bindNinePhoto(NineGridImageView ninePhoto, Article articleDto) {
        Timeline articleTimelineDto = articleDto.getTimeline();
        ninePhoto.setVisibility(View.GONE);
        if (articleTimelineDto != null) {
            List<Resource> medalsList = articleTimelineDto.getResources();
            if (CollectionUtils.isNotEmpty(medalsList)) {
                setNineGridImages(ninePhoto, medalsList);
            }
        }
    }

    /**
     * Sets the shared adapter and the resources, with a limit of 9 images. Style 0 and a gap of 5
     * are passed to the grid as they are.
     */
    private void setNineGridImages(NineGridImageView ninePhoto, List<Resource> medalsList) {
        ninePhoto.setVisibility(View.VISIBLE);
        ninePhoto.setAdapter(photoGridAdapter);
        ninePhoto.setImagesData(medalsList);
        ninePhoto.setShowStyle(0);
        ninePhoto.setMaxSize(9);
        ninePhoto.setGap(5);
    }

    /**
     * One adapter object shared by every grid in the list, so its click-time fields are shared by
     * all rows.
     */
    private NineGridImageViewAdapter<Resource> photoGridAdapter = new NineGridImageViewAdapter<Resource>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, Resource o) {
            loadThumbnail(context, imageView, o);
        }

        protected void loadThumbnail(Context context, ImageView imageView, Resource o) {
            Resource articleTimelineResourceDto = o;
            String url = articleTimelineResourceDto.getUrl();
            if (url!=null&&url.indexOf("http://")==0){
                url = url .replaceFirst("origin-images.example","preview-images.example");
            }
            if (!ResourceUtils.isNullStr(url)) {
                ImageLoadUtils.loadImage(imageView, url, context);
            }
        }

        @Override
        protected ImageView generateImageView(Context context) {
            // Each cell is a GridImageView that crops its picture to fill the cell.
            ImageView imageView = new GridImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        // Time in milliseconds of the last tap, whether it opened the viewer or was ignored; 0
        // means no tap yet.
        private long lastClickTime = 0;
        private int clickIntervalMs = 500;

        // Debounces taps across all grids. Taps at 1000 and 1300 ms open the viewer once, because
        // the 300 ms gap does not exceed 500. The second tap still moves lastClickTime to 1300, so
        // a third tap at 1900 ms, 600 ms later, opens the viewer again. Taps on a view without a
        // tag are ignored.
        @Override
        protected void onItemImageClick(View clickedView, Context context, int index, List<Resource> mResources) {
            if (clickedView != null && clickedView.getTag() != null) {
                if (0 == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                    openPhotoViewer(index, mResources);
                } else {
                    long currentClickTime = System.currentTimeMillis();
                    long clickInterval = currentClickTime - lastClickTime;
                    if (clickInterval > clickIntervalMs) {
                        openPhotoViewer(index, mResources);
                    }
                    lastClickTime = currentClickTime;
                }

            }
        }
    };

    /**
     * Gives the viewer the list of usable photo URLs and the clicked photo's place in that list,
     * then switches to fragment key 1005.
     */
    private void openPhotoViewer(int index, List<Resource> mResources) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pics", collectPhotoUrls(mResources));
        // The index is recomputed over the filtered list. For resources a, b and c where b has no
        // URL, a tap on c (index 2) gives pics [a, c] and index 1, the size of the filtered prefix
        // [a, b].
        bundle.putInt("index", collectPhotoUrls(mResources.subList(0, index)).size());
        fragment.getIFragmentSwitch().switchFragmentToFragmentKey(1005, bundle, true);
    }

    /**
     * Prefers each resource's source URL, falls back to its url, and skips resources where both
     * are blank. The result can therefore be shorter than the input.
     */
    private ArrayList<String> collectPhotoUrls(List<Resource> articleTimelineResourceDtos) {
        ArrayList<String> photoList = new ArrayList<String>();
        String photoUrl;
        for (Resource articleTimelineResourceDto : articleTimelineResourceDtos) {
            photoUrl = articleTimelineResourceDto.getSourceUrl();
            if (ResourceUtils.isNullStr(photoUrl)) {
                photoUrl = articleTimelineResourceDto.getUrl();
            }
            if (!ResourceUtils.isNullStr(photoUrl)) {
                photoList.add(photoUrl);
            }
        }
        return photoList;
    }

    /**
     * Tags the buttons the same way as the other rows; the counts were already set in
     * bindNormalItem.
     */
    private void bindNormalActions(LifeCircleViewHolder viewHolder, Article articleDto, int position) {
        Boolean isLike = articleDto.getAttitude();
        if (Boolean.TRUE.equals(isLike)) {
            viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
        } else {
            viewHolder.mLifeCircleLikeImgBtn.setImageResource(R.drawable.icon_small_like_nor);
        }
        viewHolder.mLifeCircleLikeImgBtn.setTag(articleDto);
        viewHolder.mLifeCircleLikeImgBtn.setTag(R.id.img_btn_item_life_circle_like, position);
        viewHolder.mLifeCircleCommentImgBtn.setTag(articleDto);
        viewHolder.mLifeCircleCommentImgBtn.setTag(R.id.img_btn_item_life_circle_comment, position);
        viewHolder.mLifeCircleMoreImgBtn.setTag(articleDto);
    }

    /**
     * Reattached on every bind because each listener captures the position. Does nothing when the
     * inherited itemListener is null.
     */
    private void bindItemClick4(RecyclerView.ViewHolder normalViewHolder, final int position) {
        if (itemListener != null) {
            normalViewHolder.itemView.setOnClickListener(null);
            normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(v, position);
                }
            });

            normalViewHolder.itemView.setOnLongClickListener(null);
            normalViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(v, position);
                    // Returning true consumes the long press so that a plain click does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    /**
     * Replaces the contents: an existing non-empty list is cleared and reused, otherwise a new one
     * is made. listData must hold Article elements; the unchecked cast lets other types in, and
     * they only fail with a ClassCastException when a row reads them.
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {

        if (CollectionUtils.isNotEmpty(articleList)) {
            articleList.clear();
        } else {
            articleList = new ArrayList<Article>();

        }
        // A null listData throws here, after any old items were already cleared.
        articleList.addAll((Collection<? extends Article>) listData);
        notifyDataSetChanged();
    }

    /**
     * Prepends one article and refreshes the whole list. A non-Article object is ignored, apart
     * from the list being created if it was empty.
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (CollectionUtils.isEmpty(articleList)) {
            articleList = new ArrayList<Article>();

        }
        if (indexObject instanceof Article) {
            articleList.add(0, (Article) indexObject);
            notifyDataSetChanged();
        }

    }

    /**
     * Appends a page after the current items; the same element rule applies as in
     * initListDataToAdpter.
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

        if (CollectionUtils.isEmpty(articleList)) {
            articleList = new ArrayList<Article>();

        }
        articleList.addAll((Collection<? extends Article>) appendListData);
        notifyDataSetChanged();
    }

    /**
     * Releases the list, the listener and the fragment together, and only when a list exists.
     * Afterwards getItemCount reports 0.
     */
    @Override
    public void recycle() {
        if (articleList != null) {
            CollectionUtils.recycleList(articleList);
            itemClickListener = null;
            articleList = null;
            fragment = null;
        }
    }

    @Override
    public int getItemCount() {
        // With no list the count is 0 even if header or footer views exist. Otherwise it is
        // articles plus header plus footer; for example, 10 articles with both gives 12.
        return articleList == null ? 0 : (articleList.size()+getFooterCount()+getHeaderCount());
    }


    /**
     * Holder for type 2 rows. Its fields are package-private because
     * LifeCircleRecyclerAdapter$LifeCircleViewHolder_ViewBinding assigns them directly.
     */
    public static class LifeCircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_life_circle_user)
        CircleImageView mLifeCircleUserIconImg;
        @BindView(R.id.tv_item_life_circle_user_name)
        TextView mLifeCircleUserNameTv;
        @BindView(R.id.tv_item_life_circle_date)
        TextView mLifeCirclePublishDateTv;
        @BindView(R.id.img_btn_item_life_circle_more)
        ImageButton mLifeCircleMoreImgBtn;
        @BindView(R.id.tv_item_life_circle_content)
        TextView mLifeCircleContentTv;
        @BindView(R.id.taglayout_item_life_circle)
        LifeCircleTagLayout mLifeCircleTagLayout;
        @BindView(R.id.tv_item_life_circle_like_count)
        TextView mLifeCircleLikeCountTv;
        @BindView(R.id.img_btn_item_life_circle_like)
        public ImageButton mLifeCircleLikeImgBtn;
        @BindView(R.id.tv_item_life_circle_comment_count)
        TextView mLifeCircleCommentCountTv;
        @BindView(R.id.img_btn_item_life_circle_comment)
        public ImageButton mLifeCircleCommentImgBtn;
        @BindView(R.id.nine_img_item_life_circle_photo)
        NineGridImageView mLifeCirclePhotoNine;
        @BindView(R.id.tv_del_article_title)
        TextView mDelArticleTv;

        public LifeCircleViewHolder(View convertView) {
            super(convertView);
            // Binding against itemView fills every @BindView field before the adapter reads them;
            // a missing view throws here.
            ButterKnife.bind(this, itemView);
        }
    }

    class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public LinkClickSpan(View.OnClickListener clickListener) {
            this.listener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Reads the fragment's resources on each redraw, so it relies on fragment still being
            // set.
            ds.setColor(fragment.getResources().getColor(R.color.base_select_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holder for type 1 rows: one cover image with title and abstract instead of a photo grid.
     */
    public static class HotLifeCircleViewHolder extends RecyclerView.ViewHolder {// 跟活动相关
        @BindView(R.id.img_item_life_circle_article_user)
        CircleImageView mLifeCircleUserIconImg;
        @BindView(R.id.tv_item_life_circle_user_name)
        TextView mLifeCircleUserNameTv;
        @BindView(R.id.tv_item_life_circle_date)
        TextView mLifeCirclePublishDateTv;
        @BindView(R.id.img_btn_item_life_circle_more)
        ImageButton mLifeCircleMoreImgBtn;
        @BindView(R.id.img_item_life_circle_photo)
        ImageView mLifeCirclePhotoImg;
        @BindView(R.id.tv_item_life_circle_act_title)
        TextView mLifeCircleContentTitleTv;
        @BindView(R.id.tv_item_life_circle_content_abstract)
        TextView mLifeCircleContentAbstractTv;
        @BindView(R.id.taglayout_item_life_circle)
        LifeCircleTagLayout mLifeCircleTagLayout;
        @BindView(R.id.tv_item_life_circle_like_count)
        TextView mLifeCircleLikeCountTv;
        @BindView(R.id.img_btn_item_life_circle_like)
        public ImageButton mLifeCircleLikeImgBtn;
        @BindView(R.id.tv_item_life_circle_comment_count)
        TextView mLifeCircleCommentCountTv;
        @BindView(R.id.img_btn_item_life_circle_comment)
        public ImageButton mLifeCircleCommentImgBtn;
        @BindView(R.id.tv_del_article_title)
        TextView mDelArticleTv;
        public HotLifeCircleViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 3 rows. Besides the author and action views it holds both embedded previews,
     * and bindForwardArticle leaves at most one of them visible.
     */
    public static class ForwardLifeCircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_life_circle_article_user)
        CircleImageView mLifeCircleUserIconImg;
        @BindView(R.id.tv_item_forward_life_circle_user_name)
        TextView mLifeCircleUserNameTv;
        @BindView(R.id.tv_item_forward_life_circle_date)
        TextView mLifeCirclePublishDateTv;
        @BindView(R.id.img_btn_item_life_circle_more)
        ImageButton mLifeCircleMoreImgBtn;
        @BindView(R.id.img_item_forward_life_circle_photo)
        ImageView mLifeCirclePhotoImg;//转发文章图片
        @BindView(R.id.tv_item_life_circle_act_title)
        TextView mLifeCircleContentTitleTv;
        @BindView(R.id.tv_item_forward_life_circle_article_abstract)
        TextView mLifeCircleContentAbstractTv;
        @BindView(R.id.include_item_forward_life_circle_article)
        View mForwardLifeCircleArticle;
        @BindView(R.id.nine_img_item_forward_life_circle_photo)
        NineGridImageView mLifeCirclePhotoNine;
        @BindView(R.id.tv_item_forward_life_circle_content)
        TextView mLifeCircleContentTv;//转发小贴士内容
        @BindView(R.id.include_item_forward_life_circle_layout)
        View mForwardLifeCircle;
        @BindView(R.id.tv_item_forward_life_circle_content_abstract)
        TextView mLifeCircleForwardContentTv;//转发内容
        @BindView(R.id.tv_item_life_circle_like_count)
        TextView mLifeCircleLikeCountTv;
        @BindView(R.id.img_btn_item_life_circle_like)
        public ImageButton mLifeCircleLikeImgBtn;
        @BindView(R.id.tv_item_life_circle_comment_count)
        TextView mLifeCircleCommentCountTv;
        @BindView(R.id.img_btn_item_life_circle_comment)
        public ImageButton mLifeCircleCommentImgBtn;
        @BindView(R.id.taglayout_item_life_circle)
        LifeCircleTagLayout mLifeCircleTagLayout;
        @BindView(R.id.tv_del_article_title)
        TextView mDelArticleTv;
        public ForwardLifeCircleViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The header and footer holders only wrap the base adapter's existing views, and
     * onBindViewHolder leaves them unchanged.
     */
    public static class HeadLifeCircleViewHolder extends RecyclerView.ViewHolder {
        public HeadLifeCircleViewHolder(View convertView) {
            super(convertView);
        }
    }

    public static class FooterLifeCircleViewHolder extends RecyclerView.ViewHolder {
        public FooterLifeCircleViewHolder(View convertView) {
            super(convertView);
        }
    }


    /**
     * Returns the live list, not a copy; changes made through it do not call notifyDataSetChanged.
     */
    public List<Article> getAdapterListData() {
        return articleList;
    }

}
