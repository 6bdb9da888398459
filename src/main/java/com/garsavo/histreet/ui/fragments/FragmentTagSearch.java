/*
 * Shows a tag's page: a title bar with the tag name, an optional panel for the user bound to the
 * tag with a follow button, a strip of related users, and a two-tab pager of child lists for the
 * tag. tagKey and tagName come in through setBundleArguments. onCreateView builds the views once
 * and creates two presenters that report back through initPage, updateFollow and requestErro. Each
 * onStart shows the loading view and asks both presenters for data keyed by tagKey, and initPage
 * tells the results apart by type. The follow button holds two tags, the bound user under its own
 * id and the current follow state as the plain tag, and onClick reads both to flip the state.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.tag.TagDetail;
import com.talvirio.social.user.UserPage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.TagInfoPresenterImpl;
import com.garsavo.histreet.presenter.TagRelationUserPresenterImpl;
import com.garsavo.histreet.presenter2.TagInfoContract;
import com.garsavo.histreet.presenter2.TagRelationUserContract;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.FollowableListView;
import com.garsavo.histreet.views.contract.SimpleView;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.TagUserHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag首页兴趣标签搜索页面
 *
 */
@SuppressLint("ValidFragment")
public class FragmentTagSearch extends BaseFragment implements View.OnTouchListener, SimpleView, FollowableListView {
    
    /**
     * Key sent to both presenters and passed to both child lists; when ResourceUtils.isNullStr
     * rejects it, onStart sends no request.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "tagKey", paramType = 1)
    public String tagKey;

    /**
     * Shown as the title in onStart until a TagDetail with a non-empty name replaces it.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "tagName", paramType = 1)
    public String tagName;

    @BindView(R.id.tv_tag_cho_info)
    TextView mInfoTv;
    @BindView(R.id.tv_tag_cho_name)
    TextView mUserNameTv;
    @BindView(R.id.btn_tag_cho_follow)
    Button mFollowBtn;
    @BindView(R.id.img_tag_cho_user_icon)
    CircleImageView mUserIconImg;
    @BindView(R.id.rlayout_recommen_layout)
    RelativeLayout mRecommenRlayout;
    @BindView(R.id.llayout_tag_cho_recommend_user)
    LinearLayout mRecommendUserLlayout;
    @BindView(R.id.tag_user_sv_layout_cho_head)
    TagUserHorizontalScrollView mTagUserHorizontalScrollView;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mTagSearchVp;
    @BindView(R.id.id_stickynavlayout_indicator)
    TabLayout mTagSearchTabLayout;
    @BindView(R.id.include_tag_search_tip_load_layout)
    View mTipLoadDataView;

    /**
     * Both presenters are created in onCreateView, so onStart and onClick need onCreateView to
     * have run first.
     */
    private TagInfoContract tagInfoPresenter;
    private TagRelationUserContract tagRelationPresenter;

    /**
     * Looked up by id in initTitleBar rather than bound, and written by onStart and showTagDetail.
     */
    private TextView titleTv;

    /**
     * Fragment对象工厂方式，获取Fragment子类对象
     *
     * @param iFragmentSwitchListener
     *         IFragmentSwitchListener当前Fragment注册的IFragmentSwitchListener
     * @return FragmentTagSearch
     */
    public static FragmentTagSearch newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentTagSearch fragmentTagSearch = new FragmentTagSearch();
        fragmentTagSearch.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentTagSearch;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Both fields are cleared first, so a reused instance given a null bundle does not keep
        // the previous tag.
        tagKey = null;
        tagName = null;
        if (bundle != null) {
            tagKey = bundle.getString("tagKey");
            tagName = bundle.getString("tagName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept, so inflating, binding and creating the presenters happen once per
        // instance, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tag_search, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // These setup steps use bound fields and must run after bind; initViewPager also reads
            // tagKey, so setBundleArguments has to come first for the child lists to get the key.
            initViews();
            initTitleBar();
            initViewPager();
            tagInfoPresenter = new TagInfoPresenterImpl(this);
            tagRelationPresenter = new TagRelationUserPresenterImpl(this);
        }
        return rootView;
    }


