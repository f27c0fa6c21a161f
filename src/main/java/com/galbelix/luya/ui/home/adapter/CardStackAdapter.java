/*
 * Binds each HomeBean to one card in the home feed. convert looks up the card's views, then fills
 * them in order: the user-lock overlay, a fixed quick-reply grid, the location line, the avatar
 * pager with its indicator and per-avatar lock banner, the medal, introduction and tag area, the
 * recommendation styling, and the name, active-time and badge row. Tapping next or previous on the
 * pager also cycles which one of the medal strip, introduction, tag flow or edit box is visible,
 * using the current visibilities as the only state. The online pulse lives in the one shared
 * animatorSet field, and taps are sent to WebLauncher, NotificationSender or the adapter's
 * item-child listener.
 */
package com.galbelix.luya.ui.home.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import chat.NotificationSender;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.HomeBean;
import com.galbelix.luya.ui.medal.adapter.MedalBeanAdapter;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.ClicklViewPager;
import com.galbelix.luya.widget.CustomTagFlowLayout;
import com.galbelix.luya.widget.GridSpacingItemDecoration;
import com.galbelix.luya.widget.NestRecyclerView;
import com.galbelix.luya.widget.RoundAngleImageFourView;
import com.galbelix.luya.widget.TagAdapter;
import com.galbelix.luya.widget.WaveView;
import com.galbelix.luya.widget.popup.CardEditInputPop;
import com.galbelix.luya.widget.popup.QuickRepalyBean;
import com.galbelix.luya.widget.popup.RealVerifyPop;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.zhpan.indicator.IndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import display.DensityUtils;


import com.galbelix.luya.library.base.glide.GlideApp;

import com.zhpan.indicator.option.IndicatorOptions;

import java.util.ArrayList;
import java.util.List;

import util.AppPreferences;

import com.blankj.utilcode.util.Utils;

import util.SpanBuilder;

import tags.HomeTagAdapter;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Every item uses the item_fg_home_card layout, and all binding happens in convert. A recycled
 * holder is bound again for a different HomeBean, so most branches set both the shown and the
 * hidden state of their views.
 */
public class CardStackAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {
    /**
     * Only stored and returned through getCurrentTag and setCurrentTag; convert does not read it.
     */
    private String currentTag;

