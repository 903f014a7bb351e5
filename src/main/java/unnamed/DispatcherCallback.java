package unnamed;

import com.google.android.material.internal.CheckableGroup;
import com.google.android.material.internal.MaterialCheckable;

/**
 * Only holds the dispatcher it was built with.
 */
public final class DispatcherCallback<T extends MaterialCheckable<T>> implements MaterialCheckable.OnCheckedChangeListener<T> {
    public final CheckableGroup<T> dispatcher;

    public DispatcherCallback(CheckableGroup<T> dispatcher) {
        this.dispatcher = dispatcher;
    }

    // Mirrors CheckableGroup's internal listener: a checkable that turns on is checked in the group,
    // one that turns off is unchecked (the group keeps a required selection); both notify the group.
    @Override
    public void onCheckedChanged(T checkable, boolean isChecked) {
        if (isChecked) {
            dispatcher.check(checkable.getId());
        } else {
            dispatcher.uncheck(checkable.getId());
        }
    }
}
