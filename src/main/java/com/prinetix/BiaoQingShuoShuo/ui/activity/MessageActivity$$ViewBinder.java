/*
 * Binds the views of a MessageActivity layout into the activity's fields and wires their clicks,
 * then clears those fields again. bind asks the Finder for each required view by id, casts it to
 * the field's type and stores it on the target. Six of the views also get a debounced listener
 * that forwards to the activity's onClick or onViewClicked. unbind sets the same eleven fields
 * back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the error the Finder raises when the id is missing,
    // naming the field and the method that needed the view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener ignores a further click until the previous one has been handled, so
    // a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Views without a click handler are looked up and cast in a single expression, with no
    // listener attached.
    target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_private, "field 'tvPrivate' and method 'onClick'");

    target.tvPrivate = (TextView) finder.castView(view, R.id.tv_private, "field 'tvPrivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The field name and the layout id differ here: the list is found under swipe_target, not
    // under a name of its own.
    target.rvMessageList = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'rvMessageList'"), R.id.swipe_target, "field 'rvMessageList'");
    target.mFlMessageBar = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fl_message_bar, "field 'mFlMessageBar'"), R.id.fl_message_bar, "field 'mFlMessageBar'");
    view = finder.findRequiredView(source, R.id.rl_private, "field 'mRlPrivate' and method 'onClick'");

    target.mRlPrivate = (RelativeLayout) finder.castView(view, R.id.rl_private, "field 'mRlPrivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    // The overlay and the two dialog entries route to onViewClicked, not onClick, matching the two
    // click methods' id sets.
    view = finder.findRequiredView(source, R.id.view_placeholder_bg, "field 'mViewPlaceholderBg' and method 'onViewClicked'");

    // The field is declared as a plain View, so no cast is needed before storing it.
    target.mViewPlaceholderBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.iv_msg_add_friend, "field 'mIvMsgAddFriend' and method 'onViewClicked'");

    target.mIvMsgAddFriend = (TextView) finder.castView(view, R.id.iv_msg_add_friend, "field 'mIvMsgAddFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.iv_msg_select_friend, "field 'mIvMsgSelectFriend' and method 'onViewClicked'");

    target.mIvMsgSelectFriend = (TextView) finder.castView(view, R.id.iv_msg_select_friend, "field 'mIvMsgSelectFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.mRlMsgDialog = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_msg_dialog, "field 'mRlMsgDialog'"), R.id.rl_msg_dialog, "field 'mRlMsgDialog'");
  }

  /**
   * unbind clears exactly the fields set in bind so the activity stops holding the views; the
   * click listeners set on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvPrivate = null;
    target.rvMessageList = null;
    target.mFlMessageBar = null;
    target.mRlPrivate = null;
    target.mSwipeLayout = null;
    target.mViewPlaceholderBg = null;
    target.mIvMsgAddFriend = null;
    target.mIvMsgSelectFriend = null;
    target.mRlMsgDialog = null;
  }
}
