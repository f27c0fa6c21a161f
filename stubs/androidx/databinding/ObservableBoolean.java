package androidx.databinding;

/**
 * Stand-in for data binding's ObservableBoolean (androidx.databinding:databinding-runtime is not
 * on Maven Central, and no data-binding compiler runs in this build): a boolean value a page's
 * state holds, read with get() and changed with set().
 */
public class ObservableBoolean {

    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
