/*
 * Fills an Android ViewFlipper with pages built from inflated layouts. Each public method handles
 * one kind of feed: chat message previews, club notices, exposure cards, gift notices, share tips
 * and paired text lines. The list builders remove the old pages, inflate and bind one page per
 * item (text, colour spans, Glide images), add the pages and usually start flipping again;
 * showMessagePop instead appends a single page to whatever is there. Three builders keep the last
 * list in a view tag on the flipper and skip the rebuild when a new list looks the same. The two
 * message builders share a stored string set under the preference key "back" that gives each chat
 * session a fixed background picture, and they cast the context to Activity, so they need one.
 */
package flipper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import util.AppPreferences;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.base.glide.GlideRequest;
import com.galbelix.luya.model.EditDetailBean;
import com.galbelix.luya.model.GiftNoticeBean;
import com.galbelix.luya.model.NoticeBean;
import com.galbelix.luya.model.SaveBean;
import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.nimkit.extension.ContactAttachment;
import com.galbelix.luya.nimkit.extension.GiftAttachment;
import com.galbelix.luya.nimkit.extension.MyCardAttachment;
import com.galbelix.luya.nimkit.extension.ShockAttachment;
import com.galbelix.luya.nimkit.extension.SnapChatAttachment;
import com.galbelix.luya.ui.vip.popup.QuickRecSuccessPopup;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.RoundAngleImageFourView;

import com.galbelix.luya.library.base.glide.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import shape.ShapeUtils;

import display.DensityUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Holds only static methods and no fields. The state that lasts between calls lives elsewhere: in
 * the flipper's own children and view tags, and in the AppPreferences string set "back".
 */
public class FlipperHelper {
    /**
     *  显示pop通知
     */
    public static void showMessagePop(Context context, ViewFlipper flipper, IMMessage yxMessage) {
        // Appends one preview page for one chat message. It does not stop the flip or remove
        // earlier pages, so repeated calls grow the page list. The layout is inflated with a null
        // parent, so its root layout attributes are not applied; addView later gives the page
        // default FrameLayout params. The page holds three containers (the text card ctPopMessage,
        // the picture card and the video card), and the type branches below choose which one is
        // left showing.
        ViewGroup flipperLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.flipper_message_switch_layout_pin, null);
        final ViewGroup ctPopMessage = flipperLayout.findViewById(R.id.ct_pop_message);
        final CircleImageView ivPopHead = flipperLayout.findViewById(R.id.iv_pop_switch_head);
        final RoundAngleImageFourView ivPopSwitchPic = flipperLayout.findViewById(R.id.iv_pop_switch_pic);
        final ImageView ivPopSwitchCover = flipperLayout.findViewById(R.id.iv_pop_switch_cover);

        // Voice row and its duration label; only the audio branch makes the row visible.
        final ViewGroup clPopSwitchVoice = flipperLayout.findViewById(R.id.cl_pop_siwtch_voice);
        final TextView tvPopSwitchVoiceTime = flipperLayout.findViewById(R.id.tv_pop_switch_voice_time);

        final TextView tvPopSwitchNickname = flipperLayout.findViewById(R.id.tv_pop_switch_nickname);
        final TextView tvPopSwitchContent = flipperLayout.findViewById(R.id.tv_pop_switch_content);

        // Picture card views, used for snap-chat photos and image messages.
        final ViewGroup ctPopMessagePic = flipperLayout.findViewById(R.id.ct_pop_message_pic);
        final CircleImageView ivPopHeadPic = flipperLayout.findViewById(R.id.iv_pop_switch_head_pic);
        final TextView tvPopNicknamePic = flipperLayout.findViewById(R.id.tv_pop_switch_nickname_pic);
        final RoundAngleImageFourView ivPopContentPic = flipperLayout.findViewById(R.id.iv_pop_switch_content);

        // Video card views, shown only for video messages.
        final ViewGroup ctPopMessageVideo = flipperLayout.findViewById(R.id.ct_pop_message_video);
        final CircleImageView ivPopHeadVideo = flipperLayout.findViewById(R.id.iv_pop_switch_head_video);
        final TextView tvPopNicknameVideo = flipperLayout.findViewById(R.id.tv_pop_switch_nickname_video);
        final RoundAngleImageFourView ivPopContentVideo = flipperLayout.findViewById(R.id.iv_pop_switch_content_video);

        // The eighteen backgrounds are indexed 0 to 17. The indexes stored in the "back"
        // preference set point into this array, so its length must stay in step with nextInt(18)
        // and with the 0..17 list built below, or a stored index could fall outside the array.
        Drawable[] drawables = {ContextCompat.getDrawable(context, R.mipmap.message_background1),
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
                ContextCompat.getDrawable(context, R.mipmap.message_background18),
        };
        // Each stored entry is the text "sessionId,index", tying one chat session to one
        // background. That way the same conversation keeps the same picture across calls and app
        // restarts.
        Set<String> stringSet = AppPreferences.getInstance().getStringSet("back");

