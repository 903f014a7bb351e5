/*
 * Base fragment that keeps an insertion-ordered set of selection-change listeners for subclasses
 * to notify; adding a listener that is already registered returns false and leaves the set
 * unchanged.
 */
package unnamed;

import com.google.android.material.datepicker.OnSelectionChangedListener;

import java.util.LinkedHashSet;

public abstract class SelectionFragment<S> extends androidx.fragment.app.Fragment {

    public final LinkedHashSet<OnSelectionChangedListener<S>> onSelectionChangedListeners =
            new LinkedHashSet<>();

    public boolean addOnSelectionChangedListener(
            OnSelectionChangedListener<S> listener) {
        return onSelectionChangedListeners.add(listener);
    }
}
