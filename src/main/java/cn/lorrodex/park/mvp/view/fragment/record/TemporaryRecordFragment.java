/*
 * Lists TemporaryRecord rows page by page with pull-to-refresh and load-more. onViewCreated builds
 * the list, adapter and refresh layout, creates the presenter and triggers the first refresh.
 * loadRecords derives the page number from the rows held, and the presenter replies through
 * showTemporaryRecords or showError. Because the adapter reads the records list directly, each
 * change to it is followed by notifyDataSetChanged.
 */
package cn.lorrodex.park.mvp.view.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.account.record.TemporaryRecordAdapter;
import cn.lorrodex.park.entity.TemporaryRecord;
import cn.lorrodex.park.mvp.contract.menu.myrecord.TemporaryRecordContract;
import cn.lorrodex.park.mvp.contract.menu.myrecord.TemporaryRecordView;
import cn.lorrodex.park.mvp.presenter.menu.myrecord.TemporaryRecordPresenter;
import cn.lorrodex.park.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 临停记录: the user's temporary parking records, newest first, in pages of 10 with
 * refresh and load-more.
 */
public class TemporaryRecordFragment extends Fragment implements TemporaryRecordView {

    /**
     * Shared with the adapter: a refresh replaces its contents and a load-more appends to them.
     */
    private final List<TemporaryRecord> records = new ArrayList<>();
    private TemporaryRecordAdapter adapter;
    private RefreshLayout refreshLayout;
    private TemporaryRecordContract.Presenter presenter;

    public static TemporaryRecordFragment newInstance() {
        return new TemporaryRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_temporary_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_view);
        adapter = new TemporaryRecordAdapter(records);
        listView.setEmptyView(view.findViewById(R.id.empty_view));
        listView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> loadRecords(false));
        refreshLayout.setOnLoadMoreListener(layout -> loadRecords(true));
        // Created before the loadRecords(false) call below, which needs it; as a lifecycle
        // observer it receives this fragment's lifecycle events.
        presenter = new TemporaryRecordPresenter(this);
        getLifecycle().addObserver(presenter);
        loadRecords(false);
    }

    /**
     * Refresh asks for page 1; load-more asks for the page after the rows held, unless the last
     * page came back short.
     */
    private void loadRecords(boolean loadMore) {
        int page = 1;
        if (loadMore) {
            if (records.size() % 10 != 0) {
                ToastUtils.showToastResource(R.string.no_more_data);
                refreshLayout.finishLoadMore();
                return;
            }
            // With 30 rows held this asks for page 4; with 34 rows the check above shows
            // no_more_data and stops the load-more spinner instead.
            page = records.size() / 10 + 1;
        }
        presenter.fetchTemporaryRecord("", Integer.toString(page), Integer.toString(10));
    }

    @Override
    public void showTemporaryRecords(List<TemporaryRecord> result) {
        // A load-more answer is appended to the rows held; a refresh answer replaces them, so the
        // list is cleared first.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
            records.clear();
        }
        if (result != null && result.size() > 0) {
            records.addAll(result);
        } else {
            // A null or empty answer shows no_data and leaves the list as the clear or append step
            // left it.
            ToastUtils.showToastResource(R.string.no_data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        // Stops both indicators, since either may be running; the rows held stay unchanged.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        ToastUtils.showToast(message);
    }
}
