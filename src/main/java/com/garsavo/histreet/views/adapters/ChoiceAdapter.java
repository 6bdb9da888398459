/*
 * Feeds a RecyclerView of mixed content modules from a list of ChoiceBo, one row per entry,
 * optionally framed by the base class's header and footer views. getItemViewType takes each row's
 * type from its ChoiceBo and reserves 273 for the header and 274 for the footer.
 * onCreateViewHolder maps that number to a layout and holder, and onBindViewHolder fills the
 * holder from listData at the position minus the header count. The init, index and append methods
 * replace or extend listData and then redraw the whole list, and an empty init inserts one
 * placeholder of type 276 so the no-data view shows. recycle drops the list, after which the
 * adapter reports zero rows until data is set again.
 */
package com.garsavo.histreet.views.adapters;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.route.ModuleItem;
import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.route.TitledJump;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ChoiceBo;
import com.garsavo.histreet.listener.LoadImgCallback;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.ChoiceHotArticleLayout;
import com.garsavo.histreet.views.widgets.HistreetBanner;
import com.garsavo.histreet.views.widgets.HorizontalMenuLayoutView;
import com.garsavo.histreet.views.widgets.HorizontalScrollLayout;
import com.garsavo.histreet.views.widgets.MenuLayoutView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 精选数据适配器
 */
public class ChoiceAdapter extends BaseRecyclerAdapter {

    /**
     * Rows between the header and the footer: adapter position p maps to index p minus
     * getHeaderCount(). This is null only after recycle, which makes getItemCount return 0.
     */
    private List<ChoiceBo> listData;
    /**
     * Passed to the banner widgets on every bind; its resources also give the default divider
     * height in the constructor. recycle clears it.
     */
    private BaseFragment fragment;
    /**
     * Shared by the hot article, welfare and menu widgets and by title more links. Product rows
     * use the inherited itemListener instead.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Callbacks that startLoadImg notifies in list order.
     */
    private List<LoadImgCallback> loadImageListeners;
    /**
     * Height in pixels for type 11 divider rows, read only when such a row's view is created.
     */
    private int splitLineHeight = 0;


