package observer;

import io.reactivex.observers.DisposableObserver;

/**
 * The app's request observer: subscribing is handled here, callers give onNext, onError and
 * onComplete.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {
}
