/*
 * Lets the owner set the times a parking spot may be shared and, depending on FROM_TYPE, its
 * price. onCreate builds the views, wires the listeners, fills any stored MyPark from the intent,
 * then asks the presenter for business hours. showBusinessHours stores the allowed range and
 * enables the start time. Time picks, the all-day box and the price watcher call
 * presenter.checkInput with the three current texts, and setConfirmEnabled, showEndTimeOptions,
 * showError and onSaved are the view callbacks this activity exposes. allowedStart, allowedEnd and
 * pendingPickType are the state shared between the listeners and onPicked.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.entity.MyPark;
import cn.lorrodex.park.mvp.contract.menu.mypark.ShareSettingContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.PlaceInfoView;
import cn.lorrodex.park.mvp.presenter.menu.mypark.ShareSettingPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.DecimalDigitsKeyListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

import java.util.ArrayList;

/**
 * Screen for a parking spot's share window and price. The confirm button is enabled or disabled
 * only through setConfirmEnabled, never directly by the views.
 */
public class ShareSettingActivity extends WhiteStatusBarActivity
        implements PlaceInfoView, BottomPickerDialogFragment.OnPickListener {
    /**
     * Created in onCreate with this activity as its view and registered as a lifecycle observer,
     * then removed again in onDestroy.
     */
    ShareSettingContract.Presenter presenter;

    private ImageView backButton;
    private TextView actionText;
    TextView startTimeView;
    TextView endTimeView;
    private CheckBox allDayCheckBox;
    EditText priceEdit;
    private Button confirmButton;

    /**
     * These are set only by showBusinessHours. Until it runs, both are 0 and therefore equal, so the
     * all-day box is accepted.
     */
    int allowedStart;
    int allowedEnd;
    /**
     * Empty until showBusinessHours replaces it with the presenter's list; the reference is
     * swapped, not copied.
     */
    ArrayList<String> timeOptions = new ArrayList<>();
    int pendingPickType; // picker target: 33 for start time, 44 for end time


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427401);

        // The presenter exists and is registered before any listener is attached, so no listener
        // can call checkInput on a null presenter.
        presenter = new ShareSettingPresenter(this);
        getLifecycle().addObserver(presenter);

        // Views must be found before listeners attach, and listeners must be attached before
        // fillFromIntent, so that ticking the stored all-day state runs the change listener.
        initViews();
        initListeners();
        fillFromIntent();
        // Business hours are fetched for the same PARK_ID extra that start put into the intent.
        presenter.fetchBusinessHours(getIntent().getStringExtra("PARK_ID"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void finish() {
        // Every exit, including back and onSaved, reports RESULT_OK, so the result code
        // can't tell a cancel from a save.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onPicked(String value, int index) {
        // pendingPickType tells which field the picked value belongs to. Any value other than 33
        // or 44 writes nothing but still revalidates below.
        switch (pendingPickType) {
            case 33:
                // A new start clears the end, so the end has to be picked again, and all-day is
                // unticked because the times are now chosen by hand.
                startTimeView.setText(value);
                endTimeView.setText(null);
                allDayCheckBox.setChecked(false);
                break;

            // Equal start and end ticks all-day. If the box was unticked, this runs its change
            // listener, which rewrites or clears both times and calls checkInput before the call
            // below.
            case 44:
                endTimeView.setText(value);
                if (ViewUtils.getTextString(startTimeView)
                        .equals(ViewUtils.getTextString(endTimeView))) {
                    allDayCheckBox.setChecked(true);
                }
                break;

            default:
                break;
        }

        // Runs after every change made above, so the presenter checks the texts as they now stand,
        // with the price read fresh from priceEdit.
        presenter.checkInput(ViewUtils.getTextString(startTimeView),
                ViewUtils.getTextString(endTimeView),
                ViewUtils.getTextString(priceEdit));
    }

    @Override
    public void showBusinessHours(int allowedStart, int allowedEnd, ArrayList<String> options) {
        // These are the bounds the all-day listener compares. Bounds that differ, say 8 and 22,
        // make any later tick of the box be refused.
        this.allowedStart = allowedStart;
        this.allowedEnd = allowedEnd;
        timeOptions = options;

        // Only the start time is enabled here; the end-time list arrives separately through
        // showEndTimeOptions.
        startTimeView.setEnabled(true);
    }

    @Override
    public void showEndTimeOptions(ArrayList<String> endTimes) {
        // The tag is only the fragment tag: onPicked decides where the value goes from
        // pendingPickType, not from this tag.
        BottomPickerDialogFragment.newInstance(getString(2131558719), endTimes)
                .show(getSupportFragmentManager(), "END_TIME");
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);

        // After an error the three time controls stay disabled, while the price field and the
        // confirm button are left as they were.
        allDayCheckBox.setEnabled(false);
        startTimeView.setEnabled(false);
        endTimeView.setEnabled(false);
    }

    @Override
    public void setConfirmEnabled(boolean show) {
        confirmButton.setEnabled(show);
    }

    @Override
    public void onSaved(String message) {
        // Called once the setting is saved: the toast shows and the screen closes with RESULT_OK.
        ToastUtils.showToast(message);
        finish();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backBtn);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(2131558734);

        actionText = (TextView) findViewById(R.id.tv_share_adjustments_parking_instructions);
        actionText.setText(2131558506);
        actionText.setVisibility(View.VISIBLE);
        actionText.setTextColor(ContextCompat.getColor(this, 2131034210));

        LinearLayout pricingRow = (LinearLayout) findViewById(R.id.pricing);
        LinearLayout pricingRowCancel = (LinearLayout) findViewById(R.id.pricingcancel);

        allDayCheckBox = (CheckBox) findViewById(R.id.allDayCheckBox);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        priceEdit = (EditText) findViewById(R.id.et_parking_slot_rental_charges);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // FROM_TYPE defaults to 666 when absent, which shows the pricing row. 555 hides that row
        // but keeps its space and shows the cancel row; 777 removes the row from the layout; any
        // other value leaves both rows as the layout declares them.
        int fromType = getIntent().getIntExtra("FROM_TYPE", 666);
        switch (fromType) {
            case 666:
                pricingRow.setVisibility(View.VISIBLE);
                break;

            case 555:
                pricingRow.setVisibility(View.INVISIBLE);
                pricingRowCancel.setVisibility(View.VISIBLE);
                break;

            case 777:
                pricingRow.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(new ShareSettingCloseClickListener(this));
        actionText.setOnClickListener(new ShareSettingDescriptionClickListener(this));

        // setFilters replaces any filters the layout gave priceEdit with this single one.
        priceEdit.setFilters(new InputFilter[]{new DecimalDigitsKeyListener()});

        allDayCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> {
            // With a collapsed range, such as both bounds being 0 before business hours arrive,
            // ticking writes the same string into both times and locks them, and unticking clears
            // and unlocks them.
            if (allowedStart == allowedEnd) {
                startTimeView.setText(isChecked ? getString(2131558773) : null);
                endTimeView.setText(isChecked ? getString(2131558773) : null);

                startTimeView.setEnabled(!isChecked);
                endTimeView.setEnabled(!isChecked);
            } else {
                // A differing range refuses the tick: the toast shows and the box is turned back
                // off, which calls this listener again with false.
                ToastUtils.showToastResource(2131558593);
                allDayCheckBox.setChecked(false);
            }

            // Revalidation runs on both branches, so the presenter sees every change of the box.
            presenter.checkInput(ViewUtils.getTextString(startTimeView),
                    ViewUtils.getTextString(endTimeView),
                    ViewUtils.getTextString(priceEdit));
        });

        startTimeView.setOnClickListener(new ShareSettingStartTimeClickListener(this));
        endTimeView.setOnClickListener(new ShareSettingEndTimeClickListener(this));

        priceEdit.addTextChangedListener(new ShareSettingTextWatcher(this));

        confirmButton.setOnClickListener(new ShareSettingSubmitClickListener(this));
    }

    private void fillFromIntent() {
        // A missing MY_PARK extra leaves every field blank.
        MyPark inputData = (MyPark) getIntent().getSerializableExtra("MY_PARK");
        if (inputData != null) {
            // All-day is restored only when both stored times exist. Ticking runs the listener
            // above, which also calls checkInput; the times it writes are replaced just below.
            if (MyPark.Attribute.isAllDayShare(inputData)
                    && !TextUtils.isEmpty(inputData.getStartTime())
                    && !TextUtils.isEmpty(inputData.getEndTime())) {
                allDayCheckBox.setChecked(true);
                startTimeView.setEnabled(false);
                endTimeView.setEnabled(false);
            }

            // Stored times are cut to their first five characters, so "08:30:00" shows as "08:30".
            // A non-empty time shorter than five characters makes substring throw.
            startTimeView.setText(TextUtils.isEmpty(inputData.getStartTime())
                    ? null
                    : inputData.getStartTime().substring(0, 5));
            endTimeView.setText(TextUtils.isEmpty(inputData.getEndTime())
                    ? null
                    : inputData.getEndTime().substring(0, 5));

            // An empty or null unit price leaves the field blank. setText here also fires
            // ShareSettingTextWatcher, since that watcher was added in initListeners.
            priceEdit.setText(!TextUtils.isEmpty(inputData.getUnitPrice())
                    ? inputData.getUnitPrice()
                    : null);
        }
    }

    /**
     * Opens this screen for a result under request code 9. Because finish always sets RESULT_OK,
     * the caller gets that code on every close.
     */
    public static void start(Activity activity, String strategyNo, String parkId, int fromType, MyPark myPark) {
        Intent intent = new Intent(activity, ShareSettingActivity.class);
        intent.putExtra("STRATEGY_NO", strategyNo);
        intent.putExtra("PARK_ID", parkId);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("MY_PARK", myPark);

        activity.startActivityForResult(intent, 9);
    }
}
