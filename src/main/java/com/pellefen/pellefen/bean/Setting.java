package com.pellefen.pellefen.bean;

import java.util.List;

/**
 * The settings for users: room types, hotel ranks, the file root, and for a valid key the user and the invite data.
 */
public class Setting {
    /**
     * MainActivity saves the whole Setting under the key room_type_list in the pellefen store.
     */
    private List<RoomType> room_type_list;
    private List<RoomType> hotel_rank_data;
    /**
     * Null when the answer has no user, which leaves only the lists to use.
     */
    private User user;
    private int invite_money;
    private String invite_qrcode;
    private String root_url;

    public List<RoomType> getRoom_type_list() {
        return room_type_list;
    }

    public List<RoomType> getHotel_rank_data() {
        return hotel_rank_data;
    }

    public User getUser() {
        return user;
    }

    public int getInvite_money() {
        return invite_money;
    }

    public String getInvite_qrcode() {
        return invite_qrcode;
    }

    public String getRoot_url() {
        return root_url;
    }
}
