package com.prinetix.BiaoQingShuoShuo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayoutId() (none for 0), binds the views with
 * ButterKnife, keeps the screen on ActivityStack while it lives, then hands over to initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The screen's layout, or 0 for a screen that sets up its views itself.
     */
    protected abstract int getLayoutId();

    /**
     * Runs at the end of onCreate, once the views are bound.
     */
    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        ActivityStack.getInstance().add(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        ActivityStack.getInstance().remove(this);
    }

    /**
     * Hides the status bar for this screen.
     */
    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Closes the given screen and takes it off ActivityStack.
     */
    public void closeActivity(Activity activity) {
        ActivityStack.getInstance().finishActivity(activity);
    }

    /**
     * Opens the screen of the given class.
     */
    public void navigateTo(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
