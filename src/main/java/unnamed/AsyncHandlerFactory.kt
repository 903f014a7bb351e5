package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object AsyncHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Dispatcher for the main looper; the result is not kept
        val mainDispatcher: HandlerDispatcher? = runCatching {
            // runCatching turns any reflection failure into null instead of failing object
            // initialization.
            createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    /**
     * Creates an asynchronous Handler for the given looper.
     * @param looper - Looper.
     * @return Handler with async flag, or regular Handler if the async constructor is missing.
     */
    @JvmStatic
    public fun createAsyncHandler(looper: Looper): Handler {
        // Handler.createAsync exists from API 28 and is reached here by reflection.
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            // On older versions, createAsync doesn't exist, but the async flag can be set via the constructor
            try {
                // The (Looper, Callback, boolean) constructor is hidden, so reflection is used;
                // true marks posted messages async so sync barriers do not hold them.
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Fallback to regular Handler if the constructor is missing
                Handler(looper)
            }
        }
    }
}
