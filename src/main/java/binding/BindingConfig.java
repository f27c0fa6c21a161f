/*
 * Collects what one page needs for binding. It is built with the layout and the state ViewModel,
 * and chained addBindingParam calls then add the handlers, which the page's binding reads back by
 * id.
 */
package binding;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

/**
 * What a data-binding page shows: its layout, its state ViewModel under a binding variable id, and
 * further objects (click handlers) under theirs. The ids are the pages' own (24 for the state
 * ViewModel, 5 and 13 for the handlers).
 */
public class BindingConfig {

    private final int layout;

    private final int vmVariableId;

    private final ViewModel stateViewModel;

    /**
     * Keyed by binding variable id; adding the same id again replaces the earlier object.
     */
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public BindingConfig(int layout, int vmVariableId, ViewModel stateViewModel) {
        this.layout = layout;
        this.vmVariableId = vmVariableId;
        this.stateViewModel = stateViewModel;
    }

    /**
     * Returns this, so a page can chain its params onto the constructor.
     */
    public BindingConfig addBindingParam(int variableId, Object object) {
        bindingParams.put(variableId, object);
        return this;
    }

    public int getLayout() {
        return layout;
    }

    public ViewModel getStateViewModel() {
        return stateViewModel;
    }

    /**
     * The object added under variableId, or null.
     */
    public Object getBindingParam(int variableId) {
        return bindingParams.get(variableId);
    }
}
