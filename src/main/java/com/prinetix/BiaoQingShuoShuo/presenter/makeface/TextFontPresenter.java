/*
 * Shows the font choices as a four-column grid. After inflating its layout and binding mRv, it
 * loads the typeface list from TextModeUtil and hands it to a FontAdapter.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.FontAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;

import java.util.ArrayList;
import java.util.List;

public class TextFontPresenter extends BaseView {
	@Bind(R.id.rv)
	RecyclerView mRv;
	List<Typeface> fonts;
	FontAdapter adapter;

	public TextFontPresenter(Context context) {
		super(context);
		inflater.inflate(R.layout.view_rv, this, true);
		initView();
	}

	public TextFontPresenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater.inflate(R.layout.view_rv, this, true);
		initView();
	}

	private void initView() {
		// Binding must happen first, because setupFontList dereferences mRv.
		ButterKnife.bind(this);
		setupFontList();
	}

	/**
	 * The first call builds the grid layout manager and the adapter and attaches both to mRv. A
	 * later call finds adapter already set and only calls notifyDataSetChanged. In this class it
	 * runs once per instance, from initView.
	 */
	private void setupFontList() {
		if (fonts == null) {
			fonts = new ArrayList<>();
		}
		fonts = TextModeUtil.getFont();
		if (adapter == null) {
			GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
			adapter = new FontAdapter(getContext(), fonts);
			mRv.setLayoutManager(manager);
			mRv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
