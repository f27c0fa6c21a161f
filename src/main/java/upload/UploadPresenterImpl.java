/*
 * uploadImages sends all parts as one batch request on RxJava's io scheduler and handles the
 * answer on the main thread. The callbacks capture the parts list and hand it back unchanged, so
 * the view can pair the result with what it sent. In both callbacks the loading dialog is closed
 * before any other step.
 */
package upload;

import oc.ApiClient;

import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;

import dialog.LoadingDialog;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import okhttp3.MultipartBody;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads images as multipart parts (LuyaApi.batchUploadFiles) and hides the loading dialog the
 * screen opened.
 */
public class UploadPresenterImpl implements UploadContract.UploadPresenter {

    private final UploadContract.UploadView view;

    public UploadPresenterImpl(UploadContract.UploadView view) {
        this.view = view;
    }

    /**
     * Code 100 gives the view the uploaded URLs with the parts sent; any other code is reported as
     * a service error. A failed request gives the view the parts back, so it can retry them.
     */
    @Override
    public void uploadImages(final List<MultipartBody.Part> parts) {
        ApiClient.getService().batchUploadFiles(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<List<String>>>() {
                    @Override
                    public void onNext(ResultResponse<List<String>> response) {
                        LoadingDialog.dismiss();
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            // data is passed as it came, null included.
                            view.onUploadSuccess(response.data, parts);
                        } else {
                            // A refused upload does not reach the view. Unlike a failed request it
                            // triggers no onUploadFailed, so the view gets no parts back.
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(throwable);
                        view.onUploadFailed(throwable, parts);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
