/*
 * A BaseView subclass that inflates view_main_plus and runs an overlay menu of camera, album,
 * release and DIY buttons. show() stores the context and action listener, fades in the background,
 * and schedules staggered entrance tasks on one Handler, keeping them in pendingShowTasks. hide()
 * removes those tasks, cancels the tracked slide animators, slides the buttons down, and fades the
 * root before resetting scale, alpha and rotation for the next show(). A button tap passes a login
 * check, then zooms that button while the others shrink. 200 ms later the action starts, and the
 * zoom's end calls onDismiss. The visible flag limits hide() to one run per show().
 */
package com.prinetix.BiaoQingShuoShuo.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PublishActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.DiyMainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.KickBackAnimator;
import com.prinetix.BiaoQingShuoShuo.utils.OnClickUtils;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

public class MainPlusPresenter extends BaseView implements View.OnClickListener {
    /**
     * Set through setOnEventListener; every dismiss path checks it for null before calling
     * onDismiss.
     */
    public DismissListener dismissListener;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.iv_bg)
    ImageView mIvBg;
    @Bind(R.id.tv_album)
    TextView mTvAlbum;
    @Bind(R.id.tv_release)
    TextView mTvRelease;
    @Bind(R.id.tv_camera)
    TextView mCamera;
    @Bind(R.id.tv_diy)
    TextView mDiy;
    @Bind(R.id.rootView)
    RelativeLayout mRootView;
    @Bind(R.id.view_main_plus)
    View mViewMainPlus;
    @Bind(R.id.view_main_plus_line)
    View mViewMainPlusLine;
    @Bind(R.id.rl_plus_bottom)
    RelativeLayout mRlPlusBottom;
    /**
     * Starts true; show() sets it true and hide() sets it false, so a second hide() without a
     * show() between does nothing.
     */
    private boolean visible = true;
    /**
     * Holds only the slide-in animators from animateView's non-reverse branch, so hide() can
     * cancel ones still moving; show() clears it.
     */
    private List<ValueAnimator> runningAnimators;
    private int animDuration = 500;
    /**
     * 700 is replaced in initView by 9/24 of the screen height. This is how far buttons start
     * below rest when sliding in, and where they end when sliding out.
     */
    private int slideDistance = 700;
    /**
     * Created with no Looper argument, it posts to the thread that built this view. Every delayed
     * show, hide and click task goes through it.
     */
    private Handler handler = new Handler();
    /**
     * Only tasks posted by show() go here; slide-out and click tasks are not tracked and cannot be
     * removed by hide().
     */
    private List<Runnable> pendingShowTasks = new ArrayList<>();
    private PlusActionListener actionListener;

    /**
     * Cast to Activity in show() and hide() to reach the window, so it must be an Activity by
     * then.
     */
    private Context activityContext;


    /**
     * The layout is inflated into this view before initView, whose binding needs the views to
     * exist.
     */
    public MainPlusPresenter(Context context) {
        super(context);
        activityContext = context;
        inflater.inflate(R.layout.view_main_plus, this, true);
        initView();
    }

    /**
     * This path leaves activityContext unset until show() assigns it.
     */
    public MainPlusPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_main_plus, this, true);
        initView();
    }


    private void initView() {
        // Must come first: every following line dereferences a bound field.
        ButterKnife.bind(this);
        // These six views share onClick below, which switches on the view id.
        mIvClose.setOnClickListener(this);
        mTvAlbum.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mTvRelease.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mDiy.setOnClickListener(this);

        runningAnimators = new ArrayList<>();
        // For a 1920 px screen: 1920 * 9 / 24 = 720 px.
        slideDistance = DimenUtil.getScreenHeight() * 9 / 24;

        // The cast requires mViewMainPlus to sit inside a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewMainPlus.getLayoutParams();

        // Two thirds of the screen height, e.g. 1920 * 2 / 3 = 1280 px. setLayoutParams below
        // applies it.
        layoutParams.height = (DimenUtil.getScreenHeight() * 2) / 3;

        mViewMainPlus.setLayoutParams(layoutParams);

        // The bottom area dismisses directly instead of going through the onClick switch.
        mRlPlusBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }


    /**
     * The context must be an Activity; it is stored for hide() and cast here for the window.
     */
    public void show(final Context context, PlusActionListener actionListener) {
        this.activityContext = context;
        this.actionListener = actionListener;


        // Drops the previous show()'s animators so hide() only cancels this round's slides.
        if (runningAnimators != null)
            runningAnimators.clear();

        else
            runningAnimators = new ArrayList<ValueAnimator>();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A dark status bar is set only on MIUI 6+, Flyme 4+ or Android M+, on KitKat and
            // above; hide() reverses it per ROM.
            if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(((Activity) context).getWindow());
            }

        }

        // Set before scheduling so a hide() that arrives during the entrance still runs.
        visible = true;
        fadeIn(mIvBg, 300);

        // Tracked before posting so hide() can remove it if it has not fired within 200 ms.
        Runnable fadeInLineTask = FadeInLineTask.create(this);
        pendingShowTasks.add(fadeInLineTask);
        handler.postDelayed(fadeInLineTask, 200);

        // Timeline: the close button shows now and rotates in at 100 ms, camera slides at 100 ms,
        // album at 150 ms and release at 200 ms. The last three are made INVISIBLE until their
        // task runs.
        toggleViewDelayed(mIvClose, 100, true, 0);
        toggleViewDelayed(mCamera, 100, false, 0);
        toggleViewDelayed(mTvAlbum, 150, false, 0);
        toggleViewDelayed(mTvRelease, 200, false, 0);

    }


    /**
     * Package-private and final so FadeInLineTask can call it; fades the line over 300 ms.
     */
    final void fadeInLine() {
        fadeIn(mViewMainPlusLine, 300);
    }

    // Slides the view up into place with a kick-back; the close button rotates and fades in instead
    void animateView(View view, int toY, boolean reverse) {
        // Needed because toggleViewDelayed made non-reverse views INVISIBLE while they waited.
        view.setVisibility(View.VISIBLE);

        // Starts slideDistance below and ends at toY; every caller passes 0, the resting
        // position.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", slideDistance, toY);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animDuration);

        if (reverse) {
            AnimatorSet set = new AnimatorSet();
            // Rotation 0 to 45 and alpha 0.1 to 1 run together for 200 ms; fadeOutAndReset later
            // turns the close button from 45 back to 0.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 45f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f);
            set.setDuration(200);
            set.setInterpolator(new LinearInterpolator());
            set.play(rotateAnimator).with(alphaAnimator);
            set.start();
        } else {
            KickBackAnimator kickAnimator = new KickBackAnimator();
            kickAnimator.setDuration(animDuration);
            // The evaluator reshapes the values the slide passes through over the same 500 ms as
            // the animator.
            animator.setEvaluator(kickAnimator);
            // Only these slide animators are recorded; the close button's set is not, so hide()
            // cannot cancel it.
            runningAnimators.add(animator);
            animator.start();
        }
    }

    /**
     * Visibility changes now, while the animation waits for the delay; the task goes to
     * pendingShowTasks so hide() can remove it.
     */
    private void toggleViewDelayed(View view, int delay, boolean reverse, int toY) {
        if (reverse) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's layout space, so the other buttons do not shift while
            // this one waits.
            view.setVisibility(View.INVISIBLE);
        }
        Runnable toggleTask = ViewToggleTask.create(this, view, toY, reverse);
        pendingShowTasks.add(toggleTask);
        handler.postDelayed(toggleTask, delay);
    }

    /**
     * Not added to pendingShowTasks; once posted, these always run.
     */
    private void slideOutDelayed(View view, int delay, int translateY) {
        handler.postDelayed(SlideOutTask.create(this, view, translateY), delay);
    }

    /**
     * Package-private and final so SlideOutTask can call it. The slide lasts 100 ms, and the
     * animator is not kept in runningAnimators.
     */
    final void slideOut(View view, int translateY) {
        view.setVisibility(View.VISIBLE);

        // hide() passes 0, so the view moves from rest down by slideDistance.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", translateY, slideDistance);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.start();

    }

    private void fadeIn(View view, int duration) {

        // Always starts from 0, whatever the view's current alpha.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    /**
     * When the fade ends, this restores scale and alpha on the album, camera, release and DIY
     * buttons and the root, and turns the close button back from 45 to 0, so the next show()
     * starts from rest.
     */
    private void fadeOutAndReset(final View view, int duration) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // The listener is attached after start(); with a 400 ms run, the end callback still comes
        // on a later frame.
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // zoomOut and shrinkOut leave buttons scaled and transparent, so they are restored
                // here before the next show().
                mTvAlbum.setScaleX(1f);
                mTvAlbum.setScaleY(1f);
                mTvAlbum.setAlpha(1f);

                mCamera.setScaleX(1f);
                mCamera.setScaleY(1f);
                mCamera.setAlpha(1f);

                mTvRelease.setScaleX(1f);
                mTvRelease.setScaleY(1f);
                mTvRelease.setAlpha(1f);
                mDiy.setScaleX(1f);
                mDiy.setScaleY(1f);
                mDiy.setAlpha(1f);
                mRootView.setAlpha(1f);

                // Undoes the 0 to 45 rotation that animateView gave the close button.
                ValueAnimator animator = ObjectAnimator.ofFloat(mIvClose, "rotation", 45, 0);
                animator.setDuration(100);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Unlike fadeOutAndReset, this restores nothing afterward; the next show() fades the line in
     * again from 0.
     */
    private void fadeOut(final View view, int duration) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    /**
     * Scales 1 to 1.8 while fading out. Its end callback calls onDismiss, so a selected button's
     * zoom closes the overlay once it finishes.
     */
    public void zoomOut(View view, int duration) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.8f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Scales 1 to 0.2 while fading out. It has no end listener, so only the zoomOut set triggers
     * the dismiss.
     */
    public void shrinkOut(final View view, int duration) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, .2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, .2f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        set.start();
    }


    /**
     * Reached through the binder's debounced listener on mViewMainPlus.
     */
    @OnClick(R.id.view_main_plus)
    public void onViewClicked() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Root and close dismiss at once. Each action button first needs
        // UserInfoUtil.checkAndLogin to return true for the context cast to Activity. For a camera
        // tap: zoom and shrinks start at 0, onCameraSelected runs at 200 ms, and onDismiss fires
        // when the 700 ms zoom ends.
        switch (v.getId()) {
            case R.id.rootView:
            case R.id.iv_close:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                break;
            case R.id.tv_camera:
                if (UserInfoUtil.checkAndLogin((Activity) context)) {
                    zoomOut(mCamera, 700);
                    shrinkOut(mTvAlbum, 700);
                    shrinkOut(mTvRelease, 700);
                    // The action runs 200 ms later and is skipped when OnClickUtils.isFastClick()
                    // returns true at that moment.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!OnClickUtils.isFastClick())
                                actionListener.onCameraSelected();
                        }
                    }, 200);
                }
                break;
            case R.id.tv_album:
                if (UserInfoUtil.checkAndLogin((Activity) context)) {
                    zoomOut(mTvAlbum, 600);
                    shrinkOut(mCamera, 600);
                    shrinkOut(mTvRelease, 600);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!OnClickUtils.isFastClick())
                                actionListener.onAlbumSelected();
                        }
                    }, 200);
                }
                break;
            case R.id.tv_diy:
                // DIY shrinks all three other buttons and opens DiyMainActivity itself rather than
                // going through actionListener.
                if (UserInfoUtil.checkAndLogin((Activity) context)) {
                    zoomOut(mDiy, 700);
                    shrinkOut(mCamera, 700);
                    shrinkOut(mTvAlbum, 700);
                    shrinkOut(mTvRelease, 700);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!OnClickUtils.isFastClick()) {
                                PageSwitchUtil.start(context, DiyMainActivity.class);
                            }
                        }
                    }, 200);
                }
                break;
            case R.id.tv_release:
                // Release opens PublishActivity directly; only camera and album go through
                // actionListener.
                if (UserInfoUtil.checkAndLogin((Activity) context)) {
                    zoomOut(mTvRelease, 600);
                    shrinkOut(mCamera, 600);
                    shrinkOut(mTvAlbum, 600);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!OnClickUtils.isFastClick())
                                PublishActivity.startFromIndexPlus(context);
                        }
                    }, 200);
                }

                break;
        }
    }


    /**
     * After 200 ms it dismisses, then starts CameraActivity2 with the context field; this task is
     * not tracked.
     */
    public void openCamera() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                PageSwitchUtil.start(context, CameraActivity2.class);
            }
        }, 200);
    }


    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Replaces any earlier listener; null turns every dismiss path into a no-op.
     */
    public void setOnEventListener(DismissListener eventListener) {
        this.dismissListener = eventListener;
    }

    public void hide() {

        if (visible) {
            // Reverses show()'s dark status bar. On M+ without MIUI or Flyme,
            // setSystemUiVisibility replaces all flags with LAYOUT_FULLSCREEN alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (SystemBarHelper.isMIUI6Later()) {
                    SystemBarHelper.setStatusBarDarkModeForMIUI6(((Activity) activityContext).getWindow(), false);
                } else if (SystemBarHelper.isFlyme4Later()) {
                    SystemBarHelper.setStatusBarDarkModeForFlyme4(((Activity) activityContext).getWindow(), false);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) activityContext).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                }
            }

            // Removing pending entrance tasks first stops a late one from sliding a button back in
            // during the exit.
            for (Runnable pendingTask : pendingShowTasks) {
                handler.removeCallbacks(pendingTask);
            }
            pendingShowTasks.clear();
            for (ValueAnimator tmpAnimation : runningAnimators) {
                if (tmpAnimation.isRunning()) {
                    tmpAnimation.cancel();
                }
            }


            // The root fade starts at 200 ms and lasts 400 ms, so the reset in fadeOutAndReset
            // lands at about 600 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutAndReset(mRootView, 400);
                }
            }, 200);


            fadeOut(mViewMainPlusLine, 100);

            final ValueAnimator animator = ObjectAnimator.ofFloat(mIvClose, "alpha", 1.0f, 0.0f);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();

            // Slides start at 10, 60 and 110 ms and each lasts 100 ms, so the last one ends at
            // about 210 ms.
            slideOutDelayed(mCamera, 10, 0);
            slideOutDelayed(mTvAlbum, 60, 0);
            slideOutDelayed(mTvRelease, 110, 0);

            visible = false;
        }
    }



    /**
     * Only the camera and album taps call this interface.
     */
    public interface PlusActionListener {
        void onCameraSelected();

        void onAlbumSelected();

    }
}
