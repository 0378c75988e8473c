/*
 * Lets the user pick one of five watermark styles from a grid of square tiles and stores the
 * choice when confirmed. initData sizes the tiles from the screen width and fills in the nickname
 * label. It then has initWindow load the stored choice into selectedWaterMark and show its check
 * mark. Tile clicks in onViewClicked only change selectedWaterMark and the visible mark in memory;
 * the title bar's right button writes the value through CommonPrefUtils and closes, and the left
 * button closes without writing. initData dereferences the bound fields, so view binding has to
 * happen before it runs.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

public class WaterMarkActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;

    @Bind(R.id.rl_water_mark_none)
    RelativeLayout mRlWaterMarkNone;
    @Bind(R.id.rl_water_mark_logo)
    RelativeLayout mRlWaterMarkLogo;
    @Bind(R.id.rl_water_mark_logo_name)
    RelativeLayout mRlWaterMarkLogoName;
    @Bind(R.id.tv_username)
    TextView mTvUsername;
    @Bind(R.id.rl_water_mark_logo_username)
    RelativeLayout mRlWaterMarkLogoUsername;
    @Bind(R.id.iv_water_mark_selected_none)
    ImageView mIvWaterMarkSelectedNone;
    @Bind(R.id.iv_water_mark_selected_logo)
    ImageView mIvWaterMarkSelectedLogo;
    @Bind(R.id.iv_water_mark_selected_logo_name)
    ImageView mIvWaterMarkSelectedLogoName;
    @Bind(R.id.iv_water_mark_selected_logo_username)
    ImageView mIvWaterMarkSelectedLogoUsername;
    @Bind(R.id.iv_water_mark_selected_name)
    ImageView mIvWaterMarkSelectedName;
    @Bind(R.id.rl_water_mark_name)
    RelativeLayout mRlWaterMarkName;
    @Bind(R.id.rl_water_mark_place_holder)
    RelativeLayout mRlWaterMarkPlaceHolder;

    /**
     * Pending choice held as one of the five string keys; initWindow seeds it from the stored
     * value, and only the title bar's right button persists it.
     */
    private String selectedWaterMark;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_mark;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);

        // The cast assumes each tile's parent is a LinearLayout; a different parent type in the
        // layout would make it throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlWaterMarkNone.getLayoutParams();
        // The side length is the screen width minus dip2px(39), split three ways with integer
        // division. For example, a 1080 px screen where dip2px(39) returns 117 gives (1080 - 117)
        // / 3 = 321 px. Width and height get the same value, so every tile is square.
        layoutParams.width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        layoutParams.height = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        mRlWaterMarkNone.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mRlWaterMarkLogo.getLayoutParams();
        layoutParams1.width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        layoutParams1.height = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        mRlWaterMarkLogo.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mRlWaterMarkLogoName.getLayoutParams();
        layoutParams2.width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        layoutParams2.height = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        mRlWaterMarkLogoName.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mRlWaterMarkLogoUsername.getLayoutParams();
        layoutParams3.width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        layoutParams3.height = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        mRlWaterMarkLogoUsername.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) mRlWaterMarkName.getLayoutParams();
        layoutParams4.width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        layoutParams4.height = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        mRlWaterMarkName.setLayoutParams(layoutParams4);

        // The non-clickable placeholder gets the same square size as the five selectable tiles, so
        // it fills a full cell.
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) mRlWaterMarkPlaceHolder.getLayoutParams();
        layoutParams5.width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        layoutParams5.height = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(39.0F)) / 3;
        mRlWaterMarkPlaceHolder.setLayoutParams(layoutParams5);

        // The nickname is read once here and prefixed with "@"; it is not refreshed while the
        // screen stays open.
        mTvUsername.setText("@"+ UserInfoUtil.getUserInfo().getNickname());

        // initWindow is what gives selectedWaterMark a value; without it the right button's
        // listener would save null.
        initWindow();
        setTitleBarListeners();
    }

    /**
     * 读取已保存的水印设置并显示对应的选中标记
     */
    private void initWindow() {
        selectedWaterMark = CommonPrefUtils.getWaterMark();
        // The case keys are the same strings onViewClicked assigns, so a value written by this
        // screen always hits one of the five cases. A null from getWaterMark would make this
        // string switch throw NullPointerException.
        switch (selectedWaterMark) {
            case "water_mark_none":
                mIvWaterMarkSelectedNone.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case "water_mark_logo":
                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case "water_mark_logo_name":
                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case "water_mark_logo_username":
                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case "water_mark_name":
                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.VISIBLE);
                break;
            // An unrecognised stored value shows the "none" mark, but selectedWaterMark keeps that
            // unrecognised string, so saving without clicking a tile writes it back unchanged.
            default:
                mIvWaterMarkSelectedNone.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
        }
    }

    private void setTitleBarListeners() {
        // The left button leaves without saving, so tile clicks made on this visit are dropped and
        // the stored setting stays as it was.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSwitchUtil.finish(WaterMarkActivity.this);
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the pending key, which is whatever initWindow loaded if no tile was
                // clicked.
                CommonPrefUtils.saveWaterMark(selectedWaterMark);
                // Both exits leave the caller with RESULT_CANCELED (the left one through the
                // platform default), so a caller that needs the new value has to read it from
                // CommonPrefUtils.
                setResult(RESULT_CANCELED);
                PageSwitchUtil.finish(WaterMarkActivity.this);
            }
        });
    }

    /**
     * This id list is what gives the five tiles their listeners in the generated binder; the
     * placeholder is absent, so tapping it does nothing.
     */
    @OnClick({R.id.rl_water_mark_none, R.id.rl_water_mark_logo, R.id.rl_water_mark_logo_name, R.id.rl_water_mark_logo_username, R.id.rl_water_mark_name})
    public void onViewClicked(View view) {
        // Each case sets its key and makes its own check mark the only visible one, mirroring
        // initWindow's table. Renaming a key here means renaming the matching case there, or the
        // saved choice won't show as selected on the next visit.
        switch (view.getId()) {
            case R.id.rl_water_mark_none:
                selectedWaterMark = "water_mark_none";

                mIvWaterMarkSelectedNone.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case R.id.rl_water_mark_logo:
                selectedWaterMark = "water_mark_logo";

                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case R.id.rl_water_mark_logo_name:
                selectedWaterMark = "water_mark_logo_name";

                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case R.id.rl_water_mark_logo_username:
                selectedWaterMark = "water_mark_logo_username";

                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.VISIBLE);
                mIvWaterMarkSelectedName.setVisibility(View.GONE);
                break;
            case R.id.rl_water_mark_name:
                selectedWaterMark = "water_mark_name";

                mIvWaterMarkSelectedNone.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogo.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoName.setVisibility(View.GONE);
                mIvWaterMarkSelectedLogoUsername.setVisibility(View.GONE);
                mIvWaterMarkSelectedName.setVisibility(View.VISIBLE);
                break;
            // Only the five listed ids reach this handler, so none of the bound tiles ends up
            // here.
            default:
                break;
        }
    }
}
