/*
 * Binds PublishActivity's layout views to its fields and sends their clicks to its single onClick
 * handler. bind looks up each view id in the source through the Finder, casts it to the field's
 * type and stores it on the target. Eight of the views also get a debouncing click listener that
 * forwards the tapped view to target.onClick, which switches on the view id. unbind sets all
 * fourteen fields back to null, so the activity no longer holds the views after teardown.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * The generic bound lets the same binder serve PublishActivity and any subclass of it, since each
 * field it writes is declared on PublishActivity.
 */
public class PublishActivity$$ViewBinder<T extends PublishActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target,Object source){
        // A single local is reused for each lookup, and each listener is attached to whichever
        // view it holds at that moment.
        View view;
        view = finder.findRequiredView(source,R.id.iv_back,"field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view,R.id.iv_back,"field 'ivBack'");
        // The debouncing listener drops a second click that arrives before the first one's
        // re-enable has run, so a double tap calls onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source,R.id.tv_confirm,"field 'tv_confirm' and method 'onClick'");
        target.tv_confirm = (ImageView) finder.castView(view,R.id.tv_confirm,"field 'tv_confirm'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        // The text field has a click listener too, so tapping it reaches onClick, which swaps the
        // emoji panel for the keyboard.
        view = finder.findRequiredView(source,R.id.et_describe,"field 'et_describe' and method 'onClick'");
        target.et_describe = (EmojiconEditText) finder.castView(view,R.id.et_describe,"field 'et_describe'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source,R.id.iv_topic,"field 'ivTopic' and method 'onClick'");
        target.ivTopic = (ImageView) finder.castView(view,R.id.iv_topic,"field 'ivTopic'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source,R.id.iv_ate,"field 'ivAte' and method 'onClick'");
        target.ivAte = (ImageView) finder.castView(view,R.id.iv_ate,"field 'ivAte'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source,R.id.iv_emoji,"field 'iv_emoji' and method 'onClick'");
        target.iv_emoji = (ImageView) finder.castView(view,R.id.iv_emoji,"field 'iv_emoji'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source,R.id.iv_drafts,"field 'iv_drafts' and method 'onClick'");
        target.iv_drafts = (ImageView) finder.castView(view,R.id.iv_drafts,"field 'iv_drafts'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        // The container and display views below are only stored; they have no click listener and
        // never reach onClick.
        view = finder.findRequiredView(source,R.id.ll_input,"field 'llInput'");
        target.llInput = (LinearLayout) finder.castView(view,R.id.ll_input,
                                                            "field 'llInput'");
        view = finder.findRequiredView(source,R.id.framelayout_emoji,"field 'framelayout_emoji'");
        target.framelayout_emoji = (FrameLayout) finder.castView(view,R.id.framelayout_emoji,
                                                            "field 'framelayout_emoji'");
        view = finder.findRequiredView(source,R.id.rv_image,"field 'rvImage'");
        target.rvImage = (RecyclerView) finder.castView(view,R.id.rv_image,
                                                            "field 'rvImage'");
        view = finder.findRequiredView(source,R.id.tv_title,"field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view,R.id.tv_title,
                                                            "field 'mTvTitle'");
        view = finder.findRequiredView(source,R.id.rl_title,"field 'rl_title'");
        target.rl_title = (RelativeLayout) finder.castView(view,R.id.rl_title,
                                                            "field 'rl_title'");

        // The root layout gets a listener so that a tap anywhere outside the other controls
        // reaches onClick, which hides the topic tip.
        view = finder.findRequiredView(source,R.id.publish_layout,"field 'publish_layout' and method 'onClick'");
        target.publish_layout = (RelativeLayout) finder.castView(view,R.id.publish_layout,
                                                            "field 'publish_layout'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source,R.id.iv_topic_tip,"field 'iv_topic_tip'");
        target.iv_topic_tip = (ImageView) finder.castView(view,R.id.iv_topic_tip,
                                                            "field 'iv_topic_tip'");
    }
    @Override
    public void unbind(T target){
        target.ivBack = null;
        target.tv_confirm = null;
        target.et_describe = null;
        target.ivTopic = null;
        target.ivAte = null;
        target.iv_emoji = null;
        target.iv_drafts = null;
        target.llInput = null;
        target.framelayout_emoji = null;
        target.rvImage = null;
        target.mTvTitle = null;
        target.rl_title = null;
        target.publish_layout = null;
        target.iv_topic_tip = null;
    }
}
