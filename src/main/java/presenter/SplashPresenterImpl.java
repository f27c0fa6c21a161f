/*
 * Makes two independent requests, each run on RxJava's io scheduler with results delivered on the
 * main thread: requestSplash builds its body from the Context, and login builds it from the stored
 * ids. Neither one inspects the response code, so success and server-side refusal both reach the
 * view's result method. Only a failed request goes to an error method: a load error for the init
 * call and a retry error for the session check. The presenter keeps no state between the two, so
 * the order in which they are called is up to the view.
 */
package presenter;

import android.content.Context;

import oc.ApiClient;

import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SplashResult;
import com.galbelix.luya.model.User;

import contract.SplashContract;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * The splash screen's start: the app's init call (LuyaApi.initSplash), then the check of the
 * stored session (LuyaApi.checkUserSession). Every answer goes to the view as it came.
 */
public class SplashPresenterImpl implements SplashContract.SplashPresenter {

    /**
     * Held only to build the init body in requestSplash.
     */
    private final Context context;

    private final SplashContract.SplashView view;

    public SplashPresenterImpl(Context context, SplashContract.SplashView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestSplash() {
        // createSplashBody takes the Context, unlike the other requests here, which call
        // createBody on a map.
        ApiClient.getService().initSplash(ApiClient.createSplashBody(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<SplashResult>>() {
                    @Override
                    public void onNext(ResultResponse<SplashResult> result) {
                        view.onSplashResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * "login" is always sent; account and session ids only when stored non-empty.
     */
    @Override
    public void login(String loginFlag) {
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        // The flag is passed through unchanged; the presenter gives it no meaning of its own.
        params.put("login", loginFlag);
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().checkUserSession(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<User>>() {
                    @Override
                    public void onNext(ResultResponse<User> result) {
                        view.onLoginResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The session check's failure goes to the retry path, apart from the init
                        // call's load error, so the view can tell which step failed.
                        view.showRetryError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
