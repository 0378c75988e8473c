/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows a blurred copy of what its root view draws behind it: on each draw it
 * renders the root, at 1/8 scale, into a bitmap over its own bounds, blurs that with the blur
 * algorithm and radius, and draws it scaled up under its children. It redraws whenever the window
 * draws again for another reason, so changes behind it show through.
 */
public class BlurView extends FrameLayout {

    private static final float SCALE = 8f;

    private ViewGroup rootView;
    private BlurAlgorithm blurAlgorithm;
    private float blurRadius = 16f;
    private boolean capturing;
    private boolean selfInvalidated;
    private Bitmap internalBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] rootLocation = new int[2];
    private final int[] ownLocation = new int[2];

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Our own invalidate brings one more frame; skip it, or the view would redraw forever.
            if (selfInvalidated) {
                selfInvalidated = false;
            } else if (isShown()) {
                selfInvalidated = true;
                invalidate();
            }
            return true;
        }
    };

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Blurs what this root view draws behind the BlurView (the root holds the BlurView). */
    public BlurView setupWith(ViewGroup rootView) {
        if (this.rootView != null) {
            this.rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        invalidate();
        return this;
    }

    public BlurView blurAlgorithm(BlurAlgorithm algorithm) {
        this.blurAlgorithm = algorithm;
        invalidate();
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            // Being drawn into our own capture of the root: leave ourselves out.
            return;
        }
        Bitmap blurred = captureAndBlur();
        if (blurred != null) {
            canvas.save();
            canvas.scale(getWidth() / (float) blurred.getWidth(), getHeight() / (float) blurred.getHeight());
            canvas.drawBitmap(blurred, 0, 0, paint);
            canvas.restore();
        }
        super.draw(canvas);
    }

    private Bitmap captureAndBlur() {
        if (rootView == null || blurAlgorithm == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int w = (int) Math.ceil(getWidth() / SCALE);
        int h = (int) Math.ceil(getHeight() / SCALE);
        if (internalBitmap == null || internalBitmap.getWidth() != w || internalBitmap.getHeight() != h) {
            internalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        internalBitmap.eraseColor(0);
        rootView.getLocationInWindow(rootLocation);
        getLocationInWindow(ownLocation);
        Canvas capture = new Canvas(internalBitmap);
        capture.scale(1f / SCALE, 1f / SCALE);
        capture.translate(rootLocation[0] - ownLocation[0], rootLocation[1] - ownLocation[1]);
        capturing = true;
        try {
            rootView.draw(capture);
        } finally {
            capturing = false;
        }
        return blurAlgorithm.blur(internalBitmap, blurRadius);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }
}
