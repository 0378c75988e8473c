/*
 * Looks up each required view of a PersonalActivity2 by its id, casts it to the field's type and
 * stores it in the matching field. bind also attaches the one debounced click handler. unbind
 * clears the same nine fields that bind filled, so the activity no longer holds its views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.scroll.ZoomRecyclerView;

public class PersonalActivity2$$ViewBinder<T extends PersonalActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView call is given a description
        // that names the field, so a missing id is reported in terms of that field.
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (ZoomRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = (TextView) finder.castView(view, R.id.more, "field 'more'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (RelativeLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        // background is declared as a plain View, so the found view is stored without a cast.
        target.background = finder.findRequiredView(source, R.id.background, "field 'background'");
        view = finder.findRequiredView(source, R.id.space, "field 'mSpace'");
        target.mSpace = (Space) finder.castView(view, R.id.space, "field 'mSpace'");
        view = finder.findRequiredView(source, R.id.iv_follow, "field 'mIvFollow'");
        target.mIvFollow = (TextView) finder.castView(view, R.id.iv_follow, "field 'mIvFollow'");
        // rl_follow is looked up once and serves both the field and the click binding, which is
        // why its description names both.
        view = finder.findRequiredView(source, R.id.rl_follow, "field 'mRlFollow' and method 'onViewClicked'");
        target.mRlFollow = (RelativeLayout) finder.castView(view, R.id.rl_follow, "field 'mRlFollow'");
        // The debouncing listener passes the click to doClick, which calls the activity's
        // no-argument onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_personal_title, "field 'mTvPersonalTitle'");
        target.mTvPersonalTitle = (TextView) finder.castView(view, R.id.tv_personal_title, "field 'mTvPersonalTitle'");
    }

    /**
     * Nulls exactly the fields set in bind; a later bind looks them up again.
     */
    @Override
    public void unbind(final T target) {
        target.rv = null;
        target.ivBack = null;
        target.more = null;
        target.titleBar = null;
        target.background = null;
        target.mSpace = null;
        target.mIvFollow = null;
        target.mRlFollow = null;
        target.mTvPersonalTitle = null;
    }
}
