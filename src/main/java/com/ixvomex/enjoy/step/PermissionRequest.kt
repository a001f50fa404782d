/*
 * Support types for a permission flow. PermissionBuilder wraps the activity and a set of special
 * permissions. For the overlay and all-files permissions, it reports whether each was requested
 * and opens the matching system settings screen for this package. PermissionRequest is a step that
 * subclasses implement through request and onResult, marking completion with finish.
 */
package com.ixvomex.enjoy.step

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

class PermissionBuilder(private val activity: FragmentActivity, private val specialPermissions: Set<String>) {
    /**
     * Both sets start empty, and the builder itself never fills them.
     */
    val grantedPermissions = mutableSetOf<String>()
    val pendingPermissions = mutableSetOf<String>()
    var explainReasonCallback: ExplainReasonCallback? = null
    var explainReasonCallbackWithBeforeParam: ExplainReasonCallbackWithBeforeParam? = null
    fun getContext(): Context = activity
    fun getTargetSdkVersion() = activity.applicationInfo.targetSdkVersion
    fun shouldRequestSystemAlertWindowPermission() = Manifest.permission.SYSTEM_ALERT_WINDOW in specialPermissions
    fun shouldRequestManageExternalStorage() = Manifest.permission.MANAGE_EXTERNAL_STORAGE in specialPermissions
    fun requestSystemAlertWindowPermissionNow(task: PermissionRequest) = openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
    fun requestManageExternalStorageNow(task: PermissionRequest) =
        openSettings(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
    private fun openSettings(action: String) = activity.startActivity(Intent(action, Uri.parse("package:" + activity.packageName)))
}

abstract class PermissionRequest(val permissionBuilder: PermissionBuilder) {
    /**
     * Set by finish and never cleared in this class.
     */
    var finished = false
    abstract fun request()
    abstract fun onResult(permissions: MutableList<String>)
    fun finish() { finished = true }
    /**
     * Returns a new ExplainScope on each call.
     */
    fun getExplainScope() = ExplainScope()
}

class ExplainScope

fun interface ExplainReasonCallback {
    fun onExplainReason(scope: ExplainScope, permissions: MutableList<String>)
}

/**
 * Adds a beforeRequest flag to ExplainReasonCallback's arguments.
 */
fun interface ExplainReasonCallbackWithBeforeParam {
    fun onExplainReason(scope: ExplainScope, permissions: MutableList<String>, beforeRequest: Boolean)
}
