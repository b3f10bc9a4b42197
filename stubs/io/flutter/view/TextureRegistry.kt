// Stand-in for the Flutter engine's texture registry, which can't be had here: the types only.
package io.flutter.view

import android.view.Surface

interface TextureRegistry {
    /** Produces the surface a texture is drawn on. */
    interface SurfaceProducer {
        val surface: Surface

        fun setSize(width: Int, height: Int)

        fun setCallback(callback: Callback?)

        interface Callback {
            /** Called when the producer's surface is cleaned up. */
            fun onSurfaceCleanup()
        }
    }
}
