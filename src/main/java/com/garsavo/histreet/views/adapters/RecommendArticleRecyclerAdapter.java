/*
 * Shows a list of articles recommended alongside an activity, one row each with a photo, a title
 * and a source. onBindViewHolder reads the title, cover and source from an article's headline,
 * then lets the author's name and the timeline override them. The list is the one passed to the
 * constructor until initListDataToAdpter replaces its contents. Item clicks reach itemListener
 * with the row position.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述：文章关联活动推荐列表 Recycle Adapter
 */

public class RecommendArticleRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * May be null when the constructor got null; onBindViewHolder and getItemCount both allow for
     * that.
     */
    private List<Article> articles;

    public RecommendArticleRecyclerAdapter(List<Article> articles) {
        // Kept by reference, so outside changes to this list show after the next notify.
        this.articles = articles;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout exists, so every position gets the base type and onCreateViewHolder
        // ignores it.
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHodler;
        Context context = parent.getContext();
        LayoutInflater myInflater = LayoutInflater.from(context);

        View articleView = myInflater.inflate(R.layout.item_recommend_article_layout, parent, false);
        RecommendArticleViewHodler articleViewHodler = new RecommendArticleViewHodler(articleView);
        articleView.setTag(articleViewHodler);
        viewHodler = articleViewHodler;
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null == articles) return;

        bindItemClick6(holder, position);


        RecommendArticleViewHodler articleViewHodler = (RecommendArticleViewHodler) holder;

        // Override order, worked through: headline title A with abstract X, an author named N and
        // timeline text B give title B and source N. The cover is the first timeline resource's
        // url when there is one, else the headline cover.
        Article articleRelarticleDto = articles.get(position);
        Headline headlineDto;
        headlineDto = articleRelarticleDto.getHeadline();

        articleViewHodler.mArticleTitltTv.setText("");
        articleViewHodler.mArticleSourceTv.setText("");

        String coverUrl = null;
        String title = "";
        String source = "";
        if (null != headlineDto) {
            coverUrl = headlineDto.getCover();
            title = headlineDto.getTitle();
            source = headlineDto.getAbstractText();
        }
        UserProfile userDto = articleRelarticleDto.getUser();
        if (null != userDto) {
            source = userDto.getName();
        }

        Timeline timelineDto = articleRelarticleDto.getTimeline();
        if (null != timelineDto) {
            List<Resource> resources = timelineDto.getResources();
            if (CollectionUtils.isNotEmpty(resources))
                coverUrl = resources.get(0).getUrl();
            // The timeline text replaces the title even when the headline gave one, and even if
            // that text is null.
            title = timelineDto.getText();
        }

        // coverUrl can still be null here when neither the headline nor the timeline supplied one.
        Context context = articleViewHodler.mArticlePhotoImg.getContext().getApplicationContext();
        ImageLoadUtils.loadImage(articleViewHodler.mArticlePhotoImg, coverUrl, context);
        articleViewHodler.mArticleTitltTv.setText(title);
        articleViewHodler.mArticleSourceTv.setText(source);
        // The source label carries the whole article as its tag.
        articleViewHodler.mArticleSourceTv.setTag(articleRelarticleDto);
    }

    private void bindItemClick6(final RecyclerView.ViewHolder holder, final int position) {
        // The check happens at bind time: if itemListener is null now, no handler is set, and a
        // listener set later takes effect only after the row is bound again.
        if (null == itemListener) return;
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was last bound.
                itemListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // listData must not be null, because addAll on null throws, and its elements must be
        // Article. An empty current list is swapped for a new one, which detaches it from
        // the list given to the constructor.
        if (CollectionUtils.isEmpty(articles))
            articles = new ArrayList<>();
        else articles.clear();
        articles.addAll((Collection<? extends Article>) listData);
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

    }

    @Override
    public void recycle() {
        if (CollectionUtils.isNotEmpty(articles)) {

        }
    }

    @Override
    public int getItemCount() {
        return null == articles ? 0 : articles.size();
    }

    /**
     * Holder for one article row; its fields are filled by ButterKnife.bind in the constructor.
     */
    public static class RecommendArticleViewHodler extends RecyclerView.ViewHolder {
        // 文章标题
        @BindView(R.id.tv_item_recommend_article_title)
        TextView mArticleTitltTv;

        // 文章来源
        @BindView(R.id.tv_item_recommend_article_source)
        public TextView mArticleSourceTv;
        // 文章缩略图
        @BindView(R.id.img_item_recomment_article_layout_photo)
        ImageView mArticlePhotoImg;

        public RecommendArticleViewHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
