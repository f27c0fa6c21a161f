/*
 * Describes the verification flow's callbacks. The abstract Presenter owns the view and a
 * CompositeDisposable for its requests. Batch uploads report back with the parts that were sent,
 * whether they succeed or fail. The remaining callbacks carry the verify status, a code with
 * content, or a failure.
 */
package contract;

import com.galbelix.luya.model.UserVideoVerifyBean;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Real-person video verification: the screens that upload the captured images and the presenter
 * that sends them and the verification to the server.
 */
public interface VideoVerifyContract {

    interface View {

        /**
         * One uploaded file, by its URL.
         */
        void onImageUploaded(String url);

        void onUploadSuccess(List<String> urls, List<MultipartBody.Part> parts);

        void onUploadFailed(Throwable throwable, List<MultipartBody.Part> parts);

        void onVideoVerifyInfo(UserVideoVerifyBean userVideoVerifyBean);

        void onVerifyResult(int code, String content);

        void onVerifyFailure(Throwable throwable);
    }

    abstract class Presenter {

        /**
         * Fixed at construction; subclasses answer through it.
         */
        protected View view;

        /**
         * One container per presenter for the subclasses' request subscriptions.
         */
        protected CompositeDisposable disposables = new CompositeDisposable();

        public Presenter(View view) {
            this.view = view;
        }

        public abstract void uploadVerifyImages(List<MultipartBody.Part> images);

        /**
         * Uploads several files at once; the view gets their URLs with the parts sent.
         */
        public abstract void uploadParts(List<MultipartBody.Part> parts);

        public abstract void submitVideoVerify(HashMap<String, String> params);

        public abstract void loadVerifyStatus(HashMap<String, String> params);
    }
}
