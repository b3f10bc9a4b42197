/*
 * Drives DispatchHandler, which serves many callback interfaces and picks its work from the kind
 * number and target given to its constructor. Each test pairs kind and target as a real caller
 * would, fires the callback directly and checks what happened to the target. Robolectric supplies
 * the Android classes and captures the log.
 */
package app.bridge

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import camera.CameraStore
import com.google.android.gms.internal.ads.M6
import com.startapp.sdk.ads.video.vast.VASTErrorCodes
import com.startapp.sdk.adsbase.adinformation.ImageResourceConfig
import com.startapp.sdk.internal.aa
import com.startapp.sdk.internal.i8
import com.startapp.sdk.internal.n7
import com.startapp.sdk.internal.s1_2
import com.startapp.sdk.internal.t1_2
import coroutines.DeferredJob
import embedding.KeyEventResponse
import embedding.ResultHandler
import embedding.SuccessHandler
import functions.AsyncTransform
import futures.Completer
import io.flutter.view.TextureRegistry.SurfaceProducer
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pigeon.InstanceCreationCall
import pigeon.PigeonError
import pigeon.StrongReferenceRemoval
import preview.PreviewSurfaceRequest
import processing.CaptureRequestFuture
import processing.SurfaceOutputEntry
import results.ErrorSink
import scanning.ScannerSession
import tasks.Task
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Consumer

/** Each callback fired as its caller would, with the kind and target that caller hands in. */
@RunWith(RobolectricTestRunner::class)
class DispatchHandlerTest {
    /**
     * Kind 2 on a CameraStore, 11 on a CaptureRequestFuture and 0 on a SurfaceOutputEntry each
     * keep the completer in their own field and return their own label; kind 11's label ends with
     * the target's hashCode, so the expected text is built from that same instance.
     */
    @Test
    fun handleFutureKeepsTheCompleterOnEachKindsTarget() {
        val completer = Completer()
        val store = CameraStore()
        assertEquals("CameraRepository-deinit", DispatchHandler(2, store).handleFuture(completer))
        val capture = CaptureRequestFuture()
        assertEquals("SettableFuture hashCode: ${capture.hashCode()}", DispatchHandler(11, capture).handleFuture(completer))
        val output = SurfaceOutputEntry()
        assertEquals("SurfaceOutputImpl close future complete", DispatchHandler(0, output).handleFuture(completer))
        // Completer does not override equals, so these compare identity: each field must hold the
        // very completer passed in.
        assertEquals(listOf(completer, completer, completer), listOf(store.deinitCompleter, capture.completer, output.closeCompleter))
    }

    @Test
    fun deferredOutcomeReachesTheCompletersFuture() {
        val outcomes = listOf(CompletableDeferred<Any?>(), CompletableDeferred(), CompletableDeferred())
        // Handlers are registered while the deferreds are still open, so each one fires on the
        // completing call below, and every future is done before the asserts read it.
        val completers = outcomes.map { deferred ->
            Completer().also { assertEquals("Deferred.asListenableFuture", DispatchHandler(9, DeferredJob(deferred)).handleFuture(it)) }
        }
        outcomes[0].complete("value")
        outcomes[1].completeExceptionally(IOException("lost"))
        outcomes[2].cancel()
        assertEquals("value", completers[0].future.get())
        // The exception must fail the future without marking it cancelled; only the cancel cancels
        // it.
        assertTrue(completers[1].future.isCompletedExceptionally && !completers[1].future.isCancelled)
        assertTrue(completers[2].future.isCancelled)
    }

    /**
     * The fakes record each step in order, which pins the sequence: the producer is sized to the
     * request's 640x480 before its surface is read and provided. The cleanup callback then
     * invalidates the request, and the camera's result releases the surface.
     */
    @Test
    fun previewSurfaceIsSizedProvidedAndReleased() {
        val texture = Surface(SurfaceTexture(0))
        val steps = mutableListOf<String>()
        var cleanup: SurfaceProducer.Callback? = null
        val producer = object : SurfaceProducer {
            override val surface get() = texture.also { steps += "surface" }

            override fun setSize(width: Int, height: Int) {
                steps += "${width}x$height"
            }

            override fun setCallback(callback: SurfaceProducer.Callback?) {
                // Kept so the test can fire the cleanup as the engine would.
                cleanup = callback
            }
        }
        var release: Consumer<Any?>? = null
        val request = object : PreviewSurfaceRequest {
            override val resolution = Size(640, 480)

            override fun provideSurface(surface: Surface, executor: Executor, resultListener: Consumer<Any?>) {
                steps += if (surface === texture) "provided" else "other surface"
                // Fired later to play the camera reporting that it is done with the surface.
                release = resultListener
            }

            override fun invalidate() {
                steps += "invalidated"
            }
        }
        // A null kind still reaches the preview path.
        DispatchHandler(null, producer).onSurfaceRequested(request)
        cleanup!!.onSurfaceCleanup()
        assertEquals(listOf("640x480", "surface", "provided", "invalidated"), steps)
        release!!.accept(null)
        assertFalse(texture.isValid)
    }

    /**
     * The ImageSource lambda returns an image, returns null or throws: an acquired image must be
     * closed, a null means nothing waits, and a failed acquire must not escape onImageAvailable.
     */
    @Test
    fun acquiredImageIsClosedAndFailedAcquireIgnored() {
        val handler = DispatchHandler(0, null)
        var closed = false
        handler.onImageAvailable { AutoCloseable { closed = true } }
        assertTrue(closed)
        // Neither call may throw, or the test fails.
        handler.onImageAvailable { null }
        handler.onImageAvailable { throw IllegalStateException("closed reader") }
    }

