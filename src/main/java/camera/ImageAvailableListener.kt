package camera

fun interface ImageAvailableListener {
    fun onImageAvailable(closeable: ImageSource)
}
