/*
 * An image view backing one image layer. It keeps the decoded bitmap, an optional centre point and
 * a view id, and reports where the bitmap's top-left corner should sit inside an area of a given
 * size. setImageFile decodes a file and shows it. The offset getters then centre the bitmap on the
 * stored centre, or on the area's midpoint when no positive centre is set. As a GifPlayable it
 * reports zero duration, ignores reset and always reports itself visible.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.GifPlayable;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;

public class LayerImageView extends android.support.v7.widget.AppCompatImageView implements GifPlayable, ViewIdHolder{
    private android.graphics.Bitmap bitmap;

    /**
     * The copy shares the same Bitmap object and gets a fresh identity. The centre, editable flag
     * and id are not carried over.
     */
    public LayerImageView duplicate(){
        LayerImageView duplicate = new LayerImageView(getContext());
        duplicate.setBitmap(bitmap);
        return duplicate;
    }

    private ViewIdHolder identity;

    public boolean editable;

    public LayerImageView(Context context) {
        super(context);
        editable = false;
        initIdentity();
    }

    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editable = false;
        initIdentity();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After each layout pass of this view, a ScaleView parent is notified.
        if(getParent() instanceof ScaleView) {
            ((ScaleView) getParent()).onChildLayout();
        }
    }
    private float centerX;
    private float centerY;

    /**
     * A value of 0 or below on an axis makes the offset getters fall back to centring in the area
     * on that axis.
     */
    public void setCenter(float centerX, float centerY){
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getCenterX(){
        return centerX;
    }

    public float getCenterY(){
        return centerY;
    }




    private void initIdentity() {
        identity = new DefaultViewIdHolder();
    }

    @Override
    public long getViewId() {
        return identity.getViewId();
    }

    @Override
    public void setViewId(long id) {
        identity.setViewId(id);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setImageFile(String path) {
        // decodeFile returns null for an unreadable file. The offset getters then return the
        // area's midpoint.
        setBitmap(BitmapFactory.decodeFile(path));
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    @Override
    public int getOffsetX(int playgroundWidth) {
        // Example: a bitmap 200 wide with centreX 300 gives 200. With centreX 0 and an area 1080
        // wide it gives 540 - 100 = 440.
        return bitmap != null ? centerX > 0 ? (int)(centerX - bitmap.getWidth()/2) : playgroundWidth/2 - bitmap.getWidth()/2 : playgroundWidth/2;
    }

    @Override
    public int getOffsetY(int playgroundHeight) {
        return bitmap != null ? centerY > 0 ? (int)(centerY - bitmap.getHeight()/2) : playgroundHeight/2 - bitmap.getHeight()/2 : playgroundHeight/2;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
