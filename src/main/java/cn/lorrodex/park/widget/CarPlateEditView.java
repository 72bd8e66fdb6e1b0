/*
 * A plate entry widget made of eight single-character cells: a province cell, six middle cells,
 * and a last cell whose text switches the plate to the eight-character new-energy style.
 * setupCells must be called after construction. It chains the cells, gives each one a keyboard
 * type, and shows the letter and digit keyboard fragment in the given container. After that, taps
 * go to CarPlateClickListener, last-cell edits go to CarPlateTextWatcher, and key presses go to
 * CarPlateKeyListener, which is built with this view. Focus moves along the previous and next
 * links, and each move shows the keyboard for the newly focused cell's type.
 */
package cn.lorrodex.park.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.view.fragment.KeyBoardViewFragment;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ViewUtils;

public class CarPlateEditView extends RelativeLayout {

    BindPreviousNextTextView provinceCell;

    private BindPreviousNextTextView cell2;
    private BindPreviousNextTextView cell3;
    private BindPreviousNextTextView cell4;
    private BindPreviousNextTextView cell5;
    private BindPreviousNextTextView cell6;
    private BindPreviousNextTextView cell7;
    BindPreviousNextTextView lastCell;

    private TextView newEnergyHint;

    /**
     * This is the cell that takes keyboard input. setupCells sets it to cell2, so the province
     * cell is not focused first. The click listener dereferences it at once, so it must be set
     * before any cell can be tapped.
     */
    BindPreviousNextTextView focusedCell;

    PlateCompleteListener plateCompleteListener;

    /**
     * Id of the container the keyboard fragments are swapped into; it is 0 until setupCells runs.
     */
    @IdRes
    private int containerId;

    public CarPlateEditView(Context context) {
        this(context, null);
    }

