/*
 * Shows a GIF decoded by android.graphics.Movie, scaled to a measured width and centred, and
 * exposes playback through GifPlayable. Loading a raw resource or file decodes its bytes and
 * requests layout. onMeasure then derives the scale and size, and onLayout derives the centring
 * offsets. onDraw advances movieTime from uptime unless paused and draws that frame. start()
 * resets the clock and reads the frame delay via GifDelayReader, which drawFrame uses to flag when
 * the frame index changes.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.gif.movie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.GifPlayable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View implements GifPlayable {

    private static final int DEFAULT_DURATION = 1000;

    /**
     * Null until a load succeeds; most methods check it first.
     */
    private Movie movie;
    /**
     * The source is kept so start() can re-read the delay and copy() can reload it. A non-empty
     * moviePath takes precedence over the resource id.
     */
    int movieResId;
    String moviePath;
    /**
     * Uptime in ms that playback is measured from; 0 means not started yet.
     */
    private long movieStartTime;
    private int movieTime = 0;
    private float scale = 1.0F;
    private float offsetX;
    private float offsetY;
    private int scaledWidth;
    private int scaledHeight;
    private boolean visible = true;
    /**
     * Volatile, so a write from another thread is visible to drawing.
     */
    private volatile boolean paused = false;

    /**
     * When false, the view sizes itself to the GIF's own width instead of the measure spec; the
     * XML constructors set it true.
     */
    private boolean useMeasureSpec = false;

    /**
     * Milliseconds per frame, used only to derive the frame index; it stays 100 until start()
     * reads the real value.
     */
    int frameDelay = 100;
    /**
     * Starts at -1 so the first drawn frame always counts as changed.
     */
    int lastFrameIndex = -1;
    boolean frameChanged = false;

    public GifMovieView(Context context) {
        super(context);
        // Forces software rendering on API 11 and later, where layer types exist.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    public GifMovieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        useMeasureSpec=true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    public GifMovieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useMeasureSpec=true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    public GifMovieView(Context context, boolean useMeasureSpec) {
        super(context);
        this.useMeasureSpec = useMeasureSpec;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    public void setMovieResource(int resourceId) {
        movieResId=resourceId;
        // Reads the whole resource into memory. requestLayout makes onMeasure recompute the scale
        // for the new size.
        byte[] bytes=readStream(getResources().openRawResource(resourceId));
        movie=movie.decodeByteArray(bytes,0,bytes.length);
        requestLayout();
    }
    public void setMovieResource(String resourcePath) {
        moviePath=resourcePath;
        try {
            byte[] bytes=readStream(new FileInputStream(resourcePath));
            movie=movie.decodeByteArray(bytes,0,bytes.length);
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Movie getMovie() {
        return movie;
    }

    public void setMovieTime(int time) {
        // While playing, the next draw overwrites this from the clock, so a seek only holds while
        // paused.
        movieTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Backdates the start by the current position so playback resumes there; paused at 300
            // ms and resumed at uptime 10000, the start becomes 9700.
            movieStartTime = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            if(!useMeasureSpec){
                maximumWidth=movieWidth;
            }
            // Equals maximumWidth / movieWidth; a 200x150 GIF in a 400 px spec gives scale 2.0 and
            // a 400x300 view. Without useMeasureSpec the scale is 1.
            scale = 1f / ((float) movieWidth / (float) maximumWidth);
            scaledWidth = maximumWidth;
            scaledHeight = (int) (movieHeight * scale);

            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centres the scaled image in the real bounds; width 500 with scaledWidth 400 gives
        // offsetX 50.
        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                updateMovieTime();

                drawFrame(canvas);
            } else {
                drawFrame(canvas);
            }
        }
    }

    /**
     * Schedules a redraw only while visible, aligned with the next animation frame on API 16 and
     * later.
     */
    private void invalidateIfVisible() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        // The first draw after construction starts the clock.
        if (movieStartTime == 0) {
            movieStartTime = now;
        }

        int dur = movie.duration();
        // A zero duration is replaced so the modulo below never divides by zero.
        if (dur == 0) {
            dur = DEFAULT_DURATION;
        }

        // Wraps elapsed time into the loop; start 1000, now 3500 and duration 1000 give 500.
        movieTime = (int) ((now - movieStartTime) % dur);
    }

    private void drawFrame(Canvas canvas) {
        int index=0;
        if(frameDelay!=0)
        index=movieTime/frameDelay;
        if(index==lastFrameIndex){
            frameChanged=false;
        }else{
            lastFrameIndex=index;
            frameChanged=true;
        }
        movie.setTime(movieTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // Draw coordinates are in scaled space, so offsets are divided by scale; offsetX 50 at
        // scale 2 draws at 25 units, which is 50 px.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == View.SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }
    /**
     * Reads 1 KB chunks until end of stream and closes the stream in every case. On an IO error it
     * returns the bytes read so far.
     */
    private byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try {
            int len = -1;

            while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
                outSteam.write(buffer, 0, len);
            }

            outSteam.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outSteam.toByteArray();
    }


    @Override
    public int getCenteredX(int viewWidth) {
        if(useMeasureSpec||movie==null)
            return 0;
        // Only when the view sizes to the GIF itself: viewWidth 300 and GIF width 100 give 100.
        return viewWidth/2-movie.width()/2;
    }

    @Override
    public int getCenteredY(int viewHeight) {
        if(useMeasureSpec||movie==null)
            return 0;
        return viewHeight/2-movie.height()/2;
    }

    @Override
    public int getDuration() {
        if(movie==null)
            return 0;
        // Movie's own duration, which may be 0.
        return movie.duration();
    }

    @Override
    public void start() {
        // Without a movie this does nothing. Otherwise it restarts the clock, marks the frame as
        // changed and re-reads the delay from the path or resource.
        if(movie!=null){
            frameChanged=true;
            movieStartTime=SystemClock.uptimeMillis();
            if(!TextUtils.isEmpty(moviePath)){
                try {
                    frameDelay=GifDelayReader.readFrameDelay(new FileInputStream(moviePath));
                } catch (FileNotFoundException e) {
                    // A missing file leaves the previous frameDelay in place.
                    e.printStackTrace();
                }
            }else{
                frameDelay=GifDelayReader.readFrameDelay(getResources().openRawResource(movieResId));
            }
        }
    }

    @Override
    public boolean isFrameChanged() {
        return frameChanged;
    }

    public GifMovieView copy(){
        // Only the source and the sizing flag carry over; play state, time and delay start fresh.
        // The flag is set after loading, which is fine because it is only read at measure time.
        GifMovieView copyView=new GifMovieView(getContext());
        if(!TextUtils.isEmpty(moviePath))
            copyView.setMovieResource(moviePath);
        else
            copyView.setMovieResource(movieResId);
        copyView.useMeasureSpec=useMeasureSpec;
        return copyView;
    }
}
