/*
 * The caller builds the profile fields; the presenter adds the login ids, sends the map as the
 * request body on RxJava's io scheduler and handles the answer on the main thread. The loading
 * dialog is dismissed first in both callbacks, so it closes whether the save succeeds, is refused
 * or fails.
 */
package presenter;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;

import contract.UserInfoContract;

import dialog.LoadingDialog;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Saves the user's profile fields (LuyaApi.updateUserInfo) and hides the loading dialog the
 * screen opened.
 */
public class UserInfoPresenter {

    private final UserInfoContract.UserInfoView view;

    public UserInfoPresenter(UserInfoContract.UserInfoView view) {
        this.view = view;
    }

    /**
     * accountId and sessionId are added to the caller's map when stored. Code 100 tells the view
     * with the server's message; any other code is reported as a service error.
     */
    public void updateUserInfo(HashMap<String, String> params) {
        // Unlike PayPresenter, which copies, this writes into the caller's map: after the call the
        // map still holds the ids, and reusing it sends them again.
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
                .subscribe(new ResponseObserver<ResultResponse<String>>() {
                    @Override
                    public void onNext(ResultResponse<String> response) {
                        LoadingDialog.dismiss();
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // The view receives the server's msg, not data; the body is typed
                            // String, but its data field is not read here.
                            view.onUserInfoUpdated(response.msg);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        // After a failed request the view is not called; the handler alone tells
                        // the user.
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
