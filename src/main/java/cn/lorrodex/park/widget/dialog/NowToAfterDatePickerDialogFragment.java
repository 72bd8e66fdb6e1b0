/*
 * Shows a bottom sheet with year, month and day wheels that keep the picked date from falling
 * before today, for years from the current one through 2090. newInstance stores the starting year,
 * month and day, each 0 to mean today; onViewCreated binds the views, wires the buttons, then sets
 * up the wheels. Each wheel's listener rebuilds its adapter and updates selectedYear,
 * selectedMonth or selectedDay as strings, with month and day padded to two digits. It snaps
 * values before today back to today and pulls the day down to the selected month's length. These
 * package-private fields and listener are reachable from the cancel and confirm click listener
 * classes, which are given this fragment.
 */
package cn.lorrodex.park.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.util.HourUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.wheelview.WheelView;
import cn.lorrodex.park.widget.wheelview.adapter.NumericWheelAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class NowToAfterDatePickerDialogFragment extends BottomSheetDialogFragment {

  OnDateSelectedListener listener;
  private TextView cancelView;
  private TextView confirmView;
  private WheelView yearWheel;
  private WheelView monthWheel;
  private WheelView dayWheel;
  /**
   * Snapshot taken when the fragment is created; every comparison with today below uses it, not a
   * fresh clock reading.
   */
  private Calendar calendar = Calendar.getInstance();

  String selectedYear;
  String selectedMonth;
  String selectedDay;

  public interface OnDateSelectedListener {
    void onDateSelected(Date date);
  }

  /**
   * Year index i stands for the current year + i, so index 0 is this year; the code converts with
   * that offset.
   */
  private void initYearAdapter() {
    yearWheel.setViewAdapter(new NowToAdapter(getContext(), Calendar.getInstance().get(Calendar.YEAR),
        2090,"年", yearWheel));
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    if (getActivity() instanceof OnDateSelectedListener) {
      listener = (OnDateSelectedListener) getActivity();
    }
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(2131427429, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    getDialog().setCanceledOnTouchOutside(false);

    bindViews(view);
    bindButtons();
    setupWheels();
  }

  public static NowToAfterDatePickerDialogFragment newInstance(String title, int nowYear, int nowMonth, int nowDay) {
    Bundle args = new Bundle();
    args.putString("TITLE", title);
    args.putInt("NOW_YEAR", nowYear);
    args.putInt("NOW_MONTH", nowMonth);
    args.putInt("NOW_DAY", nowDay);

    NowToAfterDatePickerDialogFragment fragment = new NowToAfterDatePickerDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void bindButtons() {
    cancelView.setOnClickListener(new NowToAfterCancelClickListener(this));

    confirmView.setOnClickListener(new NowToAfterConfirmClickListener(this));
  }

  private void initMonthAdapter() {
    monthWheel.setViewAdapter(new NowToAdapter(getContext(), 1,12,
        "月", monthWheel));
  }




  /**
   * Offers 1 to 31 for every month; the listeners below clamp the day to the month's real length.
   */
  private void initDayAdapter() {
    dayWheel.setViewAdapter(new NowToAdapter(getContext(), 1,31,"日", dayWheel));
  }

  private void setupWheels() {
    initYearAdapter();
    initMonthAdapter();
    initDayAdapter();
    int nowYear = getArguments().getInt("NOW_YEAR");
    int nowMonth = getArguments().getInt("NOW_MONTH");
    int nowDay = getArguments().getInt("NOW_DAY");
    int year = calendar.get(Calendar.YEAR);
    // A given year becomes an index by subtracting the current year, so next year is index 1; 0
    // keeps index 0.
    if (nowYear != 0) {
      yearWheel.setCurrentItem(nowYear - year);
      selectedYear = String.valueOf(nowYear);
    } else {
      yearWheel.setCurrentItem(year - year);
      selectedYear = String.valueOf(year);
    }
    int month=calendar.get(Calendar.MONTH);
    if(nowMonth!=0){
      monthWheel.setCurrentItem(nowMonth-1);
    }else{
      monthWheel.setCurrentItem(month);
      nowMonth=month+1;
    }
    if(nowMonth<10){
      selectedMonth="0"+nowMonth;
    }else{
      selectedMonth=String.valueOf(nowMonth);
    }

    // DAY_OF_MONTH is 1-based, so today's index is day - 1, while the text stays 1-based and
    // padded.
    int day=calendar.get(Calendar.DAY_OF_MONTH);
    if(nowDay!=0){
      dayWheel.setCurrentItem(nowDay-1);
    }else{
      dayWheel.setCurrentItem(day-1);
      nowDay=day;
    }
    if(nowDay<10){
      selectedDay="0"+nowDay;
    }else{
      selectedDay=String.valueOf(nowDay);
    }

    // Dates before today are not selectable; the day is clamped to the month's length
    yearWheel.addChangingListener((wheel, oldValue, newValue) -> {
      initYearAdapter();
      int everyYear = newValue + year;
      // Only index 0 meets this within the wheel's range; it keeps the year on index 0 and raises
      // a month earlier than the current one to the current month.
      if (everyYear <= year) {
        yearWheel.setCurrentItem(0);

        if(monthWheel.getCurrentItem()<calendar.get(Calendar.MONTH)){
          monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        }

        selectedYear = String.valueOf(year);
      } else {
        selectedYear = String.valueOf(everyYear);
      }

      // In the current year the day wheel and selectedDay go back to today, whatever month is
      // selected.
      if ((yearWheel.getCurrentItem()+year == year )) {
        dayWheel.setCurrentItem(day-1);
        if (day<10) {
          selectedDay="0"+day;
        }else{
          selectedDay=String.valueOf(day);
        }
      }

      // selectedDay and the 1-based selectedMonth are parsed back to numbers. If the day exceeds
      // HourUtils.getDaysInMonth for that year and month, the day wheel moves to that length minus
      // 1, so day 31 in a month reported as 30 days lands on index 29. The month and day listeners
      // end with the same clamp.
      if (Integer.parseInt(selectedDay) > HourUtils.getDaysInMonth(
          Integer.parseInt(selectedYear) , Integer.parseInt(selectedMonth))) {
        dayWheel.setCurrentItem(HourUtils.getDaysInMonth( Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth)) - 1);
      }
    });


    monthWheel.addChangingListener((wheel, oldValue, newValue) -> {
      initMonthAdapter();

      // In the current year a month before the current one snaps forward: with month 4 and
      // newValue 2, the wheel goes to index 4 and selectedMonth becomes 05.
      if (yearWheel.getCurrentItem()+year == year && newValue < month) {
        monthWheel.setCurrentItem(month);
        int everyMonth=month+1;
        if (everyMonth<10) {
          selectedMonth="0"+everyMonth;
        }else{
          selectedMonth=String.valueOf(everyMonth);
        }
      } else {
        int everyMonth=newValue+1;
        if (everyMonth<10) {
          selectedMonth="0"+everyMonth;
        }else{
          selectedMonth=String.valueOf(everyMonth);

        }
      }
      // Choosing the current month in the current year resets the day to today.
      if ((yearWheel.getCurrentItem()+year == year && newValue == month)) {
        dayWheel.setCurrentItem(day-1);
        if (day<10) {
          selectedDay="0"+day;
        }else{
          selectedDay=String.valueOf(day);
        }
      }

      if (Integer.parseInt(selectedDay) > HourUtils.getDaysInMonth(
          Integer.parseInt(selectedYear) , Integer.parseInt(selectedMonth))) {
        dayWheel.setCurrentItem(HourUtils.getDaysInMonth( Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth)) - 1);
      }
    });


    dayWheel.addChangingListener((wheel, oldValue, newValue) -> {

      initDayAdapter();
      // In the current year and month an earlier day snaps to today: if today is the 15th and
      // newValue is 9, the wheel moves to index 14 and selectedDay becomes 15; otherwise the day
      // is newValue + 1, padded.
      if (yearWheel.getCurrentItem()+year == year && monthWheel.getCurrentItem() == month && newValue < day-1) {
        dayWheel.setCurrentItem(day-1);
        if (day<10) {
          selectedDay="0"+day;
        }else{
          selectedDay=String.valueOf(day);
        }
      } else {
        int everyDay=newValue+1;
        if (everyDay<10) {
          selectedDay="0"+everyDay;
        }else{
          selectedDay=String.valueOf(everyDay);
        }
      }
      if (Integer.parseInt(selectedDay) > HourUtils.getDaysInMonth(
          Integer.parseInt(selectedYear) , Integer.parseInt(selectedMonth))) {
        dayWheel.setCurrentItem(HourUtils.getDaysInMonth( Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth)) - 1);
      }
    });
  }

  private void bindViews(View view) {
    cancelView = (TextView) view.findViewById(R.id.tv_cancel);
    confirmView = (TextView) view.findViewById(R.id.tv_confirm);
    yearWheel = (WheelView) view.findViewById(R.id.poi_region_province);
    monthWheel = (WheelView) view.findViewById(R.id.poi_region_city);
    dayWheel = (WheelView) view.findViewById(R.id.poi_region_district);
  }


  /**
   * Numeric wheel adapter with 49dp rows that marks the wheel's current item in another color and
   * appends its unit.
   */
  private class NowToAdapter extends NumericWheelAdapter {

    private String unit;
    private WheelView wheel;
    private int selectedIndex;

    NowToAdapter(Context context, int minValue, int maxValue, String unit,
                       WheelView wheel) {
      super(context, minValue, maxValue);
      this.unit = unit;
      this.wheel =wheel;
    }

    /**
     * selectedIndex is set in getItemView just before delegating. The current item gets a
     * full-width space and the one-character unit, the others two full-width spaces, so every text
     * gains two characters.
     */
    @Override protected void configureItemView(TextView itemTextView) {
      super.configureItemView(itemTextView);
      int height = (int) ViewUtils.dpToPx(itemTextView.getContext(), 49);
      itemTextView.setHeight(height);
      // Highlight the selected item and append the unit to it
      if (wheel.getCurrentItem() == selectedIndex) {
        itemTextView.setTextColor(ContextCompat.getColor(context, 2131034143));
        itemTextView.setText(itemTextView.getText() + "　" + unit);
      } else {
        itemTextView.setTextColor(ContextCompat.getColor(context, 2131034211));
        itemTextView.setText(itemTextView.getText() + "　　");
      }
    }

    @Override public View getItemView(int index, View cachedView, ViewGroup parent) {
      selectedIndex = index;
      return super.getItemView(index, cachedView, parent);
    }
  }

}
