package pigeon

/** A request to drop the Dart side's strong reference to one instance. */
class StrongReferenceRemoval(val identifier: Long)
