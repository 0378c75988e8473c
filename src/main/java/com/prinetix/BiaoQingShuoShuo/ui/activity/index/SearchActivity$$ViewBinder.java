/*
 * Connects the search screen's layout to the activity by looking up each view by resource id and
 * storing it in the matching field of the target. Two of those views, tv_right and
 * iv_clear_search, also get a DebouncingOnClickListener that forwards every click to
 * target.onClick, where the view id picks the action. bind must run before the activity touches
 * any of these fields. unbind then sets the same fifteen fields back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.FlowLayout;
import com.flyco.tablayout.CommonTabLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source, so the same code serves any root the finder
   * supports. Each lookup is required: a missing id makes the finder fail, using the quoted
   * description to name the field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    View view;
    // One lookup serves both the field and the click listener, so the description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // Clicks pass through ButterKnife's debouncing base class before reaching the activity, so the
    // two bound buttons share one onClick entry point.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.flTags = finder.castView(finder.findRequiredView(source, R.id.fl_tags, "field 'flTags'"), R.id.fl_tags, "field 'flTags'");
    target.rvHistory = finder.castView(finder.findRequiredView(source, R.id.rv_history, "field 'rvHistory'"), R.id.rv_history, "field 'rvHistory'");
    target.rvSearchList = finder.castView(finder.findRequiredView(source, R.id.rv_search_list, "field 'rvSearchList'"), R.id.rv_search_list, "field 'rvSearchList'");
    // The field flSuggestions is filled from the id framelayout_emoji, so the field name and the
    // id do not match here.
    target.flSuggestions = finder.castView(finder.findRequiredView(source, R.id.framelayout_emoji, "field 'flSuggestions'"), R.id.framelayout_emoji, "field 'flSuggestions'");

    view = finder.findRequiredView(source, R.id.iv_clear_search, "field 'ivClearSearch' and method 'onClick'");
    target.ivClearSearch = finder.castView(view, R.id.iv_clear_search, "field 'ivClearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.searchResult = finder.castView(finder.findRequiredView(source, R.id.search_result, "field 'searchResult'"), R.id.search_result, "field 'searchResult'");
    target.llSearch = finder.castView(finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'"), R.id.ll_search, "field 'llSearch'");
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mActivitySearch = finder.castView(finder.findRequiredView(source, R.id.activity_search, "field 'mActivitySearch'"), R.id.activity_search, "field 'mActivitySearch'");
    target.mTextView3 = finder.castView(finder.findRequiredView(source, R.id.textView3, "field 'mTextView3'"), R.id.textView3, "field 'mTextView3'");
    // No cast is made because the field is a plain View.
    target.mViewBg = finder.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
  }

  /**
   * Sets each of the fifteen fields written in bind back to null. The click listeners set on
   * tv_right and iv_clear_search are left on those views.
   */
  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.tvRight = null;
    target.flTags = null;
    target.rvHistory = null;
    target.rvSearchList = null;
    target.flSuggestions = null;
    target.ivClearSearch = null;
    target.tabs = null;
    target.viewpager = null;
    target.searchResult = null;
    target.llSearch = null;
    target.mTitleBar = null;
    target.mActivitySearch = null;
    target.mTextView3 = null;
    target.mViewBg = null;
  }
}
