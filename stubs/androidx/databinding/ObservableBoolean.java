package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for data binding's ObservableBoolean (androidx.databinding:databinding-runtime is not
 * on Maven Central, and no data-binding compiler runs in this build): a boolean value a page's
 * state holds, read with get() and changed with set(); a change of value is told to the callbacks
 * added (property id 0, "all").
 */
public class ObservableBoolean implements Observable {

    private boolean value;

    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
                callback.onPropertyChanged(this, 0);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // A callback added twice is kept and notified twice here, whereas data binding's callback
        // registry keeps one copy.
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
