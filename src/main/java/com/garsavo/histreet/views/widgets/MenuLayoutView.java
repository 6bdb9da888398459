/*
 * Builds a vertical menu of product items arranged in horizontal rows of up to five, where each
 * item is a cover image with an optional title under it. addMenuList clears the view and splits
 * the list into row slices, addMenuLine builds one row, and createMenuItem builds one item. The
 * click listener has to be set before addMenuList runs, because it is attached while the items are
 * created; each item carries its ProductItem as its tag.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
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
 * 菜单控件
 */
public class MenuLayoutView extends LinearLayout{
    /**
     * The row size used both for the row count and for slicing the list.
     */
    private int itemsPerLine=5;
    private View.OnClickListener itemClickListener;
    public MenuLayoutView(Context context) {
        super(context);
        init();
    }

    public MenuLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lineLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lineLayout);
        setBackgroundColor(getResources().getColor(R.color.white_color));
    }

    /**
     * 设置菜单的监听器
     */
    public void setItemOnClickListener(View.OnClickListener itemOnClickListener){
        this.itemClickListener=itemOnClickListener;
    }

    /**
     * 添加菜单列表
     */
    public void addMenuList(List<ProductItem> menuList){
        // Clearing first means each call replaces the whole menu.
        removeAllViews();
        if(CollectionUtils.isNotEmpty(menuList)){
            LayoutParams lineLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 菜单image
            int menuWidth = getResources().getDimensionPixelOffset(R.dimen.img_menu_width);
            int menuHeight = LayoutParams.WRAP_CONTENT;
            int left = getResources().getDimensionPixelSize(R.dimen.menu_margin_left);
            int top = getResources().getDimensionPixelOffset(R.dimen.margin);
            LayoutParams menuLayoutParam = new LayoutParams(menuWidth, menuHeight);
            // This one params object, with its left, top and bottom margins, is shared by every
            // item that is not first in its row, across all rows.
            menuLayoutParam.setMargins(left, top, 0, top);
            // 拆分菜单列表并按行添加
            int countSize=menuList.size();
            // Ceiling division: 12 items give (12+4)/5 = 3 rows, sliced as 0-5, 5-10 and 10-12.
            int lineSize=(countSize+itemsPerLine-1)/itemsPerLine;
            for(int i=0;i<lineSize;i++){
                int endIndex=itemsPerLine*(i+1);
                // Caps the last slice at the list size so subList stays in range.
                if(endIndex>=countSize){
                    endIndex=countSize;
                }
                // subList returns a view backed by menuList, not a copy.
                List<ProductItem> sLineMenuList=menuList.subList(itemsPerLine*i,endIndex);
                addMenuLine(sLineMenuList,lineLayout,menuLayoutParam);
            }
        }
    }

    private void addMenuLine(List<ProductItem> lineList,LayoutParams lineLayout,LayoutParams menuLayoutParams){
        LinearLayout horLayout=new LinearLayout(getContext());
        horLayout.setOrientation(LinearLayout.HORIZONTAL);
        horLayout.setLayoutParams(lineLayout);
        // 菜单image
        int menuImgWidth = getResources().getDimensionPixelOffset(R.dimen.img_menu_width);
        int menuImgHeight = getResources().getDimensionPixelOffset(R.dimen.img_menu_height);
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin);
        LayoutParams menuImgLayoutParam = new LayoutParams(menuImgWidth, menuImgHeight);
        int i=0;
        for(ProductItem menu:lineList){
            if(i==0){
                // The first item in each row gets a new params object with the smaller margin as
                // its left margin, so the shared object is not changed.
                LayoutParams indexLayoutParam = new LayoutParams(menuLayoutParams.width, menuLayoutParams.height);
                indexLayoutParam.setMargins(padding, menuLayoutParams.topMargin, 0, menuLayoutParams.bottomMargin);
                // lineLayout is passed on as the title's params, giving the title a MATCH_PARENT
                // width.
                horLayout.addView(createMenuItem(menu,menuImgLayoutParam,lineLayout),indexLayoutParam);
            }else{
                horLayout.addView(createMenuItem(menu,menuImgLayoutParam,lineLayout),menuLayoutParams);
            }

            i++;
        }
        addView(horLayout);
    }

    private LinearLayout createMenuItem(ProductItem menu, LayoutParams menuImgLayoutParam, LayoutParams textLayout){
        LinearLayout menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setId(R.id.id_menu_layout);
        menuLayout.setTag(menu);
        // menu image
        ImageView menuImg = new ImageView(getContext());
        menuImg.setId(R.id.id_menu_img);
        menuImg.setLayoutParams(menuImgLayoutParam);
        SourceSamplePair imageSettingDto = menu.getCover();
        // If there is no cover, the default image is shown instead of loading one.
        if (imageSettingDto != null) {
            ImageLoadUtils.loadImage(menuImg, imageSettingDto.getSource(), menuImg.getContext());
        } else {
            menuImg.setImageResource(R.drawable.img_default);
        }
        menuLayout.addView(menuImg);
        // menu title
        String contentValue = menu.getTitle();
        // The title view is added only when the title passes isNotNullStr, so an item can be
        // image-only.
        if (ResourceUtils.isNotNullStr(contentValue)) {
            TextView menuTitleTv = new TextView(getContext());
            int textColor = getResources().getColor(R.color.bg_pop_mall_font_color);
            menuTitleTv.setTextColor(textColor);
            menuTitleTv.setTextSize(12);
            menuTitleTv.setText(contentValue);
            menuTitleTv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.padding_ten), 0, 0);
            menuLayout.addView(menuTitleTv,textLayout);
        }
        if(itemClickListener!=null){
            menuLayout.setOnClickListener(itemClickListener);
        }
        return menuLayout;
    }
}
