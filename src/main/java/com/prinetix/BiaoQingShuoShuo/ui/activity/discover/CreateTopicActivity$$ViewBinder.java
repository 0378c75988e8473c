/*
 * Finds the title bar and the two text inputs of CreateTopicActivity by resource id in the given
 * source and stores them in the activity's fields. unbind later sets the same three fields back to
 * null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class CreateTopicActivity$$ViewBinder<T extends CreateTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when no view with this id exists.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.et_topic, "field 'etTopic'");
    target.etTopic = finder.castView(view, R.id.et_topic, "field 'etTopic'");
    view = finder.findRequiredView(source, R.id.et_describe, "field 'etDescribe'");
    target.etDescribe = finder.castView(view, R.id.et_describe, "field 'etDescribe'");
  }

  /**
   * Must match bind field for field, or a view reference is left behind on the target.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.etTopic = null;
    target.etDescribe = null;
  }
}
