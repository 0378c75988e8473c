package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.ContainerView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.TextStyleView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.gif.movie.GifMovieView;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.LayerImageView;

/**
 * The frame of one sticker: a view (in the DIY canvas, a layer as large as the canvas) that holds
 * one content view (child 0) and places it by {@link #transformInfo}, its centre, rotation and
 * scale (a negative x scale is a horizontal flip). While it is editable the user drags the content, pinches it with
 * two fingers, and, once it has focus, uses the corner handles: top left deletes, top right flips,
 * bottom right rotates and scales. Touches outside the content pass on to what lies below.
 * Taps, deletes and focus changes go to the listeners; the frame only shows while it is selected.
 */
public class ScaleView extends RelativeLayout {
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_PINCH = 2;
    private static final int MODE_ROTATE = 3;
    private static final int MODE_DELETE = 4;
    private static final int MODE_FLIP = 5;

    /**
     * Whether the user may select and move the content; touches go through when false.
     */
    public boolean editable = false;
    public final TransformInfo transformInfo = new TransformInfo();

    private ClickListener clickListener;
    private ContainerView.FocusChangeListener focusChangeListener;
    /**
     * Whether transformInfo holds a placement yet; the first layout of the content places it.
     */
    private boolean placed;
    private int mode = MODE_NONE;
    private boolean moved;
    private boolean selectedAtDown;
    private long lastTapTime;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;
    private float startRotation;
    private final float[] startScale = new float[2];
    private final float handleRadius;
    private final int touchSlop;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(density, 0, 0, Color.DKGRAY);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /**
     * Callbacks of a layer, each handed the content view; implement those you need.
     */
    public interface ClickListener {
        /**
         * Any tap on the content, also the one that gives it focus.
         */
        default void onClick(View view) {
        }

        /**
         * The delete handle was tapped; the owner removes the layer.
         */
        default void onDelete(View view) {
        }

        /**
         * A tap on content that already had focus.
         */
        default void onStickerClicked(View view) {
        }

        /**
         * A second tap in quick succession on content that already had focus.
         */
        default void onStickerDoubleClicked(View view) {
        }
    }

