package com.ixvomex.enjoy.step

import android.os.Build
import android.os.Environment

class ManageStoragePermissionRequest(permissionBuilder: PermissionBuilder) :
    PermissionRequestBase(
        permissionBuilder
    ) {
    override fun onPermissionsGranted(permissions: List<String>) {
        permissionBuilder.requestManageExternalStorageNow(this)
    }

    override fun requestPermissions() {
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
                permissionBuilder.explainReasonCallbackWithBeforeParam!!.onExplainReason(explainScope(), requestPermissions, true)
            } else {
                permissionBuilder.explainReasonCallback!!.onExplainReason(explainScope(), requestPermissions)
            }
        } else {
            finish()
        }
    }
}
