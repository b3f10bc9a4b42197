/*
 * A provider reads resolution and hands a surface over with provideSurface, and it may call
 * invalidate once that surface goes away; SurfaceCallback and SurfaceResultConsumer handle those
 * two ends.
 */
package preview

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

/** The camera's request for a preview surface. */
interface PreviewSurfaceRequest {
    val resolution: Size

    /** resultListener is told, on executor, once the camera is done with the surface. */
    fun provideSurface(surface: Surface, executor: Executor, resultListener: Consumer<Any?>)

    /** Makes the camera ask for a new surface. */
    fun invalidate()
}