    public ChoiceAdapter(BaseFragment fragment, View.OnClickListener listener) {
        this.fragment = fragment;
        this.itemClickListener = listener;
        listData = new ArrayList<>();
        loadImageListeners = new ArrayList<>();
        // The dimension is read directly as pixels, whereas setItemSplitLineHeight takes dp and
        // converts it.
        splitLineHeight = fragment.getResources().getDimensionPixelSize(R.dimen.padding_ten);
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_choice_data));
    }

    /**
     * 设置模块之间的分割线的高度
     *
     * @param height
     */
    public void setItemSplitLineHeight(int height) {
        // Only dividers created after this call get the new height. A type 11 view's height is
        // fixed in onCreateViewHolder and onBindViewHolder leaves it alone, so recycled dividers
        // keep the old height.
        splitLineHeight = AppHelper.getInstance().dp2px(height);
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = 0;

        // 如果添加头部布局并且当前位为0，则认为当前位头部布局
        if (headView != null && position == 0) {
            viewType = 273;
        } else if (footerView != null && position == getItemCount() - 1) { // 如果添加了底部布局，并且显示位置为最后一个，则认为是底部布局。
            viewType = 274;
        } else {
            if (null != listData) {
                // Any other position is a data row, and its ChoiceBo's own type decides the row.
                // For example, with a header, position 3 reads listData[2], and a type of 8 there
                // makes it a menu row.
                Integer choiceType = listData.get(position - getHeaderCount()).getType();
                if (null != choiceType) {
                    return choiceType;
                }
            }
            // Reached only when the ChoiceBo's type is null; the base class then picks the type.
            viewType = getBaseItemViewType(position);
        }

        return viewType;
    }

    public boolean isAddHeadView() {
        return headView != null;
    }

    /**
     * Several row types share a layout and holder (2 and 12, 3 and 10, 6 and 7), and their
     * differences are applied in onBindViewHolder. Any type not listed, such as 5, falls through
     * to the product row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View view = null;
        switch (viewType) {
            case 1: {
                // 1. 大的banner图
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_big_banner_layout, parent, false);
                viewHolder = new ChoiceBigBannerViewHolder(view);
                // Tagging the root with its holder lets code that only has the view reach the
                // holder. Header, footer and no-data views are not tagged this way.
                view.setTag(viewHolder);
            }
            break;
            case 2: {
                // 2. banner图
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_small_banner_layout, parent, false);
                viewHolder = new ChoiceSmallBannerViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 3: {
                // 3. 热门文章
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_hot_article_layout, parent, false);
                viewHolder = new ChoiceHotViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 4: {
                // 4. 宝贝福利
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_welfare_layout, parent, false);
                viewHolder = new ChoiceWelfareViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 6: {
                // 6 . 精选标题，全部是左对齐的效果
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_title, parent, false);
                viewHolder = new ChoiceTitleViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 7: {
                // 7 .精选标题,全部居中
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_title, parent, false);
                viewHolder = new ChoiceTitleViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 8: {
                // 8. 菜单
                view = new MenuLayoutView(parent.getContext());
                // The view is built in code, not inflated. MenuViewHolder casts itemView to
                // MenuLayoutView, so the two must stay paired.
                viewHolder = new MenuViewHolder(view);
                view.setTag(viewHolder);

            }
            break;
            case 9: {
                // 9. 水平菜单
                view = new HorizontalMenuLayoutView(parent.getContext());
                // Same pairing here: HorMenuViewHolder casts itemView to HorizontalMenuLayoutView.
                viewHolder = new HorMenuViewHolder(view);
                view.setTag(viewHolder);

            }
            break;
            case 10: {
                // 10. 热门文章
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_hot_article_layout, parent, false);
                viewHolder = new ChoiceHotViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 11: {
                // 11. 分割线
                view = new View(parent.getContext());
                // The divider is full width and splitLineHeight tall as of this moment; no later
                // step changes its height.
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, splitLineHeight));
                viewHolder = new ModelSplitLineViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            case 12: {
                //12. banner图
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_small_banner_layout, parent, false);
                viewHolder = new ChoiceSmallBannerViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
            // The header and footer holders wrap the single headView or footerView instance
            // instead of inflating, so there is one header row at position 0 and one footer row at
            // the last position.
            case 273:
                // 头部布局
                viewHolder = new HeadChoiceViewHolder(headView);
                break;
            case 274:
                // 底部布局
                viewHolder = new FooterChoiceViewHolder(footerView);
                break;
            // The no-data row comes from the placeholder ChoiceBo of type 276 that
            // initListDataToAdpter inserts for an empty list.
            case 276:
                // 无数据时的默认布局
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default: {
                // 精选商品，默认效果
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choice_good_product, parent, false);
                viewHolder = new ChoiceGoodProductViewHolder(view);
                view.setTag(viewHolder);
            }
            break;
        }
        return viewHolder;
    }

    /**
     * Switches on the type the holder was created with, so each cast below matches the holder
     * built for that type in onCreateViewHolder. Every data case reads listData at the position
     * minus the header count. The inherited scroll flag is passed to the widgets that load images.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = holder.getItemViewType();

        switch (type) {
            case 1: {
                // 1. 大的banner图
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceBigBannerViewHolder bigBannerViewHolder = (ChoiceBigBannerViewHolder) holder;
                bigBannerViewHolder.mHistreetBanner.setMainBannerData(choiceBo.getDataRows(), fragment, scroll);
            }
            break;
            case 2: {
                // 2. 小的banner图
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceSmallBannerViewHolder smallBannerViewHolder = (ChoiceSmallBannerViewHolder) holder;
                // Type 2 passes false as the last argument and type 12 passes true; this flag is
                // the only difference between the two rows.
                smallBannerViewHolder.mHistreetBanner.setSubBannerData(choiceBo.getDataRows(), fragment, scroll,false);
            }
            break;
            case 3: {
                // 3. 热门文章
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceHotViewHolder choiceHotViewHolder = (ChoiceHotViewHolder) holder;
                List<ProductItem> listDataDtos = choiceBo.getDataRows();
                // Type 3 passes false and type 10 passes true as the last argument, over the same
                // layout and holder.
                choiceHotViewHolder.mChoiceHotArticleLayout.setData(listDataDtos, scroll, false);
                choiceHotViewHolder.mChoiceHotArticleLayout.setItemOnClickListener(itemClickListener);
            }
            break;
            case 4: {
                // 4. 宝贝福利
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceWelfareViewHolder choiceWelfareViewHolder = (ChoiceWelfareViewHolder) holder;
                List<ProductItem> scrollDataDtos = choiceBo.getDataRows();
                choiceWelfareViewHolder.mHorizontalScrollLayout.setData(scrollDataDtos, scroll);
                choiceWelfareViewHolder.mHorizontalScrollLayout.setItemOnClickListener(itemClickListener);
            }
            break;
            case 6: {
                // 6 . 精选标题
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceTitleViewHolder choiceTitleViewHolder = (ChoiceTitleViewHolder) holder;
                // Both title types pass null for splitLine and true for isShowTitle; type 7
                // differs only in passing true for isCenter.
                bindTitle(choiceBo, choiceTitleViewHolder.mChoiceTitleTv,
                        choiceTitleViewHolder.mChoiceSubTitleTv, choiceTitleViewHolder.mChoiceCatMoreTv, null,
                        choiceTitleViewHolder.mChoiceTitleSplitLineTv, true, false);
            }
            break;
            case 7: {
                // 7 . 精选标题，居中对齐
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceTitleViewHolder choiceTitleViewHolder = (ChoiceTitleViewHolder) holder;
                bindTitle(choiceBo, choiceTitleViewHolder.mChoiceTitleTv,
                        choiceTitleViewHolder.mChoiceSubTitleTv, choiceTitleViewHolder.mChoiceCatMoreTv, null,
                        choiceTitleViewHolder.mChoiceTitleSplitLineTv, true, true);
            }
            break;
            case 8: {
                // 8. 菜单
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
                menuViewHolder.setMenuList(itemClickListener, choiceBo);
            }
            break;
            case 9: {
                // 9. 水平菜单
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                HorMenuViewHolder horMenuViewHolder = (HorMenuViewHolder) holder;
                horMenuViewHolder.setMenuList(itemClickListener, choiceBo);
            }
            break;
            case 10: {
                //10.热门文章（左侧是图标）
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceHotViewHolder choiceLeftHotViewHolder = (ChoiceHotViewHolder) holder;
                choiceLeftHotViewHolder.mChoiceHotArticleLayout.setData(choiceBo.getDataRows(), scroll, true);
                choiceLeftHotViewHolder.mChoiceHotArticleLayout.setItemOnClickListener(itemClickListener);
            }
            break;
            case 12: {
                // 12.带标题
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceSmallBannerViewHolder smallTilteBannerViewHolder = (ChoiceSmallBannerViewHolder) holder;
                smallTilteBannerViewHolder.mHistreetBanner.setSubBannerData(choiceBo.getDataRows(), fragment, scroll,true);
            }
            break;
            // Divider, header, footer and no-data rows have no ChoiceBo data to bind; the
            // divider's height was set when it was created.
            case 11:
                // 分割线
                break;
            case 273:
                break;
            case 274:
                break;
            case 276:
                break;
            default: {
                // 精选商品，默认效果
                ChoiceBo choiceBo = listData.get(position - getHeaderCount());
                ChoiceGoodProductViewHolder goodProductViewHolder = (ChoiceGoodProductViewHolder) holder;
                // scroll becomes isScroll: while it is true, the cover shows the placeholder
                // instead of loading the image.
                goodProductViewHolder.setData(choiceBo, scroll);
                // Product rows report clicks through the inherited itemListener with this bind's
                // position, not through itemClickListener.
                bindItemClick2(goodProductViewHolder, position);
            }
            break;
        }

    }

    /**
     * 绑定标题数据
     *
     * @param choiceBo
     * @param titleTv
     * @param subTitleTv
     * @param catMoreTv
     * @param splitLine
     * @param titleSplitLine
     * @param isShowTitle
     * @param isCenter
     */
    private void bindTitle(ChoiceBo choiceBo, TextView titleTv, TextView subTitleTv, TextView catMoreTv, TextView splitLine,
                           TextView titleSplitLine, boolean isShowTitle, boolean isCenter) {

        // Both callers in this class pass null here, so this step is skipped for them.
        if (null != splitLine) {
            splitLine.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        }
        // With no module setting, nothing below runs, and every view keeps whatever an earlier
        // bind of this recycled holder left in it.
        ModuleItem titleBean = choiceBo.getModuleSettingDto();
        if (null != titleBean) {
            String title = titleBean.getTitle();
            String subTitle = titleBean.getSubtitle();

            // An empty or null title hides both the title and its split line.
            boolean isShowTitle2 = ResourceUtils.isNotNullStr(title);
            titleSplitLine.setVisibility(isShowTitle2 ? View.VISIBLE : View.GONE);

            titleTv.setVisibility(isShowTitle2 ? View.VISIBLE : View.GONE);
            titleTv.setText(ResourceUtils.getNotNullStr(title, ""));

            boolean isShowSubTitle = ResourceUtils.isNotNullStr(subTitle);
            int padding = 0;
            int margin = 0;
            // A subtitle without a title gets padding_ten on top and no bottom padding. Every
            // other case gets padding on both top and bottom. Both cases use title_margin on the
            // left.
            if (!isShowTitle2 && isShowSubTitle) {
                margin = subTitleTv.getResources().getDimensionPixelSize(R.dimen.title_margin);
                padding = subTitleTv.getResources().getDimensionPixelSize(R.dimen.padding_ten);
                subTitleTv.setPadding(margin, padding, 0, 0);
            } else {
                margin = subTitleTv.getResources().getDimensionPixelSize(R.dimen.title_margin);
                padding = subTitleTv.getResources().getDimensionPixelSize(R.dimen.padding);
                subTitleTv.setPadding(margin, padding, 0, padding);
            }

            subTitleTv.setVisibility(isShowSubTitle ? View.VISIBLE : View.GONE);
            subTitleTv.setText(ResourceUtils.getNotNullStr(subTitle, ""));

            // Centered rows hide the split line and the more link and center both texts.
            // catMoreTv's visibility is set again below from the more link, so it stays hidden
            // only when there is no more link.
            if (isCenter) {
                titleSplitLine.setVisibility(View.GONE);
                catMoreTv.setVisibility(View.GONE);
                titleTv.setGravity(Gravity.CENTER);
                subTitleTv.setGravity(Gravity.CENTER);
            }

            //设置更多跳转
            TitledJump moreBean = titleBean.getMore();
            boolean noMore = moreBean == null;
            if (!noMore) {
                String linkTitle = moreBean.getTitle();
                // An empty link title leaves catMoreTv's current text unchanged.
                if (ResourceUtils.isNotNullStr(linkTitle)) {
                    catMoreTv.setText(linkTitle);
                }

                // The link's layout params are edited in place, and each branch removes the rules
                // the other branches add, because a recycled title view may have been laid out by
                // a different branch. With a subtitle but no title, the link loses its centering
                // and baseline rules and sits padding_ten from the top at its natural height.
                if (!isShowTitle2 && isShowSubTitle) {
                    padding = subTitleTv.getResources().getDimensionPixelSize(R.dimen.padding_ten);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) catMoreTv.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.removeRule(RelativeLayout.ALIGN_BASELINE);
                    layoutParams.bottomMargin = 0;
                    layoutParams.topMargin = padding;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else if (isShowTitle2 && !isShowSubTitle) {
                    padding = subTitleTv.getResources().getDimensionPixelSize(R.dimen.padding_fifteen);
                    int height = subTitleTv.getResources().getDimensionPixelSize(R.dimen.padding_twenty_two);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) catMoreTv.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, titleTv.getId());
                    layoutParams.height = height;
                    layoutParams.bottomMargin = padding;
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) catMoreTv.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_BASELINE);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
            } else {
                // With no more link, the text is cleared and the view is hidden just below.
                catMoreTv.setText("");
            }

            catMoreTv.setVisibility(noMore ? View.GONE : View.VISIBLE);
            // The module rides on the view's tag, so a handler given the clicked view can tell
            // which module's more link was clicked. The listener is attached only when
            // itemClickListener is set.
            catMoreTv.setTag(choiceBo);
            setClickListener(catMoreTv);
        }

    }

    /**
     * 绑定条目点击事件
     *
     * @param viewHolder
     * @param position
     */
    private void bindItemClick2(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Runs only when the inherited itemListener is set. The listener is replaced on every
        // bind, and the position it reports is the one captured at this bind.
        if (null != itemListener) {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    /**
     * 设置点击事件
     *
     * @param view
     */
    private void setClickListener(View view) {
        // A null itemClickListener leaves the view's existing listener in place.
        if (null != itemClickListener) {
            view.setOnClickListener(itemClickListener);
        }
    }


    /**
     * Replaces the rows with the given list and redraws everything. Because of the unchecked cast,
     * each element must be a ChoiceBo, or a ClassCastException surfaces later when a row is read.
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // The list can be null only after recycle.
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        this.listData.clear();

        if (CollectionUtils.isNotEmpty(listData)) {
            this.listData.addAll((Collection<? extends ChoiceBo>) listData);
        } else {
            // 无数据时添加一条默认布局的数据
            ChoiceBo articleDto = new ChoiceBo();
            articleDto.setType(276);
            this.listData.add(articleDto);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the single given ChoiceBo. Any other object, including null, leaves
     * the list empty, so getItemCount becomes just the header and footer count.
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (CollectionUtils.isNotEmpty(listData)) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        if (indexObject instanceof ChoiceBo) {
            listData.add(0, (ChoiceBo) indexObject);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows to the end and redraws the whole list. appendListData must not be null, because
     * ArrayList.addAll throws on null, and its elements must be ChoiceBo.
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // An empty list is swapped for a new one, so a list obtained earlier from
        // getAdapterListData stops reflecting the adapter.
        if (CollectionUtils.isEmpty(listData)) {
            listData = new ArrayList<>();
        }
        listData.addAll((Collection<? extends ChoiceBo>) appendListData);
        notifyDataSetChanged();

    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public List<ChoiceBo> getAdapterListData() {
        return listData;
    }

    /**
     * Acts only while listData exists: it empties the list, then drops the list, itemClickListener
     * and fragment. Afterwards getItemCount is 0 until the next init or append creates a new list.
     */
    @Override
    public void recycle() {
        if (listData != null) {
            CollectionUtils.recycleList(listData);
            itemClickListener = null;
            listData = null;
            fragment = null;
        }
    }

    /**
     * The header and footer are counted only while listData exists. For example, 5 rows with a
     * header and a footer give 7, so position 6 is the footer and positions 1 to 5 map to
     * listData[0] to listData[4].
     */
    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size() + getFooterCount() + getHeaderCount();
    }


    /**
     * Calls startLoadImg on each registered callback in order; an empty list does nothing.
     */
    public void startLoadImg() {
        if (CollectionUtils.isNotEmpty(loadImageListeners)) {
            for (LoadImgCallback iLoadImageStateListener : loadImageListeners) {
                iLoadImageStateListener.startLoadImg();
            }
        }
    }

    /**
     * ---------------------- 各个类型的ViewHolder ---------------------
     */
    public static class FooterChoiceViewHolder extends RecyclerView.ViewHolder {

        public FooterChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeadChoiceViewHolder extends RecyclerView.ViewHolder {

        public HeadChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the plain divider view; it has no fields because the row has nothing to bind.
     */
    public static class ModelSplitLineViewHolder extends RecyclerView.ViewHolder {
        public ModelSplitLineViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for type 8 rows, whose itemView is itself the MenuLayoutView.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        private MenuLayoutView menuLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            menuLayout = (MenuLayoutView) itemView;
        }

        /**
         * Installs the listener first, then adds the ChoiceBo's data rows to the menu.
         */
        public void setMenuList(View.OnClickListener listener, ChoiceBo item) {
            menuLayout.setItemOnClickListener(listener);
            menuLayout.addMenuList(item.getDataRows());
        }
    }

    /**
     * Holder for type 9 rows, following the same pattern over a HorizontalMenuLayoutView.
     */
    public static class HorMenuViewHolder extends RecyclerView.ViewHolder {

        private HorizontalMenuLayoutView horMenuLayout;

        public HorMenuViewHolder(View itemView) {
            super(itemView);
            horMenuLayout = (HorizontalMenuLayoutView) itemView;
        }

        public void setMenuList(View.OnClickListener listener, ChoiceBo item) {
            horMenuLayout.setItemOnClickListener(listener);
            horMenuLayout.addMenuList(item.getDataRows());
        }
    }


    /**
     * Shared by type 2 and type 12 rows; ButterKnife.bind fills the banner field.
     */
    public static class ChoiceSmallBannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_small_banner)
        HistreetBanner mHistreetBanner;

        public ChoiceSmallBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 1 rows.
     */
    public static class ChoiceBigBannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_big_banner)
        HistreetBanner mHistreetBanner;

        public ChoiceBigBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by type 3 and type 10 rows.
     */
    public static class ChoiceHotViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llayout_choice_hot_article)
        ChoiceHotArticleLayout mChoiceHotArticleLayout;

        public ChoiceHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by type 6 and type 7 rows; bindTitle fills its four views.
     */
    public static class ChoiceTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_choice_title_split)
        TextView mChoiceTitleSplitLineTv;
        @BindView(R.id.tv_choice_title)
        TextView mChoiceTitleTv;
        @BindView(R.id.tv_choice_cat_more)
        TextView mChoiceCatMoreTv;
        @BindView(R.id.tv_choice_sub_title)
        TextView mChoiceSubTitleTv;

        public ChoiceTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(ChoiceBo choiceBo) {

        }
    }

    /**
     * Holder for type 4 rows.
     */
    public static class ChoiceWelfareViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hsv_choice_welfare)
        HorizontalScrollLayout mHorizontalScrollLayout;

        public ChoiceWelfareViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 商品详情布局
     */
    public static class ChoiceGoodProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_choice_product_name)
        public TextView mProductName;
        @BindView(R.id.tv_choice_product_info)
        TextView mProductInfo;
        @BindView(R.id.tv_choice_product_pic)
        TextView mProductPrice;
        @BindView(R.id.tv_choice_product_sale_pic)
        TextView mProductSalePrice;
        @BindView(R.id.img_choice_product_cover)
        ImageView mProductCoverImg;

        /**
         * The original price is drawn struck through for the holder's whole life. Strike-through
         * is added to the paint's existing flags.
         */
        public ChoiceGoodProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // 设置中间画线
            mProductPrice.getPaint().setFlags(mProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Does nothing for a null choiceBo. The cover URL is remembered in a view tag keyed by
         * img_choice_product_cover.
         */
        public void setData(ChoiceBo choiceBo, boolean isScroll) {
            if (null != choiceBo) {
                //图片
                SourceSamplePair iconBean = choiceBo.getCover();
                if (null != iconBean) {
                    String url = iconBean.getSample();
                    // When a recycled view last showed a different URL, it is reset to the
                    // placeholder first, so the previous product's image does not stay visible.
                    if (mProductCoverImg.getTag(R.id.img_choice_product_cover) != null) {
                        String strImgUrl = (String) mProductCoverImg.getTag(R.id.img_choice_product_cover);
                        if (!strImgUrl.equals(url)) {
                            mProductCoverImg.setImageResource(R.drawable.img_default);
                        }
                    }
                    mProductCoverImg.setTag(R.id.img_choice_product_cover, url);

                    // While scrolling, only the placeholder is shown and nothing is loaded; a
                    // later bind with isScroll false loads the image.
                    if (isScroll) {
                        mProductCoverImg.setImageResource(R.drawable.img_default);
                    } else {
                        ImageLoadUtils.loadImage(mProductCoverImg, iconBean.getSample(), mProductCoverImg.getContext().getApplicationContext());
                    }
                } else {
                    // A product with no cover gets the placeholder.
                    mProductCoverImg.setImageResource(R.drawable.img_default);
                }

                String productTitle = choiceBo.getTitle();
                String price = choiceBo.getPrice();
                String salePrice = choiceBo.getActualPrice(); // 这个是折后价格
                // With a subtitle, the info line is shown and the sale price is placed below it.
                boolean isShowInfo = ResourceUtils.isNotNullStr(choiceBo.getSubtitle());
                mProductInfo.setVisibility(isShowInfo ? View.VISIBLE : View.GONE);
                if (isShowInfo) {
                    mProductInfo.setText(choiceBo.getSubtitle());

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProductSalePrice.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.BELOW);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_choice_product_info);
                }
                // Both prices must be non-empty to be shown. For example, price "99" and
                // actualPrice "59" show both values formatted by getPrice with the sale_price_unit
                // string attached, while actualPrice "0" shows the free tip next to the
                // struck-through original price.
                if (!ResourceUtils.isNullStr(salePrice) && !ResourceUtils.isNullStr(price)) {

                    // 处理原价的格式
                    price = ResourceUtils.isNullStr(price) ? String.valueOf(0) : AppHelper.getInstance().getPrice(price);
                    price = ResourceUtils.appendStringToResId(R.string.sale_price_unit, price);

                    if (ResourceUtils.isNotNullStr(salePrice)) {
                        // actualPrice must parse as a float, or Float.parseFloat throws
                        // NumberFormatException.
                        float salePrice2 = Float.parseFloat(salePrice);
                        if (salePrice2 <= 0) {
                            // 免费
                            mProductSalePrice.setText(R.string.tip_free);
                        } else {
                            salePrice = ResourceUtils.isNullStr(salePrice) ? String.valueOf(0) : AppHelper.getInstance().getPrice(salePrice);
                            salePrice = ResourceUtils.appendStringToResId(R.string.sale_price_unit, salePrice);
                            mProductSalePrice.setText(salePrice);
                        }
                    }

                    mProductPrice.setText(price);

                } else {
                    // If either price is missing, for example actualPrice is null, the row shows
                    // the free tip and blanks the original price.
                    mProductSalePrice.setText(R.string.tip_free);
                    mProductPrice.setText("");
                }

                mProductName.setText(ResourceUtils.getNotNullStr(productTitle, ""));
                // The ChoiceBo is kept on the name view's tag.
                mProductName.setTag(choiceBo);
            }
        }
    }

}
