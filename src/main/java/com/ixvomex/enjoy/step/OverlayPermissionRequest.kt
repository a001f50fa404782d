/*
 * Runs the overlay (SYSTEM_ALERT_WINDOW) step of a permission chain that PermissionBuilder drives.
 * request() either ends the step at once with finish() or hands off to an explain-reason callback.
 * After the user answers that explanation, onResult() asks the builder to request the overlay
 * permission right away and passes this request along.
 */
package com.ixvomex.enjoy.step

import android.Manifest
import android.os.Build
import android.provider.Settings

class OverlayPermissionRequest constructor(permissionBuilder: PermissionBuilder) :
    PermissionRequest(permissionBuilder) {

    override fun request() {
        if (permissionBuilder.shouldRequestSystemAlertWindowPermission()) {
            // Overlay access is checked as a runtime setting only on Android M or later with a
            // target of M or later; otherwise the else branch counts it as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionBuilder.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(permissionBuilder.getContext())) {
                    finish()
                    return
                }
                // With neither callback set, the step ends without asking. Otherwise the callback
                // that takes the before flag wins and is called with true.
                if (permissionBuilder.explainReasonCallback == null && permissionBuilder.explainReasonCallbackWithBeforeParam == null) {
                    finish()
                } else {
                    val permissions = mutableListOf(Manifest.permission.SYSTEM_ALERT_WINDOW)
                    permissionBuilder.explainReasonCallbackWithBeforeParam?.let {
                        it.onExplainReason(getExplainScope(), permissions, true)
                    } ?: permissionBuilder.explainReasonCallback!!.onExplainReason(getExplainScope(), permissions)
                }
            } else {
                // The permission moves from the pending set to the granted set before the step
                // finishes.
                permissionBuilder.grantedPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW)
                permissionBuilder.pendingPermissions.remove(Manifest.permission.SYSTEM_ALERT_WINDOW)
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onResult(permissions: MutableList<String>) {
        permissionBuilder.requestSystemAlertWindowPermissionNow(this)
    }
}
