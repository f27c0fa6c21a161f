/*
 * Holds only the view side, which the store reaches through its single callback.
 */
package contract;

import com.galbelix.luya.model.PropsBean;

/**
 * The props store screen (PropsActivity) and what its presenter hands it.
 */
public interface PropsContract {

    interface PropsView {

        /**
         * The store as the server answered it (never null).
         */
        void onPropsLoaded(PropsBean props);
    }
}
