package tasks

/** A finished task, handed to its listeners. */
interface Task
