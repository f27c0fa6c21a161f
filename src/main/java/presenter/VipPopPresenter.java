/*
 * The popup supplies its own fields; the presenter adds the login ids, runs getVipPop on RxJava's
 * io scheduler and handles the answer on the main thread. The loading dialog is closed before
 * anything else on every outcome. The view is called only on success; a refused or failed request
 * leaves it uncalled, and ExceptionUtils shows the error.
 */
package presenter;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.VipPopDtoBean;

import contract.VipPopContract;

import dialog.LoadingDialog;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Loads the VIP offer for BuyVipPopupWindow (LuyaApi.getVipPop) and hides the loading dialog the
 * popup opened.
 */
public class VipPopPresenter implements VipPopContract.VipPresenter {

    private final VipPopContract.VipView view;

    public VipPopPresenter(VipPopContract.VipView view) {
        this.view = view;
    }

    /**
     * accountId and sessionId are added to the caller's map when stored. Only code 100 reaches the
     * view.
     */
    @Override
    public void loadVipPop(HashMap<String, String> params) {
        // The ids are written into the caller's map itself, so they remain in it after the call.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().getVipPop(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<VipPopDtoBean>>() {
                    @Override
                    public void onNext(ResultResponse<VipPopDtoBean> response) {
                        LoadingDialog.dismiss();
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // data is passed as it came, null included; showWithData gets whatever
                            // the server returned with the success code.
                            view.showWithData(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        // The view gets no call after a failed request; the dialog is closed and
                        // the error handled, nothing more.
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
