/*
 * Wires a FromViewHolder's four view fields to the views of one message row, and clears them again
 * on unbind. The constructor looks each view up by id in the source view, checks its class and
 * stores it in the holder. unbind nulls the same fields and drops the held target, so each binding
 * can be unbound only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.RoundImageView;

public class PrivateMsgAdapter$FromViewHolder_ViewBinding<T extends PrivateMsgAdapter.FromViewHolder> implements
        Unbinder {
    protected T target;

    public PrivateMsgAdapter$FromViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is not found under source or the view is not of
        // the given class; the quoted field name goes into that error message.
        target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_private_msg_user_icon,
                "field 'mUserIconImg'", CircleImageView.class);
        target.mPublishContentTv = Utils.findRequiredViewAsType(source, R.id.tv_private_msg_content,
                "field 'mPublishContentTv'", TextView.class);
        target.mPublishContentDateTv = Utils.findRequiredViewAsType(source, R.id.tv_publish_msg_date,
                "field 'mPublishContentDateTv'", TextView.class);
        target.mPublishPhotoImg = Utils.findRequiredViewAsType(source, R.id.img_private_msg_photo,
                "field 'mPublishPhotoImg'", RoundImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call ends up here, because the first call sets target to null as its
        // last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserIconImg = null;
        target.mPublishContentTv = null;
        target.mPublishContentDateTv = null;
        target.mPublishPhotoImg = null;

        this.target = null;
    }
}
