/*
 * Shows one artist's details and material categories in a four-column staggered grid, loading both
 * from the server for the user passed in the launching intent. initData wires the title bar and
 * two response callbacks, then builds the adapter and starts the requests. The activity and
 * MaterialAdapter share the records list and the userDetail object. Each response goes to
 * onDataLoaded, which changes these in place and notifies the adapter, so neither reference may be
 * swapped for a new object once the adapter holds it.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter.MaterialAdapter;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.ArrayList;
import java.util.List;

public class ArtistActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Category items from every loaded response are appended here. Nothing in this class ever
     * clears the list.
     */
    private List<MaterialCategoryListEntity.RecordsBean> records;
    private MaterialAdapter adapter;
    /**
     * Starts as an empty placeholder that the adapter already holds, and its fields are later
     * filled in from the user-detail response.
     */
    private UserDetailEntity userDetail;
    private ResponseCallback<MaterialCategoryListEntity> categoryListener;
    private ResponseCallback<UserDetailEntity> userDetailListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_artist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
        // Must run before initWindow, because initWindow ends in loadArtistData, which hands both
        // callback fields to the subscribers; in the reverse order they would still be null.
        initListeners();
        initWindow();
    }

    private void initWindow() {
        records = new ArrayList<>();
        userDetail = new UserDetailEntity();
        adapter = new MaterialAdapter(this, userDetail, records);
        // Four columns, scrolling vertically.
        rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter);
        // Precondition: the launching intent must carry a serializable UserBean under "data";
        // otherwise user is null and getUid throws.
        MaterialCategoryListEntity.RecordsBean.UserBean user = (MaterialCategoryListEntity.RecordsBean.UserBean)getIntent().getSerializableExtra("data");
        // Only page 1 is ever requested from this class.
        loadArtistData(1, user.getUid());
    }

    private void initListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(ArtistActivity.this);
            }
        });

        // Raw callback type, so onNext receives Object and casts it to the expected entity.
        userDetailListener = new ResponseCallback() {

            @Override
            public void onNext(Object o) {
                UserDetailEntity entity = (UserDetailEntity) o;
                handleUserDetail(entity);
            }

            @Override
            public void onStart() {

            }

            public void handleUserDetail(UserDetailEntity entity) {
                onDataLoaded(entity);
            }

            // A failed request leaves the grid as it already is.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onCompleted() {

            }
        };

        categoryListener = new ResponseCallback() {

            @Override
            public void onNext(Object o) {
                MaterialCategoryListEntity entity = (MaterialCategoryListEntity) o;
                handleCategoryList(entity);
            }

            @Override
            public void onStart() {

            }

            public void handleCategoryList(MaterialCategoryListEntity entity) {

                onDataLoaded(entity);

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onCompleted() {

            }
        };

    }

    /**
     * Issues the two requests back to back; their responses may arrive in either order, and each
     * reaches onDataLoaded through its own callback. The page only goes to the category request,
     * while the user id goes to both.
     */
    private void loadArtistData(Integer page, String userId) {
        HttpMethods.getInstance().getUserDetail(new ResponseSubscriber<UserDetailEntity>(userDetailListener, this, false),
                userId);

        HttpMethods.getInstance().getUserMaterialCategoryList(new ResponseSubscriber<MaterialCategoryListEntity>(categoryListener, this, false),
                page, userId);
    }


    /**
     * Null is ignored. A UserDetailEntity updates the shared profile object; any other non-null
     * object is cast as a category list, so only these two types may be passed.
     */
    private void onDataLoaded(Object object) {
        if (null != object) {
            if (object instanceof UserDetailEntity) {
                UserDetailEntity data = (UserDetailEntity) object;
                // Only summary, follow state and works count are copied; any other field of the
                // shared object keeps its placeholder value.
                userDetail.setSummary(data.getSummary());
                userDetail.setIsFollow(data.isIsFollow());
                userDetail.setWorksNum(data.getWorksNum());
                // Only adapter position 0 is rebound for the profile change.
                adapter.notifyItemChanged(0);
            } else {
                MaterialCategoryListEntity newData = (MaterialCategoryListEntity) object;
                // Appended, not replaced, so a later page would follow earlier ones and duplicates
                // are kept.
                records.addAll(newData.getRecords());
                adapter.notifyDataSetChanged();
            }
        }


    }

}