    /**
     * Kind 4 sends a success value to a SuccessHandler and kind 5 sends it to a ResultHandler; a
     * failure reaches an ErrorSink as text, and a completion closes a ScannerSession.
     */
    @Test
    fun taskListenersReachTheirTargets() {
        val seen = mutableListOf<Any?>()
        DispatchHandler(4, SuccessHandler { seen += "deliver $it" }).onValue(1)
        DispatchHandler(5, ResultHandler { seen += "accept $it" }).onValue(2)
        val sink = ErrorSink { seen += it }
        DispatchHandler(0, sink).onException(IOException("disk full"))
        // With no message, the exception's toString is sent, so the sink still gets text.
        DispatchHandler(0, sink).onException(IOException())
        // Task declares no members, so an empty object serves.
        DispatchHandler(0, ScannerSession { seen += "closed" }).onComplete(object : Task {})
        assertEquals(listOf("deliver 1", "accept 2", "disk full", "java.io.IOException", "closed"), seen)
    }

    @Test
    fun applyReturnsTheTransformsFuture() {
        // The transform's future completes with its input plus a trailing '!', so "in" gives
        // "in!".
        val transform = AsyncTransform { CompletableFuture.completedFuture<Any?>("$it!") }
        assertEquals("in!", DispatchHandler(0, transform).apply("in").get())
    }

    @Test
    fun keyEventReplyTellsWhetherTheFrameworkHandledIt() {
        val responses = mutableListOf<Boolean>()
        // The outer kind 14 handler decodes each JSON reply and passes its handled flag to the
        // inner handler, which calls the KeyEventResponse.
        val channel = DispatchHandler(14, DispatchHandler(0, KeyEventResponse { responses += it }))
        // A null reply and an object without handled must both give false rather than throw.
        listOf(JSONObject("{\"handled\":true}"), JSONObject("{\"handled\":false}"), null, JSONObject("{}")).forEach(channel::onMessage)
        assertEquals(listOf(true, false, false, false), responses)
    }

    @Test
    fun failedStrongReferenceRemovalIsLoggedWithItsIdentifier() {
        // Kind 23 logs under PigeonProxyApiRegistrar only on failure: the one-element success list
        // logs nothing, while the error triple and the reply that is no list each log identifier
        // 42.
        val handler = DispatchHandler(23, StrongReferenceRemoval(42))
        handler.onMessage(listOf(null))
        handler.onMessage(listOf("code", "message", null))
        handler.onMessage("no list")
        val logged = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").map { it.msg }
        assertEquals(List(2) { "Failed to remove Dart strong reference with identifier: 42" }, logged)
    }

    @Test
    fun failedInstanceCreationFailsItsCallback() {
        // Each kind is paired with the class name its channel error must mention.
        val kinds = listOf(24 to "AndroidMessage", 25 to "Certificate", 26 to "ClientCertRequest", 27 to "ConsoleMessage", 28 to "CookieManager", 0 to "CustomViewCallback")
        for ((kind, className) in kinds) {
            val failures = mutableListOf<PigeonError>()
            // Only failures are kept; a success carries no exception, and its null would fail the
            // cast.
            val handler = DispatchHandler(kind, InstanceCreationCall { failures += it.exceptionOrNull() as PigeonError })
            // A one-element list is a success reply and must add no failure.
            handler.onMessage(listOf(null))
            handler.onMessage(listOf("bad-arg", "went wrong", null))
            // A null reply means the channel itself failed, so a channel-error is made whose
            // message names the class and its pigeon_newInstance method.
            handler.onMessage(null)
            assertEquals(listOf("bad-arg" to "went wrong", "channel-error" to failures[1].message), failures.map { it.code to it.message })
            assertTrue(failures[1].message!!.endsWith(".$className.pigeon_newInstance'."))
        }
    }

    /**
     * map hands the error to the target each kind pairs it with: kind 17 to aa, whose stub keeps
     * it, and kinds 20 and 0 to s1_2 and t1_2, whose stubs' results map returns.
     */
    @Test
    fun throwableMappingReachesEachKindsTarget() {
        val error = IOException("lost")
        val kept = aa()
        DispatchHandler(17, kept).map(error)
        assertEquals(listOf(error), kept.errors)
        assertEquals("s: lost", DispatchHandler(20, s1_2("s: ")).map(error))
        assertEquals("t: lost", DispatchHandler(0, t1_2("t: ")).map(error))
    }

    /**
     * Each kind 0 handler forwards its arguments to its SDK object's a method; the stubs keep what
     * they get, so the asserts can read it back.
     */
    @Test
    fun adCallbacksReachTheirSdkObjects() {
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val images = ImageResourceConfig().also { DispatchHandler(0, it).a(bitmap, 3) }
        val event = M6("impression")
        val events = n7().also { DispatchHandler(0, it).a(event) }
        val code = VASTErrorCodes(303)
        val vast = i8().also { DispatchHandler(0, it).a(listOf("pref"), code) }
        assertSame(bitmap, images.images[3])
        assertEquals(listOf(event), events.events)
        assertEquals(listOf(listOf("pref") to code), vast.errors)
    }
}
