/*
 * Shows a bottom sheet with a title and one wheel listing the strings passed to newInstance, and
 * tracks the chosen string and its index. onViewCreated binds the views and wires the wheel and
 * buttons, then loads the list from the arguments and sets the adapter, starting the selection on
 * the first item. The package-private listener, selectedItem and selectedIndex are reachable from
 * the confirm click listener class, which is given this fragment; cancel simply dismisses.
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

import cn.lorrodex.park.R;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.wheelview.WheelView;
import cn.lorrodex.park.widget.wheelview.adapter.ArrayWheelAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

public class BottomPickerDialogFragment extends BottomSheetDialogFragment {

  /**
   * Set only when the host activity implements OnPickListener; otherwise null.
   */
  OnPickListener listener;
  private ArrayList<String> items = new ArrayList<>();
  private TextView cancelView;
  private TextView confirmView;
  private WheelView wheel;
  String selectedItem;
  /**
   * Starts at 0, matching selectedItem being the first entry until the wheel moves.
   */
  int selectedIndex;

  public interface OnPickListener {

    void onPicked(String item, int position);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (getActivity() instanceof OnPickListener) {
      listener = (OnPickListener) getActivity();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(2131427428, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    getDialog().setCanceledOnTouchOutside(false);

    bindViews(view);
    setupWheel();

    // A missing list argument throws NullPointerException here, and an empty list makes
    // items.get(0) below throw IndexOutOfBoundsException.
    items.addAll(Objects.requireNonNull(getArguments().getStringArrayList("DISPLAY_STRING_LIST")));
    refreshWheelAdapter();
    selectedItem = items.get(0);
  }

  public static BottomPickerDialogFragment newInstance(String title, @NonNull ArrayList<String> list) {
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putStringArrayList("DISPLAY_STRING_LIST", list);

    BottomPickerDialogFragment fragment = new BottomPickerDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void bindViews(View view) {
    cancelView = view.findViewById(R.id.tv_cancel);
    confirmView = view.findViewById(R.id.tv_confirm);
    wheel = view.findViewById(R.id.brand_wheel);
    TextView titleView = view.findViewById(R.id.title);
    titleView.setText(getArguments() == null ? null : getArguments().getString("title"));
  }

  /**
   * Copies the list into a new array and installs a fresh adapter, so the wheel re-renders after
   * every change.
   */
  private void refreshWheelAdapter() {
    String[] array = new String[items.size()];
    items.toArray(array);
    wheel.setViewAdapter(new ItemWheelAdapter(getContext(), array, wheel));
  }

  private void setupWheel() {
    // Registered before the list is loaded; newValue is the wheel index and maps straight into
    // items.
    wheel.addChangingListener((wheel, oldValue, newValue) -> {
      refreshWheelAdapter();
      selectedItem = items.get(newValue);
      selectedIndex = newValue;
    });

    cancelView.setOnClickListener(v -> dismiss());

    confirmView.setOnClickListener(new BottomPickerConfirmClickListener(this));
  }


  /**
   * Array adapter whose only change is a fixed 49dp row height.
   */
  private class ItemWheelAdapter extends ArrayWheelAdapter {

    ItemWheelAdapter(Context context, String[] array, WheelView wheel) {
      super(context, array, wheel);
    }

    @Override
    protected void configureItemView(TextView itemTextView) {
      super.configureItemView(itemTextView);
      int height = (int) ViewUtils.dpToPx(itemTextView.getContext(), 49);
      itemTextView.setHeight(height);
    }
  }
}
