/*
 * Handles a tap on any plate cell. It restores the unfocused background of the old focused cell,
 * makes the tapped cell the focused one, highlights it, and shows the keyboard that matches the
 * cell's type. It reads and writes the editor's package-private state directly.
 */
package cn.lorrodex.park.widget;

import android.view.View;

class CarPlateClickListener implements View.OnClickListener {

    final CarPlateEditView owner;

    CarPlateClickListener(CarPlateEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.focusedCell == owner.lastCell) {
            owner.focusedCell.setBackgroundResource(owner.filledBackgroundRes);
        } else {
            // Cells other than the last use the filled or empty drawables depending on whether the
            // last cell has text, so they all share the new-energy look.
            owner.focusedCell.setBackgroundResource(owner.isLastCellFilled() ? owner.filledBackgroundRes : owner.emptyBackgroundRes);
        }

        // The cast relies on this listener being attached only to the plate cells, as setupCells
        // does.
        owner.focusedCell = (BindPreviousNextTextView) v;

        if (owner.focusedCell == owner.lastCell) {
            owner.focusedCell.setBackgroundResource(owner.focusedBackgroundRes);
        } else {
            owner.focusedCell.setBackgroundResource(owner.isLastCellFilled() ? owner.focusedBackgroundRes : owner.focusedEmptyBackgroundRes);
        }
        owner.showKeyboard(owner.focusedCell.getKeyBoardType());
    }

}
