/*
 * Turns key presses from the plate keyboard into edits on a CarPlateEditView, reading and writing
 * its package-visible fields and methods directly. Delete clears a cell, the num_abc key hides the
 * keyboards, and any other key writes its label into the focused cell and moves focus on. After
 * each delete or written character, the view's plateCompleteListener, when set, is told whether
 * the plate is now complete.
 */
package cn.lorrodex.park.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.view.fragment.KeyBoardViewFragment;
import cn.lorrodex.park.util.ViewUtils;

class CarPlateKeyListener implements KeyBoardViewFragment.OnKeyBoardItemClickListener {

  final CarPlateEditView editView;

  CarPlateKeyListener(CarPlateEditView carPlateEditView) {
    editView = carPlateEditView;
  }

  @Override public void onItemClick(View v) {
    if (v.getId() == R.id.delete) {
      // Delete on an already empty cell clears the previous cell and steps focus back to it; with
      // no previous cell, nothing changes.
      if (TextUtils.isEmpty(ViewUtils.getTextString(editView.focusedCell))) {
        if (editView.focusedCell.getPreviousTextView() != null) {
          editView.focusedCell.getPreviousTextView().setText("");
          editView.moveToPreviousCell();
        }
      } else {
        editView.focusedCell.setText("");
      }
      if (editView.plateCompleteListener != null) {
        editView.plateCompleteListener.onPlateCompleteChanged(editView.isPlateComplete());
      }
    } else if (v.getId() == R.id.num_abc) {
      editView.hideKeyboards();
    } else {
      String item = ViewUtils.getTextString((TextView) v);
      if (item.isEmpty()) {
        return;
      }
      editView.focusedCell.setText(item);
      if (editView.plateCompleteListener != null) {
        editView.plateCompleteListener.onPlateCompleteChanged(editView.isPlateComplete());
      }

      // The province cell's background is reset before focus moves, picking the focused or the
      // filled style set by whether it was the cell just written.
      if (editView.focusedCell == editView.provinceCell) {
        editView.provinceCell.setBackgroundResource(
            editView.isLastCellFilled() ? editView.focusedBackgroundRes
                : editView.focusedEmptyBackgroundRes);
      } else {
        editView.provinceCell.setBackgroundResource(
            editView.isLastCellFilled() ? editView.filledBackgroundRes
                : editView.emptyBackgroundRes);
      }

      editView.moveToNextCell();
    }
  }
}
