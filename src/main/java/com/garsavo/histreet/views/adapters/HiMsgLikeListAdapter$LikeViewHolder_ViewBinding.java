/*
 * Binding helper for the like-list row holder: the constructor looks up the avatar and name views
 * by id in the inflated row and assigns them to the holder, and unbind() nulls both fields and its
 * own target. Each lookup is required, so a layout missing either id fails at construction, and
 * calling unbind() twice throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class HiMsgLikeListAdapter$LikeViewHolder_ViewBinding<T extends HiMsgLikeListAdapter.LikeViewHolder> implements Unbinder {
    protected T target;

    public HiMsgLikeListAdapter$LikeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mLikeUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_item_article_like_user_icon, "field 'mLikeUserIconImg'", CircleImageView.class);
        target.mLikeUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_article_like_user_name, "field 'mLikeUserNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLikeUserIconImg = null;
        target.mLikeUserNameTv = null;

        this.target = null;
    }
}
