/*
 * Bridges many unrelated callback interfaces through one object: `kind` picks the branch and
 * `target` receives the work. Most methods cast `target` to the type their branch expects, so a
 * mismatched kind and target fails with a ClassCastException only when that callback fires. The
 * channel entry point serves three methods against a MainActivity: reading the Wi-Fi SSID behind a
 * location-permission request, writing PNG bytes into MediaStore, and opening Wi-Fi settings with
 * a fallback screen. The future, listener and transform callbacks mostly forward to the target.
 * The reply callbacks turn error lists or missing replies from Pigeon channels into logged
 * failures or failed callbacks, and preview surface requests share one single-thread executor.
 */
package app.bridge

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.ContentValues
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log

import callbacks.SurfaceCallback

import camera.CameraStore
import camera.ImageAvailableListener
import camera.ImageSource

import channel.ChannelCall
import channel.ChannelCallHandler
import channel.ChannelResult
import channel.ReplyCallback

import com.google.android.gms.internal.ads.M6
import com.google.android.gms.internal.consent_sdk.G2_2
import com.sajib.allexamresult.MainActivity
import com.startapp.sdk.ads.video.vast.VASTErrorCodes
import com.startapp.sdk.adsbase.adinformation.ImageResourceConfig
import com.startapp.sdk.internal.aa
import com.startapp.sdk.internal.g7
import com.startapp.sdk.internal.i2_2
import com.startapp.sdk.internal.i8
import com.startapp.sdk.internal.n7
import com.startapp.sdk.internal.s1_2
import com.startapp.sdk.internal.t1_2
import com.startapp.sdk.internal.zi

import completion.CompletionForwarder

import consumers.SurfaceResultConsumer

import coroutines.DeferredJob

import embedding.KeyEventResponse
import embedding.ResultHandler
import embedding.SuccessHandler
import embedding.TextureHost

import functions.AsyncTransform

import futures.Completer
import futures.FutureResolver

import listenable.ListenableResult

import mapping.ThrowableMapper

import pigeon.InstanceCreationCall
import pigeon.PigeonError
import pigeon.StrongReferenceRemoval

import preview.PreviewSurfaceProvider
import preview.PreviewSurfaceRequest

import processing.CaptureRequestFuture
import processing.SurfaceOutputEntry

import results.ErrorSink

import scanning.ScannerSession

import support.DebugLog
import support.LogSettings
import support.PermissionCompat
import support.Results

import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.Task

import transforms.AsyncTransformation

import java.io.IOException
import java.util.concurrent.Executors

import org.json.JSONException
import org.json.JSONObject

/**
 * Both `kind` and `target` are vals set once at construction, so a given instance takes the same
 * branch in each method for its whole life, and the caller must pair each kind with a target of
 * the matching type.
 */
