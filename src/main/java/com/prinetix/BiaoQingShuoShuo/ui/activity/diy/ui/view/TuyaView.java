package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The doodle layer over the DIY canvas. While editing, each touch draws a stroke with the current
 * brush: a plain colour, a translucent highlighter, a tiled pattern or a mosaic (the stroke
 * uncovers a pixelated picture of the canvas). Strokes and clear-all steps can be undone and
 * redone. getCacheFilePath saves what was drawn, cut to its bounds, as a PNG in the doodle history
 * folder. While an editor is bound, a touch instead picks the colour on screen under the finger.
 */
public class TuyaView extends View {
    private static final int HIGHLIGHT_ALPHA = 0x80;

    /**
     * A stroke (path and its paint) or, with a null path, a clear of everything before it.
     */
    private static class Step {
        final Path path;
        final Paint paint;

        Step(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Step> steps = new ArrayList<>();
    /**
     * Steps before this index are shown, those from it on are undone.
     */
    private int stepIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Bitmap mosaic;
    private Path currentPath;
    private float lastX;
    private float lastY;
    private Bitmap cache;
    private boolean editing;
    private Activity hostActivity;
    private View.OnClickListener callback;

    private String editorTag;
    private View editorOverlay;
    private ColorCallback colorCallback;

    /**
     * Receives the colour picked for the editor bound with the given tag.
     */
    public interface ColorCallback {
        void onColorChanged(String tag, int color);
    }

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5);
        paint.setColor(Color.BLACK);
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        invalidate();
    }

    /**
     * Called with this view after each stroke and each clear.
     */
    public void setCallback(View.OnClickListener callback) {
        this.callback = callback;
    }

    // ---- brush

    public void setPaintSize(float size) {
        paint.setStrokeWidth(size);
    }

    /**
     * A plain colour, or with isTranslate a translucent highlighter of it.
     */
    public void setPaintColor(int color, boolean isTranslate) {
        paint.setShader(null);
        mosaic = null;
        paint.setColor(color);
        if (isTranslate) {
            paint.setAlpha(HIGHLIGHT_ALPHA);
        }
    }

    /**
     * A pattern brush: the bitmap is tiled along the stroke.
     */
    public void setPaintBitmap(Bitmap pattern) {
        if (pattern != null) {
            paint.setColor(Color.BLACK);
            paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            mosaic = null;
        }
    }

    /**
     * A mosaic brush: strokes uncover the given pixelated picture of the canvas beneath, stretched
     * over this view.
     */
    public void setMosaic(Bitmap mosaic) {
        if (mosaic == null) {
            return;
        }
        this.mosaic = mosaic;
        BitmapShader shader = new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (getWidth() > 0 && getHeight() > 0) {
            Matrix matrix = new Matrix();
            matrix.setScale((float) getWidth() / mosaic.getWidth(), (float) getHeight() / mosaic.getHeight());
            shader.setLocalMatrix(matrix);
        }
        paint.setColor(Color.BLACK);
        paint.setShader(shader);
    }

    // ---- history

    public boolean canUndo() {
        return stepIndex > 0;
    }

    public boolean canRedo() {
        return stepIndex < steps.size();
    }

    public void undo() {
        if (canUndo()) {
            stepIndex--;
            redraw();
        }
    }

    public void redo() {
        if (canRedo()) {
            stepIndex++;
            redraw();
        }
    }

    /**
     * Clears the drawing as one step that can be undone.
     */
    public void clearAll() {
        if (hasDrawing()) {
            addStep(new Step(null, null));
        }
    }

    /**
     * Forgets the drawing and its history, when doodling ends.
     */
    public void clearLayer() {
        steps.clear();
        stepIndex = 0;
        currentPath = null;
        redraw();
    }

    private void addStep(Step step) {
        while (steps.size() > stepIndex) {
            steps.remove(steps.size() - 1);
        }
        steps.add(step);
        stepIndex = steps.size();
        redraw();
        if (callback != null) {
            callback.onClick(this);
        }
    }

