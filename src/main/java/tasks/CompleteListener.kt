package tasks

fun interface CompleteListener {
    fun onDispose(result: Task)
}
