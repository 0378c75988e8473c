/*
 * Encodes a series of bitmaps into one GIF file by giving each frame to a background task with its
 * own FrameEncoder and byte stream. Once the last task is done, the per-frame streams are joined
 * in sorted order and written. addFrame queues frames up to a limit taken from the constructor
 * arguments, and finish marks the series closed early. writeFile, called once per finished frame,
 * uses the shared counters pendingFrames and remainingFrames to pick the call that writes
 * outputPath. The result reaches the OnFinishListener on the main thread through a Handler, and
 * setOutputPath must be called before that write.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.encoder.EncodedFrame;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.encoder.FrameEncoder;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.util.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GifEncoder {
    public static final String TAG = GifEncoder.class.getSimpleName();
    /**
     * 用于回调编码是否结束，上层可以判断编码是否结束
     */
    public boolean finished = false;
    public String outputPath;
    /**
     * 是否发出了关闭通知
     */
    private boolean closing = false;
    /**
     * 当前处理到的图片序号
     */
    private int frameIndex = 0;
    /**
     * 最大需要处理的图片数量
     */
    private int maxFrames;

    private long startTime;
    /**
     * Frames queued but not yet through writeFile; finish checks it to tell whether any task is
     * still running.
     */
    private int pendingFrames = 0;

    /**
     * 用于输出合并后的byte至内存中的流，从而转化为byte[]
     */
    private ByteArrayOutputStream outputBuffer;
    /**
     * 用于实现异步
     */
    private ExecutorService executor;

    private List<EncodedFrame> frames;

    /**
     * 用于通知上层编码结束了.
     */
    private Handler handler;
    private OnFinishListener finishListener;

    /**
     * 剩余需要处理的图片数量
     */
    private int remainingFrames; // number of frames remaining to be encoded

    private int quality;

    public GifEncoder(int maxSize, int step) {
        this(maxSize, step, Executors.newCachedThreadPool());
    }

    public GifEncoder(int maxSize, int step, ExecutorService executorService) {
        // step must be non-zero because it divides maxSize. Example: maxSize 1000 with step 100
        // gives 10 frames; maxSize 50 with step 100 is raised to 100 and gives 1 frame.
        if (maxSize < step) {
            maxSize = step;
        }
        this.outputBuffer = new ByteArrayOutputStream();
        this.frames = new ArrayList<>();
        this.executor = executorService;
        this.quality = step;
        this.maxFrames = maxSize / quality;
        this.remainingFrames = maxFrames;

        // Delivers the finish message on the main thread. Every message sets finished, but only
        // what 100, which writeFile sends, reaches the listener.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finished = true;
                if (msg.what == 100 && finishListener != null) {
                    finishListener.onFinished(outputPath);
                }
                super.handleMessage(msg);
            }
        };
    }

    public GifEncoder setOutputPath(String filePath) {
        this.startTime = System.currentTimeMillis();
        this.outputPath = filePath;
        return this;
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /*
    取消编码
     */
    public void cancel() {
        finished = false;
        // shutdownNow interrupts running tasks and drops queued ones, so the file may never be
        // written and the listener may never be called.
        executor.shutdownNow();
    }

    /*
    none block
    */
    public synchronized void finish() {
        boolean alreadyClosing = closing;
        closing = true;
        // When every queued frame is already done, nothing else will write the file.
        if (!alreadyClosing && frameIndex > 0 && pendingFrames == 0 && remainingFrames > 0) {
            // Example: maxFrames 10, two frames already written, pendingFrames 0. Raising both
            // counters by one lets writeFile's decrements leave remainingFrames at 8 and
            // pendingFrames at 0, and with closing set that call writes the file.
            pendingFrames++;
            remainingFrames++;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The last frame was encoded before finish(), so it has no trailer yet.
                        Collections.max(frames).getStream().write(0x3B);
                        writeFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isFull() {
        // addFrame accepts indices 0 to maxFrames - 1, so this becomes true once maxFrames
        // frames are queued.
        return frameIndex >= maxFrames;
    }

    public synchronized void addFrame(Bitmap im) {
        // pendingFrames counts every queued frame. writeFile decrements it once per finished
        // frame.
        if (frameIndex < maxFrames) {
            pendingFrames++;
            // Frames past maxFrames are ignored and their bitmaps left untouched. Accepted bitmaps
            // are recycled by the task after encoding, so callers must not reuse them.
            executor.execute(new FrameTask(im, frameIndex++));
        }
    }

    private void onFrameAdded(int frameIndex, Bitmap frame) {
    }

    /**
     * Synchronized, so the counters change one worker at a time. Only the call that brings
     * remainingFrames to 0, or the last pending frame after finish() (or finish() itself when
     * nothing is pending), goes on to write the file.
     */
    private synchronized void writeFile() throws IOException {
        this.remainingFrames--;
        this.pendingFrames--;
        // Example: with maxFrames 3 and three frames added, the third call brings remainingFrames
        // to 0 and writes. If finish came after two frames were added, whichever of their calls
        // runs last finds closing set and pendingFrames 0.
        if (remainingFrames != 0 && !(closing && pendingFrames == 0)) {
            return;
        }

        // The streams are joined in sorted order, so EncodedFrame's ordering must match playback
        // order.
        Collections.sort(frames);

        // 将多张图片的数据合并为一个文件。
        for (int i = 0; i < frames.size(); i++) {
            outputBuffer.write(frames.get(i).getStream().toByteArray());
        }

        byte[] rawImageData = outputBuffer.toByteArray();

        File outputFile = new File(this.outputPath);

        // outputPath must include a parent directory, since getParentFile is dereferenced here.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }

        BufferedOutputStream os =
                new BufferedOutputStream(new FileOutputStream(outputFile));

        try {
            os.write(rawImageData);
            os.flush();
        } finally {
            os.close();
        }

        onFrameAdded(-1, null);

        handler.sendEmptyMessage(100);
    }

    private class FrameTask implements Runnable {

        ByteArrayOutputStream frameBaos = new ByteArrayOutputStream();
        FrameEncoder frameEncoder = new FrameEncoder();
        int frameIndex;
        Bitmap frame;

        FrameTask(Bitmap frame, int frameIndex) {
            this.frame = frame;
            this.frameIndex = frameIndex;

            // Each task has its own encoder and stream, so tasks share no encoder state; only
            // frame 0 is marked as the first.
            frameEncoder.setDelay(100);
            frameEncoder.setQuality(quality);
            frameEncoder.start(frameBaos, frameIndex);
            frameEncoder.setFirstFrame(frameIndex == 0);
            frameEncoder.setRepeat(0);
        }

        @Override
        public void run() {

            try {
                EncodedFrame frame = frameEncoder.addFrame(this.frame, this.frameIndex);

                // The last frame is normally index maxFrames - 1. After finish it is the highest
                // index handed out, so flush is requested for that frame instead.
                boolean flush = (this.frameIndex == (maxFrames - 1));
                flush = closing ? (this.frameIndex == (GifEncoder.this.frameIndex - 1)) : flush;

                frameEncoder.finishFrame(flush, frame.getFrameData());
                frame.setStream(frameBaos);

                synchronized (GifEncoder.this) {
                    frames.add(frame);
                }

                onFrameAdded(frameIndex, this.frame);

                BitmapUtil.recycle(this.frame);

                writeFile();
            } catch (Exception e) {
                // The exception is printed and this frame's writeFile call is skipped, so its
                // counters are never decremented.
                e.printStackTrace();
            }
        }
    }

    public interface OnFinishListener {
        void onFinished(String filePath);
    }
}
