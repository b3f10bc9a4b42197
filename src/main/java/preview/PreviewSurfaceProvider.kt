/*
 * DispatchHandler sizes its producer to the request's resolution, then provides that surface.
 */
package preview

fun interface PreviewSurfaceProvider {
    fun onSurfaceRequested(request: PreviewSurfaceRequest)
}
