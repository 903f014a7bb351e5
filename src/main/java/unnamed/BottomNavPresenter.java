/*
 * Keeps a bottom navigation menu view in step with its menu model, and saves and restores its
 * selection and badges. c either rebuilds the whole view or, when the button count still matches
 * the menu, re-reads the checked item and re-initialises each button in place. c returns at once
 * while updatingMenu is set, and the loop raises that flag on view.presenter around each button's
 * initialisation. m packs the selected id and each badge's saved state into a SavedState. k
 * reverses that: it checks the saved item, adds badges not already present and attaches them to
 * matching buttons. k reads menuView.menuBuilder without a null check, so h must have set it
 * first.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;

public final class BottomNavPresenter implements androidx.appcompat.view.menu.j {
    public BottomNavMenuView menuView;
    public boolean updatingMenu = false;
    public int menuId;

    @Override
    public final void c(boolean shouldFullUpdate) {
        // While buttons are being initialised in the loop below, this flag makes any call to c
        // during that work return without effect.
        if (updatingMenu) {
            return;
        }
        if (shouldFullUpdate) {
            menuView.buildMenuView();
        } else {
            BottomNavMenuView view = menuView;
            androidx.appcompat.view.menu.f menu = view.menuBuilder;
            // Without a menu or built buttons there is nothing to patch, so a partial update does
            // nothing.
            if (menu != null && view.buttons != null) {
                int size = menu.size();
                // A changed item count cannot be fixed button by button, so the whole view is
                // rebuilt instead.
                if (size != view.buttons.length) {
                    view.buildMenuView();
                } else {
                    int previousSelectedId = view.selectedItemId;
                    // Every item is scanned and a later checked item overwrites an earlier one; if
                    // none is checked, the previous selection stays.
                    for (int i = 0; i < size; i++) {
                        MenuItem item = view.menuBuilder.getItem(i);
                        if (item.isChecked()) {
                            view.selectedItemId = item.getItemId();
                            view.selectedItemPosition = i;
                        }
                    }
                    // The transition starts only when the selected id really changed, so
                    // re-checking the same item does not animate.
                    if (previousSelectedId != view.selectedItemId) {
                        MenuTransition transition = view.transition;
                        if (transition != null) {
                            TransitionRunner.beginDelayedTransition(view, transition);
                        }
                    }
                    int labelVisibilityMode = view.labelVisibilityMode;
                    int visibleItemCount = view.menuBuilder.l().size();
                    // -1 is the automatic mode, which shifts once more than three items are visible
                    boolean shifting = labelVisibilityMode == -1 ? visibleItemCount > 3 : labelVisibilityMode == 0;
                    for (int i = 0; i < size; i++) {
                        // Raised per button and lowered after initialize, so any c call made while
                        // a button initialises returns early.
                        view.presenter.updatingMenu = true;
                        view.buttons[i].setLabelVisibilityMode(view.labelVisibilityMode);
                        view.buttons[i].setShifting(shifting);
                        view.buttons[i].initialize((androidx.appcompat.view.menu.h) view.menuBuilder.getItem(i));
                        view.presenter.updatingMenu = false;
                    }
                }
            }
        }
    }

    @Override
    public final void h(Context context, androidx.appcompat.view.menu.f menu) {
        menuView.menuBuilder = menu;
    }

    @Override
    public final void b(androidx.appcompat.view.menu.f menu, boolean allMenusAreClosing) {
    }

    @Override
    public final boolean e() {
        return false;
    }

    @Override
    public final boolean j(androidx.appcompat.view.menu.m subMenu) {
        return false;
    }

    @Override
    public final Parcelable m() {
        SavedState savedState = new SavedState();
        savedState.selectedId = menuView.getSelectedItemId();
        SparseArray<BadgeIcon> badgeDrawables = menuView.getBadgeDrawables();
        ParcelSparseArray badgeSavedStates = new ParcelSparseArray();
        // A null badge keeps its key with a null state, so the key set survives the round trip
        // through k.
        for (int i = 0; i < badgeDrawables.size(); i++) {
            int key = badgeDrawables.keyAt(i);
            BadgeIcon value = badgeDrawables.valueAt(i);
            badgeSavedStates.put(key, value != null ? value.state.savedState : null);
        }
        savedState.badgeStates = badgeSavedStates;
        return savedState;
    }

    @Override
    public final void k(Parcelable parcelable) {
        // Any other Parcelable is ignored and the view is left unchanged.
        if (parcelable instanceof SavedState) {
            BottomNavMenuView view = menuView;
            SavedState savedState = (SavedState) parcelable;
            int selectedId = savedState.selectedId;
            int size = view.menuBuilder.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = view.menuBuilder.getItem(i);
                // Only the first item whose id matches is checked; if none match, the current
                // selection is kept.
                if (selectedId == item.getItemId()) {
                    view.selectedItemId = selectedId;
                    view.selectedItemPosition = i;
                    item.setChecked(true);
                    break;
                }
            }
            Context context = menuView.getContext();
            SparseArray<?> badgeStates = savedState.badgeStates;
            SparseArray<BadgeIcon> restoredBadges = new SparseArray<>(badgeStates.size());
            for (int i = 0; i < badgeStates.size(); i++) {
                int key = badgeStates.keyAt(i);
                BadgeConfig.State state = (BadgeConfig.State) badgeStates.valueAt(i);
                // A null entry stays null instead of becoming a badge.
                restoredBadges.put(key, state != null ? new BadgeIcon(context, state) : null);
            }
            // Badges that already exist are kept; only missing ones are added
            SparseArray<BadgeIcon> badgeDrawables = menuView.badgeDrawables;
            for (int i = 0; i < restoredBadges.size(); i++) {
                int key = restoredBadges.keyAt(i);
                if (badgeDrawables.indexOfKey(key) < 0) {
                    // SparseArray.append is cheapest for ascending keys and falls back to an
                    // ordinary insert otherwise.
                    badgeDrawables.append(key, restoredBadges.get(key));
                }
            }
            BottomNavItemView[] buttons = menuView.buttons;
            // Before the view has buttons, restored badges are only stored in badgeDrawables.
            if (buttons != null) {
                for (BottomNavItemView button : buttons) {
                    // Buttons and badges are matched by view id; a button with no badge keeps
                    // whatever it already shows.
                    BadgeIcon badge = badgeDrawables.get(button.getId());
                    if (badge != null) {
                        button.setBadge(badge);
                    }
                }
            }
        }
    }

    @Override
    public final boolean i(androidx.appcompat.view.menu.h item) {
        return false;
    }

    @Override
    public final int getId() {
        return menuId;
    }

    @Override
    public final boolean l(androidx.appcompat.view.menu.h item) {
        return false;
    }

    /**
     * Parcel layout is the selected id as an int, then the badge array as a Parcelable; the Parcel
     * constructor reads in the same order writeToParcel writes, so the two must change together.
     */
    public static final class SavedState implements Parcelable {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        public int selectedId;
        public ParcelSparseArray badgeStates;

        public SavedState() {
        }

        public SavedState(Parcel parcel) {
            selectedId = parcel.readInt();
            // The class loader of SavedState lets the ParcelSparseArray be found while
            // unparcelling.
            badgeStates = parcel.readParcelable(SavedState.class.getClassLoader());
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(selectedId);
            dest.writeParcelable(badgeStates, 0);
        }
    }
}
