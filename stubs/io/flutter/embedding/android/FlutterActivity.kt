// Stand-in for the Flutter engine's activity, a host that can't be had here: it makes a
// FlutterEngine in onCreate and hands it to configureFlutterEngine.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

abstract class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine().also { configureFlutterEngine(it) }
    }

    /**
     * Abstract here; Flutter's default body registers the app's generated plugins.
     */
    abstract fun configureFlutterEngine(flutterEngine: FlutterEngine)
}
