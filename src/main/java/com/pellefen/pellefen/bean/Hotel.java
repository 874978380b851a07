package com.pellefen.pellefen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel; address_x is its longitude, address_y its latitude, hotel_pictures a comma-separated
 * list of paths under root_url, orders its commented orders; checked is the choice on the pay screen.
 */
public class Hotel implements Serializable {
    private int id;
    private String name;
    /**
     * The coordinates arrive as strings and must be parsed before any arithmetic.
     */
    private String address_x;
    private String address_y;
    private String contact_phone;
    private String content;
    /**
     * Split on commas and put root_url before each path to load a picture.
     */
    private String hotel_pictures;
    private boolean have_wifi;
    private boolean have_parking;
    /**
     * A Hotel is Serializable, so OrderDetails has to stay Serializable too, or writing a hotel
     * with orders fails.
     */
    private List<OrderDetails> orders;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress_x() {
        return address_x;
    }

    public String getAddress_y() {
        return address_y;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getContent() {
        return content;
    }

    public String getHotel_pictures() {
        return hotel_pictures;
    }

    public boolean isHave_wifi() {
        return have_wifi;
    }

    public boolean isHave_parking() {
        return have_parking;
    }

    public List<OrderDetails> getOrders() {
        return orders;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
