package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

/**
 * The saved beauty settings of the camera screen, kept in the SharedPreferences file
 * "face_beauty_config": whether skin beauty and face shaping are on, their values (0 to 100), and
 * the chosen grade (0 = off, 1 to 5). The grades' preset values are fixed here. Everything starts
 * off, at 0.
 */
public class FaceBeautyConfig {
    private static final String PREFS_NAME = "face_beauty_config";
    private static final String KEY_BEAUTY2_ENABLED = "beauty2_enabled";
    private static final String KEY_BEAUTY_FACE_ENABLED = "beauty_face_enabled";
    private static final String KEY_WHITE = "white";
    private static final String KEY_DERMABRASION = "dermabrasion";
    private static final String KEY_SATURATED = "saturated";
    private static final String KEY_PINK = "pink";
    private static final String KEY_BIG_EYE = "big_eye";
    private static final String KEY_THIN_FACE = "thin_face";
    private static final String KEY_SELECTED_GRADE = "selected_grade";

    /** Skin grades 1 to 5: "whitening,blemish removal,saturation,tenderness". */
    private static final String[] GRADE_PARAMS = {
            "0,0,0,0", "20,20,10,10", "35,35,20,20", "50,50,30,30", "65,65,40,40", "80,80,50,50"};
    /** Face-shape grades 1 to 5: "eye magnifying,chin sliming". */
    private static final String[] GRADE_VALUES = {"0,0", "10,10", "20,20", "30,30", "40,40", "50,50"};

    private static FaceBeautyConfig instance;

    private FaceBeautyConfig() {
    }

    public static synchronized FaceBeautyConfig getInstance() {
        if (instance == null) {
            instance = new FaceBeautyConfig();
        }
        return instance;
    }

    /** The file of the running application (looked up each time, so a new application is followed). */
    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public float getWhiteProgress() {
        return prefs().getInt(KEY_WHITE, 0);
    }

    public float getDermabrasionProgress() {
        return prefs().getInt(KEY_DERMABRASION, 0);
    }

    public float getSaturatedProgress() {
        return prefs().getInt(KEY_SATURATED, 0);
    }

    public float getPinkProgress() {
        return prefs().getInt(KEY_PINK, 0);
    }

    public float getBigEyeScaleProgress() {
        return prefs().getInt(KEY_BIG_EYE, 0);
    }

    public float getThinFaceScaleProgress() {
        return prefs().getInt(KEY_THIN_FACE, 0);
    }

    public boolean isBeauty2Enabled() {
        return prefs().getBoolean(KEY_BEAUTY2_ENABLED, false);
    }

    public boolean isBeautyFaceEnabled() {
        return prefs().getBoolean(KEY_BEAUTY_FACE_ENABLED, false);
    }

    public int getSelectedGrade() {
        return prefs().getInt(KEY_SELECTED_GRADE, 0);
    }

    /** The skin preset of a grade as "whitening,blemish removal,saturation,tenderness". */
    public String getGradeParams(int grade) {
        return grade >= 0 && grade < GRADE_PARAMS.length ? GRADE_PARAMS[grade] : GRADE_PARAMS[0];
    }

    /** The face-shape preset of a grade as "eye magnifying,chin sliming". */
    public String getGradeValues(int grade) {
        return grade >= 0 && grade < GRADE_VALUES.length ? GRADE_VALUES[grade] : GRADE_VALUES[0];
    }

    public void saveBeauty2Enabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_BEAUTY2_ENABLED, enabled).apply();
    }

    public void saveBeautyFaceEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_BEAUTY_FACE_ENABLED, enabled).apply();
    }

    public void saveEyeMagnifying(int value) {
        prefs().edit().putInt(KEY_BIG_EYE, value).apply();
    }

    public void saveChinSliming(int value) {
        prefs().edit().putInt(KEY_THIN_FACE, value).apply();
    }

    public void saveSkinWhitening(int value) {
        prefs().edit().putInt(KEY_WHITE, value).apply();
    }

    public void saveSkinDermabrasion(int value) {
        prefs().edit().putInt(KEY_DERMABRASION, value).apply();
    }

    public void saveSkinSaturation(int value) {
        prefs().edit().putInt(KEY_SATURATED, value).apply();
    }

    public void saveSkinTenderness(int value) {
        prefs().edit().putInt(KEY_PINK, value).apply();
    }

    public void saveSelectedGrade(int grade) {
        prefs().edit().putInt(KEY_SELECTED_GRADE, grade).apply();
    }

    /** The face-shape panel's name for saveSelectedGrade: both panels share the one grade. */
    public void setSelectedGrade(int grade) {
        saveSelectedGrade(grade);
    }

    /** Face shaping on or off, as saveBeautyFaceEnabled. */
    public void setEnabled(boolean enabled) {
        saveBeautyFaceEnabled(enabled);
    }

    /** One value for both face-shape settings (eye magnifying and chin sliming). */
    public void setIntensity(int intensity) {
        prefs().edit().putInt(KEY_BIG_EYE, intensity).putInt(KEY_THIN_FACE, intensity).apply();
    }
}
