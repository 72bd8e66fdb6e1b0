/*
 * Lists the user's cars through CarAdapter and routes row actions: unbinding asks for confirmation
 * and then calls the presenter's deleteCar, and authentication opens AuthCarActivity. The cars
 * list is shared with the adapter, so showCars refills it in place and notifies the adapter.
 * onResume calls fetchCars, so the list also refreshes on return from AddCarActivity or
 * AuthCarActivity.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.adapter.car.CarAdapter;
import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarListView;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarManageContract;
import cn.lorrodex.park.mvp.presenter.menu.carmanage.CarManagePresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.widget.dialog.ActionSheetDialog;
import cn.lorrodex.park.widget.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CarManageActivity extends WhiteStatusBarActivity implements CarListView {
    /**
     * This instance is the one handed to the adapter; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<Car> cars = new ArrayList<>();

    private CarManageContract.Presenter presenter;

    private ListView carListView;
    private CarAdapter carListAdapter;
    private FrameLayout addButton;
    private ImageView backButton;

    private void initViews() {
        backButton = findViewById(2131230810);

        TextView titleText = findViewById(R.id.title);
        titleText.setText(2131558466);

        carListView = findViewById(2131230787);
        addButton = findViewById(R.id.add);

        carListAdapter = new CarAdapter(cars);
        carListView.setAdapter(carListAdapter);
    }

    @Override
    public void setAddButtonVisible(boolean refreshing) {
        // Shows the add control when the argument is true and removes it from layout otherwise.
        addButton.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());

        // Unbinding takes two steps: the sheet's single item opens an OK dialog, and only its
        // confirm callback deletes the car. The position is looked up at confirm time, so the id
        // comes from the list as it is then.
        carListAdapter.addOnUnbindCarClickListener(position -> new ActionSheetDialog(this)
                .addItems(getString(2131558755))
                .setCancelText(getString(2131558460))
                .setOnItemClickListener(which -> DialogUtil.createOkDialog(this, getString(2131558626),
                        getString(2131558754),
                        () -> presenter.deleteCar(String.valueOf(cars.get(position).getCarId())))
                ).showSheet());

        carListAdapter.addOnAuthClickListener(position ->
                AuthCarActivity.start(CarManageActivity.this, cars.get(position)));

        addButton.setOnClickListener(new CarManageAddClickListener(this));
    }

    private void loadCars() {
        presenter.fetchCars();
    }

    @Override
    public void showCars(List<Car> cars) {
        // Clearing first means a null result empties the list rather than leaving the old rows.
        this.cars.clear();
        if (cars != null) {
            this.cars.addAll(cars);
        }
        carListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, CarManageActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427364);
        presenter = new CarManagePresenter(this);
        getLifecycle().addObserver(presenter);

        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen comes back
        // to the front.
        loadCars();
    }

    /**
     * Opens the same screen as start, but the caller receives onActivityResult under its own
     * requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CarManageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
