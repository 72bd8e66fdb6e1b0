/*
 * Shows a bottom sheet with year and month wheels that lets the user pick a month from 1940 up to,
 * but not past, the current month. newInstance stores the starting year and month as arguments,
 * with 0 meaning the current date. onViewCreated binds the views, wires the buttons and then sets
 * up the wheels, in that order, since setupWheels uses the bound wheels. The wheel listeners keep
 * selectedYear and selectedMonth current as strings, with the month padded to two digits. These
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
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.wheelview.WheelView;
import cn.lorrodex.park.widget.wheelview.adapter.NumericWheelAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class BeforeToNowDatePickerDialogFragment extends BottomSheetDialogFragment {

  /**
   * Null unless the host activity implements OnDateSelectedListener; see onAttach.
   */
  OnDateSelectedListener listener;
  private TextView cancelView;
  private TextView confirmView;
  private WheelView yearWheel;
  private WheelView monthWheel;
  /**
   * Snapshot taken when the fragment is created; the clamps below compare against it, not a fresh
   * clock reading.
   */
  private Calendar calendar = Calendar.getInstance();

  String selectedYear;
  String selectedMonth;

  public interface OnDateSelectedListener {
    void onDateSelected(Date date);
  }

  /**
   * Year index i stands for 1940 + i, up to the current year, so 1940 is index 0; all year math in
   * this class uses that offset.
   */
  private void initYearAdapter() {
    yearWheel.setViewAdapter(new BeforeToAdapter(getContext(), 1940,
        Calendar.getInstance().get(Calendar.YEAR),"年", yearWheel));
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    if (getActivity() instanceof OnDateSelectedListener) {
      listener = (OnDateSelectedListener) getActivity();
    }
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(2131427427, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Touches outside the sheet do not close it.
    getDialog().setCanceledOnTouchOutside(false);

    bindViews(view);
    bindButtons();
    setupWheels();
  }

  /**
   * Pass 0 for nowYear or nowMonth to start on the current year or month; nowMonth is 1-based.
   */
  public static BeforeToNowDatePickerDialogFragment newInstance(String title, int nowYear, int nowMonth) {
    Bundle args = new Bundle();
    args.putString("TITLE", title);
    args.putInt("NOW_YEAR", nowYear);
    args.putInt("NOW_MONTH", nowMonth);

    BeforeToNowDatePickerDialogFragment fragment = new BeforeToNowDatePickerDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void initMonthAdapter() {
    monthWheel.setViewAdapter(new BeforeToAdapter(getContext(), 1,12,
        "月", monthWheel));
  }

  private void setupWheels() {
    initYearAdapter();
    initMonthAdapter();
    int nowYear = getArguments().getInt("NOW_YEAR");
    int nowMonth = getArguments().getInt("NOW_MONTH");
    int year = calendar.get(Calendar.YEAR);
    // nowYear becomes a wheel index by subtracting 1940, so 1941 selects index 1; a value of 0
    // falls back to the current year.
    if (nowYear != 0) {
      yearWheel.setCurrentItem(nowYear - 1940);
      selectedYear = String.valueOf(nowYear);
    } else {
      yearWheel.setCurrentItem(year - 1940);
      selectedYear = String.valueOf(year);
    }
    // Years after the current one are not selectable
    yearWheel.addChangingListener((wheel, oldValue, newValue) -> {
      // A new adapter is set on every change, so the items re-render and the highlight in
      // configureItemView follows the current item.
      initYearAdapter();
      int everyYear = 1940 + newValue;
      // Within the wheel's range only the current year meets this; it then keeps the year there,
      // caps the month wheel at the current month and leaves selectedYear on this year.
      if (everyYear >= year) {
        yearWheel.setCurrentItem(year - 1940);
        if(monthWheel.getCurrentItem()>calendar.get(Calendar.MONTH)){
          monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        }
        selectedYear = String.valueOf(year);
      } else {
        selectedYear = String.valueOf(everyYear);
      }
    });


    int month=calendar.get(Calendar.MONTH);
    // nowMonth is 1-based and the wheel 0-based; when it is 0, the 0-based Calendar.MONTH is used
    // and then turned 1-based for the text.
    if(nowMonth!=0){
      monthWheel.setCurrentItem(nowMonth-1);
    }else{
      monthWheel.setCurrentItem(month);
      nowMonth=month+1;
    }
    // Pads to two digits, so month 3 becomes 03 and 11 stays 11.
    if(nowMonth<10){
      selectedMonth="0"+nowMonth;
    }else{
      selectedMonth=String.valueOf(nowMonth);
    }
    // In the current year, months after the current one are not selectable
    monthWheel.addChangingListener((wheel, oldValue, newValue) -> {
      initMonthAdapter();

      // In the current year a month past the current one snaps back: with month 4 and newValue 7,
      // the wheel returns to index 4 and selectedMonth becomes 05; otherwise selectedMonth is
      // newValue + 1, padded.
      if ((1940+yearWheel.getCurrentItem() == year && (newValue+1>month))) {
        monthWheel.setCurrentItem(month);
        int everyMonth=month+1;
        if (everyMonth<10) {
          selectedMonth="0"+String.valueOf(everyMonth);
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
    });
  }

  private void bindViews(View view) {
    cancelView = (TextView) view.findViewById(R.id.tv_cancel);
    confirmView = (TextView) view.findViewById(R.id.tv_confirm);
    yearWheel = (WheelView) view.findViewById(R.id.poi_region_province);
    monthWheel = (WheelView) view.findViewById(R.id.poi_region_city);
  }

  private void bindButtons() {
    cancelView.setOnClickListener(new BeforeToNowCancelClickListener(this));
    confirmView.setOnClickListener(new BeforeToNowConfirmClickListener(this));
  }


  /**
   * Numeric wheel adapter with 49dp rows that marks the wheel's current item in another color and
   * appends its unit.
   */
  private class BeforeToAdapter extends NumericWheelAdapter {

    private String unit;
    private WheelView wheel;
    private int selectedIndex;

    BeforeToAdapter(Context context, int minValue, int maxValue, String unit,
         WheelView wheel) {
      super(context, minValue, maxValue);
      this.unit = unit;
      this.wheel =wheel;
    }

    /**
     * The wheel's current item is compared with selectedIndex, set by getItemView just before
     * delegating. The highlighted item gets a full-width space and the one-character unit, the
     * others two full-width spaces, so every text gains two characters.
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
