/*
 * Lists parks near a given address, taking the address, coordinates and initial sort order from
 * the intent extras that start() writes. The presenter is registered as a lifecycle observer; it
 * runs the searches and hands results back through showParks, which refills the list behind the
 * adapter. The distance, price and map buttons each re-query with the same intent coordinates.
 * Each row's navigation button routes from the app's stored position to that park.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.park.ParkListAdapter;
import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.mvp.contract.home.AroundParkContract;
import cn.lorrodex.park.mvp.contract.home.ParkListView;
import cn.lorrodex.park.mvp.presenter.home.AroundParkPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.NavigationUtils;
import cn.lorrodex.park.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AroundParkActivity extends WhiteStatusBarActivity implements ParkListView {

    private ImageView backButton;
    private RadioButton distanceSortButton;
    private RadioButton priceSortButton;
    private RadioButton mapButton;
    private ListView listView;

    private AroundParkContract.Presenter presenter;

    /**
     * showParks updates this list in place and then notifies the adapter that was built from it.
     */
    List<Park> parks = new ArrayList<>();
    private ParkListAdapter parkAdapter = new ParkListAdapter(parks);

    private void bindViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.around_park);
        ((TextView) findViewById(R.id.find_address))
                .setText(TextUtils.isEmpty(getIntent().getStringExtra("ADDRESS")) ? null
                        : String.format(getString(R.string.around_address), getIntent().getStringExtra("ADDRESS")));
        backButton = (ImageView) findViewById(R.id.back);
        distanceSortButton = (RadioButton) findViewById(R.id.order_by_distance);
        priceSortButton = (RadioButton) findViewById(R.id.order_by_price);
        mapButton = (RadioButton) findViewById(R.id.order_by_map);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.empty_view));
        // Exactly one of the two sort buttons starts checked, matching IS_ORDER_BY_PRICE. That
        // extra defaults to false, which means distance order.
        distanceSortButton.setChecked(!getIntent().getBooleanExtra("IS_ORDER_BY_PRICE", false));
        priceSortButton.setChecked(getIntent().getBooleanExtra("IS_ORDER_BY_PRICE", false));
        listView.setAdapter(parkAdapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        // The coordinates are handed to the presenter as the unparsed strings from the intent.
        distanceSortButton.setOnClickListener(v -> presenter.searchParks(getIntent().getStringExtra("LATITUDE"),
                getIntent().getStringExtra("LONGITUDE")));
        priceSortButton.setOnClickListener(v -> presenter.searchParksByUnitPrice(getIntent().getStringExtra("LATITUDE"),
                getIntent().getStringExtra("LONGITUDE")));
        mapButton.setOnClickListener(v -> presenter.searchParksByLastSpace(getIntent().getStringExtra("LATITUDE"),
                getIntent().getStringExtra("LONGITUDE")));
        listView.setOnItemClickListener(new AroundParkItemClickListener(this));
        // The navigation origin is ParkApplication.latitude and longitude, and the destination is
        // the clicked row's park. That park's lat and lon must be non-null numeric strings, or the
        // parsing throws.
        parkAdapter.setOnNavigationClickListener(position -> NavigationUtils.startNavigation(this, ParkApplication.latitude,
                ParkApplication.longitude,
                Double.parseDouble(Objects.requireNonNull(parks.get(position).getLat())),
                Double.parseDouble(Objects.requireNonNull(parks.get(position).getLon()))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_park);
        // The presenter must exist before any listener fires and before the initial search below.
        presenter = new AroundParkPresenter(this);

        getLifecycle().addObserver(presenter);//订阅生命周期

        // Views are bound before listeners because bindListeners uses the fields set here.
        bindViews();//绑定view

        bindListeners();

        // The first query follows IS_ORDER_BY_PRICE: searchParksByUnitPrice for price order, searchParks
        // otherwise. These are the same calls the two sort buttons make.
        if (getIntent().getBooleanExtra("IS_ORDER_BY_PRICE", false)) {
            presenter.searchParksByUnitPrice(getIntent().getStringExtra("LATITUDE"), getIntent().getStringExtra("LONGITUDE"));
        } else {
            presenter.searchParks(getIntent().getStringExtra("LATITUDE"), getIntent().getStringExtra("LONGITUDE"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter added in onCreate so it stops receiving lifecycle events.
        getLifecycle().removeObserver(presenter);
    }

    /**
     * 显示周边停车场
     */
    public static void start(Context context, String address, String latitude, String longitude,
                             boolean isOrderByPrice) {
        // These extra keys must match the literal names read back in bindViews, bindListeners and
        // onCreate.
        Intent intent = new Intent(context, AroundParkActivity.class);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("IS_ORDER_BY_PRICE", isOrderByPrice);
        context.startActivity(intent);
    }

    @Override
    public void showParks(List<Park> parkList) {
        // Replaces the contents instead of the list object, then notifies the adapter to redraw.
        parks.clear();
        parks.addAll(parkList);
        parkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
