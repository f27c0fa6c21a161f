/*
 * Shows a popup of up to four visitor cards, each a head image with reason text from a
 * VisitedMsgBean, and the heads are blurred unless the stored visit-right flag is set. The
 * constructor reads that flag and the action types, then bindContent fills the views and attaches
 * head tap handlers, so the views must already be bound by then. Taps on the body or button go to
 * doResponse and head taps go to onHeadClick. Both re-read the visit right and the remaining-view
 * count from AppPreferences, then switch to the message tab, build a purchase popup or unlock one
 * card through the server, depending on actionType. A successful unlock flips the tapped head in
 * animateFlip, which decrements the stored count. Closing with closeActionType -1 asks the server
 * for trial views and shows them in another popup.
 */
package com.galbelix.luya.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SeeMePopwonBean;
import com.galbelix.luya.model.SeeMeSurplusBean;
import com.galbelix.luya.model.VisitedMsgBean;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.vip.popup.BuyVipPopupWindow;
import com.galbelix.luya.ui.vip.popup.BuyVisitPGPopup;
import com.galbelix.luya.ui.vip.popup.SeeMeSurplusPop;
import com.galbelix.luya.ui.web.WebLauncher;

import com.galbelix.luya.library.base.glide.GlideApp;

import io.reactivex.Observer;

import observer.ResponseObserver;

import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import oc.ApiClient;

import dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;

import jp.wasabeef.glide.transformations.BlurTransformation;

import toast.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

import com.blankj.utilcode.util.ClickUtils;

import chat.NotificationSender;

public class VisitedAPopup extends BasePopupWindow {

    @BindView(R.id.iv_pop_visited_a_title)
    public ImageView ivTitle;

    @BindView(R.id.iv_pop_visited_a_0)
    public ImageView ivHead0;

    @BindView(R.id.tv_pop_visited_a_0)
    public TextView tvReason0;

    @BindView(R.id.iv_pop_visited_a_1)
    public ImageView ivHead1;

    @BindView(R.id.tv_pop_visited_a_1)
    public TextView tvReason1;

    @BindView(R.id.iv_pop_visited_a_2)
    public ImageView ivHead2;

    @BindView(R.id.tv_pop_visited_a_2)
    public TextView tvReason2;

    @BindView(R.id.iv_pop_visited_a_3)
    public ImageView ivHead3;

    @BindView(R.id.tv_pop_visited_a_3)
    public TextView tvReason3;

    @BindView(R.id.iv_pop_visited_a_close)
    public ImageView ivClose;

    @BindView(R.id.tv_pop_visited_a_desc)
    public TextView tvDesc;

    @BindView(R.id.tv_pop_visited_a_btn)
    public TextView tvBtn;

    /**
     * Held so the tap handlers can cast it to Activity or MainActivity; the purchase popups take
     * it as an Activity, so the popup has to be created with one.
     */
    private Context context;
    private SharedViewModel sharedViewModel;
    private VisitedMsgBean msgBean;

    /**
     * Picks the tap behaviour: 3 builds the VIP purchase popup, 2 the visit purchase popup, 1
     * unlocks a card while views remain, 4 (heads only) sends a notification, and any other value
     * builds the visit purchase popup.
     */
    private int actionType;
    /**
     * Only -1 has an effect: closing then starts fetchSeeMePopup.
     */
    private int closeActionType;
    /**
     * The cached value only decides blurred or clear heads at construction; the tap handlers
     * reload it from AppPreferences, so a right gained while the popup is open applies on the next
     * tap.
     */
    private boolean hasVisitRight;

    /**
     * Needs at least three entries, because bindContent reads indexes 0 to 2 without a size check;
     * index 3 is used only when a fourth card exists.
     */
    public List<VisitedMsgBean.CardsBean> cards;

    /**
     * Set by the tap handlers; each tap that takes a purchase path builds a new instance.
     */
    private BuyVipPopupWindow vipPopup;
    private BuyVisitPGPopup visitPGPopup;


