/*
 * Parcelable contract for a selection of type S, reporting chosen days and ranges as Long values,
 * plus hint, error text and view.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;

import java.util.Collection;

public interface SelectionModel<S> extends Parcelable {

    String getHint();

    boolean isSelectionComplete();
    
    View getDateView();
    
    String getErrorText();

    int getDefaultThemeResId();

    void clearSelection();

    S getSelection();

    Collection<Long> getSelectedDays();

    Collection<RectPair<Long, Long>> getSelectedRanges();
}
