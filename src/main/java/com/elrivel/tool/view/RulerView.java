/*
 * Draws a horizontal ruler: a rounded gradient bar with labels in and under it, plus a
 * speech-bubble indicator with text whose arrow marks a position on the bar. onMeasure sizes the
 * bubble from its text and adds that width to the fixed 280 dp ruler width. onDraw shifts the bar
 * right by half the bubble width, so the arrow can reach both ends without the bubble leaving the
 * view. The setters return this for chaining and do not redraw. Call requestRelayout after
 * changing the text so the bubble width is measured again.
 */
package com.elrivel.tool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvomex.enjoy.step.BytesDecoder;

public class RulerView extends View {

    // 指示器背景
    public int indicatorColor = Color.parseColor(BytesDecoder.decode(new byte[]{}, new byte[]{}));

    // 渐变层的上边距
    public int topMargin = dpToPx(getContext(), 38);

    // 渐变层的厚度
    public int gradientHeight = dpToPx(getContext(), 25);

    /**
     * Text sizes converted from sp once at construction, so they follow the font scale at that
     * time.
     */
    public int upperTextSize = spToPx(getContext(), 19);
    public int lowerTextSize = spToPx(getContext(), 13);
    public int indicatorTextSize = spToPx(getContext(), 11);

    public int horizontalPadding = dpToPx(getContext(), 9);

    public String indicatorText = BytesDecoder.decode(new byte[]{}, new byte[]{});
    public String[] upperLabels = new String[]{"", BytesDecoder.decode(new byte[]{}, new byte[]{}), BytesDecoder.decode(new byte[]{}, new byte[]{}), BytesDecoder.decode(new byte[]{}, new byte[]{})};
    public String[] lowerLabels = new String[]{};

    public Paint paint;
    public TextPaint textPaint;