class DispatchHandler(
    val kind: Int,
    val target: Any?,
) : ChannelCallHandler,
    ImageAvailableListener,
    FutureResolver,
    PreviewSurfaceProvider,
    CompleteListener,
    SuccessListener,
    FailureListener,
    AsyncTransformation,
    ReplyCallback,
    i2_2,
    g7,
    zi,
    ThrowableMapper {
    /**
     * Builds the instance for preview surface requests: kind becomes 3 and the surface producer
     * becomes `target`, which `onSurfaceRequested` later casts back to SurfaceProducer.
     */
    constructor(textureHost: TextureHost?, surfaceProducer: io.flutter.view.TextureRegistry.SurfaceProducer?) :
        this(3, surfaceProducer)

    /**
     * Every branch requires `target` to be MainActivity and every reply is sent through `result`.
     */
    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        // The cast runs before the method name is checked, so even an unknown method throws here
        // instead of reaching `notImplemented` when `target` is not a MainActivity.
        val activity = target as MainActivity
        when (call.method) {
            "getCurrentWifiSsid" -> {
                // Any result other than PERMISSION_GRANTED counts as not granted, so the SSID is only
                // read once the permission is held.
                if (PermissionCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
                    // The reply is kept until the permission request comes back.
                    activity.pendingWifiResult = result
                    // No reply is sent on this path, so the Dart caller keeps waiting until
                    // whatever reads `pendingWifiResult` answers it; the request code is taken
                    // from the activity rather than fixed here.
                    PermissionCompat.requestPermissions(
                        activity,
                        arrayOf(ACCESS_FINE_LOCATION),
                        activity.locationRequestCode,
                    )
                    return
                }
                result.success(activity.currentWifiSsid())
            }

            "saveImageToGallery" -> {
                // Arguments are read by key, and a missing key gives null, which the next check
                // treats the same as an empty array.
                val bytes: ByteArray? = call.argument("bytes")
                val name: String? = call.argument("name")
                // Missing and zero-length bytes are rejected before any MediaStore row is
                // inserted, so this early error has nothing to clean up.
                if (bytes == null || bytes.isEmpty()) {
                    result.error("invalid_bytes", "No image bytes were provided.", null)
                    return
                }
                // Kept outside the try so a failed save can drop the row it inserted.
                val contentResolver = activity.applicationContext.contentResolver
                var uri: Uri? = null
                try {
                    // A null name and a blank one both get the same fallback: for example, a name
                    // of "  " passes the elvis operator but is blank, so it is replaced with qr_
                    // followed by the current milliseconds and .png. A non-blank name is used
                    // exactly as given, even without a .png extension, while the MIME type stays
                    // image/png.
                    var displayName = name ?: "qr_${System.currentTimeMillis()}.png"
                    if (displayName.isBlank()) {
                        displayName = "qr_${System.currentTimeMillis()}.png"
                    }
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    // RELATIVE_PATH and IS_PENDING are only set from Android Q (API 29). On older
                    // versions the row is inserted without a folder or a pending flag, and the
                    // later publish step is skipped for the same reason.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/QR Scanner")
                        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                    // A null from insert becomes an IOException so it reaches the shared catch.
                    // There `uri` is still null, so no delete is attempted.
                    uri =
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                            ?: throw IOException("Unable to create MediaStore item.")
                    // By the time the stream is opened `uri` is already set, so a null stream or a
                    // failed write makes the catch delete the row that was just inserted.
                    val stream =
                        contentResolver.openOutputStream(uri)
                            ?: throw IOException("Unable to open output stream.")
                    // `use` closes the stream even when write or flush throws, so the stream is
                    // closed before the catch deletes the row.
                    stream.use {
                        it.write(bytes)
                        it.flush()
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Publish the item once its bytes are written.
                        values.clear()
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        contentResolver.update(uri, values, null, null)
                    }
                    // The reply is the content URI as a string, not a file path, and it is sent
                    // only after the bytes are written and, on Q and later, the pending flag is
                    // cleared.
                    result.success(uri.toString())
                } catch (exception: Exception) {
                    // The half-made item is deleted so no empty or pending item stays in the
                    // gallery; a failed delete must not keep the error from being answered.
                    uri?.let { runCatching { contentResolver.delete(it, null, null) } }
                    // The exception's message goes in the details slot and can be null. The code
                    // and message stay fixed, so the caller can tell a save failure apart from
                    // invalid_bytes.
                    result.error(
                        "gallery_save_failed",
                        "Unable to save image to gallery.",
                        exception.message,
                    )
                }
            }

            "openWifiSettings" -> {
                try {
                    // Success is reported only if startActivity returns without throwing, so the
                    // caller sees true as soon as either settings screen launches.
                    activity.startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK).addFlags(FLAG_ACTIVITY_NEW_TASK))
                    result.success(true)
                } catch (exception: Exception) {
                    // Fall back to the general Wi-Fi settings screen.
                    try {
                        // Only an exception from the first start reaches here. If this second
                        // start also throws, the error carries the fallback's message, and the
                        // first exception is not reported.
                        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(FLAG_ACTIVITY_NEW_TASK))
                        result.success(true)
                    } catch (fallbackException: Exception) {
                        result.error(
                            "wifi_settings_unavailable",
                            "Unable to open Wi-Fi settings.",
                            fallbackException.message,
                        )
                    }
                }
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Hands the completer to the target so that object can finish the future later, and returns a
     * descriptive string. Kinds 2, 9 and 11 select their own targets; any other kind treats
     * `target` as a SurfaceOutputEntry.
     */
    override fun handleFuture(completer: Completer): Any? =
        when (kind) {
            2 ->
                synchronized((target as CameraStore).lock) {
                    target.deinitCompleter = completer
                    "CameraRepository-deinit"
                }

            9 -> {
                val deferred = target as DeferredJob
                // Rather than storing the completer, this registers a CompletionForwarder built
                // from the completer and the job as the job's completion handler.
                deferred.registerCompletionHandler(CompletionForwarder(0, completer, deferred))
                "Deferred.asListenableFuture"
            }

            11 -> {
                val captureRequestFuture = target as CaptureRequestFuture
                // The returned string embeds this future's hash code, so two futures get distinct
                // strings unless their hashes collide.
                captureRequestFuture.completer = completer
                "SettableFuture hashCode: ${captureRequestFuture.hashCode()}"
            }

            else -> {
                (target as SurfaceOutputEntry).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
        }

    override fun onException(exception: Exception) {
        (target as ErrorSink).fail(exception.localizedMessage ?: exception.toString())
    }

    override fun a(bitmap: Bitmap?, id: Int) {
        (target as ImageResourceConfig).a(bitmap, id)
    }

    override fun onComplete(task: Task) {
        (target as ScannerSession).close()
    }

    override fun a(m: M6) {
        n7.a(target as n7, m)
    }

    /**
     * The target's transform result is returned as is, with no wrapping or error mapping here.
     */
    override fun apply(input: Any?): ListenableResult = (target as AsyncTransform).transform(input)

    override fun a(adInternalPreferences: List<*>, vastErrorCodes: VASTErrorCodes) {
        i8.a(target as i8, adInternalPreferences, vastErrorCodes)
    }

    /**
     * The callback and the requested size are applied to the producer before its surface is read
     * and handed to the request. The surface comes straight from the producer, and the same
     * surface object is given to the result consumer.
     */
    override fun onSurfaceRequested(request: PreviewSurfaceRequest) {
        val surfaceProducer = target as io.flutter.view.TextureRegistry.SurfaceProducer
        surfaceProducer.setCallback(SurfaceCallback(2, request))
        val resolution = request.resolution
        surfaceProducer.setSize(resolution.width, resolution.height)
        val surface = surfaceProducer.surface
        // One shared thread runs every request's result callback, so repeated requests add none.
        request.provideSurface(surface, surfaceResultExecutor, SurfaceResultConsumer(1, surface))
    }

    /**
     * Any image acquired here is logged and closed at once and never passed on, so this listener
     * only drains images. A null image means nothing was queued, and nothing is done.
     */
    override fun onImageAvailable(imageSource: ImageSource) {
        try {
            val image = imageSource.acquireLatestImage()
            if (image != null) {
                LogSettings.load()
                DebugLog.debug(
                    "CaptureNode",
                    "Discarding ImageProxy which was inadvertently acquired: " +
                        image,
                )
                image.close()
            }
        } catch (exception: IllegalStateException) {
            // Discarding a stale image is best-effort; a failed acquire is ignored.
        }
    }

    override fun onValue(value: Any?) {
        // Kind 4 delivers the value to a SuccessHandler; every other kind passes it to a
        // ResultHandler's `accept`.
        when (kind) {
            4 -> (target as SuccessHandler).deliver(value)
            else -> (target as ResultHandler).accept(value)
        }
    }

    override fun onMessage(message: Any?) {
        when (kind) {
            14 -> {
                // For kind 14 the target is another DispatchHandler, and the key event response is
                // taken from that handler's own target.
                val keyEventChannel = target as DispatchHandler
                // A null reply, or a JSONObject whose "handled" is missing or not a boolean,
                // leaves success false, so the event is reported as not handled. Only the JSON
                // error is caught and logged.
                var success = false
                if (message != null) {
                    try {
                        success = (message as JSONObject).getBoolean("handled")
                    } catch (exception: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $exception")
                    }
                }
                (keyEventChannel.target as KeyEventResponse).onFrameworkResponse(success)
            }

            23 -> {
                // A list with more than one element is read as an error: element 0 is the code, 1
                // the message and 2 the optional details. For example, ["code", "msg", null]
                // yields PigeonError("code", "msg", null) and a log line. A list of one element or
                // fewer counts as success and does nothing, and a reply that is not a list means
                // the channel could not be reached.
                val pigeonId = (target as StrongReferenceRemoval).identifier
                if (message is List<*>) {
                    if (message.size > 1) {
                        Results.createFailure(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                        )
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $pigeonId",
                        )
                    }
                } else {
                    Results.createFailure(
                        PigeonError(
                            "channel-error",
                            "Unable to establish connection on channel: " +
                                "'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            "",
                        ),
                    )
                    Log.e(
                        "PigeonProxyApiRegistrar",
                        "Failed to remove Dart strong reference with identifier: $pigeonId",
                    )
                }
            }

            24 -> {
                // Uses the same reply rule as kind 23, but errors go to the stored creation
                // callback: an error list goes to `G2_2.n` with the type name AndroidMessage, and
                // a non-list reply goes to `G2_2.p` with the channel-error code and that type's
                // pigeon_newInstance channel name.
                val callback = (target as InstanceCreationCall).callback
                if (message is List<*>) {
                    if (message.size > 1) {
                        G2_2.n(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                            "AndroidMessage",
                            callback,
                        )
                    }
                } else {
                    G2_2.p(
                        "channel-error",
                        "Unable to establish connection on channel: " +
                            "'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
                        "",
                        "AndroidMessage",
                        callback,
                    )
                }
            }

            25 -> {
                // Same handling as kind 24, with Certificate as the type name and in the channel
                // name.
                val callback = (target as InstanceCreationCall).callback
                if (message is List<*>) {
                    if (message.size > 1) {
                        G2_2.n(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                            "Certificate",
                            callback,
                        )
                    }
                } else {
                    G2_2.p(
                        "channel-error",
                        "Unable to establish connection on channel: " +
                            "'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
                        "",
                        "Certificate",
                        callback,
                    )
                }
            }

            26 -> {
                // Same handling as kind 24, with ClientCertRequest as the type name and in the
                // channel name.
                val callback = (target as InstanceCreationCall).callback
                if (message is List<*>) {
                    if (message.size > 1) {
                        G2_2.n(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                            "ClientCertRequest",
                            callback,
                        )
                    }
                } else {
                    G2_2.p(
                        "channel-error",
                        "Unable to establish connection on channel: " +
                            "'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.",
                        "",
                        "ClientCertRequest",
                        callback,
                    )
                }
            }

            27 -> {
                // Same handling as kind 24, with ConsoleMessage as the type name and in the
                // channel name.
                val callback = (target as InstanceCreationCall).callback
                if (message is List<*>) {
                    if (message.size > 1) {
                        G2_2.n(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                            "ConsoleMessage",
                            callback,
                        )
                    }
                } else {
                    G2_2.p(
                        "channel-error",
                        "Unable to establish connection on channel: " +
                            "'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.",
                        "",
                        "ConsoleMessage",
                        callback,
                    )
                }
            }

            28 -> {
                // Same handling as kind 24, with CookieManager as the type name and in the channel
                // name.
                val callback = (target as InstanceCreationCall).callback
                if (message is List<*>) {
                    if (message.size > 1) {
                        G2_2.n(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                            "CookieManager",
                            callback,
                        )
                    }
                } else {
                    G2_2.p(
                        "channel-error",
                        "Unable to establish connection on channel: " +
                            "'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.",
                        "",
                        "CookieManager",
                        callback,
                    )
                }
            }

            else -> {
                // Every kind not matched above lands here and is treated as CustomViewCallback, so
                // a new kind added without its own branch silently takes this path.
                val callback = (target as InstanceCreationCall).callback
                if (message is List<*>) {
                    if (message.size > 1) {
                        G2_2.n(
                            PigeonError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?,
                            ),
                            "CustomViewCallback",
                            callback,
                        )
                    }
                } else {
                    G2_2.p(
                        "channel-error",
                        "Unable to establish connection on channel: " +
                            "'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.",
                        "",
                        "CustomViewCallback",
                        callback,
                    )
                }
            }
        }
    }

    override fun map(error: Any?): Any? {
        // The argument must be a Throwable or this cast throws before any branch runs. Kinds 17
        // and 20 pick their targets, and every other kind casts `target` to t1_2.
        val throwable = error as Throwable
        return when (kind) {
            17 -> aa.a(target as aa, throwable)
            20 -> (target as s1_2).a(throwable)
            else -> (target as t1_2).a(throwable)
        }
    }

    private companion object {
        // Shared by every preview request; a thread per request would never be shut down.
        val surfaceResultExecutor = Executors.newSingleThreadExecutor()
    }
}
