/*
 * Lets the user search parking lots by typed text and shows the matches in a list.
 * SearchParkTextWatcher on the input and SearchParkItemClickListener on the list both receive this
 * activity. SearchParkPresenter is created in onCreate and tied to the lifecycle, and it delivers
 * matches through showSearchResults into the list the adapter was built on. The keyboard opens on
 * each start and is hidden when finish runs, and an OK result from any page started for a result
 * here closes the search too.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.mypark.SearchParkAdapter;
import cn.lorrodex.park.entity.SearchPark;
import cn.lorrodex.park.mvp.contract.menu.mypark.SearchParkContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.SearchParkView;
import cn.lorrodex.park.mvp.presenter.menu.mypark.SearchParkPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchParkActivity extends WhiteStatusBarActivity implements SearchParkView {

    // 返回按钮
    private ImageView backButton;
    // 搜索输入框
    EditText searchInput;
    // 搜索结果列表
    private ListView resultList;
    // 搜索结果列表适配器
    private SearchParkAdapter resultAdapter;

    SearchParkContract.Presenter presenter;

    /**
     * The one list instance handed to SearchParkAdapter in initViews; showSearchResults refills it
     * in place rather than replacing the field.
     */
    List<SearchPark> parks = new ArrayList<>();

    private void initViews() {
        this.backButton = this.findViewById(R.id.return_back);
        this.searchInput = this.findViewById(R.id.edit_search_input);
        this.resultList = this.findViewById(R.id.list_search_result);
        // text_list_empty is shown while parks is empty, for example before the first search.
        this.resultList.setEmptyView(this.findViewById(R.id.text_list_empty));
        this.resultAdapter = new SearchParkAdapter(this.parks);
        this.resultList.setAdapter(this.resultAdapter);
    }

    private void bindListeners() {
        // 返回上一页
        this.backButton.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(v, this);
            this.finish();
        });
        // 搜索
        this.searchInput.addTextChangedListener(new SearchParkTextWatcher(this));
        this.resultList.setOnItemClickListener(new SearchParkItemClickListener(this));
    }

    @Override
    public void finish() {
        // The back button and OK results both close through here, so the keyboard is hidden before
        // the page leaves.
        KeyboardUtils.hideKeyboardInActivity(this);
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any OK result closes the search, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_search_park);

        this.initViews();
        this.bindListeners();

        // Created after the views and listeners exist; the lifecycle observer is removed in
        // onDestroy.
        this.presenter = new SearchParkPresenter(this);
        this.getLifecycle().addObserver(this.presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(this.presenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a page whose result did not close this one.
        KeyboardUtils.showKeyboard(this.searchInput);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchParkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showSearchResults(List<SearchPark> parks) {
        // Cleared before adding so no old matches linger; an empty result leaves the list empty
        // and shows the empty view.
        this.parks.clear();
        this.parks.addAll(parks);
        this.resultAdapter.notifyDataSetChanged();
    }
}
