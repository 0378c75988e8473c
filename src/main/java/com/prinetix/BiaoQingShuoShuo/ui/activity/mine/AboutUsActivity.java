/*
 * Shows the about screen: the installed version name, pages for the agreement, regulation and
 * privacy texts, a store rating shortcut, two buttons that copy social handles to the clipboard,
 * and a manual update check. initData reads titleBar and tvVersion, so those fields must be bound
 * before it runs. Taps on the six ids in onClick's annotation go through one switch on the view
 * id. The update check sends a version request whose result is compared against the installed
 * versionCode.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.VersionEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.WebBrowserActivity;
import com.prinetix.BiaoQingShuoShuo.utils.ClipboardUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;
    @Bind(R.id.tv_manager_rule)
    TextView tvManagerRule;
    @Bind(R.id.activity_about_us)
    LinearLayout activityAboutUs;
    @Bind(R.id.fl_sina)
    FrameLayout flSina;
    @Bind(R.id.fl_weixin)
    FrameLayout flWeixin;
    @Bind(R.id.tv_privacy)
    TextView mTvPrivacy;
    @Bind(R.id.tv_check_new_version)
    TextView mTvCheckNewVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lets content draw under the status bar, then pads the title bar so its contents sit
        // below the status bar rather than under it.
        SystemBarHelper.immersiveStatusBar(this, 0f);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        // Shown only if the package lookup below fails, giving "v0.9.1" instead of the installed
        // name.
        String currentVersion = "0.9.1";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A versionName of "2.3.0" is displayed as "v2.3.0".
        tvVersion.setText("v" + currentVersion);
        initWindow();
    }

    private void initWindow() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSwitchUtil.finish(AboutUsActivity.this);
            }
        });
    }


    /**
     * Every id listed here needs a matching case below; an id without one would be bound but do
     * nothing when tapped.
     */
    @OnClick({R.id.tv_grade, R.id.tv_protocol, R.id.fl_sina,R.id.fl_weixin,R.id.tv_manager_rule, R.id.tv_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_grade:
                // Opens this app's own listing through the market: scheme, so whichever store app
                // handles that scheme receives it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_protocol:
                WebBrowserActivity.launch(this, "https://app.example/agreement.html");
                break;
            case R.id.tv_manager_rule:
                WebBrowserActivity.launch(this, "https://app.example/regulation.html");
                break;
            case R.id.tv_privacy:
                WebBrowserActivity.launch(this, "https://app.example/privacy.html");
                break;
            case R.id.fl_sina:
                // fl_sina copies the handle with a leading "@" and fl_weixin copies it without;
                // both confirm with the same toast.
                ClipboardUtils.copyText("@示例应用");
                ToastUtil.show("已复制到剪切板");
                break;
            case R.id.fl_weixin:
                ClipboardUtils.copyText("示例应用");
                ToastUtil.show("已复制到剪切板");
                break;
        }
    }

    @OnClick(R.id.tv_check_new_version)
    public void onViewClicked() {
        checkForUpdate();
    }

    private void checkForUpdate() {
        // The result arrives as Object and is cast in onNext, so the request is expected to
        // deliver a VersionEntity.
        HttpMethods.getInstance().checkVersion(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object result) {
                handleVersion((VersionEntity) result);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCompleted() {

            }

            public void handleVersion(VersionEntity versionEntity) {
                // Stays 0 if the package lookup fails, so any positive server versionCode then
                // counts as newer and the update dialog appears.
                int currentVersion = 0;
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    currentVersion = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Compares versionCode, not versionName: installed 12 against server 12 shows the
                // already-latest toast, while against server 13 it opens the update dialog with
                // the server's apk and versionName.
                if (currentVersion >= versionEntity.getVersionCode()) {
                    ToastUtil.show("已经是最新版本了");
                } else {
                    DialogUtil.showUpdateDialog(AboutUsActivity.this,
                            versionEntity.getApk(),
                            versionEntity.getVersionName());
                }
            }
        }, this, false));

    }
}
