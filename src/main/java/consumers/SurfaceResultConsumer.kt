/*
 * Releases the Surface held as target; a target of any other type makes the cast throw.
 */
package consumers

import android.view.Surface
import java.util.function.Consumer

class SurfaceResultConsumer(val kind: Int, val target: Any?) : Consumer<Any?> {
    // The camera is done with the surface, so it is released whatever the result.
    override fun accept(result: Any?) {
        (target as Surface).release()
    }
}
