/*
 * Shows a short toast, either with a given Context or through App.getInstance() so callers need
 * none.
 */
package com.ixvomex.enjoy.step

import android.content.Context
import android.widget.Toast
import com.elrivel.tool.app.App

object ToastUtils {
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

object ToastHelper {
    fun show(text: String) = ToastUtils.show(App.getInstance(), text)
}
