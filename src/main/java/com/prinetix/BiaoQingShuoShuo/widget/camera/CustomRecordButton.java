/*
 * A circular record button view draws several layers: a scaled camera bitmap in the centre, an
 * optional stroked ring, a gradient progress arc that starts at the top and grows clockwise, and
 * short white ticks at recorded segment boundaries. Touches are split into a short click (released
 * before longPressTimeout) and a long press (a delayed Handler message), and both are reported to
 * a CustomRecordButtonListener. Callers drive the visuals. setProgressDuration turns elapsed time
 * into sweep degrees, addProgressPoint marks a boundary, setRecordPressed and animateRadiusReset
 * animate the radii, and setDeleteMode and removeLastSegment highlight and drop the last segment.
 * The public mode field, set by callers, picks the press alpha, which release callbacks fire and
 * whether the idle white ring is drawn.
 */
package com.prinetix.BiaoQingShuoShuo.widget.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import com.prinetix.BiaoQingShuoShuo.entity.camera.VideoRecordMode;
import com.prinetix.library.util.ScreenUtils;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 具有录制视频功能的中间圆形Btn
 */

public class CustomRecordButton extends View {

    private Paint buttonPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint dividerPaint;
    private Paint fillPaint;


    private Bitmap cameraBitmap;
    private Bitmap videoBitmap;

    /**
     * All four base radii are in pixels, computed in initAttributes as a fraction of a 750-unit
     * design width scaled to the screen width.
     */
    private float outerRadius;//正常状态小圆外圈半径
    private float pressedOuterRadius;//按下的时候 外圈半径
    private float innerRadius;//正常状态下 中心小圆半径
    private float pressedInnerRadius;//按下时的 中心小圆圆半径

    /**
     * onDraw reads only these current radii; the animators and the state methods (resetState,
     * shrink, setLongPressState) are what write them.
     */
    private float currentOuterRadius;//当前外圈半径
    private float currentInnerRadius;//当前中心小圆半径

    /**
     * When true, onDraw paints the last segment red, and removeLastSegment is allowed to act.
     */
    private boolean deleteMode;//是否是删除模式
    /**
     * Gates drawPressRing; it is set by setRecordPressed and setLongPressState and cleared by
     * resetState.
     */
    private boolean pressed;//是否被点击了  点击时的特效
    private int unusedIntFirst;
    private int unusedIntSecond;
    private float unusedFloatFirst;
    private float unusedFloatSecond;

    /**
     * Uses the same unit as maxDuration, so the ratio between them is the fraction of the circle
     * filled.
     */
    public float progressTime;//当前录制的时长
    /**
     * When false, onDraw shows only the video-mode icon, and a release reports onTouchCancel
     * instead of a click or touch-up.
     */
    private boolean recordFunctionEnabled = true;

    private ValueAnimator outerGrowAnimator;//外圈变大动画
    private ValueAnimator innerShrinkAnimator;//中心圆变小动画

    /**
     * Read only by getVideoAllTime and emptied by reset.
     */
    public List<VideoRecordMode> videoRecordModes = new ArrayList<>();
    /**
     * Sweep angles in degrees where segments were split; the first entry is never drawn as a
     * divider tick.
     */
    public List<Float> progressPoints = new ArrayList<>();
    private long pressStartTime;//按下的时间
    private int strokeWidth;//圆环/线条绘制宽度

    private float recordRatio = 0.7f;

    /**
     * Degrees of arc from the top, 0 to 360 for progress up to maxDuration; larger progress gives
     * a larger angle.
     */
    public float progressSweep = 0;//当前进度
    /**
     * Divides progressStops to turn percentages into SweepGradient positions; the default 100 maps
     * them into 0..1.
     */
    private int maxProgress = 100;//最大进度值
    private int maxDuration = 3 * 1000;//视频最大时长
    private int longPressTimeout = 500;//长按判定时间
    private int animDuration = 200;//动画时长
    private boolean canLongClick = true;//长按的事件
    private int defaultSize = 300;//默认尺寸
    private int measuredSize = defaultSize;
    /**
     * Rebuilt by drawProgressArc on every draw and then reused for the divider and red-segment
     * arcs, so the arc must be drawn before them.
     */
    private RectF arcBounds;//进度环绘制范围
    public int modeNone = -1;//首次显示时的状态
    /**
     * Callers set mode; inside this class only reset writes it, returning to modeNone unless the
     * mode is modeLong.
     */
    public int mode = modeNone;
    public int modeRecord = 1;
    public int modePhoto = 2;
    public int modeVideo = 3;
    public int modeLong = 4;
    public int modeDelete = 5;//松手后可删除上一段的状态

