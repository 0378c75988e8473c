/*
 * Shows one material category passed in through start: its name, cover, summary, author and
 * comma-separated tags, above a four-column staggered grid of that category's materials fetched
 * from the server. initData runs setupListeners, which builds the response callback, and only then
 * initWindow, which reads the category, fills the header, ties the adapter to the shared materials
 * list and requests page 1 through that callback. Each response page is appended to the list and
 * the grid is redrawn. Tapping an item closes this screen and SourceShopActivity and posts the
 * selection through EventPoster.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.GifListAdapter;
import com.prinetix.BiaoQingShuoShuo.utils.ImageLoadUtil;
import com.prinetix.BiaoQingShuoShuo.widget.CircleImageView;
import com.prinetix.BiaoQingShuoShuo.widget.FlowLayout;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材详情页
 */

public class MaterialDetailActivity extends BaseActivity {

    @Bind(R.id.title_layout)
    TitleBarLayout titleLayout;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_pattern)
    ImageView ivPattern;
    @Bind(R.id.cb_collection)
    CheckBox cbCollection;
    @Bind(R.id.tv_describe)
    TextView tvDescribe;
    @Bind(R.id.rv_material_list)
    RecyclerView rvMaterialList;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_author_name)
    TextView tvAuthorName;
    @Bind(R.id.ll_author)
    RelativeLayout llAuthor;
    @Bind(R.id.tv_from)
    TextView tvFrom;
    @Bind(R.id.fl_tags)
    FlowLayout flTags;

    /**
     * Key written by start and read back by initWindow.
     */
    private static final String DATA_KEY = "data";
    private MaterialCategoryListEntity.RecordsBean category;
    private GifListAdapter adapter;
    /**
     * Created once in initWindow and handed to GifListAdapter; the adapter and the item-click
     * handler read this same instance, and it is only ever appended to.
     */
    private List<MaterialListEntity.RecordsBean> materials;
    /**
     * Built in setupListeners and wrapped anew for each page request, so it must exist before
     * loadMaterials runs.
     */
    private ResponseCallback<MaterialListEntity> listSubscriber;

    /**
     * initWindow reads the category back with getSerializableExtra under DATA_KEY, so callers must
     * open this screen through here.
     */
    public static void start(Context context, MaterialCategoryListEntity.RecordsBean category) {
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        intent.putExtra(DATA_KEY, category);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_materail_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
        // setupListeners must come before initWindow: initWindow ends with loadMaterials, which
        // wraps listSubscriber, so swapping the calls would hand ResponseSubscriber a null
        // callback.
        setupListeners();
        initWindow();
    }

    private void initWindow() {
        // Precondition: the screen was opened through start, so the extra holds a category;
        // bindCategory dereferences it immediately.
        category = (MaterialCategoryListEntity.RecordsBean) getIntent().getSerializableExtra(DATA_KEY);
        bindCategory(category);

        materials = new ArrayList<>();
        adapter = new GifListAdapter(this, materials);
        rvMaterialList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvMaterialList.setAdapter(adapter);

        adapter.setOnItemClickListener(new GifListAdapter.GifItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //将上一界面一并销毁
                ActivityStack.getInstance().finishActivityByClass(SourceShopActivity.class);
                PageSwitchUtil.finish(MaterialDetailActivity.this);
                //发送所选素材
                EventPoster.postMaterialSelection(materials, category);
                EventPoster.postCodeMessage(41, materials.get(position).fullImage);
            }
        });

        //默认查询第一页
        loadMaterials(1, category.getId());
    }

    private void setupListeners() {
        titleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSwitchUtil.finish(MaterialDetailActivity.this);
            }
        });

        llAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MaterialDetailActivity.this, ArtistActivity.class);
                // category is read at click time, not when this listener is set, so it sees the
                // value initWindow assigns later.
                intent.putExtra("data", category.getUser());
                PageSwitchUtil.start(MaterialDetailActivity.this, intent);
            }
        });
        // Only onNext acts; start, completion and error do nothing, so a failed request leaves the
        // grid as it was.
        listSubscriber = new ResponseCallback<MaterialListEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onNext(MaterialListEntity materialListEntity) {
                addRecords(materialListEntity);
            }

            // A null response is skipped; otherwise the page's records go after those already
            // shown, e.g. 20 loaded plus a page of 20 gives 40, and the whole grid redraws.
            public void addRecords(MaterialListEntity record) {
                if (record != null) {
                    materials.addAll(record.getRecords());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Wraps the shared callback in a fresh ResponseSubscriber per request and passes it with the
     * page number and category id to getMaterialList; this class requests only page 1.
     */
    private void loadMaterials(int pageNumber, String materialId) {
        ResponseSubscriber<MaterialListEntity> subscriber = new ResponseSubscriber<MaterialListEntity>(listSubscriber, this, false);
        HttpMethods.getInstance().getMaterialList(subscriber, pageNumber, materialId);
    }

    private void bindCategory(MaterialCategoryListEntity.RecordsBean category) {
        titleLayout.setTitleTxt(category.getName());
        tvTitle.setText(category.getName());
        // coverType is a mipmap resource name looked up at runtime; getIdentifier returns 0 when
        // no mipmap has that name.
        int resId = getResources().getIdentifier(category.getCoverType(),"mipmap",getPackageName());
        ivPattern.setImageResource(resId);
        tvDescribe.setText(category.getSummary());
        tvAuthorName.setText(category.getUser().getName());
        tvFrom.setText("Copyright @ "+category.getUser().getName());
        ImageLoadUtil.loadImage(this, category.getUser().getAvatar(), ivAvatar, R.mipmap.zhanweifu_touxiang);
        flTags = (FlowLayout) findViewById(R.id.fl_tags);
        ViewGroup.MarginLayoutParams params;
        //动态添加标签
        params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 24;
        // split drops trailing empty pieces, so "funny,cute," gives two tags, while an empty tags
        // string still yields one empty tag view.
        String[] tags = category.getTags().split(",");
        for (int i = 0; i < tags.length; i++) {
            TextView tv_tag = new TextView(this);
            tv_tag.setText(tags[i]);
            tv_tag.setTextSize(9);
            tv_tag.setTextColor(Color.parseColor("#494949"));
            tv_tag.setBackgroundResource(R.drawable.shape_text_tags);
            flTags.addView(tv_tag,params);
        }

    }
}
