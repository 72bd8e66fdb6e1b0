/*
 * Lists the user's spaces in a ListView. The presenter pushes data into showMyParkList or
 * showParkError, and the adapter's switch, delete and email callbacks go back to the presenter.
 * The list handed to the adapter is final; it is only cleared and refilled before
 * notifyDataSetChanged. The presenter is created last in onCreate, after the views it updates
 * exist, and is registered as a lifecycle observer until onDestroy removes it.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.mypark.MyParkAdapter;
import cn.lorrodex.park.entity.MyPark;
import cn.lorrodex.park.mvp.contract.menu.mypark.MyParkContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.MyParkView;
import cn.lorrodex.park.mvp.presenter.menu.mypark.MyParkPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车位: the user's shared spaces. The presenter observes the lifecycle, so the list reloads on
 * every resume, also when a declaration or a share setting comes back.
 */
public class MyParkActivity extends WhiteStatusBarActivity implements MyParkView {

    MyParkContract.Presenter presenter;

    private final List<MyPark> parks = new ArrayList<>();

    private MyParkAdapter adapter;

    // 加载失败时点击刷新
    private TextView refreshText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyParkActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_park);

        ((TextView) findViewById(R.id.title)).setText(R.string.title_my_park);
        findViewById(R.id.return_back).setOnClickListener(v -> finish());
        findViewById(R.id.text_add_park).setOnClickListener(new MyParkAddClickListener(this));
        findViewById(R.id.text_search_park).setOnClickListener(new MyParkSearchClickListener(this));
        refreshText = findViewById(R.id.text_refresh);
        refreshText.setOnClickListener(new MyParkRefreshClickListener(this));

        adapter = new MyParkAdapter(parks);
        // These lambdas read the presenter field when they fire, not when they are set, so
        // assigning it at the end of onCreate is enough.
        adapter.addOnSwitchChangeListener((strategyNo, checked) -> presenter.updateMyParkStatus(strategyNo, checked));
        adapter.addOnDeleteClickListener(strategyNo -> presenter.removeMyPark(strategyNo));
        // The adapter passes the name first and then the email, while sendSpacePdf takes them in
        // the opposite order.
        adapter.addOnSendToEmailClickListener((spaceName, email) -> presenter.sendSpacePdf(email, spaceName));
        ListView listView = findViewById(R.id.list_my_park);
        // The empty view shows whenever the list holds nothing, including after a null result.
        listView.setEmptyView(findViewById(R.id.text_list_empty));
        listView.setAdapter(adapter);

        presenter = new MyParkPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void showMyParkList(List<MyPark> result) {
        // A successful load hides the refresh prompt that an earlier showParkError may have shown.
        refreshText.setVisibility(View.GONE);
        parks.clear();
        // A null result counts as an empty list, so the rows are cleared and the empty view
        // appears.
        if (result != null) parks.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showParkError(String msg) {
        ToastUtils.showToast(msg);
        // Rows from an earlier load stay on screen; only the refresh prompt is added.
        refreshText.setVisibility(View.VISIBLE);
    }
}
