/*
 * Shows copy, move-up and move-down buttons for the selected layer. Each click posts an index
 * message through EventPoster: 19 for copy, 21 for up and 20 for down. updateState takes the
 * selected index and the allowed range, sets each button's clickability, and swaps its icon
 * between the normal variant and the variant ending in 2.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;

public class LayerFragment extends BaseFragment {
    @Bind(R.id.tv_copy)
    TextView tv_copy;
    @Bind(R.id.tv_up)
    TextView tv_up;
    @Bind(R.id.tv_down)
    TextView tv_down;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layer;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @OnClick({R.id.tv_copy,R.id.tv_up,R.id.tv_down})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_copy:
                EventPoster.postIndexHolder(19);
                break;
            case R.id.tv_up:
                EventPoster.postIndexHolder(21);
                break;
            case R.id.tv_down:
                EventPoster.postIndexHolder(20);
                break;

        }
    }

    /**
     * Disabling makes the button non-clickable and swaps it to the xiangxiayiceng2 icon.
     */
    private void setDownEnabled(boolean enabled){
        tv_down.setClickable(enabled);
        Drawable myDrawableDown= getResources().getDrawable(enabled? R.mipmap.xiangxiayiceng:R.mipmap.xiangxiayiceng2);
        tv_down.setCompoundDrawablesWithIntrinsicBounds(null,myDrawableDown,null,null);
    }
    private void setUpEnabled(boolean enabled){
        tv_up.setClickable(enabled);
        Drawable myDrawableUp= getResources().getDrawable(enabled? R.mipmap.xiangshangyiceng:R.mipmap.xiangshangyiceng2);
        tv_up.setCompoundDrawablesWithIntrinsicBounds(null,myDrawableUp,null,null);
    }

    /**
     * A negative index disables all three buttons. Otherwise copy is enabled, down is enabled only
     * while index is above minIndex, and up only while it is below maxIndex. With index 2, min 0
     * and max 2, down is on and up is off.
     */
    public void updateState(int index,int minIndex,int maxIndex){
        if (index<0){//没选中
            tv_copy.setClickable(false);
            Drawable myDrawableCopy=getResources().getDrawable(R.mipmap.fuzhi2);
            tv_copy.setCompoundDrawablesWithIntrinsicBounds(null,myDrawableCopy,null,null);

            setDownEnabled(false);
            setUpEnabled(false);
        }else{
            tv_copy.setClickable(true);
            Drawable myDrawableCopy= getResources().getDrawable(R.mipmap.fuzhi);
            tv_copy.setCompoundDrawablesWithIntrinsicBounds(null,myDrawableCopy,null,null);

            setDownEnabled(index>minIndex);
            setUpEnabled(index<maxIndex);
        }
    }
}
