/*
 * Shows a vertical list of product cards from ProductItem data, one inflated row per item, or a
 * one-pixel strip when the list is empty. setData builds each row, decides which of the title,
 * subtitle and price views show, rearranges the row's RelativeLayout rules to match, and stores
 * each cover URL on its image view. setupIsLoadImg later walks the same rows and sets either the
 * placeholder or the stored URL, depending on whether the list is scrolling. Row clicks are passed
 * on to the listener given to setItemOnClickListener.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.LoadImgCallback;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoiceHotArticleLayout extends LinearLayout {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(ChoiceHotArticleLayout.class, true);
    /**
     * Set when non-empty data is bound; setupIsLoadImg does nothing until then.
     */
    private boolean hasData;
    private List<LoadImgCallback> hotArticles;
    private OnClickListener itemClickListener;

    public ChoiceHotArticleLayout(Context context) {
        super(context);
        initView();
    }

    public ChoiceHotArticleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChoiceHotArticleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        hotArticles = new ArrayList<>();
    }

    public void setItemOnClickListener(OnClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    /**
     * Replaces all rows. Every row but the last gets a bottom margin of padding_ten, and the last
     * is added with plain wrap-content params. isShowLeftPic moves the cover to the left of the
     * title, and isScroll sets the placeholder instead of loading covers.
     */
    public void setData(List<ProductItem> articles, boolean isScroll, boolean isShowLeftPic) {
        System.currentTimeMillis();
        removeAllViews();

        if (CollectionUtils.isNotEmpty(articles)) {
            hasData = true;
            int marginLeft = getResources().getDimensionPixelSize(R.dimen.padding_six);
            int marginTop = getResources().getDimensionPixelSize(R.dimen.margin);
            int size = articles.size();


            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding_ten));

            for (int i = 0; i < size; i++) {
                View hotArticleView = LayoutInflater.from(getContext()).inflate(R.layout.item_choice_hot, null, false);

                TextView mChoiceHotTitleTv = (TextView) hotArticleView.findViewById(R.id.tv_choice_hot_title);
                TextView mChoiceHotSubTitleTv = (TextView) hotArticleView.findViewById(R.id.tv_choice_hot_sub_title);
                TextView mChoiceHotSalePriceTv = (TextView) hotArticleView.findViewById(R.id.tv_choice_hot_sale_price);
                TextView mChoiceHotPriceTitleTv = (TextView) hotArticleView.findViewById(R.id.tv_choice_hot_price);
                TextView view = (TextView) hotArticleView.findViewById(R.id.tv_choice_hot_price_title);


                ImageView mChoiceHotCoverImg = (ImageView) hotArticleView.findViewById(R.id.img_choice_hot_cover);

                // Every row gets the same id and, when its item is non-null, the ProductItem as
                // its tag; the click passes that view to itemClickListener, which must be set
                // before a row is tapped.
                hotArticleView.setId(R.id.id_hot_article_layout);
                hotArticleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onClick(v);
                    }
                });

                ProductItem articleDto = articles.get(i);
                // A null item still adds a row, left with the layout's default contents.
                if (articleDto != null) {
                    hotArticleView.setTag(articleDto);
                    String title = articleDto.getTitle();
                    String subTitle = articleDto.getSubtitle();

                    ViewHelper.newInstance().setPriceAndSalePrice(mChoiceHotSalePriceTv, mChoiceHotPriceTitleTv,
                            articleDto.getPrice(), articleDto.getActualPrice());


                    // True means the title is non-empty and shown.
                    boolean isHiedTitle = ResourceUtils.isNotNullStr(title);
                    mChoiceHotTitleTv.setVisibility(isHiedTitle ? VISIBLE : GONE);
                    mChoiceHotTitleTv.setText(isHiedTitle ? title : "");

                    boolean isHiedSubTitle = false;

                    // The subtitle shows only when it is non-empty and neither price is set, so a
                    // shown subtitle never sits next to price values.
                    if (ResourceUtils.isNotNullStr(subTitle) && ResourceUtils.isNullStr(articleDto.getPrice()) && ResourceUtils.isNullStr(articleDto.getActualPrice())) {
                        isHiedSubTitle = true;
                    }


                    mChoiceHotSubTitleTv.setVisibility(isHiedSubTitle ? VISIBLE : GONE);
                    mChoiceHotSubTitleTv.setText(isHiedSubTitle ? subTitle : "");

                    // Removes the cover's right alignment and the title's left-of rule, then puts
                    // the title to the right of the cover with a padding_six left margin and a
                    // margin top margin.
                    if (isShowLeftPic) {
                        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) mChoiceHotCoverImg.getLayoutParams();
                        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) mChoiceHotTitleTv.getLayoutParams();
                        imgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        titleLayoutParams.removeRule(RelativeLayout.LEFT_OF);
                        titleLayoutParams.setMargins(marginLeft, marginTop, 0, 0);
                        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_choice_hot_cover);
                    }

                    // With the subtitle hidden, both price views are anchored below the title
                    // instead of their layout's BELOW target.
                    if (!isHiedSubTitle) {
                        RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) mChoiceHotSalePriceTv.getLayoutParams();

                        priceLayoutParams.removeRule(RelativeLayout.BELOW);
                        priceLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_choice_hot_title);

                        RelativeLayout.LayoutParams hotPriceLayoutParams = (RelativeLayout.LayoutParams) mChoiceHotPriceTitleTv.getLayoutParams();
                        hotPriceLayoutParams.removeRule(RelativeLayout.BELOW);
                        hotPriceLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_choice_hot_title);
                    }

                    SourceSamplePair coverBean = articleDto.getCover();
                    if (coverBean != null) {
                        if (isScroll) {
                            mChoiceHotCoverImg.setImageResource(R.drawable.img_default);
                        } else {
                            ImageLoadUtils.loadImage(mChoiceHotCoverImg, coverBean.getSample(), mChoiceHotCoverImg.getContext().getApplicationContext());
                        }
                        // The cover URL is kept on the image view under its own id for
                        // setupIsLoadImg; rows without a cover get no tag and are skipped there.
                        mChoiceHotCoverImg.setTag(mChoiceHotCoverImg.getId(), coverBean.getSample());
                    }

                }
                if (i == size - 1) {
                    LayoutParams layoutParamsEnd = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    addView(hotArticleView, layoutParamsEnd);
                } else {
                    addView(hotArticleView, layoutParams);
                }
            }
        } else {
            addEmptyView();
        }
    }


    /**
     * Reloads the cover of each row that has a stored URL: placeholder while scrolling, the stored
     * image otherwise.
     */
    private void setupIsLoadImg(boolean isScroll) {
        if (hasData) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView imageView = (ImageView) getChildAt(i).findViewById(R.id.img_choice_hot_cover);
                Object object = imageView.getTag(imageView.getId());

                if (object != null) {
                    String url = (String) object;
                    if (isScroll) {
                        imageView.setImageResource(R.drawable.img_default);
                    } else {
                        ImageLoadUtils.loadImage(imageView, url, imageView.getContext().getApplicationContext());
                    }
                }
            }
        }
    }

    /**
     * A full-width strip one pixel high in bg_color takes the place of the list when there is no
     * data.
     */
    private void addEmptyView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(textView);
    }
}
