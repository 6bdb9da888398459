/*
 * Binds a ToViewHolder, whose class declares its own copies of the four view fields, hiding the
 * ones it inherits. The superclass constructor fills the inherited FromViewHolder fields. This
 * constructor then looks up the same ids again to fill the hiding fields, so both sets point at
 * the same views.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.RoundImageView;

public class PrivateMsgAdapter$ToViewHolder_ViewBinding<T extends PrivateMsgAdapter.ToViewHolder> extends
        PrivateMsgAdapter$FromViewHolder_ViewBinding<T> {
    public PrivateMsgAdapter$ToViewHolder_ViewBinding(T target, View source) {
        super(target, source);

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
        // The target is read before super.unbind, because that call sets this.target to null and
        // throws if the bindings were already cleared. The lines after it null the fields this
        // class declares.
        super.unbind();

        target.mUserIconImg = null;
        target.mPublishContentTv = null;
        target.mPublishContentDateTv = null;
        target.mPublishPhotoImg = null;
    }
}
