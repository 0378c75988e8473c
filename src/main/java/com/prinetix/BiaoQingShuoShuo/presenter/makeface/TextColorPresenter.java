/*
 * Builds the text-color panel. It inflates its layout, lets ButterKnife fill the view fields, and
 * then reports the user's choices as coded messages through EventPoster. Tapping a color row sets
 * selectedIndex, tints the gradient progress bar, stores a six-digit hex string and posts it with
 * a leading '#'. The pick row instead posts an index holder and leaves the check marks alone. Both
 * seek bars post their progress on every change, and the alpha bar's value is inverted against
 * 255.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.widget.GradientProgressBar;

import java.util.ArrayList;
import java.util.List;

public class TextColorPresenter extends BaseView {
    @Bind(R.id.iv_gouPickView)
    ImageView mIvPickCheck;
    @Bind(R.id.iv_gou_blue)
    ImageView mIvBlueCheck;
    @Bind(R.id.iv_gou_green)
    ImageView mIvGreenCheck;
    @Bind(R.id.iv_gou_yellow)
    ImageView mIvYellowCheck;
    @Bind(R.id.iv_gou_red)
    ImageView mIvRedCheck;
    @Bind(R.id.iv_gou_white)
    ImageView mIvWhiteCheck;
    @Bind(R.id.iv_gou_black)
    ImageView mIvBlackCheck;
    @Bind(R.id.seekBar_stroke)
    SeekBar mStrokeBar;
    @Bind(R.id.seekBar_alpha)
    SeekBar mAlphaBar;
    @Bind(R.id.progress_bar)
    GradientProgressBar mGradientProgressBar;
    /**
     * A 1-based position into checkViews, where 1 is the black check and 7 is the pick check.
     */
    private int selectedIndex = 1;
    /**
     * initView fills this in the order black, white, red, yellow, green, blue, pick, matching the
     * numbers onClick assigns. Index n therefore maps to checkViews.get(n - 1).
     */
    List<View> checkViews = new ArrayList<>();
    /**
     * Hex RGB without the '#'; sendColor adds the prefix.
     */
    private String selectedColor = "ffffff";

    public TextColorPresenter(Context context) {
        super(context);
        // Inflation has to come before initView, because ButterKnife.bind looks the ids up among
        // the children just attached to this view.
        inflater.inflate(R.layout.view_makeface_textcolor, this, true);
        initView();
    }

    public TextColorPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_makeface_textcolor, this, true);
        initView();
    }

    private void initView() {
        // Once bind returns, every @Bind field has been assigned or bind has already thrown, so
        // the list below holds real views.
        ButterKnife.bind(this);
        checkViews.add(mIvBlackCheck);
        checkViews.add(mIvWhiteCheck);
        checkViews.add(mIvRedCheck);
        checkViews.add(mIvYellowCheck);
        checkViews.add(mIvGreenCheck);
        checkViews.add(mIvBlueCheck);
        checkViews.add(mIvPickCheck);

        mStrokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Posts code 8 with the raw stroke progress as a decimal string on every change,
                // whether the user or code moved the bar.
                EventPoster.postCodeMessage(8, String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverts the value: progress 0 posts "255" and progress 55 posts "200", so moving
                // the bar further sends a smaller number.
                EventPoster.postCodeMessage(9, String.valueOf(255 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @OnClick({R.id.rl_pick, R.id.rl_blue, R.id.rl_green, R.id.rl_yellow, R.id.rl_red, R.id.rl_white, R.id.rl_black})
    public void onClick(View view) {
        // Each color case sets the index, tints the progress bar and sends the hex string. An
        // unmatched id reaches default and leaves selectedIndex unchanged, so the previous check
        // is shown again.
        switch (view.getId()) {
            case R.id.rl_pick:
                // The pick row posts index holder 2 instead of a color and does not touch
                // selectedColor or the progress bar.
                selectedIndex = 7;
                EventPoster.postIndexHolder(2);
                break;
            case R.id.rl_blue:
                selectedIndex = 6;
                mGradientProgressBar.setSectionColors(Color.BLUE);
                selectedColor = "20a0ff";
                sendColor(selectedColor);
                break;
            case R.id.rl_green:
                selectedIndex = 5;
                mGradientProgressBar.setSectionColors(Color.GREEN);
                selectedColor = "52d951";
                sendColor(selectedColor);
                break;
            case R.id.rl_yellow:
                selectedIndex = 4;
                mGradientProgressBar.setSectionColors(Color.YELLOW);
                selectedColor = "ffe42e";
                sendColor(selectedColor);
                break;
            case R.id.rl_red:
                selectedIndex = 3;
                mGradientProgressBar.setSectionColors(Color.RED);
                selectedColor = "f72617";
                sendColor(selectedColor);
                break;
            case R.id.rl_white:
                selectedIndex = 2;
                mGradientProgressBar.setSectionColors(Color.WHITE);
                selectedColor = "ffffff";
                sendColor(selectedColor);
                break;
            case R.id.rl_black:
                selectedIndex = 1;
                mGradientProgressBar.setSectionColors(Color.BLACK);
                selectedColor = "000000";
                sendColor(selectedColor);
                break;
            default:
                break;
        }
        // Skipping 7 leaves the check marks as they were after a pick tap. The pick check at list
        // position 6 is reached only if setViewCheck(7) is called from elsewhere.
        if (selectedIndex != 7) {
            setViewCheck(selectedIndex);
        }
    }

    public void setViewCheck(int selectedIndex) {
        // Pre-decrements the parameter to turn the 1-based index into a list position; for
        // example, red's 3 becomes checkViews.get(2), which is the red check. Passing 0 or any
        // value above 7 throws IndexOutOfBoundsException. The chosen view and the whole list are
        // then passed to showExclusive.
        showExclusive(checkViews.get(--selectedIndex), checkViews);
    }

    public void sendColor(String color) {
        // Posts code 6 with '#' added to the front, so "52d951" is sent as "#52d951".
        EventPoster.postCodeMessage(6, "#" + color);
    }

}
