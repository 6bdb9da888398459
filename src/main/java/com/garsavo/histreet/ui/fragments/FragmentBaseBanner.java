/*
 * Fragment that reads a "histreet" URL from its arguments, keeps the URL's path when its host is
 * page, and shows a banner layout whose root view swallows every touch. The view is inflated and
 * bound once, then reused on later onCreateView calls. recyclerResource(true) calls unbinder,
 * which is set only in onCreateView, so it needs onCreateView to have run first.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;

import java.net.MalformedURLException;
import java.net.URL;

public class FragmentBaseBanner extends BaseFragment implements View.OnTouchListener {
    /**
     * Filled by ButterKnife.bind from the inflated layout; null before onCreateView and after
     * unbinding.
     */
    @BindView(R.id.include_banner_data_load_tip_layout)FrameLayout mTipFlayout;

    private String pagePath;

    @Override
    public void setBundleArguments(Bundle bundle) {
        if (null != bundle) {
            String histreetUrl = bundle.getString("histreet");
            parseHistreetUrl(histreetUrl);
        }
    }

    private void parseHistreetUrl(String histreetUrl) {
        try {
            // A string with no protocol, or with a protocol the runtime has no handler for, makes
            // new URL throw MalformedURLException, which the catch below handles.
            URL url = new URL(histreetUrl);
            String host = url.getHost();
            String path = url.getPath();/*资源地址*/
            // Hosts other than page leave pagePath as it was.
            if(host.equals("page")){/*如果类型为page*/
                pagePath = path;
            }else if(host.equals("game")){/*如果类型为game*/
            }
        } catch (MalformedURLException e) {
            pagePath = null;
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null == rootView){
            rootView = inflater.inflate(R.layout.fragment_base_banner,container,false);
            /*设置触摸拦截*/
            rootView.setOnTouchListener(this);
            // Kept so recyclerResource can release the bindings later.
            unbinder = ButterKnife.bind(this,rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void recyclerResource(boolean isRecycleAllResource) {
        if(isRecycleAllResource){
            // unbind clears mTipFlayout; calling it a second time throws IllegalStateException
            // (see FragmentBaseBanner_ViewBinding.unbind).
            unbinder.unbind();
        }
    }



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
