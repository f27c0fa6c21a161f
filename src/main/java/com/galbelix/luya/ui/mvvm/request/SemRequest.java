/*
 * requestSem fires two independent calls together: the marketing prompt for a page position and
 * the club check. Each call posts its own LiveData on success, and neither waits for the other, so
 * their answers can arrive in either order. Both calls build their login parameters through
 * buildParams. A failure is handed to ExceptionUtils quietly and leaves that LiveData at its last
 * value.
 */
package com.galbelix.luya.ui.mvvm.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SemBean;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import oc.ApiClient;
import observer.ResponseObserver;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;

/**
 * The marketing ("sem") prompt of a page position (LuyaApi.getMarketing) and, asked for with it,
 * the user's club-member status text (LuyaApi.checkClub, "true" or "false").
 */
public class SemRequest {

    /**
     * The last marketing answer for whichever position was asked for most recently.
     */
    private final MutableLiveData<SemBean> semData = new MutableLiveData<>();

    /**
     * The club answer as raw text, not a boolean, so observers compare it as a string.
     */
    private final MutableLiveData<String> clubStatus = new MutableLiveData<>();

    public LiveData<SemBean> semData() {
        return semData;
    }

    public LiveData<String> clubStatus() {
        return clubStatus;
    }

    /**
     * position is the page asking ("1" home, "3" likes). Only code 100 answers are posted; other
     * codes go to ExceptionUtils without a message shown.
     */
    public void requestSem(String position) {
        HashMap<String, String> params = buildParams();
        // Only the marketing request carries the position.
        params.put("position", position);
        ApiClient.getService().getMarketing(ApiClient.createBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<SemBean>>() {
                    @Override
                    public void onNext(ResultResponse<SemBean> response) {
                        // Answers run on the main thread, so setValue is allowed; a null data
                        // field is posted as it is.
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            semData.setValue(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e, false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Gets a fresh map from buildParams, so the position put into the marketing map is not
        // sent here.
        ApiClient.getService().checkClub(ApiClient.createBody(buildParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<String>>() {
                    @Override
                    public void onNext(ResultResponse<String> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // Set even when the text is neither "true" nor "false".
                            clubStatus.setValue(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed club check shows nothing, and observers keep the previous
                        // status.
                        ExceptionUtils.handleException(e, false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The stored account and session ids, each only when non-empty.
     */
    private HashMap<String, String> buildParams() {
        // Runs once per call, so each call reads the stored ids at the time it is built.
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        return params;
    }
}
