/*
 * Horizontal list of text styles. After inflating the RecyclerView layout and binding mRv, it
 * loads entries from TextModeUtil.getStyleList into a TextStyleAdapter and attaches that adapter
 * with a horizontal LinearLayoutManager.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.TextStyleAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;

import java.util.ArrayList;
import java.util.List;

public class TextStylePresenter extends BaseView {


    @Bind(R.id.rv)
    RecyclerView mRv;
    TextStyleAdapter styleAdapter;
    List<TextStyleEntity> styleList;
    public TextStylePresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_rv, this, true);
        initView();
    }

    public TextStylePresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_rv, this, true);
        initView();
    }

    private void initView() {
        // Binding must come before setupStyles, which sets the layout manager and adapter on mRv.
        ButterKnife.bind(this);
        setupStyles();
    }

    private void setupStyles() {
        if(styleList==null){
            styleList = new ArrayList<>();
        }
        // styleList is replaced by whatever getStyleList returns, and the adapter is built on that
        // same list.
        styleList = TextModeUtil.getStyleList();
        styleAdapter = new TextStyleAdapter(getContext(),styleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(styleAdapter);
    }
}
