/*
 * Forwards a click on a brush-style row to PaintStyleAdapter.onItemClick along with the row's
 * holder. This lets the adapter read the holder's position at click time instead of capturing it
 * at bind time.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.view.View;

final class PaintStyleViewClickListener implements View.OnClickListener {
    private final PaintStyleAdapter adapter;
    private final PaintStyleHolder holder;

    /**
     * Private, so create is the only way to build an instance.
     */
    private PaintStyleViewClickListener(PaintStyleAdapter adapter, PaintStyleHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        adapter.onItemClick(holder, v);
    }

    public static View.OnClickListener create(PaintStyleAdapter adapter, PaintStyleHolder holder) {
        return new PaintStyleViewClickListener(adapter, holder);
    }
}
