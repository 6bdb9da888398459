/*
 * Builds a horizontally scrolling row of product cards, each with title, subtitle, prices and a
 * cover image, or a one-pixel divider when the list is empty or null. setData clears the view and
 * rebuilds the row. Its isScroll flag decides whether each cover shows a placeholder drawable or
 * loads the cover's sample URL at once. The sample URL is kept on each cover as a keyed tag, so
 * setupIsLoadImage can later walk the row and switch every cover between placeholder and loaded
 * image. Card clicks go to the listener from setItemOnClickListener, with the product as the
 * card's tag.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;

import java.util.List;

/**
 * 横向可滑动的自定义布局
 */
public class HorizontalScrollLayout extends HorizontalScrollView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag
            (HorizontalScrollLayout.class,true);
    /**
     * Receives clicks on whole cards. It is looked up at click time, so it can be set before or
     * after setData.
     */
    private OnClickListener itemClickListener;
    /**
     * Set once setData has built a row. setupIsLoadImage walks the children only while it is true.
     */
    private boolean hasData;

    public HorizontalScrollLayout(Context context) {
        super(context);
        initView();
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Description: 初始化
     */

    private void initView() {
        setPadding(0, 0, 0, 0);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.white_color ));
    }

    /**
     * Description: 设置item 的点击
     *
     * @param itemOnClickListener
     */
    public void setItemOnClickListener(OnClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    public void setData(List<ProductItem> dataList, boolean isScroll) {

        // A HorizontalScrollView allows one direct child, so the old row or divider is removed
        // first.
        removeAllViews();
        if (CollectionUtils.isNotEmpty(dataList)) {
            hasData = true;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final int size = dataList.size();
            final int rightPadding = getResources().getDimensionPixelSize(R.dimen.margin);
            LinearLayout linearLayout = new LinearLayout(getContext());
            // Stops the cards' inner views from taking focus.
            linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            // Only a right padding, taken from margin, is added, so the last card keeps a gap to
            // the edge.
            linearLayout.setPadding(0, 0, rightPadding, 0);

            for (int i = 0; i < size; i++) {

                ProductItem welfareBo = dataList.get(i);

                // Null entries are skipped, so the row can hold fewer cards than the list size.
                if (welfareBo != null) {
                    View choiceView = LayoutInflater.from(getContext()).inflate(R.layout
                            .item_choice_welfare, null, false);
                    TextView subTitleTv = (TextView) choiceView.findViewById(R.id
                            .tv_choice_welfare_sub_title);
                    TextView titleTv = (TextView) choiceView.findViewById(R.id
                            .tv_choice_welfare_title);
                    TextView welfareTv = (TextView) choiceView.findViewById(R.id
                            .tv_choice_welfare);
                    TextView salePriceTv = (TextView) choiceView.findViewById(R.id
                            .tv_choice_welfare_sale_price);
                    TextView priceTv = (TextView) choiceView.findViewById(R.id
                            .tv_choice_welfare_price);
                    TextView priceTitleTv = (TextView) choiceView.findViewById(R.id
                            .tv_choice_welfare_price_title);

                    ImageView choiceCoverImg = (ImageView) choiceView.findViewById(R.id
                            .img_choice_welfare_cover);

                    String title = welfareBo.getTitle();
                    String subTitle = welfareBo.getSubtitle();

                    // Both price views are filled in one call from the product's price and actual
                    // price.
                    ViewHelper.newInstance().setPriceAndSalePrice(salePriceTv, priceTv,
                            welfareBo.getPrice(), welfareBo.getActualPrice());

                    boolean isShowTitle = ResourceUtils.isNotNullStr(title);
                    titleTv.setVisibility(isShowTitle ? VISIBLE : GONE);
                    // The subtitle shows only when it is non-empty and both prices are empty. For
                    // example, subtitle "New" with price "10" stays hidden, so subtitle and price
                    // never appear together.
                    boolean isShowSubTitle = ResourceUtils.isNotNullStr(subTitle) &&
                            ResourceUtils.isNullStr(welfareBo.getPrice())
                            && ResourceUtils.isNullStr(welfareBo.getActualPrice());
                    subTitleTv.setVisibility(isShowSubTitle ? VISIBLE : GONE);
                    titleTv.setText(ResourceUtils.getNotNullStr(title, ""));
                    subTitleTv.setText(ResourceUtils.getNotNullStr(subTitle, ""));

                    SourceSamplePair iconBean = welfareBo.getCover();
                    // A product without a cover gets no URL tag, so setupIsLoadImage leaves that
                    // image alone.
                    if (iconBean != null) {

                        // While the list scrolls, the placeholder avoids starting image loads.
                        // Otherwise the sample URL is loaded with the application context.
                        if (isScroll){
                            choiceCoverImg.setImageResource(R.drawable.img_default);
                        }else{
                            ImageLoadUtils.loadImage(choiceCoverImg, iconBean.getSample(),
                                    choiceCoverImg.getContext().getApplicationContext());
                        }
                        // The URL is stored under the image's own id as key even when only the
                        // placeholder was shown, so the load can happen later.
                        choiceCoverImg.setTag(choiceCoverImg.getId(), iconBean.getSample());
                    }
                    choiceView.setTag(welfareBo);
                    // The inner listener logs the click and passes the card view on, so the
                    // handler can read the product with v.getTag().
                    choiceView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d(logTag, "setOnClickListener", "onClick");
                            itemClickListener.onClick(v);
                        }
                    });
                    linearLayout.addView(choiceView);
                }
            }
            addView(linearLayout);
        } else {
            addEmptyPlaceholder();
        }
    }

    /**
     * Walks every card in the row. Each cover that carries a URL tag is reset to img_default while
     * isScroll is true, or loads the URL otherwise; covers without a tag are skipped.
     */
    private void setupIsLoadImage(boolean isScroll) {

        if (hasData) {

            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {

                LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                int subChildCount = linearLayout.getChildCount();

                for(int j = 0; j < subChildCount; j++){
                    View subView = linearLayout.getChildAt(j);
                    ImageView iconImg = (ImageView)subView.findViewById(R.id
                            .img_choice_welfare_cover);
                    Object object = iconImg.getTag(iconImg.getId());
                    if (object != null){

                        String url = (String) object;
                        if (isScroll){
                            iconImg.setImageResource(R.drawable.img_default);
                        }else{
                            ImageLoadUtils.loadImage(iconImg, url,
                                    iconImg.getContext().getApplicationContext());
                        }
                    }
                }
            }
        }
    }

    /**
     * Description: 添加一个空的布局，显示一个默认的横线
     */
    private void addEmptyPlaceholder() {

        // Divider for the empty case: a text-less TextView one pixel high, painted in bg_color.
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(textView);
    }
}
