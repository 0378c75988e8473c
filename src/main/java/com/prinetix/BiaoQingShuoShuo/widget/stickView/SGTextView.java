/*
 * A TextView that draws its text twice with its own paints: first an outline pass, then a
 * gradient-filled pass at the same spot. The result is outlined text with a vertical gradient.
 * setStrokeGradient parses colour strings, converts dp sizes to pixels and hands the results to
 * configurePaints. The paints stay at their defaults until configurePaints runs. setShadow adds a
 * shadow to the outline pass only.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class SGTextView extends TextView {

	private Paint strokePaint = new Paint();
	private Paint fillPaint = new Paint();

	public SGTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGTextView(Context context) {
		this(context, null);
	}

	public void setStrokeGradient(String strokeColor, String grandientStartColor, String grandientEndColor, float strokeWidth, int mMaxGradientHeight) {
		int strokeColorInt = Color.parseColor(strokeColor);
		float sw = DensityUtil.dip2px(getContext(), strokeWidth);
		int[] colors = new int[] {Color.parseColor(grandientStartColor), Color.parseColor(grandientEndColor)};
		// The gradient runs top to bottom from y 0 to the given height in pixels. Below that,
		// CLAMP holds the end colour.
		Shader gradient = new LinearGradient(0, 0, 0, DensityUtil.dip2px(getContext(), mMaxGradientHeight), colors, null, Shader.TileMode.CLAMP);

		configurePaints(strokeColorInt, sw, gradient);
	}

	public void configurePaints(int strokeColor, float strokeWidth, Shader gradient) {
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setFilterBitmap(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStyle(Paint.Style.STROKE);

		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setFilterBitmap(true);
		fillPaint.setShader(gradient);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// Text size is copied only here. A later setTextSize on the view is not picked up until
		// configurePaints runs again.
		float textSize = getTextSize();

		strokePaint.setTextSize(textSize);
		fillPaint.setTextSize(textSize);
	}

	public void setShadow(float r, float dx, float dy, String color) {
		int c = Color.parseColor(color);
		strokePaint.setShadowLayer(r, dx, dy, c);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText().toString();
		int width = getMeasuredWidth();
		if (width == 0) {
			this.measure(0, 0);
			width = this.getMeasuredWidth();
			width += strokePaint.getStrokeWidth() * 2;
			setWidth(width);
		}

		float y = getBaseline();

		float textWidth = strokePaint.measureText(text);
        // Centres the text using the outline paint's measurement. For example, a view 300 wide and
        // text 200 wide start at x 50. The baseline comes from TextView's layout.
        float x = (width - textWidth) / 2;

		canvas.drawText(text, x, y, strokePaint);// 先画描边
		canvas.drawText(text, x, y, fillPaint);// 再画填充
	}
}
