/*
 * Shows a list built on MicroTripRecyclerAdapter with a header row, for the tagKey passed in
 * through setBundleArguments. The view is inflated, bound and filled only once; later onCreateView
 * calls hand back the same root view. recyclerResource unbinds the fields only on a full release.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MicroTripRecyclerAdapter;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

@SuppressLint("ValidFragment")
public class FragmentTagMultiple extends BaseFragment implements BaseRecyclerAdapter.ItemClickListener{

    private String tagKey;

    @BindView(R.id.rv_fragment_tag_multiple)
    HiStreetRecyclerView mTagMultipleRv;

    private RecyclerView.LayoutManager layoutManager;
    private MicroTripRecyclerAdapter adapter;

    //HeadView
    private View headView;

    private CircleImageView userIconIv;

    private TextView nameTv, infoTv;

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Cleared first, so a bundle without the key does not leave an earlier tag's key in place.
        tagKey = null;
        if(bundle != null) {
            tagKey = bundle.getString("tagKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the bound fields, adapter and header across view recreation;
        // initRecyclerView must run before initHeadView, which adds the header to the adapter it
        // creates.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tag_multiple, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initRecyclerView();
            initHeadView();
        }
        return rootView;
    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mTagMultipleRv.setLayoutManager(layoutManager);
        adapter = new MicroTripRecyclerAdapter(this, this);
        adapter.setOnItemClickListener(this);
        mTagMultipleRv.setAdapter(adapter);
    }

    private void initHeadView(){
        // Inflated with no parent, so the header gets its layout from the list it is added to
        // through addHeadView.
        headView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_tag_multiple_rv_head_layout, null, false);
        userIconIv = (CircleImageView)headView.findViewById(R.id.img_tag_multiple_user_icon);
        infoTv = (TextView)headView.findViewById(R.id.tv_tag_multiple_info);
        nameTv = (TextView)headView.findViewById(R.id.tv_tag_multiple_name);
        adapter.addHeadView(headView);
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void onItemClick(View recyclerView, int position) {

    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Fields stay bound unless everything is released; a second unbind throws
        // IllegalStateException.
        if(isRecyclerAllResource){
            unbinder.unbind();
        }
    }
}
