/*
 * Shows the details of one parking lot in the MVP style, with the activity acting as the
 * ParkSelectView for ParkDetailsPresenter. start() packs the lot id, address and recommend flag
 * into extras. onCreate binds the views and listeners, registers the presenter as a lifecycle
 * observer, and asks it to load the lot by the PARKING_ID extra. The presenter answers through
 * showPark or showEmpty. The reserve button goes back through the presenter, which can answer with
 * openReserve or showToast. The navigate button is handled by ParkNavigateListener.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.mvp.contract.home.ParkDetailsContract;
import cn.lorrodex.park.mvp.contract.home.ParkSelectView;
import cn.lorrodex.park.mvp.presenter.home.ParkDetailsPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.activity.share.SharePageNavigateActivity;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.util.ToastUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ParkDetailsActivity extends WhiteStatusBarActivity implements ParkSelectView {
    private ImageView backButton;
    private ImageView coverImage;
    private TextView nameText;
    private TextView descText;
    private ImageView recommendBadge;
    private ImageView navButton;
    private TextView distanceText;
    private TextView addressText;
    private TextView businessHoursText;
    private TextView spacesText;
    private TextView freeTimeText;
    private LinearLayout shareParkContainer;
    private TextView minPriceText;
    private TextView dayTopPriceText;
    private Button reserveButton;

    /**
     * Package-visible so ReserveClickListener can call reservePark on it; it is set in onCreate
     * before any click can reach it.
     */
    ParkDetailsContract.Presenter presenter;
    /**
     * Holds the last park passed to showPark and stays null until the presenter delivers one.
     */
    Park park;

    private void bindViews() {
        backButton = (ImageView) findViewById(2131230810);
        ((TextView) findViewById(R.id.title)).setText(2131558646);
        coverImage = findViewById(R.id.image);
        nameText = findViewById(2131231038);
        descText = findViewById(2131230885);
        recommendBadge = findViewById(2131231163);
        navButton = findViewById(2131231041);
        distanceText = findViewById(2131230893);
        addressText = findViewById(2131230788);
        businessHoursText = findViewById(2131230825);
        spacesText = findViewById(2131231318);
        freeTimeText = findViewById(2131230945);
        shareParkContainer = findViewById(2131231190);
        minPriceText = findViewById(2131231189);
        dayTopPriceText = findViewById(2131230955);
        reserveButton = findViewById(2131231174);
    }

    private void bindListeners() {
        backButton.setOnClickListener(view -> finish());
        navButton.setOnClickListener(new ParkNavigateListener(this));
        reserveButton.setOnClickListener(new ReserveClickListener(this));
    }

    /**
     * Called when no park is loaded. It hides the recommend badge, disables navigation and shows a
     * toast; fields filled by an earlier showPark are left as they were.
     */
    @Override
    public void showEmpty() {
        recommendBadge.setVisibility(View.GONE);
        navButton.setEnabled(false);
        ToastUtils.showToastResource(2131558588);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427381);
        bindViews();
        bindListeners();
        // The presenter must exist before it is added as an observer and asked to load, because
        // loadParkDetails results call back into this view.
        presenter = new ParkDetailsPresenter(this);
        getLifecycle().addObserver(presenter);
        presenter.loadParkDetails(getIntent().getStringExtra("PARKING_ID"));
    }

    /**
     * Every extra set here is read back later: PARKING_ID by onCreate and openReserve,
     * IS_RECOMMEND by showPark. ADDRESS is read by nothing in this class.
     */
    public static void start(Context context, String parkingId, String address, boolean isRecommend) {
        Intent intent = new Intent(context, ParkDetailsActivity.class);
        intent.putExtra("PARKING_ID", parkingId);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("IS_RECOMMEND", isRecommend);
        context.startActivity(intent);
    }

    @Override
    public void showPark(Park park) {
        // Kept on the activity before the views are filled, so the latest loaded park can be read
        // after this call returns.
        this.park = park;
        // Both the memory cache and the disk cache are skipped, so the cover is fetched again on
        // each showPark; the placeholder shows until it arrives.
        GlideManagers
                .with(this)
                .load(park.getLotMainImgUrl())
                .placeholder(2131165373)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(coverImage);

        nameText.setText(park.getParkingLotName());
        descText.setText(park.getRoughDesc());
        // Without the extra the default is false, so the badge stays hidden.
        recommendBadge.setVisibility(getIntent().getBooleanExtra("IS_RECOMMEND", false) ? View.VISIBLE : View.GONE);
        // String.valueOf turns the distance into text as it is, with no unit or formatting added
        // here.
        distanceText.setText(String.valueOf(park.getDistance()));
        addressText.setText(park.getAddress());
        businessHoursText.setText(park.getBusinessHours());
        spacesText.setText(park.getParkingtotalSpacesNumStr());
        freeTimeText.setText(park.getFreeTime());
        // The share-park section and the reserve button share the same isSharePark check, so they
        // always show or hide together.
        shareParkContainer.setVisibility(Park.Attribute.isSharePark(park) ? View.VISIBLE : View.GONE);
        minPriceText.setText(park.getMinUnitPriceDesc());
        dayTopPriceText.setText(park.getDayTopPrice());
        reserveButton.setVisibility(Park.Attribute.isSharePark(park) ? View.VISIBLE : View.GONE);
        // A share park with no reservable place still shows the reserve button, but the button is
        // disabled.
        reserveButton.setEnabled(Park.Attribute.hasReservePlace(park));
    }

    @Override
    public void openReserve() {
        // Uses the PARKING_ID extra rather than the loaded park, so it works even before showPark
        // has run.
        SharePageNavigateActivity.start(this, getIntent().getStringExtra("PARKING_ID"));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
