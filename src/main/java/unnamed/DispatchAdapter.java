package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;

/**
 * Several unrelated callbacks share this class. Only apply() depends on kind; the other methods
 * behave the same for every kind.
 */
public final class DispatchAdapter implements CursorHelper.ResultFunction, LibraryVersionComponent.VersionExtractor, InsetsListener, TaskContinuation, TaskCompleteListener {
    public final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object apply) {
        boolean z = true;
        switch (this.kind) {
            case 0:
                // Lists each transport context that has at least one event; distinct is needed
                // because the join yields one row per event.
                return (List) CursorHelper.mapCursor(((SQLiteDatabase) apply)
                        .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new CursorMapper(1));
            case 1: {
                Cursor cursor = (Cursor) apply;
                // Returns the first column of the next row, or 0 when the cursor has no rows.
                return cursor.moveToNext() ? cursor.getLong(0) : 0L;
            }
            case 2:
                if (((Cursor) apply).getCount() <= 0) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 3:
                return Boolean.valueOf(((Cursor) apply).moveToNext());
            default:
                // Any kind above 3 treats the input as a MessagingClientEventExtension.
                return ((MessagingClientEventExtension) apply).toByteArray();
        }
    }

    @Override
    public final Object then(PendingTask task) {
        return FcmBroadcastProcessor.c(task);
    }

    @Override
    public final String extract(Object context) {
        return FirebaseCommonRegistrar.d((Context) context);
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        // Returns CONSUMED whatever insets arrive.
        return InsetsCompat.CONSUMED;
    }

    @Override
    public final void onComplete(PendingTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        task.getResult();
    }
}
