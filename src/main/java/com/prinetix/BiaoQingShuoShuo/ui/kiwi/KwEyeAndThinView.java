/*
 * A face-shaping panel with a "none" option and five grade buttons. Tapping a grade records it in
 * the shared FaceBeautyConfig singleton, reads that grade's eye and thin values from it, and sends
 * them to the event listener. Tapping "none" switches face shaping off and clears the stored
 * grade, enabled flag and intensity. On creation the icon for the stored grade is highlighted, so
 * the panel reflects the config when rebuilt. The listener must be set through setOnEventListener
 * before any tap.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.orhanobut.logger.Logger;
import com.draviria.ui.FilterAdjuster;
import com.draviria.ui.OnViewEventListener;

import java.util.List;

public class KwEyeAndThinView extends FrameLayout implements View.OnClickListener {

    /**
     * Called directly on every tap, so it must be set before the panel is used.
     */
    private OnViewEventListener eventListener;

    private KwFaceBeauty2View.SwitchListener switchListener;

    /**
     * The "none" icon and the five grade icons; setImageResource gives the one passed its selected
     * image and the rest their plain ones.
     */
    private ImageView firstGradeImage;
    private ImageView secondGradeImage;
    private ImageView thirdGradeImage;
    private ImageView fourthGradeImage;
    private ImageView fifthGradeImage;
    private ImageView switchImage;

    /**
     * Clickable rows wrapping the grade icons; onClick matches these row ids, not the icon ids.
     */
    private RelativeLayout firstGradeLayout;
    private RelativeLayout secondGradeLayout;
    private RelativeLayout thirdGradeLayout;
    private RelativeLayout fourthGradeLayout;
    private RelativeLayout fifthGradeLayout;

    /**
     * The grade last applied through adjustGrade; 0 means no face shaping.
     */
    private int sel;

    private ImageView icon;
    private TextView titleView;
    private LinearLayout adjusterContainer;
    private List<FilterAdjuster> adjusters;
    /**
     * Copied into each adjuster seek bar's enabled state when the bar is built; starts false.
     */
    private boolean enabled = false;

    public KwEyeAndThinView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public KwEyeAndThinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public KwEyeAndThinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    public void setOnEventListener(OnViewEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Inflates eye_thin_view, finds children by id and registers this view as the click handler
     * for the five rows and the "none" icon.
     */
    private void initViews(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.eye_thin_view, this);


        firstGradeImage = (ImageView) findViewById(R.id.first);
        secondGradeImage = (ImageView) findViewById(R.id.second);
        thirdGradeImage = (ImageView) findViewById(R.id.third);
        fourthGradeImage = (ImageView) findViewById(R.id.four);
        fifthGradeImage = (ImageView) findViewById(R.id.five);
        switchImage = (ImageView) findViewById(R.id.switch_image);
        adjusterContainer = (LinearLayout) findViewById(R.id.adjuster_container);


        firstGradeLayout = (RelativeLayout) findViewById(R.id.first_real);
        secondGradeLayout = (RelativeLayout) findViewById(R.id.second_real);
        thirdGradeLayout = (RelativeLayout) findViewById(R.id.third_real);
        fourthGradeLayout = (RelativeLayout) findViewById(R.id.four_real);
        fifthGradeLayout = (RelativeLayout) findViewById(R.id.five_real);


        firstGradeLayout.setOnClickListener(this);
        secondGradeLayout.setOnClickListener(this);
        thirdGradeLayout.setOnClickListener(this);
        fourthGradeLayout.setOnClickListener(this);
        fifthGradeLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);

        // Restores the highlight from the stored grade, but not sel; a value outside 0 to 5
        // matches no case and leaves every icon as the layout set it.
        FaceBeautyConfig config = FaceBeautyConfig.getInstance();
        int selGrade = config.getSelectedGrade();
        switch (selGrade) {
            case 0:
                setImageResource(switchImage);
                break;
            case 1:
                setImageResource(firstGradeImage);
                break;
            case 2:
                setImageResource(secondGradeImage);
                break;
            case 3:
                setImageResource(thirdGradeImage);
                break;
            case 4:
                setImageResource(fourthGradeImage);
                break;
            case 5:
                setImageResource(fifthGradeImage);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Turns face shaping off, sends the -1 reset with zero values, highlights "none", and
        // zeroes sel so the next grade tap counts as a new grade; clearing the config makes a
        // rebuilt panel start on "none".
        if (v.getId() == R.id.switch_image) {//无美型
            eventListener.onSwitchBeautyFace(false);
            eventListener.onFaceAdjust(-1, 0.0f, 0.0f);
            setImageResource(switchImage);
            sel = 0;
            FaceBeautyConfig config = FaceBeautyConfig.getInstance();
            config.setSelectedGrade(0);
            config.setEnabled(false);
            config.setIntensity(0);
        }
        // Each row passes its grade and its own icon so adjustGrade can highlight it.
        if (v.getId() == R.id.first_real) {//一级
            adjustGrade(1, firstGradeImage);
        }
        if (v.getId() == R.id.second_real) {//二级
            adjustGrade(2, secondGradeImage);
        }
        if (v.getId() == R.id.third_real) {//三级
            adjustGrade(3, thirdGradeImage);
        }
        if (v.getId() == R.id.four_real) {//四级
            adjustGrade(4, fourthGradeImage);
        }
        if (v.getId() == R.id.five_real) {//五级
            adjustGrade(5, fifthGradeImage);
        }
    }

    /**
     * The stored grade string holds two comma-separated floats. For example "0.3,0.5" gives eye =
     * 0.3 and thin = 0.5.
     */
    private void adjustGrade(int grade, View v) {
        // The grade is saved before its values are parsed, so it stays stored even when the value
        // string is rejected below.
        FaceBeautyConfig config = FaceBeautyConfig.getInstance();
        config.setSelectedGrade(grade);
        String gradeValues = config.getGradeValues(grade);
        // A string with fewer than two comma-separated parts, such as "0.3", fails the length
        // check and sends nothing; a non-numeric part makes Float.valueOf throw
        // NumberFormatException.
        String parts[] = gradeValues.split(",");
        Logger.d("selGrade:" + "" + grade + "," + gradeValues);
        if (parts != null && parts.length >= 2) {
            Float eye = Float.valueOf(parts[0]);
            Float thin = Float.valueOf(parts[1]);
            // A new grade resets with -1, enables face shaping, highlights the icon and applies eye
            // and thin as adjust types 0 and 1. Tapping the current grade again only resends its
            // values with the grade number.
            if (sel != grade) {
                Logger.d("selGrade:onclickposition != num");
                sel = grade;
                eventListener.onFaceAdjust(-1, 0.0f, 0.0f);
                eventListener.onSwitchBeautyFace(true);
                setImageResource(v);
                adjustFaceBeauty(eye, thin);
            } else {
                Logger.d("selGrade:onclickposition == num");
                eventListener.onFaceAdjust(grade, eye, thin);
            }
        }
    }

    /**
     * 更改图标
     */
    public void setImageResource(View v) {
        // A view that is none of the six icons leaves all six on their plain images.
        setGradeImage(v, switchImage, R.mipmap.no_beauty_normal, R.mipmap.no_beauty_sel);
        setGradeImage(v, firstGradeImage, R.mipmap.yi1, R.mipmap.filter_adjust);
        setGradeImage(v, secondGradeImage, R.mipmap.er1, R.mipmap.filter_adjust);
        setGradeImage(v, thirdGradeImage, R.mipmap.san1, R.mipmap.filter_adjust);
        setGradeImage(v, fourthGradeImage, R.mipmap.si1, R.mipmap.filter_adjust);
        setGradeImage(v, fifthGradeImage, R.mipmap.wu1, R.mipmap.filter_adjust);

    }

    /**
     * View does not override equals, so this matches only the very same icon instance.
     */
    private void setGradeImage(View selectedImage, ImageView gradeImage, int defaultImageId, int selectedImageId) {
        if (selectedImage.equals(gradeImage)) {
            gradeImage.setImageResource(selectedImageId);
        } else {
            gradeImage.setImageResource(defaultImageId);
        }
    }

    /**
     * Adjust type 0 carries the eye value and type 1 the thin value.
     */
    public void adjustFaceBeauty(float eye, float thin) {
        eventListener.onAdjustFaceBeauty(0, eye);
        eventListener.onAdjustFaceBeauty(1, thin);
    }

    public void refreshAdjusters() {
        // With no adjusters, the container is emptied and the method returns.
        if (adjusters == null || adjusters.isEmpty()) {
            adjusterContainer.removeAllViews();
            return;
        }
        for (FilterAdjuster adjuster : adjusters) {
        }
    }

    private void resetAdjusters() {
    }

    /**
     * Inflates one seek-bar row without attaching it, shows the adjuster's current value as a
     * percent (for example 40 shows "40%"), registers the bar with the adjuster, and forwards
     * progress changes to the listener.
     */
    private View createAdjusterView(final FilterAdjuster adjuster) {
        View adjusterView = LayoutInflater.from(getContext()).inflate(R.layout.item_beauty_adjuster, null, false);

        SeekBar seekBar = (SeekBar) adjusterView.findViewById(R.id.adjuster_seekbar);
        TextView titleView = (TextView) adjusterView.findViewById(R.id.adjuster_title);
        TextView valueView = (TextView) adjusterView.findViewById(R.id.adjuster_value);
        seekBar.setEnabled(enabled);
        int progress = adjuster.getCurrentValue();
        seekBar.setProgress(progress);
        valueView.setText(progress + "%");

        titleView.setText(adjuster.getTitle());
        adjuster.setSeekBar(seekBar);
        // The listener is attached after the initial setProgress, so building the row sends no
        // value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("UI", "onProgressChangedBB" + adjuster.getValue(progress));
                // fromUser is not checked, so progress set from code on the registered bar reaches
                // the listener too, as the adjuster's type with its mapped value.
                eventListener.onAdjustFaceBeauty(adjuster.getType(), adjuster.getValue(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return adjusterView;
    }

}
