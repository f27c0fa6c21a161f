/*
 * Fetches the signed-in user's profile, a brief summary and share settings for the mine screen.
 * Each load posts a body built from the stored login accountId and sessionId, runs the request on
 * an IO thread and hands the result to the view on the main thread. Every subscription goes into
 * the inherited disposables set as it starts, so onDestroy can cancel whatever is still in flight.
 * The three loads are independent, can be called in any order, and each builds its own parameter
 * map.
 */
package user.profile.presenter;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.MineBriefBean;
import com.galbelix.luya.model.UserInfoBean;

import contract.MineContract;

import dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Description  我的页面MVP
 */
public class MinePresenter extends MineContract.Presenter {

    public MinePresenter(MineContract.View view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Disposing the shared set cancels every pending request from this presenter, so no late
        // response is delivered to a view being torn down.
        disposables.dispose();
    }

    @Override
    public void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Credentials are read from preferences on each call, so a new login is picked up on the
        // next load; an empty or missing value leaves that key out, e.g. accountId "42" with an
        // empty sessionId gives a body holding only accountId.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        // subscribeOn moves the network call to the IO scheduler and observeOn brings every
        // callback back to the main thread, where the view calls below run.
        ApiClient.getService().getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the handle here, before any result arrives, is what lets
                        // onDestroy cancel this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserInfoBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            view.showUserInfo(response.data);
                        } else {
                            // On a non-success code the view is still called, with null, so it
                            // learns the load ended without data; then the code and message go to
                            // the shared service-error handler.
                            view.showUserInfo(null);
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport or parsing failures reach both the view and the shared
                        // handler.
                        view.showError(throwable);
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadMineBrief() {
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().getMineBrief(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<MineBriefBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<MineBriefBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            view.showBrief(response.data);
                        } else {
                            view.showBrief(null);
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable);
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadShareConfig() {
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        // One comma-separated string names the four share settings asked for, and the reply is
        // read as a string-to-string map.
        params.put("keys", "sharetitle,sharephrase,shareicon,shareurl");
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().getActivityConfigs(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<Map<String, String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<Map<String, String>> response) {
                        // The response code is not examined here: the dialog is closed and
                        // response.data goes straight to showShareConfig.
                        LoadingDialog.dismiss();
                        view.showShareConfig(response.data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures only close the dialog and go to the shared handler;
                        // showShareConfig is not called on this path.
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(throwable, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
