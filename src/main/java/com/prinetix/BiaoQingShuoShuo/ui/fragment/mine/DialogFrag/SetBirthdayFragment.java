/*
 * Dialog for picking a birthday with three joined wheels. onCreateView reads any saved birthday
 * and builds the label lists, plus maps that tie each year to its months and each month to its day
 * list. setupWheels then fills and joins the wheels. On confirm, sendBirthday turns the selected
 * labels back into numbers, corrects 29 February in non-leap years, clamps a future date to today,
 * and starts MyInfoActivity with "year-month-day" and FLAG 2. Cancel only closes the dialog.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelView;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class SetBirthdayFragment extends DialogFragment {

    @Bind(R.id.year_wheelview)
    WheelView mYearWheelview;
    @Bind(R.id.month_wheelview)
    WheelView mMonthWheelview;
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> februaryDays = new ArrayList<>();
    private List<String> thirtyDayMonthDays = new ArrayList<>();
    private List<String> thirtyOneDayMonthDays = new ArrayList<>();
    @Bind(R.id.day_wheelview)
    WheelView mDayWheelview;
    /**
     * Every year maps to the one shared months list, and each month label maps to one of the three
     * shared day lists, so the maps hold references rather than copies.
     */
    HashMap<String, List<String>> monthsByYear = new HashMap<>();
    HashMap<String, List<String>> daysByMonth = new HashMap<>();
    /**
     * Holds the saved birthday split on "-"; only its first element, the year, is ever read.
     */
    List birthdayParts = new ArrayList<>();
    @Bind(R.id.tv_cancel)
    TextView mTvCancel;
    @Bind(R.id.tv_confirm)
    TextView mTvYes;


    public SetBirthdayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_set_birthday, container, false);
        ButterKnife.bind(this, view);
        preferences = getActivity().getSharedPreferences("SP_USER_INFO", Context.MODE_PRIVATE);
        editor = preferences.edit();
        String birthday = preferences.getString("birthday", "");
        // A value stored as year-month-day splits into three parts. setupWheels uses only the
        // first part, so the month and day wheels always start at their first entry.
        birthdayParts = Arrays.asList(birthday.split("-"));


        // Each loop bound is exclusive, so February gets 29 entries (1 to 29), thirty-day months
        // get 30 and the rest get 31. The extra February day is corrected in sendBirthday.
        for (int i = 1; i < 30; i++) {
            februaryDays.add(i + "日");
        }

        for (int i = 1; i < 31; i++) {
            thirtyDayMonthDays.add(i + "日");
        }

        for (int i = 1; i < 32; i++) {
            thirtyOneDayMonthDays.add(i + "日");
        }


        // The label is added before the map put in the same iteration, so months.get(i - 1) is the
        // label just added; for example, i = 4 gives "4月", which maps to the thirty-day list.
        for (int i = 1; i < 13; i++) {
            months.add(i + "月");

            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    daysByMonth.put(months.get(i - 1), thirtyOneDayMonthDays);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    daysByMonth.put(months.get(i - 1), thirtyDayMonthDays);
                    break;
                case 2:
                    daysByMonth.put(months.get(i - 1), februaryDays);
                    break;
            }
        }


        // This makes 301 year labels, 1900 to 2200 inclusive. Index i - 1900 is the label just
        // added; for example, i = 2000 gives index 100.
        for (int i = 1900; i <= 2200; i++) {
            years.add(i + "年");
            monthsByYear.put(years.get(i - 1900), months);
        }
        setupWheels();
        return view;
    }

    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    private void setupWheels() {


        mYearWheelview.setWheelAdapter(new WheelAdapter(getActivity())); // 文本数据源
        mYearWheelview.setSkin(WheelView.Skin.Holo); // holo皮肤
        mYearWheelview.setWheelData(years); // 数据集合
        // Index 100 is the label for 2000, which stays selected when no saved year matches; the
        // loop below overrides it when one does.
        mYearWheelview.setSelection(100); // 初始化时显示的数据
        //显示预设的年
        for (int i = 0; i < years.size(); i++) {
            // The unit character is appended to the saved year part so it can be compared with the
            // wheel labels. The labels are unique, so at most one index matches.
            if ((birthdayParts.get(0) + "年").equals(years.get(i))) {
                mYearWheelview.setSelection(i);
            }
        }

        mMonthWheelview.setWheelAdapter(new WheelAdapter(getActivity())); // 文本数据源
        mMonthWheelview.setSkin(WheelView.Skin.Holo); // holo皮肤
        mMonthWheelview.setWheelData(months); // 数据集合
        mYearWheelview.join(mMonthWheelview);
        // monthsByYear is keyed by the same label strings the year wheel shows, so its keys must
        // stay in step with the labels built in onCreateView; daysByMonth below relies on the
        // month labels in the same way.
        mYearWheelview.joinDatas(monthsByYear);
        mMonthWheelview.setSelection(0); // 初始化时显示的数据

        mDayWheelview.setWheelAdapter(new WheelAdapter(getActivity())); // 文本数据源
        mDayWheelview.setSkin(WheelView.Skin.Holo); // holo皮肤
        mDayWheelview.setWheelData(februaryDays); // 数据集合
        mMonthWheelview.join(mDayWheelview);
        mMonthWheelview.joinDatas(daysByMonth);
        mDayWheelview.setSelection(0); // 初始化时显示的数据
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {



        switch (view.getId()) {
            case R.id.tv_confirm:
                sendBirthday();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void sendBirthday() {

        final Intent intent = new Intent(getContext(), MyInfoActivity.class);
        // getCurrentPosition indexes the same lists that were given to the wheels. Stripping the
        // unit character leaves the number; for example, "2000年" becomes "2000".
        String year = years.get(mYearWheelview.getCurrentPosition());
        year = year.replaceAll("年", "");

        String month = months.get(mMonthWheelview.getCurrentPosition());
        month = month.replaceAll("月", "");

        // the day wheel shows the day list of the selected month
        String day = daysByMonth.get(months.get(mMonthWheelview.getCurrentPosition())).get(mDayWheelview.getCurrentPosition());
        day = day.replaceAll("日", "");
        // Example: month "2" with day "29" in year 1900, which GregorianCalendar reports as not a
        // leap year, becomes "28". In 2000, a leap year, 29 is kept.
        if ("2".equals(month) && "29".equals(day) && !new GregorianCalendar().isLeapYear(Integer.valueOf(year))) {
            day = "28";
        }

        Calendar date = Calendar.getInstance();
        int currentYear = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 numbering of the month
        // labels.
        int currentMonth = date.get(Calendar.MONTH) + 1;
        int currentDay = date.get(Calendar.DATE);

        // a date in the future is clamped to today
        if (Integer.valueOf(year) > currentYear) {
            year = currentYear+"";
            month = currentMonth+"";
            day = currentDay+"";
        } else if (Integer.valueOf(year) == currentYear) {
            if (Integer.valueOf(month) > currentMonth){
                month = currentMonth+"";
                day = currentDay+"";
            }else if (Integer.valueOf(month) == currentMonth){
                month = currentMonth+"";
                if (Integer.valueOf(day) > currentDay) {
                    day = currentDay+"";
                }
            }
        }


        // The parts carry no leading zeros, because they come either from labels or from
        // int-to-string conversion; for example, month 2 is written as "2", not "02".
        intent.putExtra("birthday", year + "-" + month + "-" + day);
        intent.putExtra("FLAG", 2);
        startActivity(intent);



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound wheels, which sendBirthday reads, so sendBirthday may run only
        // while the view exists, as it does when called from onClick.
        ButterKnife.unbind(this);
    }
}
