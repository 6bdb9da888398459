/*
 * Connects a LifeCircleViewHolder to the views of an inflated default row. The constructor finds
 * each child by id, casts it and writes it into the holder. unbind later nulls every one of those
 * fields and the stored target. The holder's constructor calls ButterKnife.bind, which creates
 * this binding, so createNormalViewHolder can use the fields right after construction.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

/**
 * Assigns straight into the holder's package-private fields.
 */
public class LifeCircleRecyclerAdapter$LifeCircleViewHolder_ViewBinding<T extends LifeCircleRecyclerAdapter.LifeCircleViewHolder>
		implements Unbinder {

	protected T bindingTarget;

	public LifeCircleRecyclerAdapter$LifeCircleViewHolder_ViewBinding(
			T target, View source) {
		this.bindingTarget = target;

		// This row looks up the author icon under img_item_life_circle_user, a different id from
		// the one the hot and forward rows use. Any lookup throws if its view is missing or of the
		// wrong class.
		target.mLifeCircleUserIconImg = Utils.findRequiredViewAsType(source,
				R.id.img_item_life_circle_user, "field 'mLifeCircleUserIconImg'",
				CircleImageView.class);
		target.mLifeCircleUserNameTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_user_name, "field 'mLifeCircleUserNameTv'",
				TextView.class);
		target.mLifeCirclePublishDateTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_date, "field 'mLifeCirclePublishDateTv'",
				TextView.class);
		target.mLifeCircleMoreImgBtn = Utils.findRequiredViewAsType(source,
				R.id.img_btn_item_life_circle_more, "field 'mLifeCircleMoreImgBtn'",
				ImageButton.class);
		// Photo grid that replaces the single cover image used by the other two rows.
		target.mLifeCirclePhotoNine = Utils.findRequiredViewAsType(source,
				R.id.nine_img_item_life_circle_photo, "field 'mLifeCirclePhotoNine'",
				NineGridImageView.class);
		target.mLifeCircleContentTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_content, "field 'mLifeCircleContentTv'",
				TextView.class);
		target.mLifeCircleLikeCountTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_like_count, "field 'mLifeCircleLikeCountTv'",
				TextView.class);
		target.mLifeCircleLikeImgBtn = Utils.findRequiredViewAsType(source,
				R.id.img_btn_item_life_circle_like, "field 'mLifeCircleLikeImgBtn'",
				ImageButton.class);
		target.mLifeCircleCommentCountTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_comment_count,
				"field 'mLifeCircleCommentCountTv'", TextView.class);
		target.mLifeCircleCommentImgBtn = Utils.findRequiredViewAsType(source,
				R.id.img_btn_item_life_circle_comment,
				"field 'mLifeCircleCommentImgBtn'", ImageButton.class);
		target.mLifeCircleTagLayout = Utils.findRequiredViewAsType(source,
				R.id.taglayout_item_life_circle, "field 'mLifeCircleTagLayout'",
				LifeCircleTagLayout.class);
		target.mDelArticleTv = Utils.findRequiredViewAsType(source,
				R.id.tv_del_article_title, "field 'mDelArticleTv'",
				TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.bindingTarget;
		// A null target shows unbind already ran, so a second call fails.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Clears exactly the fields set in the constructor; both lists must change together.
		target.mLifeCircleUserIconImg = null;
		target.mLifeCircleUserNameTv = null;
		target.mLifeCirclePublishDateTv = null;
		target.mLifeCircleMoreImgBtn = null;
		target.mLifeCirclePhotoNine = null;
		target.mLifeCircleContentTv = null;
		target.mLifeCircleLikeCountTv = null;
		target.mLifeCircleLikeImgBtn = null;
		target.mLifeCircleCommentCountTv = null;
		target.mLifeCircleCommentImgBtn = null;
		target.mLifeCircleTagLayout = null;
		target.mDelArticleTv = null;

		this.bindingTarget = null;
	}

}
