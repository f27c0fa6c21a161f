/*
 * Sends a changed personal sound value, together with the stored login credentials, through the
 * user-info update call and reports the outcome to the view on the main thread.
 */
package user.profile.presenter;

import android.text.TextUtils;

import oc.ApiClient;

import base.BaseContract;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;

import contract.PersonalSoundContract;

import dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Description  个人声音MVP
 */
public class PersonalSoundPresenter extends PersonalSoundContract.Presenter {

    /**
     * The view arrives as the base view type, so the callbacks below check for
     * PersonalSoundContract.View before casting; any other view gets no result.
     */
    public PersonalSoundPresenter(BaseContract.BaseView view) {
        super(view);
    }

    @Override
    public void updatePersonalSound(final String personalSound) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty input is sent as an empty string, and this final flag is captured by the
        // observer so the view learns whether the update was a clear or a set.
        final boolean isEmpty = TextUtils.isEmpty(personalSound);
        params.put("personalSound", isEmpty ? "" : personalSound);
        //noinspection ConstantConditions
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the inherited disposables so this request is cancelled along
                        // with the rest.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        LoadingDialog.dismiss();
                        // The raw code and message go to the view unchanged; judging success is
                        // left to onSoundUpdated.
                        if (view instanceof PersonalSoundContract.View) {
                            ((PersonalSoundContract.View) view).onSoundUpdated(isEmpty, response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        if (view instanceof PersonalSoundContract.View) {
                            ((PersonalSoundContract.View) view).onSoundError(isEmpty, throwable);
                        }
                        // The dialog is already closed and the view told before the shared handler
                        // runs.
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
