/*
 * Thin pass-throughs to the platform's permission calls; a request is answered later through the
 * activity's onRequestPermissionsResult, with the same requestCode.
 */
package support

import android.app.Activity
import android.content.Context

object PermissionCompat {
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        activity.requestPermissions(permissions, requestCode)
}
