/*
 * Builds the text-outline panel. It inflates its layout, binds the views, and installs listeners
 * that post coded messages through EventPoster. The stroke bar posts its progress as code 12, and
 * the alpha bar posts 255 minus its progress as code 13. A checked radio button posts its
 * '#'-prefixed hex color as code 14 and tints the gradient progress bar. Tapping the picker text
 * view posts index holder 15.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.widget.GradientProgressBar;

public class TextOutLinePresenter extends BaseView {

    @Bind(R.id.seekBar_stroke)
    SeekBar mSeekStrokeWith;
    @Bind(R.id.seekBar_alpha)
    SeekBar mSeekApla;
    @Bind(R.id.progress_bar)
    GradientProgressBar mProgressBar;
    @Bind(R.id.rg)
    RadioGroup mRGroup;
    //选中颜色的16进制值
    private String selectedColor = "#000000";

    public TextOutLinePresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_makeface_outline, this, true);
        initView();
    }

    public TextOutLinePresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_makeface_outline, this, true);
        initView();
    }

    private void initView() {
        // Binding has to come before the listener setup below, which dereferences every bound
        // field.
        ButterKnife.bind(this);
        mSeekStrokeWith.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sends the raw progress as a decimal string on every change, including changes
                // made from code.
                EventPoster.postCodeMessage(12, String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSeekApla.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverted the same way as the color panel's alpha bar: progress 100 posts "155".
                EventPoster.postCodeMessage(13, String.valueOf(255 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id falls to default and keeps the previous color, which is then
                // posted again.
                switch (checkedId) {
                    case R.id.rb_white:
                        selectedColor = "#ffffff";
                        break;
                    case R.id.rb_black:
                        selectedColor = "#000000";
                        break;
                    case R.id.rb_red:
                        selectedColor = "#f72617";
                        break;
                    case R.id.rb_yellow:
                        selectedColor = "#ffe42e";
                        break;
                    case R.id.rb_green:
                        selectedColor = "#52d951";
                        break;
                    case R.id.rb_blue:
                        selectedColor = "#20a0ff";
                        break;

                    default:
                        break;
                }
                // This runs on every check change, so the same color can be posted more than once
                // in a row.
                EventPoster.postCodeMessage(14, selectedColor);
                // The stored string already carries the '#' that Color.parseColor needs for the
                // #RRGGBB form; "#f72617" becomes an opaque color int for the bar.
                mProgressBar.setSectionColors(Color.parseColor(selectedColor));
            }
        });
    }

    @OnClick(R.id.tv_picker)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_picker:
                // Only posts index holder 15; selectedColor and the progress bar are left
                // unchanged.
                EventPoster.postIndexHolder(15);
                break;
        }
    }


}
