/*
 * Handles the all-files-access step of a permission chain. request() finishes straight away if the
 * builder did not ask for it, if the device is below Android 11, or if access is already held.
 * Otherwise it passes MANAGE_EXTERNAL_STORAGE to an explain-reason callback, preferring the
 * variant that takes the extra before flag, which it sets to true. If neither callback is set, it
 * finishes. onResult asks the builder to request the permission now.
 */
package com.ixvomex.enjoy.step

import android.os.Build
import android.os.Environment

class ManageStoragePermissionRequest(permissionBuilder: PermissionBuilder) :
    PermissionRequest(
        permissionBuilder
    ) {
    override fun onResult(permissions: MutableList<String>) {
        permissionBuilder.requestManageExternalStorageNow(this)
    }

    override fun request() {
        if (!permissionBuilder.shouldRequestManageExternalStorage() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            finish()
            return
        }
        if (Environment.isExternalStorageManager()) {
            finish()
            return
        }
        if (permissionBuilder.explainReasonCallback != null || permissionBuilder.explainReasonCallbackWithBeforeParam != null) {
            val requestPermissions =
                mutableListOf("android.permission.MANAGE_EXTERNAL_STORAGE")
            if (permissionBuilder.explainReasonCallbackWithBeforeParam != null) {
                permissionBuilder.explainReasonCallbackWithBeforeParam!!.onExplainReason(getExplainScope(), requestPermissions, true)
            } else {
                permissionBuilder.explainReasonCallback!!.onExplainReason(getExplainScope(), requestPermissions)
            }
        } else {
            finish()
        }
    }
}
