/*
 * Holds sticker layers in a RelativeLayout and draws a white frame with tool handles over the
 * selected layer. Every touch goes into onTouchEvent, which feeds a GestureDetector (a tap
 * selects, a double tap edits), a ViewDragHelper, a ScaleGestureDetector for two-finger zoom, and
 * a StickerTouchHelper. The touch helper's onMoveView passes drags to ToolViewHolder.onToolDrag,
 * which moves, zooms, rotates or stretches the selected layer and sets actionMode. On ACTION_UP,
 * recordCurrentAction combines actionMode with the snapshot taken at ACTION_DOWN into a
 * StickerRecordMode in recordlist; adding a layer also records an entry. bindSelectedView maps the
 * layer's corners into stickerBounds, places the handles there, and dispatchDraw strokes that
 * quad, shifted by offsetX/offsetY. onMeasure fits the layout to the chosen aspect ratio, and
 * saveAsFile renders it to a PNG.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.DesignDimens;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.StickerRecordMode;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.MathUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.mosaic.DrawMosaicView;
import com.prinetix.library.util.ScreenUtils;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸图层容器：负责贴纸的添加、选中、拖动、缩放与旋转，以及操作记录
 */
public class StickerLayout extends RelativeLayout implements ViewIdHolder {

    private static final String TAG = StickerLayout.class.getSimpleName();
    /**
     * Created in initTouchHelper. It finds the child under a touch and reports drags through the
     * overridden onMoveView.
     */
    private StickerTouchHelper touchHelper;
    /**
     * May be null. Every place that calls it checks for null first.
     */
    public OnStickerClickListener clickListener;
    /**
     * Receives the getViewId/setViewId calls of the ViewIdHolder interface.
     */
    private ViewIdHolder viewIdHolder;
    private List<View> addedViews = new ArrayList<>();
    /**
     * The layout's own selection, used by onScale and onDoubleTap. ToolViewHolder.selectedView is
     * a separate field set by bindToView. recordCurrentAction and the ACTION_DOWN snapshot read
     * that other field, so the two can differ.
     */
    private View selectedView;
    /**
     * The getter returns this live list. The setter swaps the reference, and later records go into
     * the list that was set.
     */
    private List<StickerRecordMode> recordlist = new ArrayList<>();// 记录器
    private List<StickerRecordMode> redolist = new ArrayList<>();// 重做记录器
    /**
     * Scale limits shared by the pinch gesture and the zoom handle. Each axis is checked on its
     * own, and a product outside [min, max] leaves that axis unchanged. Example: scaleX 2.8 × 1.2
     * = 3.36 > 3, so X stays 2.8 while Y may still change.
     */
    private float maxScaleX = 3;
    private float minScaleX = 1;
    private float maxScaleY = 3;
    private float minScaleY = 1;
    private ToolViewHolder viewHolder;
    private GestureDetector gestureDetector;
    private ViewDragHelper dragHelper;
    private ScaleGestureDetector scaleDetector;
    /**
     * Size parts of the last MeasureSpecs that onMeasure received.
     */
    private int width, height;
    /**
     * Both are read from dimension resources in initialize.
     */
    private float stickerHeight;
    private float stickerWidth;
    /**
     * Defaults to a square. setScaleType triggers a relayout so onMeasure applies the new ratio.
     */
    private LayoutScaleType scaleType = LayoutScaleType.Scale11;
    private String actionTag = "ACTIONTAG";
    // 0：无操作 2：移动 3：缩放 5：水平拉伸 6：竖直拉伸
    private int actionMode = 0;
    /**
     * Only message what == 1 is handled. Its obj must be a View, which goes through selectView
     * like a tap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    View view = (View) msg.obj;
                    selectView(view);
                    break;
            }
        }
    };
    /**
     * Set on the second pointer down and cleared only on ACTION_UP. While it is set, ACTION_MOVE
     * goes to scaleDetector instead of touchHelper, even after one finger has lifted.
     */
    private boolean multiFingerDown = false;// 判断是不是多点触摸
    private String positionTag = "PositionTag";
    private String layoutTag = "StickerLayout";


