package pigeon

/** A pigeon_newInstance call; callback is told how it ended. */
class InstanceCreationCall(val callback: (Result<Unit>) -> Unit)
