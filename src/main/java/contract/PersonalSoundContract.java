/*
 * Both callbacks carry sentEmpty, so the view can tell a clearing request from a save when
 * handling a reply or an error.
 */
package contract;

import base.BaseContract;

/**
 * The personal-sound screen and its presenter, which saves the user's personal sound.
 */
public interface PersonalSoundContract {

    interface View extends BaseContract.BaseView {

        /**
         * The server's answer; sentEmpty tells whether the sound was cleared.
         */
        void onSoundUpdated(boolean sentEmpty, int code, String msg);

        void onSoundError(boolean sentEmpty, Throwable throwable);
    }

    /**
     * Takes any BaseContract.BaseView, not only this contract's View.
     */
    abstract class Presenter extends BaseContract.BasePresenter<BaseContract.BaseView> {

        public Presenter(BaseContract.BaseView view) {
            super(view);
        }

        public abstract void updatePersonalSound(String personalSound);
    }
}
