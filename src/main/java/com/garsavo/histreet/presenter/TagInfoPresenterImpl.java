/*
 * Fetches a tag's info through a TagInfoPresenter model and shows it. onSuccess ignores the tag
 * and always calls initPage, and any failure goes to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.TagInfoPresenter;
import com.garsavo.histreet.presenter3.TagInfoModel;
import com.garsavo.histreet.presenter2.TagInfoContract;
import com.garsavo.histreet.views.contract.SimpleView;

public class TagInfoPresenterImpl implements TagInfoContract {

    private SimpleView tagInfoView;
    private TagInfoModel tagInfoModel;

    public TagInfoPresenterImpl(SimpleView iTagInfoView) {
        this.tagInfoView = iTagInfoView;
        tagInfoModel = new TagInfoPresenter(this);
    }

    @Override
    public void getTagInfo(String tagKey) {
        tagInfoModel.getTagInfo(tagKey);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        tagInfoView.initPage(cls);
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        tagInfoView.requestErro(cls);
    }
}
