/*
 * Loads the data for the top of the chat tab. requestChatPage sends the stored login ids, runs the
 * call on an IO thread and handles the answer on the main thread. A successful answer replaces the
 * value of chatPageLiveData; a failed one leaves the last value in place. Observers read the data
 * through the read-only getter.
 */
package com.galbelix.luya.ui.mvvm.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.ChatPageBean;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import oc.ApiClient;
import observer.ResponseObserver;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;

/**
 * The top of the chat tab (LuyaApi.getChatPage): likes, interests and the banners.
 */
public class ChatRequest {

    /**
     * Keeps the last successful answer, which any new observer receives at once.
     */
    private final MutableLiveData<ChatPageBean> chatPageLiveData = new MutableLiveData<>();

    public LiveData<ChatPageBean> getChatPageLiveData() {
        return chatPageLiveData;
    }

    /**
     * Only code 100 answers are posted; other codes go to ExceptionUtils without a message shown.
     */
    public void requestChatPage() {
        // Each login id is added only when it is non-empty; with neither stored, the request body
        // is empty.
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        ApiClient.getService().getChatPage(ApiClient.createBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<ChatPageBean>>() {
                    @Override
                    public void onNext(ResultResponse<ChatPageBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // setValue is allowed here because observeOn moved the answer to the
                            // main thread; a null data field is posted as it is.
                            chatPageLiveData.setValue(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors also show nothing and leave chatPageLiveData
                        // unchanged.
                        ExceptionUtils.handleException(e, false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
