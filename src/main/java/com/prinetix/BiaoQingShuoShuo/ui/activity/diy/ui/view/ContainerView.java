package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.GifEncoder;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.util.BitmapUtil;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.gif.movie.GifMovieView;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.GifPlayable;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.widget.stickView.LayerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The DIY canvas: a square of layers over a background. Its first three children are fixed (a
 * checkerboard shown while the background is transparent, the background colour and the
 * background picture); each later child is a layer, a full-size {@link ScaleView} holding a text
 * (TextStyleView), a GIF (GifMovieView) or an image (LayerImageView). One layer at a time has
 * focus, and the text setters act on it. Adding, removing, moving, scaling, rotating, flipping and
 * reordering layers, text and style changes that the text view records, and background changes
 * can be undone and redone. exportImage renders the canvas into a GIF: one frame for still
 * layers, otherwise one frame each 100 ms until the longest GIF layer has played once.
 */
public class ContainerView extends FrameLayout {
    /**
     * Children below the layers: checkerboard, background colour, background picture.
     */
    private static final int FIXED_CHILDREN = 3;
    /**
     * The delay GifEncoder gives each frame, so also the time step of the export.
     */
    private static final int FRAME_DELAY = 100;
    private static final int EXPORT_WIDTH = 360;
    private static final int QUALITY = 10;
    private static final int GIF_TICK = 30;
    /**
     * contentViewType of LayerEntity items; 2 is the text type the camera preview writes.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_GIF = 3;

    public final CanvasState canvas = new CanvasState();

    private CheckerView checkerView;
    private View colorView;
    private ImageView pictureView;
    private ScaleView focused;
    private ScaleView.ClickListener clickListener;
    private FocusListener focusListener;
    private final List<Action> history = new ArrayList<>();
    /**
     * Actions before this index are done, those from it on are undone.
     */
    private int historyIndex;
    private Map<ScaleView, float[]> gestureStart;
    private Bitmap cacheBitmap;
    private boolean rendering;
    private boolean exporting;
    private boolean ticking;

    /**
     * Focus changes of one layer, reported by its ScaleView.
     */
    public interface FocusChangeListener {
        void onFocusGained(ViewGroup view);

        void onFocusLost(ViewGroup view);
    }

    /**
     * Focus changes of the canvas: onFocusSelected when the user touches a layer, onFocusGained
     * when focus moves otherwise (a layer added, removed, undone), with null for no focus.
     */
    public interface FocusListener {
        void onFocusGained(ViewGroup currentFocusView);

        void onFocusSelected(ViewGroup currentFocusView);
    }

