/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which no registry serves.
 * Written from the app's call sites; only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs ffmpeg commands with the machine's ffmpeg binary (the first "ffmpeg" on PATH, else
 * /usr/bin/ffmpeg), one at a time, on a background thread. The handler hears onStart, each output
 * line (stdout and stderr) as onProgress, then onSuccess(output) when the exit code is 0 or
 * onFailure(output) otherwise, then onFinish; every call on the main thread.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    /**
     * The context is ignored here. The real library keeps it so that it can place its bundled
     * binary in the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Succeeds when the ffmpeg binary is there, fails otherwise. */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The real loadBinary copies an ffmpeg binary bundled in the library for the device's CPU
        // and throws FFmpegNotSupportedException when that CPU is not supported. This stub never
        // throws; it only checks whether the machine already has an executable ffmpeg.
        final boolean found = findBinary() != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                if (found) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    public void execute(String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (cmd == null || cmd.length == 0) {
            throw new IllegalArgumentException("shell command cannot be empty");
        }
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException(
                        "FFmpeg command is already running, you are only allowed to run single command at a time");
            }
            running = true;
        }
        final List<String> command = new ArrayList<>();
        // If no binary is found, the bare name "ffmpeg" is run. Then ProcessBuilder.start throws
        // an IOException, which reaches the handler as onFailure with the exception message as the
        // output.
        String binary = findBinary();
        command.add(binary == null ? "ffmpeg" : binary);
        for (String arg : cmd) {
            command.add(arg);
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (IOException e) {
                    output.append(e.getMessage());
                } catch (InterruptedException e) {
                    output.append(e.getMessage());
                    Thread.currentThread().interrupt();
                }
                final String result = output.toString();
                final boolean ok = success;
                running = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg").start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, "ffmpeg");
                if (file.isFile() && file.canExecute()) {
                    return file.getAbsolutePath();
                }
            }
        }
        File fallback = new File("/usr/bin/ffmpeg");
        return fallback.canExecute() ? fallback.getAbsolutePath() : null;
    }
}