        // First entry ever: pick a random index from 0 to 17 and start a new set that holds only
        // this session.
        if(stringSet.isEmpty()){
            Random random = new Random();
            int index = random.nextInt(18);
            String sessionId = yxMessage.getSessionId();
            Set<String> stringSet2 = new HashSet<>();
            stringSet2.add(sessionId+","+index);
            AppPreferences.getInstance().putStringSet("back", stringSet2);
            ivPopSwitchPic.setImageDrawable(drawables[index]);
        }else {
            // Collect the session ids of all stored entries (the text before the comma) to test
            // whether this session already has a background.
            List<String> list = new ArrayList<>();
            for (String str : stringSet) {
                String[] split = str.split(",");
                String id = split[0];
                String index = split[1];
                list.add(id);
            }

            // Known session: reuse the index stored for it, parsed back from the text after the
            // comma.
            if(list.contains(yxMessage.getSessionId())){
                for (String str : stringSet) {
                    String[] split = str.split(",");
                    String id = split[0];
                    String index = split[1];
                    if(yxMessage.getSessionId().equals(id)){
                        ivPopSwitchPic.setImageDrawable(drawables[Integer.parseInt(index)]);
                    }
                }
            }else {
                // New session: start from all eighteen indexes, remove each index already taken,
                // then give this session the lowest free one. Example: stored {"a,3","b,0"} leaves
                // 1, 2 and 4..17, so session "c" gets the entry "c,1" and drawables[1] is shown.
                List<Integer> list1 = new ArrayList<>();
                list1.add(0);
                list1.add(1);
                list1.add(2);
                list1.add(3);
                list1.add(4);
                list1.add(5);
                list1.add(6);
                list1.add(7);
                list1.add(8);
                list1.add(9);
                list1.add(10);
                list1.add(11);
                list1.add(12);
                list1.add(13);
                list1.add(14);
                list1.add(15);
                list1.add(16);
                list1.add(17);
                for (String str : stringSet) {
                    String[] split = str.split(",");
                    String id = split[0];
                    String index = split[1];
                    // Integer.valueOf turns the text into an Integer, so List.remove(Object) drops
                    // that value. Passing an int would remove by position instead.
                    list1.remove(Integer.valueOf(index));
                }
                // When all eighteen indexes are taken the list is empty, no entry is stored, and
                // ivPopSwitchPic keeps whatever image the layout gives it.
                if(list1.size()!=0){
                    ivPopSwitchPic.setImageDrawable(drawables[list1.get(0)]);
                    // getStringSet returns a copy, so the set with the new entry is stored back.
                    stringSet.add(yxMessage.getSessionId()+","+list1.get(0));
                    AppPreferences.getInstance().putStringSet("back", stringSet);
                }
            }
        }
        // The avatar URL comes from the push payload under the key "avatarGif". With no payload,
        // or with the activity finishing or destroyed, no head image is loaded and the layout
        // defaults remain.
        Map<String, Object> pushPayload = yxMessage.getPushPayload();
        if(pushPayload!=null&&!isActivityInvalid((Activity) context)) {
            String avatarGif = (String) pushPayload.get("avatarGif");
            // The stored flag key_login_visit_other_right, false when absent, decides between the
            // plain avatar and the blurred one.
            boolean showRealPhoto = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
            if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                GlideRequest<Drawable> request = GlideApp.with(context).load(avatarGif).dontAnimate();
                // All three head views get the same avatar, because only one of the three
                // containers is visible for a given type. Without the visit right, each load is
                // built with BlurTransformation(25).
                if (showRealPhoto) {
                    request.into(ivPopHead);
                    request.into(ivPopHeadPic);
                    request.into(ivPopHeadVideo);
                } else {
                    request.transform(new BlurTransformation(25)).into(ivPopHead);
                    request.transform(new BlurTransformation(25)).into(ivPopHeadPic);
                    request.transform(new BlurTransformation(25)).into(ivPopHeadVideo);
                }
            }
        }

        // All three nickname views get the sender's nick, so the nickname shows whichever
        // container stays visible.
        tvPopSwitchNickname.setText(yxMessage.getFromNick());
        tvPopNicknamePic.setText(yxMessage.getFromNick());
        tvPopNicknameVideo.setText(yxMessage.getFromNick());
        // Custom messages: attachmentSummary gives a short text, and null becomes an empty string.
        // A summary containing "font" (the gift summary's HTML tag) is parsed as HTML. Other text
        // goes through MoonUtil to turn face-expression codes into images at scale 0.45. The
        // attachment-specific branches that follow may replace this text.
        if(yxMessage.getMsgType()== MsgTypeEnum.custom){
            CharSequence extra = attachmentSummary(yxMessage,
                    yxMessage.getAttachment(), context);
            String str = "";
            if (extra == null)
                str = "";
            else
                str = extra.toString();
            tvPopSwitchContent.setText(str);
            if (str.contains("font")) {
                tvPopSwitchContent.setText(Html.fromHtml(extra.toString()));
            } else {
                MoonUtil.identifyFaceExpression(context, tvPopSwitchContent, str, 0,
                        0.45F);
            }
            // Contact cards replace the summary with a bracketed localized label for the contact
            // type. A type not listed here leaves the text set above.
            if (yxMessage.getAttachment() instanceof ContactAttachment) {
                ContactAttachment contactAttachment = (ContactAttachment)yxMessage.getAttachment();
                if ("PHONE".equals(contactAttachment.getContactType())) {
                    tvPopSwitchContent.setText("[" + context.getString(
                            R.string.phone_number) + "]");
                }else if ("INSTAGRAM".equals(contactAttachment.getContactType())) {
                    tvPopSwitchContent.setText("[" + context.getString(
                            R.string.instagram_id) + "]");
                }else if ("SNAPCHAT".equals(contactAttachment.getContactType())) {
                    tvPopSwitchContent.setText("[" + context.getString(
                            R.string.snapchat_id) + "]");
                }else if ("FACEBOOK".equals(contactAttachment.getContactType())) {
                    tvPopSwitchContent.setText("[" + context.getString(
                            R.string.facebook_id) + "]");
                }else if ("WHATSAPP".equals(contactAttachment.getContactType())) {
                    tvPopSwitchContent.setText("[" + context.getString(
                            R.string.whatsapp_id) + "]");
                }
                // Contact, card, gift and shock pages share one look: a gradient from ShapeUtils
                // built from a 10 dp value and two fixed colours, with the cover image hidden.
                GradientDrawable ctPopMessageShape = ShapeUtils.createGradient(DensityUtils.dp2px(context, 10f),
                        new int[]{Color.parseColor("#FE377B"), Color.parseColor("#FF5D47")});
                ctPopMessage.setBackground(ctPopMessageShape);
                ivPopSwitchCover.setVisibility(View.GONE);
            }else if (yxMessage.getAttachment() instanceof MyCardAttachment) {
                tvPopSwitchContent.setText("[" + context.getString(
                        R.string.my_card) + "]");
                GradientDrawable ctPopMessageShape = ShapeUtils.createGradient(DensityUtils.dp2px(context, 10f),
                        new int[]{Color.parseColor("#FE377B"), Color.parseColor("#FF5D47")});
                ctPopMessage.setBackground(ctPopMessageShape);
                ivPopSwitchCover.setVisibility(View.GONE);
            } else if (yxMessage.getAttachment() instanceof GiftAttachment ||
                    yxMessage.getAttachment() instanceof ShockAttachment) {
                GradientDrawable ctPopMessageShape = ShapeUtils.createGradient(DensityUtils.dp2px(context, 10f),
                        new int[]{Color.parseColor("#FE377B"), Color.parseColor("#FF5D47")});
                ctPopMessage.setBackground(ctPopMessageShape);
                ivPopSwitchCover.setVisibility(View.GONE);
            } else if (yxMessage.getAttachment() instanceof SnapChatAttachment) {
                // Snap-chat photos switch from the text card to the picture card.
                ctPopMessage.setVisibility(View.GONE);
                ctPopMessagePic.setVisibility(View.VISIBLE);
                // SnapChatAttachment is read through FileAttachment, which supplies the three
                // getters. The cover is the first non-empty value of thumbnail path, local path
                // and URL, or an empty string when all three are empty.
                FileAttachment fileAttachment = (SnapChatAttachment)yxMessage.getAttachment();
                String cover = "";
                if (!TextUtils.isEmpty(fileAttachment.getThumbPath())) {
                    cover = fileAttachment.getThumbPath();
                } else if (!TextUtils.isEmpty(fileAttachment.getPath())) {
                    cover = fileAttachment.getPath();
                } else if (!TextUtils.isEmpty(fileAttachment.getUrl())) {
                    cover = fileAttachment.getUrl();
                }
                // Glide is only called while the activity is alive, because starting a load for a
                // destroyed activity throws. The cover is always blurred with radius 25, and the
                // failure image doubles as placeholder.
                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    GlideApp.with(context).load(cover)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .error(R.mipmap.ic_medal_default_failed)
                            .placeholder(R.mipmap.ic_medal_default_failed)
                            .transform(new BlurTransformation(25))
                            .into(ivPopContentPic);
                }

            }
        }else if(yxMessage.getMsgType()==MsgTypeEnum.text){
            // Text messages: MoonUtil parses the content for face expressions and tags at scale
            // 0.45, and the session background picture stays visible.
            MoonUtil.identifyFaceExpressionAndTags(context, tvPopSwitchContent, yxMessage.getContent(), 0,
                    0.45F);
            ivPopSwitchPic.setVisibility(View.VISIBLE);
        }else if(yxMessage.getMsgType()==MsgTypeEnum.audio){
            // Audio messages hide the text and show the voice row. TimeUtil turns the millisecond
            // duration into seconds and a space is appended. The cast assumes an audio message
            // always carries an AudioAttachment.
            tvPopSwitchContent.setVisibility(View.GONE);
            ivPopSwitchPic.setVisibility(View.VISIBLE);
            clPopSwitchVoice.setVisibility(View.VISIBLE);
            MsgAttachment attachment = yxMessage.getAttachment();
            if(attachment!=null){
                AudioAttachment audioAttachment = (AudioAttachment) attachment;
                tvPopSwitchVoiceTime.setText(TimeUtil.getSecondsByMilliseconds(audioAttachment.getDuration()) + " ");
            }
        }else if (yxMessage.getMsgType() == MsgTypeEnum.image) {
            // Image messages switch from the text card to the picture card.
            ctPopMessage.setVisibility(View.GONE);
            ctPopMessagePic.setVisibility(View.VISIBLE);
        }else if(yxMessage.getMsgType() == MsgTypeEnum.location){
            // Location messages show a fixed English line and the location cover image in place of
            // a picture.
            tvPopSwitchContent.setText("Send a location");
            ivPopSwitchCover.setImageResource(R.mipmap.message_cover_location);
        }else if(yxMessage.getMsgType() == MsgTypeEnum.video){
            // Video messages switch to the video card and load the blurred thumbnail URL under the
            // same live-activity check. With a null attachment no thumbnail is loaded.
            ctPopMessage.setVisibility(View.GONE);
            ctPopMessageVideo.setVisibility(View.VISIBLE);
            MsgAttachment attachment = yxMessage.getAttachment();
            if(attachment!=null){
                VideoAttachment videoAttachment = (VideoAttachment) attachment;
                String cover = videoAttachment.getThumbUrl();
                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    GlideApp.with(context).load(cover)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .error(R.mipmap.ic_medal_default_failed)
                            .placeholder(R.mipmap.ic_medal_default_failed)
                            .transform(new BlurTransformation(25))
                            .into(ivPopContentVideo);
                }

            }
        }else{
            // Any other message type falls back to the push content text, over the session
            // background.
            tvPopSwitchContent.setText(yxMessage.getPushContent());
            ivPopSwitchPic.setVisibility(View.VISIBLE);
        }
        // The new page joins the pages left by earlier calls, and startFlipping cycles through all
        // of them.
        flipper.addView(flipperLayout);
        flipper.startFlipping();
    }

    /**
     *  显示俱乐部弹幕
     */
    public static void showClubBarrage(Context context, ViewFlipper flipper, List<SaveBean.ClubNoticesBean> clubNotices, int clubStatus) {
        /* 参数缺一不可 */
        if (context == null || flipper == null || clubNotices == null || clubNotices.isEmpty()) {
            return;
        }
        // A running flip is stopped first, so the pages are swapped while the flipper is idle. It
        // is started again only after every new page is added.
        if (flipper.isFlipping())
            flipper.stopFlipping();

        /* 清空上次数据 */
        flipper.removeAllViews();
        flipper.clearAnimation();
        String[] flipperType = context.getResources().getStringArray(R.array.FlipperType);
        LayoutInflater inflater = LayoutInflater.from(context);
        int viewLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        int viewTopMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        int viewBottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        int viewStartPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int viewCommonPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_18);
        int viewEndPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);

        /* 随机顺序 */
        Collections.shuffle(clubNotices);

        // The shuffle above reorders the caller's list in place: the caller sees the new order,
        // and an unmodifiable list would throw UnsupportedOperationException. The pages then
        // follow the shuffled order.
        for (int i = 0; i < clubNotices.size(); i++) {
            SaveBean.ClubNoticesBean item = clubNotices.get(i);
            String content = item.getContent();
            String avatarGif = item.getAvatarGif();
            String nickName = item.getNickName();
            String action = item.getAction();
            item.getTime();

            ViewGroup clubLayout = (ViewGroup) inflater.inflate(R.layout.flipper_barrage_layout_pin, null);
            CircleImageView civFilpperAvatar = clubLayout.findViewById(R.id.civ_flipper_barrage_avatar_01);
            TextView tvFlipperContent = clubLayout.findViewById(R.id.tv_flipper_barrage_content);
            int green = Color.parseColor("#ffef00");
            // applySpans receives the notice content and two colour spans of the same colour.
            // TextUtils.concat keeps those spans when joining the result after "nickName action";
            // no space is added between the action and the content.
            CharSequence spannableString = MyApplication.applySpans(content, new ForegroundColorSpan(green), new ForegroundColorSpan(green));
            /* ex. Jack created a club and Tom joined the club  */
            tvFlipperContent.setText(TextUtils.concat(nickName + " " + action, spannableString));
            // The avatar load is skipped for a null or empty URL, leaving the layout's default
            // image.
            if (!android.text.TextUtils.isEmpty(avatarGif))
                GlideApp.with(context).load(avatarGif).into(civFilpperAvatar);
            // ViewFlipper is a FrameLayout, so FrameLayout params apply: each page keeps its
            // wrapped size and is centred horizontally.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            clubLayout.setLayoutParams(layoutParams);
            flipper.addView(clubLayout);

        }
        flipper.startFlipping();

    }

    /**
     *  显示耀眼曝光
     */
    public static void showSuperExposure(Context context, ViewFlipper flipper, List<SemBean.SuperRecMsgsBean> superRecMsgsBeans) {
        // With any argument missing or an empty list the method returns without touching the
        // flipper, so the old pages keep flipping.
        if (context == null || flipper == null || superRecMsgsBeans == null || superRecMsgsBeans.isEmpty())
            return;
        //检查是否是新的数据
        if (flipper.isFlipping()) {
            // The tag holds the list shown by the previous call. The rebuild is skipped only when
            // the flipper is running and the lengths match, and then either the single item equals
            // the stored one or, for longer lists, the first and last items do. Example: stored
            // [A,B,C] against new [A,X,C] counts as unchanged, so the pages stay; [A,B] against
            // [A,B,C] is rebuilt.
            Object tag = flipper.getTag(R.id.home_page_super_exposure_id);
            boolean needRefresh = true;
            if (tag instanceof List<?>) {
                List<?> list = (List<?>) tag;
                if (list.size() == superRecMsgsBeans.size()) {
                    // list.get(0) is safe here because the stored list has the same size as the
                    // new one, which is not empty. The type test keeps equals from comparing
                    // against a list of some other kind.
                    if (list.get(0) instanceof SemBean.SuperRecMsgsBean) {
                        //只有一个
                        if (list.size() == 1) {
                            SemBean.SuperRecMsgsBean obj = superRecMsgsBeans.get(0);
                            if (obj.equals(list.get(0)))
                                needRefresh = false;
                        } else {
                            //一样长的情况下以第一个和最后一个为准
                            boolean equals = superRecMsgsBeans.get(0).equals(list.get(0));
                            boolean equals2 = superRecMsgsBeans.get(superRecMsgsBeans.size() - 1).equals(list.get(superRecMsgsBeans.size() - 1));
                            if (equals && equals2)
                                needRefresh = false;
                        }
                    }
                }
            }
            // 没有最新数据
            if (!needRefresh)
                return;
            // A changed list stops the flip so the pages can be replaced. When the flipper was not
            // running, the pages are rebuilt without any comparison.
            flipper.stopFlipping();
        }
        //给控件赋值
        flipper.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < superRecMsgsBeans.size(); i++) {
            SemBean.SuperRecMsgsBean superRecMsgsBean = superRecMsgsBeans.get(i);
            String avatarGif = superRecMsgsBean.getAvatarGif();
            String reason = superRecMsgsBean.getReason();
            String tarBeanAvatarGif = avatarGif;
            int type = superRecMsgsBean.getType();
            ConstraintLayout rootLayout = (ConstraintLayout) inflater.inflate(R.layout.flipper_exposure_layout, null);
            CircleImageView civFlipperMessageAvatar = rootLayout.findViewById(R.id.civ_flipper_exposure_avatar);
            TextView tvFlipperMessageContent = rootLayout.findViewById(R.id.tv_flipper_exposure_content);
            // Removing "_small" gives the URL handed to the popup; for example "a_small.jpg"
            // becomes "a.jpg". The row itself loads the unchanged URL kept in tarBeanAvatarGif.
            if(avatarGif.contains("_small")){
                avatarGif = avatarGif.replace("_small","");
            }
            GlideApp.with(context).load(tarBeanAvatarGif).into(civFlipperMessageAvatar);
            tvFlipperMessageContent.setText(reason);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            rootLayout.setLayoutParams(layoutParams);
            flipper.addView(rootLayout);
            // avatarGif is reassigned above, so the lambda cannot capture it; the final copy can.
            // Each page's click opens the popup for its own bean and type.
            String finalAvatarGif = avatarGif;
            rootLayout.setOnClickListener(v -> openExposurePopup(finalAvatarGif, superRecMsgsBean, context, type, v));
        }
        flipper.startFlipping();
        // The tag is set after the pages are built, so the next call compares against this list.
        flipper.setTag(R.id.home_page_super_exposure_id, superRecMsgsBeans);
    }

    /**
     * Maps an exposure bean onto an EditDetailBean with one avatar entry holding the given URL,
     * copies name, real-person status, reasons, account, type, button name and sex, and marks it
     * as another user. It sets the source HOME_CORNER_BOOST through WebLauncher, then shows
     * QuickRecSuccessPopup for that bean and type.
     */
    private static void openExposurePopup(String avatarGif, SemBean.SuperRecMsgsBean superRecMsgsBean, Context context, int type, View v) {
        EditDetailBean editDetailBean = new EditDetailBean();
        ArrayList<EditDetailBean.AvatarDto> avatars = new ArrayList<>();
        EditDetailBean.AvatarDto avatarsDto = new EditDetailBean.AvatarDto();
        avatarsDto.setImageUrl(avatarGif);
        avatars.add(avatarsDto);
        editDetailBean.setAvatars(avatars);
        editDetailBean.setNickName(superRecMsgsBean.getNickName());
        editDetailBean.setRealPersonStatus(superRecMsgsBean.getRealPersonAuth());
        editDetailBean.setPersonalLabel(superRecMsgsBean.getReasons());
        editDetailBean.setAccountId(superRecMsgsBean.getAccountId());
        editDetailBean.setType(superRecMsgsBean.getType());
        editDetailBean.setButtonName(superRecMsgsBean.getButtonName());
        editDetailBean.setSex(superRecMsgsBean.getSex());
        editDetailBean.setOther(true);
        WebLauncher.setSource("HOME_CORNER_BOOST");
        QuickRecSuccessPopup quickRecSuccessPopup = new QuickRecSuccessPopup(context, editDetailBean, null, type, null);
        quickRecSuccessPopup.showPopupWindow();
    }

    /**
     *  显示赠送礼物提示
     */
    public static void showGiftNotice(Context context, ViewFlipper flipper, List<GiftNoticeBean> giftNoticeBeans) {
        /* 参数缺一不可 */
        if (context == null || flipper == null || giftNoticeBeans == null || giftNoticeBeans.isEmpty())
            return;
        /* 检查是否是新的数据 */
        if (flipper.isFlipping()) {
            // Uses the same change test as the exposure builder, against the list stored under
            // flipper_gift_pop_obj_id. A list of the same length with equal first and last beans
            // leaves the running pages in place.
            Object tag = flipper.getTag(R.id.flipper_gift_pop_obj_id);
            boolean needRefresh = true;
            if (tag instanceof List<?>) {
                List<?> list = (List<?>) tag;
                if (list.size() == giftNoticeBeans.size()) {
                    if (list.get(0) instanceof GiftNoticeBean) {
                        //只有一个
                        if (list.size() == 1) {
                            GiftNoticeBean obj = giftNoticeBeans.get(0);
                            if (obj.equals(list.get(0)))
                                needRefresh = false;
                        } else {
                            //一样长的情况下以第一个和最后一个为准
                            boolean equals = giftNoticeBeans.get(0).equals(list.get(0));
                            boolean equals2 = giftNoticeBeans.get(giftNoticeBeans.size() - 1).equals(list.get(giftNoticeBeans.size() - 1));
                            if (equals && equals2)
                                needRefresh = false;
                        }
                    }
                }
            }
            // 没有最新数据
            if (!needRefresh)
                return;
            flipper.stopFlipping();
        }
        // When the flipper was idle, or the list changed, all old pages are dropped before the new
        // ones are inflated.
        flipper.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < giftNoticeBeans.size(); i++) {
            GiftNoticeBean giftNoticeBean = giftNoticeBeans.get(i);
            giftNoticeBean.getAccountId();
            String avatarGif = giftNoticeBean.getAvatarGif();
            String content = giftNoticeBean.getContent();
            String normalUrl = giftNoticeBean.getNormalUrl();
            LinearLayout giftFlipperLayout = (LinearLayout) inflater.inflate(R.layout.flipper_gift_pop_layout, null);
            CircleImageView civFlipperGiftPopAvatar = giftFlipperLayout.findViewById(R.id.civ_flipper_gift_pop_avatar);
            TextView tvFlipperGiftMessageContent = giftFlipperLayout.findViewById(R.id.tv_flipper_gift_pop_content);
            ImageView ivFlipperGiftImg = giftFlipperLayout.findViewById(R.id.iv_flipper_gift_pop_img);
            // Each page loads the sender's avatar and the gift picture from normalUrl.
            GlideApp.with(context).load(avatarGif).into(civFlipperGiftPopAvatar);
            GlideApp.with(context).load(normalUrl).into(ivFlipperGiftImg);
            int black = Color.parseColor("#333333");
            int pink = Color.parseColor("#FE4567");
            // applySpans receives three spans, dark grey first and then pink twice. How they map
            // onto parts of the content is up to applySpans.
            CharSequence spannableString = MyApplication.applySpans(content, new ForegroundColorSpan(black),
                    new ForegroundColorSpan(pink),
                    new ForegroundColorSpan(pink));
            tvFlipperGiftMessageContent.setText(spannableString);

            // Full-width pages aligned to the start and centred vertically within the flipper.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            giftFlipperLayout.setLayoutParams(layoutParams);
            flipper.addView(giftFlipperLayout);
        }
        flipper.startFlipping();
        // Stores the list just shown so the next call's change test can compare against it.
        flipper.setTag(R.id.flipper_gift_pop_obj_id, giftNoticeBeans);
    }

    /**
     * 显示对方消息
     */
    public static void showMessagePops(Context context, ViewFlipper flipper, List<IMMessage> yxMessages) {
        /* 参数缺一不可 */
        if (context == null || flipper == null || yxMessages == null || yxMessages.isEmpty()) {
            return;
        }
        // The whole rebuild runs only while the activity is neither finishing nor destroyed;
        // otherwise the flipper keeps its old pages untouched. The cast needs the context to be an
        // Activity.
        if ((!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
            if (flipper.isFlipping())
                flipper.stopFlipping();

            /* 清空上次数据 */
            flipper.removeAllViews();
            flipper.clearAnimation();
            List<IMMessage> yxMessagesList = new ArrayList<>();

            // A LinkedHashSet drops repeated messages by IMMessage equality and keeps the order of
            // first appearance. Example: [m1, m2, m1] gives pages for m1 and then m2.
            LinkedHashSet<IMMessage> setString = new LinkedHashSet<>(yxMessages.size());

            setString.addAll(yxMessages);

            yxMessagesList.clear();

            yxMessagesList.addAll(setString);
            Drawable[] drawables = {ContextCompat.getDrawable(context, R.mipmap.message_background1),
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
                    ContextCompat.getDrawable(context, R.mipmap.message_background18),
            };
            // Builds one page per distinct message, bound the same way as the single-message
            // builder.
            for (int i = 0; i < yxMessagesList.size(); i++) {

                ViewGroup flipperLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.flipper_message_switch_layout_pin, null);
                final ViewGroup ctPopMessage = flipperLayout.findViewById(R.id.ct_pop_message);
                final CircleImageView ivPopHead = flipperLayout.findViewById(R.id.iv_pop_switch_head);
                final RoundAngleImageFourView ivPopSwitchPic = flipperLayout.findViewById(R.id.iv_pop_switch_pic);
                final ImageView ivPopSwitchCover = flipperLayout.findViewById(R.id.iv_pop_switch_cover);

                final ViewGroup clPopSwitchVoice = flipperLayout.findViewById(R.id.cl_pop_siwtch_voice);
                final TextView tvPopSwitchVoiceTime = flipperLayout.findViewById(R.id.tv_pop_switch_voice_time);

                final TextView tvPopSwitchNickname = flipperLayout.findViewById(R.id.tv_pop_switch_nickname);
                final TextView tvPopSwitchContent = flipperLayout.findViewById(R.id.tv_pop_switch_content);

                final ViewGroup ctPopMessagePic = flipperLayout.findViewById(R.id.ct_pop_message_pic);
                final CircleImageView ivPopHeadPic = flipperLayout.findViewById(R.id.iv_pop_switch_head_pic);
                final RoundAngleImageFourView ivPopContentPic = flipperLayout.findViewById(R.id.iv_pop_switch_content);
                final TextView tvPopNicknamePic = flipperLayout.findViewById(R.id.tv_pop_switch_nickname_pic);

                final ViewGroup ctPopMessageVideo = flipperLayout.findViewById(R.id.ct_pop_message_video);
                final CircleImageView ivPopHeadVideo = flipperLayout.findViewById(R.id.iv_pop_switch_head_video);
                final TextView tvPopNicknameVideo = flipperLayout.findViewById(R.id.tv_pop_switch_nickname_video);
                final RoundAngleImageFourView ivPopContentVideo = flipperLayout.findViewById(R.id.iv_pop_switch_content_video);


                IMMessage yxMessage = yxMessagesList.get(i);


                // The "back" set is read again for each message, so a background given to an
                // earlier message in this loop is visible to later ones. Two new sessions in one
                // call therefore get different indexes.
                Set<String> stringSet = AppPreferences.getInstance().getStringSet("back");

                if(stringSet.isEmpty()){
                    Random random = new Random();
                    int index = random.nextInt(18);
                    String sessionId = yxMessage.getSessionId();
                    Set<String> stringSet2 = new HashSet<>();
                    stringSet2.add(sessionId+","+index);
                    AppPreferences.getInstance().putStringSet("back", stringSet2);
                    ivPopSwitchPic.setImageDrawable(drawables[index]);
                }else {
                    List<String> list = new ArrayList<>();
                    for (String str : stringSet) {
                        String[] split = str.split(",");
                        String id = split[0];
                        String index = split[1];
                        list.add(id);
                    }

                    if(list.contains(yxMessage.getSessionId())){
                        for (String str : stringSet) {
                            String[] split = str.split(",");
                            String id = split[0];
                            String index = split[1];
                            if(yxMessage.getSessionId().equals(id)){
                                ivPopSwitchPic.setImageDrawable(drawables[Integer.parseInt(index)]);
                            }
                        }
                    }else {
                        List<Integer> list1 = new ArrayList<>();
                        list1.add(0);
                        list1.add(1);
                        list1.add(2);
                        list1.add(3);
                        list1.add(4);
                        list1.add(5);
                        list1.add(6);
                        list1.add(7);
                        list1.add(8);
                        list1.add(9);
                        list1.add(10);
                        list1.add(11);
                        list1.add(12);
                        list1.add(13);
                        list1.add(14);
                        list1.add(15);
                        list1.add(16);
                        list1.add(17);
                        for (String str : stringSet) {
                            String[] split = str.split(",");
                            String id = split[0];
                            String index = split[1];
                            list1.remove(Integer.valueOf(index));
                        }
                        if(list1.size()!=0){
                            ivPopSwitchPic.setImageDrawable(drawables[list1.get(0)]);
                            stringSet.add(yxMessage.getSessionId()+","+list1.get(0));
                            AppPreferences.getInstance().putStringSet("back", stringSet);
                        }
                    }
                }
                // Head image for all three containers: plain or blurred depending on the stored
                // visit flag, loaded only when a push payload exists and the activity is alive.
                Map<String, Object> pushPayload = yxMessage.getPushPayload();
                if(pushPayload!=null&&!FlipperHelper.isActivityInvalid((Activity) context)) {
                    String avatarGif = (String) pushPayload.get("avatarGif");
                    boolean showRealPhoto = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
                    if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                        GlideRequest<Drawable> request = GlideApp.with(context).load(avatarGif).dontAnimate();
                        if (showRealPhoto) {
                            request.into(ivPopHead);
                            request.into(ivPopHeadPic);
                            request.into(ivPopHeadVideo);
                        } else {
                            request.transform(new BlurTransformation(25)).into(ivPopHead);
                            request.transform(new BlurTransformation(25)).into(ivPopHeadPic);
                            request.transform(new BlurTransformation(25)).into(ivPopHeadVideo);
                        }
                    }
                }

                tvPopSwitchNickname.setText(yxMessage.getFromNick());
                tvPopNicknamePic.setText(yxMessage.getFromNick());
                tvPopNicknameVideo.setText(yxMessage.getFromNick());

                // Custom attachments: the summary text, HTML for gifts, face expressions
                // otherwise, followed by the per-attachment overrides below.
                if(yxMessage.getMsgType()== MsgTypeEnum.custom){
                    CharSequence extra = attachmentSummary(yxMessage,
                            yxMessage.getAttachment(), context);
                    String str;
                    if (extra == null)
                        str = "";
                    else
                        str = extra.toString();

                    tvPopSwitchContent.setText(str);
                    if (str.contains("font")) {
                        tvPopSwitchContent.setText(Html.fromHtml(extra.toString()));
                    } else {
                        MoonUtil.identifyFaceExpression(context, tvPopSwitchContent, str, 0,
                                0.45F);
                    }
                    if (yxMessage.getAttachment() instanceof ContactAttachment) {
                        ContactAttachment contactAttachment = (ContactAttachment)yxMessage.getAttachment();
                        if ("PHONE".equals(contactAttachment.getContactType())) {
                            tvPopSwitchContent.setText("[" + context.getString(
                                    R.string.phone_number) + "]");
                        }else if ("INSTAGRAM".equals(contactAttachment.getContactType())) {
                            tvPopSwitchContent.setText("[" + context.getString(
                                    R.string.instagram_id) + "]");
                        }else if ("SNAPCHAT".equals(contactAttachment.getContactType())) {
                            tvPopSwitchContent.setText("[" + context.getString(
                                    R.string.snapchat_id) + "]");
                        }else if ("FACEBOOK".equals(contactAttachment.getContactType())) {
                            tvPopSwitchContent.setText("[" + context.getString(
                                    R.string.facebook_id) + "]");
                        }else if ("WHATSAPP".equals(contactAttachment.getContactType())) {
                            tvPopSwitchContent.setText("[" + context.getString(
                                    R.string.whatsapp_id) + "]");
                        }
                        // Contact pages get the shared gradient background and no cover image.
                        GradientDrawable ctPopMessageShape = ShapeUtils.createGradient(DensityUtils.dp2px(context, 10f),
                                new int[]{Color.parseColor("#FE377B"), Color.parseColor("#FF5D47")});
                        ctPopMessage.setBackground(ctPopMessageShape);
                        ivPopSwitchCover.setVisibility(View.GONE);
                    }else if (yxMessage.getAttachment() instanceof MyCardAttachment) {
                        tvPopSwitchContent.setText("[" + context.getString(
                                R.string.my_card) + "]");
                        GradientDrawable ctPopMessageShape = ShapeUtils.createGradient(DensityUtils.dp2px(context, 10f),
                                new int[]{Color.parseColor("#FE377B"), Color.parseColor("#FF5D47")});
                        ctPopMessage.setBackground(ctPopMessageShape);
                        ivPopSwitchCover.setVisibility(View.GONE);
                    } else if (yxMessage.getAttachment() instanceof GiftAttachment ||
                            yxMessage.getAttachment() instanceof ShockAttachment) {
                        GradientDrawable ctPopMessageShape = ShapeUtils.createGradient(DensityUtils.dp2px(context, 10f),
                                new int[]{Color.parseColor("#FE377B"), Color.parseColor("#FF5D47")});
                        ctPopMessage.setBackground(ctPopMessageShape);
                        ivPopSwitchCover.setVisibility(View.GONE);
                    } else if (yxMessage.getAttachment() instanceof SnapChatAttachment) {
                        // Snap-chat pages use the picture card with a blurred cover taken from
                        // thumbnail path, local path or URL, in that order.
                        ctPopMessage.setVisibility(View.GONE);
                        ctPopMessagePic.setVisibility(View.VISIBLE);
                        FileAttachment fileAttachment = (SnapChatAttachment)yxMessage.getAttachment();
                        String cover = "";
                        if (!TextUtils.isEmpty(fileAttachment.getThumbPath())) {
                            cover = fileAttachment.getThumbPath();
                        } else if (!TextUtils.isEmpty(fileAttachment.getPath())) {
                            cover = fileAttachment.getPath();
                        } else if (!TextUtils.isEmpty(fileAttachment.getUrl())) {
                            cover = fileAttachment.getUrl();
                        }
                        if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                            GlideApp.with(context).load(cover)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .error(R.mipmap.ic_medal_default_failed)
                                    .placeholder(R.mipmap.ic_medal_default_failed)
                                    .transform(new BlurTransformation(25))
                                    .into(ivPopContentPic);
                        }

                    }else if(yxMessage.getAttachment() instanceof ShockAttachment){
                        tvPopSwitchContent.setText(context.getString(R.string.send_a_shock));
                    }
                }else if(yxMessage.getMsgType()==MsgTypeEnum.text){
                    // Text pages show the content with face expressions and tags, over the session
                    // background.
                    MoonUtil.identifyFaceExpressionAndTags(context, tvPopSwitchContent, yxMessage.getContent(), 0,
                            0.45F);
                    ivPopSwitchPic.setVisibility(View.VISIBLE);
                }else if(yxMessage.getMsgType()==MsgTypeEnum.audio){
                    // Audio pages show only the voice row with the duration in seconds.
                    tvPopSwitchContent.setVisibility(View.GONE);
                    ivPopSwitchPic.setVisibility(View.VISIBLE);
                    clPopSwitchVoice.setVisibility(View.VISIBLE);
                    MsgAttachment attachment = yxMessage.getAttachment();
                    if(attachment!=null){
                        AudioAttachment audioAttachment = (AudioAttachment) attachment;
                        tvPopSwitchVoiceTime.setText(TimeUtil.getSecondsByMilliseconds(audioAttachment.getDuration()) + " ");
                    }
                }else if (yxMessage.getMsgType() == MsgTypeEnum.image) {
                    ctPopMessage.setVisibility(View.GONE);
                    ctPopMessagePic.setVisibility(View.VISIBLE);
                    // Image pages load a blurred cover chosen as thumbnail path, then local path,
                    // then URL, or an empty string if none is set. This load sets no placeholder
                    // or error image.
                    MsgAttachment attachment = yxMessage.getAttachment();
                    if(attachment!=null){
                        ImageAttachment imageAttachment = (ImageAttachment) attachment;
                        String cover = "";
                        if (!TextUtils.isEmpty(imageAttachment.getThumbPath())) {
                            cover = imageAttachment.getThumbPath();
                        } else if (!TextUtils.isEmpty(imageAttachment.getPath())) {
                            cover = imageAttachment.getPath();
                        } else if (!TextUtils.isEmpty(imageAttachment.getUrl())) {
                            cover = imageAttachment.getUrl();
                        }
                        if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                            GlideApp.with(context).load(cover)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transform(new BlurTransformation(25))
                                    .into(ivPopContentPic);
                        }
                    }
                }else if(yxMessage.getMsgType() == MsgTypeEnum.location){
                    // Location pages show a fixed line of text and the location cover image.
                    tvPopSwitchContent.setText("Send a location");
                    ivPopSwitchCover.setImageResource(R.mipmap.message_cover_location);
                }else if(yxMessage.getMsgType() == MsgTypeEnum.video){
                    // Video pages show the video card with the blurred thumbnail URL, or nothing
                    // loaded for a null attachment.
                    ctPopMessage.setVisibility(View.GONE);
                    ctPopMessageVideo.setVisibility(View.VISIBLE);
                    MsgAttachment attachment = yxMessage.getAttachment();
                    if(attachment!=null){
                        VideoAttachment videoAttachment = (VideoAttachment) attachment;
                        String cover = videoAttachment.getThumbUrl();
                        if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                            GlideApp.with(context).load(cover)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .error(R.mipmap.ic_medal_default_failed)
                                    .placeholder(R.mipmap.ic_medal_default_failed)
                                    .transform(new BlurTransformation(25))
                                    .into(ivPopContentVideo);
                        }

                    }
                }else{
                    // Other types show the push content text over the session background.
                    tvPopSwitchContent.setText(yxMessage.getPushContent());
                    ivPopSwitchPic.setVisibility(View.VISIBLE);
                }
                flipper.addView(flipperLayout);
                // startFlipping runs on every pass, so the flip begins as soon as the first page
                // is added.
                flipper.startFlipping();
            }
        }
    }

    /**
     *  显示投诉门槛提示
     */
    public static void showShareTips(Context context, ViewFlipper flipper, List<String> shareStringList) {
        /* 参数缺一不可 */
        if (context == null || flipper == null || shareStringList == null || shareStringList.isEmpty())
            return;
        /* 检查是否是新的数据 */
        if (flipper.isFlipping()) {
            // Change test against the list under flipper_visitor_obj_id. Strings compare by
            // content, so sending the same texts again while flipping changes nothing.
            Object tag = flipper.getTag(R.id.flipper_visitor_obj_id);
            boolean needRefresh = true;
            if (tag instanceof List<?>) {
                List<?> list = (List<?>) tag;
                if (list.size() == shareStringList.size()) {
                    // The stored tag is a list of String, so the equality test below runs only
                    // for such a list; otherwise needRefresh stays true and the pages are rebuilt.
                    if (list.get(0) instanceof String) {
                        if (shareStringList.size() == 1) {
                            String obj = shareStringList.get(0);
                            if (obj.equals(list.get(0)))
                                needRefresh = false;
                        } else {
                            //一样长的情况下以第一个和最后一个为准
                            boolean equals = shareStringList.get(0).equals(list.get(0));
                            boolean equals2 = shareStringList.get(shareStringList.size() - 1).equals(list.get(shareStringList.size() - 1));
                            if (equals && equals2)
                                needRefresh = false;
                        }
                    }
                }
            }
            // 没有最新数据
            if (!needRefresh)
                return;
            flipper.stopFlipping();
        }
        // The six-second interval is set only when the pages are rebuilt. It stays on the flipper
        // and also applies if other builders later reuse the same flipper.
        flipper.setFlipInterval(6000);
        /* 清空上次数据 */
        flipper.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < shareStringList.size(); i++) {
            String shareContent = shareStringList.get(i);
            LinearLayout giftFlipperLayout = (LinearLayout) inflater.inflate(R.layout.flipper_share_layout, null);

            TextView tvFlipperGiftMessageContent = giftFlipperLayout.findViewById(R.id.tv_flipper_tip_off_desc);
            int yellow = Color.parseColor("#FDD52B");
            // applySpans receives the tip text and one yellow colour span.
            CharSequence spannableString = MyApplication.applySpans(shareContent, new ForegroundColorSpan(yellow));
            tvFlipperGiftMessageContent.setText(spannableString);
            // Inflated with a null parent, the page has no layout params, so addView gives it
            // FrameLayout defaults of match_parent in both directions.
            flipper.addView(giftFlipperLayout);
        }
        flipper.startFlipping();
        flipper.setTag(R.id.flipper_visitor_obj_id, shareStringList);
    }

    /**
     * 显示消息文本，每页两条
     */
    public static void showMessageTexts(Context context, ViewFlipper flipper, List<SpannableString> strings) {
        /* 参数缺一不可 */
        if (context == null || flipper == null || strings == null || strings.isEmpty()) {
            return;
        }
        // Unlike the tagged builders, this one always rebuilds; there is no comparison with the
        // texts already shown.
        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }

        /* 清空上次数据 */
        flipper.removeAllViews();
        flipper.clearAnimation();

        LayoutInflater inflater = LayoutInflater.from(context);
        // More than two texts: one page per even index, holding text i and, when it exists, text
        // i+1. Example: five texts give pages (0,1), (2,3) and (4), and the last page's second
        // line keeps the layout's text.
        if(strings.size()>2) {
            for (int i = 0; i < strings.size(); i++) {
                if (i % 2 == 0) {
                    ViewGroup controlRoomLayout = (ViewGroup) inflater.inflate(R.layout.flipper_message_layout_pin, null);
                    TextView tvFlipperMessageContent = controlRoomLayout.findViewById(R.id.tv_flipper_message_content);
                    TextView tvFlipperMessageContent2 = controlRoomLayout.findViewById(R.id.tv_flipper_message_content2);
                    SpannableString spannableString = strings.get(i);
                    if (strings.size() > (i + 1)) {
                        SpannableString spannableString2 = strings.get(i + 1);
                        tvFlipperMessageContent2.setText(spannableString2);
                    }
                    tvFlipperMessageContent.setText(spannableString);
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = (int) 0;
                    controlRoomLayout.setLayoutParams(layoutParams);
                    flipper.addView(controlRoomLayout);
                    // startFlipping is called after each page is added, so flipping begins once
                    // the first page is in.
                    flipper.startFlipping();
                }
            }
        }else{
            // One or two texts fit on a single page. startFlipping is not called here, so the flip
            // stopped above stays stopped and the page stays in place.
            ViewGroup controlRoomLayout = (ViewGroup) inflater.inflate(R.layout.flipper_message_layout_pin, null);
            TextView tvFlipperMessageContent = controlRoomLayout.findViewById(R.id.tv_flipper_message_content);
            TextView tvFlipperMessageContent2 = controlRoomLayout.findViewById(R.id.tv_flipper_message_content2);
            tvFlipperMessageContent.setText(strings.get(0));
            if (strings.size() == 2) {
                tvFlipperMessageContent2.setText(strings.get(1));
            }
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) 0;
            controlRoomLayout.setLayoutParams(layoutParams);
            flipper.addView(controlRoomLayout);
        }
    }

    /**
     *  自定义附件的消息摘要
     */
    private static CharSequence attachmentSummary(IMMessage imMessage,MsgAttachment attachment,Context context) {
        // Builds the short preview text for custom attachments. Snap-chat photos give "[Photo]",
        // gifts give an HTML string, shocks give the localized shock text, and every other
        // attachment gives null, which callers show as an empty string. Checking
        // SnapChatAttachment first matters if it shares a type with the others.
        String fromAccount = imMessage.getFromAccount();
        boolean isMyMessage = TextUtils.equals(MyApplication.getAccountId(), fromAccount);
        if (attachment instanceof SnapChatAttachment) {
            return "[Photo]";
        } else if (attachment instanceof GiftAttachment) {
            String giftName = ((GiftAttachment) attachment).getGiftName();
            // The bracketed localized gift label is wrapped in a white font tag and the gift name
            // follows it. The "font" in this string is what makes the callers parse it with
            // Html.fromHtml rather than show the tag as text.
            StringBuilder stringBuilder = new StringBuilder("<font color='#ffffff'>[" + context.getString(
                    R.string.gift) + "]</font>");
            stringBuilder.append(giftName);
            if (isMyMessage) {
                return stringBuilder.toString();
            } else {
                return stringBuilder.toString();
            }
        } else if (attachment instanceof ShockAttachment) {
            ((ShockAttachment) attachment).getSex();
            return context.getString(R.string.send_a_shock);
        }
        return null;
    }

    /**
     * Returns true for a null activity or one that is finishing or destroyed. The message builders
     * test this before starting Glide loads.
     */
    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

}
