/*
 * Publishes a life-circle post through a LifeCirclePublishModel. doPublishLifeCircle sends the
 * object only when it is an Article; otherwise it reports a parameter error to the view. The model
 * calls back here, and both callbacks skip the view when it is null. The failure path also logs
 * the tag.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.article.param.Article;
import com.garsavo.histreet.model.LifeCirclePublishModel;
import com.garsavo.histreet.presenter3.PublishLifeCircleModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.LifeCirclePublishContract;
import com.common.lib.util.LogUtils;
import com.common.lib.util.LogUtils.LogTag;
import com.garsavo.histreet.views.contract.PublishSuccessView;

/**
 * <p/>
 * 功能描述:点滴
 */
public class PublishLifeCirclePresenterImpl implements RequestCallback, LifeCirclePublishContract {
    private static final LogTag logTag = LogUtils.getLogTag(PublishLifeCirclePresenterImpl.class, true);

    private PublishSuccessView publishLifeCircleView;
    private PublishLifeCircleModel publishLifeCircleModel;

    public PublishLifeCirclePresenterImpl(PublishSuccessView iPublishLifeCircleView) {
        this.publishLifeCircleView = iPublishLifeCircleView;
        publishLifeCircleModel = new LifeCirclePublishModel(this);
    }

    @Override
    public <T> void doPublishLifeCircle(T publishObj) {
        // instanceof is false for null, so a null object also takes the error branch. That branch
        // calls the view directly, without a null check.
        if(publishObj instanceof Article){
            publishLifeCircleModel.doPublishLifeCircle(publishObj);
        }
        else{
            publishLifeCircleView.requestErro("request param error");
        }
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // The view is only assigned in the constructor, so this check covers a null passed there.
        if (publishLifeCircleView != null) {
            publishLifeCircleView.onPublishSucces(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        LogUtils.d(logTag, "publishFailed", "requestHttpTag：" + requestHttpTag);
        if (publishLifeCircleView != null) {
            LogUtils.d(logTag, "publishFailed", "mIPublishLifeCircleView is not null");
            publishLifeCircleView.requestErro(cls);
        }
    }

}
