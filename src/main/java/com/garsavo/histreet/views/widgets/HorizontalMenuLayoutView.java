/*
 * Builds a horizontally scrolling row of menu items from a product list, with one inflated item
 * per product showing its cover image and title. Each addMenuList call throws away the previous
 * row. When the list has entries, it puts all items into one horizontal LinearLayout that becomes
 * the sole child. The click listener must be set before addMenuList, because it is attached to
 * each image only while the row is built, and the product is stored as the image's keyed tag.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

/**
 * 横向滑动菜单显示
 */
public class HorizontalMenuLayoutView extends HorizontalScrollView {
    
    /**
     * Listener shared by all item images. It is read only while addMenuList runs, so setting it
     * later has no effect on a row that is already built.
     */
    private OnClickListener itemClickListener;

    public HorizontalMenuLayoutView(Context context) {
        super(context);
        initView();
    }

    public HorizontalMenuLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalMenuLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Description: 初始化
     */

    private void initView() {
        // All three constructors end here: no padding, no scroll bar and a white background.
        setPadding(0, 0, 0, 0);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.white_color));
    }

    /**
     * Description: 设置item 的点击
     *
     * @param itemOnClickListener
     */
    public void setItemOnClickListener(OnClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    /**
     * Description: 需要显示的数据
     *
     * @param menuDtoList
     */
    public void addMenuList(List<ProductItem> menuDtoList) {

        // A HorizontalScrollView accepts only one direct child, so the old row must go before a
        // new one is added. With an empty or null list the view is left empty.
        removeAllViews();

        if (CollectionUtils.isNotEmpty(menuDtoList)) {

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT,
                    ViewGroup
                            .LayoutParams.WRAP_CONTENT));
            // Horizontal padding comes from padding_six and vertical padding from margin. Both are
            // applied around the whole row, not around each item.
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_six);
            final int paddingTop = getResources().getDimensionPixelOffset(R.dimen.margin);
            linearLayout.setPadding(padding, paddingTop, padding, paddingTop);

            for (ProductItem menuDto : menuDtoList) {

                // Inflating with a null root means the layout_ attributes on the item's root are
                // not applied, so the item gets default params from the row.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.hor_menu_item,
                        null, false);
                RoundImageView imageView = (RoundImageView) view.findViewById(R.id
                        .img_hor_menu);
                TextView titleTv = (TextView) view.findViewById(R.id.tv_hor_menu_title);
                SourceSamplePair imageSettingDto = menuDto.getCover();

                // A product without a cover shows img_default and no image load is started.
                if (imageSettingDto != null) {
                    ImageLoadUtils.loadImage(imageView, imageSettingDto.getSource(), imageView
                            .getContext());
                }else{
                    imageView.setImageResource(R.drawable.img_default);
                }
                String content = menuDto.getTitle();
                // An empty title hides the title view, so it takes no space in the item.
                boolean isShowContent = ResourceUtils.isNotNullStr(content);
                titleTv.setVisibility(isShowContent ? VISIBLE : GONE);
                titleTv.setText(ResourceUtils.getNotNullStr(content, ""));
                if (itemClickListener != null) {
                    // The product is stored under the image's own id as key, so the listener can
                    // read it back with v.getTag(v.getId()).
                    imageView.setTag(imageView.getId(), menuDto);
                    imageView.setOnClickListener(itemClickListener);
                }
                linearLayout.addView(view);
            }
            addView(linearLayout);
        }
    }
}
