/*
 * An action mode drawn by an ActionBarContextView: titles, subtitles and the custom view live on
 * that view, while menu events go to the supplied ActionMode.Callback. The constructor makes this
 * mode its own menu's callback, so a selected item returns through onMenuItemSelected to
 * onActionItemClicked. invalidate, and with it onMenuModeChange, re-runs onPrepareActionMode on
 * the same menu, and finish reports destruction once.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;

import java.lang.ref.WeakReference;

public final class ContextActionMode extends ActionMode implements MenuBuilder.Callback {
    public final ActionMode.Callback callback;
    public final Context context;
    /**
     * Set by the first finish and never cleared, so later finish calls do nothing.
     */
    public boolean finished;
    public final ActionBarContextView actionBarView;
    public final MenuBuilder menu;
    /**
     * Held weakly so the mode does not keep the custom view alive.
     */
    public WeakReference<View> viewRef;

    public ContextActionMode(Context context, ActionBarContextView actionBarView, ActionMode.Callback callback) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;
        // Built on the bar view's context, and its items show as actions only when there is room.
        MenuBuilder defaultMenu = new MenuBuilder(actionBarView.getContext());
        defaultMenu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = defaultMenu;
        // Without this, item selections and mode changes would not reach this class.
        this.menu.setCallback(this);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Re-prepares the menu before opening the overflow, so the items shown match the new mode.
        invalidate();
        ActionBarContextView presenter = actionBarView;
        if (presenter != null) {
            presenter.showOverflowMenu();
        }
    }

    @Override
    public final void finish() {
        if (finished) return;
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        // Null when no custom view was set or when it has since been collected.
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new SupportMenuInflater(actionBarView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        MenuBuilder currentMenu = this.menu;
        callback.onPrepareActionMode(this, currentMenu);
    }

    @Override
    public final boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View customView) {
        actionBarView.setCustomView(customView);
        // Passing null clears both the bar's view and the reference.
        viewRef = customView != null ? new WeakReference<View>(customView) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resolved through the context given to the constructor, not through the bar view's
        // context.
        setSubtitle(context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence cs) {
        actionBarView.setSubtitle(cs);
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence cs) {
        actionBarView.setTitle(cs);
    }
}