    public VisitedAPopup(Context context, VisitedMsgBean msgBean) {
        super(context);
        this.context = context;
        this.msgBean = msgBean;
        closeActionType = msgBean.getCloseActionType();
        // Must be read before bindContent, which uses it to choose between blurred and clear
        // heads.
        hasVisitRight = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
        bindContent(context, msgBean);
        actionType = msgBean.getActionType();
        setBackgroundColor(Color.parseColor("#ffffff"));
        // Fetched from the application so animateFlip can set the like-visible flag on the
        // application-wide shared model.
        sharedViewModel = ((MyApplication) Utils.getApp()).getViewModel(SharedViewModel.class);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_visited_a_layout);
        // Assigns the annotated view fields and wires the @OnClick handlers through
        // VisitedAPopup_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_pop_visited_a_close)
    public void closeThis(View view) {
        // Hides first; the trial request starts only afterwards and only for closeActionType -1,
        // so with any other value the close just hides the popup.
        dismiss();
        if(closeActionType == -1) {
            fetchSeeMePopup();
        }
    }

    //获取剩余查看权益数据
    private void fetchSeeMePopup() {
        // Does nothing when logged out. Account and session ids go into the body only when
        // non-empty, so it may carry both, one or neither.
        if(MyApplication.isLoggedIn()) {
            HashMap<String, String> queryMap = new HashMap<>();
            String myAccountId = AppPreferences.getInstance().getString("key_login_accountId");
            String mySessionId = AppPreferences.getInstance().getString("key_login_sessionId");

            if (!StringUtils.isEmpty(myAccountId)) {
                queryMap.put("accountId", myAccountId);
            }

            if (!StringUtils.isEmpty(mySessionId)) {
                queryMap.put("sessionId", mySessionId);
            }

            // The request runs on the io scheduler and the result is handled on the main thread,
            // where the follow-up popup is shown.
            ApiClient.getService().giveVisitTrial(ApiClient.createBody(queryMap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<ResultResponse<SeeMePopwonBean>>() {
                        @Override
                        public void onNext(ResultResponse<SeeMePopwonBean> result) {
                            // Success with data replaces the stored remaining count with the
                            // server's count and shows it in a SeeMeSurplusPop; success with null
                            // data changes nothing, and any other code sets the count to 0, so
                            // later taps take the purchase path.
                            if (result.code == ExceptionUtils.CODE_SUCCESS) {
                                if(result.data != null) {
                                    AppPreferences.getInstance().put("key_visit_times", result.data.getTimes());
                                    new SeeMeSurplusPop(context, result.data).showPopupWindow();
                                }
                            } else {
                                AppPreferences.getInstance().put("key_visit_times", 0);
                            }
                        }

                        // Errors are ignored: the stored count stays as it was and no popup
                        // appears.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
    /**
     * Handles taps on the content area and the button. With the visit right it switches a
     * MainActivity host to message tab 1; without it, actionType picks a purchase popup. Example:
     * actionType 1 with key_visit_times 2 shows a toast asking the user to tap a card and returns,
     * so the popup stays open; with key_visit_times 0 it builds the visit purchase popup and falls
     * through to dismiss.
     */
    @OnClick({R.id.ct_pop_visited_a_content, R.id.tv_pop_visited_a_btn})
    public void doResponse(View view) {
        // Read on each tap because animateFlip and fetchSeeMePopup change the stored value.
        int leftSeeTimes = AppPreferences.getInstance().getInt("key_visit_times");
        hasVisitRight = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
        if(hasVisitRight) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).selectMessageTab(1, true);
            }
        } else {
            // The resource arrays are read at fixed positions, VisitForm[0] and VipForm[3], so
            // they need at least one and four entries.
            String[] VisitForm = context.getResources().getStringArray(R.array.VisitForm);
            if(actionType == 3) {
                String[] VipForm = context.getResources().getStringArray(R.array.VipForm);
                vipPopup = new BuyVipPopupWindow((Activity)context, "VISITED", VipForm[3]);
            } else if(actionType == 2) {
                visitPGPopup = new BuyVisitPGPopup((Activity) context, VisitForm[0], "");
            } else if(actionType == 1) {
                if(leftSeeTimes <= 0) {
                    visitPGPopup = new BuyVisitPGPopup((Activity) context, VisitForm[0], "");
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.please_click_on_the_card_to_unlock);
                    return;
                }
            } else {
                visitPGPopup = new BuyVisitPGPopup((Activity) context, VisitForm[0], "");
            }
        }
        // Reached on every path except the actionType 1 toast branch.
        dismiss();
    }

    /**
     * Flips the tapped head after a successful unlock, then acts on that visitor when the fade-out
     * set ends. The remaining count is captured when the flip starts and stored as that value
     * minus one at the end, so 3 becomes 2. If the server result has actionType 1 the visitor's
     * home page opens; otherwise a notification carrying the bean's from value is sent. In both
     * cases the shared like flag is set and the popup closes.
     */
    private void animateFlip(ResultResponse<SeeMeSurplusBean> result, ImageView view, final String otherAccountId) {
        final int leftSeeTimes = AppPreferences.getInstance().getInt("key_visit_times");
        AnimatorSet rotateSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.rotate_in_anim);
        AnimatorSet fadeOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.rotate_out_anim);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Camera distance is multiplied by screen density so the rotation's perspective scales
        // with the display.
        view.setCameraDistance(16000 * scale);

