/*
 * Asks for the notification permission on Android 13 and later, but only on some calls, spacing
 * the prompts out with a counter kept in the default shared preferences. Construction registers
 * the result launcher through the fragment, so the manager has to be created while the fragment is
 * still being set up, before it starts, as registerForActivityResult requires. checkAndLaunch then
 * checks the grant, bumps the counter and either shows an explaining dialog or launches the system
 * request.
 */
package com.lordedex.askrav.firestore.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.lordedex.R

class NotificationsPermissionManager(
    val fragment: Fragment
) {

    init {
        // Runs before the lateinit field below is first read; that field has no initializer, so
        // declaring it after this block does not reset it.
        preparePermissionRequest()
    }

    private lateinit var notificationsPermissionRequest: ActivityResultLauncher<String>

    fun checkAndLaunch() {
        checkNotificationPermission(fragment.requireContext()) {
            // if permission is missing -> prompt user
            if (it) {
                val context = fragment.context
                if (context != null) {
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // Starts at 1 when nothing is stored and only grows while the permission is
                    // missing. Calls that read 5 or 10 show the dialog, calls that read 15, 20 and
                    // so on launch the request directly, and all others do nothing.
                    val requestCount = sharedPreferences.getInt("notificationsPermissionRequestCount", 1)

                    // On the 5th and 10th request explain to the user why we need it, with the
                    // ability to cancel; after that ask directly on every 5th request
                    sharedPreferences.edit().putInt("notificationsPermissionRequestCount", requestCount + 1).apply()

                    if (requestCount == 5 || requestCount == 10) {
                        AlertDialog.Builder(context)
                            .setTitle(R.string.notification_permission_title)
                            .setMessage(R.string.notification_permission_message)
                            .setPositiveButton(R.string.continue_button) { _, _ ->
                                launchPermission(notificationsPermissionRequest)
                            }
                            .setNegativeButton(R.string.close_button) { _, _ -> }
                            .show()
                    } else if (requestCount % 5 == 0) {
                        launchPermission(notificationsPermissionRequest)
                    }
                }
            }
        }
    }

    private fun preparePermissionRequest() {
        notificationsPermissionRequest = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            // The result is only logged; a refusal is not stored, so the counter alone decides
            // when to ask again.
            Log.d("NotifiPermissionM", "notifications enabled: $it")
        }
    }

    private fun checkNotificationPermission(
        context: Context,
        onMissing: (launch: Boolean) -> Unit
    ) {
        // check api >= 33 too
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            onMissing(true)
        } else {
            onMissing(false)
        }
    }

    private fun launchPermission(permissionRequest: ActivityResultLauncher<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

}
