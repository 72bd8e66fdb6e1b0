/*
 * Builds a bottom-sheet list of buttons from caller-supplied strings plus a cancel button, and
 * reports which item was tapped by its 0-based position. The constructor hides the soft keyboard,
 * inflates the content view and wires cancel; callers then chain setCancelText,
 * setOnItemClickListener and addItems before calling showSheet. An isHidden flag shared by
 * showSheet and dismissSheet stops repeated show or dismiss calls from acting twice. Tapping an
 * item or cancel dismisses the sheet before anything else runs.
 */
package cn.lorrodex.park.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ActionSheetDialog extends BottomSheetDialog{

    private Context context;
    /**
     * Starts true because nothing is shown until showSheet; only showSheet and dismissSheet change
     * it.
     */
    private boolean isHidden = true;
    private LinearLayout itemContainer;
    private Button cancelButton;
    private OnItemClickListener itemClickListener;
    private View contentView;

    public ActionSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException before any view
        // is inflated.
        KeyboardUtils.hideKeyboardInActivity((Activity) this.context);
        initViews();
        bindCancelClick();
    }

    private LinearLayout.LayoutParams createItemLayoutParams(){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) ViewUtils.dpToPx(getContext(), 55));
    }

    private LinearLayout.LayoutParams createDividerLayoutParams(){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) ViewUtils.dpToPx(getContext(), 1));
    }

    private void dismissSheet(){
        if (!isHidden) {
            dismiss();
            isHidden = true;
        }
    }

    private void initViews(){
        contentView = LayoutInflater.from(context).inflate(2131427425, null);
        itemContainer = contentView.findViewById(R.id.itemContainer);
        cancelButton = contentView.findViewById(R.id.cancelButton);
    }

    private void bindCancelClick() {
        cancelButton.setOnClickListener(v -> dismissSheet());
    }

    public void showSheet(){
        if (isHidden) {
            show();
            // The inflated content view is set on the window after show(), replacing whatever
            // content the dialog had.
            getWindow().setContentView(contentView);
            isHidden = false;
        }
    }

    public ActionSheetDialog setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public ActionSheetDialog setCancelText(String text){
        cancelButton.setText(text);
        return this;
    }

    /**
     * Each string becomes a 55dp button whose id is its index in this call's array, and a 1dp
     * divider follows every button but the last, so three items give three buttons and two
     * dividers.
     */
    public ActionSheetDialog addItems(String... itemStrings) {
        final String[] items = itemStrings;
        final int bsize = items.length;
        int itemId = 0;
        for (int i = 0; i < bsize; i++) {
            final Button button = new Button(getContext());
            button.setId(itemId + i);

            final View divider = new View(getContext());
            divider.setBackgroundResource(2131034209);

            itemContainer.addView(button, createItemLayoutParams());
            if (i < bsize - 1)
                itemContainer.addView(divider, createDividerLayoutParams());

            setItemText(itemId + i, button, items);
            styleItemButton(button, items);
            bindItemClick(button);
        }
        return this;
    }

    /**
     * It is called with the same index the button's id was set to, so the check passes and the
     * button shows items at that index.
     */
    private void setItemText(int itemId, Button button, String[] items){
        if (button.getId() == itemId) {
			button.setText(items[itemId]);
		}
    }

    /**
     * With three items, id 0 takes the second branch, id 2 the third and id 1 the last; a single
     * item takes the first branch.
     */
    private void styleItemButton(Button button, String[] items){
        button.setTextColor(ContextCompat.getColor(context, 2131034145));
        button.setTextSize(16f);
        // Pick the rounded background by the item's position in the sheet
        if (button.getId() == 0 && items.length == 1) {
			button.setBackgroundResource(2131165278);
		}else if (button.getId() == 0) {
			button.setBackgroundResource(2131165279);
		}else if (button.getId() == items.length - 1) {
			button.setBackgroundResource(2131165276);
		}else{
			button.setBackgroundResource(2131165277);
		}
    }

    private void bindItemClick(Button button){
        // Dismisses first, then passes the button id, which is the item's position, to the
        // listener if one is set.
        button.setOnClickListener(v -> {
            dismissSheet();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(button.getId());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
