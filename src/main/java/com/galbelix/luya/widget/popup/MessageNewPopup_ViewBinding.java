/*
 * Sets the view fields of MessageNewPopup from an inflated layout and releases them on unbind. The
 * fields fall into groups by id: a message card with avatars, nickname, texts and markers; two
 * ct_pop_message containers; a switch card with avatar, picture, cover, voice time, nickname and
 * text; a picture card; a video card; and one icon. The constructor and unbind cover the same
 * fields, so adding or removing a bound view means editing both.
 */
package com.galbelix.luya.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.widget.EmojiTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.galbelix.luya.R;
import com.galbelix.luya.widget.RoundAngleImageFourView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageNewPopup_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, where it is set to null so that a repeated unbind can be detected.
     */
    private MessageNewPopup target;

    @UiThread
    public MessageNewPopup_ViewBinding(MessageNewPopup target, View source) {
        this.target = target;

        // The first avatar is looked up as CircleImageView and the second and third as
        // HeadImageView; each class given here must match the view the layout declares for that
        // id, or the lookup throws.
        target.ivPopMessageHead = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_head1, "field 'ivPopMessageHead'", CircleImageView.class);
        target.ivPopMessageHead2 = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_head2, "field 'ivPopMessageHead2'", HeadImageView.class);
        target.ivPopMessageHead3 = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_head3, "field 'ivPopMessageHead3'", HeadImageView.class);
        target.tvPopMessageNickname = Utils.findRequiredViewAsType(source, R.id.tv_pop_message_nickname, "field 'tvPopMessageNickname'", TextView.class);
        // tv_pop_message_content must be an EmojiTextView in the layout, while the new-message
        // text looked up next to it is a plain TextView.
        target.tvPopMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_pop_message_content, "field 'tvPopMessageContent'", EmojiTextView.class);
        target.tvPopNewMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_pop_newmessage_content, "field 'tvPopNewMessageContent'", TextView.class);
        target.ivPopMessageNew = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_new, "field 'ivPopMessageNew'", ImageView.class);
        target.ctlPopMessageContent = Utils.findRequiredViewAsType(source, R.id.ctl_pop_message_content, "field 'ctlPopMessageContent'", ConstraintLayout.class);
        target.ivLike1 = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_like1, "field 'ivLike1'", ImageView.class);
        target.ivLike3 = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_like3, "field 'ivLike3'", ImageView.class);
        target.ivNickNameNew = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_nickname_new, "field 'ivNickNameNew'", ImageView.class);
        // ivBarPhoto, ivBack, ivContent and ivVideoContent are all looked up as
        // RoundAngleImageFourView, so those ids must keep that view class in the layout.
        target.ivBarPhoto = Utils.findRequiredViewAsType(source, R.id.iv_pop_message_other_photo, "field 'ivBarPhoto'", RoundAngleImageFourView.class);


        // These two container ids are required like the rest, so a layout without them fails when
        // binding rather than on first use.
        target.ctView = Utils.findRequiredViewAsType(source, R.id.ct_pop_message, "field 'ctView'", ConstraintLayout.class);
        target.ctContianer = Utils.findRequiredViewAsType(source, R.id.ct_pop_message_container, "field 'ctContianer'", ConstraintLayout.class);

        // The switch group uses the iv_pop_switch and tv_pop_switch prefixes; the voice container
        // id is cl_pop_siwtch_voice and must match the layout exactly as written.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_head, "field 'ivHead'", CircleImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_pic, "field 'ivBack'", RoundAngleImageFourView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_cover, "field 'ivCover'", ImageView.class);
        target.clVoice = Utils.findRequiredViewAsType(source, R.id.cl_pop_siwtch_voice, "field 'clVoice'", ConstraintLayout.class);
        target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_pop_switch_voice_time, "field 'tvVoice'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_pop_switch_nickname, "field 'tvNickName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_pop_switch_content, "field 'tvContent'", TextView.class);

        // The picture and video groups have their own avatar and nickname fields, separate from
        // the switch group's ivHead and tvNickName.
        target.ctViewPic = Utils.findRequiredViewAsType(source, R.id.ct_pop_message_pic, "field 'ctViewPic'", ConstraintLayout.class);
        target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_head_pic, "field 'ivHeadPic'", CircleImageView.class);
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_content, "field 'ivContent'", RoundAngleImageFourView.class);
        target.ivVideoContent = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_content_video, "field 'ivVideoContent'", RoundAngleImageFourView.class);
        target.tvNamePic = Utils.findRequiredViewAsType(source, R.id.tv_pop_switch_nickname_pic, "field 'tvNamePic'", TextView.class);

        target.ctViewVideo = Utils.findRequiredViewAsType(source, R.id.ct_pop_message_video, "field 'ctViewVideo'", ConstraintLayout.class);
        target.ivHeadVideo = Utils.findRequiredViewAsType(source, R.id.iv_pop_switch_head_video, "field 'ivHeadVideo'", CircleImageView.class);
        target.tvNameVideo = Utils.findRequiredViewAsType(source, R.id.tv_pop_switch_nickname_video, "field 'tvNameVideo'", TextView.class);

        target.ivRight = Utils.findRequiredViewAsType(source, R.id.icon_switch_right, "field 'ivRight'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MessageNewPopup target = this.target;
        // Because target is set to null just after this check, a second unbind reaches the check
        // and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the popup no longer references the
        // layout's views after unbind.
        target.ivPopMessageHead = null;
        target.ivPopMessageHead2 = null;
        target.ivPopMessageHead3 = null;
        target.tvPopMessageNickname = null;
        target.tvPopMessageContent = null;
        target.tvPopNewMessageContent = null;
        target.ivPopMessageNew = null;
        target.ctlPopMessageContent = null;
        target.ivLike1 = null;
        target.ivLike3 = null;
        target.ivNickNameNew = null;
        target.ivBarPhoto = null;
        target.ctView = null;
        target.ctContianer = null;
        target.ivHead = null;
        target.ivBack = null;
        target.ivCover = null;
        target.clVoice = null;
        target.tvVoice = null;
        target.tvNickName = null;
        target.tvContent = null;
        target.ctViewPic = null;
        target.ivHeadPic = null;
        target.ivContent = null;
        target.ivVideoContent = null;
        target.tvNamePic = null;
        target.ctViewVideo = null;
        target.ivHeadVideo = null;
        target.tvNameVideo = null;
        target.ivRight = null;
    }
}
