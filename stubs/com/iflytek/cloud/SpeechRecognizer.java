// Stand-in for the iFlytek speech SDK's recogniser (com.iflytek.cloud). There is no speech
// recogniser on this machine: startListening returns an error code and reports onError with a
// SpeechError saying so, on the main thread; no result ever arrives.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in dictation recogniser: it keeps its parameters and reports that it cannot listen.
 */
public class SpeechRecognizer {
    /** The code of "no recogniser on this device". */
    private static final int ERROR_NO_RECOGNIZER = 21001;
    private static final String NO_RECOGNIZER = "本机没有语音识别引擎";

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ERROR_NO_RECOGNIZER);
                }
            });
        }
        return recognizer;
    }

    /** Sets a parameter; "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Cannot listen here: returns the error code, and reports it to the listener. */
    public int startListening(final RecognizerListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_RECOGNIZER, NO_RECOGNIZER));
            }
        });
        return ERROR_NO_RECOGNIZER;
    }

    /** Nothing is being listened to, so there is nothing to stop. */
    public void stopListening() {
    }

    /** Nothing is being listened to, so there is nothing to cancel. */
    public void cancel() {
    }

    /** Holds nothing to release. */
    public boolean destroy() {
        return true;
    }
}
