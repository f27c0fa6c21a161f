/*
 * Fetches the club offer for a popup's view. start posts the stored account and session to
 * getClubPop on an IO thread and hands the result to the view on the main thread. A business error
 * code first goes through ExceptionUtils.serviceException, which passes it to the app's error-code
 * listener, and then closes the popup. Network and response conversion failures go to
 * view.onError.
 */
package presenter;

import android.app.Activity;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.ActivatePopBean;

import contract.ClubContract;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Loads the club-membership offer for ClubPopupWindowNew. Every request ends in showActivate or
 * onError, because only the popup's dismiss undoes what its constructor set up.
 */
public class ClubPresenterImpl implements ClubContract.ClubPresenter {

    private final ClubContract.ClubView view;

    /**
     * activity is the screen the popup belongs to; results go to the view only.
     */
    public ClubPresenterImpl(ClubContract.ClubView view, Activity activity) {
        this.view = view;
    }

    /**
     * Code 100 shows the offer (a null offer closes the popup); any other code reports the
     * service error and closes the popup.
     */
    @Override
    public void start() {
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        // Uses the same keys ParamsListener would add through createBody. Adding them here keeps
        // them even when no params listener is set; an empty stored value leaves the key out.
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) keeps every
        // view call on the UI thread.
        ApiClient.getService().getClubPop(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<ActivatePopBean>>() {
                    @Override
                    public void onNext(ResultResponse<ActivatePopBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            view.showActivate(response.data);
                        } else {
                            // For 101 or 401 this clears the login and opens the login screen
                            // before the popup closes.
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                            view.showActivate(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network and response conversion errors arrive here instead of in onNext.
                        view.onError(throwable);
                    }

                    // Nothing is left to do: onNext has already handed the result to the view.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
