/*
 * Either way the view gets back the list of multipart parts it gave the presenter.
 */
package upload;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * A screen that uploads images and the presenter that sends them to the server.
 */
public interface UploadContract {

    interface UploadView {

        void onUploadSuccess(List<String> urls, List<MultipartBody.Part> parts);

        /**
         * Gets the request's error together with the same parts that were sent.
         */
        void onUploadFailed(Throwable throwable, List<MultipartBody.Part> parts);
    }

    interface UploadPresenter {

        void uploadImages(List<MultipartBody.Part> parts);
    }
}
