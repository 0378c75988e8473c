/*
 * Shows a switch image and five grade buttons for skin beauty presets. A grade click saves the
 * grade in FaceBeautyConfig, reads that grade's four comma-separated values and sends them through
 * the OnViewEventListener, turning beauty on through the SwitchListener. A switch click stores
 * grade 0, turns beauty off and sends zero values. Both listeners are used on click without null
 * checks, so they must be set before the view can be clicked. The highlighted image shows the
 * current selection.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.orhanobut.logger.Logger;
import com.draviria.ui.OnViewEventListener;

public class KwFaceBeautyView extends FrameLayout implements View.OnClickListener {
    private ImageView firstGradeImage;
    private ImageView secondGradeImage;
    private ImageView thirdGradeImage;
    private ImageView fourthGradeImage;
    private ImageView switchImage;
    private RelativeLayout firstGradeLayout;
    private RelativeLayout secondGradeLayout;
    private RelativeLayout thirdGradeLayout;
    private RelativeLayout fourthGradeLayout;
    /**
     * The grade this view last applied. It starts at 0 and is not loaded from the stored grade, so
     * the first click on the stored grade still takes the full apply path in selectGrade.
     */
    private int selectedGrade;
    private ImageView fifthGradeImage;
    private RelativeLayout fifthGradeLayout;
    private KwFaceBeauty2View.SwitchListener switchBeautyListener;
    private BeautySwitchListener itemSelectListener;
    private OnViewEventListener eventListener;

    public void setOnSwitchBeautyListener(KwFaceBeauty2View.SwitchListener switchBeautyListener) {
        this.switchBeautyListener = switchBeautyListener;
    }

    public void setOnItemSelectListener(BeautySwitchListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setOnEventListener(OnViewEventListener listener) {
        eventListener = listener;
    }

    public KwFaceBeautyView(Context context) {
        super(context);
        initViews(null,0);
    }

    public KwFaceBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs,0);
    }

    public KwFaceBeautyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs,defStyle);

    }

    /**
     * Inflates face_beauty into this FrameLayout, wires the five grade layouts and the switch
     * image to onClick, and highlights the stored grade. attrs and defStyle are not read.
     */
    private void initViews(AttributeSet attrs,int defStyle) {

        LayoutInflater.from(getContext()).inflate(R.layout.face_beauty,this);

        firstGradeImage = (ImageView) findViewById(R.id.first);
        secondGradeImage = (ImageView) findViewById(R.id.second);
        thirdGradeImage = (ImageView)findViewById(R.id.third);
        fourthGradeImage = (ImageView)findViewById(R.id.four);
        fifthGradeImage = (ImageView)findViewById(R.id.five);
        switchImage = (ImageView)findViewById(R.id.switch_image);
        firstGradeLayout = (RelativeLayout)findViewById(R.id.first_real);
        secondGradeLayout = (RelativeLayout)findViewById(R.id.second_real);
        thirdGradeLayout = (RelativeLayout)findViewById(R.id.third_real);
        fourthGradeLayout = (RelativeLayout)findViewById(R.id.four_real);
        fifthGradeLayout = (RelativeLayout)findViewById(R.id.five_real);

        firstGradeLayout.setOnClickListener(this);
        secondGradeLayout.setOnClickListener(this);
        thirdGradeLayout.setOnClickListener(this);
        fourthGradeLayout.setOnClickListener(this);
        fifthGradeLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);

        setSelectImage(FaceBeautyConfig.getInstance().getSelectedGrade());

    }

    @Override
    public void onClick(View v) {

        // The switch image resets in this order: persist grade 0, turn beauty off through the
        // switch listener, reset the in-memory grade, notify the event listener, update the
        // images, then send type -1 with all-zero values.
        switch (v.getId()){
            case R.id.switch_image:
                FaceBeautyConfig.getInstance().saveSelectedGrade(0);
                disableBeauty2();
                selectedGrade = 0;
                eventListener.onSwitchBeauty2(false);
                setImageResource(switchImage);
                eventListener.onBeautyAdjust(-1,0.0F,0.0F,0.0F,0.0F);
                break;
            case R.id.first_real:
                selectGrade(1);
                break;
            case R.id.second_real:
                selectGrade(2);
                break;
            case R.id.third_real:
                selectGrade(3);
                break;
            case R.id.four_real:
                selectGrade(4);
                break;
            case R.id.five_real:
                selectGrade(5);
                break;
        }
    }

    /**
     * Grade params come back as text such as 40,30,20,10, read in order as whiteness 40, smooth
     * 30, tender 20 and pink 10. With fewer than four parts, only the grade is saved and nothing
     * is sent; a non-numeric part makes Float.valueOf throw NumberFormatException.
     */
    private void selectGrade(int grade) {
        FaceBeautyConfig config = FaceBeautyConfig.getInstance();
        config.saveSelectedGrade(grade);
        String selGrade = config.getGradeParams(grade);
        String[] gradeStr = selGrade.split(",");
        Logger.d("selGrade:" + grade +","+ selGrade);
        if (gradeStr != null && gradeStr.length >= 4){
            Float whiteness = Float.valueOf(gradeStr[0]);
            Float smooth = Float.valueOf(gradeStr[1]);
            Float tender = Float.valueOf(gradeStr[2]);
            Float pink = Float.valueOf(gradeStr[3]);
            // A new grade turns beauty on, applies the four values, moves the highlight and sends
            // them with type -1. A repeat click on the current grade sends the same values tagged
            // with the grade number instead.
            if (selectedGrade != grade) {
                selectedGrade = grade;
                enableBeauty2();
                eventListener.onSwitchBeauty2(true);
                adjustFaceBeauty(whiteness,smooth,tender,pink);
                setSelectImage(grade);
                eventListener.onBeautyAdjust(-1,whiteness,smooth,tender,pink);
            } else {
                eventListener.onBeautyAdjust(grade,whiteness,smooth,tender,pink);
            }

        }
    }

    /**
     * A grade outside 0 to 5 leaves all the images as they were.
     */
    private void setSelectImage(int grade) {
        switch (grade){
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

    /**
     * Maps the values onto the listener's numeric types: whiteness 2, smooth 3, tender 4, pink 5.
     * With the listener from createEventListener, each call applies one setting to the tracker and
     * queues its save.
     */
    public void adjustFaceBeauty(float whiteness,float smooth,float tender,float pink) {
        eventListener.onAdjustFaceBeauty(2, whiteness);
        eventListener.onAdjustFaceBeauty(3, smooth);
        eventListener.onAdjustFaceBeauty(4, tender);
        eventListener.onAdjustFaceBeauty(5, pink);
    }

    private void disableBeauty2() {
        if (switchBeautyListener != null){

        }
        switchBeautyListener.onSwitch(false);
    }

    private void enableBeauty2() {
        if (switchBeautyListener != null){

        }
        switchBeautyListener.onSwitch(true);
    }

    /**
     * Only moves the highlight to the switch image; selectedGrade and the stored grade keep their
     * values, so clicking the last grade again takes the repeat path.
     */
    public void resetSelection(){
        setImageResource(switchImage);
    }

    /**
     * Gives the passed view its selected drawable and every other image its normal one; all five
     * grades share one selected drawable. A view that is not one of the six leaves all of them
     * normal.
     */
    public void setImageResource(View selectedImage) {
        setGradeImage(selectedImage, switchImage, R.mipmap.no_beauty_normal, R.mipmap.no_beauty_sel);
        setGradeImage(selectedImage, firstGradeImage, R.mipmap.yi1, R.mipmap.filter_adjust);
        setGradeImage(selectedImage, secondGradeImage, R.mipmap.er1, R.mipmap.filter_adjust);
        setGradeImage(selectedImage, thirdGradeImage, R.mipmap.san1, R.mipmap.filter_adjust);
        setGradeImage(selectedImage, fourthGradeImage, R.mipmap.si1, R.mipmap.filter_adjust);
        setGradeImage(selectedImage, fifthGradeImage, R.mipmap.wu1, R.mipmap.filter_adjust);
    }
    /**
     * ImageView does not override equals, so only the same instance counts as selected.
     */
    private void setGradeImage(View selectedImage, ImageView gradeImage, int defaultImageId, int selectedImageId ){
        if (selectedImage.equals(gradeImage)){
            gradeImage.setImageResource(selectedImageId);
        } else {
            gradeImage.setImageResource(defaultImageId);

        }
    }

    public interface BeautySwitchListener {

        void onSwitch(boolean open);
    }
}
