/*
 * A single-method callback, told when a camera image source has an image to read.
 */
package camera

fun interface ImageAvailableListener {
    fun onImageAvailable(imageSource: ImageSource)
}