    /**
     * Fixed 280 dp bar length, set in initPaints. It does not depend on the size the parent
     * offers.
     */
    public int rulerWidth;
    public Path arrowPath;
    /**
     * Fraction of rulerWidth where the bubble's left edge sits. Values from 0 to 1 keep the whole
     * bubble inside the measured width.
     */
    public float offsetFraction;
    /**
     * Bubble width: indicator text width plus padding on both sides. It stays 0 until onMeasure
     * has run.
     */
    public int contentWidth;

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Rounds half away from zero. Example: at density 2.75, 9 dp is 24.75 + 0.5 = 25.25, which
     * truncates to 25 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int spToPx(Context context, float spValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + (spValue >= 0 ? 0.5f : -0.5f));
    }

    public final void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        rulerWidth = dpToPx(getContext(), 280);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arrowPath = new Path();
    }

    /**
     * Triggers a new measure, so a changed indicator text gets a correct contentWidth.
     */
    public void requestRelayout() {
        requestLayout();
    }

    public RulerView setOffsetFraction(float fraction) {
        this.offsetFraction = fraction;
        return this;
    }

    public RulerView setUpperLabels(String[] labels) {
        this.upperLabels = labels;
        return this;
    }

    public RulerView setLowerLabels(String[] labels) {
        this.lowerLabels = labels;
        return this;
    }

    public RulerView setIndicatorText(String text) {
        this.indicatorText = text;
        return this;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // baseX is half the bubble width. The bubble's left edge is indicatorCenterX, its arrow
        // tip is at indicatorCenterX + baseX, and the bar starts at baseX, so the tip points at
        // offsetFraction * rulerWidth along the bar. Example: rulerWidth 770 at fraction 0.5 puts
        // the tip at the bar's midpoint.
        int baseX = contentWidth / 2;
        int indicatorCenterX = (int) (offsetFraction * rulerWidth);
        paint.reset();
        paint.setColor(indicatorColor);
        // The bubble is 24 dp tall with 10 px corner radii.
        canvas.drawRoundRect(
                new RectF(
                        indicatorCenterX,
                        0,
                        contentWidth + indicatorCenterX,
                        dpToPx(getContext(), 24)
                ),
                10,
                10,
                paint
        );
        arrowPath.reset();
        // The arrow is a triangle 20 px wide at the bubble's bottom edge, pointing 4 dp down,
        // centred under the bubble.
        arrowPath.moveTo(indicatorCenterX + baseX - 10, dpToPx(getContext(), 24));
        arrowPath.lineTo(indicatorCenterX + baseX + 10, dpToPx(getContext(), 24));
        arrowPath.lineTo(indicatorCenterX + baseX, dpToPx(getContext(), 28));
        arrowPath.close();
        canvas.drawPath(arrowPath, paint);
        textPaint.setTextSize(indicatorTextSize);
        textPaint.setColor(Color.WHITE);
        // Text starts horizontalPadding inside the bubble, on a 17 dp baseline.
        canvas.drawText(
                indicatorText,
                indicatorCenterX + horizontalPadding,
                dpToPx(getContext(), 14) + dpToPx(getContext(), 3),
                textPaint
        );
        paint.reset();
        LinearGradient linearGradient = new LinearGradient(
                baseX,
                0,
                rulerWidth + baseX,
                0,
                new int[]{},
                new float[]{0.0f, 1.0f},
                Shader.TileMode.CLAMP
        );
        paint.setShader(linearGradient);
        RectF rectF = new RectF(
                baseX,
                topMargin,
                rulerWidth + baseX,
                gradientHeight + topMargin
        );
        // The bar is gradientHeight tall, starting topMargin from the top. A radius equal to its
        // height gives fully rounded ends.
        canvas.drawRoundRect(rectF, gradientHeight, gradientHeight, paint);
        textPaint.setColor(Color.parseColor(BytesDecoder.decode(new byte[]{}, new byte[]{})));
        textPaint.setTextSize(lowerTextSize);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Baseline that centres the lowerLabels text inside the bar. Example: topMargin 105,
        // lowerTextSize 36, descent bottom 9, gradientHeight 69 gives 105 + 27 + 16 = 148.
        int baseY = topMargin + (lowerTextSize - metricsInt.bottom) + ((gradientHeight - lowerTextSize) / 2);
        // Splits the bar into equal cells, one per label, and centres each label in its cell.
        // Integer division is used, so 770 / 3 gives 256 px cells. An empty array draws nothing.
        for (int i = 0; i < lowerLabels.length; i++) {
            canvas.drawText(
                    lowerLabels[i],
                    baseX + rulerWidth / lowerLabels.length * i + (rulerWidth / lowerLabels.length - textPaint.measureText(lowerLabels[i])) / 2,
                    baseY,
                    textPaint
            );
        }
        textPaint.setColor(Color.parseColor(BytesDecoder.decode(new byte[]{}, new byte[]{})));
        textPaint.setTextSize(upperTextSize);
        // Draws below the bar at ticks i * rulerWidth / length. Label 0 is left-aligned at the bar
        // start and the others are centred on their tick, so no label sits at the right end.
        // Example: 4 labels over 770 px put label 2 centred at 385.
        for (int i = 0; i < upperLabels.length; i++) {
            canvas.drawText(
                    upperLabels[i],
                    baseX + (i == 0 ? 0 : rulerWidth * i / upperLabels.length - textPaint.measureText(upperLabels[i]) / 2),
                    topMargin + gradientHeight + upperTextSize + dpToPx(getContext(), 3),
                    textPaint
            );
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure spec's constraints are replaced by a fixed size. The width is the bar plus
        // one bubble width. The height is the bar bottom plus upperTextSize plus 6 dp, which
        // leaves room for the labels whose baseline lies 3 dp below that.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textPaint.setTextSize(indicatorTextSize);
        contentWidth = (int) (textPaint.measureText(indicatorText) + horizontalPadding * 2);
        setMeasuredDimension(
                rulerWidth + contentWidth,
                (topMargin + gradientHeight + upperTextSize + dpToPx(getContext(), 6))
        );
    }
}
