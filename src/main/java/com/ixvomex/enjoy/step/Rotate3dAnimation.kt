/*
 * Y-axis rotation drawn through a Camera, pivoting on the given center.
 */
package com.ixvomex.enjoy.step

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

class Rotate3dAnimation(
    private val fromDegrees: Float, private val toDegrees: Float,
    private val centerX: Float, private val centerY: Float,
    private val depthZ: Float, private val reverse: Boolean
) : Animation() {
    private val camera = Camera()
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val matrix = t.matrix
        camera.save()
        // Depth runs from 0 to depthZ when reverse is true and from depthZ to 0 otherwise; at
        // halfway it is depthZ/2 either way.
        camera.translate(0f, 0f, depthZ * if (reverse) interpolatedTime else 1f - interpolatedTime)
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime)
        camera.getMatrix(matrix)
        camera.restore()
        // The pre and post translations move the rotation pivot from the origin to the given
        // center.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
