/*
 * Walks registration and password reset through the app's screens. startServer fixes the SMS code
 * through Screens.fixSmsCode, so verification accepts Screens.CODE. Registration runs
 * LoginActivity, RegisterActivity, VerifyTelActivity and PerfectInfoActivity in turn, with
 * Screens.follow checking each screen that is started. The avatar is supplied by feeding a result
 * to PerfectInfoActivity, without running the photo editor. The mistakes test tries one wrong
 * input per step and checks the toast each one produces.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ForgetPasswordActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.LoginActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PerfectInfoActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.RegisterActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.VerifyTelActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.camera.UserPhotoEditActivity;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Registering a phone (three screens, then the recommended users), and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() {
        Screens.fixSmsCode();
    }

    @Test
    public void registerANewPhoneThenFollowTheRecommendedUsers() throws Exception {
        MainActivity main = Screens.main(new Intent());
        Screens.mineShows(main, "点击登录");
        Screens.tap(main, R.id.ll_mine_user_name);
        Screens.tapDialog(R.id.login_tel);
        LoginActivity login = Screens.follow(main, LoginActivity.class);
        Screens.tap(login, R.id.iv_login_lrigister);
        RegisterActivity register = Screens.follow(login, RegisterActivity.class);
        // A number the server has not registered yet, so registration can go through.
        VerifyTelActivity verify = Screens.phoneAndPassword(register, "13900000011", "secret1");
        Screens.type(verify, R.id.et_verify_tel_captcha, Screens.CODE);
        Screens.tap(verify, R.id.iv_verify_tel_next_step);
        PerfectInfoActivity perfect = Screens.follow(verify, PerfectInfoActivity.class);

        Screens.tap(perfect, R.id.sdv_perfect_info_avatar);
        Screens.tapDialog(R.id.album);
        // Choosing the album starts UserPhotoEditActivity; it is never run, and its result is
        // delivered directly below.
        Intent edit = shadowOf(perfect).getNextStartedActivity();
        assertEquals(UserPhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        File avatar = File.createTempFile("avatar", ".png");
        // A small file whose exact bytes are later compared with the uploaded avatar.
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // PerfectInfoActivity reads the edited picture's path from the "key" extra of a RESULT_OK
        // reply.
        shadowOf(perfect).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("key", avatar.getPath()));

        Screens.type(perfect, R.id.et_perfect_info_nickname, "新朋友");
        Screens.tap(perfect, R.id.et_perfect_info_sex);
        Screens.tapDialog(R.id.tv_male);
        Screens.tap(perfect, R.id.iv_perfect_info_complete);
        Screens.toast("注册成功");
        Screens.mineShows(main, "新朋友");
        // Downloading the avatar URL the app saved and comparing it byte for byte shows that the
        // chosen file was uploaded unchanged.
        try (InputStream in = new URL(UserInfoUtil.getUserInfo().getAvatar()).openStream()) {
            assertArrayEquals("the uploaded avatar", Files.readAllBytes(avatar.toPath()), in.readAllBytes());
        }

        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(R.id.rv_recommend_user);
        // The recommended users arrive after the dialog opens, so the adapter is polled for more
        // than one item before following.
        AppTestSupport.waitFor("the recommended users", () -> users.getAdapter().getItemCount() > 1);
        Screens.tapDialog(R.id.iv_rec_follow);
        // Following changes the follow count on the Mine tab, which reads 0 for the new user until
        // then.
        AppTestSupport.waitFor("the follows on the Mine tab", () -> !"0".equals(Screens.text(main, R.id.tv_mine_follow_count)));
    }

    @Test
    public void mistakesOnTheRegisterScreens() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Screens.type(register, R.id.et_register_tel, "13800000001");
        Screens.type(register, R.id.et_register_pwd, "secret1");
        Screens.tap(register, R.id.iv_register_next_step);
        // 13800000001 is already registered, so the server refuses it.
        Screens.toast("该手机号已被注册");
        Screens.type(register, R.id.et_register_tel, "13900000022");
        Screens.type(register, R.id.et_register_pwd, "12345");
        Screens.tap(register, R.id.iv_register_next_step);
        // A five-character password is refused on tap with this toast.
        Screens.toast("密码大于六位");

        VerifyTelActivity verify = Screens.phoneAndPassword(register, "13900000022", "secret1");
        Screens.type(verify, R.id.et_verify_tel_captcha, "111111");
        Screens.tap(verify, R.id.iv_verify_tel_next_step);
        Screens.toast("验证码错误");
        // getNextStartedActivity returning null shows that the wrong code started nothing after
        // VerifyTelActivity.
        assertNull("a wrong code goes no further", shadowOf(verify).getNextStartedActivity());

        Screens.type(verify, R.id.et_verify_tel_captcha, Screens.CODE);
        Screens.tap(verify, R.id.iv_verify_tel_next_step);
        PerfectInfoActivity perfect = Screens.follow(verify, PerfectInfoActivity.class);
        Screens.tap(perfect, R.id.et_perfect_info_sex);
        Screens.tapDialog(R.id.tv_female);
        // The complete button stays disabled while the nickname is empty, even with a sex chosen.
        assertFalse("an empty nickname keeps the button off", perfect.findViewById(R.id.iv_perfect_info_complete).isEnabled());
        Screens.type(perfect, R.id.et_perfect_info_nickname, "新 朋友");
        Screens.tap(perfect, R.id.iv_perfect_info_complete);
        Screens.toast("昵称不能包含空格哦~");
        Screens.type(perfect, R.id.et_perfect_info_nickname, "测试用户");
        Screens.tap(perfect, R.id.iv_perfect_info_complete);
        // This is the nickname of the existing account 13800000001, so the server refuses it as
        // taken.
        Screens.toast("该昵称已被使用");
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.tap(login, R.id.tv_login_forget_pwd);
        ForgetPasswordActivity forget = Screens.follow(login, ForgetPasswordActivity.class);
        // ForgetPasswordActivity uses the same field ids as the register screen, which lets
        // Screens.phoneAndPassword drive it below.
        Screens.type(forget, R.id.et_register_tel, "13900000099");
        Screens.type(forget, R.id.et_register_pwd, "newpass1");
        Screens.tap(forget, R.id.iv_register_next_step);
        // An unregistered number is refused before the SMS code screen.
        Screens.toast("该手机号还没有注册");

        VerifyTelActivity verify = Screens.phoneAndPassword(forget, "13800000004", "newpass1");
        Screens.type(verify, R.id.et_verify_tel_captcha, Screens.CODE);
        Screens.tap(verify, R.id.iv_verify_tel_next_step);
        Screens.toast("修改成功");
        // A successful reset closes the login, reset and code screens together, and the app then
        // holds the account, as the nickname check shows.
        AppTestSupport.waitFor("the reset screens to close", () -> login.isFinishing() && forget.isFinishing() && verify.isFinishing());
        assertEquals("路人甲", UserInfoUtil.getUserInfo().getNickname());

        // Logging in again with the new password shows that the server stored it.
        AppTestSupport.logIn("13800000004", "newpass1");
        assertEquals("路人甲", UserInfoUtil.getUserInfo().getNickname());
    }
}
