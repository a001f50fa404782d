/*
 * Ties a LottieAnimationView to a lifecycle: it pauses on pause and resumes on resume. On destroy
 * it cancels the animation and removes this observer, so the owner keeps no reference to it.
 * animationView must be set before the observer is added, because adding it to an already started
 * lifecycle dispatches the callbacks at once.
 */
package com.elrivel.tool.common.core.ext

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView

class LottieAnimationViewLCO : DefaultLifecycleObserver {

    lateinit var animationView: LottieAnimationView

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        animationView.resumeAnimation() //重新开启动画
    }


    override fun onDestroy(owner: LifecycleOwner) {
        animationView.cancelAnimation() //停止并取消动画
        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }


    override fun onPause(owner: LifecycleOwner) {
        animationView.pauseAnimation() //暂停动画
        super.onPause(owner)
    }
}
