package unnamed;

import com.google.android.material.datepicker.d$c;

import java.util.LinkedHashSet;

public abstract class SelectionFragment<S> extends androidx.fragment.app.m {

    public final LinkedHashSet<OnSelectionChangedListener<S>> onSelectionChangedListeners =
            new LinkedHashSet<>();

    /**
     * Returns false if the listener is already registered; the set keeps registration order.
     */
    public boolean addOnSelectionChangedListener(
            d$c listener) {
        return onSelectionChangedListeners.add(listener);
    }
}
