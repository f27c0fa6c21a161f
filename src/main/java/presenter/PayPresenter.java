/*
 * Builds the order request on the calling thread, runs the call on RxJava's io scheduler and
 * handles the single answer on the Android main thread, where every view call and dialog dismissal
 * happens. Each addOrder call subscribes anew and keeps no state beyond the view. payType is never
 * sent to the server; it travels through the closure to onAddOrderSuccess, so the view learns how
 * to pay.
 */
package presenter;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.AddOrderBean;

import contract.PayContract;

import dialog.LoadingDialog;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Places PayPopupWindow's order with the server (LuyaApi.addOrder). It hides the loading dialog
 * the popup opened, whatever the outcome.
 */
public class PayPresenter implements PayContract.IPresenter {

    private final PayContract.IView view;

    public PayPresenter(PayContract.IView view) {
        this.view = view;
    }

    /**
     * The order is sent with the logged-in account added; the caller's map is left as it is. Code
     * 100 hands the order to the view for payment; anything else cancels.
     */
    @Override
    public void addOrder(HashMap<String, String> params, final String payType) {
        // Stored ids overwrite same-named keys only in this copy: a caller's own accountId
        // survives when the stored one is empty and is replaced otherwise.
        HashMap<String, String> orderParams = new HashMap<>(params);
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            orderParams.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            orderParams.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(orderParams);
        ApiClient.getService().addOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<AddOrderBean>>() {
                    @Override
                    public void onNext(ResultResponse<AddOrderBean> response) {
                        // Dismissed before the view is told, on both outcomes, so the dialog is
                        // gone before payment starts or the popup cancels.
                        LoadingDialog.dismiss();
                        // A code 100 answer with no data takes the cancel path. serviceException
                        // then gets code 100, which triggers neither a toast nor the error
                        // listener, so the user sees only the cancel.
                        if (response.code == 100 && response.data != null) {
                            view.onAddOrderSuccess(response.data, payType);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            view.onPayCancel();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(throwable);
                        view.onPayCancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
