/*
 * Sends the stored login ids as the only request fields, runs the call on RxJava's io scheduler
 * and handles the answer on the main thread. It implements no contract interface and touches no
 * loading dialog. Each loadProps call is a separate request, so calling it again refreshes the
 * store.
 */
package presenter;

import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.PropsBean;

import contract.PropsContract;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import oc.ApiClient;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;

/**
 * Loads the user's props store (LuyaApi.getMyPropsStore) for PropsActivity.
 */
public class PropsPresenter {

    private final PropsContract.PropsView view;

    public PropsPresenter(PropsContract.PropsView view) {
        this.view = view;
    }

    /**
     * Code 100 with a store hands it to the view; any other code is reported as a service error
     * and an error as a failed request, and the screen keeps what it shows.
     */
    public void loadProps() {
        // Starts empty, so the request carries nothing but the login ids; with neither id stored,
        // the body is built from an empty map.
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        ApiClient.getService().getMyPropsStore(ApiClient.createBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<PropsBean>>() {
                    @Override
                    public void onNext(ResultResponse<PropsBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // A success with no data is dropped silently: the view is not called
                            // and nothing is reported.
                            if (response.data != null) {
                                view.onPropsLoaded(response.data);
                            }
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request goes only to the shared handler; the view gets no call.
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
