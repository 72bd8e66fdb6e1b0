/*
 * Keeps PaymentCardDialogFragment's indicator dots and selected page in step with its ViewPager:
 * each selection stores the position in the dialog's currentPage and recolors the three dot views
 * through the dialog's background helpers.
 */
package cn.lorrodex.park.mvp.view.fragment.home;

import androidx.viewpager.widget.ViewPager;

class DialogPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PaymentCardDialogFragment fragment;

    DialogPageChangeListener(PaymentCardDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page so that checkBluetoothAndFindCar uses this fee's plate.
        fragment.currentPage = position;
        // The dot for the selected page gets gray_ccc through setNormalBackground and the other
        // two get green_48CE81; positions above 2 change no colors.
        switch (position) {
            case 0:
                fragment.setNormalBackground(fragment.pageOneView);
                fragment.setHighlightedBackground(fragment.pageTwoView);
                fragment.setHighlightedBackground(fragment.pageThreeView);
                break;
            case 1:
                fragment.setHighlightedBackground(fragment.pageOneView);
                fragment.setNormalBackground(fragment.pageTwoView);
                fragment.setHighlightedBackground(fragment.pageThreeView);
                break;
            case 2:
                fragment.setHighlightedBackground(fragment.pageOneView);
                fragment.setHighlightedBackground(fragment.pageTwoView);
                fragment.setNormalBackground(fragment.pageThreeView);
                break;
            default:
        }
    }
}