    public ContainerView(Context context) {
        this(context, null);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkerView = new CheckerView(context);
        colorView = new View(context);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.addView(checkerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(colorView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(pictureView, 2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showBackground(canvas.background);
    }

    /**
     * Starts an empty canvas: no layers, no history, a white background.
     */
    public void init() {
        while (getChildCount() > FIXED_CHILDREN) {
            super.removeViewAt(FIXED_CHILDREN);
        }
        focused = null;
        history.clear();
        historyIndex = 0;
        showBackground(new CanvasState.Background());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square unless the height is given
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setClickListener(ScaleView.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFocusChangeListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    // ---- layers

    /**
     * Adds a layer on top and gives it focus; null (content that could not be copied) is ignored.
     */
    public void addView(ScaleView layer) {
        if (layer == null) {
            return;
        }
        push(new LayerAction(layer, getChildCount(), true));
        attach(layer, getChildCount());
        focus(layer);
    }

    /**
     * Adds a GIF layer; videoPath, when given, is the video the GIF was made from. The GIF's first
     * frame becomes the background picture.
     */
    public void addGif(String videoPath, String gifPath) {
        GifMovieView gif = new GifMovieView(getContext(), false);
        gif.setMovieResource(gifPath);
        Bitmap picture = null;
        Movie movie = gif.getMovie();
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            picture = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(0);
            movie.draw(new Canvas(picture), 0, 0);
        }
        addMedia(gif, picture, gifPath, videoPath);
    }

    /**
     * Adds an image layer; the image becomes the background picture.
     */
    public void addImage(String path) {
        LayerImageView image = new LayerImageView(getContext());
        image.setImageFile(path);
        image.editable = true;
        addMedia(image, image.getBitmap(), path, null);
    }

    private void addMedia(View content, Bitmap picture, String path, String videoPath) {
        ScaleView layer = new ScaleView(getContext());
        layer.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayerAction action = new LayerAction(layer, getChildCount(), true);
        if (picture != null) {
            action.backgroundBefore = canvas.background;
            action.backgroundAfter = canvas.background.copy();
            action.backgroundAfter.bitmap = picture;
            action.backgroundAfter.path = path;
            action.backgroundAfter.videoPath = videoPath;
            showBackground(action.backgroundAfter);
        }
        push(action);
        attach(layer, getChildCount());
        focus(layer);
    }

    private void attach(ScaleView layer, int index) {
        layer.editable = true;
        layer.setClickListener(layerClicks);
        layer.setFocusChangeListener(layerFocus);
        super.addView(layer, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View content = contentOf(layer);
        if (content instanceof GifPlayable) {
            ((GifPlayable) content).start();
        }
        startTicking();
    }

    private void detach(ScaleView layer) {
        super.removeView(layer);
        layer.setSelected(false);
        if (layer == focused) {
            focus(null);
        }
    }

    private void focus(ScaleView layer) {
        if (focused != null && focused != layer) {
            focused.setSelected(false);
        }
        focused = layer;
        if (layer != null) {
            layer.setSelected(true);
        }
        if (focusListener != null) {
            focusListener.onFocusGained(layer);
        }
    }

    private final ScaleView.ClickListener layerClicks = new ScaleView.ClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        @Override
        public void onDelete(View view) {
            if (view.getParent() instanceof ScaleView) {
                removeLayer((ScaleView) view.getParent());
            }
            if (clickListener != null) {
                clickListener.onDelete(view);
            }
        }

        @Override
        public void onStickerClicked(View view) {
            if (clickListener != null) {
                clickListener.onStickerClicked(view);
            }
        }

        @Override
        public void onStickerDoubleClicked(View view) {
            if (clickListener != null) {
                clickListener.onStickerDoubleClicked(view);
            }
        }
    };

    private final FocusChangeListener layerFocus = new FocusChangeListener() {
        @Override
        public void onFocusGained(ViewGroup view) {
            if (focused != null && focused != view) {
                focused.setSelected(false);
            }
            focused = (ScaleView) view;
            if (focusListener != null) {
                focusListener.onFocusSelected(view);
            }
        }

        @Override
        public void onFocusLost(ViewGroup view) {
            if (focused == view) {
                focused = null;
                if (focusListener != null) {
                    focusListener.onFocusGained(null);
                }
            }
        }
    };

    /**
     * The focused layer, or null.
     */
    public ScaleView getView() {
        return focused;
    }

    /**
     * The content of the focused layer, or null.
     */
    public View getFocusView() {
        return focused != null ? contentOf(focused) : null;
    }

    /**
     * The layers, bottom first.
     */
    private List<ScaleView> layers() {
        List<ScaleView> layers = new ArrayList<>();
        for (int i = FIXED_CHILDREN; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ScaleView) {
                layers.add((ScaleView) getChildAt(i));
            }
        }
        return layers;
    }

    private static View contentOf(ScaleView layer) {
        return layer.getChildCount() > 0 ? layer.getChildAt(0) : null;
    }

    /**
     * The child index of the focused layer (layers start at 3), or -1.
     */
    public int getViewIndex() {
        return focused != null ? indexOfChild(focused) : -1;
    }

    public void removeFocused() {
        if (focused != null) {
            removeLayer(focused);
        }
    }

    private void removeLayer(ScaleView layer) {
        int index = indexOfChild(layer);
        if (index >= FIXED_CHILDREN) {
            push(new LayerAction(layer, index, false));
            detach(layer);
        }
    }

    /**
     * Moves the layer one step up (towards the viewer); record keeps it in the history. The layer
     * tab's "up" button calls this.
     */
    public void moveLayerUp(ScaleView layer, boolean record) {
        int index = indexOfChild(layer);
        if (index >= FIXED_CHILDREN && index < getChildCount() - 1) {
            moveLayer(layer, index + 1, record);
        }
    }

    /**
     * Moves the layer one step down, never below the background; the layer tab's "down" button.
     */
    public void moveLayerDown(ScaleView layer, boolean record) {
        int index = indexOfChild(layer);
        if (index > FIXED_CHILDREN) {
            moveLayer(layer, index - 1, record);
        }
    }

    private void moveLayer(ScaleView layer, int to, boolean record) {
        int from = indexOfChild(layer);
        if (record) {
            push(new OrderAction(layer, from, to));
        }
        super.removeView(layer);
        super.addView(layer, to);
    }

    /**
     * Before doodling: no layer keeps focus, and every layer may be edited again afterwards.
     */
    public void enableEditing() {
        for (ScaleView layer : layers()) {
            layer.editable = true;
        }
        focus(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            gestureStart = new IdentityHashMap<>();
            for (ScaleView layer : layers()) {
                gestureStart.put(layer, transformOf(layer));
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureStart != null) {
            // a gesture that moved, scaled, rotated or flipped a layer becomes one history step
            for (ScaleView layer : layers()) {
                float[] before = gestureStart.get(layer);
                float[] after = transformOf(layer);
                if (before != null && !Arrays.equals(before, after)) {
                    push(new TransformAction(layer, before, after));
                }
            }
            gestureStart = null;
        }
        return handled;
    }

    private static float[] transformOf(ScaleView layer) {
        ScaleView.TransformInfo t = layer.transformInfo;
        return new float[]{t.center[0], t.center[1], t.rotation, t.scale[0], t.scale[1]};
    }

    private static void setTransform(ScaleView layer, float[] values) {
        ScaleView.TransformInfo t = layer.transformInfo;
        t.center[0] = values[0];
        t.center[1] = values[1];
        t.rotation = values[2];
        t.scale[0] = values[3];
        t.scale[1] = values[4];
        layer.updateChildLayout();
    }

    // ---- history

    private void push(Action action) {
        while (history.size() > historyIndex) {
            history.remove(history.size() - 1);
        }
        history.add(action);
        historyIndex = history.size();
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    public boolean canRedo() {
        return historyIndex < history.size();
    }

    public void undo() {
        if (canUndo()) {
            history.get(--historyIndex).undo();
        }
    }

    public void redo() {
        if (canRedo()) {
            history.get(historyIndex++).redo();
        }
    }

    private abstract static class Action {
        abstract void undo();

        abstract void redo();
    }

    /**
     * A layer added (or removed) at an index, with the background change an added medium made.
     */
    private class LayerAction extends Action {
        final ScaleView layer;
        final int index;
        final boolean added;
        CanvasState.Background backgroundBefore;
        CanvasState.Background backgroundAfter;

        LayerAction(ScaleView layer, int index, boolean added) {
            this.layer = layer;
            this.index = index;
            this.added = added;
        }

        private void put(boolean present) {
            if (present) {
                attach(layer, Math.min(index, getChildCount()));
                focus(layer);
            } else {
                detach(layer);
            }
        }

        @Override
        void undo() {
            put(!added);
            if (backgroundBefore != null) {
                showBackground(backgroundBefore);
            }
        }

        @Override
        void redo() {
            put(added);
            if (backgroundAfter != null) {
                showBackground(backgroundAfter);
            }
        }
    }

    private class OrderAction extends Action {
        final ScaleView layer;
        final int from;
        final int to;

        OrderAction(ScaleView layer, int from, int to) {
            this.layer = layer;
            this.from = from;
            this.to = to;
        }

        @Override
        void undo() {
            moveLayer(layer, from, false);
        }

        @Override
        void redo() {
            moveLayer(layer, to, false);
        }
    }

    private static class TransformAction extends Action {
        final ScaleView layer;
        final float[] before;
        final float[] after;

        TransformAction(ScaleView layer, float[] before, float[] after) {
            this.layer = layer;
            this.before = before;
            this.after = after;
        }

        @Override
        void undo() {
            setTransform(layer, before);
        }

        @Override
        void redo() {
            setTransform(layer, after);
        }
    }

    /**
     * A step of a text view's own style history.
     */
    private static class TextAction extends Action {
        final TextStyleView text;

        TextAction(TextStyleView text) {
            this.text = text;
        }

        @Override
        void undo() {
            text.undo();
            text.requestLayout();
        }

        @Override
        void redo() {
            text.redo();
            text.requestLayout();
        }
    }

    private class BackgroundAction extends Action {
        final CanvasState.Background before;
        final CanvasState.Background after;

        BackgroundAction(CanvasState.Background before, CanvasState.Background after) {
            this.before = before;
            this.after = after;
        }

        @Override
        void undo() {
            showBackground(before);
        }

        @Override
        void redo() {
            showBackground(after);
        }
    }

    // ---- background

    public void setCanvasColor(int color) {
        CanvasState.Background after = canvas.background.copy();
        after.mode = CanvasState.MODE_COLOR;
        after.color = color;
        changeBackground(after);
    }

    /**
     * Shows the picture of the media added last as the background; nothing without one.
     */
    public void useBackgroundBitmap() {
        if (canvas.background.bitmap != null) {
            CanvasState.Background after = canvas.background.copy();
            after.mode = CanvasState.MODE_BITMAP;
            changeBackground(after);
        }
    }

    private void changeBackground(CanvasState.Background after) {
        if (!after.sameAs(canvas.background)) {
            push(new BackgroundAction(canvas.background, after));
            showBackground(after);
        }
    }

    private void showBackground(CanvasState.Background background) {
        canvas.background = background;
        boolean picture = background.mode == CanvasState.MODE_BITMAP && background.bitmap != null;
        colorView.setBackgroundColor(picture ? Color.TRANSPARENT : background.color);
        pictureView.setImageBitmap(picture ? background.bitmap : null);
        checkerView.setVisibility(!picture && Color.alpha(background.color) < 255 ? VISIBLE : INVISIBLE);
    }

    // ---- text of the focused layer

    private TextStyleView focusedText() {
        View view = getFocusView();
        return view instanceof TextStyleView ? (TextStyleView) view : null;
    }

    /**
     * After a change of the focused text: a recorded change becomes a history step, and the text
     * is measured again, since size, font and widths change its bounds.
     */
    private void textChanged(TextStyleView text, boolean recorded) {
        if (recorded) {
            push(new TextAction(text));
        }
        text.requestLayout();
        text.invalidate();
    }

    public void updateText(String text) {
        TextStyleView view = focusedText();
        if (view != null) {
            view.setTextWithHistory(text);
            textChanged(view, true);
        }
    }

    public void setTextStyle(TextStyleEntity style) {
        TextStyleView view = focusedText();
        if (view != null && style != null) {
            textChanged(view, view.applyEntity(style));
        }
    }

    public void setTypeFace(Typeface typeface) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setTypeface(typeface));
        }
    }

    /**
     * color: "#rrggbb" or a colour as a decimal int.
     */
    public void setTextColor(String color) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setFillColor(color));
        }
    }

    /**
     * Thickness of the letters in percent.
     */
    public void setTextWidth(float width) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setStrokeWidth(width));
        }
    }

    public void setTextColorAlpha(int alpha) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setFillAlpha(alpha));
        }
    }

    /**
     * Width of the outline in percent.
     */
    public void setStrokeSize(float size) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setOutlineWidth(size));
        }
    }

    public void setStrokeColorAlpha(int alpha) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setStrokeAlpha(alpha));
        }
    }

    /**
     * color: "#rrggbb" or a colour as a decimal int.
     */
    public void setStrokeColor(String color) {
        TextStyleView view = focusedText();
        if (view != null) {
            textChanged(view, view.setStrokeColor(color));
        }
    }

    // ---- output

    /**
     * The canvas as it will be exported, at its full size; kept until clearCache.
     */
    public Bitmap getCacheBitmap() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        if (cacheBitmap == null || cacheBitmap.isRecycled() || cacheBitmap.getWidth() != w || cacheBitmap.getHeight() != h) {
            BitmapUtil.recycle(cacheBitmap);
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        render(new Canvas(cacheBitmap), 1f);
        return cacheBitmap;
    }

    public void clearCache() {
        BitmapUtil.recycle(cacheBitmap);
        cacheBitmap = null;
    }

    /**
     * Draws the canvas without the editor's marks: no focus frame, no checkerboard.
     */
    private void render(Canvas target, float scale) {
        ScaleView selected = focused != null && focused.isSelected() ? focused : null;
        if (selected != null) {
            selected.setSelected(false);
        }
        rendering = true;
        target.save();
        target.scale(scale, scale);
        draw(target);
        target.restore();
        rendering = false;
        if (selected != null) {
            selected.setSelected(true);
        }
    }

    /**
     * Renders the layers into a GIF at most 360 px wide in the Camera folder and reports its path
     * on the main thread. Frames are drawn on the main thread one after another and encoded on a
     * worker; drawing waits while more than three frames wait for the encoder.
     */
    public void exportImage(final GifEncoder.OnFinishListener listener) {
        final int width = Math.max(1, getWidth());
        final int height = Math.max(1, getHeight());
        final float scale = Math.min(1f, (float) EXPORT_WIDTH / width);
        final int outWidth = Math.max(1, Math.round(width * scale));
        final int outHeight = Math.max(1, Math.round(height * scale));

        final List<GifMovieView> gifs = new ArrayList<>();
        int duration = 0;
        for (ScaleView layer : layers()) {
            View content = contentOf(layer);
            if (content instanceof GifPlayable) {
                GifPlayable playable = (GifPlayable) content;
                playable.start();
                duration = Math.max(duration, playable.getDuration());
            }
            if (content instanceof GifMovieView) {
                gifs.add((GifMovieView) content);
                ((GifMovieView) content).setPaused(true);
            }
        }
        final int frames = duration > 0 ? (duration + FRAME_DELAY - 1) / FRAME_DELAY : 1;

        File output = MagicParams.getCameraFileName(9);
        if (output == null) {
            output = new File(getContext().getCacheDir(), "diy.gif");
        }
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        final GifEncoder encoder = new GifEncoder(frames * QUALITY, QUALITY, executor);
        encoder.setOutputPath(output.getAbsolutePath());
        encoder.setFinishListener(new GifEncoder.OnFinishListener() {
            @Override
            public void onFinished(String filePath) {
                executor.shutdown();
                exporting = false;
                for (GifMovieView gif : gifs) {
                    gif.setPaused(false);
                }
                startTicking();
                if (listener != null) {
                    listener.onFinished(filePath);
                }
            }
        });
        exporting = true;
        post(new Runnable() {
            int frame = 0;

            @Override
            public void run() {
                if (executor.getQueue().size() > 3) {
                    postDelayed(this, 20);
                    return;
                }
                int time = frame * FRAME_DELAY;
                for (GifMovieView gif : gifs) {
                    int length = gif.getDuration();
                    gif.setMovieTime(length > 0 ? time % length : 0);
                }
                Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                render(new Canvas(bitmap), scale);
                encoder.addFrame(bitmap);
                if (++frame < frames) {
                    post(this);
                } else {
                    encoder.finish();
                }
            }
        });
    }

    /**
     * The canvas for publishing: its size and background, and per layer (bottom first) its type,
     * centre, angle (radians), scale, flip, size and, for text, text, font and style.
     */
    public LayerEntity getLayerMessage() {
        LayerEntity entity = new LayerEntity();
        entity.setWidth(getWidth());
        entity.setHeight(getHeight());
        entity.setProportionType(1);

        CanvasState.Background background = canvas.background;
        LayerEntity.BackInfoModelBean back = new LayerEntity.BackInfoModelBean();
        back.setBackColorString(String.format("#%08X", background.color));
        back.setRate(1f);
        if (background.mode == CanvasState.MODE_BITMAP && background.bitmap != null) {
            if (background.videoPath != null) {
                back.setAssetPath(background.videoPath);
            } else {
                back.setImgURLPath(background.path);
            }
        }
        entity.setBackInfoModel(back);

        List<LayerEntity.ItemArrayBean> items = new ArrayList<>();
        List<ScaleView> layers = layers();
        for (int i = 0; i < layers.size(); i++) {
            ScaleView layer = layers.get(i);
            View content = contentOf(layer);
            if (content == null) {
                continue;
            }
            ScaleView.TransformInfo t = layer.transformInfo;
            LayerEntity.ItemArrayBean item = new LayerEntity.ItemArrayBean();
            item.setIndex(i);
            item.setCenterX(t.center[0]);
            item.setCenterY(t.center[1]);
            float rotation = t.rotation < 0 ? 360 + t.rotation : t.rotation;
            item.setAngle((float) (rotation * Math.PI / 180));
            item.setXScale(Math.abs(t.scale[0]));
            item.setYScale(Math.abs(t.scale[1]));
            item.setTurnOverH(t.scale[0] < 0);
            item.setHMoveBtnPositionType(t.scale[0] < 0 ? 1 : 3);
            item.setSizeWidth(content.getWidth());
            item.setSizeHeight(content.getHeight());
            if (content instanceof TextStyleView) {
                TextStyleView text = (TextStyleView) content;
                item.setContentViewType(TYPE_TEXT);
                item.setText(text.getText());
                item.setTextFontSize(text.getTextSize());
                item.setTextFontName(text.fontName);
                File font = MagicParams.getFontDownloadFile(getContext(), text.fontName);
                if (font != null && font.exists()) {
                    item.setTextFontPath(font.getAbsolutePath());
                }
                item.setTextStyleModel(text.getTextEntry());
            } else {
                item.setContentViewType(content instanceof GifMovieView ? TYPE_GIF : TYPE_IMAGE);
            }
            items.add(item);
        }
        entity.setItemArray(items);
        return entity;
    }

    // ---- GIF playback in the editor

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (exporting) {
                return;
            }
            for (ScaleView layer : layers()) {
                if (contentOf(layer) instanceof GifMovieView) {
                    contentOf(layer).invalidate();
                    ticking = true;
                }
            }
            if (ticking) {
                postDelayed(this, GIF_TICK);
            }
        }
    };

    private void startTicking() {
        if (!ticking) {
            ticking = true;
            postDelayed(ticker, GIF_TICK);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicking();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        ticking = false;
        super.onDetachedFromWindow();
    }

    /**
     * Grey and white squares behind a transparent background, left out of exports.
     */
    private class CheckerView extends View {
        private final Paint paint = new Paint();

        CheckerView(Context context) {
            super(context);
            int cell = Math.max(1, (int) (8 * getResources().getDisplayMetrics().density));
            Bitmap tile = Bitmap.createBitmap(2 * cell, 2 * cell, Bitmap.Config.ARGB_8888);
            tile.eraseColor(Color.WHITE);
            Canvas c = new Canvas(tile);
            Paint grey = new Paint();
            grey.setColor(Color.LTGRAY);
            c.drawRect(0, 0, cell, cell, grey);
            c.drawRect(cell, cell, 2 * cell, 2 * cell, grey);
            paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }

        @Override
        protected void onDraw(Canvas c) {
            if (!rendering) {
                c.drawPaint(paint);
            }
        }
    }
}
