/*
 * Builds MainActivity with Robolectric and plays the Dart side. call fetches the handler that the
 * engine stub keeps under CHANNEL, sends it a ChannelCall and gathers the encoded replies. Shadows
 * stand in for the Wi-Fi service, the permission screen, the MediaStore resolver and the package
 * manager.
 */
package com.sajib.allexamresult

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity.RESULT_OK
import android.content.ContentUris
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ResolveInfo
import android.net.wifi.WifiManager
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.provider.Settings
import channel.ChannelCall
import messaging.ChannelReply
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.io.ByteArrayOutputStream

/** Starts the app and plays the Dart side of its method channel. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs onCreate, where the stub activity makes its engine and configureFlutterEngine
     * installs the handler.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Records inserts and updates, and serves streams registered for a uri.
     */
    private val resolver = shadowOf(activity.applicationContext.contentResolver)

    /**
     * Replies land in the returned list whenever they come, so an empty list means the call is
     * still waiting, and a later answer still shows up in it.
     */
    private fun call(method: String, arguments: Any? = null): List<Any?> {
        val replies = mutableListOf<Any?>()
        val handler = activity.flutterEngine!!.methodCallHandler(MainActivity.CHANNEL)!!
        handler.onMethodCall(ChannelCall(method, arguments), ChannelReply { replies += it })
        return replies
    }

    /**
     * An error reply is [code, message, details], so element 0 is its code; single fails unless
     * exactly one reply came.
     */
    private fun errorCode(replies: List<Any?>) = (replies.single() as List<*>)[0]

    /**
     * Each round finds the location request pending with no reply, then answers it: the kept reply
     * gets null when denied and Home when granted. With the permission already held, the SSID
     * comes back during the call itself.
     */
    @Test
    fun wifiSsidIsAnsweredOnceLocationIsGranted() {
        val wifiInfo = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") }
        shadowOf(activity.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        for ((grant, answer) in listOf(PERMISSION_DENIED to null, PERMISSION_GRANTED to "Home")) {
            val replies = call("getCurrentWifiSsid")
            val request = shadowOf(activity).lastRequestedPermission
            // With any other code the result would be ignored and the reply never answered.
            assertEquals(activity.locationRequestCode, request.requestCode)
            assertTrue(replies.isEmpty())
            // The answer comes back the way the system's permission screen sends it.
            val answered = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(grant))
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, RESULT_OK, answered)
            // One reply per round, encoded as a one-element list.
            assertEquals(listOf(listOf(answer)), replies)
        }
        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        assertEquals(listOf(listOf("Home")), call("getCurrentWifiSsid"))
    }

    /**
     * The handler inserts a row, writes the bytes to its uri, clears is_pending and answers with
     * the uri as text; a blank name gets a generated qr_ name instead.
     */
    @Test
    fun savedImageLandsInMediaStoreAndItsUriIsAnswered() {
        // Each test's first row gets id 1.
        val uri = ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, 1)
        val written = ByteArrayOutputStream().also { resolver.registerOutputStream(uri, it) }
        val bytes = byteArrayOf(1, 2, 3)
        assertEquals(listOf(listOf(uri.toString())), call("saveImageToGallery", mapOf("bytes" to bytes, "name" to "a.png")))
        assertArrayEquals(bytes, written.toByteArray())
        val row = resolver.insertStatements.single().contentValues
        assertEquals("a.png", row.getAsString("_display_name"))
        assertEquals("image/png", row.getAsString("mime_type"))
        assertEquals("Pictures/QR Scanner", row.getAsString("relative_path"))
        // Clearing is_pending stops MediaStore from hiding the new image from other apps.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger("is_pending"))
        call("saveImageToGallery", mapOf("bytes" to bytes, "name" to " "))
        assertTrue(resolver.insertStatements[1].contentValues.getAsString("_display_name").matches(Regex("qr_\\d+\\.png")))
    }

    /**
     * Both cases must be refused with invalid_bytes before any MediaStore row is made.
     */
    @Test
    fun missingOrEmptyBytesAreRejectedWithoutARow() {
        assertEquals("invalid_bytes", errorCode(call("saveImageToGallery", mapOf("name" to "a.png"))))
        assertEquals("invalid_bytes", errorCode(call("saveImageToGallery", mapOf("bytes" to ByteArray(0)))))
        assertTrue(resolver.insertStatements.isEmpty())
    }

    /**
     * The picker is tried first. Once unresolved activities can't start, the call fails with
     * wifi_settings_unavailable when nothing resolves, and when only the Wi-Fi settings screen
     * resolves, it starts that screen instead.
     */
    @Test
    fun wifiSettingsOpenThePickerElseTheSettingsScreen() {
        assertEquals(listOf(listOf(true)), call("openWifiSettings"))
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", picker.action)
        // New task is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, picker.flags)
        // From here only activities the package manager resolves can start.
        shadowOf(activity.application).checkActivities(true)
        assertEquals("wifi_settings_unavailable", errorCode(call("openWifiSettings")))
        val settings = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Wifi" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_WIFI_SETTINGS), settings)
        assertEquals(listOf(listOf(true)), call("openWifiSettings"))
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // A bare null is how ChannelReply encodes notImplemented.
        assertEquals(listOf(null), call("scanCode"))
    }
}
