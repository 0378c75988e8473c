/*
 * Fills UserPhotoEditActivity's title bar, popup anchor and list fields from the layout, and fails
 * on a missing id or a wrong type. pop_tag is stored as a plain View, so it is found but not cast.
 * unbind nulls all three fields, and no listeners are set here.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.widget.titlebar.BGATitleBar;

public class UserPhotoEditActivity$$ViewBinder<T extends UserPhotoEditActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.title_bar = (BGATitleBar)finder.castView(finder.findRequiredView(source, R.id.title_bar,
                "field \'title_bar\'"), R.id.title_bar, "field \'title_bar\'");
        target.pop_tag = finder.findRequiredView(source, R.id.pop_tag, "field \'pop_tag\'");
        target.mRv = (RecyclerView)finder.castView(finder.findRequiredView(source, R.id.rv, "field \'mRv\'"),
                R.id.rv, "field \'mRv\'");
    }

    @Override
    public void unbind(T target)
    {
        target.title_bar = null;
        target.pop_tag = null;
        target.mRv = null;
    }
}
