/*
 * Maps an error, typed Any? so null may arrive, to another value.
 */
package mapping

fun interface ThrowableMapper {
    fun map(error: Any?): Any?
}
