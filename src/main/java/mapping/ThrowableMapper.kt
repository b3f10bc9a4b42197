package mapping

fun interface ThrowableMapper {
    fun a(error: Any?): Any?
}
