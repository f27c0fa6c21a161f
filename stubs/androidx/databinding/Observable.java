package androidx.databinding;

/**
 * Stand-in for data binding's Observable (androidx.databinding:databinding-common is not on this
 * build's class path): a value that tells its callbacks when it changes.
 */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {

        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
