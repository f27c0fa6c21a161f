/*
 * Fetches the visitors list for LikeYouViewModel. requestVisitors and requestMore share request
 * and differ only in which LiveData takes the page and which of the view model's flags marks a
 * failure. request sends the stored login ids and msgId, runs the call on an IO thread and handles
 * the answer on the main thread. A success posts only the page; ending the refresh or load-more is
 * then left to whoever observes that page.
 */
package com.galbelix.luya.ui.mvvm.request;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import oc.ApiClient;
import observer.ResponseObserver;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;

/**
 * The user's visitors page by page (LuyaApi.getVisitors): a page starts after the visit whose
 * msgId is given ("" for the first page). A first page is posted on visitorData, a further one on
 * visitorUpdates; a failed request only ends the page state's refresh or load-more. Answers that
 * arrive after the asking screen has closed are dropped.
 */
public class VisitorRequest {

    private final MutableLiveData<VisitorBean> visitorData = new MutableLiveData<>();

    private final MutableLiveData<VisitorBean> visitorUpdates = new MutableLiveData<>();

    public LiveData<VisitorBean> visitorData() {
        return visitorData;
    }

    public LiveData<VisitorBean> visitorUpdates() {
        return visitorUpdates;
    }

    /**
     * Posts to visitorData, and a failure sets viewModel.visitorLoaded to true.
     */
    public void requestVisitors(String msgId, LikeYouViewModel viewModel, Activity activity) {
        request(msgId, visitorData, viewModel.visitorLoaded, activity);
    }

    /**
     * msgId is the last visit already shown. The page goes to visitorUpdates, and a failure sets
     * viewModel.updateFlag to true.
     */
    public void requestMore(String msgId, LikeYouViewModel viewModel, Activity activity) {
        request(msgId, visitorUpdates, viewModel.updateFlag, activity);
    }

    /**
     * The activity stays referenced by the observer until the call ends and serves only for the
     * isFinishing checks.
     */
    private void request(String msgId, MutableLiveData<VisitorBean> result, MutableLiveData<Boolean> done, Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        // A null or empty msgId is left out, and that is how a first page is asked for.
        if (!StringUtils.isEmpty(msgId)) {
            params.put("msgId", msgId);
        }
        ApiClient.getService().getVisitors(ApiClient.createBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<VisitorBean>>() {
                    @Override
                    public void onNext(ResultResponse<VisitorBean> response) {
                        // Checked on the main thread before any LiveData is touched; the answer is
                        // dropped without setting done, so a closing screen gets no update.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            result.setValue(response.data);
                        } else {
                            // Unlike ChatRequest and SemRequest, this uses the two-argument form
                            // without the false flag.
                            ExceptionUtils.serviceException(response.code, response.msg);
                            done.setValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        ExceptionUtils.handleException(e);
                        // The flag is set only after the error has been handled; the page LiveData
                        // keeps its last value.
                        done.setValue(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
