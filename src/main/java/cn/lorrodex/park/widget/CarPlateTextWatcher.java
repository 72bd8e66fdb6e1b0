/*
 * Watches the last cell and restyles the plate as new-energy while that cell has text, and back to
 * the normal style when it is cleared.
 */
package cn.lorrodex.park.widget;

import android.text.Editable;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class CarPlateTextWatcher extends SimpleTextWatcher {

    final CarPlateEditView owner;

    CarPlateTextWatcher(CarPlateEditView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.setNewEnergy(owner.isLastCellFilled());
    }

}
