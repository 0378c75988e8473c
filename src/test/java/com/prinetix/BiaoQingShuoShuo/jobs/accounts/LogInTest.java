/*
 * Checks logging in and out through the app's screens against the shared server, which startServer
 * starts once through AppTestSupport.server. Numbers such as 13800000001 are accounts the server
 * already knows, with their own nicknames. Tests that begin with a logged-in user first log in
 * through AppTestSupport.logIn. The app's state is then read through UserInfoUtil and
 * CommonPrefUtils, and the screens are awaited with the Screens helpers.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.LoginActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AccountManagerActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a login method, logging in with phone and password, logging out, and a session the server ends. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void logInFromTheMineTabShowsTheUser() {
        MainActivity main = Screens.main(new Intent());
        Screens.mineShows(main, "点击登录");
        Screens.tap(main, R.id.ll_mine_user_name);
        Screens.tapDialog(R.id.login_tel);
        LoginActivity login = Screens.follow(main, LoginActivity.class);
        Screens.type(login, R.id.et_login_tel, "13800000001");
        Screens.type(login, R.id.et_login_pwd, "123456");
        Screens.tap(login, R.id.iv_login_login);
        // The login screen closing marks success; after that, the toast and the Mine tab show the
        // server's nickname for that account.
        AppTestSupport.waitFor("the login screen to close", login::isFinishing);
        Screens.toast("登录成功");
        Screens.mineShows(main, "测试用户");

        UserInfoEntity user = UserInfoUtil.getUserInfo();
        // After a phone login, the token and the login token must be the same value.
        assertEquals("the login's token is kept as the login token", user.getToken(), user.getLoginToken());
        // The IM token is stored later than the login itself, so it is polled rather than read at
        // once.
        AppTestSupport.waitFor("the IM token", () -> CommonPrefUtils.getRongImToken().startsWith("1:"));
    }

    @Test
    public void mistakesOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.iv_login_login);
        Screens.type(login, R.id.et_login_tel, "13800000001");
        // The button is enabled only once both fields have text; the number's format is checked on
        // tap instead, as the eight-digit number below shows.
        assertFalse("an empty password keeps the button off", button.isEnabled());

        Screens.type(login, R.id.et_login_tel, "12345678");
        Screens.type(login, R.id.et_login_pwd, "123456");
        assertTrue(button.isEnabled());
        Screens.tap(login, R.id.iv_login_login);
        Screens.toast("手机号码格式不正确");

        Screens.type(login, R.id.et_login_tel, "13800000001");
        Screens.type(login, R.id.et_login_pwd, "654321");
        Screens.tap(login, R.id.iv_login_login);
        // A wrong password keeps the login screen open and the app logged out.
        Screens.toast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertTrue(UserInfoUtil.UnLogin());
    }

    @Test
    public void theNoLoginExtraAsksForALogin() {
        // The noLogin extra makes MainActivity open the login-method dialog by itself, so its
        // phone option is tapped at once.
        MainActivity main = Screens.main(new Intent().putExtra("type", "noLogin"));
        Screens.tapDialog(R.id.login_tel);
        Screens.follow(main, LoginActivity.class);
    }

    @Test
    public void logOutInSettingsThenTheHistoryOffersTheLastLogin() {
        AppTestSupport.logIn("13800000002", "123456");
        MainActivity main = Screens.main(new Intent());
        Screens.mineShows(main, "小萌");
        Screens.tap(main, R.id.rl_mine_settings);
        SettingsActivity settings = Screens.follow(main, SettingsActivity.class);
        // The settings button reads "退 出" while logged in and "登 录" after logout, spaces included.
        assertEquals("退 出", Screens.text(settings, R.id.tv_login));
        Screens.tap(settings, R.id.tv_login);
        Screens.confirm();
        Screens.toast("退出成功");
        assertEquals("登 录", Screens.text(settings, R.id.tv_login));
        assertTrue(UserInfoUtil.UnLogin());
        Screens.mineShows(main, "点击登录");

        Screens.tap(main, R.id.ll_mine_user_name);
        // After logout, the login dialog offers a history entry with the last user's nickname, and
        // choosing it fills in the phone number on the login screen.
        assertEquals("小萌", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_nickname)).getText().toString());
        Screens.tapDialog(R.id.rl_history_phone);
        LoginActivity login = Screens.follow(main, LoginActivity.class);
        assertEquals("13800000002", Screens.text(login, R.id.et_login_tel));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsTheAppOut() {
        AppTestSupport.logIn("13800000003", "123456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Replacing the saved token with one the server does not know makes the account screen's
        // request fail, which must log the app out and offer the login choice.
        CommonPrefUtils.saveXToken("ended-on-the-server");
        Screens.tap(settings, R.id.tv_account);
        Screens.follow(settings, AccountManagerActivity.class);
        AppTestSupport.waitFor("the app to forget the user", UserInfoUtil::UnLogin);
        assertTrue("the login choice is offered", ShadowDialog.getLatestDialog().isShowing());
        // Settings changes its button later than the logout, so the button is polled.
        AppTestSupport.waitFor("the settings to offer a login", () -> "登 录".equals(Screens.text(settings, R.id.tv_login)));
    }
}