    /**
     * Replaced by a new set each time an online card is bound, so it only ever refers to the pulse
     * of the last online card bound.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    public CardStackAdapter(@Nullable List<HomeBean> data) {
        super(R.layout.item_fg_home_card, data);
    }

    // 下面实现自己的逻辑，把自己的属性都set进去
    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeBean item) {
        // All views are looked up again on every bind because the same holder is reused for
        // different HomeBeans.
        final CardView cvBg = holder.getView(R.id.card_item_fg_home_parent);
        final ConstraintLayout layoutDown = holder.getView(R.id.ctl_item_fg_home_container);
        final ConstraintLayout clActivity = holder.getView(R.id.cl_item_fg_home_activity);
        final TextView tvActivity = holder.getView(R.id.tv_item_fg_home_activity);
        final ClicklViewPager viewPager = holder.getView(R.id.iv_item_fg_home_head);
        final IndicatorView indicatorView = holder.getView(R.id.indicatorView);
        final ConstraintLayout ivFgHomeCardQuickRec = holder.getView(R.id.iv_fg_home_card_quick_rec);
        final TextView name = holder.getView(R.id.tv_item_fg_home_name);
        final ConstraintLayout tvDesc = holder.getView(R.id.tv_item_fg_home_desc);
        final TextView tvDescContent = holder.getView(R.id.tv_item_fg_home_desc_content);
        final CircleImageView ivInd = holder.getView(R.id.iv_item_home_indicator);
        holder.getView(R.id.view_home_card_line_vertical);

        final ImageView ivChats = holder.getView(R.id.iv_fg_home_chats);
        final ImageView ivQuickAnim = holder.getView(R.id.iv_fg_home_quick_anim_img);
        final ImageView ivVipAuth = holder.getView(R.id.iv_item_fg_home_vip_auth);
        final ImageView ivQuickSuperRecommend = holder.getView(R.id.iv_fg_home_quick_super_recommend);
        final WaveView wave = holder.getView(R.id.wave_item_fg_home);
        final WaveView wave_anim_online = holder.getView(R.id.wave_item_fg_home_online);
        final NestRecyclerView rlvFgHomeCard = holder.getView(R.id.rlv_fg_home_card);
        final TextView tvIntroduction = holder.getView(R.id.tv_item_fg_home_introduction);
        final CustomTagFlowLayout flowPersonalLabel = holder.getView(R.id.flow_item_fg_home_personal_label);

        final ConstraintLayout rlItemFgHomeName = holder.getView(R.id.rl_item_fg_home_name);
        final ImageView ivItemFgHomeVideoAuth = holder.getView(R.id.iv_item_fg_home_video_auth);
        final ImageView ivItemFgHomeGodness = holder.getView(R.id.iv_item_fg_home_godness);
        final QMUILinearLayout qllContent = holder.getView(R.id.ll_item_fg_home);
        final ConstraintLayout ctFgEdit = holder.getView(R.id.ct_item_fg_edit);
        final RecyclerView rvChatEdit = holder.getView(R.id.rv_item_fg_chat_edit);
        final EditText etChatEdit = holder.getView(R.id.et_item_fg_edit);
        final TextView tvFgSend = holder.getView(R.id.tv_item_fg_send);
        final CircleImageView wave_anim_recent = holder.getView(R.id.wave_item_fg_home_recent_online);
        final View viewGrayLayer = holder.getView(R.id.view_grey_layer);
        final TextView tvItemHomeLock = holder.getView(R.id.tv_item_home_lock);
        final TextView tvItemHomeLockBtn = holder.getView(R.id.tv_item_home_lock_btn);
        final ConstraintLayout clItemFgHomeUserLock = holder.getView(R.id.cl_item_fg_home_user_lock);
        final ImageView ivItemFgHomeUserLock = holder.getView(R.id.iv_item_fg_home_user_lock);
        final ConstraintLayout ctItemFgHomeUserLockText = holder.getView(R.id.ct_item_fg_home_user_lock_text);
        final TextView tvItemFgHomeUserLockTitle = holder.getView(R.id.tv_item_fg_home_user_lock_title);
        final TextView tvItemFgHomeUserLockContent = holder.getView(R.id.tv_item_fg_home_user_lock_content);
        final TextView tvItemFgHomeUserLockBtn = holder.getView(R.id.tv_item_fg_home_user_lock_btn);
        // A non-null user lock shows the lock overlay in place of the lower content container.
        // Type "1" shows title, content and button text, and type "2" shows an image loaded from
        // the lock's URL. For any other type the overlay is shown with its children left as the
        // previous bind set them.
        HomeBean.UserLockBean userLock = item.getUserLock();
        if (userLock != null) {
            clItemFgHomeUserLock.setVisibility(View.VISIBLE);
            layoutDown.setVisibility(View.GONE);
            if ("1".equals(userLock.getType())) {
                ivItemFgHomeUserLock.setVisibility(View.GONE);
                ctItemFgHomeUserLockText.setVisibility(View.VISIBLE);
                tvItemFgHomeUserLockTitle.setText(userLock.getTitle());
                tvItemFgHomeUserLockContent.setText(userLock.getContent());
                tvItemFgHomeUserLockBtn.setText(userLock.getButton());
                // The button tap and the tap on the whole block both open the lock's goto URL.
                tvItemFgHomeUserLockBtn.setOnClickListener(v -> onLockTextClick(userLock, v));
                clItemFgHomeUserLock.setOnClickListener(v -> onLockBlockClick(userLock, v));
            } else if ("2".equals(userLock.getType())) {
                ctItemFgHomeUserLockText.setVisibility(View.GONE);
                ivItemFgHomeUserLock.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(userLock.getImageUrl())
                        .into(ivItemFgHomeUserLock);
                ivItemFgHomeUserLock.setOnClickListener(v -> onLockImageClick(userLock, v));
                // The block listener is cleared because a type "1" bind on this holder may have
                // set it. With type "2" only the image opens the URL.
                clItemFgHomeUserLock.setOnClickListener(null);
            }
        } else {
            clItemFgHomeUserLock.setVisibility(View.GONE);
            layoutDown.setVisibility(View.VISIBLE);
        }


        // The avatar lock banner starts hidden on every bind and is shown only by the pager's next
        // and previous taps.
        tvItemHomeLock.setVisibility(View.GONE);
        tvItemHomeLockBtn.setVisibility(View.GONE);

        // Four fixed entries of type 1 are built fresh for every card; each name is the exact text
        // sent when that entry is tapped.
        List<QuickRepalyBean> list = new ArrayList<>();
        QuickRepalyBean repalyBean1 = new QuickRepalyBean();
        repalyBean1.setType(1);
        repalyBean1.setName("\uD83D\uDD90");
        QuickRepalyBean repalyBean2 = new QuickRepalyBean();
        repalyBean2.setType(1);
        repalyBean2.setName("\uD83D\uDE09");
        QuickRepalyBean repalyBean3 = new QuickRepalyBean();
        repalyBean3.setType(1);
        repalyBean3.setName("\u2764");
        QuickRepalyBean repalyBean4 = new QuickRepalyBean();
        repalyBean4.setType(1);
        repalyBean4.setName("\uD83D\uDE0D");
        list.add(repalyBean1);
        list.add(repalyBean2);
        list.add(repalyBean3);
        list.add(repalyBean4);

        CardQuickAdapter cardQuickAdapter = new CardQuickAdapter(null);
        cardQuickAdapter.setNewData(list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        int space = DensityUtils.dp2px(mContext, 8.0f);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, space, false);
        rvChatEdit.removeItemDecoration(gridSpacingItemDecoration);
        // The spacing decoration is added only when the recycler has none, so binding the same
        // holder again does not stack extra spacing between the four columns.
        if (rvChatEdit.getItemDecorationCount() == 0) {
            rvChatEdit.addItemDecoration(gridSpacingItemDecoration);
        }
        rvChatEdit.setLayoutManager(gridLayoutManager);
        rvChatEdit.setAdapter(cardQuickAdapter);
        // A grid tap sends that entry's name at once to the card owner's account, using the
        // position to index the adapter's data.
        cardQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<QuickRepalyBean> data = cardQuickAdapter.getData();
                new NotificationSender(mContext, item.getAccountId()).setContent(data.get(position).getName()).send();
            }
        });
        // Send posts the typed text and then clears the field. Tapping the field opens an input
        // popup that receives the same quick-reply list and the current text.
        tvFgSend.setOnClickListener(v -> sendQuickReply(item, etChatEdit, v));
        etChatEdit.setOnClickListener(v -> showInputPop(list, item, etChatEdit, v));

        qllContent.setRadiusAndShadow(0, DensityUtils.dp2px(mContext, 40), 0.15f);
        qllContent.setRadiusAndShadow(0, DensityUtils.dp2px(mContext, 40), 0.15f);

        String distance = item.getDistanceMile();
        String city = item.getCity();
        // Builds the location row from whatever is present. For example, city "Lyon" and distance
        // "3 mi" give "Lyon · 3 mi", only one of them gives that one alone, and both empty hides
        // the row.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(distance)) {
            clActivity.setVisibility(View.GONE);
        } else {
            StringBuilder builder = new StringBuilder();
            clActivity.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(distance)) {
                builder.append(city).append(" · ").append(distance);
            } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(distance)) {
                builder.append(city);
            } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(distance)) {
                builder.append(distance);
            }
            tvActivity.setText(builder.toString());
        }

        // All avatar-dependent views are set up only for a non-empty avatar list. Otherwise the
        // indicator is hidden and what a previous user's bind set up there is cleared.
        if (item.getAvatars() != null && item.getAvatars().size() != 0) {

            // Tag names are copied in list order; a null tag list gives an empty adapter.
            List<HomeBean.TagsBean> personalTag = item.getTags();
            ArrayList<String> tagNames = new ArrayList<>();
            tagNames.clear();
            if (personalTag != null) {
                for (HomeBean.TagsBean tag : personalTag) {
                    tagNames.add(tag.getTagName());
                }
            }
            TagAdapter<String> tagAdapter = new HomeTagAdapter(mContext, tagNames, 4);
            tagAdapter.setSelectable(false);
            flowPersonalLabel.setAdapter(tagAdapter);
            // Hidden here so that setTagLayoutVisibility alone decides which info view shows
            // first.
            flowPersonalLabel.setVisibility(View.GONE);

            String introduction = item.getIntroduction();
            // An empty introduction clears the text so a recycled holder does not keep the
            // previous user's introduction.
            if (!TextUtils.isEmpty(introduction)) {
                tvIntroduction.setText(new StringBuilder().append(introduction));
            } else {
                tvIntroduction.setText(null);
            }
            tvIntroduction.setVisibility(View.GONE);

            List<HomeBean.MedalsBean> medals = item.getMedals();
            // The medal strip scrolls horizontally and gets a new adapter on every bind.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(false);
            MedalBeanAdapter medalBeanAdapter = new MedalBeanAdapter(medals);
            // RecyclerView only allows stable ids while the adapter has no observers. The new
            // adapter is not attached yet, so this sets true before setAdapter.
            medalBeanAdapter.setHasStableIds(!medalBeanAdapter.hasObservers());
            rlvFgHomeCard.setLayoutManager(layoutManager);
            rlvFgHomeCard.setAdapter(medalBeanAdapter);
            // A tap on any medal opens the user's home page; the position is not used.
            medalBeanAdapter.setOnItemClickListener((adapter, view, position) -> openMedalProfile(item, adapter, view, position));
            // Shows the first non-empty of medals, introduction and tags. When one is shown, the
            // edit box is hidden.
            setTagLayoutVisibility(rlvFgHomeCard, tvIntroduction, flowPersonalLabel, personalTag, introduction, medals, ctFgEdit);

            // One empty page wrapper is built per avatar; the images are loaded by
            // MyViewPagerAdapter when each page is instantiated.
            List<HomeBean.AvatarsBean> images = item.getAvatars();
            ArrayList<LinearLayout> layouts = createAvatarLayouts(images, tvItemHomeLock, tvItemHomeLockBtn, item);
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(layouts, images, item);
            viewPager.setAdapter(adapter);
            // Starts at one offscreen page per side; the first next tap raises this to 6.
            viewPager.setOffscreenPageLimit(1);

            indicatorView.setVisibility(View.VISIBLE);
            IndicatorOptions autoIndicatorOptions = new IndicatorOptions();
            autoIndicatorOptions.setIndicatorStyle(4);
            autoIndicatorOptions.setSliderGap(DensityUtils.dp2px(Utils.getApp(), 4.0f));
            autoIndicatorOptions.setSlideMode(4);
            autoIndicatorOptions.setSliderHeight(mContext.getResources().getDimension(R.dimen.dp_size_4));

            // Unselected dots are semi-transparent black and the current dot is opaque white.
            int normalColor = Color.parseColor("#66000000");
            int checkedColor = Color.parseColor("#FFFFFF");
            autoIndicatorOptions.setSliderColor(normalColor, checkedColor);

            autoIndicatorOptions.setSliderWidth(mContext.getResources().getDimension(R.dimen.dp_10), mContext.getResources().getDimension(R.dimen.dp_size_20));
            // The page count equals the avatar count, which matches the adapter's count because
            // one layout is built per avatar.
            autoIndicatorOptions.setPageSize(item.getAvatars().size());
            indicatorView.setIndicatorOptions(autoIndicatorOptions);
            indicatorView.setupWithViewPager(viewPager);
            viewPager.setPageMargin(DensityUtils.dp2px(mContext, 2.0f));
            // The pager reports taps as next, previous or image clicks. Next and previous move the
            // page without animation, then refresh the lock banner and step the info area.
            viewPager.setOnImageClickLitener(new ClicklViewPager.OnImageClickListener() {
                // Opens the lock URL of the avatar at the page captured when the banner was set.
                private void openNextAvatarLock(List<HomeBean.AvatarsBean> avatars, int position, View v) {
                    WebLauncher.open(mContext, avatars.get(position).getLock().getGotoUrl(), false);
                }

                private void openPrevAvatarLock(List<HomeBean.AvatarsBean> avatars, int position, View v) {
                    WebLauncher.open(mContext, avatars.get(position).getLock().getGotoUrl(), false);
                }

                @Override
                public void onNextClick() {
                    // Raising the limit keeps up to six pages on each side attached, so pages
                    // already visited are not torn down and loaded again.
                    viewPager.setOffscreenPageLimit(6);
                    // ViewPager clamps the target to the last page. On the final avatar, page
                    // stays at the same index and its lock state is shown again.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                    // The page is read back after the move so the lock check uses the index the
                    // pager actually settled on.
                    int page = viewPager.getCurrentItem();
                    if (page <= viewPager.getChildCount()) {
                        // Uses the same test as instantiateItem's blur branch, so the banner
                        // appears exactly on pages whose image is blurred.
                        if (images.get(page).getLock() != null && item.getAvatarLock() != 0) {
                            tvItemHomeLock.setVisibility(View.VISIBLE);
                            tvItemHomeLockBtn.setVisibility(View.VISIBLE);
                            tvItemHomeLock.setText(images.get(page).getLock().getText());
                            tvItemHomeLockBtn.setText(images.get(page).getLock().getBtnName());
                            // page is effectively final, so the listener opens the URL of the page
                            // shown at the time of this tap.
                            tvItemHomeLockBtn.setOnClickListener(v -> openNextAvatarLock(images, page, v));
                        } else {
                            tvItemHomeLock.setVisibility(View.GONE);
                            tvItemHomeLockBtn.setVisibility(View.GONE);
                        }
                    }
                    // Each next tap moves the info area forward one step: medals, then
                    // introduction, then tags, then the edit box.
                    toggleTagVisibility(rlvFgHomeCard, tvIntroduction, flowPersonalLabel, personalTag, introduction, medals, ctFgEdit);
                }

                @Override
                public void onImageClick() {
                    // A tap on the image itself opens the owner's home page by account id.
                    String accountId = item.getAccountId();
                    WebLauncher.openUserHome(mContext, accountId);
                }

                @Override
                public void onPreviousClick() {
                    // ViewPager clamps the target at 0, so on the first avatar page stays 0.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                    int page = viewPager.getCurrentItem();
                    // Same lock test as the next tap, so the banner follows the page after a
                    // backward move.
                    if (page >= 0 && images.get(page).getLock() != null && item.getAvatarLock() != 0) {
                        tvItemHomeLock.setVisibility(View.VISIBLE);
                        tvItemHomeLockBtn.setVisibility(View.VISIBLE);
                        tvItemHomeLock.setText(images.get(page).getLock().getText());
                        tvItemHomeLockBtn.setText(images.get(page).getLock().getBtnName());
                        tvItemHomeLockBtn.setOnClickListener(v -> openPrevAvatarLock(images, page, v));
                    } else {
                        tvItemHomeLock.setVisibility(View.GONE);
                        tvItemHomeLockBtn.setVisibility(View.GONE);
                    }
                    // Each previous tap moves the info area back one step, the reverse of the
                    // forward order.
                    toggleMedalVisibility(rlvFgHomeCard, tvIntroduction, flowPersonalLabel, personalTag, introduction, medals, ctFgEdit);
                }
            });
            // 点击申请实名认证
            ivItemFgHomeVideoAuth.setOnClickListener(v -> showRealVerifyPop(item, v));
        } else {
            // Without avatars, the pager adapter, tap listener and verify listener left by a
            // previous bind are cleared, and only the edit box is shown in the info area.
            indicatorView.setVisibility(View.GONE);
            viewPager.setAdapter(null);
            viewPager.setOnImageClickLitener(null);
            ivItemFgHomeVideoAuth.setOnClickListener(null);
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.GONE);
            flowPersonalLabel.setVisibility(View.GONE);
            ctFgEdit.setVisibility(View.VISIBLE);
        }

        // Cards with recommendation reasons get a purple background, a quick-recommend badge and a
        // spinning icon. Other cards get the grey layer and a white container.
        List<String> recReasons = item.getRecReasons();
        if (recReasons != null && !recReasons.isEmpty()) {
            viewGrayLayer.setVisibility(View.GONE);
            cvBg.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_7971fb));
            layoutDown.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shape_blue_purple_corner));
            ivFgHomeCardQuickRec.setVisibility(View.VISIBLE);
            // Joins the reasons with single spaces after removing each literal backslash-n
            // sequence. For example, ["a\\nb", "c"] becomes "ab c ", and the trailing space is
            // dropped below.
            StringBuilder builder = new StringBuilder();
            for (String tag : recReasons) {
                builder.append(tag.replace("\\n", ""));
                builder.append(" ");
            }
            // The list is non-empty here, so the builder holds at least one space and deleteCharAt
            // cannot go out of range.
            builder.deleteCharAt(builder.length() - 1);
            // The rotation is started only when none is running, so rebinding does not restart it.
            startRotateAnimation(ivQuickAnim);
            // The super-recommend image shows only on the first recommended bind stored in
            // preferences; the flag is cleared at once, so later binds hide it.
            boolean first = AppPreferences.getInstance().getBoolean("key_first_recommend", true);
            if (first) {
                ivQuickSuperRecommend.setVisibility(View.VISIBLE);
                AppPreferences.getInstance().putBoolean("key_first_recommend", false);
            } else {
                ivQuickSuperRecommend.setVisibility(View.GONE);
            }
            // Requires a non-null sex; "FEMALE" loads one artwork and any other value loads the
            // other.
            if (item.getSex().equals("FEMALE")) {
                Glide.with(mContext).load(R.mipmap.bg_super_recommend).into(ivQuickSuperRecommend);
            } else {
                Glide.with(mContext).load(R.mipmap.bg_super_recommend_his).into(ivQuickSuperRecommend);
            }
        } else {
            // Zero padding and a white background overwrite the purple drawable a recommended bind
            // may have left on this holder.
            viewGrayLayer.setVisibility(View.VISIBLE);
            cvBg.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.background_grey));
            layoutDown.setPadding(0, 0, 0, 0);
            layoutDown.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            ivFgHomeCardQuickRec.setVisibility(View.INVISIBLE);
        }

        // For example, nickname "Ann" and age 25 give "Ann, 25".
        name.setText(item.getNickName() + ", " + item.getAge());
        bindActiveTime(item, tvDesc, tvDescContent, ivInd, wave_anim_online, wave_anim_recent);
        // Real-person auth counts as verified only when it equals the third entry of the
        // VideoVerifyStatus array.
        String[] videoStatuss = mContext.getResources().getStringArray(R.array.VideoVerifyStatus);
        // 实名认证
        boolean realPersonAuth = TextUtils.equals(item.getRealPersonAuth(), videoStatuss[2]);

        if (item.isVipStatus()) {
            ivVipAuth.setVisibility(View.VISIBLE);
        } else {
            ivVipAuth.setVisibility(View.GONE);
        }
        ivItemFgHomeGodness.setVisibility(View.GONE);
        if (realPersonAuth) {
            ivItemFgHomeVideoAuth.setVisibility(View.VISIBLE);
        } else {
            ivItemFgHomeVideoAuth.setVisibility(View.GONE);
        }

        // The greeting icon and its red wave are reset on every bind. The icon tap is passed to
        // the item-child listener together with the holder's adapter position.
        ivChats.setImageResource(R.mipmap.icon_home_hi);
        wave.setColor(ContextCompat.getColor(mContext, R.color.red_fd));
        wave.start();
        ivChats.setOnClickListener(v -> onChatIconClick(holder, v));
    }


    /**
     * 创建图片集合
     */
    private ArrayList<LinearLayout> createAvatarLayouts(List<HomeBean.AvatarsBean> list, TextView tvItemHomeLock, TextView tvItemHomeLockBtn, HomeBean item) {
        // Builds one centered wrapper per avatar holding a rounded, center-cropped image view that
        // fills it. No image is loaded here.
        ArrayList<LinearLayout> layouts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LinearLayout layout = new LinearLayout(mContext);
            list.get(i).getLock();
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp1);
            layout.setGravity(Gravity.CENTER);
            RoundAngleImageFourView imageView = new RoundAngleImageFourView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            // The logged width and height are both the WRAP_CONTENT constant, -2, since layout has
            // not run yet.
            Log.e("width--height", "width = " + lp1.width + "---height = " + lp1.height);
            imageView.setLayoutParams(lp);
            layout.addView(imageView);
            layouts.add(layout);
        }
        return layouts;
    }

    private CharSequence buildActiveTimeText(HomeBean item, CircleImageView ivInd, WaveView wave_anim_online, CircleImageView wave_anim_recent) {
        // Active type 3 shows the online icon with a green pulsing wave and starts the shared
        // pulse. Types 2 and 1 show the recent ring, type 1 with a dark grey border. Type 0 or an
        // empty time hides all three views and ends the pulse.
        String lastActiveTime = item.getActiveTime();
        int grade = item.getActiveType();
        SpanBuilder spannableStringBuilder = new SpanBuilder();
        if (!TextUtils.isEmpty(lastActiveTime)) {
            if (grade == 3) {
                ivInd.setVisibility(View.VISIBLE);
                ivInd.setImageResource(R.mipmap.icon_online);
                wave_anim_recent.setVisibility(View.GONE);
                wave_anim_online.setVisibility(View.VISIBLE);
                wave_anim_online.setColor(ContextCompat.getColor(mContext, R.color.color_green_online));
                wave_anim_online.start();
                setOnlineAnimation(ivInd, true, wave_anim_online);
            } else if (grade == 2) {
                ivInd.setVisibility(View.INVISIBLE);
                wave_anim_recent.setVisibility(View.VISIBLE);
                wave_anim_online.stop();
                wave_anim_online.setVisibility(View.GONE);
                setOnlineAnimation(ivInd, false, wave_anim_online);
            } else if (grade == 1) {
                ivInd.setVisibility(View.INVISIBLE);
                wave_anim_recent.setBorderColor(mContext.getResources().getColor(R.color.gray_dark));
                wave_anim_recent.setVisibility(View.VISIBLE);
                wave_anim_online.stop();
                wave_anim_online.setVisibility(View.GONE);
                setOnlineAnimation(ivInd, false, wave_anim_online);
            } else if (grade == 0) {
                ivInd.setVisibility(View.GONE);
                wave_anim_recent.setVisibility(View.GONE);
                wave_anim_online.stop();
                wave_anim_online.setVisibility(View.GONE);
                setOnlineAnimation(ivInd, false, wave_anim_online);
            }
            // The label is the active-time text as given; the type only changes the indicator
            // views.
            spannableStringBuilder.append(lastActiveTime);
        } else {
            ivInd.setVisibility(View.GONE);
            wave_anim_recent.setVisibility(View.GONE);
            wave_anim_online.stop();
            wave_anim_online.setVisibility(View.GONE);
            setOnlineAnimation(ivInd, false, wave_anim_online);
        }
        return spannableStringBuilder.build();
    }


    /**
     * 绑定最近活跃时间
     */
    private void bindActiveTime(HomeBean item, ConstraintLayout tvDesc, TextView tvDescContent, CircleImageView ivInd, WaveView wave_anim, CircleImageView wave_anim_recent) {
        // An empty active time hides the row before buildActiveTimeText is called, so only
        // non-empty times reach it from here.
        if (TextUtils.isEmpty(item.getActiveTime())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDescContent.setText(buildActiveTimeText(item, ivInd, wave_anim, wave_anim_recent));
        }
    }

    /**
     * 最近活跃设置动画
     */
    private void setOnlineAnimation(ImageView img, boolean isOnline, WaveView wave_anim) {
        if (isOnline) {
            // animatorSet is one field shared by every card. Starting the pulse here cancels the
            // pulse on any card bound earlier and starts a new set for this card's views, and
            // binding any card that is not online ends it for all of them.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            img.clearAnimation();
            // Each cycle takes the icon's scale from 0.7 down to 0.5 and back, and both alphas
            // from 1 to 0.2 and back, over 2000 ms with linear timing, repeating without end.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(img, "scaleX", 0.7f, 0.5f, 0.7f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(img, "scaleY", 0.7f, 0.5f, 0.7f);
            ObjectAnimator alphaAnimator_bg = ObjectAnimator.ofFloat(img, "alpha", 1f, 0.2f, 1f);
            ObjectAnimator alphaAnimator_wave_anim = ObjectAnimator.ofFloat(wave_anim, "alpha", 1f, 0.2f, 1f);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator_bg.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator_wave_anim.setRepeatCount(ValueAnimator.INFINITE);
            // 配置动画集合
            animatorSet.setDuration(2000);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator_bg, alphaAnimator_wave_anim);
            // 启动动画集合
            animatorSet.start();

        } else {
            // end moves the set's animators to their final values and cancel then stops them, so
            // the pulse stops on every card still using this set.
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    /**
     * 图标旋转动画
     */
    private void startRotateAnimation(final ImageView imageView) {
        // Rotates the icon one turn around its center every 5000 ms, repeating. The check leaves a
        // rotation that is already running untouched.
        Animation animation = imageView.getAnimation();
        if (animation == null || animation.hasEnded()) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(rotateAnimation);
        }
    }


    /**
     * 头像图片的ViewPager适配器
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the prebuilt wrappers in page order. instantiateItem adds the wrapper for a
         * position to the pager and loads its image, and destroyItem removes it, so the same
         * wrapper can be added again later without having two parents.
         */
        private List<LinearLayout> layouts;// 页卡内容
        private List<HomeBean.AvatarsBean> avatars;
        private HomeBean homeBean;

        public MyViewPagerAdapter(List<LinearLayout> layouts, List<HomeBean.AvatarsBean> avatars, HomeBean item) {
            this.layouts = layouts;
            this.avatars = avatars;
            this.homeBean = item;
        }

        @Override
        public int getCount() {
            // The count comes from the layouts, so the avatar list must be at least as long for
            // instantiateItem to index it.
            return layouts.size();// 返回页卡数
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @NonNull
        @Override
        public LinearLayout instantiateItem(ViewGroup container, int position) {
            LinearLayout view = layouts.get(position);
            RoundAngleImageFourView imageView = (RoundAngleImageFourView) view.getChildAt(0);
            HomeBean.AvatarsBean bean = avatars.get(position);
            // Locked avatars on a card whose avatarLock is non-zero load with a radius-25 blur.
            // Both paths show a grey colour while loading and on error, and cache on disk.
            if (bean.getLock() != null && homeBean.getAvatarLock() != 0) {
                Glide.with(mContext)
                        .load(bean.getImageUrl())
                        .transform(new BlurTransformation(25))
                        .placeholder(R.color.grey_d8)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.color.grey_d8)
                        .into(imageView);
            } else {
                GlideApp.with(mContext)
                        .load(bean.getImageUrl())
                        .placeholder(R.color.grey_d8)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.color.grey_d8)
                        .into(imageView);
                Log.e("load", "loadImage==" + bean.getImageUrl());
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the wrapper itself as the page key, so identity comparison
            // matches a page to its view.
            return view == object;
        }
    }

    /**
     * 发起实名认证
     */
    private void showRealVerifyPop(HomeBean item, View v) {
        // Reads the first avatar's URL, so it needs a non-empty avatar list; convert attaches this
        // listener only in that case.
        RealVerifyPop popVerifityPop = new RealVerifyPop(mContext, item.getNickName(), item.getSex(), item.getAvatars().get(0).getImageUrl());
        popVerifityPop.showPopupWindow();
    }

    /**
     * 打开用户主页
     */
    private void openMedalProfile(HomeBean item, BaseQuickAdapter adapter, View view, int position) {
        // Any medal opens the same user home page; the adapter, view and position are not used.
        WebLauncher.openUserHome(mContext, item.getAccountId());
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }


    //初始化勋章、简介、标签的显示
    private void setTagLayoutVisibility(NestRecyclerView rlvFgHomeCard, TextView tvIntroduction, CustomTagFlowLayout flowPersonalLabel, List<HomeBean.TagsBean> personalTag, String introduction, List<HomeBean.MedalsBean> medals, ConstraintLayout ctFgEdit) {
        // Chooses by priority: medals, then introduction, then tags. For example, no medals and
        // introduction "hi" show the introduction and hide the edit box. When all three are empty,
        // it returns early and the edit box keeps its current state.
        if (medals != null && medals.size() != 0) {
            rlvFgHomeCard.setVisibility(View.VISIBLE);
            tvIntroduction.setVisibility(View.GONE);
            flowPersonalLabel.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(introduction)) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.VISIBLE);
            flowPersonalLabel.setVisibility(View.GONE);
        } else if (personalTag != null && personalTag.size() != 0) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.GONE);
            flowPersonalLabel.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        ctFgEdit.setVisibility(View.GONE);
    }

    //下一张图片的点击事件逻辑
    private void toggleTagVisibility(NestRecyclerView rlvFgHomeCard, TextView tvIntroduction, CustomTagFlowLayout flowPersonalLabel, List<HomeBean.TagsBean> personalTag, String introduction, List<HomeBean.MedalsBean> medals, ConstraintLayout ctFgEdit) {
        // Reads which view is visible and advances one step: medal strip to introduction,
        // introduction to tags, and tags to the edit box. When the edit box is already showing it
        // stays showing, and when nothing is visible nothing changes.
        if (rlvFgHomeCard.getVisibility() == View.VISIBLE) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.VISIBLE);
            flowPersonalLabel.setVisibility(View.GONE);
        } else if (tvIntroduction.getVisibility() == View.VISIBLE) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.GONE);
            flowPersonalLabel.setVisibility(View.VISIBLE);
        } else if (flowPersonalLabel.getVisibility() == View.VISIBLE || ctFgEdit.getVisibility() == View.VISIBLE) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.GONE);
            flowPersonalLabel.setVisibility(View.GONE);
            ctFgEdit.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        ctFgEdit.setVisibility(View.GONE);
    }


    //上一张图片的点击事件逻辑
    private void toggleMedalVisibility(NestRecyclerView rlvFgHomeCard, TextView tvIntroduction, CustomTagFlowLayout flowPersonalLabel, List<HomeBean.TagsBean> personalTag, String introduction, List<HomeBean.MedalsBean> medals, ConstraintLayout ctFgEdit) {
        // Steps backward: edit box to tags, and tags to introduction. From the introduction or the
        // medal strip it shows the medals when there are any and the introduction otherwise, so
        // with medals present the medal strip stays put. The edit box is hidden after every step
        // taken.
        if (ctFgEdit.getVisibility() == View.VISIBLE) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.GONE);
            flowPersonalLabel.setVisibility(View.VISIBLE);
        } else if (flowPersonalLabel.getVisibility() == View.VISIBLE) {
            rlvFgHomeCard.setVisibility(View.GONE);
            tvIntroduction.setVisibility(View.VISIBLE);
            flowPersonalLabel.setVisibility(View.GONE);
        } else if (tvIntroduction.getVisibility() == View.VISIBLE) {
            if (medals == null || medals.size() == 0) {
                rlvFgHomeCard.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.VISIBLE);
            } else {
                rlvFgHomeCard.setVisibility(View.VISIBLE);
                tvIntroduction.setVisibility(View.GONE);
            }
            flowPersonalLabel.setVisibility(View.GONE);
        } else if (rlvFgHomeCard.getVisibility() == View.VISIBLE) {
            if (medals == null || medals.size() == 0) {
                rlvFgHomeCard.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.VISIBLE);
            } else {
                rlvFgHomeCard.setVisibility(View.VISIBLE);
                tvIntroduction.setVisibility(View.GONE);
            }
            flowPersonalLabel.setVisibility(View.GONE);
        } else {
            return;
        }
        ctFgEdit.setVisibility(View.GONE);
    }

    /**
     * 快速聊天和send
     */
    private void onChatIconClick(BaseViewHolder helper, View v) {
        // Records the chat event first, then forwards the tap only when an item-child listener is
        // registered.
        WebLauncher.track("RECOMMEND_CARD_CHAT");
        if (getOnItemChildClickListener() != null) {
            getOnItemChildClickListener().onItemChildClick(this, v, helper.getAdapterPosition());
        }
    }

    private void showInputPop(List<QuickRepalyBean> list, HomeBean item, EditText editText, View v) {
        // The popup starts with the field's current text and writes its result back into the field
        // through the input listener.
        CardEditInputPop inputPop = new CardEditInputPop(mContext, list, item.getAccountId(), editText.getText().toString());
        inputPop.showPopupWindow();
        inputPop.setOnInputListener(s -> editText.setText(s));
    }

    private void sendQuickReply(HomeBean item, EditText editText, View v) {
        // Sends whatever is in the field, even empty text, to the card owner's account, then
        // clears the field.
        NotificationSender notificationSender = new NotificationSender(mContext, item.getAccountId());
        notificationSender.setContent(editText.getText().toString()).send();
        editText.setText("");
    }


    /**------------------------------锁图片、文字---------------------------------*/

    private void onLockBlockClick(HomeBean.UserLockBean userLock, View v) {
        // The three lock handlers all open the same goto URL; they differ only in which view they
        // are attached to.
        WebLauncher.open(mContext, userLock.getGotoUrl(), false);
    }

    private void onLockTextClick(HomeBean.UserLockBean userLock, View v) {
        WebLauncher.open(mContext, userLock.getGotoUrl(), false);
    }

    private void onLockImageClick(HomeBean.UserLockBean userLock, View v) {
        WebLauncher.open(mContext, userLock.getGotoUrl(), false);
    }

    /**------------------------------item显示状态回调--------------------------------*/
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // These three callbacks only call the base adapter and add no handling of their own.
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
