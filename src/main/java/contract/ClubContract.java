/*
 * Pairs a view that shows or closes a club offer with a presenter whose start begins loading; the
 * result and any failure come back through the view's two callbacks.
 */
package contract;

import com.galbelix.luya.model.ActivatePopBean;

/**
 * The club-membership offer popup and the presenter that loads its offer.
 */
public interface ClubContract {

    interface ClubView {

        /**
         * The offer to show; null closes the popup.
         */
        void showActivate(ActivatePopBean activatePopBean);

        void onError(Throwable throwable);
    }

    interface ClubPresenter {

        void start();
    }
}
