/*
 * A plain CompletableFuture under another name; every CompletableFuture method applies.
 */
package listenable

import java.util.concurrent.CompletableFuture

typealias ListenableResult = CompletableFuture<Any?>