    //渐变的颜色填充
    private int[] gradientColors = {
            getResources().getColor(R.color.recordbtn_yellow), getResources().getColor(R.color.recordbtn_yellow),
            getResources().getColor(R.color.recordbtn_yellow), getResources().getColor(R.color.recordbtn_yellow),
            getResources().getColor(R.color.recordbtn_yellow), getResources().getColor(R.color.recordbtn_yellow),
            getResources().getColor(R.color.recordbtn_yellow), getResources().getColor(R.color.recordbtn_yellow)};

    private int[] recordColors = {getResources().getColor(R.color.recordBtnRed1), getResources().getColor(R.color.recordBtnRed2), getResources().getColor(R.color.recordBtnRed1)};
    /**
     * Refilled on every draw by setProgreePaint; its length (eight) matches gradientColors as
     * SweepGradient requires.
     */
    private float[] gradientPositions = new float[gradientColors.length];
    private float[] recordPositions = new float[recordColors.length];

    /**
     * Only the first eight stops are read, one per gradient colour.
     */
    private double[] progressStops = {0, 12.5, 25, 37.5, 50, 62.5, 75, 87.5, 100};//按照百分比  等分

    private double[] progressStopsReduced = {0, 62.5, 100};

    /**
     * Locale.US keeps '.' as the decimal separator, so the formatted text always parses back with
     * Float.parseFloat.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    private CustomRecordButtonListener gestureListener;

    public boolean getIsRecordFunction() {
        return recordFunctionEnabled;
    }

    public void setIsRecordFunction(boolean recordFunction) {
        this.recordFunctionEnabled = recordFunction;
        invalidate();
    }

    /**
     * Sums the durations of every stored segment; an empty list gives 0.
     */
    public long getVideoAllTime() {
        long videoAllTime = 0;
        for (VideoRecordMode recordModeBean : videoRecordModes) {
            videoAllTime += recordModeBean.getDuration();
        }
        return videoAllTime;
    }

    /**
     * 添加分割的进度点，设置在进度终始位置上来进行控制
     */
    public void addProgressPoint() {
        progressPoints.add(progressSweep);
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Does not redraw; the new mode takes effect on the next touch or invalidate.
        this.mode = mode;
    }


    /**
     * 录制按钮的手势回调
     */
    public interface CustomRecordButtonListener {
        void onShortClick();

        void onLongPressStart();

        /**
         * Receives the sweep angle in degrees truncated to int, not a percentage; for example,
         * half of maxDuration gives 180.
         */
        void onProgress(int progress);

        void onProgressFull();

        /**
         * pressTime is the milliseconds since the last ACTION_DOWN; this is only fired in
         * modeRecord or modeVideo.
         */
        void onTouchUp(MotionEvent event, long pressTime, int longPressTimeOut);

        void onTouchMove(MotionEvent event);

        void onTouchCancel();
    }

    public CustomRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public CustomRecordButton(Context context) {
        this(context, null);
    }

