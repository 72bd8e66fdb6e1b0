/*
 * Binds a list of Car entries to item_bind_car rows, showing each plate in two parts, an auth
 * icon, and a button whose text and enabled state come from Car.CarStatus. Clicks on the icon and
 * on the button go through AuthClickListener and UnbindClickListener. Both read the listener
 * fields below, so callers should register both listeners before any row can be clicked.
 */
package cn.lorrodex.park.adapter.car;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.Car;
import common.adapter.list.BaseListAdapter;

import java.util.List;

public class CarAdapter extends BaseListAdapter<Car, CarAdapter.CarViewHolder> {

    /**
     * Package-private so the click handlers in this package can call them; neither handler checks
     * for null.
     */
    OnAuthClickListener authListener;
    OnUnbindClickListener unbindListener;

    public CarAdapter(List<Car> data) {
        super(data);
    }

    public interface OnAuthClickListener {
        void onAuthClick(int position);
    }

    public interface OnUnbindClickListener {
        void onUnbindClick(int position);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addOnAuthClickListener(OnAuthClickListener listener) {
        authListener = listener;
    }

    public void addOnUnbindCarClickListener(OnUnbindClickListener listener) {
        unbindListener = listener;
    }


    @Override
    protected CarViewHolder createViewHolder() {
        return new CarViewHolder();
    }

    @Override
    protected void findViews(CarViewHolder holder, View convertView) {
         holder.authIcon = (ImageView) convertView.findViewById(R.id.iv_car_auth_icon);
         holder.provinceText = (TextView) convertView.findViewById(R.id.tv_province_name);
         holder.numberText = (TextView) convertView.findViewById(R.id.tv_car_number);
         holder.unbindButton = (Button) convertView.findViewById(R.id.btn_unbind_car);

    }

    @Override
    protected void bindView(CarViewHolder holder, int position) {
        boolean authed = Car.CarStatus.isAuth(data.get(position));
        // A new listener is created on each bind and captures this position, so a reused row
        // reports the item it now shows.
        holder.authIcon.setOnClickListener(new AuthClickListener(this, position));
        // The plate is shown split: first two characters, then the rest.
        holder.provinceText.setText(data.get(position).getPlateNumber().substring(0, 2));
        // Needs a non-null plate of at least two characters; for a seven-character plate the
        // number view gets the last five.
        holder.numberText.setText(data.get(position).getPlateNumber().substring(2));
        holder.unbindButton.setText(Car.CarStatus.getAuthText(data.get(position)));
        // The button is disabled whenever isAuth is true for the car.
        holder.unbindButton.setEnabled(!authed);
        holder.unbindButton.setOnClickListener(new UnbindClickListener(this, position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bind_car;
    }


    static class CarViewHolder {
        ImageView authIcon;
        TextView provinceText;
        TextView numberText;
        Button unbindButton;
    }


}
