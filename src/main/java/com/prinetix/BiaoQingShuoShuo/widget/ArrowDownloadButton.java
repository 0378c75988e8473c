/*
 * The view keeps two pieces of state, animating and progress, and onDraw repaints entirely from
 * them: a grey track circle always, then in orange an arrow, an arc or a full circle with a check.
 * setProgress has no visible effect until startAnimating is called, because the arrow branch
 * ignores progress. startAnimating also resets progress to 0, so calling it again restarts the
 * ring.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download button: a down arrow until startAnimating, then a ring that fills with the
 * download progress (setProgress takes the done fraction, 0..1), and a check mark when it is full.
 */
public class ArrowDownloadButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Reused for every frame and reset in onDraw, so drawing allocates no new objects.
     */
    private final Path path = new Path();
    private boolean animating;
    private float progress;

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE style draws the oval, arc and path as lines, with rounded ends on the arrow and
        // check.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Turns the arrow into the progress ring, from 0. */
    public void startAnimating() {
        animating = true;
        progress = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        // NaN would pass through Math.min and Math.max unchanged, so it is dropped and the last
        // progress stays.
        if (Float.isNaN(progress)) {
            return;
        }
        // Out-of-range values are clamped: 1.3 becomes 1 and shows the check mark, -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // For a 64 px view: stroke 4, radius 28, so the ring's stroke spans 2 to 62 px and stays
        // inside the view.
        float stroke = Math.max(2f, size / 16);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke;
        paint.setStrokeWidth(stroke);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawOval(ring, paint);
        paint.setColor(Color.parseColor("#FFA000"));
        path.reset();
        if (!animating) {
            // down arrow
            path.moveTo(cx, cy - radius * 0.5f);
            path.lineTo(cx, cy + radius * 0.45f);
            path.moveTo(cx - radius * 0.35f, cy + radius * 0.1f);
            path.lineTo(cx, cy + radius * 0.45f);
            path.lineTo(cx + radius * 0.35f, cy + radius * 0.1f);
        } else if (progress < 1f) {
            // The arc starts at the top (-90 degrees) and sweeps clockwise; progress 0.25 draws a
            // quarter ring. The path stays empty here, so the drawPath below draws nothing.
            canvas.drawArc(ring, -90, 360 * progress, false, paint);
        } else {
            canvas.drawOval(ring, paint);
            // check mark
            path.moveTo(cx - radius * 0.4f, cy);
            path.lineTo(cx - radius * 0.1f, cy + radius * 0.3f);
            path.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        }
        canvas.drawPath(path, paint);
    }
}
