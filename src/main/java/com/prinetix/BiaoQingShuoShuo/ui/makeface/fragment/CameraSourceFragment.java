/*
 * Drives one panel, mLayoutContainer, whose content switches between a camera-history list and a
 * material list. rl_album and rl_camera start activities. rl_history reloads the comma-separated
 * history from preferences through lazyLoad and, if it is non-empty, shows a
 * CameraSourceHistoryPresenter. handleMaterialEvent swaps in a SourceMorePresenter, and an
 * EventBus message with index 17 empties the panel. Registration on EventBus in initView is paired
 * with unregistering in onDestroyView.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.CameraSourceHistoryPresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.SourceMorePresenter;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.CameraActivity2;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.PhotoAlbumActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSourceFragment extends BaseFragment{
    @Bind(R.id.tv_history)
    TextView mTvHistory;
    @Bind(R.id.lishi2)
    ImageView lishi2;
    @Bind(R.id.layout_container)
    FrameLayout mLayoutContainer;
    /**
     * Comma-separated history read from preferences in lazyLoad; empty means there is no history.
     */
    private String historyPhotos;
    /**
     * Both presenters are created on first use and then reused, with only their data replaced.
     */
    CameraSourceHistoryPresenter historyPresenter;
    SourceMorePresenter morePresenter;
    List<MaterialListEntity.RecordsBean> materials;
    MaterialCategoryListEntity.RecordsBean category;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_shop;
    }

    @OnClick({R.id.tv_galley,R.id.rl_album,R.id.rl_camera,R.id.rl_history,R.id.tv_camera,R.id.tv_history})
    public void onClick(View v){
        // Ids bound to onClick that have no case here, such as tv_history or tv_camera, fall
        // through and do nothing.
        switch (v.getId()){
            case R.id.rl_album:
                PageSwitchUtil.start(getContext(), PhotoAlbumActivity.class);
                break;
            case R.id.rl_camera:
                PageSwitchUtil.start(getContext(), CameraActivity2.class);
                break;
            case R.id.rl_history:
                // Called first so the check below sees the latest saved history, not the value
                // read when the page was shown.
                lazyLoad();
                if (!TextUtils.isEmpty(historyPhotos)) {
                    if(historyPresenter==null) {
                        // The anonymous subclass also empties the container after the presenter's
                        // own history handling, which closes the panel.
                        historyPresenter = new CameraSourceHistoryPresenter(getContext()){
                            @Override
                            public void onHistoryClick() {
                                super.onHistoryClick();
                                mLayoutContainer.removeAllViews();
                            }
                        };
                    }
                    List<String> list = StringUtils.converStringToList(historyPhotos, ",");
                    historyPresenter.setHisData(list);
                    mLayoutContainer.removeAllViews();
                    // A container from an earlier view may still hold it after the view was recreated.
                    if (historyPresenter.getParent() instanceof ViewGroup) {
                        ((ViewGroup) historyPresenter.getParent()).removeView(historyPresenter);
                    }
                    mLayoutContainer.addView(historyPresenter);
                }
                break;

        }
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // Registered here and released in onDestroyView, matching the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Re-read on every call, so the icon below follows the latest stored value.
        historyPhotos = CommonPrefUtils.getHistoryVideoPhoto();
        if(lishi2!=null){
            // Shows lishi2 when no history exists and lishi1 otherwise. The null check skips this
            // when the view field is not bound.
            lishi2.setImageResource(TextUtils.isEmpty(historyPhotos)? R.mipmap.lishi2 : R.mipmap.lishi1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.IndexHolder event) {
        int index = event.getIndex();
        switch (index){
            // Only index 17 is handled; every other index is ignored.
            case 17:
                mLayoutContainer.removeAllViews();
                break;

        }
    }

    /**
     * Not an EventBus subscriber, so it runs only when called directly. It keeps the event's
     * materials and category. When materials is non-null, it maps each entry to its image URL in
     * order, so three materials give a three-URL list, and shows that list. A null list shows
     * nothing.
     */
    public void handleMaterialEvent(EventMessages.MaterialSelection event) {
        materials = event.getMaterials();
        category = event.getCategory();
        if (materials != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < materials.size(); i++) {
                list.add(materials.get(i).getImage());
            }
            showSourceMore(list, category);
        }
        if(category!=null){

        }
    }

    /**
     * Reuses one SourceMorePresenter, replacing its data and making it the container's only child.
     */
    private void showSourceMore(List<String> urlList, MaterialCategoryListEntity.RecordsBean category) {
        if(morePresenter==null){
            morePresenter = new SourceMorePresenter(getContext());
        }
        morePresenter.setData(urlList,category);
        mLayoutContainer.removeAllViews();
        mLayoutContainer.addView(morePresenter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
