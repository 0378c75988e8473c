/*
 * Click listener that forwards the position captured at bind time to SourceAdapter2.handleClick,
 * which picks the event code to post from the adapter's mode.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.view.View;

final class SourceClickListener implements View.OnClickListener {
    private final SourceAdapter2 adapter;
    private final int position;

    private SourceClickListener(SourceAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(SourceAdapter2 adapter, int position) {
        return new SourceClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.handleClick(position, view);
    }
}
