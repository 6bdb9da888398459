/*
 * Feeds a RecyclerView with a two-person chat: a header row at adapter position 0, then one row
 * per ChatMessage. getItemViewType compares each message's user key with fromUser to choose
 * between the sender layout and the other-side layout. bindItem fills the date, the text and the
 * avatar, taking the avatar from fromUser or toUser. Data comes in through initListDataToAdpter,
 * which replaces the list, and appendListDataToAdpter, which puts older messages at the top.
 * addIndexDataToAdpter and insertLastDataToAdpter add messages at the bottom. The same click
 * listener is put on every avatar and photo view.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.constant.DefaultConstants;
import com.talvirio.social.user.dto.ChatMessage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PrivateMsgAdapter extends BaseRecyclerAdapter {

    /**
     * Message i is shown at adapter position i + 1, because the header takes position 0; every
     * read uses position - 1.
     */
    private List<ChatMessage> messages;
    private UserProfile fromUser;
    private UserProfile toUser;
    private View.OnClickListener clickListener;

    public PrivateMsgAdapter(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public UserProfile getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserProfile fromUser) {
        this.fromUser = fromUser;
    }

    public UserProfile getToUser() {
        return toUser;
    }

    public void setToUser(UserProfile toUser) {
        this.toUser = toUser;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Types: 273 is the header, 0 is a message from fromUser, 1 is any other message. While
        // messages or fromUser is null, every non-header row gets 0.
        if (headView != null && position == 0) {
            // header view
            type = 273;
        } else if (messages != null && fromUser!=null) {
            // Example: with fromUser key "k", a message whose user key is "k" gets type 0 and the
            // me layout; any other key gets type 1.
            if(messages.get(position - 1).getUserKey().equals(fromUser.getKey())) {
                type = 0;
            }else{
                type = 1;
            }
        }
        return type;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // The list object is replaced only when it is null or empty. It is then cleared and
        // refilled with listData's elements, and the whole view is refreshed.
        if (CollectionUtils.isEmpty(messages)) {
            this.messages = new ArrayList<>();
        }
        messages.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            messages.addAll((Collection<? extends ChatMessage>) listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (CollectionUtils.isEmpty(messages)) {
            this.messages = new ArrayList<>();
        }
        if (indexObject != null) {
            messages.add((ChatMessage) indexObject);
            // After the add, the new message sits at list index size - 1, which is adapter
            // position size. Example: with 3 messages it is list index 2 and adapter position 3.
            notifyItemInserted(messages.size());
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isEmpty(messages)) {
            messages = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(appendListData)) {
            // Builds a new list that puts appendListData ahead of the existing messages, so this
            // call prepends. Example: with header count 1 and 5 prepended items, the range
            // notified is positions 1 to 5.
            List<ChatMessage> cacheItemDto = new ArrayList<>((List<ChatMessage>) appendListData);
            cacheItemDto.addAll(messages);
            messages = cacheItemDto;
            notifyItemRangeInserted(getHeaderCount(), appendListData.size());
        }
    }


    /**
     * Appends to the end of messages and refreshes the whole list instead of notifying a range.
     */
    public <E> void insertLastDataToAdpter(List<E> insertListData) {
        if (CollectionUtils.isEmpty(messages)) {
            messages = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(insertListData)) {
            List<ChatMessage> cacheItemDto = new ArrayList<>((List<ChatMessage>) insertListData);
            int oldMsgsSize = messages.size();
            messages.addAll(cacheItemDto);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both message layouts are inflated from the application context. An unknown viewType
        // leaves viewHolder null.
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case 273:
                viewHolder = new BaseHeadViewHodler(headView);
                break;
            case 0:
                itemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_private_msg_me_layout, parent, false);
                FromViewHolder fromViewHolder = new FromViewHolder(itemView);
                // The avatar and the photo share one listener; bindItem stores on the avatar the
                // user that the listener can read.
                fromViewHolder.mUserIconImg.setOnClickListener(clickListener);
                fromViewHolder.mPublishPhotoImg.setOnClickListener(clickListener);
                viewHolder = fromViewHolder;
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_private_msg_to_layout, parent, false);
                ToViewHolder toViewHolder = new ToViewHolder(itemView);
                toViewHolder.mUserIconImg.setOnClickListener(clickListener);
                toViewHolder.mPublishPhotoImg.setOnClickListener(clickListener);
                viewHolder = toViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row needs no binding; message rows are matched to their message at position -
        // 1.
        switch (holder.getItemViewType()) {
            case 273:
                break;
            case 0:
                FromViewHolder fromViewHolder = (FromViewHolder) holder;
                bindItem(fromViewHolder, messages.get(position - 1), true);
                break;
            case 1:
                ToViewHolder toViewHolder = (ToViewHolder) holder;
                bindItem(toViewHolder, messages.get(position - 1), false);
                break;
        }
    }

    /**
     * Shared by both row kinds. It takes the FromViewHolder type, so it writes the inherited
     * fields, which ToViewHolder's constructor binds to the same views.
     */
    private void bindItem(FromViewHolder fromViewHolder, ChatMessage userDialogItemDto, boolean isFrom) {
        fromViewHolder.mPublishContentDateTv.setText(RelativeTimeFormatter.covertTime(userDialogItemDto.getTimestamp()));
        Integer type = userDialogItemDto.getType();
        // A message with no type counts as CHAT_MESSAGE_TYPE_TEXT. Only that type shows the
        // content text; other types clear it.
        if (type==null) type = DefaultConstants.CHAT_MESSAGE_TYPE_TEXT;
        if(DefaultConstants.CHAT_MESSAGE_TYPE_TEXT == type) {
            fromViewHolder.mPublishContentTv.setText(userDialogItemDto.getContent());
        } else {
            fromViewHolder.mPublishContentTv.setText("");
        }
        // avatar stays null when the needed user is not set, and the launcher image is then loaded
        // instead.
        String avatar = null;
        // If isFrom is true but fromUser is null, the branch below is taken and toUser's avatar is
        // shown.
        if(fromUser!=null && isFrom) {
            avatar = fromUser.getAvatar();
            // The user is stored under the avatar view's own id as tag key, so the shared click
            // listener can get the user from the clicked view.
            fromViewHolder.mUserIconImg.setTag(fromViewHolder.mUserIconImg.getId(), fromUser);
        }else if(toUser!=null) {
            avatar = toUser.getAvatar();
            fromViewHolder.mUserIconImg.setTag(fromViewHolder.mUserIconImg.getId(), toUser);
        }

        if(!ResourceUtils.isNullStr(avatar)) {
            ImageLoadUtils.loadImage(fromViewHolder.mUserIconImg, avatar,
                    fromViewHolder.mUserIconImg.getContext().getApplicationContext());
        }else{
            // The drawable resource id is passed as a string in place of a URL.
            ImageLoadUtils.loadImage(fromViewHolder.mUserIconImg, String.valueOf(R.drawable.ic_launcher),
                    fromViewHolder.mUserIconImg.getContext().getApplicationContext());
        }
    }


    @Override
    public int getItemCount() {
        // With messages null the count is 0, so even the header is hidden until data arrives.
        return messages == null ? 0 : (messages.size() + getHeaderCount());
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(messages);
        notifyDataSetChanged();
    }

    /**
     * The four views are bound by ButterKnife.bind in the constructor, through the matching
     * ViewBinding class.
     */
    public static class FromViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_private_msg_user_icon)
        CircleImageView mUserIconImg;

        @BindView(R.id.tv_private_msg_content)
        TextView mPublishContentTv;

        @BindView(R.id.tv_publish_msg_date)
        TextView mPublishContentDateTv;

        @BindView(R.id.img_private_msg_photo)
        RoundImageView mPublishPhotoImg;

        public FromViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Redeclares the same four fields, hiding the inherited ones. super(itemView) binds the
     * parent's fields and the bind call here binds this class's fields, so both sets reach the
     * same views.
     */
    public static class ToViewHolder extends FromViewHolder {

        @BindView(R.id.img_private_msg_user_icon)
        CircleImageView mUserIconImg;

        @BindView(R.id.tv_private_msg_content)
        TextView mPublishContentTv;

        @BindView(R.id.tv_publish_msg_date)
        TextView mPublishContentDateTv;

        @BindView(R.id.img_private_msg_photo)
        RoundImageView mPublishPhotoImg;

        public ToViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
