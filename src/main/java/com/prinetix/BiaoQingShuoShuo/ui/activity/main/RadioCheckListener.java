/*
 * Forwards checked-change events from a RadioGroup to its MainActivity, which decides what the
 * newly checked tab means; instances come only from create, since the constructor is private.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.main;

import android.widget.RadioGroup;

final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final MainActivity activity;

    private RadioCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(final MainActivity activity) {
        return RadioCheckListener.createFor(activity);
    }

    private static RadioGroup.OnCheckedChangeListener createFor(final MainActivity activity) {
        return new RadioCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's id is passed on unchanged along with its group.
        this.activity.handleTabChecked(radioGroup, i);
    }

}
