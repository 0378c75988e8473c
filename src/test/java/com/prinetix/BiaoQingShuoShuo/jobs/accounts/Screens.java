package com.prinetix.BiaoQingShuoShuo.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.VerifyTelActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens: taps, typing, and following the screen each step opens. */
final class Screens {

    static final String CODE = "246810";

    private Screens() {
    }

    /** Fixes the SMS code the stand-in server sends, so a test can type it as a user reads it. */
    static void fixSmsCode() {
        System.setProperty("standin.sms.code", CODE);
        AppTestSupport.server();
    }

    static MainActivity main(Intent intent) {
        AppTestSupport.grantPermissions();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens the Mine tab and waits until its user name reads the given text. */
    static void mineShows(MainActivity main, String name) {
        main.findViewById(R.id.rb_mine).performClick();
        AppTestSupport.waitFor("the Mine tab showing " + name, () -> name.equals(text(main, R.id.tv_mine_username)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, then lets the main looper run (a tap through ButterKnife takes the next one only after that). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.settle(50);
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        AppTestSupport.settle(50);
    }

    /** Confirms the AlertDialog shown last. */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the screen that the activity starts, checks it is of the class, and shows it. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(cls.getSimpleName() + " to open", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Types the phone and password on the register, reset or bind screen and goes on to the SMS code screen. */
    static VerifyTelActivity phoneAndPassword(Activity screen, String phone, String password) {
        type(screen, R.id.et_register_tel, phone);
        type(screen, R.id.et_register_pwd, password);
        tap(screen, R.id.iv_register_next_step);
        VerifyTelActivity verify = follow(screen, VerifyTelActivity.class);
        AppTestSupport.waitFor("the SMS code to be sent", () -> text(verify, R.id.tv_verify_tel_time).contains("s后"));
        return verify;
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        AppTestSupport.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
