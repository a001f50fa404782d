/*
 * Empty app Glide module found by Glide's annotation processor, so Glide's default options apply.
 */
package com.elrivel.tool.common.core

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule()