    private void initViews() {
        // The root consumes every touch (onTouch returns true), so touches stop here.
        rootView.setOnTouchListener(this);
        // Both panels start hidden, and initPage shows each one only when its data is present.
        mRecommenRlayout.setVisibility(View.GONE);
        mRecommendUserLlayout.setVisibility(View.GONE);
        mFollowBtn.setOnClickListener(this);
        mTagUserHorizontalScrollView.setIFragmentSwitchListener(getIFragmentSwitch());
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        TextView splitLineTv = (TextView) rootView.findViewById(R.id.tv_split_line_bottom);

        titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);

        ImageButton rightImgBtn = (ImageButton) rootView.findViewById(R.id.img_btn_right);
        backBtn.setOnClickListener(this);

        nextBtn.setVisibility(View.GONE);
        splitLineTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        rightImgBtn.setVisibility(View.GONE);
        // Gives the loading view a white background.
        mTipLoadDataView.setBackgroundColor(getResources().getColor(R.color.white_color));

    }

    /**
     * 初始化ViewPage相关对象
     */
    private void initViewPager() {
        // The adapter pairs fragments and titles by position, so the two lists must stay in the
        // same order.
        FragmentViewPageAdapter viewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(),
                createFragments(), getTitles());
        mTagSearchVp.setAdapter(viewPageAdapter);
        mTagSearchTabLayout.setupWithViewPager(mTagSearchVp);
        mTagSearchTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        if (tagKey != null) {
            bundle.putString(tagKey, "tagKey");
        }

        // One bundle serves both children: isLoadType is 3 when the first child's
        // setBundleArguments runs and 1 when the second one's runs.
        Bundle bundle2 = new Bundle();
        bundle2.putString("tagKey", tagKey);
        //时间最新
        bundle2.putInt("isLoadType", 3);
        FragmentHotChoiceness fragmentNewChoiceness = new FragmentHotChoiceness();
        fragmentNewChoiceness.setBundleArguments(bundle2);
        fragmentNewChoiceness.setIFragmentSwitch(getIFragmentSwitch());

        bundle2.putInt("isLoadType", 1);
        FragmentHotChoiceness fragmentHotChoiceness = new FragmentHotChoiceness();
        fragmentHotChoiceness.setBundleArguments(bundle2);
        fragmentHotChoiceness.setIFragmentSwitch(getIFragmentSwitch());

        // The hot list (type 1) is added first, so tab 0 shows it under title_choiceness and tab 1
        // shows the type 3 list under title_real_time.
        fragmentList.add(fragmentHotChoiceness);
        fragmentList.add(fragmentNewChoiceness);
        return fragmentList;
    }

    private String[] getTitles() {
        String[] title = { ResourceUtils.getString(R.string.title_choiceness),
                ResourceUtils.getString(R.string.title_real_time) };
        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // recycled is set by recyclerResource, and after that onStart does nothing; after a full
        // release the bound fields are null.
        if (!recycled) {
            mTipLoadDataView.setVisibility(View.VISIBLE);
            // Cleared first, so a null tagName leaves an empty title rather than an old one.
            titleTv.setText("");
            if (tagName != null) {
                titleTv.setText(tagName);
            }
            if (!ResourceUtils.isNullStr(tagKey)) {
                tagRelationPresenter.initTagRelationUser(tagKey);
                tagInfoPresenter.getTagInfo(tagKey);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.btn_tag_cho_follow) {
            // showTagDetail stores the user under the button's id and updateFollowState stores the
            // state under the plain tag; the request asks for the opposite, so a stored true sends
            // false.
            UserProfile userDto = (UserProfile) v.getTag(v.getId());
            boolean isFollow = (boolean) v.getTag();
            tagRelationPresenter.doFollowUser(userDto.getKey(), !isFollow);
        } else if (v.getId() == R.id.img_tag_cho_user_icon) {
            // The avatar listener and its user tag are set only when the bound user has an avatar.
            openUserPage((UserProfile) v.getTag(v.getId()));
        }
    }

    @Override
    public <T> void initPage(T result) {
        // After a full release the bound fields are null, so a late callback returns here.
        if (mTipLoadDataView == null) {
            return;
        }
        mTipLoadDataView.setVisibility(View.GONE);
        if (result != null) {
            if (result instanceof UserPage) {
                UserPage userListDto = (UserPage) result;
                // A null or zero total leaves the user strip hidden.
                if (userListDto.getTotal() != null && userListDto.getTotal() > 0) {
                    mTagUserHorizontalScrollView.setUserDtoList(userListDto.getRows());
                    mRecommendUserLlayout.setVisibility(View.VISIBLE);
                }
            } else if (result instanceof TagDetail) {
                TagDetail tagDetailDto = (TagDetail) result;
                // The bound-user panel is shown only when there is a bound user; showTagDetail
                // still updates the title either way.
                if (tagDetailDto.getBindUser() != null) {
                    mRecommenRlayout.setVisibility(View.VISIBLE);
                }
                showTagDetail(tagDetailDto);

            }
        }
    }

    /**
     * 显示标签详情
     *
     * @param tagDetailDto
     */
    private void showTagDetail(TagDetail tagDetailDto) {
        UserProfile userDto = tagDetailDto.getBindUser();

        // An empty name keeps the title set in onStart from tagName.
        if (!ResourceUtils.isNullStr(tagDetailDto.getName())) {
            titleTv.setText(tagDetailDto.getName());
        }

        if (userDto != null) {

            if (!ResourceUtils.isNullStr(userDto.getName())) {
                mUserNameTv.setText(userDto.getName());
            }
            if (!ResourceUtils.isNullStr(userDto.getAvatar())) {
                ImageLoadUtils.loadImage(mUserIconImg, userDto.getAvatar(), mUserIconImg.getContext()
                        .getApplicationContext());
                mUserIconImg.setOnClickListener(this);
                mUserIconImg.setTag(mUserIconImg.getId(), userDto);
            }

            if (!ResourceUtils.isNullStr(userDto.getBindle())) {
                mInfoTv.setText(userDto.getBindle());
            }
            // A null isFollow counts as not following, so the button reads follow.
            Boolean isFollow = userDto.getIsFollow();
            if (isFollow == null) {
                isFollow = false;
            }
            // The user goes under the id key so it does not clash with the state that
            // updateFollowState stores under the plain tag.
            mFollowBtn.setTag(mFollowBtn.getId(), userDto);
            // false means no toast for the state loaded with the page.
            updateFollowState(isFollow, false);
        }
    }

    /**
     * 当前请求关注标签达人是否成功
     */
    @Override
    public <T> void updateFollow(T cls) {
        // Only a ResponseStateBo changes the button; its state is taken as the new follow state
        // and a toast confirms it.
        if (cls != null && cls instanceof ResponseStateBo) {
            ResponseStateBo responseStateBo = (ResponseStateBo) cls;
            updateFollowState(responseStateBo.isState(), true);
        }
    }

    private void updateFollowState(boolean isFollow, boolean isTip) {
        // Text and tag change together, so the next click flips from the state on screen.
        mFollowBtn.setText(isFollow ? R.string.follow_over : R.string.follow);
        if (isTip) {
            showToastRes(isFollow ? R.string.follow_success : R.string.cancel_success);
        }
        mFollowBtn.setTag(isFollow);
    }

    /**
     * 显示用户页面
     *
     * @param userDto
     *         UserProfile
     */
    private void openUserPage(UserProfile userDto) {
        // The opened page gets the user's key and name in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        switchFragmentToKey(6, bundle, true);
    }

    /**
     * 当前请求数据失败
     *
     * @param erroObj
     *         消息错误对象
     */
    @Override
    public <T> void requestErro(T erroObj) {
        if (mTipLoadDataView == null) {
            return;
        }
        mTipLoadDataView.setVisibility(View.GONE);
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        // A String error is shown as it is; any other object, or null, shows the network error
        // text.
        if (erroObj != null && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }
        showToast(errMsg);
    }

    @Override
    public <T> void loadNextData(T result) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    /**
     * 是否释放当前界面所有资源
     *
     * @param isRecyclerAllResource
     *         true：释放当前界面所有资源，false:释放不必要的资源
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Set for both kinds of release, so onStart sends no more requests after either one.
        recycled = true;
        if (isRecyclerAllResource) {
            // Only a full release unbinds; the bound fields become null, and a second unbind
            // throws IllegalStateException.
            unbinder.unbind();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * False until recyclerResource runs; checked by onStart.
     */
    private boolean recycled;

}
