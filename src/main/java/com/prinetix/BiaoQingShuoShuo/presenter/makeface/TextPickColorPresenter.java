/*
 * Color panel that inflates its layout and wires up a color picker, an alpha seek bar, six
 * recent-color swatches and a toggle image. Each color or alpha change is sent out through
 * EventPoster as a coded message. textTarget picks the codes: 7 for color and 9 for alpha when
 * true, 16 for color and 13 for alpha when false. Colors chosen in the picker, passed to
 * applyColor or set through setStraw go into a recent list of at most six, which fills the
 * swatches in order. Tapping a swatch posts its color again. Every update to the recent list first
 * switches the toggle off.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.widget.ColorPickerView;
import com.prinetix.BiaoQingShuoShuo.widget.GradientProgressBar;
import com.prinetix.BiaoQingShuoShuo.widget.ProgressCornerView;

import java.util.ArrayList;
import java.util.List;

public class TextPickColorPresenter extends BaseView implements View.OnClickListener {

    ProgressCornerView colorSwatch1;
    ProgressCornerView colorSwatch2;
    ProgressCornerView colorSwatch3;
    ProgressCornerView colorSwatch4;
    ProgressCornerView colorSwatch5;
    ProgressCornerView colorSwatch6;
    GradientProgressBar gradientBar;
    List<Integer> recentColors;
    /**
     * Position i here pairs with recentColors index i, so colorSwatch1 always shows the oldest
     * kept color. The list is filled in initViews.
     */
    List<ProgressCornerView> swatchViews = new ArrayList<>();
    public boolean textTarget = true; //标记设置的目标，文字or表情字体
    public String textTag = "text"; //标记设置表情字体时对应哪个表情
    int selectedColor;
    private ImageView toggleImage;
    /**
     * Tracks the toggle image state: true shows R.mipmap.xise, false shows R.mipmap.xise2. It
     * starts off.
     */
    boolean toggleOn = false;
    private SeekBar alphaSeekBar;

    public TextPickColorPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be attached to this view before initViews, because every findViewById
        // there searches the inflated children.
        inflater.inflate(R.layout.view_makeface_color_pick, this, true);
        initViews();
    }

    public TextPickColorPresenter(Context context) {
        super(context);
        inflater.inflate(R.layout.view_makeface_color_pick, this, true);
        initViews();
    }

    private void initViews() {

        colorSwatch1 = (ProgressCornerView) findViewById(R.id.pc_color1);
        colorSwatch2 = (ProgressCornerView) findViewById(R.id.pc_color2);
        colorSwatch3 = (ProgressCornerView) findViewById(R.id.pc_color3);
        colorSwatch4 = (ProgressCornerView) findViewById(R.id.pc_color4);
        colorSwatch5 = (ProgressCornerView) findViewById(R.id.pc_color5);
        colorSwatch6 = (ProgressCornerView) findViewById(R.id.pc_color6);
        gradientBar = (GradientProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control only posts index holder 3 and changes no local state.
                EventPoster.postIndexHolder(3);
            }
        });

        // Setting even an empty listener makes rootView clickable, so taps on it are handled here
        // and do not reach views behind the panel.
        findViewById(R.id.rootView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alphaSeekBar = (SeekBar) findViewById(R.id.seekBar_alpha);
        toggleImage = (ImageView) findViewById(R.id.iv_xise);
        ColorPickerView pickerView = (ColorPickerView) findViewById(R.id.pickerView);
        // The order of these adds decides which swatch shows which slot of the recent list.
        swatchViews.add(colorSwatch1);
        swatchViews.add(colorSwatch2);
        swatchViews.add(colorSwatch3);
        swatchViews.add(colorSwatch4);
        swatchViews.add(colorSwatch5);
        swatchViews.add(colorSwatch6);
        // Must run after all six swatch fields are assigned above, otherwise setOnClickListener
        // would be called on null.
        bindSwatchClicks();
        pickerView.setOnColorChangedListener(new ColorPickerView.ColorPickerListener() {
            @Override
            public void onColorChanged(int color) {
                // Dragging in the picker posts each color and recolors the gradient bar, but does
                // not touch the recent list; only onColorSelected records a color there.
                if (textTarget) {
                    EventPoster.postCodeMessage(7, String.valueOf(color));
                } else {
                    EventPoster.postCodeMessage(16, String.valueOf(color));
                }

                gradientBar.setSectionColors(color);
            }

            @Override
            public void onColorSelected(int color) {

                // Passes false because onColorChanged already posted this color; true would send
                // the same code a second time.
                addRecentColor(color, false);
            }
        });

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar is inverted: progress 0 gives alpha 255, and progress 55 gives 200.
                int alpha = 255 - progress;
                if (textTarget) {
                    EventPoster.postCodeMessage(9, String.valueOf(alpha));
                } else {
                    EventPoster.postCodeMessage(13, String.valueOf(alpha));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        toggleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state. Turning it on posts code 40 with textTag; turning it
                // off posts code 40 with null.
                toggleOn = !toggleOn;
                toggleImage.setImageResource(toggleOn ? R.mipmap.xise : R.mipmap.xise2);
                EventPoster.postCodeMessage(40, toggleOn ? textTag : null);
            }
        });
    }

    private void bindSwatchClicks() {
        colorSwatch1.setOnClickListener(this);
        colorSwatch2.setOnClickListener(this);
        colorSwatch3.setOnClickListener(this);
        colorSwatch4.setOnClickListener(this);
        colorSwatch5.setOnClickListener(this);
        colorSwatch6.setOnClickListener(this);
    }

    public void setStraw(int color) {
        // Resets only the image here. addRecentColor then clears toggleOn and posts code 40 with
        // null, but only if the toggle was on.
        toggleImage.setImageResource(R.mipmap.xise2);
        gradientBar.setSectionColors(color);
        addRecentColor(color, true);
    }

    /**
     * Same as setStraw except that the toggle image is left to resetToggle. With notify true the
     * color is also posted under the current target's code.
     */
    public void applyColor(int color) {
        gradientBar.setSectionColors(color);
        addRecentColor(color, true);
    }

    public void resetToggle() {
        // The guard means code 40 with null is posted only on a real change from on to off, not on
        // every recent-color update.
        if (toggleOn) {
            toggleOn = false;
            toggleImage.setImageResource(R.mipmap.xise2);
            EventPoster.postCodeMessage(40, null);
        }
    }

    /**
     * Always turns the toggle off first. The list never exceeds 6, one per swatch, so the loop
     * index stays within swatchViews. Below 6, the color is appended: [a,b] plus c gives [a,b,c].
     * At 6, the first (oldest) entry is dropped and the color is appended: [a,b,c,d,e,f] plus g
     * gives [b,c,d,e,f,g].
     */
    private void addRecentColor(int color, boolean notify) {
        resetToggle();
        if (recentColors == null) {
            recentColors = new ArrayList<>();
        }
        if (recentColors.size() >= 6) {
            recentColors.remove(0);
            recentColors.add(color);
        } else {
            recentColors.add(color);
        }
        for (int index = 0; index < recentColors.size(); index++) {
            swatchViews.get(index).setFillAndBorder(recentColors.get(index), false);
        }
        // applyColor and setStraw pass true. The picker path passes false, since its
        // onColorChanged handler posts the color itself.
        if (notify) {
            if (textTarget) {
                EventPoster.postCodeMessage(7, String.valueOf(color));
            } else {
                EventPoster.postCodeMessage(16, String.valueOf(color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the color the swatch currently shows rather than indexing recentColors. A swatch
        // that has not been filled yet yields whatever color it holds.
        switch (v.getId()) {
            case R.id.pc_color1:
                selectedColor = colorSwatch1.getColor();
                break;
            case R.id.pc_color2:
                selectedColor = colorSwatch2.getColor();
                break;
            case R.id.pc_color3:
                selectedColor = colorSwatch3.getColor();
                break;
            case R.id.pc_color4:
                selectedColor = colorSwatch4.getColor();
                break;
            case R.id.pc_color5:
                selectedColor = colorSwatch5.getColor();
                break;
            case R.id.pc_color6:
                selectedColor = colorSwatch6.getColor();


        }

        // Posting happens after the switch on every call, so the tapped swatch's color goes out
        // under the code for the current textTarget.
        if (textTarget) {
            EventPoster.postCodeMessage(7, String.valueOf(selectedColor));
        } else {
            EventPoster.postCodeMessage(16, String.valueOf(selectedColor));
        }
    }

    /**
     * Changes only which codes later posts use. Nothing is reposted and the recent colors stay as
     * they are.
     */
    public void setSelectType(boolean selectType) {
        textTarget = selectType;
    }
}