    /**
     * All three constructors end in initialize, so every inflation path gets the tools and
     * detectors.
     */
    public StickerLayout(Context context) {
        super(context);
        initialize(context);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public List<StickerRecordMode> getRecordlist() {
        return recordlist;
    }

    public void setRecordlist(List<StickerRecordMode> recordlist) {
        this.recordlist = recordlist;
    }

    public List<StickerRecordMode> getRedolist() {
        return redolist;
    }

    public void setRedolist(List<StickerRecordMode> redolist) {
        this.redolist = redolist;
    }

    public ToolViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ToolViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * 显示比例
     */
    public LayoutScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(LayoutScaleType scaleType) {
        this.scaleType = scaleType;
        updateLayoutSize();
    }

    public View getView() {
        return selectedView;
    }

    /**
     * The ToolViewHolder must exist before the touch and gesture helpers are built, because their
     * callbacks read viewHolder when events arrive.
     */
    private void initialize(Context context) {
        // 分别得到高和宽
        stickerHeight = context.getResources().getDimension(R.dimen.sticker_height);
        stickerWidth = context.getResources().getDimension(R.dimen.sticker_width);
        initViewIdHolder();// id
        viewHolder = new ToolViewHolder(context);// 工具
        // The ToolViewHolder constructor's setVisible(false) ran before the tools had a parent, so
        // after this call all five tools are children even though visible is false. The next
        // setVisible(false) takes them out.
        viewHolder.addToolsTo(this);
        initTouchHelper(context);// 触摸
        initScaleDetector(context);// 比例
        initGestureDetector(context); // 手势
        initDragHelper();

    }

    /**
     * isFather：判断传入的view是否是自己的子类
     */
    public boolean isChildOfLayout(View lockView) {
        // Compares the parent by identity. Only direct children count, not deeper descendants.
        boolean isFather = lockView.getParent() == this;
        Logger.d("isFather:" + isFather);
        return isFather;

    }

    /**
     * Sensitivity 1.0 uses the helper's default touch slop. Both clamp callbacks return the
     * proposed position unchanged, so a captured child can move anywhere, even outside the layout.
     */
    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                Log.d("mDragger垂直", "top:" + top + ",dy:" + dy);
                return top;
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                boolean res;
                if (viewHolder.isToolView(child)) {
                    Log.d("mDragger_tryCaptureView", "false");
                    res = false;
                } else {
                    Log.d("mDragger_tryCaptureView", "true");
                    res = true;
                }

                return res;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                Log.d("mDragger水平", "left:" + left + ",dx:" + dx);
                return left;
            }

        });
    }

    /**
     * A single tap selects the child that touchHelper finds under the finger. It returns false
     * when nothing is there, so the detector does not count the tap as handled.
     */
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Logger.d(actionTag, "onSingleTapUp");
                View tapedView = touchHelper.findTouchedView(e);
                if (tapedView != null) {
                    selectView(tapedView);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                Logger.d(actionTag, "onDoubleTap");
                // 如果双击在非当前选中的view上，会切换当前选中view为点中的view
                if (touchHelper != null) {
                    View tapedView = touchHelper.findTouchedView(event);
                    if (tapedView != null) {
                        if (viewHolder.closeView == tapedView) {// 点击到移除的点，应该把当前贴纸移除
                            if (clickListener != null) {
                                clickListener.onDeselected();
                            }
                            viewHolder.setVisible(false);
                        } else {
                            // 如果双击在非当前选中的view上，会切换当前选中view为点中的view
                            if (tapedView == null) {
                                viewHolder.setVisible(false);
                                Logger.d("mViewHolder.setVisiable(false)");

                            }
                            selectedView = tapedView;
                            if (clickListener != null) {
                                clickListener.onEdit(tapedView);
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initScaleDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                //检测两次手指之间的距离，计算与上次之间的比例，有这个比例算放大缩小
                float scaleFactor = detector.getCurrentSpan() / detector.getPreviousSpan();
                float scale = detector.getScaleFactor();
                if (selectedView != null) {
                    float testX = selectedView.getScaleX() * scaleFactor;//当前缩放比例
                    float testY = selectedView.getScaleY() * scaleFactor;
                    if (testX <= maxScaleX && testX >= minScaleX) {
                        selectedView.setScaleX(testX);
                    }
                    if (testY <= maxScaleY && testY >= minScaleY) {
                        selectedView.setScaleY(testY);
                    }

                    bindSelectedView(selectedView);
                } else {
                    Log.e("ScaleGestureDetector", "null" + "View");
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        });
    }

    private void initTouchHelper(Context context) {
        // The anonymous subclass connects the generic touch helper to this layout's tool holder.
        touchHelper = new StickerTouchHelper(context, this, StickerUtils.getTouchConfig(this)) {
            private long downTime = 0;
            private long upTime = 0;

            @Override
            public boolean onMoveView(View touchedView, float lastX, float lastY, float x, float y) {
                if (touchedView != viewHolder.closeView) {
                    if (!viewHolder.onToolDrag(touchedView, lastX, lastY, x, y)) {
                        Logger.d("onActionMoveView_isViewHolder_false");
                    }
                }
                return true;
            }

            @Override
            public void onTargetChanged(View view) {
                if (view == null) {
                    viewHolder.setVisible(false);
                    Logger.d("mViewHolder.setVisiable(false)");
                }

            }

            @Override
            public boolean checkDraggable(View view) {
                if (viewHolder.isToolView(view)) {
                    return true;
                } else {
                    return true;
                }

            }

        };
    }

    /**
     * Delegates to the holder's identity check over its five tool images.
     */
    final boolean isToolView(View v) {
        return viewHolder.isToolView(v);
    }

    /**
     * Does not bind the frame itself. A null selection clears selectedView and still calls
     * onSelected with null, so listeners must accept null.
     */
    private void selectView(View selected) {
        if (viewHolder.closeView == selected) {// 点击到移除的点，应该把当前贴纸移除
            if (clickListener != null) {
                clickListener.onDeselected();
            }
            viewHolder.setVisible(false);
        } else {
            // 如果点在非当前选中的view上，会切换当前选中view为点中的view
            if (selected == null) {
                viewHolder.setVisible(false);
                Logger.d("mViewHolder.setVisiable(false)");
            }
            selectedView = selected;
            if (clickListener != null) {
                clickListener.onSelected(selected);
            }
        }
    }

    /**
     * A null argument is ignored. The view leaves the children, but addedViews and recordlist keep
     * their entries.
     */
    public void removeSticker(View removedSticker) {
        if (removedSticker != null) {
            removeView(removedSticker);
            selectedView = null;
            viewHolder.setVisible(false);
        }
    }

    /**
     * addView puts the restored sticker on top of the children. The saved transform is applied in
     * a post so it runs after the view has been laid out, which gives bindSelectedView real sizes
     * and pivots for the frame.
     */
    public void restoreSticker(final View recoveredSticker, StickerRecordMode record) {
        addView(recoveredSticker);
        selectedView = recoveredSticker;
        viewHolder.setVisible(false);
        final float rotate = record.getRotation();
        final float X = record.getTranslationX();
        final float Y = record.getTranslationY();
        final float ScaleX = record.getScaleX();
        final float ScaleY = record.getScaleY();
        recoveredSticker.post(new Runnable() {
            @Override
            public void run() {
                recoveredSticker.setRotation(rotate);
                recoveredSticker.setTranslationX(X);
                recoveredSticker.setTranslationY(Y);
                recoveredSticker.setScaleX(ScaleX);
                recoveredSticker.setScaleY(ScaleY);
                bindSelectedView(recoveredSticker);
            }
        });
    }

    /**
     * Snapshot of the bound layer at ACTION_DOWN. recordCurrentAction uses it as the "before"
     * state of a zoom or stretch.
     */
    private float downRotation;
    private float downScaleX;
    private float downScaleY;
    private float downX;
    private float upX;
    private float downY;
    private float upY;
    /**
     * The frame corners in the order x0,y0 … x3,y3: top-left, top-right, bottom-right,
     * bottom-left. It is null whenever the tools are hidden, and dispatchDraw then draws no frame.
     */
    private float[] stickerBounds;
    /**
     * The finger movement added up since the last bindToView. dispatchDraw adds it to
     * stickerBounds so the frame follows a drag without recomputing the corners. resetOffset sets
     * it back to zero.
     */
    private float offsetY = 0;
    private float offsetX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        boolean res = false;
        gestureDetector.onTouchEvent(motionEvent);
        dragHelper.processTouchEvent(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(actionTag, "ACTION_DOWN");
                // The snapshot comes from the holder's bound view, the one the tools belong to,
                // not from the layout's selectedView.
                if (viewHolder != null && viewHolder.selectedView != null) {
                    downRotation = viewHolder.selectedView.getRotation();
                    downScaleX = viewHolder.selectedView.getScaleX();
                    downScaleY = viewHolder.selectedView.getScaleY();
                    Logger.d("downRotation:" + downRotation);
                }
                downX = motionEvent.getX();
                downY = motionEvent.getY();

                res = touchHelper.handleTouch(motionEvent, new StickerTouchHelper.OnEmptyTouchListener() {
                    @Override
                    public void onEmptyTouch() {
                        touchHelper.touchedView = null;
                        selectedView = null;
                        viewHolder.selectedView = null;
                        viewHolder.setVisible(false);
                        Logger.d("mViewHolder.setVisiable(false)");
                    }
                });
                Logger.d("onTouchEvent" + res);
                return res;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third or later finger is ignored and never reaches scaleDetector. The branch
                // returns false.
                if (motionEvent.getPointerCount() > 2) {
                    Logger.d(layoutTag + ",ACTION_POINTER_DOWN:false");
                    return res;
                }
                Logger.d(TAG + "onTouchEvent: ");
                multiFingerDown = true;
                // Starting a pinch only sets the flag and primes the detector. The scaling itself
                // happens on the following ACTION_MOVE events.
                scaleDetector.onTouchEvent(motionEvent);
                Logger.d("onTouchEvent_return false;");
                return res;
            // 多点触摸结束
            case MotionEvent.ACTION_POINTER_UP:
                scaleDetector.onTouchEvent(motionEvent);
                Logger.d("onTouchEvent_ACTION_POINTER_UP");
                Logger.d("onTouchEvent_return false;");
                return res;
            case MotionEvent.ACTION_UP:
                upX = motionEvent.getX();
                upY = motionEvent.getY();
                multiFingerDown = false;
                // The record has to be written before actionMode is reset, because
                // recordCurrentAction switches on its value.
                recordCurrentAction();
                actionMode = 0;
                Logger.d("onTouchEventACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch, moves go only to scaleDetector, so the one-finger drag in
                // touchHelper does not also move the sticker.
                if (multiFingerDown) {
                    res = scaleDetector.onTouchEvent(motionEvent);
                    Logger.d("onTouchEvent_ACTION_MOVE_isMultiFinger:" + res);
                    return res;
                }

                res = touchHelper.handleTouch(motionEvent, null);
                Logger.d("onTouchEvent_ACTION_MOVE_isMultiFinger:" + res);
                return res;
            default:
                break;
        }

        // Reached by ACTION_UP and by unlisted actions such as cancel. The && short-circuits, so
        // touchHelper.handleTouch sees the event only when scaleDetector.onTouchEvent returns
        // true.
        res = scaleDetector.onTouchEvent(motionEvent) && touchHelper.handleTouch(motionEvent, null);
        Logger.d("onTouchEvent_default_" + res);
        return res;
    }

    /**
     * 记录当前的操作
     */
    public void recordCurrentAction() {
        // Both move and zoom records are built from the holder's bound view. Modes 5 and 6 are
        // stored as type 3, the same as a zoom.
        switch (actionMode) {
            case 0:
                break;
            case 2:
                // These locals hide the fields of the same name. They hold the finger movement
                // from ACTION_DOWN to ACTION_UP in layout coordinates, for example down (100,200)
                // and up (160,180) give (60,-20).
                float offsetX = upX - downX;
                float offsetY = upY - downY;
                recordOffsetAction(viewHolder.selectedView, 2, offsetX, offsetY);//记录移动数据
                break;
            case 3:
            case 5:
            case 6:
                if (viewHolder != null && viewHolder.selectedView != null) {
                    float rotation = viewHolder.selectedView.getRotation();
                    float scaleX = viewHolder.selectedView.getScaleX();
                    float scaleY = viewHolder.selectedView.getScaleY();
                    recordZoomAction(viewHolder.selectedView, 3, rotation, downRotation, scaleX, scaleY,
                            downScaleX, downScaleY);//记录缩放数据
                }
                break;
            default:
                actionMode = 0;
                break;
        }
    }

    /**
     * removeAllViews also takes out the tool images, so they are added back afterwards. recordlist
     * and redolist are left as they are.
     */
    public void removeAllLayers() {
        viewHolder.setVisible(false);
        addedViews.clear();
        selectedView = null;
        removeAllViews();
        viewHolder.addToolsTo(this);
        Logger.d("removeAllLayer后还有" + getChildCount() + "个子类");
    }

    public String saveAsFile() {
        // Hiding first removes the handles and nulls stickerBounds, so neither the frame nor the
        // tools appear in the image.
        viewHolder.setVisible(false);
        // The bitmap is square with the screen width on both sides. draw paints this layout from
        // its top-left corner at its own measured size.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        File file = MagicParams.getBitmapFromStickerLayeroutputFile(3);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * 清除dispatchDraw里面使用的偏移量
     */
    public void resetOffset() {
        offsetY = 0;
        offsetX = 0;
    }

    /**
     * Always true. There is no condition that blocks editing.
     */
    public boolean canEdit() {
        return true;
    }

    /**
     * 按当前显示比例确定自身尺寸
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children against the original specs. The calls below then override
        // only this layout's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 取MeasureSpec中的尺寸部分
        width = widthMeasureSpec & 0xffffff;
        height = heightMeasureSpec & 0xffffff;
        switch (scaleType) {
            case Scale11:
                // Takes the smaller side. For example 1080×1500 gives 1080×1080.
                int size = width > height ? height : width;
                setMeasuredDimension(size, size);
                break;
            case Scale34:
                // The width is 3 parts to a height of 4. For example 1080×1500: width34 = 1125 >
                // 1080, so the height becomes 1080·4/3 = 1440 and the result is 1080×1440.
                int width34 = height * 3 / 4;
                if (width34 <= width) {
                    setMeasuredDimension(width34, height);
                } else {
                    int height34 = width * 4 / 3;
                    setMeasuredDimension(width, height34);
                }
                break;
            case Scale43:
                // The height is 3 parts to a width of 4. For example 1080×1500 gives height43 =
                // 810 ≤ 1500, so the result is 1080×810. Integer division rounds down.
                int height43 = width * 3 / 4;
                if (height43 <= height) {
                    setMeasuredDimension(width, height43);
                } else {
                    int width43 = height * 4 / 3;
                    setMeasuredDimension(width43, height);
                }
                break;
        }
    }

    // 修改自身比例之后，刷新界面使得比例生效
    private void updateLayoutSize() {
        // Must be called while attached to a ViewGroup parent. A null parent throws on the next
        // line. The requestLayout is what re-runs onMeasure with the new ratio.
        ViewGroup parent = (ViewGroup) getParent();
        int _450Height = parent.getMeasuredWidth();
        int _600Height = parent.getMeasuredHeight();
        requestLayout();
    }

    private void initViewIdHolder() {
        viewIdHolder = new DefaultViewIdHolder();
    }

    @Override
    public long getViewId() {
        return viewIdHolder.getViewId();
    }

    @Override
    public void setViewId(long viewId) {
        viewIdHolder.setViewId(viewId);
    }




    public void setOnClickEventListener(OnStickerClickListener clickListener) {
        this.clickListener = clickListener;
    }



    /**
     * The ratios are width:height as onMeasure applies them, so Scale34 is portrait and Scale43 is
     * landscape.
     */
    public enum LayoutScaleType {
        Scale11, Scale34, Scale43
    }

    /**
     * onDeselected fires when the close handle is tapped, onSelected on a single tap (possibly
     * with null), and onEdit on a double tap.
     */
    public interface OnStickerClickListener {
        void onDeselected();

        void onSelected(View view);

        void onEdit(View view);
    }

    /**
     * 添加普通图层
     */
    public void addSticker(final View view) {
        // attachView adds the view hidden and makes it selected. For a LayerTuyaView nothing more
        // happens here, so it stays INVISIBLE and no record is written.
        attachView(view);
        if (!(view instanceof LayerTuyaView)) {
            // 平移到画布中央
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setTranslationX(ScreenUtils.getScreenWidth() / 2 - view.getWidth() / 2);
                    view.setTranslationY(ScreenUtils.getScreenWidth() / 2 - view.getHeight() / 2);
                    if (view instanceof TextObjectView) {
                        TextObjectView textObjectView = (TextObjectView) view;
                        textObjectView.setCenter(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                    }
                    Log.d(actionTag, "addChildInto");
                    // Showing the tools here only sets visibilities and raises the tools. No frame
                    // is drawn because stickerBounds stays null until a bind.
                    viewHolder.setVisible(true);
                    view.setVisibility(VISIBLE);
                    // Recorded after positioning, so the add record holds the centred transform.
                    recordAction(view, 1);
                }
            });
        }
    }

    /**
     * 添加文字贴纸
     */
    public void addTextSticker(final View view) {
        // Only a TextObjectView is added. Any other view passed here is neither attached nor
        // tracked. The text layer does not become the selection and no add record is written.
        view.setVisibility(INVISIBLE);
        pendingX = 0;
        pendingY = 0;
        if (view instanceof TextObjectView) {
            addView(view);
            addedViews.add(view);
            viewHolder.setVisible(false);
            if (!(view instanceof LayerTuyaView)) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.getMeasuredWidth();
                        float screenWidth = ScreenUtils.getScreenWidth();
                        int h;
                        TextObjectView mTextObjectView = (TextObjectView) view;
                        // Text of fewer than 4 characters with real input is treated as one line
                        // and sits flush with the bottom edge of a screen-width square. Longer
                        // text sits one and a half heights above that edge.
                        if (mTextObjectView.getText().length() < 4 && !mTextObjectView.getNullInput()) {//只有一行
                            h = view.getMeasuredHeight() / 2;
                            view.setTranslationY(screenWidth - h * 2);
                        } else {
                            h = view.getMeasuredHeight();
                            // Example: screen width 1080 and measured height 120 give translationY
                            // = 1080 − 180 = 900.
                            view.setTranslationY((float) (screenWidth - h * 1.5));
                        }
                        view.setTranslationX(ScreenUtils.getScreenWidth() / 2 - view.getWidth() / 2);
                        if (view instanceof TextObjectView) {
                            TextObjectView textObjectView = (TextObjectView) view;
                            // For the multi-line case the centre Y is the middle of the placed
                            // box: 1080 − 180 + 60 = 960 for the 120 px example.
                            textObjectView.setCenter(ScreenUtils.getScreenWidth() / 2,
                                    (float) (screenWidth - view.getHeight() * 1.5 + h / 2));
                        }
                        view.setVisibility(VISIBLE);
                    }
                });
            }

        }
    }

    /**
     * The view stays INVISIBLE until the posted positioning runs, so it is not drawn at its
     * untranslated position first. Hiding the tools clears the previous layer's frame.
     */
    private void attachView(View view) {
        view.setVisibility(INVISIBLE);
        addView(view);
        selectedView = view;
        addedViews.add(view);
        viewHolder.setVisible(false);
    }

    /**
     * 记录操作
     *
     * @param view
     * @param actionType 1：添加 2：移动 3：缩放
     */
    private void recordAction(View view, int actionType) {
        if (view != null) {
            StickerRecordMode record = new StickerRecordMode();
            record.setActionType(actionType);
            record.setView(view);
            record.setRotation(view.getRotation());
            record.setScaleX(view.getScaleX());
            record.setScaleY(view.getScaleY());
            record.setTranslationX(view.getTranslationX());
            record.setTranslationY(view.getTranslationY());
            recordlist.add(record);
        }
    }


    /**
     * 记录移动操作及其偏移量
     *
     * @param view
     * @param actionType
     * @param offsetX
     * @param offsetY
     */
    private void recordOffsetAction(View view, int actionType, float offsetX, float offsetY) {
        if (view != null) {
            StickerRecordMode record = new StickerRecordMode();
            record.setActionType(actionType);
            record.setView(view);
            record.setRotation(view.getRotation());
            record.setScaleX(view.getScaleX());
            record.setScaleY(view.getScaleY());
            record.setTranslationX(view.getTranslationX());
            record.setTranslationY(view.getTranslationY());
            record.setOffsetX(offsetX);
            record.setOffsetY(offsetY);
            recordlist.add(record);
        }
    }

    /**
     * 记录缩放、旋转操作，同时保存操作前的旋转角度和缩放比例
     */
    private void recordZoomAction(View view, int actionType, float rotation, float lastRotation, float scaleX,
                                  float scaleY, float lastScaleX, float lastScaleY) {
        // Rotation and scale are set twice. The second values, the arguments, are the ones that
        // stay, next to the down-time values as the "last" fields. A null view shows a toast
        // instead of writing a record.
        if (view != null) {
            StickerRecordMode record = new StickerRecordMode();
            record.setActionType(actionType);
            record.setView(view);
            record.setRotation(view.getRotation());
            record.setScaleX(view.getScaleX());
            record.setScaleY(view.getScaleY());
            record.setTranslationX(view.getTranslationX());
            record.setTranslationY(view.getTranslationY());
            record.setRotation(rotation);
            record.setLastRotation(lastRotation);
            record.setScaleX(scaleX);
            record.setScaleY(scaleY);
            record.setLastScaleX(lastScaleX);
            record.setLastScaleY(lastScaleY);
            recordlist.add(record);
        } else {
            ToastUtil.show("TheViewIsNull_recordAction4ActionMoveZoom");
        }

    }

    /**
     * 按已知的宽高添加图层，并把图层中心平移到给定的点（绘画图层除外）
     */
    public void addStickerAt(final View view, final int width, final int height, final float layerCenterX,
                             final float layerCenterY) {
        // Centring uses the given width and height instead of the measured size. Example: centre
        // (540,540) with 300×200 gives (390, 440). A LayerTuyaView is attached but left invisible
        // and unrecorded.
        attachView(view);
        if (!(view instanceof LayerTuyaView)) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    view.setTranslationX(layerCenterX - width / 2);
                    view.setTranslationY(layerCenterY - height / 2);
                    view.setVisibility(VISIBLE);
                    bindSelectedView(view);
                    recordAction(view, 1);
                }
            });
        }
    }

    /**
     * 添加涂鸦和主图
     *
     * @param view
     * @param layerCenterX
     * @param layerCenterY
     */
    public void addTuyaSticker(final View view, final float layerCenterX, final float layerCenterY) {
        // Unlike addSticker, every view type, drawing layers included, is positioned, bound and
        // recorded here.
        attachView(view);
        view.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("addViewInto4TuyaBefore:" + getChildCount());
                // These checks on the bottom child only decide what is logged.
                boolean istop = getChildAt(0) instanceof LayerTuyaView;
                boolean isbottom = getChildAt(0) instanceof LayerImageView;
                if (istop) {
                    Logger.d("top:" + "LayerTuyaView");
                }
                if (isbottom) {
                    Logger.d("top:" + "LayerImageView");
                }

                // Centres on the given point using the measured size, which is available because
                // the code runs in a post.
                view.setTranslationX(layerCenterX - view.getWidth() / 2);
                view.setTranslationY(layerCenterY - view.getHeight() / 2);
                view.setVisibility(VISIBLE);
                bindSelectedView(view);
                recordAction(view, 1);
            }
        });
    }

    public boolean hasTuyaLayer() {
        // Searches addedViews, not the children, so the answer follows that list's bookkeeping.
        for (View view : addedViews) {
            if (view instanceof LayerTuyaView)
                return true;
        }
        return false;
    }


    public boolean hasMosaicLayer() {
        for (View view : addedViews) {
            if (view instanceof DrawMosaicView)
                return true;
        }
        return false;
    }

    public boolean hasImageLayer() {
        for (View view : addedViews) {
            if (view instanceof LayerImageView)
                return true;
        }
        return false;
    }

    public View getLayerTuyaView() {
        // Returns the first match in insertion order, or null.
        for (View view : addedViews) {
            if (view instanceof LayerTuyaView)
                return view;
        }
        return null;
    }

    public View getMosaicLayer() {
        for (View view : addedViews) {
            if (view instanceof DrawMosaicView)
                return view;
        }
        return null;
    }

    public void removeTuyaLayer() {
        // Finds the last matching index, so with several drawing layers only the newest entry
        // goes. The view itself stays a child of the layout.
        int position = -1;
        for (int i = 0; i < addedViews.size(); i++) {
            if (addedViews.get(i) instanceof LayerTuyaView) {
                position = i;
            }
        }
        if (position != -1) {
            addedViews.remove(position);
        }
    }

    public void removeMosaicLayer() {
        int position = -1;
        for (int i = 0; i < addedViews.size(); i++) {
            if (addedViews.get(i) instanceof DrawMosaicView) {
                position = i;
            }
        }
        if (position != -1) {
            addedViews.remove(position);
        }
    }

    /**
     * Owns the five handle images and places them on the transformed corners of the bound layer.
     * verticalHandle is always set to GONE by setVisible, so four handles show.
     */
    public class ToolViewHolder {

        public boolean visible;// 工具是否可见
        public ImageView zoomView;// 缩放
        public ImageView horizontalHandle;// 水平拉伸
        public ImageView verticalHandle;// 竖直拉伸
        public ImageView moveView;// 移动
        public ImageView closeView;
        /**
         * The fixed identity list behind isToolView, setVisible and addToolsTo, in the order zoom,
         * horizontal, vertical, move, close.
         */
        private View[] toolViews = new View[5];
        public View selectedView;
        /**
         * At most one such listener is registered at a time. bringToolsFront removes the old one
         * before adding a new one.
         */
        private ViewTreeObserver.OnDrawListener toolsFrontListener;

        public ToolViewHolder(Context context) {
            // All five tools share one LayoutParams instance. placeToolView later gives each its
            // own.
            RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            zoomView = new ImageView(context);
            zoomView.setLayoutParams(imageLayoutParam);
            zoomView.setImageResource(R.mipmap.toolview_zoom);

            horizontalHandle = new ImageView(context);
            horizontalHandle.setLayoutParams(imageLayoutParam);
            horizontalHandle.setImageResource(R.mipmap.zuoyoulashen);

            verticalHandle = new ImageView(context);
            verticalHandle.setLayoutParams(imageLayoutParam);
            verticalHandle.setImageResource(R.mipmap.shangxialashen);

            moveView = new ImageView(context);
            moveView.setLayoutParams(imageLayoutParam);
            moveView.setImageResource(R.drawable.sel_move_bg);

            closeView = new ImageView(context);
            closeView.setLayoutParams(imageLayoutParam);
            closeView.setImageResource(R.mipmap.cha);

            toolViews[0] = zoomView;
            toolViews[1] = horizontalHandle;
            toolViews[2] = verticalHandle;
            toolViews[3] = moveView;
            toolViews[4] = closeView;
            // The tools have no parent yet, so the removals find nothing. The call only sets their
            // visibilities and nulls stickerBounds.
            setVisible(false);

        }

        public void setVisible(boolean isVisible) {
            Logger.d(TAG, "setVisiable:" + isVisible);
            Log.d(actionTag, "setVisiable:" + isVisible);
            visible = isVisible;
            // Runs whether showing or hiding. Every tool except verticalHandle is made VISIBLE,
            // even just before a hide removes it.
            for (View view : toolViews) {
                if (view == verticalHandle) {
                    view.setVisibility(GONE);
                } else {
                    view.setVisibility(VISIBLE);
                }
            }
            // Hiding takes the tools out of the container and clears stickerBounds, which also
            // stops dispatchDraw from painting the frame. Showing does not add them back;
            // placeToolView and layoutMoveView do that.
            if (!isVisible) {// 工具不可见的时候，需要把工具移出这个容器
                for (View view : toolViews) {
                    removeView(view);
                }
                stickerBounds = null;
                postInvalidate();
            } else {
                bringToolsFront();
            }
        }

        /**
         * A null layer hides the tools at once. Otherwise the work waits for a post, so the
         * layer's left/top/right/bottom and pivot come from a finished layout.
         */
        public void bindToView(final View layer) {
            if (layer == null) {
                setVisible(false);
                return;
            }
            layer.post(new Runnable() {
                @Override
                public void run() {
                    // 非工具view
                    if (!isToolView(layer)) {
                        selectedView = layer;
                        int margin = DesignDimens.instance.selectorMargin;
                        // The layout box grows by selectorMargin on every side, so the frame
                        // stands off the layer's edges.
                        float left = layer.getLeft() - margin;
                        float top = layer.getTop() - margin;
                        float right = layer.getRight() + margin;
                        float bottom = layer.getBottom() + margin;
                        float translationX = layer.getTranslationX();
                        float translationY = layer.getTranslationY();
                        Logger.d("translationX:" + translationX + ";translationY:" + translationY);
                        stickerBounds = new float[]{left, top, right, top, right, bottom, left, bottom};

                        float centerX = translationX + layer.getPivotX();
                        float centerY = translationY + layer.getPivotY();
                        // 依次平移、缩放、旋转，得到选框四个角点在画布上的坐标
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(translationX, translationY);
                        matrix.postScale(clampScale(layer.getScaleX()), clampScale(layer.getScaleY()), centerX,
                                centerY);
                        matrix.postRotate(layer.getRotation(), centerX, centerY);
                        //stickerBounds中依次为左上、右上、右下、左下角点坐标
                        matrix.mapPoints(stickerBounds);
                        int H_0_x = (int) stickerBounds[0];
                        int H_0_y = (int) stickerBounds[1];
                        int H_1_x = (int) stickerBounds[2];
                        int H_1_y = (int) stickerBounds[3];
                        int H_2_x = (int) stickerBounds[4];
                        int H_2_y = (int) stickerBounds[5];
                        int H_3_x = (int) stickerBounds[6];
                        int H_3_y = (int) stickerBounds[7];
                        float degress = layer.getRotation();
                        Logger.d(layoutTag + ",逆矩阵后：左上：（x=" + stickerBounds[0] + ",y=" + stickerBounds[1] + ")，右上：(x="
                                + stickerBounds[2] + ",y=" + stickerBounds[3] + "），右下：（x=" + stickerBounds[4] + ",y="
                                + stickerBounds[5] + ")，左下：（x=" + stickerBounds[6] + ",y=" + stickerBounds[7] + ",degress:"
                                + degress);
                        float moveWidth = (float) Math.sqrt(Math.pow(H_0_x - H_1_x, 2) + Math.pow(H_0_y - H_1_y, 2));
                        float moveheight = (float) Math.sqrt(Math.pow(H_0_x - H_3_x, 2) + Math.pow(H_0_y - H_3_y, 2));
                        Logger.d("moveWidth:" + moveWidth + ",moveheight:" + moveheight);
                        // Close sits on the top-left corner, the horizontal handle at the middle
                        // of the right edge, the vertical handle at the middle of the bottom edge,
                        // and zoom on the bottom-right. Each is turned by the layer's rotation.
                        placeToolView(closeView, H_0_x, H_0_y, degress);
                        placeToolView(horizontalHandle, (H_1_x + H_2_x) / 2, (H_1_y + H_2_y) / 2, degress);
                        placeToolView(verticalHandle, (H_3_x + H_2_x) / 2, (H_3_y + H_2_y) / 2, degress);
                        placeToolView(zoomView, H_2_x, H_2_y, degress);
                        // Placing the handles already re-added them as children. This sets their
                        // visibilities and reinstalls the raise-to-front listener. The offset is
                        // reset because the new stickerBounds already includes any earlier drag.
                        setVisible(true);
                        resetOffset();
                        postInvalidate();
                        Logger.d("point0:" + stickerBounds[0]);
                        Logger.d("resetOffsetXY4WhiteRect" + "22222");
                    }

                }
            });
        }

        /**
         * Keeps the frame from going below half size in either direction. Example: 0.2 gives 0.5,
         * −0.3 gives −0.5, and 0 gives −0.5 because 0 is not > 0. 1.5 is returned unchanged.
         */
        private float clampScale(float scale) {
            float res = scale;
            if (scale < 0.5 && scale > -0.5) {
                if (scale > 0) {
                    res = 0.5f;
                } else {
                    res = -0.5f;
                }
            }
            return res;
        }

        /**
         * Scales about the origin, then translates, then rotates about the untranslated pivot.
         */
        private Matrix getViewMatrix(View layer) {
            Matrix res = new Matrix();
            res.setScale(layer.getScaleX(), layer.getScaleY());
            res.postTranslate(layer.getTranslationX(), layer.getTranslationY());
            res.postRotate(layer.getRotation(), layer.getPivotX(), layer.getPivotY());
            return res;
        }

        /**
         * @param view          所操作的view
         * @param centerX       中心点X坐标
         * @param centerY       中心点Y坐标
         * @param rotateDegrees 绕中心点旋转的角度
         */
        private void layoutToolView(View view, int centerX, int centerY, float rotateDegrees) {
            int imageWidth = -1, imageHeight = -1;
            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable != null) {
                    imageWidth = drawable.getIntrinsicWidth() / 2;
                    imageHeight = drawable.getIntrinsicHeight() / 2;
                }
            }
            if (imageWidth <= 0) {
                imageWidth = view.getWidth() / 2;
            }
            if (imageHeight <= 0) {
                imageHeight = view.getHeight() / 2;
            }
            int left = centerX - imageWidth;
            int top = centerY - imageHeight;
            int right = centerX + imageWidth;
            int bottom = centerY + imageHeight;
            view.layout(left, top, right, bottom);
            Logger.d("layoutView???:x" + left + "y:" + top);
            view.setRotation(rotateDegrees);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);

        }

        /**
         * Adds the tools in array order. The container must not already hold them, because addView
         * throws for a child that has a parent.
         */
        public void addToolsTo(ViewGroup containner) {
            for (View view : toolViews) {
                containner.addView(view);
            }
        }

        /**
         * Example: a 48×48 drawable centred at (500,300) gets the translation (476,276). Removing
         * and re-adding with fresh WRAP_CONTENT params makes the handle the last child, at the
         * layout origin, with the translation carrying its position.
         */
        public void placeToolView(View view, int centerX_v, int centerY_v, float degress) {
            RelativeLayout.LayoutParams toolLayoutParam;
            int rootX = -1;
            int rootY = -1;
            if (view instanceof ImageView) {
                Drawable imageDrawable = ((ImageView) view).getDrawable();
                if (imageDrawable != null) {
                    rootX = imageDrawable.getIntrinsicWidth() / 2;
                    rootY = imageDrawable.getIntrinsicHeight() / 2;
                }
            }
            if (rootX <= 0) {
                rootX = view.getWidth() / 2;
            }
            if (rootY <= 0) {
                rootY = view.getHeight() / 2;
            }
            int leftTopX_v = centerX_v - rootX;
            int leftTopY_v = centerY_v - rootY;
            // 给该Layout控件设置参数，宽，高
            toolLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            view.setRotation(degress);
            if (isChildOfLayout(view)) {
                removeView(view);
            }
            addView(view, toolLayoutParam);
            view.bringToFront();
            view.setTranslationX(leftTopX_v);
            view.setTranslationY(leftTopY_v);
            Logger.d(layoutTag + ",mCloseView：leftTopX:" + centerX_v + ";leftTopY:" + centerY_v + ";degress:" + degress);

        }

        /**
         * Rotates the corners back by the sticker's rotation to get an upright box. Its left/top
         * come from the minimum x of the top corners and the minimum y of the left corners, and
         * the size comes from the arguments. Mapping back with the inverse returns okPoints to its
         * input values, up to float rounding.
         */
        public void layoutMoveView(float[] okPoints, float pivotX, float pivotY, View sticker, float moveWidth,
                                   float moveheight) {
            Logger.d(layoutTag + ",layoutMoveView111：左上：（x=" + okPoints[0] + ",y=" + okPoints[1] + ")，右上：(x="
                    + okPoints[2] + ",y=" + okPoints[3] + "），右下：（x=" + okPoints[4] + ",y=" + okPoints[5] + ")，左下：（x="
                    + okPoints[6] + ",y=" + okPoints[7]);
            Matrix newMatrix = new Matrix();
            newMatrix.setRotate(-sticker.getRotation(), pivotX, pivotY);
            newMatrix.mapPoints(okPoints);
            int x_int = (int) okPoints[0];
            int y_int = (int) okPoints[1];
            int x1_int = (int) okPoints[2];
            int y1_int = (int) okPoints[3];
            int x2_int = (int) okPoints[4];
            int y2_int = (int) okPoints[5];
            int x3_int = (int) okPoints[6];
            int y3_int = (int) okPoints[7];

            Logger.d(layoutTag + ",layoutMoveView222：左上：（x=" + okPoints[0] + ",y=" + okPoints[1] + ")，右上：(x="
                    + okPoints[2] + ",y=" + okPoints[3] + "），右下：（x=" + okPoints[4] + ",y=" + okPoints[5] + ")，左下：（x="
                    + okPoints[6] + ",y=" + okPoints[7]);

            int w = (int) moveWidth;
            int h = (int) moveheight;
            RelativeLayout.LayoutParams moveViewLayoutParam;
            // 给该Layout控件设置参数，宽，高
            moveViewLayoutParam = new RelativeLayout.LayoutParams(w, h);
            Logger.d("moveWidth:" + moveWidth + ",moveheight:" + moveheight);
            Logger.d("layoutMoveView:左:" + Math.min(x_int, x1_int) + ",上:" + Math.min(y_int, y2_int) + ",右" + Math.max(x_int, x1_int)
                    + ",下：" + Math.max(y_int, y2_int));
            moveView.setScaleX(1);
            moveView.setScaleY(1);
            moveView.setRotation(sticker.getRotation());

            // 设置对应范围（用于判断拖拽操作）
            if (isChildOfLayout(moveView)) {
                removeView(moveView);
            }
            addView(moveView, moveViewLayoutParam);
            moveView.setTranslationX(Math.min(x_int, x1_int));
            moveView.setTranslationY(Math.min(y_int, y2_int));
            newMatrix.invert(newMatrix);
            newMatrix.mapPoints(okPoints);
            Logger.d(layoutTag + ",layoutMoveView333：左上：（x=" + okPoints[0] + ",y=" + okPoints[1] + ")，右上：(x="
                    + okPoints[2] + ",y=" + okPoints[3] + "），右下：（x=" + okPoints[4] + ",y=" + okPoints[5] + ")，左下：（x="
                    + okPoints[6] + ",y=" + okPoints[7]);
        }

        /**
         * Positions moveView through layout margins instead of translation, at the given size and
         * rotation.
         */
        public void placeMoveView(float moveWidth, float moveheight, float viewLeft, float viewTop, float rotation,
                                  float imageLeft, float imageRight) {
            int w = (int) moveWidth;
            int h = (int) moveheight;
            RelativeLayout.LayoutParams moveViewLayoutParam;
            // 给该Layout控件设置参数，宽，高
            moveViewLayoutParam = new RelativeLayout.LayoutParams(w, h);
            moveViewLayoutParam.setMargins((int) viewLeft, (int) viewTop, 0, 0);
            moveView.setLayoutParams(moveViewLayoutParam);
            Logger.d("layoutMoveView2:" + "moveWidth:" + moveWidth + ",moveheighty:" + moveheight + "，viewLeft："
                    + viewLeft + "，viewTop：" + viewTop);
            moveView.setRotation(rotation);

            // 设置对应范围（用于判断拖拽操作）
            if (isChildOfLayout(moveView)) {
                removeView(moveView);
            }
            addView(moveView, moveViewLayoutParam);
        }

        /**
         * v is the view the drag started on. A sticker drag moves the layer and its tools
         * together. A handle drag resizes or rotates about the layer's centre and then rebinds the
         * frame. Without a bound layer or touched view, the tools are hidden and false is
         * returned.
         */
        public boolean onToolDrag(View v, float lastX, float lastY, float x, float y) {
            Logger.d(layoutTag + ",oprateToolView");
            boolean res;
            if (selectedView != null && v != null) { // selectedView不为空
                if (!viewHolder.isToolView(v)) {
                    moveSelected(lastX, lastY, x, y);
                    actionMode = 2;
                    moveSelectedTools(lastX, lastY, x, y);//添加移动
                    // The offset lets dispatchDraw move the frame by the drag without a rebind. It
                    // is cleared on the next bindToView.
                    offsetX += x - lastX;
                    offsetY += y - lastY;
                    postInvalidate();
                } else {// 否则拖曳的中心点固定，缩放至按下的点位置
                    Logger.d("resetOffsetXY4WhiteRect" + "11111");
                    View layer = selectedView;
                    float width = layer.getWidth() / 2;
                    float height = layer.getHeight() / 2;
                    // The centre is translation + pivot, the same point bindToView rotates and
                    // scales about. length and oldLen are the distances from it to the current and
                    // previous finger positions.
                    float centerX = layer.getTranslationX() + layer.getPivotX();
                    float centerY = layer.getTranslationY() + layer.getPivotY();
                    float length = MathUtil.getDistance(centerX, centerY, x, y);
                    float oldLen = MathUtil.getDistance(centerX, centerY, lastX, lastY);

                    if (v == zoomView) {// 缩放
                        actionMode = 3;
                        zoomSelected(v, x, y, width, height, centerX, centerY, length, oldLen);
                    } else if (v == horizontalHandle) { // 如果是水平缩放
                        actionMode = 5;
                        scaleHorizontal(lastX, x, centerX, length, oldLen);
                    } else if (v == verticalHandle) { // 如果是垂直方向
                        actionMode = 6;
                        scaleVertical(lastY, y, centerY, length, oldLen);
                    }
                    // Handle drags change the layer's size or rotation, so the whole frame and
                    // every handle are recomputed from scratch.
                    bindToView(selectedView);
                }
                res = true;
            } else {
                setVisible(false);
                actionMode = 0;
                res = false;
            }
            return res;
        }

        /**
         * Every tool, the hidden vertical handle included, shifts by the same delta. Example: the
         * finger moving from (100,100) to (110,95) shifts each by (+10,−5).
         */
        private void moveSelectedTools(float lastX, float lastY, float x, float y) {
            if (viewHolder != null) {
                if (zoomView != null) {
                    viewHolder.zoomView.setTranslationX(viewHolder.zoomView.getTranslationX() + x - lastX);
                    viewHolder.zoomView.setTranslationY(viewHolder.zoomView.getTranslationY() + y - lastY);
                }
                if (closeView != null) {
                    viewHolder.closeView.setTranslationX(viewHolder.closeView.getTranslationX() + x - lastX);
                    viewHolder.closeView.setTranslationY(viewHolder.closeView.getTranslationY() + y - lastY);
                }
                if (moveView != null) {
                    viewHolder.moveView.setTranslationX(viewHolder.moveView.getTranslationX() + x - lastX);
                    viewHolder.moveView.setTranslationY(viewHolder.moveView.getTranslationY() + y - lastY);

                }
                if (horizontalHandle != null) {
                    viewHolder.horizontalHandle.setTranslationX(viewHolder.horizontalHandle.getTranslationX() + x - lastX);
                    viewHolder.horizontalHandle.setTranslationY(viewHolder.horizontalHandle.getTranslationY() + y - lastY);

                }
                if (verticalHandle != null) {
                    viewHolder.verticalHandle.setTranslationX(viewHolder.verticalHandle.getTranslationX() + x - lastX);
                    viewHolder.verticalHandle.setTranslationY(viewHolder.verticalHandle.getTranslationY() + y - lastY);
                }

            }
        }

        /**
         * The sine factor is in both numerator and denominator, so the new scale is the current
         * scaleY × length/oldLen. The sign flips when the finger crosses the centre's y between
         * two events, which mirrors the layer. Unlike zoom, no min/max limit applies.
         */
        private void scaleVertical(float lastY, float y, float centerY, float length, float oldLen) {
            float vlength = (float) (length * Math.sin(selectedView.getRotation()));
            float vOldLen = (float) (oldLen * Math.sin(selectedView.getRotation()));
            boolean scaleVerticalToTop = centerY < lastY && centerY > y;
            boolean scaleVerticalToBottom = centerY < y && centerY > lastY;
            int isReverse = scaleVerticalToTop || scaleVerticalToBottom ? -1 : 1;
            float scaleY = isReverse * (vlength * selectedView.getScaleY() / vOldLen);
            selectedView.setScaleY(scaleY);
        }

        /**
         * The cosine factor cancels the same way. Example: scaleX 1.0, length 150, oldLen 120
         * gives 1.25. With centreX 300, lastX 310 and x 290 the finger crossed the centre, so the
         * result is −1.25.
         */
        private void scaleHorizontal(float lastX, float x, float centerX, float length, float oldLen) {
            float hlength = (float) (length * Math.cos(selectedView.getRotation()));
            float hOldLen = (float) (oldLen * Math.cos(selectedView.getRotation()));
            boolean zoomToLeft = centerX < lastX && centerX > x;
            boolean zoomToRight = centerX < x && centerX > lastX;
            int isReverse = zoomToLeft || zoomToRight ? -1 : 1;
            float scaleX = isReverse * (hlength * selectedView.getScaleX() / hOldLen);
            selectedView.setScaleX(scaleX);
        }

        private void zoomSelected(View v, float x, float y, float width, float height, float centerX, float centerY,
                                  float length, float oldLen) {
            Log.e("oprateToolView", "mZoomView");

            float distance5 = (float) Math.sqrt(width * width + height * height);
            // The scale ratio is current distance over previous distance, limited per axis like
            // the pinch.
            final float ratio = length / oldLen;
            if (v == zoomView) {// 如果是缩放view
                if (length > 0) {
                    float testX = selectedView.getScaleX() * ratio;
                    float testY = selectedView.getScaleY() * ratio;
                    if (testX <= maxScaleX && testX >= minScaleX) {
                        selectedView.setScaleX(testX);
                    }
                    if (testY <= maxScaleY && testY >= minScaleY) {
                        selectedView.setScaleY(testY);
                    }
                }

                if (length > 0) {
                    // acos gives the finger's angle from the centre in 0–180°. It is negated when
                    // the finger is above the centre, because screen y grows downward.
                    double rad = Math.acos((x - centerX) / length);// 利用反余弦定理求弧度
                    float A = (float) (rad * 180 / Math.PI);
                    if (y < centerY) { // 鼠标在第一象限，y坐标系翻转
                        A = -A;
                    }
                    // 图片对角线和水平线的角度
                    float R = (float) (Math.atan((1.0 * selectedView.getHeight()) / selectedView.getWidth()) * 180 / Math.PI);

                    if (Math.abs(A - R) < 5.0f) {
                        selectedView.setRotation(0);
                    } else {
                        selectedView.setRotation(A - R);
                    }
                    Logger.d(" mSelectedView.setRotation(A - R):" + (A - R));
                }

            }
        }

        /**
         * Image and text layers also keep their own centre in step with the drag. Every layer's
         * translation moves by the finger delta.
         */
        private void moveSelected(float lastX, float lastY, float x, float y) {
            if (selectedView instanceof LayerImageView) {// 如果是单张主图
                LayerImageView layerImageView = (LayerImageView) selectedView;
                layerImageView.setCenter(layerImageView.getCenterX() + x - lastX,
                        layerImageView.getCenterY() + y - lastY);
                Logger.d("moveview!!!");
            }
            if (selectedView instanceof TextObjectView){
                TextObjectView  textObjectView = (TextObjectView) selectedView;
                textObjectView.setCenter(textObjectView.getCenterX() + x - lastX,
                        textObjectView.getCenterY() + y - lastY);
                Logger.d("moveTextObjectView!!!");
            }
            selectedView.setTranslationX(selectedView.getTranslationX() + x - lastX);
            selectedView.setTranslationY(selectedView.getTranslationY() + y - lastY);

        }

        /**
         * dispatchDraw calls this on each frame while a frame is shown, so the listener is
         * replaced on every such draw.
         */
        public void bringToolsFront() {
            // Each call replaces the listener that raises the tools on every later draw. The order
            // sets the stacking, so zoomView ends on top, then closeView.
            if (toolsFrontListener != null) {
                getViewTreeObserver().removeOnDrawListener(toolsFrontListener);
            }
            toolsFrontListener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    moveView.bringToFront();
                    horizontalHandle.bringToFront();
                    verticalHandle.bringToFront();
                    closeView.bringToFront();
                    zoomView.bringToFront();
                }
            };
            getViewTreeObserver().addOnDrawListener(toolsFrontListener);

        }

        /**
         * Matches by identity. null and any non-tool view give false.
         */
        public boolean isToolView(View view) {
            boolean flag = false;
            for (View toolView : toolViews) {
                if (view == toolView) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }

    }

    /**
     * 把工具和选框绑定到指定的view上，view为空时隐藏工具
     *
     * @param view 选中的view
     */
    public void bindSelectedView(View view) {
        Logger.d("bindingView");
        viewHolder.bringToolsFront();
        if (view == null) {
            viewHolder.setVisible(false);
            Logger.d("mViewHolder.setVisiable(false)");
            return;
        } else {
            viewHolder.bindToView(view);
        }

    }

    private int pendingX, pendingY;

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (stickerBounds != null) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // The 4-unit stroke is converted to pixels relative to the screen width.
            paint.setStrokeWidth(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(4));
            Path path = new Path();
            // Each corner is shifted by the offset from an ongoing drag, and the path returns to
            // the first corner to close the quad.
            path.moveTo(stickerBounds[0] + offsetX, stickerBounds[1] + offsetY);
            path.lineTo(stickerBounds[2] + offsetX, stickerBounds[3] + offsetY);
            path.lineTo(stickerBounds[4] + offsetX, stickerBounds[5] + offsetY);
            path.lineTo(stickerBounds[6] + offsetX, stickerBounds[7] + offsetY);
            path.lineTo(stickerBounds[0] + offsetX, stickerBounds[1] + offsetY);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);
            if (viewHolder != null) {
                viewHolder.bringToolsFront();//移动的时候置顶工具
            }
        }
        super.dispatchDraw(canvas);
    }
}
