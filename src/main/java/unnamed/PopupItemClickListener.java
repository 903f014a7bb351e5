/*
 * Handles a click in a spinner's dropdown list. It resolves the chosen item, applies it to the
 * owner, forwards the click to the owner's listener with details filled in where needed, then
 * closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
  public final SpinnerPopup owner;

  public PopupItemClickListener(SpinnerPopup p) {
    this.owner = p;
  }

  @Override
  public final void onItemClick(AdapterView<?> v, View view, int position, long id) {
    SpinnerPopup p = this.owner;
    Object selectedItem;
    // A negative position falls back to the list's current selection, or to null when the popup is
    // not showing.
    if (position < 0) {
      DropdownPopup dropdownPopup = p.popup;
      selectedItem = !dropdownPopup.isShowing() ? null : dropdownPopup.listView.getSelectedItem();
    } else {
      selectedItem = p.getAdapter().getItem(position);
    }
    SpinnerPopup.applySelection(p, selectedItem);
    AdapterView.OnItemClickListener listener = p.getOnItemClickListener();
    DropdownPopup dropdownPopup = p.popup;
    if (listener != null) {
      // A missing view or position is replaced by the list's selection; with the popup hidden the
      // values become null, -1 and `Long.MIN_VALUE`.
      if (view == null || position < 0) {
        view = dropdownPopup.isShowing() ? dropdownPopup.listView.getSelectedView() : null;
        position = !dropdownPopup.isShowing() ? -1 : dropdownPopup.listView.getSelectedItemPosition();
        id = !dropdownPopup.isShowing() ? Long.MIN_VALUE : dropdownPopup.listView.getSelectedItemId();
      }
      listener.onItemClick(dropdownPopup.listView, view, position, id);
    }
    // The popup is dismissed whether or not a listener is set.
    dropdownPopup.dismiss();
  }
}
