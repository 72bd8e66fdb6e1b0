/*
 * Draws one marker and one info-window popup per park, first clearing everything drawn before.
 * Each marker's icon and each popup's content depend on the park's recommend, share and reservable
 * flags. Popups of recommended parks open at once; the others open when their marker is tapped.
 * Markers and popups sit in two parallel lists at the same index, which the marker click handler
 * searches to find the popup to show and the point to pan to. Taps inside a popup are passed to
 * ParkDetailClickListener, ShareClickListener and NavigationClickListener.
 */
package cn.lorrodex.park.support.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.Park;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MarkerOverlay extends BaseMapController {

    public MarkerOverlay(Context context, MapView mapView) {
        super(context, mapView);
        // Camera moves from this overlay use zoom 17.
        setZoom(17);
    }

    @Override
    public void updateMarkers(List parks) {
        // Removes the markers and popups from the previous call so they do not pile up. The old
        // lists go out of scope with that call.
        baiduMap.clear();

        List<Marker> markerList = new ArrayList<>();
        List<InfoWindow> infoWindowList = new ArrayList<>();
        // Each element must be a Park whose lat and lon are numeric strings; otherwise the cast or
        // parseDouble throws partway through.
        for (int i = 0; i < parks.size(); i++) {
            Park park = (Park) parks.get(i);
            LatLng point = new LatLng(Double.parseDouble(park.getLat()),
                    Double.parseDouble(park.getLon()));
            // 添加到地图
            MarkerOptions overlay = new MarkerOptions().position(point).zIndex(9);

            // Recommend takes precedence, so a park that is both recommended and shared gets
            // recommendIcon.
            if (Park.Attribute.isRecommendPark(park)) {
                // 显示推荐图标（气泡状态）
                overlay.icon(recommendIcon);
            } else if (Park.Attribute.isSharePark(park) && !Park.Attribute.isRecommendPark(park)) {
                // 显示共享车位图标（气泡状态）
                overlay.icon(shareIcon);
            } else {
                overlay.icon(defaultIcon);
            }

            // The cast holds because the options are MarkerOptions. The marker lands at index i,
            // matching park i.
            Marker marker = (Marker) baiduMap.addOverlay(overlay);
            markerList.add(marker);

            // 显示弹窗
            View infoWindow = LayoutInflater.from(context).inflate(R.layout.layout_marker_infowindow, null);
            // A new view is inflated for each park, so every popup holds its own park and its own
            // listeners.
            RelativeLayout rlInfoWindow = (RelativeLayout) infoWindow.findViewById(R.id.rl_info_window);
            TextView txtLotName = (TextView) infoWindow.findViewById(R.id.txt_lot_name);
            TextView txtPlaceOrderNum = (TextView) infoWindow.findViewById(R.id.txt_place_order_num);
            TextView txtOrderNum = (TextView) infoWindow.findViewById(R.id.txt_order_num);
            TextView txtLastPlaceNum = (TextView) infoWindow.findViewById(R.id.txt_last_place_num);
            TextView txtLotTotalSpaces = (TextView) infoWindow.findViewById(R.id.txt_lot_total_spaces);
            TextView btnOrder = (TextView) infoWindow.findViewById(R.id.btn_order);
            TextView txtDistance = (TextView) infoWindow.findViewById(R.id.txt_distance);
            ImageView imgRecommend = (ImageView) infoWindow.findViewById(R.id.img_recommend);
            ImageView imgNavigation = (ImageView) infoWindow.findViewById(R.id.img_navigation);

            // 点击弹窗，跳转
            rlInfoWindow.setOnClickListener(new ParkDetailClickListener(this, park));

            // 停车场名称
            txtLotName.setText(park.getParkingLotName());

            // Share parks show the order count and the remaining count. Other parks reuse
            // txtPlaceOrderNum for the remaining count in green and hide the order button.
            if (Park.Attribute.isSharePark(park)) {
                // 设置“预约车位数”
                txtPlaceOrderNum.setText(context.getString(R.string.info_place_order_num, park.getParkingOrderNumStr()));

                // 设置“剩余车位数”
                txtLastPlaceNum.setText(context.getString(R.string.info_last_place_num, park.getParkingLastSpaceNumStr()));
            } else {
                // 不进行预约，不显示预约红包、剩余车位数
                txtOrderNum.setVisibility(View.GONE);
                txtLastPlaceNum.setVisibility(View.GONE);

                // 剩余车位数
                txtPlaceOrderNum.setText(context.getString(R.string.info_last_place_num, park.getParkingLastSpaceNumStr()));
                txtPlaceOrderNum.setTextColor(ContextCompat.getColor(context, R.color.txt_green));
                btnOrder.setVisibility(View.GONE);
            }

            // 车位总数
            txtLotTotalSpaces.setText(context.getString(R.string.info_lot_total_spaces, park.getParkingtotalSpacesNumStr()));

            // 点击预约
            btnOrder.setText(context.getString(R.string.info_order, park.getParkingOrderNumStr(), park.getMinUnitPriceDesc()));

            // 根据是否有可预约车位，确定预约按钮是否可点击
            btnOrder.setEnabled(Park.Attribute.hasReservePlace(park));
            // The button is enabled only when the park has a reservable place, and its colour
            // follows the same test.
            int mainColor = Park.Attribute.hasReservePlace(park) ?
                    ContextCompat.getColor(context, R.color.colorPrimary) :
                    ContextCompat.getColor(context, R.color.text_primary);

            btnOrder.setTextColor(mainColor);
            // Attached in every case; a disabled button delivers no clicks.
            btnOrder.setOnClickListener(new ShareClickListener(MarkerOverlay.this, park));

            // 距离
            txtDistance.setText(park.getDistance());

            // 导航
            imgNavigation.setOnClickListener(new NavigationClickListener(MarkerOverlay.this, point));
            // Anchored at the marker, shifted -70 pixels on the y axis so the popup sits over the
            // icon.
            final InfoWindow markerInfoWindow = new InfoWindow(infoWindow, markerList.get(i).getPosition(), -70);
            infoWindowList.add(markerInfoWindow);

            // Recommended popups open immediately. Other popups hide the recommend badge.
            if (Park.Attribute.isRecommendPark(park)) {
                // 显示推荐的车位到新的弹窗
                baiduMap.showInfoWindow(markerInfoWindow);
            } else {
                imgRecommend.setVisibility(View.GONE);
            }
        }

        // 点击Marker时显示对应弹窗并移动地图
        baiduMap.setOnMarkerClickListener(marker -> {
            // Compares by identity against this call's markers, then shows the popup at the same
            // index.
            for (int j = 0; j < markerList.size(); j++) {
                if (marker == markerList.get(j)) {
                    // 根据点击的Marker获取对应的pop
                    baiduMap.showInfoWindow(infoWindowList.get(j));

                    // 将地图移动到该Marker
                    MapStatus.Builder builder = new MapStatus.Builder();
                    LatLng ll = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                    // Only the target is set, so the pan keeps the current zoom.
                    builder.target(ll);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
            // Returning true consumes the tap for every marker.
            return true;
        });
    }
}
