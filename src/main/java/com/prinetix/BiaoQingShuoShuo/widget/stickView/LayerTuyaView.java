/*
 * A freehand drawing layer. Touches build a smoothed Path, previewed on a temporary bitmap while
 * moving and committed to a cache bitmap on lift. Each finished stroke is recorded with a snapshot
 * of its paint, so undo and redo rebuild the cache by replaying the kept strokes onto a fresh
 * screen-sized bitmap. The brush mode (plain colour, bitmap shader, glow or erase) is chosen by
 * setColorMode, setColor and setEraserMode, all of which go through updatePaint. Touch points also
 * widen a bounding box that getCacheBitmap uses to crop the cache and save it as a PNG.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LayerTuyaView extends View implements ViewIdHolder {
    private ViewIdHolder identity; //用来设置id的唯一性
    private List<StrokeRecord> strokes;//未删除的线
    private List<StrokeRecord> undoneStrokes;//删除的线
    private boolean canBeEdited = true;
    private StrokeRecord currentStroke;
    /**
     * 用来设置画笔
     */
    public Paint drawPaint = null;
    public Paint glowPaint = new Paint();
    /**
     * Holds all committed strokes. It is first sized to the view in the task posted from init.
     * undo, redo and clear replace it with a screen-sized bitmap.
     */
    Bitmap cacheBitmap = null;
    Canvas cacheCanvas = null;
    /**
     * Preview of the stroke in progress. It is rebuilt on each move and recycled after onDraw
     * draws it once.
     */
    android.graphics.Bitmap tempBitmap = null;
    Canvas tempCanvas = null;
    private Path currentPath; //当前的path
    /**
     * Touch extent stored as minX, maxX, minY, maxY. A -1 in the first slot means no touch yet.
     * Only onTouchEvent writes it, so it spans every stroke, including undone and cleared ones.
     */
    private float[] bounds = new float[] { -1, -1, -1, -1 };
    private float paintSize = 5;//画笔粗细
    private int paintColor = Color.BLACK;//画笔颜色
    private float lastX, lastY; //上一个的x,y轴
    private int screenWidth; //屏幕宽度
    private int screenHeight; //屏幕高度
    private int centerX; //x坐标
    private int centerY; //y坐标
    private float downX,downY;
    public void setCenter(int centerX, int centerY){
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public int getCenterX(){
        return centerX;
    }

    public int getCenterY(){
        return centerY;
    }


    /**
     * One finished stroke: its path, a snapshot of the draw paint and, for glow strokes only, a
     * snapshot of the glow paint. undo and redo replay these.
     */
    private class StrokeRecord {
        private Path path;
        private Paint paint;
        private Paint glow;

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Brush modes set by the public setters. updatePaint and onTouchEvent branch on them.
     */
    private final int MODE_PLAIN = 1; //直线
    private final int MODE_SHADER = 2; //填充
    private final int MODE_BLUR = 3; //画笔效果
    private final int MODE_ERASE = 4; //橡皮檫效果
    private final int MODE_RESERVED = 5; //保留

    private int mode = MODE_PLAIN;

    private Bitmap shaderBitmap;
    private Shader.TileMode shaderTileX = Shader.TileMode.MIRROR;
    private Shader.TileMode shaderTileY = Shader.TileMode.MIRROR;

    public LayerTuyaView(Context context) {
        super(context);
        init(context);
    }

    public LayerTuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public boolean getisCanBeEdit() {
        return canBeEdited;
    }

    public void setCanBeEdit(boolean canBeEdited) {
        this.canBeEdited = canBeEdited;
    }

    public static LayerTuyaView create(Context context) {
        LayerTuyaView layerTuyaView = new LayerTuyaView(context);
        layerTuyaView.setLayoutParams(getDefaultParams());
        return layerTuyaView;
    }

    public static LayerTuyaView createWithId(long id, Context context) {
        LayerTuyaView tuyaView = create(context);
        tuyaView.setViewId(id);
        return tuyaView;
    }

    /**
     * On API 17 and above the layout direction is set. Below that, the layer is offset by a 48dp
     * top and left margin instead.
     */
    private static FrameLayout.LayoutParams getDefaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setLayoutDirection(Gravity.CENTER);
        } else {
            int padding = DimenUtil.dip2px(48);
            params.setMargins(padding, padding, 0, 0);
        }
        return params;
    }


    private void init(Context context){
        identity = new DefaultViewIdHolder();
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        strokes = new ArrayList<StrokeRecord>();
        undoneStrokes = new ArrayList<StrokeRecord>();

        if (cacheCanvas == null) {
            cacheCanvas = new Canvas();
        }

        // The view has no size yet in the constructor, so the cache is created in a posted task
        // that reads the size later. Until that task runs, cacheBitmap is null and onDraw skips
        // it.
        if (cacheBitmap == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    cacheCanvas.setBitmap(cacheBitmap);
                }
            });
        }

        currentPath = new Path();

        // Default brush is a black 5px round stroke. glowPaint gets the same width in white.
        drawPaint = new Paint(Paint.DITHER_FLAG);
        drawPaint.setColor(paintColor);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(paintSize);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);

        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeWidth(paintSize);
        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setColor(Color.WHITE);
    }



    @Override
    public long getViewId() {
        return identity.getViewId();
    }

    @Override
    public void setViewId(long id) {
        identity.setViewId(id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canBeEdited) {
            canvas.drawColor(Color.TRANSPARENT);
            Paint tempPaint = new Paint();
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, tempPaint);
            }

            if (currentPath != null) {
                if (tempBitmap != null) {
                    canvas.drawBitmap(tempBitmap, 0, 0, tempPaint);
                    tempBitmap.recycle();
                    tempBitmap = null;
                }
            }

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canBeEdited) {
            float x = event.getX();
            float y = event.getY();
            Logger.d(x);
            Logger.d(y);

            // The first touch seeds all four edges, and later points only widen them. Example:
            // (100,50) then (300,20) give x 100 to 300 and y 20 to 50.
            if (bounds[0] == -1) {
                bounds[0] = x;
                bounds[1] = x;
                bounds[2] = y;
                bounds[3] = y;
            } else {
                if (x < bounds[0]) bounds[0] = x;
                if (x > bounds[1]) bounds[1] = x;
                if (y < bounds[2]) bounds[2] = y;
                if (y > bounds[3]) bounds[3] = y;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each stroke gets its own Path and a copy of drawPaint, so later brush
                    // changes do not alter strokes already recorded.
                    currentPath = new Path();
                    Paint tempPaint = new Paint();
                    tempPaint.set(drawPaint);
                    currentStroke = new StrokeRecord();
                    currentStroke.setPath(currentPath);
                    currentStroke.setPaint(tempPaint);
                    if (mode == MODE_BLUR) {
                        Paint tempGlow = new Paint();
                        tempGlow.set(glowPaint);
                        currentStroke.glow = tempGlow;
                    }
                    currentPath.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    // Moves under 5px on both axes are skipped. Each curve uses the previous point
                    // as its control and ends at the midpoint to the current point, which rounds
                    // corners. For example, last (0,0) and now (10,4) end the segment at (5,2).
                    if (dx >= 5 || dy >= 5) {
                        currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                    }

                    // Erasing writes straight into the cache so cleared pixels show at once. Other
                    // modes redraw the whole path so far onto a new screen-sized bitmap, used for
                    // preview only.
                    if (mode == MODE_ERASE) {
                        cacheCanvas.drawPath(currentPath, drawPaint);
                    } else {
                        tempBitmap = android.graphics.Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                        tempCanvas = new Canvas();
                        tempCanvas.setBitmap(tempBitmap);

                        tempCanvas.drawPath(currentPath, drawPaint);

                        if (mode == MODE_BLUR) {
                            tempCanvas.drawPath(currentPath, glowPaint);
                        }
                    }

                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // lineTo bridges the last smoothed midpoint to the lift point. The path is
                    // then committed to the cache with the live drawPaint, and with glowPaint as
                    // well in glow mode.
                    currentPath.lineTo(x, y);
                    cacheCanvas.drawPath(currentPath, drawPaint);

                    if (mode == MODE_BLUR) {
                        cacheCanvas.drawPath(currentPath, glowPaint);
                    }
                    // A new stroke discards the redo history.
                    strokes.add(currentStroke);
                    undoneStrokes.clear();
                    // A null path stops onDraw from drawing any leftover preview bitmap.
                    currentPath = null;
                    invalidate();
                    break;
                }
                default:
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Brings drawPaint in line with the current mode and sets both widths to paintSize. Plain and
     * glow clear the shader and transfer mode, and glow adds an outer blur whose radius equals
     * paintSize. Shader mode keeps the existing colour and builds a BitmapShader from
     * shaderBitmap, so that must be set first. Erase keeps the colour and mask filter and sets
     * CLEAR, which makes pixels under the stroke transparent.
     */
    private void updatePaint() {
        drawPaint.setStrokeWidth(paintSize);
        glowPaint.setStrokeWidth(paintSize);

        switch (mode) {
            case MODE_PLAIN:
                drawPaint.setColor(paintColor);
                drawPaint.setXfermode(null);
                drawPaint.setMaskFilter(null);
                drawPaint.setShader(null);
                break;

            case MODE_SHADER:
                Shader shader = new BitmapShader(shaderBitmap, shaderTileX, shaderTileY);
                drawPaint.setShader(shader);
                drawPaint.setXfermode(null);
                drawPaint.setMaskFilter(null);
                break;

            case MODE_BLUR:
                drawPaint.setColor(paintColor);
                drawPaint.setMaskFilter(new BlurMaskFilter(paintSize, BlurMaskFilter.Blur.OUTER));
                drawPaint.setXfermode(null);
                drawPaint.setShader(null);
                break;

            case MODE_ERASE:
                drawPaint.setShader(null);
                drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;

            default:
                break;
        }
    }

    /**
     * Copies only the colour and width. Shader, mask filter and transfer mode are not carried
     * over, unlike the Paint.set copy in onTouchEvent.
     */
    private Paint copyPaint(Paint original) {
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(original.getColor());
        paint.setStrokeWidth(original.getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);

        return paint;
    }

    /**
     * Sets DST_OUT without changing mode. If mode is not erase, the touch handler still previews
     * strokes on the temporary bitmap and commits them to the cache on lift.
     */
    public void configureEraser() {
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Writes a PNG named after the current second into Pictures/表情说说/TuyaLayer. It returns null
     * only when the folder cannot be created. Write errors are logged and rethrown. Two saves in
     * the same second use the same name.
     */
    public String saveBitmap(Bitmap result) throws IOException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String fileName = formatter.format(curDate);
        File folderFile = new File(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES + "/表情说说"), "TuyaLayer");
        if (!folderFile.exists()) {
            if (!folderFile.mkdirs()) {
                return null;
            }
        }

        File pictureFile = new File(folderFile.getPath() + File.separator + fileName + ".png");
        try {
            FileOutputStream outs = new FileOutputStream(pictureFile);
            // For PNG the quality value has no effect, since the format is lossless.
            result.compress(Bitmap.CompressFormat.PNG, 100, outs);
            outs.flush();
            outs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return pictureFile.getPath();
    }

    public String getCacheBitmap() throws IOException {
        // Crop rectangle taken from the touch extent with a 5px margin. For example, x from 100 to
        // 300 gives x 95 and width 205. The height also adds half the paint size. The origin is
        // clamped to 0 and the size to the bitmap.
        int x = (int) (bounds[0] - 5);
        int y = (int) (bounds[2] - 5);
        int width = (int) (bounds[1] - bounds[0] + 5);
        int height = (int) (bounds[3] - bounds[2] + 5) + (int) paintSize / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x + width > cacheBitmap.getWidth()) {
            width = cacheBitmap.getWidth() - x;
        }
        if (y + height > cacheBitmap.getHeight()) {
            height = cacheBitmap.getHeight() - y;
        }

        // Crops the cache to the clamped rectangle and passes it to saveBitmap, so the result is
        // the saved file path or null.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, x, y, width, height);

        return saveBitmap(bitmap);
    }

    /**
     * Returns the live array, not a copy, in the order minX, maxX, minY, maxY.
     */
    public float[] getDrawingBounds(){
        return bounds ;
    }

    /**
     * Rebuilds the cache from scratch. It makes a fresh screen-sized bitmap, moves the newest
     * stroke to the redo list, then redraws each kept stroke in order with its saved paints.
     * Example: strokes A, B and C leave A and B drawn and C ready for redo. With no strokes the
     * cache is still replaced by an empty bitmap, but no redraw is requested.
     */
    public void undo() {
        cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas.setBitmap(cacheBitmap);

        if (strokes != null && strokes.size() > 0) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            for (StrokeRecord record : strokes) {
                cacheCanvas.drawPath(record.path, record.paint);
                if (record.glow != null) {
                    cacheCanvas.drawPath(record.path, record.glow);
                }
            }
            invalidate();
        }
    }

    /**
     * Moves the most recently undone stroke back and replays all kept strokes onto a new bitmap.
     * When nothing has been undone, it does nothing and keeps the current cache.
     */
    public void redo() {
        if (undoneStrokes != null && undoneStrokes.size() > 0) {
            cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            for (StrokeRecord record : strokes) {
                cacheCanvas.drawPath(record.path, record.paint);
                if (record.glow != null) {
                    cacheCanvas.drawPath(record.path, record.glow);
                }
            }
            invalidate();
        }
    }

    /**
     * Empties both lists, so neither undo nor redo can bring strokes back. The touch bounds stay
     * as they were.
     */
    public void clear() {
        cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas.setBitmap(cacheBitmap);
        strokes.clear();
        undoneStrokes.clear();
        invalidate();
    }

    /**
     * Only drawPaint's width changes here. glowPaint's width and the glow blur radius follow at
     * the next updatePaint call.
     */
    public void setPaintSize(float size) {
        paintSize = size;
        drawPaint.setStrokeWidth(size);
    }

    /**
     * Removes any CLEAR or DST_OUT transfer mode without changing mode. A later updatePaint in
     * erase mode sets CLEAR again.
     */
    public void resetXfermode() {
        if (drawPaint != null) {
            drawPaint.setXfermode(null);
        }
    }

    /**
     * Chooses glow or plain mode from the flag and reapplies the paint. This is where a glow brush
     * gets its blur radius from paintSize.
     */
    public void setColorMode(int color, boolean isGlow) {
        paintColor = color;
        mode = isGlow ? MODE_BLUR : MODE_PLAIN;

        updatePaint();
    }

    /**
     * Switches to shader mode. The bitmap fills the stroke, tiled with mirroring on both axes.
     */
    public void setColor(android.graphics.Bitmap bitmap) {
        mode = MODE_SHADER;
        shaderBitmap = bitmap;
        updatePaint();
    }

    public void setEraserMode() {
        mode = MODE_ERASE;
        updatePaint();
    }
}
