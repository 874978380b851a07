/*
 * Fills each item_hotel row from a Hotel: the name, the wifi and parking icons, a checkbox bound
 * to the item's checked flag, a straight-line distance to the user's position and the first hotel
 * picture. The user's longitude, latitude and the picture root URL are read from the app's shared
 * key-value store through MyApplication.
 */
package com.pellefen.pellefen.main.order.adapter;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.Hotel;

import java.util.Arrays;
import java.util.List;

public class HotelAdapter extends BaseQuickAdapter<Hotel, BaseViewHolder> {

    public HotelAdapter(List<Hotel> data) {
        super(R.layout.item_hotel,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hotel item) {
        // Taps on the location text and the checkbox are registered as child clicks, so the list's
        // item-child click handler decides what they do, not this adapter.
        helper.setText(R.id.tv_name,item.getName())
                .setVisible(R.id.iv_wifi,item.isHave_wifi())
                .setVisible(R.id.iv_parking,item.isHave_parking())
                .addOnClickListener(R.id.tv_location)
                .addOnClickListener(R.id.cb_hotel)
                .setChecked(R.id.cb_hotel,item.isChecked());
        // Distance is shown only when the hotel has both coordinates, since address_x holds the
        // longitude and address_y the latitude, and the user's position is stored; else it is
        // blank.
        helper.setText(R.id.tv_distance,"");
        if (!StringUtils.isEmpty(item.getAddress_x()) && !StringUtils.isEmpty(item.getAddress_y())
                && !StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("longitude"))
                && !StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("latitude"))){
            Double longitude = Double.parseDouble(item.getAddress_x());
            Double latitude = Double.parseDouble(item.getAddress_y());
            // DPoint takes latitude first, so address_y is passed before address_x.
            DPoint hotelDPoint = new DPoint(latitude,longitude);
            // The user position is read back from stored strings.
            Double user_longitude = Double.parseDouble(MyApplication.getInstance().getSpUtils().getString("longitude"));
            Double user_latitude = Double.parseDouble(MyApplication.getInstance().getSpUtils().getString("latitude"));

            DPoint userDPoint = new DPoint(user_latitude,user_longitude);
            Float distance = new Float(CoordinateConverter.calculateLineDistance(hotelDPoint,userDPoint));
            // Distances above 1000 meters show in whole kilometers by integer division, the rest
            // in meters: 2500 gives 2千米, 1000 gives 1000米, and 999.7 is truncated to 999米.
            helper.setText(R.id.tv_distance,distance.intValue() > 1000 ? String.valueOf(distance.intValue() / 1000) + "千米" : String.valueOf(distance.intValue()) + "米");
        }

        // Only the first comma-separated picture is shown, appended to the stored root URL: with
        // pictures a.jpg,b.jpg the row loads root_url + a.jpg. With no pictures the image view is
        // not touched.
        if (!StringUtils.isEmpty(item.getHotel_pictures())){
            String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
            SimpleDraweeView imageView = helper.getView(R.id.iv_picture);
            List<String> pictures = Arrays.asList(item.getHotel_pictures().split(","));
            imageView.setImageURI(root_url +  pictures.get(0));
        }
    }

}