    public CustomRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    /**
     * Defaults are computed first, and XML attributes may then override them. Example with a
     * screenWidth of 1080: innerRadius = 61.5/750*1080 ≈ 88.6, pressedOuterRadius = 105/750*1080 =
     * 151.2 and strokeWidth = (int)21.6 = 21, so defaultSize = (int)302.4 + 1 = 303.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        cameraBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_img);

        Log.e("构造方法", "构造方法");
        TypedArray mTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomRecordButtonStyle);
        int screenWidth = ScreenUtils.getScreenWidth();
        //获取自定义属性和默认值
        int count = mTypedArray.getIndexCount();
        innerRadius = 123 * 0.5f / 750 * screenWidth;
        pressedInnerRadius = 70 * 0.5f / 750 * screenWidth;
        outerRadius = 145 * 0.5f / 750 * screenWidth;
        pressedOuterRadius = 210 * 0.5f / 750 * screenWidth;
        strokeWidth = (int) (15 * 1.0f / 750 * screenWidth);
        for (int i = 0; i < count; i++) {
            int attr = mTypedArray.getIndex(i);
            // Each case is a position in the CustomRecordButtonStyle array, so reordering that
            // styleable changes which field each case sets. Only attributes present in the XML are
            // visited, so a missing one keeps the default set above.
            switch (attr) {
                case 0://正常状态中心圆半径
                    innerRadius = mTypedArray.getDimension(attr, 123) * 0.5f / 750 * screenWidth;
                    break;
                case 1://录制时中心圆半径
                    pressedInnerRadius = mTypedArray.getDimension(attr, 70) * 0.5f / 750 * screenWidth;
                    break;

                case 2://按钮最小时外圈半径
                    outerRadius = mTypedArray.getDimension(attr, 145) * 0.5f / 750 * screenWidth;
                    break;
                case 3://按钮录制时外圈最大半径
                    pressedOuterRadius = mTypedArray.getDimension(attr, 210) * 0.5f / 750 * screenWidth;
                    break;
                case 4://线宽
                    strokeWidth = (int) (mTypedArray.getDimension(attr, 15) * 1.0f / 750 * screenWidth);
                    break;
                default:
                    break;

            }
        }
        // The TypedArray is recycled only after every attribute has been read; no reads may
        // follow.
        mTypedArray.recycle();
        // Makes the preferred size just large enough for the pressed outer circle's diameter.
        defaultSize = (int) (pressedOuterRadius * 2) + 1;
        measuredSize = defaultSize;

        //默认的外圈半径为最小状态
        currentOuterRadius = outerRadius;
        currentInnerRadius = innerRadius;
        //圆的外圈
        buttonPaint = new Paint();
        // buttonPaint draws both the pressed ring and the centre camera bitmap, so setBtnAlpha
        // also dims the camera image.
        buttonPaint.setAntiAlias(true);
        buttonPaint.setStyle(Paint.Style.STROKE);
        buttonPaint.setStrokeWidth(strokeWidth);
        buttonPaint.setColor(getResources().getColor(R.color.recordbtn_strokecolor));
        //白色圆环，在录制时
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.WHITE);
        //矩形分割线 全白
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStrokeWidth(10);
        dividerPaint.setStyle(Paint.Style.STROKE);//设置画笔的样式
    }


    /**
     * 设置渐变色填充的进度画笔
     */
    private void setProgreePaint(int width) {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        gradientPositions[0] = Float.parseFloat(decimalFormat.format(progressStops[0] / maxProgress));
        gradientPositions[1] = Float.parseFloat(decimalFormat.format(progressStops[1] / maxProgress));
        gradientPositions[2] = Float.parseFloat(decimalFormat.format(progressStops[2] / maxProgress));
        gradientPositions[3] = Float.parseFloat(decimalFormat.format(progressStops[3] / maxProgress));
        gradientPositions[4] = Float.parseFloat(decimalFormat.format(progressStops[4] / maxProgress));
        gradientPositions[5] = Float.parseFloat(decimalFormat.format(progressStops[5] / maxProgress));
        gradientPositions[6] = Float.parseFloat(decimalFormat.format(progressStops[6] / maxProgress));
        gradientPositions[7] = Float.parseFloat(decimalFormat.format(progressStops[7] / maxProgress));
        SweepGradient gradient = new SweepGradient(width / 2, width / 2, gradientColors, gradientPositions);
        progressPaint.setShader(gradient);
    }

    //获取删除模式
    public boolean isDeleteMode() {
        return deleteMode;
    }

