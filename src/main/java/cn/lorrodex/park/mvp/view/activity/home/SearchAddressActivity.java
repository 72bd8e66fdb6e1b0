/*
 * Lets the user search for an address and returns the chosen location to the caller as an activity
 * result. One addresses list backs the adapter; search results and saved history both replace its
 * contents in place, and the adapter is notified each time. SearchTextWatcher sends every text
 * change to the presenter with the "city" extra. SearchItemClickListener turns a picked row into
 * the result. A footer row below the list clears the stored history, and the presenter shows or
 * hides it through showClearHistory and hideClearHistory.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.adapter.search.SearchAddressAdapter;
import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.mvp.contract.home.SearchAddressContract;
import cn.lorrodex.park.mvp.contract.home.SearchAddressView;
import cn.lorrodex.park.mvp.presenter.home.SearchAddressPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends WhiteStatusBarActivity implements SearchAddressView {
    private ImageView backButton;
    EditText searchInput;
    private ListView resultList;
    private LinearLayout clearView;

    SearchAddressContract.Presenter presenter;
    private SearchAddressAdapter adapter;
    /**
     * The adapter holds this very list, so it is only cleared and refilled, never reassigned; the
     * listeners also index it by position.
     */
    List<SearchAddress> addresses = new ArrayList<>();

    private void bindViews() {
        backButton = (ImageView) findViewById(2131230810);
        searchInput = (EditText) findViewById(2131230981);
        resultList = (ListView) findViewById(2131231164);
        // The empty view appears whenever the list has no rows, for example right after the
        // history is cleared.
        resultList.setEmptyView(findViewById(2131231056));
        adapter = new SearchAddressAdapter(addresses);
        resultList.setAdapter(adapter);

        // The footer is inflated without a parent and added below the results; its clear control
        // gets its own click listener in bindListeners.
        View view = LayoutInflater.from(this).inflate(2131427439, null);
        clearView = (LinearLayout) view.findViewById(2131230850);
        resultList.addFooterView(view);
    }

    private void bindListeners() {
        backButton.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(view, this);
            finish();
        });

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        resultList.setOnItemClickListener(new SearchItemClickListener(this));

        // Clears the stored history and the list shown on screen; the footer's visibility is left
        // unchanged here.
        clearView.setOnClickListener(view -> {
            PreferenceUtils.clearSearchHistory(this);
            addresses.clear();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Fills the list the same way as showAddresses; the presenter decides which of the two to
     * call.
     */
    @Override
    public void showHistory(List<SearchAddress> list) {
        addresses.clear();
        addresses.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427395);
        bindViews();
        bindListeners();
        presenter = new SearchAddressPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver from onCreate.
        getLifecycle().removeObserver(presenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the keyboard comes back each time the screen becomes visible
        // again.
        KeyboardUtils.showKeyboard(searchInput);
    }

    @Override
    public void showClearHistory() {
        clearView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearHistory() {
        clearView.setVisibility(View.GONE);
    }

    /**
     * The city extra is read by SearchTextWatcher on each text change; requestCode identifies the
     * result to the calling activity.
     */
    public static void startForResult(Activity activity, int requestCode, String city) {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showAddresses(List<SearchAddress> list) {
        addresses.clear();
        addresses.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
