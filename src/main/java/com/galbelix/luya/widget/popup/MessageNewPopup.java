/*
 * Shows a transient top-of-screen popup for either one incoming chat message (showMessage) or one
 * or more push notifications (showNotification), and schedules its own dismissal. Both entry
 * points fill ButterKnife-bound views that onCreateContentView inflates, load avatars and
 * thumbnails through Glide, and blur them unless the "key_login_visit_other_right" preference is
 * true. showMessage chooses a per-session background from a string set stored under "back" in
 * AppPreferences and switches among text, picture and video layouts by message type. Dismissing
 * one instance removes every MessageNewPopup from the shared PopupRegistry list.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.emoji2.widget.EmojiTextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import util.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.base.glide.GlideRequest;
import com.galbelix.luya.model.PushContentBean;
import com.galbelix.luya.model.SnapChatBean;
import com.galbelix.luya.nimkit.extension.ContactAttachment;
import com.galbelix.luya.nimkit.extension.GiftAttachment;
import com.galbelix.luya.nimkit.extension.MyCardAttachment;
import com.galbelix.luya.nimkit.extension.ShockAttachment;
import com.galbelix.luya.nimkit.extension.SnapChatAttachment;
import com.galbelix.luya.ui.vip.popup.ClubPopupWindowNew;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.RoundAngleImageFourView;

import com.galbelix.luya.library.base.glide.GlideApp;

import jp.wasabeef.glide.transformations.BlurTransformation;

import de.hdodenhof.circleimageview.CircleImageView;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import shape.ShapeUtils;

import razerdp.basepopup.BasePopupWindow;

import display.DensityUtils;

import popupqueue.PopupListener;
import popupqueue.PopupRegistry;

import chat.NotificationSender;


/**
 * 说明:消息弹框
 */
public class MessageNewPopup extends BasePopupWindow {

    /**
     * Views bound in onCreateContentView; they are null until ButterKnife.bind has run there.
     * ctView, ctViewPic and ctViewVideo are alternative layouts that showMessage toggles by
     * message type, and ctlPopMessageContent is the summary layout that showNotification uses for
     * lists of more than three items.
     */
    @BindView(R.id.ct_pop_message)
    public ConstraintLayout ctView;
    @BindView(R.id.ct_pop_message_video)
    public ConstraintLayout ctViewVideo;
    @BindView(R.id.ct_pop_message_pic)
    public ConstraintLayout ctViewPic;
    @BindView(R.id.ct_pop_message_container)
    public ConstraintLayout ctContianer;
    @BindView(R.id.iv_pop_switch_head)
    public CircleImageView ivHead;
    @BindView(R.id.iv_pop_switch_head_pic)
    public CircleImageView ivHeadPic;
    @BindView(R.id.iv_pop_switch_head_video)
    public CircleImageView ivHeadVideo;
    @BindView(R.id.iv_pop_switch_cover)
    public ImageView ivCover;
    @BindView(R.id.tv_pop_switch_nickname)
    public TextView tvNickName;
    @BindView(R.id.iv_pop_message_nickname_new)
    public ImageView ivNickNameNew;
    @BindView(R.id.tv_pop_switch_nickname_pic)
    public TextView tvNamePic;
    @BindView(R.id.tv_pop_switch_nickname_video)
    public TextView tvNameVideo;
    @BindView(R.id.tv_pop_switch_content)
    public TextView tvContent;
    @BindView(R.id.tv_pop_switch_voice_time)
    public TextView tvVoice;
    @BindView(R.id.cl_pop_siwtch_voice)
    public ConstraintLayout clVoice;
    @BindView(R.id.iv_pop_switch_content)
    public RoundAngleImageFourView ivContent;
    @BindView(R.id.icon_switch_right)
    public ImageView ivRight;
    @BindView(R.id.iv_pop_switch_content_video)
    public RoundAngleImageFourView ivVideoContent;
    @BindView(R.id.iv_pop_switch_pic)
    public RoundAngleImageFourView ivBack;
    @BindView(R.id.ctl_pop_message_content)
    public ConstraintLayout ctlPopMessageContent;
    @BindView(R.id.iv_pop_message_like1)
    public ImageView ivLike1;
    @BindView(R.id.iv_pop_message_new)
    public ImageView ivPopMessageNew;
    @BindView(R.id.iv_pop_message_like3)
    public ImageView ivLike3;
    @BindView(R.id.iv_pop_message_other_photo)
    public RoundAngleImageFourView ivBarPhoto;
    @BindView(R.id.iv_pop_message_head1)
    public CircleImageView ivPopMessageHead;
    @BindView(R.id.iv_pop_message_head2)
    public HeadImageView ivPopMessageHead2;
    @BindView(R.id.iv_pop_message_head3)
    public HeadImageView ivPopMessageHead3;
    @BindView(R.id.tv_pop_message_content)
    public EmojiTextView tvPopMessageContent;
    @BindView(R.id.tv_pop_newmessage_content)
    public TextView tvPopNewMessageContent;
    @BindView(R.id.tv_pop_message_nickname)
    public TextView tvPopMessageNickname;

