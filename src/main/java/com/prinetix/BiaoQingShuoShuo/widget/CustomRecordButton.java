/*
 * Draws a round record button and turns touches into short-click, long-press and finished
 * callbacks. The shapes are a filled inner circle, a white outer circle, a progress arc with a
 * sweep gradient starting at the top, and a centre dot. On press, the time is stored and a delayed
 * message is posted to longPressHandler. A release before longPressDelay removes that message and
 * reports a short click; otherwise the handler reports a long press and calls startRecording,
 * which shrinks the outer circle and dot. Callers push elapsed time into setProgress, which sets
 * the arc angle and reports completion at maxDuration, and resetState returns everything to the
 * idle look.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CustomRecordButton extends View {

    private RecordGestureListener gestureListener;

    public interface RecordGestureListener {
        void onShortClick();

        void onLongPress();

        /**
         * recordTime is the press length in ms, or maxDuration when setProgress reaches the end;
         * pressIntervalTime is longPressDelay, so a listener can compare the two to tell a tap
         * from a recording.
         */
        void onRecordFinished(long recordTime, int pressIntervalTime);
    }

    public CustomRecordButton(Context context) {
        this(context, null);
    }

    public CustomRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        //获取xml中对应的配置属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomRecordButtonStyle);
        // Every radius is scaled by realSize[0]/750: with realSize[0] = 1080 the default maxRadius
        // of 80 becomes 80 * 1080 / 750 = 115.2.
        int[] realSize = com.zhy.autolayout.utils.ScreenUtils.getScreenSize(context, false);
        maxRadius = 80 * realSize[0]/750f;
        minRadius = 30 * realSize[0]/750f;
        ringRadius = 30 * realSize[0]/750f;
        // Only attributes actually set in XML are visited, so each one that is set replaces the
        // default computed above, after getDimension's value is multiplied by the same scale
        // factor.
        int typeCount = array.getIndexCount();
        for (int i = 0; i < typeCount; i++) {
            int attr = array.getIndex(i);
            //半径
            switch (attr) {
                case R.styleable.CustomRecordButtonStyle_maxRadius:
                    maxRadius = array.getDimension(attr, 80) * realSize[0]/750f;
                    break;
                case R.styleable.CustomRecordButtonStyle_minRadius:
                    minRadius = array.getDimension(attr, 30) * realSize[0]/750f;
                    break;
                case R.styleable.CustomRecordButtonStyle_ringRadius:
                    ringRadius = array.getDimension(attr, 30) * realSize[0]/750f;
                default:
                    break;
            }
        }
        ///初始化默认值
        innerRadius = ringRadius;
        // The idle state starts with outer circle and dot at maxRadius; startRecording later drops
        // both to minRadius and resetState restores these same three values.
        outerRadius = maxRadius;
        dotRadius = maxRadius;
        // The TypedArray is recycled only after every attribute has been read; it must not be
        // touched after this call.
        array.recycle();
        //初始化颜色
        normalColor = getResources().getColor(R.color.grey);
        activeColor = getResources().getColor(R.color.grey);
        accentColor = Color.parseColor("#4ACAC3");
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        //初始化渐变画笔
        initProgressPaint();

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        // The dot starts on the colour that toggleDotColor switches back to on every second call.
        dotPaint.setColor(Color.parseColor("#ff6464"));

    }

    private Paint circlePaint;

    //按下时显示的颜色
    private int normalColor;
    //离开时的颜色的
    private int activeColor;
    //当前颜色
    private int currentColor;

    private float maxRadius;
    private float minRadius;
    //环形的半径
    private float ringRadius;
    //内圆
    private float innerRadius;
    //外圆
    private float outerRadius;

    //中心显示的点半径
    private float dotRadius;
    //进度条画笔
    private Paint progressPaint;
    private int accentColor;

    //画弧的圆形矩形
    private RectF arcBounds;
    private float unusedValueW;
    private float unusedValueX;
    private Paint dotPaint;

    public void setOnGestureListener(RecordGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_CANCEL is handled like ACTION_UP, and true is always returned so the view keeps
        // getting the rest of the gesture after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                longPressHandler.sendEmptyMessageDelayed(0, longPressDelay);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With longPressDelay 500, a 300 ms press removes the pending message, calls
                // onShortClick, then onRecordFinished(300, 500); an 800 ms press has already fired
                // onLongPress, so only onRecordFinished(800, 500) follows. onRecordFinished is
                // sent on every release.
                long intervalTime = System.currentTimeMillis() - downTime;
                if (intervalTime < longPressDelay) {
                    longPressHandler.removeMessages(0);
                    if (gestureListener != null) {
                        gestureListener.onShortClick();
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onRecordFinished(intervalTime, longPressDelay);
                }
                break;
        }
        return true;
    }

    /**
     * setProgress(0) gives a percent of 0, so clearing the arc here does not trigger the
     * completion callback.
     */
    public void resetState() {
        innerRadius = ringRadius;
        outerRadius = maxRadius;
        dotRadius = maxRadius;
        currentColor = activeColor;
        setProgress(0);
        invalidate();
    }

    //开始录制动画,view变小
    public void startRecording() {
        // Only the outer circle and dot shrink to minRadius; the inner circle keeps ringRadius.
        // This runs from the long-press handler, not from the touch code directly.
        currentColor = normalColor;
        innerRadius = ringRadius;
        outerRadius = minRadius;
        dotRadius = minRadius;
        invalidate();
    }

    //进度归零
    public void resetProgress() {
        setProgress(0f);
    }

    //最大录制时长
    private int maxDuration = 3000;
    /**
     * Set on ACTION_DOWN and read on release to measure how long the press lasted.
     */
    private long downTime;
    /**
     * Used both as the delay for the long-press message and as the threshold for a short click, so
     * the two always agree.
     */
    private int longPressDelay = 500;

    /**
     * maxDuration is the divisor in setProgress, so progress values must use the same unit as this
     * value.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Only initProgressPaint reads this, and onDraw rebuilds the paint every frame, so a new value
     * shows on the next draw.
     */
    private int maxProgress=100;
    public void setMaxProgress(int maxProgress){
         this .maxProgress=maxProgress;
    }
    //进度条
    public void setProgress(float progress) {
        // progress uses the same unit as maxDuration. For example, 1500 of 3000 gives percent 0.5
        // and a sweep of 180 degrees.
        float percent = progress / maxDuration;
        sweepAngle = 360 * percent;
        invalidate();
        // Every call with progress at or beyond maxDuration reports onRecordFinished again, always
        // passing maxDuration as the time.
        if (percent >= 1) {
            //直接停止录制
            if (gestureListener != null) {
                gestureListener.onRecordFinished(maxDuration, longPressDelay);
            }
        }
    }

    /**
     * Stays -1 until the first onMeasure, then keeps the first measured width; both centre
     * coordinates use viewSize / 2.
     */
    private int viewSize = -1;
    private float ratio = 0.7f;
    //进度条的宽度
    private int strokeWidth = 20;
    //画弧的角度
    private float sweepAngle = 0.0f;
    // progeress bar - 颜色渐变资源
    private int[] progressColors = new int[]{getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.colorAccent4), getResources().getColor(R.color.colorAccent4), getResources().getColor(R.color.colorAccent3), getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.colorAccent1), getResources().getColor(R.color.colorAccent2)};
    /**
     * One gradient stop per colour (eight), filled in by initProgressPaint from the first eight
     * entries of progressValues.
     */
    private float[] progressPositions = new float[progressColors.length];
    // progeress bar - 颜色渐变位置，除以maxProgress得到比例
        private double[] progressValues = new double[]{0, 12.5, 25, 37.5, 50, 62.5, 75,87.5,100};

    // 格式化 - 保留一位小数点
    DecimalFormat forematFloat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Each stop is value / maxProgress rounded to one decimal by formatting and reparsing, e.g.
     * 37.5 / 100 = 0.375 becomes "0.4". Locale.US keeps the decimal point a dot so
     * Float.parseFloat can read it back.
     */
    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setStrokeWidth(strokeWidth);
        // progeress bar - 1.进度条画笔，空心画笔
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE); // progeress bar - 2.设置圆弧画笔头为方形
        //progeress bar - 3.解析颜色值位置
        progressPositions[0] = Float.parseFloat(forematFloat.format(progressValues[0] / maxProgress));
        progressPositions[1] = Float.parseFloat(forematFloat.format(progressValues[1] / maxProgress));
        progressPositions[2] = Float.parseFloat(forematFloat.format(progressValues[2] / maxProgress));
        progressPositions[3] = Float.parseFloat(forematFloat.format(progressValues[3] / maxProgress));
        progressPositions[4] = Float.parseFloat(forematFloat.format(progressValues[4] / maxProgress));
        progressPositions[5] = Float.parseFloat(forematFloat.format(progressValues[5] / maxProgress));
        progressPositions[6] = Float.parseFloat(forematFloat.format(progressValues[6] / maxProgress));
        progressPositions[7] = Float.parseFloat(forematFloat.format(progressValues[7] / maxProgress));

