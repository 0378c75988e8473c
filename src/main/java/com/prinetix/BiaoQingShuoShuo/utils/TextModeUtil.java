/*
 * Builds the preset choices for a text-on-image editor: name and current date/time strings, text
 * styles parsed from a bundled JSON asset, typefaces, and lists of mipmap resource IDs for bubble
 * frames, crop shapes and crop backgrounds. Each list-returning method builds a new list on every
 * call and nothing is stored between calls, so the methods can be called in any order. The date
 * and time lists read the clock when called, so two calls can land on different minutes. Items
 * carry no labels, so each one is identified only by its position in the returned list.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.graphics.Typeface;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TextModeUtil {

    /**
     * Returns two entries, the nickname as stored under the "nickName" user key and the same value
     * prefixed with "@".
     */
    public static List<String> getUserName() {
        List<String> mStrings = new ArrayList<>();
        String name = UserInfoUtil.getUserValue("nickName");
        mStrings.add(name);
        mStrings.add("@" + name);
        return mStrings;
    }

    //获取模板日期
    public static List<String> getDate() {

        // A single Date is read once and passed to each DateUtils call, so year, month and day
        // come from the same instant.
        Date date = new Date();
        int year = DateUtils.getYear(date);
        int mon = DateUtils.getMonth(date);
        int day = DateUtils.getDay(date);
        List<String> mStrings = new ArrayList<>();

        // Eight formats in fixed order. Month and day are not zero-padded, so with month 3 and day
        // 7 the second entry is "3月7日" and the last is "3/7".
        mStrings.add(year + "年" + mon + "月" + day + "日");
        mStrings.add(mon + "月" + day + "日");
        mStrings.add(year + "/" + mon + "/" + day);
        mStrings.add(year + "  " + mon + "  " + day);
        mStrings.add(mon + "/" + day + "/" + year);
        // The English forms use getMothEn, which expects 1 for January; with month 3 these read
        // "March 7,…" and "Mar. 7,…", with no space after the comma.
        mStrings.add(getMothEn(mon, true) + " " + day + "," + year);
        mStrings.add(getMothEn(mon, false) + " " + day + "," + year);
        mStrings.add(mon + "/" + day);

        return mStrings;
    }

    //获取模板时间
    public static List<String> getTime() {

        // Hour, minute and second all come from one Date so they stay consistent with each other.
        Date date = new Date();
        int hour = DateUtils.getHour(date);
        int mim = DateUtils.getMinutes(date);
        int sec = DateUtils.getSeconds(date);
        List<String> mStrings = new ArrayList<>();
        String sSec = String.valueOf(sec);
        String sMim = String.valueOf(mim);
        String sHour = String.valueOf(hour);
        // Minutes and seconds get a leading zero below 10, so 5 becomes "05".
        if (sec < 10) sSec = "0" + sec;
        if (mim < 10) sMim = "0" + mim;
        // Hours 13 to 21 become "01" to "09", 22 and 23 become "10" and "11", and hours 1 to 9
        // are padded, while 0 gives "12". Hours 10, 11 and 12 stay as they are.
        if (hour > 21) {
            sHour = String.valueOf(hour - 12);
        } else if (hour > 12) {
            sHour = "0" + String.valueOf(hour - 12);
        } else if (hour == 0) {
            sHour = "12";
        } else if (hour < 10) {
            sHour = "0" + hour;
        }
        // The two 24-hour entries use the raw hour without padding: at 9:05:03 they read "9:05"
        // and "9:05:03", while the 12-hour entries read "09:05 AM" and "09:05:03 AM".
        mStrings.add(hour + ":" + sMim);
        mStrings.add(hour + ":" + sMim + ":" + sSec);
        // AM or PM is chosen from the raw hour, so 12 gives "12:mm PM" and 0 gives "12:mm AM". At
        // 14:05:09 the PM entries read "02:05 PM" and "02:05:09 PM".
        if (hour >= 12) {
            mStrings.add(sHour + ":" + sMim + " PM");
            mStrings.add(sHour + ":" + sMim + ":" + sSec + " PM");
        } else {
            mStrings.add(sHour + ":" + sMim + " AM");
            mStrings.add(sHour + ":" + sMim + ":" + sSec + " AM");
        }
        return mStrings;
    }


    /**
     * 获取月份
     *
     * @param fullName  true:全称
     */
    public static String getMothEn(int mon, boolean fullName) {
        // Full month names, indexed by mon - 1.
        String[] mothA = new String[]{"January",
                "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        // Abbreviated names, used when fullName is false.
        String[] mothB = new String[]{"Jan.",
                "Feb.", "Mar.", "Apr.", "may.", "Jun.", "Jul.", "Aug.",
                "Sep.", "Oct.", "Nov.", "Dec."};
        String result = "";
        String[] mothList = null;
        if (fullName) {
            mothList = mothA;
        } else {
            mothList = mothB;
        }

        // Months outside 1 to 12 fall through and return the empty string, so the date strings
        // built from it would start with a space.
        if (mon > 0 && mon < 13) {
            result = mothList[mon - 1];
        }
        return result;
    }

    /**
     * 获取字体样式列表
     */
    public static List<TextStyleEntity> getStyleList() {
        // Reads the style definitions as one JSON string from the textstyle.txt asset.
        String json = AssetsReadUtil.getAssetsFileString("textstyle.txt");

        // The anonymous TypeToken subclass keeps the generic element type at runtime so Gson
        // builds TextStyleEntity objects. Gson returns null for a null or empty string, so the
        // result can be null instead of an empty list.
        List<TextStyleEntity> mStyleLIst = new Gson().fromJson(json, new TypeToken<List<TextStyleEntity>>() {
        }.getType());
        return mStyleLIst;
    }

    /*
     * 获取字体列表
     */
    public static List<Typeface> getFont() {
        // Seven typefaces: normal and bold for the default, monospace and sans-serif families,
        // plus normal serif. Their positions in this list are the only way to tell them apart.
        List<Typeface> mTypeface = new ArrayList<>();
        mTypeface.add(getTypeFace(Typeface.DEFAULT, Typeface.NORMAL));
        mTypeface.add(getTypeFace(Typeface.DEFAULT, Typeface.BOLD));
        mTypeface.add(getTypeFace(Typeface.MONOSPACE, Typeface.NORMAL));
        mTypeface.add(getTypeFace(Typeface.MONOSPACE, Typeface.BOLD));
        mTypeface.add(getTypeFace(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTypeface.add(getTypeFace(Typeface.SANS_SERIF, Typeface.BOLD));
        mTypeface.add(getTypeFace(Typeface.SERIF, Typeface.NORMAL));
        return mTypeface;
    }


    //获取样式
    private static Typeface getTypeFace(Typeface mTypeface, int style) {
        Typeface mResult = null;
        // Typeface.create derives the requested style from the given family.
        mResult = Typeface.create(mTypeface, style);
        return mResult;
    }

    /**
     * Returns 47 bubble frame drawable IDs in display order.
     */
    public static List<Integer> getBuddleList() {
        List<Integer> mArray = new ArrayList<>();
        mArray.add(R.mipmap.qipaokuang1);
        mArray.add(R.mipmap.qipaokuang3);
        mArray.add(R.mipmap.qipaokuang4);
        mArray.add(R.mipmap.qipaokuang5);
        mArray.add(R.mipmap.qipaokuang6);
        mArray.add(R.mipmap.qipaokuang7);
        mArray.add(R.mipmap.qipaokuang8);
        mArray.add(R.mipmap.qipaokuang9);
        mArray.add(R.mipmap.qipaokuang10);
        mArray.add(R.mipmap.qipaokuang11);
        mArray.add(R.mipmap.qipaokuang12);
        mArray.add(R.mipmap.qipaokuang13);
        mArray.add(R.mipmap.qipaokuang14);
        mArray.add(R.mipmap.qipaokuang15);
        mArray.add(R.mipmap.qipaokuang16);
        mArray.add(R.mipmap.qipaokuang17);
        mArray.add(R.mipmap.qipaokuang18);
        mArray.add(R.mipmap.qipaokuang19);
        mArray.add(R.mipmap.qipaokuang20);
        mArray.add(R.mipmap.qipaokuang21);
        mArray.add(R.mipmap.qipaokuang22);
        mArray.add(R.mipmap.qipaokuang23);
        mArray.add(R.mipmap.qipaokuang24);
        mArray.add(R.mipmap.qipaokuang25);
        mArray.add(R.mipmap.qipaokuang26);
        mArray.add(R.mipmap.qipaokuang27);
        mArray.add(R.mipmap.qipaokuang28);
        mArray.add(R.mipmap.qipaokuang29);
        mArray.add(R.mipmap.qipaokuang30);
        mArray.add(R.mipmap.qipaokuang31);
        mArray.add(R.mipmap.qipaokuang32);
        mArray.add(R.mipmap.qipaokuang33);
        mArray.add(R.mipmap.qipaokuang34);
        mArray.add(R.mipmap.qipaokuang35);
        mArray.add(R.mipmap.qipaokuang36);
        mArray.add(R.mipmap.qipaokuang37);
        mArray.add(R.mipmap.qipaokuang38);
        mArray.add(R.mipmap.qipaokuang39);
        mArray.add(R.mipmap.qipaokuang40);
        mArray.add(R.mipmap.qipaokuang41);
        mArray.add(R.mipmap.qipaokuang42);
        mArray.add(R.mipmap.qipaokuang43);
        mArray.add(R.mipmap.qipaokuang44);
        mArray.add(R.mipmap.qipaokuang45);
        mArray.add(R.mipmap.qipaokuang46);
        mArray.add(R.mipmap.qipaokuang47);
        mArray.add(R.mipmap.qipaokuang48);

        return mArray;
    }

    /**
     * Returns 27 crop-shape drawable IDs. The first two entries are shoudong images and the rest
     * are shape icons.
     */
    public static List<Integer> getCropList() {
        List<Integer> mArray = new ArrayList<>();
        mArray.add(R.mipmap.shoudong1);
        mArray.add(R.mipmap.shoudong2);
        mArray.add(R.mipmap.caijian1);
        mArray.add(R.mipmap.yunajiaojuxing);
        mArray.add(R.mipmap.yuan);
        mArray.add(R.mipmap.sanjiaoxing);
        mArray.add(R.mipmap.lingxing);
        mArray.add(R.mipmap.xin);
        mArray.add(R.mipmap.zuanshi);
        mArray.add(R.mipmap.tixing);
        mArray.add(R.mipmap.qipaokuang_crop);
        mArray.add(R.mipmap.duihuakuang);
        mArray.add(R.mipmap.yun);
        mArray.add(R.mipmap.huaban);
        mArray.add(R.mipmap.huabian);
        mArray.add(R.mipmap.duojiao);
        mArray.add(R.mipmap.wojiaoxing);
        mArray.add(R.mipmap.lian1);
        mArray.add(R.mipmap.lian2);
        mArray.add(R.mipmap.lian3);
        mArray.add(R.mipmap.lian4);
        mArray.add(R.mipmap.lian5);
        mArray.add(R.mipmap.lian6);
        mArray.add(R.mipmap.lian7);
        mArray.add(R.mipmap.lian8);
        mArray.add(R.mipmap.lian9);
        mArray.add(R.mipmap.lian10);
        return mArray;
    }

    /**
     * Returns 27 entries, the same count as getCropList, so each position lines up with a crop
     * shape there.
     */
    public static List<Integer> getCropBgList() {
        List<Integer> mArray = new ArrayList<>();
        // -1 is not a resource ID. It fills the first two slots, matching the two shoudong entries
        // of getCropList. Code reading this list must check for -1 before loading a drawable.
        mArray.add(-1);
        mArray.add(-1);
        // From here each entry is a mipmap ID, in the order listed rather than by the number in
        // its name.
        mArray.add(R.mipmap.anzhuo_p1);
        mArray.add(R.mipmap.anzhuo_p2);
        mArray.add(R.mipmap.anzhuo_p3);
        mArray.add(R.mipmap.anzhuo_p4);
        mArray.add(R.mipmap.anzhuo_p5);
        mArray.add(R.mipmap.anzhuo_p6);
        mArray.add(R.mipmap.anzhuo_p8);
        mArray.add(R.mipmap.anzhuo_p11);
        mArray.add(R.mipmap.anzhuo_p12);
        mArray.add(R.mipmap.anzhuo_p13);
        mArray.add(R.mipmap.anzhuo_p14);
        mArray.add(R.mipmap.anzhuo_p15);
        mArray.add(R.mipmap.anzhuo_p7);
        mArray.add(R.mipmap.anzhuo_p10);
        mArray.add(R.mipmap.anzhuo_p9);
        mArray.add(R.mipmap.anzhuo_p16);
        mArray.add(R.mipmap.anzhuo_p17);
        mArray.add(R.mipmap.anzhuo_p18);
        mArray.add(R.mipmap.anzhuo_p19);
        mArray.add(R.mipmap.anzhuo_p20);
        mArray.add(R.mipmap.anzhuo_p21);
        mArray.add(R.mipmap.anzhuo_p22);
        mArray.add(R.mipmap.anzhuo_p23);
        mArray.add(R.mipmap.anzhuo_p24);
        mArray.add(R.mipmap.anzhuo_p25);
        return mArray;
    }
}
