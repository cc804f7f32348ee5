/*
 * Creates Handlers whose messages are not held back by synchronization barriers, and keeps a
 * coroutine dispatcher built on one for the main looper. API 28 and up reach Handler.createAsync
 * by reflection. Older releases try the hidden three-argument constructor with async set to true,
 * then fall back to a plain Handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.looper

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerContext

internal object MainLooperSupport {
    /**
     * Any exception while building the handler leaves this null instead of failing the object's
     * initialization.
     */
    private val mainDispatcher = runCatching {
        HandlerContext(createMainHandler(Looper.getMainLooper()))
    }.getOrNull()

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                Handler(looper)
            }
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
