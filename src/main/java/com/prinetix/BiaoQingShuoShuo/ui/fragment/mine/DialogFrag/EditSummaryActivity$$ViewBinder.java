/*
 * Connects an EditSummaryActivity to its layout by finding the title bar and the text field by id
 * and storing them in the activity's fields. unbind sets both fields back to null. No click
 * listener is attached here; the activity registers its own title bar handlers.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class EditSummaryActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag.EditSummaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (TitleBarLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.editText, "field 'mEditText'"), R.id.editText, "field 'mEditText'");
    target.mEditText = (EditText) view;
  }

  @Override public void unbind(T target) {
    target.mTitleLayout = null;
    target.mEditText = null;
  }
}
