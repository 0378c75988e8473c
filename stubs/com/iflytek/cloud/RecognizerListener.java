// Stand-in for the iFlytek speech SDK's dictation callback (com.iflytek.cloud).
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Progress and results of one dictation.
 */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
