/*
 * Compound button made of an outer and an inner image inflated from a layout, with clicks on
 * either image forwarded to one ClickListener. On construction the outer image starts a view
 * animation loaded from resources. Touching the inner image plays property animators: on press it
 * scales to 90% while the outer image fades out over 500 ms, and on release or cancel the reverse
 * plays. The constructor order matters, because initAnimations and setupListeners both use the
 * image fields set by initViews.
 */
package com.prinetix.BiaoQingShuoShuo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;

public class FloatingButton extends RelativeLayout implements View.OnClickListener {

    public Animation outAnimation=null;
    public ImageView outerImage;
    public ImageView innerImage;

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAnimations(context);
        setupListeners(context);
    }

    public FloatingButton(Context context) {
        this(context, null);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.widget_floating_button, this);
        // Both ids must exist in the inflated layout; the animators and listeners below assume
        // these fields are non-null.
        outerImage = (ImageView) findViewById(R.id.iv_floating_button_out);
        innerImage = (ImageView) findViewById(R.id.iv_floating_button_in);
    }

    public ClickListener clickListener;

    public interface ClickListener {
        void onClick();
    }

    private void setupListeners(Context context) {
        outerImage.setOnClickListener(this);
        innerImage.setOnClickListener(this);

        //添加触摸动画
        innerImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressShrinkSet.start();
                        outerFadeOut.start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        releaseGrowSet.start();
                        outerFadeIn.start();
                        break;
                }
                return false;
            }
        });
    }

    public AnimatorSet pressShrinkSet =null;
    public AnimatorSet releaseGrowSet =null;
    public ObjectAnimator outerFadeOut =null;
    public ObjectAnimator outerFadeIn=null;

    /**
     * Each animator is built once with explicit start and end values and reused on every touch, so
     * starting one first sets the property to its start value.
     */
    private void initAnimations(Context context) {
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.floating_button_out);
        //创建动画组
        pressShrinkSet = new AnimatorSet();
        //设置X轴缩放
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(innerImage, "scaleX", 1.0f, 0.9f);
        //设置Y轴缩放
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(innerImage, "scaleY", 1.0f, 0.9f);
        //设置动画持续的时间
        pressShrinkSet.setDuration(500);
        //设置线性插值
        pressShrinkSet.setInterpolator(new LinearInterpolator());
        //设置同时执行
        pressShrinkSet.play(scaleXAnim).with(scaleYAnim);

        releaseGrowSet = new AnimatorSet();
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(innerImage, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(innerImage, "scaleY", 0.9f, 1.0f);
        releaseGrowSet.setDuration(500);
        releaseGrowSet.setInterpolator(new LinearInterpolator());
        releaseGrowSet.play(scaleXAnim2).with(scaleYAnim2);

        outerFadeOut = ObjectAnimator.ofFloat(outerImage,"alpha",1.0f,0f);
        outerFadeOut.setDuration(500);
        outerFadeOut.setInterpolator(new LinearInterpolator());

        outerFadeIn = ObjectAnimator.ofFloat(outerImage,"alpha",0f,1.0f);
        outerFadeIn.setDuration(500);
        outerFadeIn.setInterpolator(new LinearInterpolator());

        // setAnimation attaches the loaded animation to the outer image and start begins it right
        // away during construction.
        outerImage.setAnimation(outAnimation);
        outAnimation.start();
    }

    @Override
    public void onClick(View view) {
        // Both image ids lead to the same callback; clickListener is called without a null check,
        // so setClickListener must be called before the first click.
        switch (view.getId()) {
            case R.id.iv_floating_button_out:
            case R.id.iv_floating_button_in:
                clickListener.onClick();
                break;
            default:
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
