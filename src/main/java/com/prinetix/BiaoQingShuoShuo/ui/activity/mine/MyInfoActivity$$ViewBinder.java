/*
 * Binds MyInfoActivity's fields to views found by id in the given source. It also gives each of
 * the six clickable FrameLayout rows and the delete button a debouncing listener that forwards to
 * the activity's single onClick. Every lookup is required, so bind only succeeds once the layout
 * holding all sixteen ids is inflated. unbind clears the same sixteen fields so the activity drops
 * its view references.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded by MyInfoActivity so subclasses can reuse this binder, and the package-private
 * fields stay reachable because the binder shares the activity's package.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the cast and any listener
    // before the next find overwrites it.
    View view;
    // The quoted description only feeds the error message thrown when a required id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (SimpleDraweeView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // The description names both the field and onClick because this single lookup serves the field
    // assignment and the click wiring.
    view = finder.findRequiredView(source, R.id.fl_avatar, "field 'flAvatar' and method 'onClick'");
    target.flAvatar = (FrameLayout) finder.castView(view, R.id.fl_avatar, "field 'flAvatar'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so a double
    // tap does not open two dialogs or send two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound listener calls the same onClick, which tells the rows apart by view id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.fl_nickname, "field 'flNickname' and method 'onClick'");
    target.flNickname = (FrameLayout) finder.castView(view, R.id.fl_nickname, "field 'flNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.fl_sex, "field 'flSex' and method 'onClick'");
    target.flSex = (FrameLayout) finder.castView(view, R.id.fl_sex, "field 'flSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = (TextView) finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.fl_birthday, "field 'flBirthday' and method 'onClick'");
    target.flBirthday = (FrameLayout) finder.castView(view, R.id.fl_birthday, "field 'flBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.fl_address, "field 'flAddress' and method 'onClick'");
    target.flAddress = (FrameLayout) finder.castView(view, R.id.fl_address, "field 'flAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
    target.tvDescribe = (TextView) finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
    view = finder.findRequiredView(source, R.id.fl_describe, "field 'flDescribe' and method 'onClick'");
    target.flDescribe = (FrameLayout) finder.castView(view, R.id.fl_describe, "field 'flDescribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = (EditText) finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    // rlDelete is the only non-FrameLayout view that gets a click listener; it clears the inline
    // nickname editor.
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rlDelete' and method 'onClick'");
    target.rlDelete = (RelativeLayout) finder.castView(view, R.id.rl_delete, "field 'rlDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The root layout is bound so the activity can hand it to the keyboard manager and give it
    // focus when the keyboard closes.
    view = finder.findRequiredView(source, R.id.activity_my_info, "field 'activityMyInfo'");
    target.activityMyInfo = (LinearLayout) finder.castView(view, R.id.activity_my_info, "field 'activityMyInfo'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.ivAvatar = null;
    target.flAvatar = null;
    target.tvNickname = null;
    target.flNickname = null;
    target.tvSex = null;
    target.flSex = null;
    target.tvBirthday = null;
    target.flBirthday = null;
    target.tvAddress = null;
    target.flAddress = null;
    target.tvDescribe = null;
    target.flDescribe = null;
    target.etNickname = null;
    target.rlDelete = null;
    target.activityMyInfo = null;
  }
}
