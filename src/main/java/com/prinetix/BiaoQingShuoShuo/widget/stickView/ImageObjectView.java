/*
 * Holds the placement state of one on-screen object: its position, rotation, scale, horizontal and
 * vertical flips and selection flag, plus a set of bitmaps. It can draw a white rounded outline
 * around the object. drawSelection calls drawBorder, which stacks canvas transforms in a fixed
 * order: translate to the position, scale uniformly, then rotate and mirror. As a side effect it
 * writes the outline rectangle into bounds. Most other members read or write these fields, so
 * callers change state and then redraw.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ImageObjectView extends View {

    /**
     * Bitmaps for the object and its handles. The code here draws none of them, and only the
     * source, rotate and delete ones have accessors.
     */
    protected Bitmap srcBitmap, rotateBitmap, deleteBitmap, scaleBitmap, editBitmap;
    private static final float PADDING_RATIO = .15f;
    protected final int defaultSize = 50;
    protected int padding = 0;
    protected Point position = new Point();
    protected float rotation;
    protected float scale = 1.0f;
    protected boolean selected;
    protected boolean textObject;
    protected boolean flipVertical;
    protected boolean flipHorizontal;
    protected int zIndex;
    Paint bitmapPaint = new Paint();
    private Canvas canvas = null;
    /**
     * Outline rectangle in the object's local frame, centred on 0,0. drawBorder rewrites it on
     * every call.
     */
    protected RectF bounds = new RectF();

    private RectF tempBounds = new RectF();
    private Paint borderPaint = new Paint();

    int state = 0;
    /**
     * Each constructor calls init, which currently sets nothing, so all fields start at their
     * declared values.
     */
    public ImageObjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ImageObjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageObjectView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    public void setPoint(Point point) {
    }

    public void drawSelection(Canvas canvas) {

        drawBorder(canvas);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4f);
        canvas.save();
    }



    /**
     * The outer save covers translate and scale, and the inner save covers rotate and flip so
     * those are undone first. An exception while drawing is printed, and the canvas is still
     * returned to its entry state.
     */
    private void drawBorder(Canvas canvas) {
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4f);
        int saveCount = canvas.save();
        try{
            canvas.translate(position.x, position.y);
            canvas.scale(scale, scale);

            int rotateSaveCount = canvas.save();
            canvas.rotate(rotation);
            // A scale of -1 on an axis mirrors that axis around the object's centre.
            canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            // Example: a 100x60 view with padding 0 gives -50,-30 to 50,30 around the position.
            // Integer division drops the half pixel on odd sizes.
            bounds.set(-getWidth()/2-padding, -getHeight()/2-padding, getWidth()/2+padding, getHeight()/2+padding);
            canvas.drawRoundRect(bounds, 2, 2, borderPaint);
            canvas.restoreToCount(rotateSaveCount);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The restore sits outside the try, so the caller's matrix comes back even when drawing
        // threw.
        canvas.restoreToCount(saveCount);

    }

    /**
     * Returns this class's own flag. The override never calls super, so View's own selected state
     * is not read or changed here.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setFlipVertical(boolean flip) {
        flipVertical = flip;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipHorizontal(boolean flip) {
        flipHorizontal = flip;
    }

    public Bitmap getSrcBm() {
        return srcBitmap;
    }

    public void setSrcBm(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public Bitmap getRotateBm() {
        return rotateBitmap;
    }

    public void setRotateBm(Bitmap rotateBitmap) {
        this.rotateBitmap = rotateBitmap;
    }

    public Bitmap getDeleteBm() {
        return deleteBitmap;
    }

    public void setDeleteBm(Bitmap deleteBitmap) {
        this.deleteBitmap = deleteBitmap;
    }
    public Point getPosition() {
        return position;
    }

    /**
     * Stores the caller's Point itself, so later changes to that Point move this object.
     */
    public void setPosition(Point position) {
        this.position = position;
    }

    /**
     * Returns the same Point instance as getPosition.
     */
    public Point getPoint() {
        return position;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    /**
     * The value is kept only for drawBorder and is not passed to super, so the framework does not
     * rotate the view itself.
     */
    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setTextObject(boolean textObject) {
        this.textObject = textObject;
    }

    public boolean isTextObject() {
        return textObject;
    }

    /**
     * Shifts the last computed outline. The next drawBorder rebuilds bounds from the view size and
     * replaces this offset.
     */
    public void moveBounds(float dx, float dy) {
        bounds.offset(dx, dy);
    }

   
}
