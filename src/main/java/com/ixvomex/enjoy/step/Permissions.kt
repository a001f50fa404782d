/*
 * Helpers for the activity-recognition permission. PermissionGroup carries a prompt's wording and
 * always names ACTIVITY_RECOGNITION; two preset groups hold the first-ask text and the
 * step-counting-off text. PermissionChecker checks grants and runs a rationale dialog that
 * requests permissions through a one-off result launcher. PermissionUtils adds a null-tolerant
 * grant check and the rationale test.
 */
package com.ixvomex.enjoy.step

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionGroup(private val title: String, private val description: String) {
    /**
     * Returns a fresh one-element array on every call, whatever the title.
     */
    fun permissions() = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
    fun title() = title
    fun description() = description
    fun label() = "Allow"
}

object Permissions {
    val group = PermissionGroup("Physical activity", "Allow activity recognition so your steps can be counted.")
}

object PermissionGroupAlt {
    val group = PermissionGroup("Step counting is off",
        "Steps cannot be counted without the physical activity permission. Please allow it.")
}

object PermissionChecker {
    /**
     * True only when every permission is granted; an empty list yields true.
     */
    fun hasPermissions(context: Context, vararg permissions: String) = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestWithRationale(fragment: Fragment, title: String, label: String, vararg permissions: String,
                             onGranted: () -> Unit, onDenied: () -> Unit) {
        AlertDialog.Builder(fragment.requireContext()).setMessage(title)
            .setPositiveButton(label) { _, _ ->
                lateinit var launcher: ActivityResultLauncher<Array<String>>
                // The launcher is registered directly on the activity's registry, which is allowed
                // after the fragment has started. The nanoTime key keeps repeated prompts from
                // colliding.
                launcher = fragment.requireActivity().activityResultRegistry
                    .register("rationale" + System.nanoTime(), RequestMultiplePermissions()) { result ->
                        launcher.unregister()
                        // A permission missing from the result counts as denied.
                        if (permissions.all { result[it] == true }) onGranted() else onDenied()
                    }
                launcher.launch(arrayOf(*permissions))
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDenied() }
            .show()
    }
}

object PermissionUtils {
    fun areGranted(context: Context?, permissions: Array<String>) =
        context != null && PermissionChecker.hasPermissions(context, *permissions)

    fun shouldShowRationale(fragment: Fragment, permissions: Array<String>) =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
}
