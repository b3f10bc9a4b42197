/*
 * Hosts the Flutter engine and gives its native channel a DispatchHandler, kind 0, that holds this
 * activity. A getCurrentWifiSsid call can wait in pendingWifiResult while location permission is
 * asked for under locationRequestCode. onRequestPermissionsResult then answers it with the SSID,
 * or with null when the permission is denied.
 */
package com.sajib.allexamresult

import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import app.bridge.DispatchHandler
import channel.ChannelResult
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    /** The getCurrentWifiSsid reply kept while the location permission request is out. */
    var pendingWifiResult: ChannelResult? = null
    /**
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    val locationRequestCode = 1001

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        flutterEngine.setMethodCallHandler(CHANNEL, DispatchHandler(0, this))
    }

    /** The connected network's SSID without its quotes; null when unknown. */
    fun currentWifiSsid(): String? {
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Null when there is no connection info or it has no SSID.
        val ssid = wifiManager.connectionInfo?.ssid ?: return null
        // A known name arrives in double quotes, which are stripped; an unknown network gives
        // null.
        return if (ssid == WifiManager.UNKNOWN_SSID) null else ssid.removeSurrounding("\"")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != locationRequestCode) return
        val reply = pendingWifiResult ?: return
        // Cleared first, so the kept reply is answered once.
        pendingWifiResult = null
        // An empty grantResults counts as denied.
        val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        reply.success(if (granted) currentWifiSsid() else null)
    }

    companion object {
        const val CHANNEL = "com.sajib.allexamresult/native"
    }
}
