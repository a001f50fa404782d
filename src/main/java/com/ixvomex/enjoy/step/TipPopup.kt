/*
 * Dims a parent ViewGroup with a full-size overlay that leaves a clear rectangle or oval over an
 * anchor view, and places a content view just above or below that anchor. Builder collects the
 * anchor, content, side, shape, offsets and highlight height. build hands the builder itself to
 * TipPopup, which reads its fields only when show runs, so builder changes made after build still
 * take effect. show adds the overlay to the given parent and remembers it, and dismiss removes
 * that overlay again.
 */
package com.ixvomex.enjoy.step

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

class TipPopup private constructor(private val b: Builder) {
    enum class Anchor { BOTTOM, TOP }
    enum class Shape { RECTANGULAR, CIRCLE }
    private var overlay: View? = null

    /**
     * Does nothing unless both anchor and content were set. Anchor coordinates are made relative
     * to parent by subtracting the two on-screen positions: an anchor at (300, 500) and a parent
     * at (0, 100) give x=300, y=400.
     */
    fun show(parent: ViewGroup) {
        val anchor = b.anchorView ?: return
        val content = b.contentView ?: return
        val p = IntArray(2).also { parent.getLocationOnScreen(it) }
        val a = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val x = a[0] - p[0]
        val y = a[1] - p[1]
        // The hole starts at the anchor's top-left and keeps its width. A positive highlightHeight
        // replaces the anchor's height, and zero or less keeps that height.
        val hole = RectF(x.toFloat(), y.toFloat(), (x + anchor.width).toFloat(),
            (y + if (b.highlight > 0) b.highlight else anchor.height).toFloat())
        val paint = Paint().apply { color = 0x99000000.toInt() }
        val view = object : FrameLayout(b.context ?: parent.context) {
            override fun dispatchDraw(canvas: Canvas) {
                // Dim everything but the highlighted anchor area (even-odd fill leaves the hole clear).
                canvas.drawPath(Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                    if (b.shape == Shape.CIRCLE) addOval(hole, Path.Direction.CW) else addRect(hole, Path.Direction.CW)
                }, paint)
                super.dispatchDraw(canvas)
            }
        }
        // A clickable overlay consumes taps, so views under the dim layer do not receive them.
        view.isClickable = true
        // Measuring before the content is attached gives the measuredHeight that TOP placement
        // needs to put the content's bottom edge on the anchor's top.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val lp = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        lp.leftMargin = x + b.dx
        // BOTTOM uses the anchor's real height, not highlightHeight. With y=400, anchor height 50
        // and content height 80, BOTTOM gives 450 and TOP gives 320, each then shifted by dy.
        lp.topMargin = b.dy + if (b.anchor == Anchor.TOP) y - content.measuredHeight else y + anchor.height
        view.addView(content, lp)
        parent.addView(view, MATCH_PARENT, MATCH_PARENT)
        overlay = view
    }

    fun dismiss() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    class Builder private constructor(internal val context: Context?) {
        internal var anchorView: View? = null
        internal var contentView: View? = null
        internal var anchor = Anchor.BOTTOM
        internal var shape = Shape.RECTANGULAR
        internal var dx = 0
        internal var dy = 0
        internal var highlight = 0
        fun anchor(view: View) = apply { anchorView = view }
        fun content(view: View) = apply { contentView = view }
        fun position(position: Anchor) = apply { anchor = position }
        fun shape(shape: Shape) = apply { this.shape = shape }
        fun offset(x: Int, y: Int) = apply { dx = x; dy = y }
        fun highlightHeight(height: Int) = apply { highlight = height }
        fun build() = TipPopup(this)
        companion object {
            @JvmStatic
            fun with(context: Context?) = Builder(context)
        }
    }
}
