package com.prinetix.BiaoQingShuoShuo.progress;

/**
 * Told when the user cancels the loading dialog of a request.
 */
public interface CancelCallback {
    void onCancel();
}
