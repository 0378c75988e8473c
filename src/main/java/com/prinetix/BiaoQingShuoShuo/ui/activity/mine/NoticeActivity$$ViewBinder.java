/*
 * Copies the five views NoticeActivity needs from an inflated layout into its fields, and clears
 * them again. bind looks each view up by resource id as a required view, so a layout lacking one
 * of these ids fails at bind time. It then casts the view to the field's type, and the quoted
 * field description is what the finder reports on either failure. unbind nulls the same five
 * fields so the activity stops holding its views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.switchbutton.SwitchButton;

public class NoticeActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.mine.NoticeActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.sb_notice_mine, "field 'mSbNoticeMine'");
    target.mSbNoticeMine =
        (SwitchButton) finder.castView(view, R.id.sb_notice_mine, "field 'mSbNoticeMine'");
    view = finder.findRequiredView(source, R.id.sb_notice_comment, "field 'mSbNoticeComment'");
    target.mSbNoticeComment =
        (SwitchButton) finder.castView(view, R.id.sb_notice_comment, "field 'mSbNoticeComment'");
    view = finder.findRequiredView(source, R.id.sb_notice_like, "field 'mSbNoticeLike'");
    target.mSbNoticeLike =
        (SwitchButton) finder.castView(view, R.id.sb_notice_like, "field 'mSbNoticeLike'");
    view = finder.findRequiredView(source, R.id.sb_notice_message, "field 'mSbNoticeMessage'");
    target.mSbNoticeMessage =
        (SwitchButton) finder.castView(view, R.id.sb_notice_message, "field 'mSbNoticeMessage'");
  }

  /**
   * Must mirror bind: any field added there needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mSbNoticeMine = null;
    target.mSbNoticeComment = null;
    target.mSbNoticeLike = null;
    target.mSbNoticeMessage = null;
  }
}
