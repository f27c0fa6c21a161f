/*
 * onCreate wires the close and submit buttons. login posts the typed phone and password while a
 * loading dialog is up, and a successful reply that carries a user goes to onLoginSuccess, which
 * writes the session into AppPreferences before anything reads it. That method then starts the IM
 * login with the stored app key, chooses the next screen from user.isFinished and the intent
 * extras, and always finishes this one. Failed replies and errors dismiss the dialog and go to
 * ExceptionUtils.
 */
package com.galbelix.luya.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.model.User;

import dialog.LoadingDialog;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import oc.ApiClient;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;

/**
 * Phone login: phone number and password. A finished profile goes on to MainActivity, or, when
 * EXTRA_TO_MAIN is false, back to the caller with RESULT_OK; an unfinished one goes to
 * registration. With the String extra "CanClose" set to "false" the screen has no close button.
 */
public class LoginActivity extends AppCompatActivity {

    /** Boolean extra: after login, open MainActivity (true, the default) or return RESULT_OK. */
    public static final String EXTRA_TO_MAIN = "LoginActivity.Extra.ToMain";

    /**
     * Started through setClassName with this string, so this file names MainActivity only as text,
     * and a rename of that class must be repeated here.
     */
    private static final String MAIN_ACTIVITY = "com.galbelix.luya.ui.main.activity.MainActivity";

    /**
     * The same by-name start as MAIN_ACTIVITY, for the other registration route.
     */
    private static final String CREATE_ACCOUNT_ACTIVITY = "com.galbelix.luya.ui.account.activity.CreatAccountIdActivity";

    private EditText etPhone;

    private EditText etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_login_phone);
        etPassword = findViewById(R.id.et_login_password);
        View close = findViewById(R.id.iv_login_close);
        // Only the exact string "false" hides the button; a missing extra, or one stored as a
        // boolean, leaves it visible and able to close the screen.
        if ("false".equals(getIntent().getStringExtra("CanClose"))) {
            close.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(v -> finish());
        }
        findViewById(R.id.btn_login_submit).setOnClickListener(v -> login());
    }

    private void login() {
        // The phone is trimmed, but the password is sent exactly as typed, spaces included.
        String mobile = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The dialog is dismissed in both onNext and onError, so each reply path has to keep its
        // dismiss.
        LoadingDialog.show(this);
        ApiClient.getService().loginWithPassword(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultResponse<User> response) {
                        LoadingDialog.dismiss();
                        // A success code with no data counts as a failure and goes to the handler
                        // with the server's code and message.
                        if (response.code == ExceptionUtils.CODE_SUCCESS && response.data != null) {
                            onLoginSuccess(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(e, true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the session and signs in to the IM with it, then routes as the other logins do: a
     * finished profile to MainActivity (or RESULT_OK), an unfinished one into registration with the
     * account's sex and nickname, SexAgeAndNameActivity when pref regType is 1 (the default), else
     * CreatAccountIdActivity.
     */
    private void onLoginSuccess(User user) {
        AppPreferences.getInstance().putString("key_login_accountId", user.getAccountId());
        AppPreferences.getInstance().putString("key_login_sessionId", user.getSessionId());
        AppPreferences.getInstance().putBoolean("key_login_user_data_finish", user.isFinished());
        AppPreferences.getInstance().putString("key_login_head", user.getAvatarGif());
        String sex = user.getSex();
        // Only MALE or FEMALE is stored; any other value leaves the previous key_login_account_sex
        // in place.
        if ("MALE".equals(sex) || "FEMALE".equals(sex)) {
            AppPreferences.getInstance().putString("key_login_account_sex", sex);
        }
        // Started only after the session is stored, with the app key read from the pref
        // init_app_key.
        MyApplication.loginIm(AppPreferences.getInstance().getString("init_app_key"));
        if (user.isFinished()) {
            // The default is true, so without the extra the user lands in MainActivity; with false
            // the caller gets RESULT_OK and its own screen comes back.
            if (getIntent().getBooleanExtra(EXTRA_TO_MAIN, true)) {
                startActivity(new Intent().setClassName(this, MAIN_ACTIVITY));
            } else {
                setResult(RESULT_OK);
            }
        } else {
            // The registration screens read sex and nickname from this holder, so it is filled
            // before either screen starts.
            RegisterInfoHolder holder = RegisterInfoHolder.getInstance(true);
            if ("MALE".equals(sex) || "FEMALE".equals(sex)) {
                holder.setSex(sex);
            }
            holder.setNickName(user.getNickName());
            holder.setLayerBean(user.getLayer());
            holder.setShowLayer(user.getShowLayer());
            // A missing regType counts as 1, so the default route is SexAgeAndNameActivity.
            if (AppPreferences.getInstance().getInt("regType", 1) == 1) {
                startActivity(new Intent(this, SexAgeAndNameActivity.class));
            } else {
                startActivity(new Intent().setClassName(this, CREATE_ACCOUNT_ACTIVITY));
            }
        }
        // Every branch ends here, so going back from the next screen does not return to this
        // login.
        finish();
    }
}
