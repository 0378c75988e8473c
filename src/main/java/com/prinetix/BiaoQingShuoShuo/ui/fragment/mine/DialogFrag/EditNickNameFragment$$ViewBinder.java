/*
 * Wires an EditNickNameFragment to its inflated views. bind finds the nickname field and the two
 * text buttons by id and stores them in the fragment's fields. Clicks on both buttons go to the
 * fragment's single onClick, which tells them apart by view id. unbind clears the same three
 * fields, so the fragment keeps no view references once its view is gone.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class EditNickNameFragment$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.EditNickNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'"), R.id.et_nickname, "field 'mEtNickname'");
    target.mEtNickname = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_cencle, "field 'mTvCencle' and method 'onClick'");
    target.mTvCencle = finder.castView(view, R.id.tv_cencle, "field 'mTvCencle'");
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvYes' and method 'onClick'");
    target.mTvYes = finder.castView(view, R.id.tv_confirm, "field 'mTvYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtNickname = null;
    target.mTvCencle = null;
    target.mTvYes = null;
  }
}
