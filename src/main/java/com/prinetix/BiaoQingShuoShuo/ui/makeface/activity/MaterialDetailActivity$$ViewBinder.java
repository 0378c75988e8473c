/*
 * Connects MaterialDetailActivity's eleven view fields to the views of its layout through
 * ButterKnife's ViewBinder contract. bind finds each id in source with findRequiredView, which
 * fails with the quoted field description when the id is absent. castView then checks the view
 * against the field's declared type before it is assigned. unbind clears the same eleven fields so
 * the activity no longer refers to its views. bind can only succeed once the layout has been
 * inflated, because every lookup is required.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.CircleImageView;
import com.prinetix.BiaoQingShuoShuo.widget.FlowLayout;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class MaterialDetailActivity$$ViewBinder<T extends MaterialDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * target receives the views and source is what the Finder searches. Lookup order does not
     * matter, but every one of the eleven ids must exist in the inflated layout or binding stops
     * at the first missing one.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, and each field is assigned from it straight after
        // its own findRequiredView call, so no view carries over into the next pair.
        View view;
        view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.titleLayout = (TitleBarLayout) finder.castView(view, R.id.title_layout, "field 'titleLayout'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_pattern, "field 'ivPattern'");
        target.ivPattern = (ImageView) finder.castView(view, R.id.iv_pattern, "field 'ivPattern'");
        view = finder.findRequiredView(source, R.id.cb_collection, "field 'cbCollection'");
        target.cbCollection = (CheckBox) finder.castView(view, R.id.cb_collection, "field 'cbCollection'");
        view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
        target.tvDescribe = (TextView) finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
        view = finder.findRequiredView(source, R.id.rv_material_list, "field 'rvMaterialList'");
        target.rvMaterialList = (RecyclerView) finder.castView(view, R.id.rv_material_list, "field 'rvMaterialList'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        // ivAvatar is cast to the app's CircleImageView, so the layout must declare that widget
        // for iv_avatar rather than a plain ImageView, or castView fails.
        target.ivAvatar = (CircleImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_author_name, "field 'tvAuthorName'");
        target.tvAuthorName = (TextView) finder.castView(view, R.id.tv_author_name, "field 'tvAuthorName'");
        view = finder.findRequiredView(source, R.id.ll_author, "field 'llAuthor'");
        target.llAuthor = (RelativeLayout) finder.castView(view, R.id.ll_author, "field 'llAuthor'");
        view = finder.findRequiredView(source, R.id.tv_from, "field 'tvFrom'");
        target.tvFrom = (TextView) finder.castView(view, R.id.tv_from, "field 'tvFrom'");
        view = finder.findRequiredView(source, R.id.fl_tags, "field 'flTags'");
        target.flTags = (FlowLayout) finder.castView(view, R.id.fl_tags, "field 'flTags'");
    }

    /**
     * Nulls every field that bind set; bind attached no listeners, so nothing else needs undoing
     * here.
     */
    @Override
    public void unbind(T target) {

        target.titleLayout = null;
        target.tvTitle = null;
        target.ivPattern = null;
        target.cbCollection = null;
        target.tvDescribe = null;
        target.rvMaterialList = null;
        target.ivAvatar = null;
        target.tvAuthorName = null;
        target.llAuthor = null;
        target.tvFrom = null;
        target.flTags = null;
    }
}
