/*
 * Fills WebBrowserActivity's three view fields from the inflated layout and clears them again.
 * bind looks up each id as a required view, casts it to the field's type and passes a field
 * description for error messages. unbind nulls the same three fields so the activity stops holding
 * the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class WebBrowserActivity$$ViewBinder<T extends WebBrowserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTitleBar = ((TitleBarLayout) (finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'")));
        target.mPbWeb = ((ProgressBar) (finder.castView(finder.findRequiredView(source, R.id.pb_web, "field 'mPbWeb'"), R.id.pb_web, "field 'mPbWeb'")));
        target.mWvContent = ((WebView) (finder.castView(finder.findRequiredView(source, R.id.wv_content, "field 'mWvContent'"), R.id.wv_content, "field 'mWvContent'")));
    }

    @Override
    public void unbind(T target) {
        // Runs from ButterKnife.unbind, which the activity calls at the end of onDestroy.
        target.mTitleBar = null;
        target.mPbWeb = null;
        target.mWvContent = null;
    }
}
