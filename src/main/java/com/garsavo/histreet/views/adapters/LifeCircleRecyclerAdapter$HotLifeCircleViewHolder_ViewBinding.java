/*
 * Connects a HotLifeCircleViewHolder to the views of an inflated hot row. The constructor looks up
 * each child by id, casts it and stores it in the matching holder field. unbind later nulls those
 * fields and the stored target. The holder's own constructor triggers this binding through
 * ButterKnife.bind, so the fields are ready before createHotViewHolder sets listeners on them.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;

/**
 * Assigns straight into the holder's package-private fields, so those fields must stay at least
 * package-visible.
 */
public class LifeCircleRecyclerAdapter$HotLifeCircleViewHolder_ViewBinding<T extends LifeCircleRecyclerAdapter.HotLifeCircleViewHolder>
		implements Unbinder {

	/**
	 * The holder filled by the constructor; unbind uses null here to tell that it already ran.
	 */
	protected T bindingTarget;

	public LifeCircleRecyclerAdapter$HotLifeCircleViewHolder_ViewBinding(
			T target, View source) {
		this.bindingTarget = target;

		// Each lookup throws when the id is missing or the view has another class; the quoted name
		// only appears in that error. The icon id matches the forward row's, not the default
		// row's.
		target.mLifeCircleUserIconImg = Utils.findRequiredViewAsType(source,
				R.id.img_item_life_circle_article_user,
				"field 'mLifeCircleUserIconImg'", CircleImageView.class);
		target.mLifeCircleUserNameTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_user_name,
				"field 'mLifeCircleUserNameTv'", TextView.class);
		target.mLifeCirclePublishDateTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_date, "field 'mLifeCirclePublishDateTv'",
				TextView.class);
		target.mLifeCircleMoreImgBtn = Utils.findRequiredViewAsType(source,
				R.id.img_btn_item_life_circle_more, "field 'mLifeCircleMoreImgBtn'",
				ImageButton.class);
		// Single cover image, unlike the default row's photo grid.
		target.mLifeCirclePhotoImg = Utils.findRequiredViewAsType(source,
				R.id.img_item_life_circle_photo, "field 'mLifeCirclePhotoImg'",
				ImageView.class);
		target.mLifeCircleContentTitleTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_act_title,
				"field 'mLifeCircleContentTitleTv'", TextView.class);
		target.mLifeCircleContentAbstractTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_content_abstract,
				"field 'mLifeCircleContentAbstractTv'", TextView.class);
		target.mLifeCircleLikeCountTv = Utils.findRequiredViewAsType(source,
				R.id.tv_item_life_circle_like_count,
				"field 'mLifeCircleLikeCountTv'", TextView.class);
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
		// A second unbind fails here instead of repeating the clearing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Mirrors the constructor field for field; keep both lists in step when the layout
		// changes.
		target.mLifeCircleUserIconImg = null;
		target.mLifeCircleUserNameTv = null;
		target.mLifeCirclePublishDateTv = null;
		target.mLifeCircleMoreImgBtn = null;
		target.mLifeCirclePhotoImg = null;
		target.mLifeCircleContentTitleTv = null;
		target.mLifeCircleContentAbstractTv = null;
		target.mLifeCircleLikeCountTv = null;
		target.mLifeCircleLikeImgBtn = null;
		target.mLifeCircleCommentCountTv = null;
		target.mLifeCircleCommentImgBtn = null;
		target.mLifeCircleTagLayout = null;
		target.mDelArticleTv = null;

		this.bindingTarget = null;
	}

}
