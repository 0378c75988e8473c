/*
 * Forwards each RadioGroup checked-change event, with the group and newly checked id unchanged, to
 * DiyMainActivity.onBgRadioChecked. Instances come only from the static create factory, because
 * the constructor is private.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy;

import android.widget.RadioGroup;

final class DiyCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final DiyMainActivity activity;

    private DiyCheckedListener(DiyMainActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(DiyMainActivity activity) {
        return new DiyCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.activity.onBgRadioChecked(radioGroup, checkedId);
    }
}