        rotateSet.setTarget(view);
        fadeOutSet.setTarget(view);

        // Both sets animate the same view and start together; only the fade-out set has the end
        // listener, so its duration decides when the follow-up runs.
        fadeOutSet.start();
        rotateSet.start();

        fadeOutSet.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppPreferences.getInstance().put("key_visit_times", leftSeeTimes - 1);
                if(result.data.getActionType() == 1) {
                    WebLauncher.openUserHome(getContext(), otherAccountId);
                } else {
                    new NotificationSender(getContext(), otherAccountId)
                            .setFrom(msgBean.getFrom())
                            .send();
                }
                sharedViewModel.setLikeVisible(true);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    /**
     * Handles a tap on head index 0 to 3. With actionType 1 and a positive count, it posts the
     * card's otherAccountId to unlockVisitTrial and returns at once, leaving dismissal to
     * animateFlip. actionType 4 sends a notification for that card and also returns without
     * dismissing. Every other branch ends at dismiss, the same as doResponse.
     */
    private void onHeadClick(final int index) {
        final int leftSeeTimes = AppPreferences.getInstance().getInt("key_visit_times");
        hasVisitRight = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
        if(hasVisitRight) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).selectMessageTab(1, true);
            }
        } else {
            String[] VisitForm = context.getResources().getStringArray(R.array.VisitForm);
            if(actionType == 3) {
                String[] VipForm = context.getResources().getStringArray(R.array.VipForm);
                vipPopup = new BuyVipPopupWindow((Activity) context, "VISITED", VipForm[3]);
            } else if(actionType == 2) {
                visitPGPopup = new BuyVisitPGPopup((Activity) context, VisitForm[0], "");
            } else if(actionType == 1) {
                if(leftSeeTimes <= 0) {
                    visitPGPopup = new BuyVisitPGPopup((Activity) context, VisitForm[0], "");
                } else {
                    ApiClient.getService().unlockVisitTrial(ApiClient.createBody(java.util.Collections.singletonMap("otherAccountId", cards.get(index).getOtherAccountId())))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ResultResponse<SeeMeSurplusBean>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                                @Override
                                public void onNext(ResultResponse<SeeMeSurplusBean> result) {
                                    // The loading dialog is dismissed in both the success and the
                                    // error callbacks.
                                    LoadingDialog.dismiss();
                                    // On success the server message is shown as a toast. The
                                    // tapped head is reloaded with the card's avatar GIF without
                                    // the blur transform, and then the flip starts; the switch
                                    // maps index to its ImageView.
                                    if (result.code == ExceptionUtils.CODE_SUCCESS) {     //剩余查看权益
                                        ToastUtils.show(result.data.getMsg());
                                        switch (index) {
                                            case 0:
                                                GlideApp.with(context)
                                                        .load(cards.get(0).getAvatarGif())
                                                        .into(ivHead0);
                                                animateFlip(result, ivHead0, cards.get(index).getOtherAccountId());
                                                return;
                                            case 1:
                                                GlideApp.with(context)
                                                        .load(cards.get(1).getAvatarGif())
                                                        .into(ivHead1);
                                                animateFlip(result, ivHead1, cards.get(index).getOtherAccountId());
                                                return;
                                            case 2:
                                                GlideApp.with(context)
                                                        .load(cards.get(2).getAvatarGif())
                                                        .into(ivHead2);
                                                animateFlip(result, ivHead2, cards.get(index).getOtherAccountId());
                                                return;
                                            case 3:
                                                GlideApp.with(context)
                                                        .load(cards.get(3).getAvatarGif())
                                                        .into(ivHead3);
                                                animateFlip(result, ivHead3, cards.get(index).getOtherAccountId());
                                                return;
                                            // An index outside 0 to 3 loads nothing and starts no
                                            // flip.
                                            default:
                                                break;
                                        };
                                    } else {
                                        // Non-success codes go to the shared service error
                                        // handler; the stored count is not decremented.
                                        ExceptionUtils.serviceException(result.code, result.msg);
                                    }
                                }
                                @Override
                                public void onError(Throwable e) {
                                    LoadingDialog.dismiss();
                                    // Request failures go to the common exception handler; the
                                    // popup stays open and the count is unchanged.
                                    ExceptionUtils.handleException(e);
                                }
                                @Override
                                public void onComplete() {
                                }
                            });
                    return;
                }
            } else if(actionType == 4) {
                new NotificationSender(getContext(), cards.get(index).getOtherAccountId())
                        .setFrom(msgBean.getFrom())
                        .send();
                return;
            } else {
                visitPGPopup = new BuyVisitPGPopup((Activity) context, VisitForm[0], "");
            }
        }
        dismiss();
    }

    @Override
    public boolean onBackPressed() {
        // Reports the back press as handled and does not call dismiss here; closing is left to the
        // close icon and the tap handlers.
        return true;
    }

    /**
     * Runs from the constructor after hasVisitRight is read. Heads load through Glide with
     * DiskCacheStrategy.ALL; without the visit right a BlurTransformation is added so faces stay
     * hidden until a card is unlocked or a purchase is made.
     */
    private void bindContent(Context context, VisitedMsgBean msgBean) {
        // Widens the close icon's touch target by 40 so the small icon is easier to hit.
        ClickUtils.expandClickArea(ivClose, 40);
        cards = msgBean.getCards();
        final String headUrl0 = cards.get(0).getAvatarGif();
        final String headUrl1 = cards.get(1).getAvatarGif();
        final String headUrl2 = cards.get(2).getAvatarGif();
        // a fourth card is optional
        if(cards.size() > 3) {
            final String headUrl3 = cards.get(3).getAvatarGif();
            final String reason = cards.get(3).getReason();

            if(hasVisitRight) {
                GlideApp.with(context)
                        .load(headUrl3)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead3);
            } else {
                GlideApp.with(context)
                        .load(headUrl3)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new BlurTransformation(25, 3))
                        .into(ivHead3);
            }
            // Reason text is set only when non-empty, so an empty or null reason keeps the
            // layout's own text.
            if(!TextUtils.isEmpty(reason)) {
                tvReason3.setText(reason);
            }
        }
        final String reason0 = cards.get(0).getReason();
        final String reason1 = cards.get(1).getReason();
        final String reason2 = cards.get(2).getReason();

        if(hasVisitRight) {
            GlideApp.with(context)
                    .load(headUrl0)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead0);
            GlideApp.with(context)
                    .load(headUrl1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead1);
            GlideApp.with(context)
                    .load(headUrl2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead2);
        } else {
            GlideApp.with(context)
                    .load(headUrl0).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BlurTransformation(25, 3))
                    .into(ivHead0);
            GlideApp.with(context)
                    .load(headUrl1).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BlurTransformation(25, 3))
                    .into(ivHead1);
            GlideApp.with(context)
                    .load(headUrl2).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BlurTransformation(25, 3))
                    .into(ivHead2);
        }

        if(!TextUtils.isEmpty(reason0)) {
            tvReason0.setText(reason0);
        }
        if(!TextUtils.isEmpty(reason1)) {
            tvReason1.setText(reason1);
        }
        if(!TextUtils.isEmpty(reason2)) {
            tvReason2.setText(reason2);
        }

        String content = msgBean.getContent();
        // 高亮字体
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EE4C4A"));
        // MyApplication.applySpans receives the content and the span, and its result is what
        // tvDesc shows.
        tvDesc.setText(MyApplication.applySpans(content, span));

        // An empty or null button name falls back to the unlock_view string.
        if (TextUtils.isEmpty(msgBean.getBtnName())) {
            tvBtn.setText(R.string.unlock_view);
        } else {
            tvBtn.setText(msgBean.getBtnName());
        }

        ivHead0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHeadClick(0);
            }
        });
        ivHead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHeadClick(1);
            }
        });
        ivHead2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHeadClick(2);
            }
        });
        // The fourth head is a card only when there is a fourth card.
        if(cards.size() > 3) {
            ivHead3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeadClick(3);
                }
            });
        }
    }
}
