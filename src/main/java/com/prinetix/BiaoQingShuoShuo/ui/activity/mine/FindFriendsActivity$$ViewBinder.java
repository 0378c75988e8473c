/*
 * Binds the activity's annotated view fields to views in its layout and wires two of those views'
 * clicks to the activity's click handler. bind() looks up each required view by id and casts it to
 * the field's type before storing it. unbind() nulls the same nine fields, so a target is expected
 * to be bound before it is unbound.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class FindFriendsActivity$$ViewBinder<T extends FindFriendsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout without the id fails here with a message naming the
        // field rather than leaving the field null.
        target.titleBar = (TitleBarLayout) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.flSearch = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fl_search, "field 'flSearch'"), R.id.fl_search, "field 'flSearch'");
        target.rv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
        target.mEtSearch = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'"), R.id.et_search, "field 'mEtSearch'");
        // One lookup serves both the field and the click listener, so the description string names
        // both.
        View view = finder.findRequiredView(source, R.id.iv_clear_search, "field 'mIvClearSearch' and method 'onViewClicked'");
        target.mIvClearSearch = (ImageView) finder.castView(view, R.id.iv_clear_search, "field 'mIvClearSearch'");
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked, where
        // the view id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The shared local is reused for the second clickable view; both listeners forward to the
        // same handler method.
        view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
        target.mTvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'mTvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlFriendBar = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_friend_bar, "field 'mLlFriendBar'"), R.id.ll_friend_bar, "field 'mLlFriendBar'");
        target.mViewFindFriend = finder.findRequiredView(source, R.id.view_find_friend, "field 'mViewFindFriend'");
        target.mRvSearchResult = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rv_search_result, "field 'mRvSearchResult'"), R.id.rv_search_result, "field 'mRvSearchResult'");
    }

    /**
     * Clears every field set in bind(), so the activity holds no views after teardown; these are
     * the same nine fields in the same order.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.flSearch = null;
        target.rv = null;
        target.mEtSearch = null;
        target.mIvClearSearch = null;
        target.mTvRight = null;
        target.mLlFriendBar = null;
        target.mViewFindFriend = null;
        target.mRvSearchResult = null;
    }
}
