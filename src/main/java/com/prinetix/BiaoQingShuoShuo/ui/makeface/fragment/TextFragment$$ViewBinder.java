/*
 * Connects a TextFragment to its inflated layout. bind looks up each view id in the source, casts
 * the view to the field's declared type and stores it on the target. For the twelve clickable ids
 * it also installs a listener that forwards the click to target.onClick. unbind clears the same
 * twenty-five fields. bind must run after the layout exists and before any fragment code reads
 * these fields; after unbind, only fragment methods that null-check a field can still use it.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.zhy.autolayout.AutoRelativeLayout;

// Generated code from Butter Knife. Do not modify!
public class TextFragment$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment.TextFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id stops binding with an error that
   * quotes the field description. Fields assigned before that point stay set. target is final so
   * the anonymous listeners below can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each castView call checks the newly found view against the field's
    // type before assignment.
    View view;
    view = finder.findRequiredView(source, R.id.tv_font, "field 'mTvFont' and method 'onClick'");
    target.mTvFont = (TextView) finder.castView(view, R.id.tv_font, "field 'mTvFont'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it after the
    // current one, then calls doClick with the clicked view. Because every clickable view here
    // forwards to the same target.onClick, that method must pick its branch by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_color, "field 'mTvColor' and method 'onClick'");
    target.mTvColor = (TextView) finder.castView(view, R.id.tv_color, "field 'mTvColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_outline, "field 'mTvOutLine' and method 'onClick'");
    target.mTvOutLine = (TextView) finder.castView(view, R.id.tv_outline, "field 'mTvOutLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buddle, "field 'mTvBuddle' and method 'onClick'");
    target.mTvBuddle = (TextView) finder.castView(view, R.id.tv_buddle, "field 'mTvBuddle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_current, "field 'mTvCurrent' and method 'onClick'");
    target.mTvCurrent = (TextView) finder.castView(view, R.id.tv_current, "field 'mTvCurrent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Container views are only stored, with no listener: the fragment swaps panel presenters into
    // mLayoutContainer and the colour picker into layout_colorpick_container.
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mLayoutContainer = (FrameLayout) finder.castView(view, R.id.layout_container, "field 'mLayoutContainer'");
    view = finder.findRequiredView(source, R.id.layout_text_control, "field 'mlayout_text_control'");
    target.mlayout_text_control = (LinearLayout) finder.castView(view, R.id.layout_text_control, "field 'mlayout_text_control'");
    view = finder.findRequiredView(source, R.id.layout_container_parent, "field 'mLayoutContaineParent'");
    target.mLayoutContaineParent = (LinearLayout) finder.castView(view, R.id.layout_container_parent, "field 'mLayoutContaineParent'");
    // mHorzinView and mLayoutContaineParent are the pair the fragment passes to showExclusive, in
    // opposite argument orders depending on the branch.
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mHorzinView'");
    target.mHorzinView = (HorizontalScrollView) finder.castView(view, R.id.horizontalScrollView, "field 'mHorzinView'");
    view = finder.findRequiredView(source, R.id.layout_colorpick_container, "field 'layout_colorpick_container'");
    target.layout_colorpick_container = (FrameLayout) finder.castView(view, R.id.layout_colorpick_container, "field 'layout_colorpick_container'");
    view = finder.findRequiredView(source, R.id.wenzi, "field 'wenzi'");
    target.wenzi = (ImageView) finder.castView(view, R.id.wenzi, "field 'wenzi'");
    // tv_wenzi and rl_text share one branch in onClick, so a click on either posts the same index.
    view = finder.findRequiredView(source, R.id.tv_wenzi, "field 'tvWenzi' and method 'onClick'");
    target.tvWenzi = (TextView) finder.castView(view, R.id.tv_wenzi, "field 'tvWenzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_text, "field 'rlText' and method 'onClick'");
    target.rlText = (AutoRelativeLayout) finder.castView(view, R.id.rl_text, "field 'rlText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // iv_style and tv_style get no listener; only rl_style is wired to the style branch.
    view = finder.findRequiredView(source, R.id.iv_style, "field 'ivStyle'");
    target.ivStyle = (ImageView) finder.castView(view, R.id.iv_style, "field 'ivStyle'");
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tvStyle'");
    target.tvStyle = (TextView) finder.castView(view, R.id.tv_style, "field 'tvStyle'");
    view = finder.findRequiredView(source, R.id.rl_style, "field 'rlStyle' and method 'onClick'");
    target.rlStyle = (AutoRelativeLayout) finder.castView(view, R.id.rl_style, "field 'rlStyle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // For font, colour and outline the pattern differs: the icon and the label carry listeners,
    // while rl_font, rl_color and rl_outline are only stored.
    view = finder.findRequiredView(source, R.id.iv_font, "field 'ivFont' and method 'onClick'");
    target.ivFont = (ImageView) finder.castView(view, R.id.iv_font, "field 'ivFont'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_font, "field 'rlFont'");
    target.rlFont = (AutoRelativeLayout) finder.castView(view, R.id.rl_font, "field 'rlFont'");
    view = finder.findRequiredView(source, R.id.iv_color, "field 'ivColor' and method 'onClick'");
    target.ivColor = (ImageView) finder.castView(view, R.id.iv_color, "field 'ivColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_color, "field 'rlColor'");
    target.rlColor = (AutoRelativeLayout) finder.castView(view, R.id.rl_color, "field 'rlColor'");
    view = finder.findRequiredView(source, R.id.iv_outline, "field 'ivOutline' and method 'onClick'");
    target.ivOutline = (ImageView) finder.castView(view, R.id.iv_outline, "field 'ivOutline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_outline, "field 'rlOutline'");
    target.rlOutline = (AutoRelativeLayout) finder.castView(view, R.id.rl_outline, "field 'rlOutline'");
    // ivBuddle and rlBuddle are only stored; of the bubble views, just tv_buddle forwards clicks.
    view = finder.findRequiredView(source, R.id.iv_buddle, "field 'ivBuddle'");
    target.ivBuddle = (ImageView) finder.castView(view, R.id.iv_buddle, "field 'ivBuddle'");
    view = finder.findRequiredView(source, R.id.rl_buddle, "field 'rlBuddle'");
    target.rlBuddle = (AutoRelativeLayout) finder.castView(view, R.id.rl_buddle, "field 'rlBuddle'");
    // iv_current and tv_current reach the same onClick branch, which empties mLayoutContainer
    // before calling showExclusive.
    view = finder.findRequiredView(source, R.id.iv_current, "field 'iv_current' and method 'onClick'");
    target.iv_current = (ImageView) finder.castView(view, R.id.iv_current, "field 'iv_current'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the twenty-five field references that bind set, in the same order, and leaves the views
   * themselves untouched. TextFragment's resetLayout and updateIcon check their fields for null,
   * so after this runs they do nothing instead of failing.
   */
  @Override public void unbind(T target) {
    target.mTvFont = null;
    target.mTvColor = null;
    target.mTvOutLine = null;
    target.mTvBuddle = null;
    target.mTvCurrent = null;
    target.mLayoutContainer = null;
    target.mlayout_text_control = null;
    target.mLayoutContaineParent = null;
    target.mHorzinView = null;
    target.layout_colorpick_container = null;
    target.wenzi = null;
    target.tvWenzi = null;
    target.rlText = null;
    target.ivStyle = null;
    target.tvStyle = null;
    target.rlStyle = null;
    target.ivFont = null;
    target.rlFont = null;
    target.ivColor = null;
    target.rlColor = null;
    target.ivOutline = null;
    target.rlOutline = null;
    target.ivBuddle = null;
    target.rlBuddle = null;
    target.iv_current = null;
  }
}
