/*
 * The presenter has explicit onStart and onDestroy hooks around loadPocket, which takes request
 * parameters as a map. The view receives the raw code, message and pocket, or a throwable.
 */
package contract;

import com.galbelix.luya.model.UserPocketBean;

import java.util.HashMap;

/**
 * The wallet screen and its presenter, which loads the user's pocket.
 */
public interface PocketContract {

    interface View {

        /**
         * The server's answer as it came: code, message and the pocket.
         */
        void showPocket(int code, String msg, UserPocketBean userPocketBean);

        void showError(Throwable throwable);
    }

    interface Presenter {

        void onStart();

        void onDestroy();

        void loadPocket(HashMap<String, String> params);
    }
}
