/*
 * Draws an image clipped to a rounded rectangle or a circle. Shape type and corner radius come
 * from XML attributes at construction. onLayout turns them into a RoundRectShape sized to the
 * view, and onDraw paints that shape over the drawn image with DST_IN so that only pixels under
 * the shape remain. Type 0, the default, draws the image unclipped.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;

import java.util.Arrays;

public class ShapedImageView extends ImageView {

    /**
     * Values read from the first styleable attribute; any other value leaves the image unclipped
     * in onDraw.
     */
    private static final int SHAPE_ROUNDED = 1;
    private static final int SHAPE_CIRCLE = 2;

    private int shapeType = 0;
    /**
     * Corner radius in pixels; in circle mode it is replaced at each changed layout.
     */
    private float radius = 0f;

    private Paint paint;
    private Shape shape;

    public ShapedImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draws the view into its own layer, so the DST_IN pass clears pixels of this view
            // only rather than what lies beneath it.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            // Index 0 is the shape type and index 1 the radius, read as a dimension in pixels;
            // both default to 0.
            shapeType = typedArray.getInt(0, 0);
            radius = typedArray.getDimension(1, 0f);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        // DST_IN keeps the existing image pixels only where the opaque white shape is painted; the
        // white itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            switch (shapeType) {
                case SHAPE_CIRCLE:
                    // Half the shorter side makes the corners meet: for 200 by 120 the radius is
                    // 60, giving a circle on a square view and a pill shape otherwise.
                    radius =  Math.min(getWidth(), getHeight()) / 2.0f;
                    break;
                default:
                    break;
            }

            // The shape is built at the first changed layout, and rebuilt in circle mode, where
            // the radius follows the size. Otherwise later layouts only resize it. The eight
            // entries are the x and y radius of each corner.
            if (shape == null || shapeType == SHAPE_CIRCLE) {
                float[] radii = new float[8];
                Arrays.fill(radii, radius);
                shape = new RoundRectShape(radii, null, null);
            }

            shape.resize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The count taken before this save lets restoreToCount return the canvas to its exact
        // state on entry.
        int count = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        switch (shapeType) {
            case SHAPE_ROUNDED:
            case SHAPE_CIRCLE:
                // shape stays null until the first changed layout, so a draw before that shows the
                // image unclipped.
                if (shape != null) {
                    shape.draw(canvas, paint);
                }
                break;
            default:
                break;
        }
        canvas.restoreToCount(count);
    }
}
