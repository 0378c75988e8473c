/*
 * Plays out third-party sign-in and account binding through the app's screens, with the Screens
 * helpers tapping and following each activity that is started. startServer fixes the SMS code
 * before the shared server starts, so verification screens accept Screens.CODE. qqSignIn calls
 * ThirdLoginUtil directly in place of the QQ client's answer, and each test passes its own openId,
 * so each sign-in is a first one that asks for a nickname. The second test takes one account from
 * QQ only, to QQ plus phone, to phone only, then changes the phone.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReNameActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.VerifyTelActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AccountManagerActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.BindPhoneActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.ThirdLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Third-party sign-in, the bound accounts, and binding a phone to an account that has none. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @BeforeClass
    public static void startServer() {
        Screens.fixSmsCode();
    }

    /**
     * A first QQ sign-in as ThirdLoginUtil sends it once the QQ client has answered (no client is
     * installed here): the server asks for a nickname, which the user gives on ReNameActivity.
     */
    private static void qqSignIn(MainActivity main, String openId, String nickname) {
        ThirdLoginUtil.with(main);
        // The access token is built from the openId, so each sign-in sends values of its own.
        ThirdLoginUtil.snsQQ(CommonPrefUtils.getPushDeviceToken(), "QQ昵称", "qq-token-" + openId, openId);
        ReNameActivity rename = Screens.follow(main, ReNameActivity.class);
        Screens.type(rename, R.id.et_rename_tel, nickname);
        Screens.tap(rename, R.id.iv_rename_next_step);
        AppTestSupport.waitFor("the nickname screen to close", rename::isFinishing);
        // A new user is shown the recommended-users dialog; it is waited for by its close button
        // and then closed, so later taps reach the main screen.
        AppTestSupport.waitFor("the recommended users of a new user", () -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_rec_close) != null);
        Screens.tapDialog(R.id.iv_rec_close);
    }

    @Test
    public void thirdPartySignIn() {
        MainActivity main = Screens.main(new Intent());
        Screens.mineShows(main, "点击登录");
        Screens.tap(main, R.id.ll_mine_user_name);
        Screens.tapDialog(R.id.login_qq);
        // With no QQ client installed, the sign-in gives up and the method dialog closes, leaving
        // the app logged out.
        AppTestSupport.waitFor("the sign-in without a QQ client to stop", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UserInfoUtil.UnLogin());

        qqSignIn(main, "qq-1", "QQ新人");
        Screens.mineShows(main, "QQ新人");
        assertEquals("qq", UserInfoUtil.getUserInfo().getLoginType());
    }

    @Test
    public void boundAccountsThenBindAPhone() {
        MainActivity main = Screens.main(new Intent());
        qqSignIn(main, "qq-2", "QQ老友");
        Screens.mineShows(main, "QQ老友");
        Screens.tap(main, R.id.rl_mine_settings);
        SettingsActivity settings = Screens.follow(main, SettingsActivity.class);
        Screens.tap(settings, R.id.tv_account);
        AccountManagerActivity accounts = Screens.follow(settings, AccountManagerActivity.class);
        // The bound accounts load from the server, so the QQ row is polled; the phone row stays
        // empty because this account has only QQ.
        AppTestSupport.waitFor("the bound QQ account", () -> "QQ老友".equals(Screens.text(accounts, R.id.tv_qq)));
        assertEquals("", Screens.text(accounts, R.id.tv_phone));
        // Unbinding the only bound account is refused after the confirmation, and the rows must be
        // enabled again afterwards.
        Screens.tap(accounts, R.id.rl_qq_bind);
        Screens.confirm();
        Screens.toast("请先绑定其他帐号才能解绑");
        assertTrue("the rows are on again after the refusal", accounts.findViewById(R.id.rl_phone_bind).isEnabled());

        // back, and in again
        accounts.onBackPressed();
        Screens.tap(settings, R.id.tv_account);
        AccountManagerActivity again = Screens.follow(settings, AccountManagerActivity.class);
        AppTestSupport.waitFor("the bound QQ account", () -> "QQ老友".equals(Screens.text(again, R.id.tv_qq)));
        Screens.tap(again, R.id.rl_phone_bind);
        BindPhoneActivity bind = Screens.follow(again, BindPhoneActivity.class);
        // Binding a phone uses the register-style fields, a number and a password, followed by the
        // SMS code.
        VerifyTelActivity verify = Screens.phoneAndPassword(bind, "13900000033", "bindpw1");
        Screens.type(verify, R.id.et_verify_tel_captcha, Screens.CODE);
        Screens.tap(verify, R.id.iv_verify_tel_next_step);
        Screens.toast("绑定成功");
        // The accounts screen left behind shows the new phone once the bind succeeds, and both
        // bind screens are closed by then.
        AppTestSupport.waitFor("the bound phone", () -> "13900000033".equals(Screens.text(again, R.id.tv_phone)));
        assertTrue(bind.isFinishing() && verify.isFinishing());

        // Now that a phone is bound, unbinding QQ is allowed and its row empties.
        Screens.tap(again, R.id.rl_qq_bind);
        Screens.confirm();
        Screens.toast("解绑成功");
        assertEquals("", Screens.text(again, R.id.tv_qq));

        // a bound phone is changed with the new number alone
        Screens.tap(again, R.id.rl_phone_bind);
        BindPhoneActivity change = Screens.follow(again, BindPhoneActivity.class);
        // With a phone already bound, the password row is hidden, so only the new number is typed.
        assertEquals(View.GONE, change.findViewById(R.id.rl_register_pwd).getVisibility());
        Screens.type(change, R.id.et_register_tel, "13900000044");
        Screens.tap(change, R.id.iv_register_next_step);
        VerifyTelActivity verifyChange = Screens.follow(change, VerifyTelActivity.class);
        AppTestSupport.waitFor("the SMS code to be sent", () -> Screens.text(verifyChange, R.id.tv_verify_tel_time).contains("s后"));
        Screens.type(verifyChange, R.id.et_verify_tel_captcha, Screens.CODE);
        Screens.tap(verifyChange, R.id.iv_verify_tel_next_step);
        Screens.toast("修改成功");
        AppTestSupport.waitFor("the changed phone", () -> "13900000044".equals(Screens.text(again, R.id.tv_phone)));
        // Logging in with the changed number and the password given at binding time reaches the
        // same account, which still carries the QQ nickname.
        AppTestSupport.logIn("13900000044", "bindpw1");
        assertEquals("QQ老友", UserInfoUtil.getUserInfo().getNickname());
    }
}
