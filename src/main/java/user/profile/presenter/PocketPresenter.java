/*
 * Loads the wallet log: the caller's parameter map is extended with the stored accountId and
 * sessionId, posted on an IO thread, and the outcome is delivered to the view on the main thread.
 * This presenter implements the contract directly and owns its view and CompositeDisposable.
 */
package user.profile.presenter;

import oc.ApiClient;

import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.UserPocketBean;

import contract.PocketContract;

import dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Description  我的钱包MVP
 */
public class PocketPresenter implements PocketContract.Presenter {

    private PocketContract.View view;

    /**
     * Collects each request's handle from onSubscribe; once onDestroy disposes it, a
     * CompositeDisposable in that state disposes anything added later at once.
     */
    private CompositeDisposable disposables;

    public PocketPresenter(PocketContract.View view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    /**
     * Writes the credentials into the caller's map, so the map is changed after the call; an empty
     * stored value leaves any same-named key as the caller set it.
     */
    @Override
    public void loadPocket(HashMap<String, String> params) {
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
        ApiClient.getService().getPocketLog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserPocketBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserPocketBean> response) {
                        LoadingDialog.dismiss();
                        // Code, message and data all pass to the view without a success check
                        // here.
                        view.showPocket(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        view.showError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
