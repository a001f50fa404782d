package com.elrivel.tool.common.core

import com.bumptech.glide.annotation.GlideModule
import com.ixvomex.enjoy.step.GlideModuleBase

@GlideModule
class MyGlideModule : GlideModuleBase()