    //设置删除模式
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        invalidate();
    }

    //删除最后一段
    public void removeLastSegment() {
        // Acts only in delete mode with at least one point; it drops the last split point and
        // leaves delete mode. progressSweep is not changed, so the arc itself keeps its length
        // until progress is set again.
        if (deleteMode && progressPoints.size() > 0) {
            progressPoints.remove(progressPoints.size() - 1);
            deleteMode = false;
            invalidate();
        }
    }

    //set btn alpha
    public void setBtnAlpha(float alpha) {
        // Does not redraw by itself; the caller or the next invalidate shows the change on both
        // the ring and the centre image.
        buttonPaint.setAlpha((int) (255 * alpha));
    }

    //Set gestural callback
    public void setOnGestureListener(CustomRecordButtonListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Logger.d("mode:" + mode);
                // Full alpha while recording or in video mode, and half alpha otherwise.
                if (mode == modeVideo || mode == modeRecord) {
                    //设置alpha
                    setBtnAlpha(1f);
                } else {
                    setBtnAlpha(0.5f);
                }
                invalidate();
                // Schedules message 0; if it is not removed before longPressTimeout elapses,
                // longPressHandler fires the long press.
                if (recordFunctionEnabled) {
                    pressStartTime = System.currentTimeMillis();
                    longPressHandler.sendEmptyMessageDelayed(0, longPressTimeout);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (recordFunctionEnabled && gestureListener != null) {
                    gestureListener.onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // ACTION_CANCEL is handled exactly like a release.
            case MotionEvent.ACTION_UP:
                if (recordFunctionEnabled) {
                    long pressTime = System.currentTimeMillis() - pressStartTime;
                    // A release before the timeout is a short click, and the pending long press is
                    // cancelled. Example: a release after 300 ms gives onShortClick (outside
                    // record and video modes). After 600 ms the handler has already called
                    // onLongPressStart and no short click follows.
                    if (pressTime < longPressTimeout) {
                        longPressHandler.removeMessages(0);
                        if (gestureListener != null && mode != modeRecord && mode != modeVideo) {
                            gestureListener.onShortClick();
                        }
                    }
                    if (gestureListener != null) {
                        // In record or video mode every release reports onTouchUp whatever its
                        // length, and it never reports onShortClick.
                        if (mode == modeRecord || mode == modeVideo) {
                            gestureListener.onTouchUp(event, pressTime, longPressTimeout);
                        }
                    }
                } else {
                    // With recording disabled, no click or long press is reported at all; only
                    // onTouchCancel is sent on release.
                    if (gestureListener != null) {
                        gestureListener.onTouchCancel();
                    }
                }

                break;
        }
        return true;
    }

    //重置外圈半径动画
    public void animateRadiusReset() {
        // Animates from the pressed radii back to the normal ones, building new animators on each
        // call. It always starts from the pressed values, not from the current radii.
        ValueAnimator radiusAnim = ValueAnimator.ofFloat(pressedOuterRadius, outerRadius).setDuration(animDuration);
        radiusAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentOuterRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        radiusAnim.start();
        ValueAnimator radiusAnim2 = ValueAnimator.ofFloat(pressedInnerRadius, innerRadius).setDuration(animDuration);
        radiusAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentInnerRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        radiusAnim2.start();
        invalidate();
    }

    /**
     * 录制时设置外圈大一些
     */
    public void setRecordPressed(boolean pressed) {
        // The grow and shrink animators are created once and reused. The isRunning checks keep a
        // repeat call from restarting them mid-way, and the inner shrink is skipped once the inner
        // radius already equals pressedInnerRadius.
        this.pressed = pressed;
        if (outerGrowAnimator == null) {
            outerGrowAnimator = ValueAnimator.ofFloat(outerRadius, pressedOuterRadius).setDuration(animDuration);

            outerGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentOuterRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!outerGrowAnimator.isRunning()) {//动画状态为非执行时才执行动画
            outerGrowAnimator.start();
        }

        if (currentInnerRadius != pressedInnerRadius) {
            Logger.d("tag,执行动画");
            if (innerShrinkAnimator == null) {
                innerShrinkAnimator = ValueAnimator.ofFloat(innerRadius, pressedInnerRadius).setDuration(animDuration);
                innerShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        currentInnerRadius = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }

            if (!innerShrinkAnimator.isRunning()) {//动画状态为非执行时才执行动画
                innerShrinkAnimator.start();
            }
        }

    }


    /**
     * The state is restored to the state before the click
     */
    public void resetState() {
        // Snaps back without animation; in modeLong the centre stays at its small pressed size.
        currentOuterRadius = outerRadius;
        if (mode == modeLong) {
            currentInnerRadius = pressedInnerRadius;
        } else {
            currentInnerRadius = innerRadius;
        }
        pressed = false;
        invalidate();
    }

    /**
     * 长按时扩大圆
     */
    public void shrink() {
        // Jumps straight to the pressed radii without animating.
        currentOuterRadius = pressedOuterRadius;
        currentInnerRadius = pressedInnerRadius;//长按时中心小圆半径
        invalidate();
    }

    /**
     * 设置当前的状态为长按时的状态
     */
    public void setLongPressState() {
        // Sets the radii instantly and turns on the pressed ring.
        currentOuterRadius = (float) AutoUtils.getPercentWidthSize(73);
        currentInnerRadius = pressedInnerRadius;//长按时中心小圆半径
        pressed = true;
        invalidate();
    }

    public void resetProgress() {
        // Goes through setProgressDuration, so the listener also receives onProgress(0).
        setProgressDuration(0);
    }


    //改变动画
    private void animateRadius(float old, float now) {
        ValueAnimator radiusAnim = ValueAnimator.ofFloat(old, now).setDuration(animDuration);
        radiusAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ((Float) animation.getAnimatedValue()).floatValue();
                invalidate();
            }
        });
    }

    /**
     * 设置视频最大录制时间
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void reset() {
        // Clears progress, segments and durations. The button alpha returns to full, and modeLong
        // survives the reset.
        progressTime = 0;
        progressSweep = 0;
        progressPoints.clear();
        videoRecordModes.clear();
        if (mode != modeLong) {
            mode = modeNone;
        }
        buttonPaint.setAlpha(255);
    }


    /**
     * 设置进度条进度
     */
    public void setProgressDuration(float progress) {
        // Example with maxDuration 3000: progress 1500 gives ratio 0.5, a sweep of 180 and
        // onProgress(180). Progress 3000 gives a sweep of 360 and also onProgressFull, which
        // repeats on every later call at or above the maximum.
        this.progressTime = progress;
        float ratio = progressTime / maxDuration;
        progressSweep = 360 * (progressTime / maxDuration);
        invalidate();
        if (gestureListener != null) {
            gestureListener.onProgress((int) progressSweep);
        }
        if (ratio >= 1 && gestureListener != null) {
            gestureListener.onProgressFull();
        }
    }

    public void setProgressBygrith(float progressBygrith) {
        // Sets the sweep angle directly, leaving progressTime unchanged and sending no onProgress.
        this.progressSweep = progressBygrith;
        invalidate();
        if (progressBygrith >= 1 && gestureListener != null) {
            gestureListener.onProgressFull();
        }
    }

    /**
     * On measure.
     *  定义按钮的宽高
     * @param widthMeasureSpec  the width measure spec
     * @param heightMeasureSpec the height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the measure mode, and desiredWidth is the preferred size computed in
        // initAttributes. Example under AT_MOST with no padding, defaultSize 303 and 1080
        // available: the width is 303.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("onMeasure", "构造方法");
        //获取测量模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        //Measure Width
        int desiredWidth = defaultSize;
        int desiredHeight = measuredSize;
        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY://explicit length or match_parent
                width = widthSpecSize;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                width = Math.min(desiredWidth + getPaddingLeft() + getPaddingRight(), widthSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = desiredWidth;
                break;
        }
        //Measure Height
        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                height = widthSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(desiredHeight + getPaddingBottom() + getPaddingTop(), heightSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = desiredHeight;
                break;
        }


        //描述   该方法是调整该自定义View最终的大小
        //宽高都传入宽度，强制(forced)该按钮为正方形(即宽=高)
        setMeasuredDimension(width, width);
    }

    /**
     * Sets can long clcik.
     *
     * @param canLongClcik the can long clcik
     */
    public void setCanLongClcik(boolean canLongClcik) {
        // Only decides whether longPressHandler calls onLongPressStart; the timer still runs, so a
        // release after the timeout still gives no short click.
        this.canLongClick = canLongClcik;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted in order so each one covers the last: the centre image, the pressed
        // ring, the progress arc (which also sets arcBounds and the divider width), the divider
        // ticks, the red last segment and the idle ring.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (recordFunctionEnabled) {
            drawCenterImage(canvas, width);

            //画圆环半透明层
            drawPressRing(canvas, width);

            //画进度条
            setProgreePaint(width);
            drawProgressArc(canvas, width);

            //画白色分割线
            dividerPaint.setColor(Color.WHITE);
            for (int i = 0; i < progressPoints.size(); i++) {
                if (0 == i) {
                    continue;
                }
                // Each tick is a 2° arc starting at its split angle; 270 moves angle 0 to the top
                // so it lines up with the progress arc.
                canvas.drawArc(arcBounds, 270 + progressPoints.get(i), 2, false, dividerPaint);//画一个白色的分割线
            }
            //当删除模式时   最后一段变红
            dividerPaint.setColor(Color.RED);
            if (deleteMode && progressPoints.size() > 0) {
                float end = progressPoints.get(progressPoints.size() - 1);//获取最后一个分割点
                // Example: points [0, 90] with a sweep of 150 paint red from 270+90 for 60°, which
                // covers exactly the newest segment.
                canvas.drawArc(arcBounds, 270 + end, progressSweep - end, false, dividerPaint);
            }

            if (mode == modeNone || mode == modePhoto || mode == modeLong) {
                // The idle white ring appears only in modeNone, modePhoto and modeLong.
                canvas.drawCircle(width / 2, width / 2, AutoUtils.getPercentHeightSize(35) - strokeWidth, ringPaint);
            }
        } else {
            // With recording disabled, only the video-mode icon is drawn, centred in the view.
            Bitmap videoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.videomode);
            canvas.drawBitmap(videoBitmap, (width - videoBitmap.getWidth()) / 2, (height - videoBitmap.getHeight()) / 2, dividerPaint);
        }

    }

    /**
     * Draw progress arc.
     *
     * @param canvas the canvas
     * @param width  the width
     */
    private void drawProgressArc(Canvas canvas, int width) {
        // The bounds are a square centred on the view with half-side currentOuterRadius, inset by
        // strokeWidth on each side, so the arc follows the outer radius while it animates.
        float left = width / 2 - currentOuterRadius;
        float top = width / 2 - currentOuterRadius;
        float right = width / 2 + currentOuterRadius;
        float bottom = width / 2 + currentOuterRadius;

        if (currentOuterRadius == pressedOuterRadius) {//最大进度条
            arcBounds = new RectF(left + strokeWidth, top + strokeWidth, right - strokeWidth, bottom - strokeWidth);
            progressPaint.setStrokeWidth(strokeWidth);
            dividerPaint.setStrokeWidth(strokeWidth);
        } else {//默认进度条
            arcBounds = new RectF(left + strokeWidth, top + strokeWidth, right - strokeWidth, bottom - strokeWidth);
            progressPaint.setStrokeWidth(strokeWidth);
            dividerPaint.setStrokeWidth(strokeWidth);
        }

        Log.d("progressGirth", progressSweep + "");
        canvas.drawArc(arcBounds, 270, progressSweep, false, progressPaint);//从顶部开始画进度弧
    }

    /**
     * Draw center image.
     *
     * @param canvas the canvas
     * @param width  the width
     */
    private void drawCenterImage(Canvas canvas, int width) {
        //图片实际的宽度的高度
        int imageWidth = cameraBitmap.getWidth();
        int imageHeight = cameraBitmap.getHeight();

        //计算宽度缩放比例
        float scaleWidth = currentInnerRadius * 2 / imageWidth;
        float scaleHeight = currentInnerRadius * 2 / imageHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, imageWidth, imageHeight, matrix, true);

        //画中心的小原点
        int offset = (int) ((width / 2 - currentInnerRadius));
        canvas.drawBitmap(bitmap, offset, offset, buttonPaint);
    }

    /**
     * Draw press ring.
     *
     * @param canvas the canvas
     * @param width  the width
     */
    private void drawPressRing(Canvas canvas, int width) {
        // The ring is drawn inside the outer radius by one stroke width, and only while pressed.
        if (pressed) {//录制中的半透明圆
            //小圆的大小与形状
            canvas.drawCircle(width / 2, width / 2, currentOuterRadius - strokeWidth, buttonPaint);
        }
    }

    /**
     * 长按事件
     */
    private Handler longPressHandler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that builds the view, so the long
        // press is delivered there. onLongPressStart needs both a listener and canLongClick.
        public void handleMessage(Message msg) {
            if (gestureListener != null) {//回调不为空时执行长按事件
                if (canLongClick) {
                    gestureListener.onLongPressStart();
                }
            } else {//未设置回调
                Log.e("onLongClick", "isClickable=false");
            }
        }
    };

}