    /**
     * Kept for Glide, resources and preferences; showMessage and showNotification cast it to
     * Activity, so it must be an Activity for those calls to work.
     */
    private Context context;
    /**
     * Set by showNotification to the bean it was given; the single-notification branch runs only
     * when this is non-null.
     */
    private PushContentBean notifyBean;
    private String pendingSessionId;

    /**
     * Configures a fully transparent background (alpha 00) and lets touches outside the popup
     * reach the views beneath without dismissing it. The popup therefore closes only through
     * dismiss calls, such as the delayed ones posted by showMessage and showNotification.
     */
    public MessageNewPopup(Context context) {
        super(context);
        this.context = context;
        setAlignBackground(true);
        setOutSideTouchable(true);
        setOutSideDismiss(false);
        setClipChildren(false);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public View onCreateContentView() {
        // Inflates the popup layout and binds every @BindView field to it; any method that touches
        // those fields depends on this having run first.
        View view = createPopupById(R.layout.pop_message_new_layout);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Delegates unchanged to the BasePopupWindow implementation.
     */
    @Override
    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        return super.setBackPressEnable(backPressEnable);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // The entry animation moves the popup from 40% of its own height above its final place
        // down to that place, fading from 0.8 to full opacity, for 300 ms at constant speed. The
        // AnimationSet shares its duration and interpolator with both child animations.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.4f, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0.8f, 1f);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.addAnimation(animation);
        set.addAnimation(alpha);
        return set;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Mirrors the show animation: a 300 ms linear move up by 40% of its own height while
        // fading from full opacity to 0.8.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.4f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.8f);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.addAnimation(animation);
        set.addAnimation(alpha);
        return set;
    }

    @Override
    public void onDismiss() {
        // Drops every queued MessageNewPopup from the shared PopupRegistry list, not just this one.
        // The i-- keeps the index on the element that shifted into the freed slot: with [A, M1,
        // M2, B], removing M1 at i=1 moves M2 to 1, and i-- plus i++ checks index 1 again, so M2
        // is removed too.
        List<PopupListener> items = PopupRegistry.getAll();
        for (int i = 0; i < items.size(); i++) {
            PopupListener popup = items.get(i);
            if (popup instanceof MessageNewPopup) {
                items.remove(popup);
                i--;
            }
        }
        super.onDismiss();
    }

    /**
     * Produces the preview text for the custom attachment types this popup knows. SnapChat gives
     * "[Photo]". Gift gives an HTML fragment, a white font tag around "[" plus the gift string
     * resource plus "]", followed by the gift name; the isSelf test returns the same text in both
     * branches. Shock gives the plain self string for the current account, otherwise the he or she
     * string in brackets according to sex. Any other attachment, including null, gives null, which
     * showMessage turns into an empty string.
     */
    private CharSequence buildAttachmentText(IMMessage message, MsgAttachment msgAttachment, Context context) {
        String account = message.getFromAccount();
        boolean isSelf = TextUtils.equals(MyApplication.getAccountId(), account);
        if (msgAttachment instanceof SnapChatAttachment){
            return("[Photo]");
        } else if (msgAttachment instanceof GiftAttachment) {
            String giftName = ((GiftAttachment) msgAttachment).getGiftName();
            StringBuilder resultNameBuilder = new StringBuilder();
            CharSequence name = new StringBuilder("<font color='#ffffff'>[")
                    .append(context.getString(R.string.gift))
                    .append("]</font>");
            resultNameBuilder.append(name.toString());
            resultNameBuilder.append(giftName);
            if (isSelf) {
                return (resultNameBuilder.toString());
            } else {
                return resultNameBuilder.toString();
            }
        } else if (msgAttachment instanceof ShockAttachment) {
            int sex = ((ShockAttachment) msgAttachment).getSex();
            if (isSelf) {
                return context.getString(R.string.send_a_shock);
            } else if (sex == 1) {
                return new StringBuilder("[")
                        .append(context.getString(R.string.he_send_a_shock))
                        .append("]").toString();
            } else {
                return new StringBuilder("[")
                        .append(context.getString(R.string.she_send_a_shock))
                        .append("]").toString();
            }
        }
        return null;
    }

    /**
     * 消息高亮弹框
     *
     * @param message
     */
    public void showMessage(final IMMessage message) {
        // Stops when there is no context or the Activity is finishing; no views are touched and no
        // dismiss timer is posted in that case.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        //随机设置背景
        Drawable[] backList = new Drawable[]{ContextCompat.getDrawable(context, R.mipmap.message_background1),
                ContextCompat.getDrawable(context, R.mipmap.message_background2),
                ContextCompat.getDrawable(context, R.mipmap.message_background3),
                ContextCompat.getDrawable(context, R.mipmap.message_background4),
                ContextCompat.getDrawable(context, R.mipmap.message_background5),
                ContextCompat.getDrawable(context, R.mipmap.message_background6),
                ContextCompat.getDrawable(context, R.mipmap.message_background7),
                ContextCompat.getDrawable(context, R.mipmap.message_background8),
                ContextCompat.getDrawable(context, R.mipmap.message_background9),
                ContextCompat.getDrawable(context, R.mipmap.message_background10),
                ContextCompat.getDrawable(context, R.mipmap.message_background11),
                ContextCompat.getDrawable(context, R.mipmap.message_background12),
                ContextCompat.getDrawable(context, R.mipmap.message_background13),
                ContextCompat.getDrawable(context, R.mipmap.message_background14),
                ContextCompat.getDrawable(context, R.mipmap.message_background15),
                ContextCompat.getDrawable(context, R.mipmap.message_background16),
                ContextCompat.getDrawable(context, R.mipmap.message_background17),
                ContextCompat.getDrawable(context, R.mipmap.message_background18)};
        // The "back" set holds entries of the form "sessionId,index", one per conversation, so
        // each session keeps the same background across popups.
        Set<String> stringSet = AppPreferences.getInstance().getStringSet("back");
        // First entry ever: nextInt(18) picks 0 to 17, which matches the array size, and the set
        // is written back with just this session.
        if (stringSet.isEmpty()) {
            int index = new Random().nextInt(18);
            String account = message.getSessionId();
            Set<String> sets = new HashSet<>();
            sets.add(account + "," + index);
            AppPreferences.getInstance().putStringSet("back", sets);
            ivBack.setImageDrawable(backList[index]);
        } else {
            // Collects the session part of every stored entry to test whether this session already
            // has a background.
            List<String> accountList = new ArrayList<>();
            Iterator<String> iterator = stringSet.iterator();
            while (iterator.hasNext()) {
                String[] key_value = iterator.next().split(",");
                String account = key_value[0];
                String pic = key_value[1];
                accountList.add(account);
            }
            // Known session: every entry whose session part matches sets the drawable from its
            // stored index, so the last match in iteration order is the one shown.
            if (accountList.contains(message.getSessionId())) {
                Iterator<String> iterator2 = stringSet.iterator();
                while (iterator2.hasNext()) {
                    String[] key_value = iterator2.next().split(",");
                    String account = key_value[0];
                    String pic = key_value[1];
                    if (message.getSessionId().equals(account)) {
                        ivBack.setImageDrawable(backList[Integer.parseInt(pic)]);
                    }

                }
            } else {
                // New session: start with all indices 0 to 17 and remove those already assigned.
                // For example, stored {"a,3", "b,0"} leaves [1, 2, 4, ... 17], so index 1 is shown
                // and "c,1" is stored for a new session c.
                List<Integer> intergerList = new ArrayList<>();
                intergerList.add(0);
                intergerList.add(1);
                intergerList.add(2);
                intergerList.add(3);
                intergerList.add(4);
                intergerList.add(5);
                intergerList.add(6);
                intergerList.add(7);
                intergerList.add(8);
                intergerList.add(9);
                intergerList.add(10);
                intergerList.add(11);
                intergerList.add(12);
                intergerList.add(13);
                intergerList.add(14);
                intergerList.add(15);
                intergerList.add(16);
                intergerList.add(17);
                Iterator<String> iterator3 = stringSet.iterator();
                while (iterator3.hasNext()) {
                    String[] key_value = iterator3.next().split(",");
                    String session = key_value[0];
                    String pic = key_value[1];
                    // Integer.valueOf makes this call remove(Object), which removes the matching
                    // value; passing a plain int would remove by position instead.
                    intergerList.remove(Integer.valueOf(Integer.parseInt(pic)));
                }
                // When all 18 indices are already assigned, ivBack keeps whatever drawable it had
                // and nothing is stored for this session.
                if (intergerList.size() != 0) {
                    ivBack.setImageDrawable(backList[intergerList.get(0)]);
                    stringSet.add(message.getSessionId() + "," + intergerList.get(0));
                    AppPreferences.getInstance().putStringSet("back", stringSet);
                }
            }
        }
        // The club popup state is read once here; if the club popup is showing now, no click
        // listener is attached for this popup's lifetime.
        boolean clubIsShowing = ClubPopupWindowNew.isClubPopupShowing();
        if (context != null && !clubIsShowing) {
            // A tap on the container sends a "MESSAGE_PAGE_VISITED" notification for the message's
            // session.
            ctContianer.setOnClickListener(v -> trackMessageVisit(message, v));
        }
        // The avatar comes from the message's push payload; without a payload, or with the
        // Activity gone, the three head views keep their previous images.
        Map<String, Object> pushPayload = message.getPushPayload();
        if (pushPayload != null && !isActivityGone((Activity) context)) {
            String avatarGif = (String) pushPayload.get("avatarGif");
            boolean showRealPhoto = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
            //判断activity是否存活
            if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(context).load(avatarGif).dontAnimate();
                // With the preference set, the same request loads the unblurred avatar into all
                // three head views. Otherwise ivHead and ivHeadPic get a radius-25 blur, and the
                // request is reassigned with the blur so ivHeadVideo below is blurred as well.
                if (showRealPhoto) {
                    drawableGlideRequest.into(ivHead);
                    drawableGlideRequest.into(ivHeadPic);
                } else {
                    drawableGlideRequest.transform(new BlurTransformation(25)).into(ivHead);
                    drawableGlideRequest.transform(new BlurTransformation(25)).into(ivHeadPic);
                    drawableGlideRequest = drawableGlideRequest.transform(new BlurTransformation(25));
                }
                drawableGlideRequest.into(ivHeadVideo);
            }
        }
        //判断不同的类型消息
        tvNickName.setText(message.getFromNick());
        tvNamePic.setText(message.getFromNick());
        tvNameVideo.setText(message.getFromNick());
        CharSequence content;
        if (message.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment msgAttachment = message.getAttachment();
            // Gift text contains a font tag and is rendered as HTML; other text goes through emoji
            // parsing at 0.45 scale. The contact and card branches below then overwrite this text
            // for their attachment types.
            content = buildAttachmentText(message, msgAttachment, context);
            String result = content == null ? "" :  content.toString();
            tvContent.setText(result);
            if (result.contains("font")) {
                tvContent.setText(Html.fromHtml(content.toString()));
            } else {
                MoonUtil.identifyFaceExpression(context, tvContent, result, 0, 0.45f);
            }
            if (message.getAttachment() instanceof ContactAttachment) {
                final ContactAttachment messageAttachment = (ContactAttachment) message.getAttachment();
                // Each known contact type maps to its bracketed label; an unrecognized type keeps
                // the text from buildAttachmentText, which is empty for these attachments.
                if ("PHONE".equals(messageAttachment.getContactType())) {
                    tvContent.setText(new StringBuilder("[")
                            .append(context.getString(R.string.phone_number))
                            .append("]")
                            .toString()
                    );
                } else if ("INSTAGRAM".equals(messageAttachment.getContactType())) {
                    tvContent.setText(new StringBuilder("[")
                            .append(context.getString(R.string.instagram_id))
                            .append("]")
                            .toString()
                    );
                } else if ("SNAPCHAT".equals(messageAttachment.getContactType())) {
                    tvContent.setText(new StringBuilder("[")
                            .append(context.getString(R.string.snapchat_id))
                            .append("]")
                            .toString()
                    );
                } else if ("FACEBOOK".equals(messageAttachment.getContactType())) {
                    tvContent.setText(new StringBuilder("[")
                            .append(context.getString(R.string.facebook_id))
                            .append("]")
                            .toString()
                    );
                } else if ("WHATSAPP".equals(messageAttachment.getContactType())) {
                    tvContent.setText(new StringBuilder("[")
                            .append(context.getString(R.string.whatsapp_id))
                            .append("]")
                            .toString()
                    );
                }
                ivBack.setVisibility(View.VISIBLE);
            } else if (message.getAttachment() instanceof MyCardAttachment) {
                tvContent.setText(new StringBuilder("[")
                        .append(context.getString(R.string.my_card))
                        .append("]")
                        .toString()
                );
                ivBack.setVisibility(View.VISIBLE);
            } else if (message.getAttachment() instanceof SnapChatAttachment) {
                // SnapChat messages switch to the picture layout. The attachment JSON is parsed
                // into SnapChatBean and its URL is fetched twice: once into a target whose
                // onResourceReady shows the popup, and once blurred into ivContent with a
                // placeholder and error image.
                ctView.setVisibility(View.GONE);
                ctViewPic.setVisibility(View.VISIBLE);
                SnapChatBean contentAttachment = JSON.parseObject(message.getAttachStr(), SnapChatBean.class);
                String local = contentAttachment.getData().getPath();
                String key = contentAttachment.getData().getUrl();
                GlideApp.with(context).load(key).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        showPopupWindow();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
                GlideApp.with(context).load(key).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().error(R.mipmap.ic_medal_default_failed).placeholder(R.mipmap.ic_medal_default_failed).transform(new BlurTransformation(25))
                        .into(ivContent);
            }
            // Runs for every custom message, so a SnapChat message is shown here immediately and
            // showPopupWindow is called again when its image finishes loading.
            showPopupWindow();
        } else if (message.getMsgType() == MsgTypeEnum.text) {
            // Text messages are parsed for emoji and tags at the same 0.45 scale before showing.
            MoonUtil.identifyFaceExpressionAndTags(context, tvContent, message.getContent(), 0, 0.45f);
            ivBack.setVisibility(View.VISIBLE);
            showPopupWindow();
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            // Audio swaps the text line for the voice row. The attachment duration, in
            // milliseconds, is converted to seconds and shown followed by a space; a null
            // attachment leaves the previous duration text.
            tvContent.setVisibility(View.GONE);
            clVoice.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            MsgAttachment attachment = message.getAttachment();
            if (attachment != null) {
                AudioAttachment fileAttachment = (AudioAttachment) attachment;
                long duration = TimeUtil.getSecondsByMilliseconds(fileAttachment.getDuration());
                tvVoice.setText(duration + " ");
            }
            showPopupWindow();
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            ctView.setVisibility(View.GONE);
            ctViewPic.setVisibility(View.VISIBLE);
            MsgAttachment attachment = message.getAttachment();
            if (attachment != null) {
                ImageAttachment fileAttachment = (ImageAttachment) attachment;
                // Thumbnail source in order of preference: local thumbnail path, local file path,
                // then remote URL; the empty string remains when all three are empty.
                String thumb = "";
                if (!TextUtils.isEmpty(fileAttachment.getThumbPath())) {
                    thumb = fileAttachment.getThumbPath();
                } else if (!TextUtils.isEmpty(fileAttachment.getPath())) {
                    thumb = fileAttachment.getPath();
                } else if (!TextUtils.isEmpty(fileAttachment.getUrl())) {
                    thumb = fileAttachment.getUrl();
                }
                String finalThumb = thumb;
                GlideApp.with(context).load(finalThumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A second request for the same source puts a radius-25 blurred version
                        // into ivContent.
                        GlideApp.with(context).load(finalThumb).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BlurTransformation(25))
                                .into(ivContent);
                        // For image messages the popup is shown only from inside the onResourceReady callback of
                        // this target. The callback onLoadCleared is empty, so if onResourceReady is never called this
                        // branch never shows the popup, though the dismiss timer below is still
                        // posted. The same applies to a null attachment.
                        showPopupWindow();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        } else if (message.getMsgType() == MsgTypeEnum.location) {
            // Location messages get a fixed English label and a location cover icon in the text
            // layout.
            tvContent.setText("Send a location");
            ivCover.setImageResource(R.mipmap.message_cover_location);
            showPopupWindow();
        } else if (message.getMsgType() == MsgTypeEnum.video) {
            // Video messages switch to the video layout. The thumbnail URL is loaded twice: once
            // to trigger showing and once blurred, with a placeholder and error image, into
            // ivVideoContent.
            ctView.setVisibility(View.GONE);
            ctViewVideo.setVisibility(View.VISIBLE);
            MsgAttachment attachment = message.getAttachment();
            if (attachment != null) {
                VideoAttachment fileAttachment = (VideoAttachment) attachment;
                String thumb = fileAttachment.getThumbUrl();
                GlideApp.with(context).load(thumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Video messages, like images, are shown only when the thumbnail target's
                        // onResourceReady callback runs; a null attachment never shows the popup.
                        showPopupWindow();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
                GlideApp.with(context).load(thumb).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().error(R.mipmap.ic_medal_default_failed).placeholder(R.mipmap.ic_medal_default_failed).transform(new BlurTransformation(25)).into(ivVideoContent);
            }
        } else {
            // Any other message type falls back to the push content text from the message.
            String content2 = message.getPushContent();
            tvContent.setText(content2);
            ivBack.setVisibility(View.VISIBLE);
            showPopupWindow();
        }

        // Posted on every path that gets past the initial context check, so each popup is
        // dismissed 1.5 s after showMessage regardless of whether an image load has shown it yet.
        ctView.postDelayed(this::dismiss, 1500);
    }

    private void trackMessageVisit(IMMessage message, View v) {
        // Builds and sends a notification tagged "MESSAGE_PAGE_VISITED" for the message's session;
        // the clicked view is not used.
        new NotificationSender(context, message.getSessionId())
                .setFrom("MESSAGE_PAGE_VISITED")
                .send();
    }

    public boolean isActivityGone(Activity activity) {
        // True when there is no Activity or it is finishing or destroyed; showMessage uses this to
        // skip avatar loading.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 通知高亮弹框
     *
     * @param sessionId
     * @param pushContentBean
     * @param pushContentList
     */
    public void showNotification(String sessionId, PushContentBean pushContentBean, List<PushContentBean> pushContentList) {
        // Hidden before the context check, so this happens even when the method then returns
        // early. The method fills views and schedules dismissal but does not call showPopupWindow
        // itself.
        ivNickNameNew.setVisibility(View.GONE);
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        notifyBean = pushContentBean;
        pendingSessionId = sessionId;
        boolean clubIsShowing = ClubPopupWindowNew.isClubPopupShowing();
        String title = null;
        if (pushContentBean != null) {
            title = pushContentBean.getTitle();
        }
        String avatarGif = null;
        if (pushContentBean == null) {
            avatarGif = null;
        } else {
            avatarGif = pushContentBean.getAvatarGif();
        }
        if (pushContentBean != null) {
            // The result of getCheckVisited is not kept.
            pushContentBean.getCheckVisited();
        }
        boolean showRealPhoto = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
        // More than three items switch to the summary layout. Items whose type equals
        // SystemNotifyTypeEnum entries 1 or 30 count as likes and entry 2 as visits; each match
        // re-applies a background, so the last counted item decides the gradient. With five items
        // of which three are likes and one is a visit, the text reads "Got 3 likes and 1
        // visitors".
        if (pushContentList != null && pushContentList.size() > 3) {
            ctlPopMessageContent.setVisibility(View.VISIBLE);
            ctView.setVisibility(View.GONE);
            // 取字符串数组值
            String[] stringArray = context.getResources().getStringArray(R.array.SystemNotifyTypeEnum);
            int visitCount = 0;
            int likeCount = 0;
            for (int i = 0; i < pushContentList.size(); i++) {
                PushContentBean o = pushContentList.get(i);
                if (TextUtils.equals(stringArray[1], o.getType()) || TextUtils.equals(stringArray[30], o.getType())) {
                    ivLike3.setVisibility(View.VISIBLE);
                    likeCount++;
                    applyLikeBackground(clubIsShowing);
                } else if (TextUtils.equals(stringArray[2], o.getType())) {
                    visitCount++;
                    applySeeBackground(clubIsShowing);
                }
            }
            tvPopMessageContent.setVisibility(View.VISIBLE);
            tvPopNewMessageContent.setVisibility(View.GONE);
            // Target URLs are read from preferences now and captured by the click listeners, so
            // later preference changes do not affect this popup.
            String likeVisitedGotoUrl = AppPreferences.getInstance().getString("likeVisitedGotoUrl");
            String likedGotoUrl = AppPreferences.getInstance().getString("likedGotoUrl");
            String visitedGotoUrl = AppPreferences.getInstance().getString("visitedGotoUrl");
            // When neither likes nor visits were counted, no text or click listener is set on the
            // summary layout.
            if (visitCount > 0 && likeCount > 0) {
                String showText = "Got " + likeCount + " likes and " + visitCount + " visitors";
                tvPopMessageContent.setText(showText);
                ctlPopMessageContent.setOnClickListener(v -> {
                    openLikeVisitedUrl(pushContentBean, likeVisitedGotoUrl, v);
                });
            } else if (visitCount > 0 && likeCount == 0) {
                String showText = "Got " + visitCount + " visitors";
                tvPopMessageContent.setText(showText);
                ctlPopMessageContent.setOnClickListener(v -> openVisitedUrl(pushContentBean, visitedGotoUrl, v));
            } else if (visitCount == 0 && likeCount > 0) {
                String showText = "Got " + likeCount + " likes";
                tvPopMessageContent.setText(showText);
                ctlPopMessageContent.setOnClickListener(v -> openLikedUrl(pushContentBean, likedGotoUrl, v));
            }
            tvPopMessageNickname.setText(R.string.when_you_are_away);
            // Avatars come from list positions 1, 2 and 3; the size check above guarantees those
            // positions exist. Each head gets a 2-pixel white border and is blurred with radius 25
            // unless the preference allows real photos.
            GlideRequest<Drawable> options = GlideApp.with(context).load(((PushContentBean) ListUtils.get(pushContentList, 1)).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
            GlideRequest<Drawable> options2 = GlideApp.with(context).load(((PushContentBean) ListUtils.get(pushContentList, 2)).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
            GlideRequest<Drawable> options3 = GlideApp.with(context).load(((PushContentBean) ListUtils.get(pushContentList, 3)).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
            ivPopMessageHead.setVisibility(View.VISIBLE);
            ivPopMessageHead2.setVisibility(View.VISIBLE);
            ivPopMessageHead3.setVisibility(View.VISIBLE);
            ivPopMessageHead.setBorderWidth(2);
            ivPopMessageHead.setBorderColor(Color.WHITE);
            ivPopMessageHead2.setBorderWidth(2);
            ivPopMessageHead2.setBorderColor(Color.WHITE);
            ivPopMessageHead3.setBorderWidth(2);
            ivPopMessageHead3.setBorderColor(Color.WHITE);
            if (showRealPhoto) {
                options.into(ivPopMessageHead);
                options2.into(ivPopMessageHead2);
                options3.into(ivPopMessageHead3);
            } else {
                options.transform(new BlurTransformation(25)).into(ivPopMessageHead);
                options2.transform(new BlurTransformation(25)).into(ivPopMessageHead2);
                options3.transform(new BlurTransformation(25)).into(ivPopMessageHead3);
            }
        } else if (notifyBean != null) {
            ctView.setOnClickListener(v -> openNotifyUrl(clubIsShowing, pushContentBean, v));
            tvNickName.setText(pushContentBean.getNickName());
            // 取字符串数组值
            String[] stringArray = context.getResources().getStringArray(R.array.SystemNotifyTypeEnum);

            String type = pushContentBean.getType();
            StringBuilder stringBuilder = new StringBuilder();
            // Type entry 0 shows the message body; entries 1 and 30 show the title with like
            // icons, entry 2 the title with see icons, and any other type just the title. The
            // nickName values computed in these branches are not read afterwards.
            if (TextUtils.equals(stringArray[0], type)) {
                String notifyContent = pushContentBean.getMessageBody();
                stringBuilder.append(notifyContent);
            } else if (TextUtils.equals(stringArray[1], type)) {
                String nickName = "";
                if (showRealPhoto) {
                    nickName = pushContentBean.getNickName();
                } else {
                    if (!TextUtils.isEmpty(pushContentBean.getNickName())) {
                        nickName = pushContentBean.getNickName().substring(0, 1);
                    }
                }
                stringBuilder.append(pushContentBean.getTitle());
                ivCover.setImageResource(R.mipmap.message_cover_like_you);
                ivRight.setImageResource(R.mipmap.icon_message_like_you);
            } else if (TextUtils.equals(stringArray[30], type)) {
                String nickName = "";
                if (showRealPhoto) {
                    nickName = pushContentBean.getNickName();
                } else {
                    if (!TextUtils.isEmpty(pushContentBean.getNickName())) {
                        nickName = pushContentBean.getNickName().substring(0, 1);
                    }
                }
                stringBuilder.append(pushContentBean.getTitle());
                ivCover.setImageResource(R.mipmap.message_cover_like_you);
                ivRight.setImageResource(R.mipmap.icon_message_like_you);
            } else if (TextUtils.equals(stringArray[2], type)) {
                String nickName = "";
                if (showRealPhoto) {
                    nickName = pushContentBean.getNickName();
                } else {
                    if (!TextUtils.isEmpty(pushContentBean.getNickName())) {
                        nickName = pushContentBean.getNickName().substring(0, 1);
                    }
                }
                stringBuilder.append(pushContentBean.getTitle());
                ivCover.setImageResource(R.mipmap.message_cover_see_you);
                ivRight.setImageResource(R.mipmap.icon_message_see_you);
            } else {
                String notifyContent = pushContentBean.getMessageBody();
                String notifyTitle = pushContentBean.getTitle();
                stringBuilder.append(notifyTitle);
            }
            tvContent.setText(stringBuilder);
            GlideRequest<Drawable> request = GlideApp.with(context).load(avatarGif).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
            // Avatars are blurred only when the preference forbids real photos and the type is not
            // entry 0; entry 0 and the real-photo case load the avatar as is.
            if (TextUtils.isEmpty(type) || !type.equals(stringArray[0])) {
                //没有查看权限时头像做高斯模糊
                if (!showRealPhoto) {
                    request.transform(new BlurTransformation(25)).into(ivHead);
                } else {
                    request.into(ivHead);
                }
            } else {
                request.into(ivHead);
            }
        }
        // Posted whenever the context check passed, including the summary path, so the popup is
        // dismissed 3 s after this call.
        tvContent.postDelayed(this::dismiss, 3000);

    }

    /**
     * Opens the liked URL in the web launcher only when a bean was supplied; the URL itself can be
     * whatever was stored in preferences, including null.
     */
    private void openLikedUrl(PushContentBean pushContentBean, String url, View v) {
        if (pushContentBean != null) {
            WebLauncher.open(context, url, false);
        }
    }

    /**
     * Same rule as openLikedUrl, for the visitors URL.
     */
    private void openVisitedUrl(PushContentBean pushContentBean, String url, View v) {
        if (pushContentBean != null) {
            WebLauncher.open(context, url, false);
        }
    }

    /**
     * Same rule as openLikedUrl, for the combined likes-and-visitors URL.
     */
    private void openLikeVisitedUrl(PushContentBean pushContentBean, String url, View v) {
        if (pushContentBean != null) {
            WebLauncher.open(context, url, false);
        }
    }

    /**
     * Uses the bean's own goto URL, unlike the summary handlers, and is blocked when the club
     * popup was showing at the time showNotification ran.
     */
    private void openNotifyUrl(boolean clubIsShowing, PushContentBean pushContentBean, View v) {
        if (!clubIsShowing && pushContentBean != null) {
            WebLauncher.open(context, pushContentBean.getGotoUrl(), false);
        }
    }

    /**
     * With the club popup showing, the summary layout gets the purple gradient and the "new" badge
     * keeps its visibility; otherwise it gets the pink-to-orange gradient and the badge is hidden.
     * Both gradients take 10 dp converted to pixels as their first argument.
     */
    private void applyLikeBackground(boolean clubIsShowing) {
        if (clubIsShowing) {
            ctlPopMessageContent.setBackground(ShapeUtils.createGradient(DensityUtils.dp2px(context, 10),
                    new int[]{Color.parseColor("#6936FE"), Color.parseColor("#922AF8")}));
        } else {
            ctlPopMessageContent.setBackground(ShapeUtils.createGradient(DensityUtils.dp2px(context, 10),
                    new int[]{Color.parseColor("#FD267D"), Color.parseColor("#FF7356")}));
            ivPopMessageNew.setVisibility(View.GONE);
        }
    }

    /**
     * Same structure as applyLikeBackground, using a red-to-pink gradient for visits when the club
     * popup is not showing.
     */
    private void applySeeBackground(boolean clubIsShowing) {
        if (clubIsShowing) {
            ctlPopMessageContent.setBackground(ShapeUtils.createGradient(DensityUtils.dp2px(context, 10),
                    new int[]{Color.parseColor("#6936FE"), Color.parseColor("#922AF8")}));
        } else {
            ctlPopMessageContent.setBackground(ShapeUtils.createGradient(DensityUtils.dp2px(context, 10),
                    new int[]{Color.parseColor("#FF5D47"), Color.parseColor("#FE377B")}));
            ivPopMessageNew.setVisibility(View.GONE);
        }
    }
}
