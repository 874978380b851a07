/*
 * Gson fills an order from the backend's JSON, matching each field to the JSON key of the same
 * name, so renaming a field breaks its mapping. There are no setters, so values come only from
 * deserialization. It is Serializable, as the nested Hotel is too, so a whole order can travel in
 * an Intent or Bundle.
 */
package com.pellefen.pellefen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order; amounts are in fen.
 */
public class OrderDetails implements Serializable {
    /**
     * A key missing from the JSON leaves an int field at 0 and a String or object field at null,
     * so 0 here can mean absent as well as zero.
     */
    private int id;
    private int status_id;
    private String created_at;
    private String start_address;
    private int single_price;
    private int total_rooms;
    private int total_days;
    private int total_hours;
    private int total_price;
    private int money_for_order;
    private int need_to_pay;
    private int room_type_id;
    private String user_come_at;
    private String finished_at;
    private String comment;
    /**
     * Hotel holds a list of OrderDetails, and each of those can hold a Hotel again, so the data
     * can nest as deep as the JSON does.
     */
    private Hotel hotel;
    private List<Hotel> ordered_hotels;
    private int ordered_hotels_link_count;

    public int getId() {
        return id;
    }

    public int getStatus_id() {
        return status_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStart_address() {
        return start_address;
    }

    public int getSingle_price() {
        return single_price;
    }

    public int getTotal_rooms() {
        return total_rooms;
    }

    public int getTotal_days() {
        return total_days;
    }

    public int getTotal_hours() {
        return total_hours;
    }

    public int getTotal_price() {
        return total_price;
    }

    public int getMoney_for_order() {
        return money_for_order;
    }

    public int getNeed_to_pay() {
        return need_to_pay;
    }

    public int getRoom_type_id() {
        return room_type_id;
    }

    public String getUser_come_at() {
        return user_come_at;
    }

    public String getFinished_at() {
        return finished_at;
    }

    public String getComment() {
        return comment;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public List<Hotel> getOrdered_hotels() {
        return ordered_hotels;
    }

    public int getOrdered_hotels_link_count() {
        return ordered_hotels_link_count;
    }
}
