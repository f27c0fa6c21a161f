/*
 * The presenter is an abstract class bound to its View through BaseContract's constructor. Each of
 * its three loads answers through one matching show callback, and failures go to showError. A null
 * profile or brief signals a refused request, not an error.
 */
package contract;

import com.galbelix.luya.model.MineBriefBean;
import com.galbelix.luya.model.UserInfoBean;

import java.util.Map;

import base.BaseContract;

/**
 * The mine tab and its presenter, which loads the user's profile, the page's brief and the share
 * settings.
 */
public interface MineContract {

    interface View extends BaseContract.BaseView {

        /**
         * The profile; null when the server refused the request.
         */
        void showUserInfo(UserInfoBean userInfoBean);

        /**
         * The brief; null when the server refused the request.
         */
        void showBrief(MineBriefBean mineBriefBean);

        /**
         * The share settings by key (sharetitle, sharephrase, shareicon, shareurl).
         */
        void showShareConfig(Map<String, String> shareConfig);

        void showError(Throwable throwable);
    }

    /**
     * Subclasses supply the three loads; the view passed in goes to BasePresenter.
     */
    abstract class Presenter extends BaseContract.BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadUserInfo();

        public abstract void loadMineBrief();

        public abstract void loadShareConfig();
    }
}
