/*
 * requestSplash answers through onSplashResult and login through onLoginResult, each with the
 * whole ResultResponse, so the view reads code and data itself. Failures go to one of two error
 * callbacks.
 */
package contract;

import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SplashResult;
import com.galbelix.luya.model.User;

/**
 * The splash screen and the presenter that runs the app's init and the session login.
 */
public interface SplashContract {

    interface SplashView {

        void onSplashResult(ResultResponse<SplashResult> result);

        void onLoginResult(ResultResponse<User> result);

        void showLoadError(Throwable e);

        void showRetryError(Throwable e);
    }

    interface SplashPresenter {

        void requestSplash();

        void login(String loginFlag);
    }
}
