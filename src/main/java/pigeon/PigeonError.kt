package pigeon

/** An error reported by the Dart side of a pigeon channel. */
class PigeonError(val code: String, override val message: String?, val details: Any?) : Throwable()