    /**
     * The index of the first shown stroke: the one after the last shown clear.
     */
    private int firstShown() {
        int first = 0;
        for (int i = 0; i < stepIndex; i++) {
            if (steps.get(i).path == null) {
                first = i + 1;
            }
        }
        return first;
    }

    private boolean hasDrawing() {
        return firstShown() < stepIndex;
    }

    private void redraw() {
        if (getWidth() > 0 && getHeight() > 0) {
            if (cache == null || cache.getWidth() != getWidth() || cache.getHeight() != getHeight()) {
                cache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                cache.eraseColor(Color.TRANSPARENT);
            }
            Canvas canvas = new Canvas(cache);
            for (int i = firstShown(); i < stepIndex; i++) {
                canvas.drawPath(steps.get(i).path, steps.get(i).paint);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // it lies over the canvas, so it is square like the canvas unless the height is given
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mosaic != null) {
            setMosaic(mosaic);
        }
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!editing) {
            return;
        }
        if (cache != null) {
            canvas.drawBitmap(cache, 0, 0, null);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorCallback != null) {
            return pickColor(event);
        }
        if (!editing) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    Path path = currentPath;
                    currentPath = null;
                    addStep(new Step(path, new Paint(paint)));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    // ---- output

    /**
     * The bounds of what is drawn, {left, right, top, bottom}, within this view; all 0 when
     * nothing is.
     */
    public float[] getDrawingBounds() {
        RectF all = null;
        RectF bounds = new RectF();
        for (int i = firstShown(); i < stepIndex; i++) {
            Step step = steps.get(i);
            step.path.computeBounds(bounds, true);
            float half = step.paint.getStrokeWidth() / 2 + 1;
            bounds.inset(-half, -half);
            if (all == null) {
                all = new RectF(bounds);
            } else {
                all.union(bounds);
            }
        }
        if (all == null || !all.intersect(0, 0, getWidth(), getHeight())) {
            return new float[4];
        }
        return new float[]{(float) Math.floor(all.left), (float) Math.ceil(all.right),
                (float) Math.floor(all.top), (float) Math.ceil(all.bottom)};
    }

    /**
     * Saves the drawing, cut to getDrawingBounds, as a PNG in Pictures/表情说说/TuyaLayer and
     * returns its path; null when nothing is drawn.
     */
    public String getCacheFilePath() throws IOException {
        float[] b = getDrawingBounds();
        int left = (int) b[0];
        int top = (int) b[2];
        int width = Math.min((int) b[1], getWidth()) - left;
        int height = Math.min((int) b[3], getHeight()) - top;
        if (cache == null || width <= 0 || height <= 0) {
            return null;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/表情说说"), "TuyaLayer");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png";
        File file = new File(folder, name);
        Bitmap doodle = Bitmap.createBitmap(cache, left, top, width, height);
        OutputStream out = new FileOutputStream(file);
        try {
            if (!doodle.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
            if (doodle != cache) {
                doodle.recycle();
            }
        }
        return file.getAbsolutePath();
    }

    // ---- eyedropper

    /**
     * Binds the eyedropper: until it is bound again with a null tag, a touch on the overlay (or on
     * this view) reports the colour on screen under the finger, opaque, when the finger lifts.
     */
    public void bindEditor(String tag, View overlay, ColorCallback callback) {
        if (editorOverlay != null) {
            editorOverlay.setOnTouchListener(null);
        }
        editorTag = tag;
        editorOverlay = tag != null ? overlay : null;
        colorCallback = tag != null ? callback : null;
        if (editorOverlay != null) {
            editorOverlay.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return pickColor(event);
                }
            });
        }
    }

    private boolean pickColor(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || colorCallback == null) {
            return true;
        }
        View root = hostActivity != null ? hostActivity.getWindow().getDecorView() : getRootView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return true;
        }
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        int x = (int) event.getRawX() - origin[0];
        int y = (int) event.getRawY() - origin[1];
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            return true;
        }
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int color = screen.getPixel(x, y) | 0xFF000000;
        screen.recycle();
        colorCallback.onColorChanged(editorTag, color);
        return true;
    }
}
