package com.prinetix.BiaoQingShuoShuo.widget.stickView.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The type of a mosaic layer of the (unused) StickerLayout, which only tests its children for
 * it; the DIY editor paints mosaic with TuyaView.setMosaic.
 */
public class DrawMosaicView extends View {

    public DrawMosaicView(Context context) {
        super(context);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
