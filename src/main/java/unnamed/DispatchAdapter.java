/*
 * One class serves as several small callbacks, chosen by the kind given at construction. apply
 * switches on kind for one datatransport SQLite step or a serialisation. That step can be listing
 * transport contexts that have events, reading a long from the next cursor row, testing for rows,
 * advancing the cursor, or turning a messaging event extension into bytes. The interface methods
 * ignore kind. then always yields ServiceStarter.SUCCESS, extract returns the app's minimum SDK,
 * insets are consumed, and completion just reads the task result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.ServiceStarter;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchAdapter implements LibraryVersionComponent.VersionExtractor, OnApplyWindowInsetsListener, Continuation, OnCompleteListener {
    public final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    // The datatransport SQLiteEventStore.Function interface these kinds mirror is package-private in the
    // real library, so apply() implements no interface here.
    public final Object apply(Object apply) {
        // Only case 2 uses this flag.
        boolean z = true;
        switch (this.kind) {
            case 0:
                // Joining on events keeps only contexts with at least one event; distinct removes
                // the repeats one row per event would produce.
                return readActiveContexts(((SQLiteDatabase) apply)
                        .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]));
            case 1: {
                Cursor cursor = (Cursor) apply;
                // Case 1 returns the first column of the next row, or 0 when there is no row,
                // boxed as a Long.
                return cursor.moveToNext() ? cursor.getLong(0) : 0L;
            }
            case 2:
                // Case 2 returns true for one or more rows and false for zero.
                if (((Cursor) apply).getCount() <= 0) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 3:
                // Case 3 advances the cursor as a side effect, so two calls move two rows.
                return Boolean.valueOf(((Cursor) apply).moveToNext());
            default:
                // Every kind other than 0 to 3 lands here and expects a
                // MessagingClientEventExtension.
                return ((MessagingClientEventExtension) apply).toByteArray();
        }
    }

    // Mirrors FcmBroadcastProcessor's private continuation lambda that maps the bound service's task
    // to -1 (ServiceStarter.SUCCESS).
    @Override
    public final Object then(Task task) {
        return ServiceStarter.SUCCESS;
    }

    // Mirrors FirebaseCommonRegistrar's private "android-min-sdk" extractor lambda.
    @Override
    public final String extract(Object context) {
        return minSdkVersion((Context) context);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // The insets are never read; returning CONSUMED stops them being passed on to child views.
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // getResult throws if the task failed or was cancelled, so that surfaces here; the value
        // itself is discarded.
        task.getResult();
    }

    // SQLiteEventStore.tryWithCursor with its loadActiveContexts row mapper (both not public in the real
    // library): one TransportContext per row, and the cursor is closed afterwards.
    private static List<TransportContext> readActiveContexts(Cursor cursor) {
        try {
            List<TransportContext> contexts = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Column 3 holds Base64 text; null extras stay null instead of being decoded.
                String extras = cursor.getString(3);
                contexts.add(TransportContext.builder()
                        .setBackendName(cursor.getString(1))
                        .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                        .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT))
                        .build());
            }
            return contexts;
        } finally {
            // Closed in finally so the cursor is released even when a row fails to map.
            cursor.close();
        }
    }

    // The "android-min-sdk" version: the app's minSdkVersion, readable from API 24 on, else empty.
    private static String minSdkVersion(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A null ApplicationInfo also falls through to the empty string.
        if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(info.minSdkVersion);
        }
        return "";
    }
}
