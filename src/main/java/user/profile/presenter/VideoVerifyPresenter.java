/*
 * Runs the video verification flow: uploading images or parts as multipart requests, then
 * submitting and checking verification through bodies built from caller parameters plus the stored
 * accountId and sessionId. Every request runs on an IO thread, delivers to the view on the main
 * thread, closes the loading dialog on both success and failure, and registers its subscription in
 * the inherited disposables set. The two upload methods send the parts as given, without
 * credentials.
 */
package user.profile.presenter;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.UserVideoVerifyBean;

import contract.VideoVerifyContract;

import dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

/**
 * Description  视频认证MVP
 */
public class VideoVerifyPresenter extends VideoVerifyContract.Presenter {

    public VideoVerifyPresenter(VideoVerifyContract.View view) {
        super(view);
    }

    /**
     * Uploads the given parts in one call and hands the returned string to onImageUploaded on
     * success; a non-success code goes to the service-error handler and the view is not called.
     */
    @Override
    public void uploadVerifyImages(List<MultipartBody.Part> images) {
        //noinspection ConstantConditions
        ApiClient.getService().uploadFile(images)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so disposing the inherited set cancels an upload still in
                        // progress.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        LoadingDialog.dismiss();
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // Without a view the result is skipped instead of throwing.
                            if (view != null) {
                                view.onImageUploaded(response.data);
                            }
                        } else {
                            LoadingDialog.dismiss();
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        // Failures only reach the shared handler; the view is not told on this
                        // path.
                        ExceptionUtils.handleException(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Batch upload (LuyaApi.batchUploadFiles), with no accountId or sessionId added. Code 100 gives
     * the view the URLs with the parts sent; any other code is reported as a service error. A
     * failed request gives the view the parts back.
     */
    @Override
    public void uploadParts(final List<MultipartBody.Part> parts) {
        ApiClient.getService().batchUploadFiles(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<String>> response) {
                        LoadingDialog.dismiss();
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // The parts list captured from the call travels back with the URLs, so
                            // the view can pair returned entries with what was sent.
                            view.onUploadSuccess(response.data, parts);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(throwable);
                        // The shared handler runs first, then the view receives the same parts
                        // list that failed.
                        view.onUploadFailed(throwable, parts);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds the stored credentials to the caller's map in place and posts it to getAuthPage; the
     * view receives the verify bean whatever the code, and a non-success code is then also
     * reported to the service-error handler.
     */
    @Override
    public void submitVideoVerify(HashMap<String, String> params) {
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
        ApiClient.getService().getAuthPage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserVideoVerifyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserVideoVerifyBean> response) {
                        LoadingDialog.dismiss();
                        // With no attached view the callback is skipped, while the dialog is still
                        // closed and a failing code still reported.
                        if (view != null) {
                            view.onVideoVerifyInfo(response.data);
                        }
                        if (response.code != ExceptionUtils.CODE_SUCCESS) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        if (view != null) {
                            // Request failures go only to the view's failure callback; the shared
                            // exception handler is not called here.
                            view.onVerifyFailure(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same credential merge as submitVideoVerify but posts to authUser; the view gets the response
     * code with the data string and branches on the outcome itself.
     */
    @Override
    public void loadVerifyStatus(HashMap<String, String> params) {
        //noinspection ConstantConditions
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        // Empty stored values are skipped, leaving any same-named key the caller supplied
        // untouched.
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().authUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        LoadingDialog.dismiss();
                        if (view != null) {
                            view.onVerifyResult(response.code, response.data);
                        }
                        if (response.code != ExceptionUtils.CODE_SUCCESS) {
                            // Reported after the view call, so the view has already seen the
                            // failing code when the handler runs.
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        if (view != null) {
                            // Shares onVerifyFailure with submitVideoVerify, so this callback
                            // alone does not tell the view which request failed.
                            view.onVerifyFailure(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