    /**
     * Placement of the content: centre in this view, rotation in degrees, x and y scale.
     */
    public static class TransformInfo {
        public float[] center = new float[2];
        public float rotation;
        public float[] scale = {1f, 1f};
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFocusChangeListener(ContainerView.FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Forgets the placement and the selection, for new content.
     */
    public void reset() {
        placed = false;
        mode = MODE_NONE;
        transformInfo.center[0] = 0;
        transformInfo.center[1] = 0;
        transformInfo.rotation = 0;
        transformInfo.scale[0] = 1;
        transformInfo.scale[1] = 1;
        setSelected(false);
    }

    /**
     * Hides the frame without telling the listeners, e.g. before the view is captured.
     */
    public void deselectAll() {
        setSelected(false);
    }

    /**
     * A new frame with a copy of the content, placed like this one but a little lower right, or
     * null for content that cannot be copied.
     */
    public ScaleView duplicate() {
        View content = getContent();
        View copy = null;
        if (content instanceof TextStyleView) {
            TextStyleView text = ((TextStyleView) content).copy();
            // the copy starts its own style history with its text
            text.setText(text.getText());
            copy = text;
        } else if (content instanceof GifMovieView) {
            copy = ((GifMovieView) content).copy();
        } else if (content instanceof LayerImageView) {
            copy = ((LayerImageView) content).duplicate();
        }
        if (copy == null) {
            return null;
        }
        ScaleView duplicate = new ScaleView(getContext());
        duplicate.editable = editable;
        duplicate.addView(copy, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float offset = 2 * handleRadius;
        duplicate.transformInfo.center[0] = transformInfo.center[0] + offset;
        duplicate.transformInfo.center[1] = transformInfo.center[1] + offset;
        duplicate.transformInfo.rotation = transformInfo.rotation;
        duplicate.transformInfo.scale[0] = transformInfo.scale[0];
        duplicate.transformInfo.scale[1] = transformInfo.scale[1];
        duplicate.placed = placed;
        return duplicate;
    }

    /**
     * Places the content w x h at its start: upright, unscaled, centred across and offsetY above
     * the bottom edge.
     */
    public void initLayout(int w, int h, int offsetY) {
        transformInfo.rotation = 0;
        transformInfo.scale[0] = 1;
        transformInfo.scale[1] = 1;
        transformInfo.center[0] = getWidth() / 2f;
        transformInfo.center[1] = Math.max(h / 2f, getHeight() - offsetY - h / 2f);
        placed = true;
        applyToContent();
    }

    /**
     * The centre of the content, {x, y}; rotation and scale stay in transformInfo.
     */
    public float[] getCurrentTransformData() {
        return new float[]{transformInfo.center[0], transformInfo.center[1]};
    }

    /**
     * Centres the content (the given text, resized) on x, y, keeping rotation and scale.
     */
    public void applyTransform(String text, float x, float y) {
        transformInfo.center[0] = x;
        transformInfo.center[1] = y;
        placed = true;
        applyToContent();
    }

    /**
     * Re-places the content after it was laid out, at its new size; the first time it takes the
     * start position the content reports (GifPlayable), shrunk to fit when larger than this view.
     */
    public void updateChildLayout() {
        View content = getContent();
        if (content == null || content.getWidth() == 0 || content.getHeight() == 0 || getWidth() == 0) {
            return;
        }
        if (!placed) {
            int w = content.getWidth();
            int h = content.getHeight();
            float left = (getWidth() - w) / 2f;
            float top = (getHeight() - h) / 2f;
            if (content instanceof GifPlayable) {
                left = ((GifPlayable) content).getCenteredX(getWidth());
                top = ((GifPlayable) content).getCenteredY(getHeight());
            }
            transformInfo.center[0] = left + w / 2f;
            transformInfo.center[1] = top + h / 2f;
            float fit = Math.min(1f, Math.min((float) getWidth() / w, (float) getHeight() / h));
            transformInfo.scale[0] = fit;
            transformInfo.scale[1] = fit;
            if (fit < 1f) {
                transformInfo.center[0] = Math.max(w * fit / 2f, Math.min(getWidth() - w * fit / 2f, transformInfo.center[0]));
                transformInfo.center[1] = Math.max(h * fit / 2f, Math.min(getHeight() - h * fit / 2f, transformInfo.center[1]));
            }
            placed = true;
        }
        applyToContent();
    }

    public void onChildLayout() {
        updateChildLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateChildLayout();
    }

    private void applyToContent() {
        View content = getContent();
        if (content == null) {
            return;
        }
        content.setTranslationX(transformInfo.center[0] - content.getLeft() - content.getWidth() / 2f);
        content.setTranslationY(transformInfo.center[1] - content.getTop() - content.getHeight() / 2f);
        content.setRotation(transformInfo.rotation);
        content.setScaleX(transformInfo.scale[0]);
        content.setScaleY(transformInfo.scale[1]);
        invalidate();
    }

    /**
     * The content's corners in this view: top left, top right, bottom right, bottom left (x, y).
     */
    private float[] corners() {
        View content = getContent();
        float hw = content.getWidth() * Math.abs(transformInfo.scale[0]) / 2f;
        float hh = content.getHeight() * Math.abs(transformInfo.scale[1]) / 2f;
        double r = Math.toRadians(transformInfo.rotation);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float[] local = {-hw, -hh, hw, -hh, hw, hh, -hw, hh};
        float[] points = new float[8];
        for (int i = 0; i < 8; i += 2) {
            points[i] = transformInfo.center[0] + local[i] * cos - local[i + 1] * sin;
            points[i + 1] = transformInfo.center[1] + local[i] * sin + local[i + 1] * cos;
        }
        return points;
    }

    private boolean isInContent(float x, float y) {
        View content = getContent();
        double r = Math.toRadians(-transformInfo.rotation);
        float dx = x - transformInfo.center[0];
        float dy = y - transformInfo.center[1];
        float lx = (float) (dx * Math.cos(r) - dy * Math.sin(r));
        float ly = (float) (dx * Math.sin(r) + dy * Math.cos(r));
        float hw = Math.max(handleRadius, content.getWidth() * Math.abs(transformInfo.scale[0]) / 2f);
        float hh = Math.max(handleRadius, content.getHeight() * Math.abs(transformInfo.scale[1]) / 2f);
        return Math.abs(lx) <= hw && Math.abs(ly) <= hh;
    }

    private boolean isOnHandle(float x, float y, float[] corners, int corner) {
        float dx = x - corners[corner * 2];
        float dy = y - corners[corner * 2 + 1];
        return dx * dx + dy * dy <= 4 * handleRadius * handleRadius;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return editable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (!editable || content == null || !placed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] corners = corners();
                moved = false;
                selectedAtDown = isSelected();
                if (isSelected() && isOnHandle(x, y, corners, 0)) {
                    mode = MODE_DELETE;
                } else if (isSelected() && isOnHandle(x, y, corners, 1)) {
                    mode = MODE_FLIP;
                } else if (isSelected() && isOnHandle(x, y, corners, 2)) {
                    mode = MODE_ROTATE;
                    startDistance = distance(x - transformInfo.center[0], y - transformInfo.center[1]);
                    startAngle = angle(x - transformInfo.center[0], y - transformInfo.center[1]);
                    saveStart();
                } else if (isInContent(x, y)) {
                    mode = MODE_DRAG;
                    if (!isSelected()) {
                        setSelected(true);
                        if (focusChangeListener != null) {
                            focusChangeListener.onFocusGained(this);
                        }
                    }
                } else {
                    mode = MODE_NONE;
                    if (isSelected()) {
                        setSelected(false);
                        if (focusChangeListener != null) {
                            focusChangeListener.onFocusLost(this);
                        }
                    }
                    return false;
                }
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && (mode == MODE_DRAG || mode == MODE_NONE)) {
                    mode = MODE_PINCH;
                    moved = true;
                    float dx = event.getX(1) - event.getX(0);
                    float dy = event.getY(1) - event.getY(0);
                    startDistance = distance(dx, dy);
                    startAngle = angle(dx, dy);
                    saveStart();
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == MODE_DRAG && moved) {
                    transformInfo.center[0] += x - lastX;
                    transformInfo.center[1] += y - lastY;
                    lastX = x;
                    lastY = y;
                    applyToContent();
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float dx = event.getX(1) - event.getX(0);
                    float dy = event.getY(1) - event.getY(0);
                    scaleAndRotate(distance(dx, dy), angle(dx, dy));
                    float mx = (event.getX(0) + event.getX(1)) / 2;
                    float my = (event.getY(0) + event.getY(1)) / 2;
                    transformInfo.center[0] += mx - lastX;
                    transformInfo.center[1] += my - lastY;
                    lastX = mx;
                    lastY = my;
                    applyToContent();
                } else if (mode == MODE_ROTATE) {
                    scaleAndRotate(distance(x - transformInfo.center[0], y - transformInfo.center[1]),
                            angle(x - transformInfo.center[0], y - transformInfo.center[1]));
                    applyToContent();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH) {
                    // the finger that stays drags on
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    mode = MODE_DRAG;
                    lastX = event.getX(stays);
                    lastY = event.getY(stays);
                }
                return true;
            case MotionEvent.ACTION_UP: {
                float[] corners = corners();
                if (mode == MODE_DELETE && isOnHandle(x, y, corners, 0)) {
                    if (clickListener != null) {
                        clickListener.onDelete(content);
                    }
                } else if (mode == MODE_FLIP && isOnHandle(x, y, corners, 1)) {
                    transformInfo.scale[0] = -transformInfo.scale[0];
                    applyToContent();
                } else if (mode == MODE_DRAG && !moved) {
                    onTap(content, event.getEventTime());
                }
                mode = MODE_NONE;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void onTap(View content, long time) {
        if (clickListener == null) {
            return;
        }
        clickListener.onClick(content);
        if (selectedAtDown) {
            if (time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                clickListener.onStickerDoubleClicked(content);
                time = 0;
            } else {
                clickListener.onStickerClicked(content);
            }
        }
        lastTapTime = time;
    }

    private void saveStart() {
        startRotation = transformInfo.rotation;
        startScale[0] = transformInfo.scale[0];
        startScale[1] = transformInfo.scale[1];
    }

    private void scaleAndRotate(float distance, float angle) {
        if (startDistance > 0) {
            float factor = distance / startDistance;
            float size = Math.max(MIN_SCALE, Math.min(MAX_SCALE, Math.abs(startScale[1]) * factor));
            factor = size / Math.abs(startScale[1]);
            transformInfo.scale[0] = startScale[0] * factor;
            transformInfo.scale[1] = startScale[1] * factor;
        }
        transformInfo.rotation = (startRotation + angle - startAngle) % 360;
    }

    private static float distance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isSelected() || !editable || getContent() == null || !placed) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        float m = handleRadius * 0.4f;
        // delete: red with a cross
        handlePaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
        // flip: blue with a double arrow
        handlePaint.setColor(0xFF1E88E5);
        canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
        canvas.drawLine(c[2] - m, c[3], c[2] + m, c[3], markPaint);
        canvas.drawLine(c[2] - m, c[3], c[2] - m / 2, c[3] - m / 2, markPaint);
        canvas.drawLine(c[2] + m, c[3], c[2] + m / 2, c[3] + m / 2, markPaint);
        // rotate and scale: green with a ring
        handlePaint.setColor(0xFF43A047);
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        canvas.drawCircle(c[4], c[5], m, markPaint);
    }
}
