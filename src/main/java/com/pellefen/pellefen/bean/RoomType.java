package com.pellefen.pellefen.bean;

/**
 * An id and a name: a room type of room_type_list or a hotel rank of hotel_rank_data.
 */
public class RoomType {
    /**
     * Serves two lists, so what id names depends on which list it came from.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