    public CarPlateEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarPlateEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // showKeyboard, hideKeyboards and setNewEnergy all call into hostActivity, so this view
        // needs a FragmentActivity context; with any other context the field stays null.
        if (context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
        }

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_car_plate_edit, this);

        bindViews(rootView);

    }

    private void bindViews(View rootView) {
        provinceCell = rootView.findViewById(R.id.provinceCell);
        cell2 = rootView.findViewById(R.id.cell2);
        cell3 = rootView.findViewById(R.id.cell3);
        cell4 = rootView.findViewById(R.id.cell4);
        cell5 = rootView.findViewById(R.id.cell5);
        cell6 = rootView.findViewById(R.id.cell6);
        cell7 = rootView.findViewById(R.id.cell7);
        lastCell = rootView.findViewById(R.id.lastCell);
        newEnergyHint = rootView.findViewById(R.id.newEnergyHint);
    }

    /**
     * Both keyboards are created once for each view and reused; showKeyboard only changes which
     * one sits in the container.
     */
    private KeyBoardViewFragment alphaNumKeyboardFragment = KeyBoardViewFragment.newInstance(1);
    private KeyBoardViewFragment provinceKeyboardFragment = KeyBoardViewFragment.newInstance(0);

    public void addOnPlateInputCompleteListener(PlateCompleteListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.plateCompleteListener = listener;
    }

    /**
     * Maps the current length to a code string. Seven characters gives "0", eight gives "4", and
     * any other length, such as a half-filled plate, falls back to "0".
     */
    public String getPlateColor() {
        String plateNumber = getPlateNumber();
        switch (plateNumber.length()) {
            case 7:
                return "0";
            case 8:
                return "4";
        }
        return "0";
    }

    public String getPlateNumber() {
        // Joins the eight cells in display order, from the province cell to the last cell;
        // isPlateComplete and getPlateColor both judge the plate by this string's length.
        return ViewUtils.getTextString(provinceCell) +
                ViewUtils.getTextString(cell2) +
                ViewUtils.getTextString(cell3) +
                ViewUtils.getTextString(cell4) +
                ViewUtils.getTextString(cell5) +
                ViewUtils.getTextString(cell6) +
                ViewUtils.getTextString(cell7) +
                ViewUtils.getTextString(lastCell);
    }

    public void setupCells(@IdRes int containerId) {
        // containerId must be stored before showKeyboard below uses it in the fragment
        // transaction.
        this.containerId = containerId;
        this.focusedCell = cell2;

        // Only the last cell is watched, because its content alone decides the new-energy styling.
        lastCell.addTextChangedListener(plateTextWatcher);

        alphaNumKeyboardFragment.addOnKeyBoardItemClickListener(keyBoardItemListener);
        provinceKeyboardFragment.addOnKeyBoardItemClickListener(keyBoardItemListener);

        showKeyboard(1);

        provinceCell.setKeyBoardType(0);
        cell2.setKeyBoardType(1);
        cell3.setKeyBoardType(1);
        cell4.setKeyBoardType(1);
        cell5.setKeyBoardType(1);
        cell6.setKeyBoardType(1);
        cell7.setKeyBoardType(1);
        lastCell.setKeyBoardType(1);

        provinceCell.setOnClickListener(cellClickListener);
        cell2.setOnClickListener(cellClickListener);
        cell3.setOnClickListener(cellClickListener);
        cell4.setOnClickListener(cellClickListener);
        cell5.setOnClickListener(cellClickListener);
        cell6.setOnClickListener(cellClickListener);
        cell7.setOnClickListener(cellClickListener);
        lastCell.setOnClickListener(cellClickListener);

        // The null ends stop the chain: moveToPreviousCell halts at the province cell and
        // moveToNextCell halts at the last cell.
        provinceCell.setPreviousTextView(null);
        provinceCell.setNextTextView(cell2);

        cell2.setPreviousTextView(provinceCell);
        cell2.setNextTextView(cell3);

        cell3.setPreviousTextView(cell2);
        cell3.setNextTextView(cell4);

        cell4.setPreviousTextView(cell3);
        cell4.setNextTextView(cell5);

        cell5.setPreviousTextView(cell4);
        cell5.setNextTextView(cell6);

        cell6.setPreviousTextView(cell5);
        cell6.setNextTextView(cell7);

        cell7.setPreviousTextView(cell6);
        cell7.setNextTextView(lastCell);

        lastCell.setPreviousTextView(cell7);
        lastCell.setNextTextView(null);

    }

    public void hideKeyboards() {
        // isAdded skips fragments that are not attached. These removals use commit, so unlike
        // showKeyboard they must run before the activity saves its state.
        if (alphaNumKeyboardFragment.isAdded()) {
            hostActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(alphaNumKeyboardFragment)
                    .commit();
        }

        if (provinceKeyboardFragment.isAdded()) {
            hostActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(provinceKeyboardFragment)
                    .commit();
        }
    }

    /**
     * @param type 0 for the province keyboard, 1 for the letter and digit keyboard
     */
    public void showKeyboard(int type) {
        // replace removes whatever fragment is in the container, so at most one keyboard shows
        // there. A type other than 0 or 1 does nothing. commitAllowingStateLoss lets the swap go
        // ahead even after the activity's state has been saved.
        if (type == 0) {
            hostActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, provinceKeyboardFragment)
                    .commitAllowingStateLoss();
        }
        if (type == 1) {
            hostActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, alphaNumKeyboardFragment)
                    .commitAllowingStateLoss();
        }
    }

    private FragmentActivity hostActivity;

    /**
     * The empty variants are used while the last cell is blank, and the normal and focused ones
     * once it has text.
     */
    int emptyBackgroundRes = R.drawable.shape_corner_border_grid_empty;
    int focusedEmptyBackgroundRes = R.drawable.shape_corner_border_grid_empty_focused;
    int filledBackgroundRes = R.drawable.shape_corner_border_grid_normal;
    int focusedBackgroundRes = R.drawable.shape_corner_border_grid_focused;

    private SimpleTextWatcher plateTextWatcher = new CarPlateTextWatcher(this);

    final boolean isLastCellFilled() {
        return !TextUtils.isEmpty(ViewUtils.getTextString(lastCell));
    }

    private OnClickListener cellClickListener = new CarPlateClickListener(this);

    /**
     * A plate is complete at 7 characters, or at 8 when the last cell holds text. For example, 7
     * characters with an empty last cell returns true, but 7 with a filled last cell returns
     * false.
     */
    final boolean isPlateComplete() {
        String plateNumber = getPlateNumber();
        return isLastCellFilled() ? (8 == plateNumber.length()) : (7 == plateNumber.length());
    }

    final void moveToNextCell() {
        // Does nothing on the last cell. The cell being left gets the unfocused background for the
        // current style, and the last cell always gets the plain focused background when it is
        // entered. Stepping from the province cell to cell2 swaps to the letter and digit
        // keyboard.
        if (focusedCell.getNextTextView() != null) {
            focusedCell.setBackgroundResource(isLastCellFilled() ? filledBackgroundRes : emptyBackgroundRes);
            focusedCell = focusedCell.getNextTextView();
            if (focusedCell == lastCell) {
                focusedCell.setBackgroundResource(focusedBackgroundRes);
            } else {
                focusedCell.setBackgroundResource(isLastCellFilled() ? focusedBackgroundRes : focusedEmptyBackgroundRes);
            }

            showKeyboard(focusedCell.getKeyBoardType());
        }
    }

    private KeyBoardViewFragment.OnKeyBoardItemClickListener keyBoardItemListener = new CarPlateKeyListener(this);

    final void moveToPreviousCell() {
        // Mirrors moveToNextCell and does nothing on the province cell; stepping back from cell2
        // to the province cell brings up the province keyboard.
        if (focusedCell.getPreviousTextView() != null) {
            focusedCell.setBackgroundResource(isLastCellFilled() ? filledBackgroundRes : emptyBackgroundRes);
            focusedCell = focusedCell.getPreviousTextView();
            focusedCell.setBackgroundResource(isLastCellFilled() ? focusedBackgroundRes : focusedEmptyBackgroundRes);

            if (focusedCell == provinceCell) {
                provinceCell.setBackgroundResource(isLastCellFilled() ? focusedBackgroundRes : focusedEmptyBackgroundRes);
            }

            showKeyboard(focusedCell.getKeyBoardType());
        }
    }

    /**
     * Restyles the seven cells before the last one: text colour, the arrow tint on the province
     * cell, and a filled or empty background. The last cell is not touched here.
     */
    void setNewEnergy(boolean newEnergy) {
        newEnergyHint.setVisibility(newEnergy ? VISIBLE : GONE);
        int drawable = newEnergy ? R.drawable.ic_vector_arrow_down_green : R.drawable.ic_vector_arrow_down_blue;
        int bgRes = newEnergy ? filledBackgroundRes : emptyBackgroundRes;
        int textColor = ContextCompat.getColor(hostActivity, newEnergy ? R.color.green_light : R.color.md_blue_500);

        provinceCell.setTextColor(textColor);
        provinceCell.setBackgroundResource(newEnergy ? filledBackgroundRes : emptyBackgroundRes);
        provinceCell.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0);
        cell2.setTextColor(textColor);
        cell2.setBackgroundResource(bgRes);
        cell3.setTextColor(textColor);
        cell3.setBackgroundResource(bgRes);
        cell4.setTextColor(textColor);
        cell4.setBackgroundResource(bgRes);
        cell5.setTextColor(textColor);
        cell5.setBackgroundResource(bgRes);
        cell6.setTextColor(textColor);
        cell6.setBackgroundResource(bgRes);
        cell7.setTextColor(textColor);
        cell7.setBackgroundResource(bgRes);
    }

    public interface PlateCompleteListener {

        void onPlateCompleteChanged(boolean complete);

    }
}
