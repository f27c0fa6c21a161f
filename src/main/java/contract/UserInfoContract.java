/*
 * Holds only the view side; the check result is a boxed Boolean, so it can carry null.
 */
package contract;

/**
 * A screen that saves the user's profile fields through UserInfoPresenter.
 */
public interface UserInfoContract {

    interface UserInfoView {

        void onUserInfoUpdated(String message);

        void onCheckResult(Boolean result);
    }
}
