/*
 * Binds FeedbackActivity's seven view fields and its two click handlers. Each required view is
 * looked up by id, cast to the field type and stored. The send button and the group-join view get
 * debouncing listeners that call onClick and onViewClicked on the target. unbind clears the seven
 * fields; the group-join view is never stored in a field, so there is nothing of it to clear.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source,R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view,R.id.title_bar, "field 'titleBar'");
        // The description names both the field and the method because this one view feeds both,
        // and it is the text a missing-view error reports.
        view = finder.findRequiredView(source,R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = finder.castView(view,R.id.tv_send, "field 'tvSend'");
        // DebouncingOnClickListener ignores further clicks until the current click's frame has
        // passed, so a fast double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source,R.id.et_input, "field 'etInput'");
        target.etInput = finder.castView(view,R.id.et_input, "field 'etInput'");
        view = finder.findRequiredView(source,R.id.et_contact, "field 'etContact'");
        target.etContact = finder.castView(view,R.id.et_contact, "field 'etContact'");
        view = finder.findRequiredView(source,R.id.rl_feedback_bar, "field 'mRlFeedbackBar'");
        target.mRlFeedbackBar = finder.castView(view,R.id.rl_feedback_bar, "field 'mRlFeedbackBar'");
        view = finder.findRequiredView(source,R.id.activity_feed_back, "field 'mActivityFeedBack'");
        target.mActivityFeedBack = finder.castView(view,R.id.activity_feed_back, "field 'mActivityFeedBack'");
        view = finder.findRequiredView(source,R.id.tv_text_count, "field 'mTvTextCount'");
        target.mTvTextCount = finder.castView(view,R.id.tv_text_count, "field 'mTvTextCount'");
        // Only a listener is attached here; this view is not stored on the target.
        view = finder.findRequiredView(source,R.id.tv_feedback_qq_group, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.tvSend = null;
        target.etInput = null;
        target.etContact = null;
        target.mRlFeedbackBar = null;
        target.mActivityFeedBack = null;
        target.mTvTextCount = null;
    }
}
