/*
 * Passes a surface producer's cleanup on to the PreviewSurfaceRequest held as target; a target of
 * any other type makes the cast throw.
 */
package callbacks

import io.flutter.view.TextureRegistry
import preview.PreviewSurfaceRequest

class SurfaceCallback(val kind: Int, val target: Any?) : TextureRegistry.SurfaceProducer.Callback {
    // The old surface is gone, so the camera must ask for a new one.
    override fun onSurfaceCleanup() {
        (target as PreviewSurfaceRequest).invalidate()
    }
}
