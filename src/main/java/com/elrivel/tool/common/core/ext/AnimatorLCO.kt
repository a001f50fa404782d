/*
 * Lifecycle observer that pauses an animator on pause and resumes it on resume. On destroy it
 * cancels the animator and removes itself from the owner. The animator must be assigned before the
 * first callback, or the lateinit access throws.
 */
package com.elrivel.tool.common.core.ext

import android.animation.ValueAnimator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AnimatorLCO: DefaultLifecycleObserver {
    lateinit var animator: ValueAnimator

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        animator.resume() //重新开启动画
    }

    override fun onDestroy(owner: LifecycleOwner) {
        animator.cancel()
        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }


    override fun onPause(owner: LifecycleOwner) {
        animator.pause() //暂停动画
        super.onPause(owner)
    }
}
