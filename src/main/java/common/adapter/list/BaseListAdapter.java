package common.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter base: inflates getLayoutId() once per row, keeps the holder in the view's tag
 * and binds each position. Subclasses name the two steps findViews/bindView or
 * bindViews/bindData, and the list data or list: both pairs and both names are the same.
 */
public abstract class BaseListAdapter<T, VH> extends BaseAdapter {
    public Context context;
    protected List<T> data;
    protected List<T> list;

    public BaseListAdapter(List<T> data) {
        this.data = data;
        this.list = data;
    }

    protected abstract VH createViewHolder();

    protected abstract int getLayoutId();

    protected void findViews(VH holder, View convertView) {
        bindViews(holder, convertView);
    }

    protected void bindViews(VH holder, View convertView) {
    }

    protected void bindView(VH holder, int position) {
        bindData(holder, position);
    }

    protected void bindData(VH holder, int position) {
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder();
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}
