/*
 * Auto-scroll helper that drives a ListView vertically only. Scroll requests become a vertical
 * list scroll by deltaY, deltaX is ignored, and horizontal scrolling is always reported as
 * impossible.
 */
package unnamed;

import android.widget.ListView;

import androidx.core.widget.AutoScrollHelper;
import androidx.core.widget.ListViewCompat;

public final class ListViewHolder extends AutoScrollHelper {
    public final ListView listView;

    public ListViewHolder(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void scrollTargetBy(int deltaX, int deltaY) {
        ListViewCompat.scrollListBy(listView, deltaY);
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        return ListViewCompat.canScrollList(listView, direction);
    }
}