// progeress bar - 4.梯度渐变
        SweepGradient sweepGradient = new SweepGradient(viewSize / 2, viewSize / 2, progressColors, progressPositions);
        // In the constructor viewSize is still -1, and -1 / 2 is 0 in integer division, so this
        // first shader is centred at the origin. onDraw calls initProgressPaint each frame, which
        // rebuilds the shader from the measured size.
        progressPaint.setShader(sweepGradient);
    }

    private boolean longClickEnabled = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewSize == -1) {
            viewSize = getMeasuredWidth();
            float left = viewSize / 2 - ringRadius;
            float right = viewSize / 2 + ringRadius;
            // The box has half-side ringRadius + strokeWidth / 2, so the 20 px stroke, centred on
            // the path, spans radii ringRadius to ringRadius + 20 and sits just outside the inner
            // circle.
            arcBounds = new RectF(left - strokeWidth / 2, left - strokeWidth / 2, right + strokeWidth / 2, right + strokeWidth / 2);
        }
    }

    //设置长按是否可用
    public void setCanLongClcik(boolean canable) {
        // Checked only when the long-press message fires, so changing it during a press affects
        // that press.
        this.longClickEnabled = canable;
    }

    /**
     * Handles the delayed message 0 posted on ACTION_DOWN; without a listener it only logs, and
     * with long click disabled it does nothing.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (gestureListener != null) {
                if (longClickEnabled) {
                    gestureListener.onLongPress();
                    startRecording();
                }
            } else {
                Log.e("onLongClick", "isClickable=false");
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制中间按钮
        //绘制内圆
        currentColor = activeColor;
        circlePaint.setColor(currentColor);
        // Shapes are painted in order, so each later shape (outer circle, arc, dot) covers the
        // earlier ones where they overlap.
        canvas.drawCircle(viewSize / 2, viewSize / 2, innerRadius, circlePaint);
        //绘制外圆
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(viewSize / 2, viewSize / 2, outerRadius, circlePaint);
        //绘制进度条
        initProgressPaint();
        //画圆弧
        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);
        //绘制中心小点
        canvas.drawCircle(viewSize / 2, viewSize / 2, dotRadius, dotPaint);

    }
private boolean isDotGreen=true;
    /**
     * Flips between two fixed dot colours and redraws; isDotGreen records which one is current.
     */
    public void toggleDotColor(){
        if (isDotGreen) {
            dotPaint.setColor(Color.parseColor("#9be37e"));
            isDotGreen=!isDotGreen;
            invalidate();
        }else {
            isDotGreen=!isDotGreen;
            dotPaint.setColor(Color.parseColor("#ff6464"));
            invalidate();
        }
    }
}
