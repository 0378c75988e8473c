/*
 * Fills the whole canvas with a translucent white layer except for a hole cut out by a fixed path
 * in pixel coordinates. The path has no moveTo, so it starts at (0, 0), and clipping closes it, so
 * the hole is the polygon (0,0), (200,250), (500,250), (500,600), (200,600). The canvas is saved
 * before the clip and restored after, so the clip does not affect later drawing.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class PathCropView extends View {
    public PathCropView(Context context) {
        super(context);
        initPaint();

    }

    public PathCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public PathCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PathCropView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();

    }

    Paint cropPaint;
    private void initPaint(){
        cropPaint = new Paint();
        cropPaint.setColor(Color.RED);
        cropPaint.setStrokeWidth(2f);
        cropPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cropPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        Path path = new Path();
        path.lineTo(200,250);
        path.lineTo(500,250);
        path.lineTo(500,600);
        path.lineTo(200,600);
        // DIFFERENCE removes the path's area from the clip, so the rectangle drawn next covers
        // everything outside the polygon.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Rect rect = new Rect(0,0,canvas.getWidth(), canvas.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The alpha is set after the colour, so the white stays partly transparent and the content
        // below shows through.
        paint.setAlpha(0xB4);
        canvas.drawRect(rectF,paint);
        canvas.restore();

    }


}
