/*
 * Shows a dimmed popup for the message bomb feature in one of two modes. bindFilter turns a filter
 * bean into check-marked rows and a send button. bindState shows a server result with a link
 * button and an optional cancel text. Views are bound in onCreateContentView and already used in
 * the constructor. Sending goes through sendBoom, which builds a form body from stored login keys
 * and the filter, posts it on an IO thread and handles the reply on the main thread. Every reply
 * or error closes the popup, and a successful send sets a refresh flag on the app-wide
 * SharedViewModel.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.MessageFilterBean;
import com.galbelix.luya.model.MessageStateBean;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.web.WebLauncher;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

import drawable.WrappedDrawable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oc.ApiClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;

import display.DensityUtils;
import toast.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class MessageBoomUseingPop extends BasePopupWindow {
    /**
     * Context used for string lookups, resources, the row TextViews created here, toasts and
     * WebLauncher calls.
     */
    private Context context;
    @BindView(R.id.cl_message_boom_use_male)
    public QMUIConstraintLayout clMale;//背景
    @BindView(R.id.tv_message_boom_use_title)
    public TextView tvTitle;//标题
    /**
     * Receives one TextView row per filter or chosen item; rows are appended, so each bind call
     * adds to any rows already present.
     */
    @BindView(R.id.ll_message_boom_container)
    public LinearLayout llContainer;
    @BindView(R.id.tv_btn_message_boom)
    public Button tvBtn;//按钮
    /**
     * Greeting input, shown for types 0 and 1, but sendBoom only sends its text as msg for type 1.
     */
    @BindView(R.id.et_message_boom_content)
    public EditText etContent;

    @BindView(R.id.tv_message_boom_content)
    public TextView tvContent;
    /**
     * Hidden unless bindState gets a non-empty sub-button name; tapping it only dismisses.
     */
    @BindView(R.id.tv_message_boom_cancle)
    public TextView tvCancle;

    @BindView(R.id.ct_message_boom_guide_view)
    public ConstraintLayout ctGuideView;

    @BindView(R.id.ct_content)
    public ConstraintLayout ctContent;

    /**
     * App-wide view model taken from MyApplication; sendBoom sets its refresh trigger after a
     * successful send.
     */
    private SharedViewModel sharedViewModel;

    public MessageBoomUseingPop(Context context) {
        super(context);
        this.context = context;
        // #CC000000 is black at alpha 0xCC (about 80%), which dims the screen behind the popup.
        setBackgroundColor(Color.parseColor("#CC000000"));
        // clMale is used right after super(context), and the bound fields are set only in
        // onCreateContentView, so that call has to run during the base constructor; the corner
        // radius is 15dp converted to pixels.
        clMale.setRadius(DensityUtils.dp2px(this.context, 15));
        ctContent.setOnClickListener(view -> onContentClick(view));
        sharedViewModel = ((MyApplication) Utils.getApp()).getViewModel(SharedViewModel.class);
    }


    /**
     * The bean's type string picks how the send button and greeting input behave, and the age,
     * distance and verified values become rows. Outside taps neither dismiss nor pass through, so
     * the popup closes only when sendBoom gets a reply or error. For a type other than -1, 0 or 1,
     * no send listener is set on the button.
     */
    public void bindFilter(final MessageFilterBean bean) {
        tvTitle.setTextColor(Color.parseColor("#FE7300"));
        tvTitle.setText(R.string.looking_for_opposite_sex_for_you);
        setOutSideDismiss(false);
        setOutSideTouchable(false);
        final String type = bean.getType();
        // Type -1: the input is hidden and the button sends at once.
        if ("-1".equals(type)) {
            etContent.setVisibility(View.GONE);
            tvBtn.setText(R.string.send_message_bomb);
            tvBtn.setOnClickListener(view -> onSendPlainClick(bean, type, view));
        } else if ("0".equals(type)) {
            tvBtn.setText(R.string.send_message_bomb);
            etContent.setVisibility(View.VISIBLE);
            tvBtn.setOnClickListener(view -> onSendZeroClick(bean, type, view));
        } else if ("1".equals(type)) {
            tvBtn.setText(R.string.send_message_bomb);
            etContent.setVisibility(View.VISIBLE);
            // Type 1: the button starts disabled and the watcher below enables it once the input
            // holds text.
            tvBtn.setEnabled(false);
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s.toString().length() == 0) {
                        tvBtn.setEnabled(false);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit that leaves the field empty, such as deleting the last character,
                    // disables the button again.
                    if (s.toString().length() == 0) {
                        tvBtn.setEnabled(false);
                    } else {
                        tvBtn.setEnabled(true);
                    }
                }
            });
            etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false keeps the editor's default action handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        // The keyboard send action does not go through the disabled button, so
                        // emptiness is checked again here and a toast asks for the greeting
                        // instead.
                        if (TextUtils.isEmpty(etContent.getText())) {
                            ToastUtils.show(context.getString(R.string.please_enter_the_greeting_content));
                        } else {
                            sendBoom(bean, type);
                        }
                    }
                    return false;
                }
            });
            tvBtn.setOnClickListener(view -> onSendOneClick(bean, type, view));
        }
        List<String> list = new ArrayList<>();
        // An upper age of 40 gets a trailing plus: left 18 and right 40 give the age label
        // followed by 18~40+, while right 35 gives just 18~35.
        if (bean.getAgeRight() == 40) {
            list.add(context.getString(R.string.age) + bean.getAgeLeft() + "~" + bean.getAgeRight() + "+");
        } else {
            list.add(context.getString(R.string.age) + bean.getAgeLeft() + "~" + bean.getAgeRight());
        }
        // A distance of 0 adds no row, and sendBoom then leaves out maxDistance.
        if (bean.getDistance() != 0)
            list.add(context.getString(R.string.distance) + bean.getDistance() + "miles");
        // getReal of 1 adds the real-first row; sendBoom sends this value as verified whatever it
        // is.
        if (bean.getReal() == 1) list.add(context.getString(R.string.real_first));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_check_yellow_selected);
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText(list.get(i));
                textView.setTextSize(16);
                // Each row wraps the shared check icon in its own WrappedDrawable sized to the
                // icon's intrinsic size; setCompoundDrawables uses the bounds already set and does
                // not measure the drawable.
                Drawable wrap = new WrappedDrawable(drawable);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                wrap.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(wrap, null, null, null);
                textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 6));
                llContainer.addView(textView);
                // After addView the row already has LinearLayout params, so the cast holds; rows
                // after the first get a 12dp top gap and the first sits flush.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
                    textView.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * Outside taps dismiss here. The title and the result text get an orange span through
     * MyApplication.applySpans, and the main button opens the bean's buttonGotoUrl.
     */
    public void bindState(final MessageStateBean bean) {
        setOutSideDismiss(true);
        setOutSideTouchable(true);
        String title = bean.getTitle();
        String buttonName = bean.getButtonName();
        List<String> choosensNew = bean.getChoosensNew();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE7300"));
        tvTitle.setText(MyApplication.applySpans(title, foregroundColorSpan));
        // An empty button name falls back to the default go-on-using label.
        if (TextUtils.isEmpty(buttonName)) {
            tvBtn.setText(R.string.go_on_useing);
        } else {
            tvBtn.setText(buttonName);
        }
        // The cancel text and the result text stay hidden unless the bean supplies them.
        if (!TextUtils.isEmpty(bean.getSubButtonName())) {
            tvCancle.setVisibility(View.VISIBLE);
            tvCancle.setText(bean.getSubButtonName());
        }
        if (!TextUtils.isEmpty(bean.getResult())) {
            tvContent.setTextColor(Color.parseColor("#333333"));
            tvContent.setText(MyApplication.applySpans(bean.getResult(), foregroundColorSpan));
            tvContent.setVisibility(View.VISIBLE);
        }

        // Both listeners are set before the early return below, so the buttons work even when
        // there are no rows.
        tvBtn.setOnClickListener(view -> onGotoClick(bean, view));
        tvCancle.setOnClickListener(view -> onCancelClick(view));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_check_yellow_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // A null or empty choosensNew list adds no rows.
        if (choosensNew == null || choosensNew.size() == 0) {
            return;
        }
        // Rows are built as in bindFilter: a wrapped check icon, 6dp icon padding, and a 12dp top
        // margin on every row but the first.
        for (int i = 0; i < choosensNew.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText(choosensNew.get(i));
            textView.setTextSize(16);
            Drawable wrap = new WrappedDrawable(drawable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            wrap.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(wrap, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 6));
            llContainer.addView(textView);
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Each send click handler only calls sendBoom with the bean and type captured by the
     * bindFilter call that set the listener.
     */
    private void onSendPlainClick(final MessageFilterBean bean, final String type, View view) {
        sendBoom(bean, type);
    }

    private void onSendZeroClick(final MessageFilterBean bean, final String type, View view) {
        sendBoom(bean, type);
    }

    private void onSendOneClick(final MessageFilterBean bean, final String type, View view) {
        sendBoom(bean, type);
    }

    /**
     * Opens the bean's target URL through WebLauncher, then closes the popup.
     */
    private void onGotoClick(final MessageStateBean bean, View view) {
        WebLauncher.open(context, bean.getButtonGotoUrl(), false);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * accountId and sessionId come from stored login preferences and are left out when empty. Ages
     * and verified are sent as decimal strings, so ages 18 and 40 become minAge "18" and maxAge
     * "40".
     */
    private void sendBoom(final MessageFilterBean bean, final String type) {
        HashMap<String, String> map = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("minAge", bean.getAgeLeft() + "");
        map.put("maxAge", bean.getAgeRight() + "");
        if (bean.getDistance() != 0)
            map.put("maxDistance", bean.getDistance() + "");
        map.put("verified", bean.getReal() + "");
        // Only type 1 sends the typed greeting as msg.
        if ("1".equals(type)) {
            map.put("msg", etContent.getText().toString());
        }
        final RequestBody body = ApiClient.createBody(map);
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where dismiss, WebLauncher and the view model are called.
        ApiClient.getService().saveBomb(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultResponse<Boolean> booleanResultResponse) {
                        // On success a refresh flag is set on the shared view model. Code 242
                        // opens a fixed in-app page through WebLauncher, and any other code goes
                        // to ExceptionUtils.serviceException with the server's message.
                        if (booleanResultResponse.code == ExceptionUtils.CODE_SUCCESS) sharedViewModel.setRefreshTrigger(true);
                        else if (booleanResultResponse.code == 242) {
                            WebLauncher.open(context, "sjapp://bombmsg.buy.pop.html", false);
                        } else
                            ExceptionUtils.serviceException(booleanResultResponse.code, booleanResultResponse.msg, true);
                        // The popup closes whatever the code; the isShowing check skips dismiss
                        // when it is already closed.
                        if (isShowing()) dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the popup closes first, then the throwable goes to
                        // ExceptionUtils.handleException.
                        if (isShowing()) {
                            dismiss();
                        }
                        ExceptionUtils.handleException(e, false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        // Inflates the layout and binds the @BindView fields to it; the returned view becomes the
        // popup content.
        View view = createPopupById(R.layout.pop_message_boom_male_use_layout);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onShowing() {
        super.onShowing();
    }


    /**
     * The handler is empty; registering it makes ctContent clickable, so taps on the content area
     * are taken by it.
     */
    private static void onContentClick(final View v) {

    }

}
