/*
 * Drives a text-editing toolbar. Taps on style, font, colour or outline swap a lazily built
 * presenter into mLayoutContainer and update the current label and icon; the current tab empties
 * that container again. A boolean set by setEnabledState gates those four panels and chooses
 * between two icon sets. After lazyLoad the fragment is an EventBus subscriber: IndexHolder events
 * 15 and 2 show a shared colour picker in layout_colorpick_container, and event 3 hides it and
 * opens the colour or outline panel. Outside callers reach that picker through getTextTag,
 * setPickedColor and setStrawIndex, each of which does nothing useful until the picker exists.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextBuddlePresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextColorPresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextFontPresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextOutLinePresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextPickColorPresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.TextStylePresenter;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TextFragment extends BaseFragment {

    @Bind(R.id.tv_font)
    TextView mTvFont;
    @Bind(R.id.tv_color)
    TextView mTvColor;
    @Bind(R.id.tv_outline)
    TextView mTvOutLine;
    @Bind(R.id.tv_buddle)
    TextView mTvBuddle;
    @Bind(R.id.tv_current)
    TextView mTvCurrent;
    @Bind(R.id.layout_container)
    FrameLayout mLayoutContainer;
    @Bind(R.id.layout_text_control)
    LinearLayout mlayout_text_control;
    @Bind(R.id.layout_container_parent)
    LinearLayout mLayoutContaineParent;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mHorzinView;
    /**
     * Panel presenters are built with getContext() on their first tap and kept, so later taps
     * re-add the same instance rather than creating a new one.
     */
    TextFontPresenter fontPresenter;
    TextColorPresenter colorPresenter;
    TextOutLinePresenter outLinePresenter;
    TextBuddlePresenter buddlePresenter;

    private TextStylePresenter stylePresenter;

    @Bind(R.id.layout_colorpick_container)
    FrameLayout layout_colorpick_container;
    @Bind(R.id.wenzi)
    ImageView wenzi;
    @Bind(R.id.tv_wenzi)
    TextView tvWenzi;
    @Bind(R.id.rl_text)
    AutoRelativeLayout rlText;
    @Bind(R.id.iv_style)
    ImageView ivStyle;
    @Bind(R.id.tv_style)
    TextView tvStyle;
    @Bind(R.id.rl_style)
    AutoRelativeLayout rlStyle;
    @Bind(R.id.iv_font)
    ImageView ivFont;
    @Bind(R.id.rl_font)
    AutoRelativeLayout rlFont;
    @Bind(R.id.iv_color)
    ImageView ivColor;
    @Bind(R.id.rl_color)
    AutoRelativeLayout rlColor;
    @Bind(R.id.iv_outline)
    ImageView ivOutline;
    @Bind(R.id.rl_outline)
    AutoRelativeLayout rlOutline;
    @Bind(R.id.iv_buddle)
    ImageView ivBuddle;
    @Bind(R.id.rl_buddle)
    AutoRelativeLayout rlBuddle;
    @Bind(R.id.iv_current)
    ImageView iv_current;

    /**
     * Starts false, so style, font, colour and outline taps are ignored until
     * setEnabledState(true) runs; the current-tab and text taps are not gated by it.
     */
    private boolean enabled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text;
    }

    /**
     * EventBus rejects a second register of the same subscriber, so each lazyLoad must be matched
     * by the unregister in onDestroyView before lazyLoad runs again.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters when the view hierarchy is torn down, so no IndexHolder event reaches handlers
     * that work on views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
    }


    /**
     * One handler serves all twelve clicks wired by the binder. The branch is chosen by view id,
     * and ids that share a case, such as an icon and its label, behave the same way.
     */
    @OnClick({R.id.iv_current,R.id.iv_font, R.id.tv_outline, R.id.iv_color,R.id.iv_outline, R.id.tv_color, R.id.tv_font, R.id.tv_buddle, R.id.rl_style,R.id.tv_current, R.id.rl_text,R.id.tv_wenzi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_current:
            case R.id.tv_current:
                // Empties the panel host first, then passes the scroll strip as the first argument
                // and the panel parent in the array, the reverse of the panel branches below.
                mLayoutContainer.removeAllViews();
                showExclusive(mHorzinView, new View[]{mLayoutContaineParent});
                break;
            case R.id.tv_wenzi:
            case R.id.rl_text:
                // Posts index 0 through EventPoster; this branch runs whether or not enabled is
                // set.
                EventPoster.postIndexHolder(0);
                break;
            case R.id.rl_style:
                if(enabled){
                    if (stylePresenter == null) {
                        stylePresenter = new TextStylePresenter(getContext());
                    }
                    mTvCurrent.setText("样式");
                    setCurrentIcon(R.mipmap.text_yangshi);

                    // removeAllViews detaches whichever presenter was shown before. Without it,
                    // re-adding a presenter that is still attached would throw, because a view can
                    // have only one parent.
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(stylePresenter);
                    showExclusive(mLayoutContaineParent, new View[]{mHorzinView});
                }
                break;
            case R.id.iv_font:
            case R.id.tv_font:
                if (enabled) {
                    if (fontPresenter == null) {
                        fontPresenter = new TextFontPresenter(getContext());
                    }
                    mTvCurrent.setText("字体");
                    setCurrentIcon(R.mipmap.zitixuanze);

                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(fontPresenter);
                    showExclusive(mLayoutContaineParent, new View[]{mHorzinView});
                }
                break;
            case R.id.iv_color:
            case R.id.tv_color:
                if(enabled){
                    if (colorPresenter == null) {
                        colorPresenter = new TextColorPresenter(getContext());
                    }
                    // The label depends on which view was tapped: tv_color and iv_color set
                    // different texts but show the same icon and panel.
                    mTvCurrent.setText(view.getId() == R.id.tv_color ? "颜色" : "字体颜色");
                    setCurrentIcon(R.mipmap.zitiyanse);
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(colorPresenter);
                    showExclusive(mLayoutContaineParent, new View[]{mHorzinView});
                }
                break;
            case R.id.iv_outline:
            case R.id.tv_outline:
                if(enabled){
                    if (outLinePresenter == null) {
                        outLinePresenter = new TextOutLinePresenter(getContext());
                    }
                    mTvCurrent.setText("轮廓");
                    setCurrentIcon(R.mipmap.lunkuo);
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(outLinePresenter);
                    showExclusive(mLayoutContaineParent, new View[]{mHorzinView});
                }
                break;

            // Consumed here with no change to the toolbar.
            case R.id.tv_buddle:
                break;
        }
    }

    /**
     * Shows resId in iv_current so that the current tab's icon matches the open panel.
     */
    private void setCurrentIcon(int resId) {
        iv_current.setImageResource(resId);
    }

    /*取得当前颜色的识别符号*/
    public String getTextTag() {
        // Returns "text" until an index 15 or 2 event has created the picker.
        if (pickColorPresenter != null) {
            return pickColorPresenter.textTag;
        } else {
            return "text";
        }
    }

    /*选中颜色赋值*/
    public void setPickedColor(int color) {
        // Ignored until a picker exists.
        if (pickColorPresenter != null) {
            pickColorPresenter.applyColor(color);
        }
    }

    /**
     * Created by the first index 15 or 2 event and shared after that. getTextTag, setPickedColor,
     * setStrawIndex, setEnabledState and the index 3 case all read it and treat null as having no
     * picker.
     */
    TextPickColorPresenter pickColorPresenter;

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view changes below require.
     * Indexes other than 15, 2 and 3 fall through the switch with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.IndexHolder index) {
        switch (index.getIndex()) {
            case 15:
                layout_colorpick_container.setVisibility(View.VISIBLE);
                // Emptied before adding so that the reused picker is never added while it is still
                // attached.
                layout_colorpick_container.removeAllViews();
                if (pickColorPresenter == null)
                    pickColorPresenter = new TextPickColorPresenter(getContext());
                // Cases 15 and 2 differ only in the flag passed to setSelectType: false here, true
                // for 2.
                pickColorPresenter.setSelectType(false);
                layout_colorpick_container.addView(pickColorPresenter);
                break;

            case 2:
                layout_colorpick_container.setVisibility(View.VISIBLE);
                layout_colorpick_container.removeAllViews();
                if (pickColorPresenter == null)
                    pickColorPresenter = new TextPickColorPresenter(getContext());
                pickColorPresenter.setSelectType(true);
                layout_colorpick_container.addView(pickColorPresenter);
                break;

            case 3:
                layout_colorpick_container.setVisibility(View.GONE);
                layout_colorpick_container.removeAllViews();
                // Chooses the follow-up panel. With no picker yet, or with a picker whose
                // textTarget is true, it opens the colour panel; a picker with textTarget false
                // opens the outline panel. Unlike the click branches, this path ignores enabled.
                if (pickColorPresenter == null || pickColorPresenter.textTarget) {
                    if (colorPresenter == null) {
                        colorPresenter = new TextColorPresenter(getContext());
                    }
                    mTvCurrent.setText("字体颜色");
                    setCurrentIcon(R.mipmap.zitiyanse);
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(colorPresenter);
                    showExclusive(mLayoutContaineParent, new View[]{mHorzinView});
                } else {
                    if (outLinePresenter == null) {
                        outLinePresenter = new TextOutLinePresenter(getContext());
                    }
                    mTvCurrent.setText("轮廓");
                    setCurrentIcon(R.mipmap.lunkuo);
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(outLinePresenter);
                    showExclusive(mLayoutContaineParent, new View[]{mHorzinView});
                }
                break;
        }
    }

    /**
     * Closes the picker and the panel and restores the scroll strip. The null checks let callers
     * use it before binding, or after the binder's unbind has cleared the fields.
     */
    public void resetLayout() {
        if (layout_colorpick_container != null) {
            layout_colorpick_container.setVisibility(View.GONE);
            layout_colorpick_container.removeAllViews();
        }

        if (mLayoutContainer != null) {
            mLayoutContainer.removeAllViews();
            showExclusive(mHorzinView, new View[]{mLayoutContaineParent});
        }
    }

    public void setEnabledState(boolean enable) {
        // Resets the picker's toggle, if a picker exists, before the flag changes.
        if (pickColorPresenter != null) {
            pickColorPresenter.resetToggle();
        }
        this.enabled = enable;
        // Each icon shows its first resource when enabled and its second when disabled; for
        // example, setEnabledState(false) puts yanse2 on ivColor.
        updateIcon(enable, ivStyle, R.mipmap.text_yangshi, R.mipmap.text_yangshi2);
        updateIcon(enable, ivOutline, R.mipmap.lunkuo, R.mipmap.lunkuo2);
        updateIcon(enable, ivFont, R.mipmap.zitixuanze, R.mipmap.zitixuanze2);
        updateIcon(enable, ivColor, R.mipmap.yanse, R.mipmap.yanse2);
    }


    /**
     * Skips a null icon, so the call does nothing before binding or after unbind.
     */
    private void updateIcon(boolean enable, ImageView icon, int enabledResId, int disabledResId) {
        if (icon != null) {
            icon.setImageResource(enable ? enabledResId : disabledResId);
        }
    }

    /**
     * Forwards index to the picker's setStraw; does nothing until a picker exists.
     */
    public void setStrawIndex(int index) {
        if (pickColorPresenter != null)
            pickColorPresenter.setStraw(index);
    }
}
