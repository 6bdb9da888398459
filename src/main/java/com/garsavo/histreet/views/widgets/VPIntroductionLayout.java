package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager指示器控件，用于显示指引图的个数
 */
public class VPIntroductionLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(VPIntroductionLayout.class, true);

    // 介绍布局排列间隙
    private int gap;
    // 非选中状态颜色
    private int normalColor;
    // 选中状态颜色
    private int selectColor;
    // 指引长宽
    private int introductionWH;
    // 指引数量
    private int indicatorCount = 1;

    // 指示器列表
    private List<CheckBox> checkBoxes;

    public VPIntroductionLayout(Context context) {
        super(context);
        initDefaults();
    }

    public VPIntroductionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this path and the defStyle one read colours. The context-only constructor leaves
        // both colours at 0.
        initAttributes(context, attrs, 0);
    }

    public VPIntroductionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);

    }

    private void initDefaults() {
        setOrientation(HORIZONTAL);
        gap = getResources().getDimensionPixelOffset(R.dimen.padding);
        introductionWH = getResources().getDimensionPixelOffset(R.dimen.introduction_hw);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // 水平排列
        setOrientation(HORIZONTAL);
        // 自定义属性类型
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPgaerIntroductionLayoutStyle, defStyle, 0);

        // 获取自定义属性
        gap = a.getInt(2,
                getResources().getDimensionPixelOffset(R.dimen.padding));

        normalColor = a.getColor(0,
                getResources().getColor(R.color.gray_color));
        selectColor = a.getColor(1,
                getResources().getColor(R.color.red_color));

        introductionWH = a.getInt(3,
                getResources().getDimensionPixelOffset(R.dimen.introduction_hw));

        // 释放资源，供其他地方使用
        a.recycle();
    }

    /**
     * 设置指引间距
     *
     * @param gap 设置指引间距
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * 非选中状态颜色
     *
     * @param nomarlColor 非选中状态颜色
     */
    public void setNomarlColor(int nomarlColor) {
        this.normalColor = nomarlColor;
    }

    /**
     * 选中状态颜色
     *
     * @param selectColor 选中状态颜色
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * 设置指引长宽
     *
     * @param introductionWH 指引长宽
     */
    public void setIntroductionWH(int introductionWH) {
        this.introductionWH = introductionWH;
    }

    /**
     * 设置指示器的数量
     *
     * @param indtroductionSize 指示器size
     */
    public void setIndtroductionSize(int indtroductionSize) {
        // Calling again discards the old indicators and builds new ones.
        if (checkBoxes == null) {
            checkBoxes = new ArrayList<>();
        }
        checkBoxes.clear();
        removeAllViews();
        indicatorCount = indtroductionSize;
        addIndicators();
        invalidate();
    }
    
    /**
     * 添加指示器
     */
    private void addIndicators() {
        // A count of 1, or anything below 1, builds no indicators. checkBoxes then stays empty,
        // and selectIndicator would throw for any position.
        if (indicatorCount != 1) {
            // 创建布局属性
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(introductionWH,
                    getResources().getDimensionPixelSize(R.dimen.padding_one));

            // 循环创建指示器
            for (int i = 0; i < indicatorCount; i++) {
                CheckBox checkBox = new CheckBox(getContext());
                // Each indicator gets its own params object: introductionWH wide and padding_one
                // high.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(layoutParams.width,
                        layoutParams.height);
                checkBox.setLayoutParams(itemParams);
                // 如果不是最后一个那么距离右边的距离为GAP
                if (i != indicatorCount - 1) {
                    itemParams.rightMargin = gap;
                }
                checkBox.setBackgroundResource(R.drawable.bg_view_pager_introduction_drawable);
                checkBox.setButtonDrawable(R.color.base_transparent);
                checkBox.setClickable(false);

                // 设置第一个选中的状态
                if (i == 0) {
                    // Starts with the first box checked, matching a pager opened at page 0.
                    checkBox.setChecked(true);
                }
                addView(checkBox);

                LogUtils.d(logTag, "onLayout", "addIndtroductionView");

                if (checkBoxes != null) {
                    checkBoxes.add(checkBox);
                }
            }
        }
    }

    /**
     * 选中指示器
     * @param position 选中的位置
     */
    private void selectIndicator(int position) {
        // Clears every box and then checks one. The position must be 0..count-1, or get throws.
        int size = checkBoxes.size();
        for (int i = 0;i < size; i++) {
            CheckBox checkBox = checkBoxes.get(i);
            checkBox.setChecked(false);
        }
        // 设置position 位置的内容选中
        CheckBox checkBox = checkBoxes.get(position);
        checkBox.setChecked(true);
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * This method will be invoked when a new page becomes selected.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
