/*
 * A presenter is built with its view and keeps it for subclasses. Requests that a subclass starts
 * add their subscriptions to disposables, and the screen calls onDestroy when it closes.
 */
package base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The MVP base: the view every contract's view extends, and the presenter base holding its view
 * and the subscriptions of its requests.
 */
public interface BaseContract {

    interface BaseView {
    }

    abstract class BasePresenter<V extends BaseView> {

        protected V view;

        /**
         * Once disposed, a CompositeDisposable disposes anything added later at once, so no
         * request outlives onDestroy.
         */
        protected CompositeDisposable disposables = new CompositeDisposable();

        public BasePresenter(V view) {
            this.view = view;
        }

        public void onStart() {
        }

        /**
         * Disposing stops pending requests from calling back into a closed screen.
         */
        public void onDestroy() {
            disposables.dispose();
        }
    }
}
