package com.pellefen.pellefen.bean;

/**
 * The two kinds of stay: a day room, booked by nights, or a clock room, booked by hours.
 */
public enum RoomTypeEnum {
    /**
     * ordinal() is 0 for DAY_ROOM and 1 for CLOCK_ROOM, so reordering the constants changes any
     * ordinal in use.
     */
    DAY_ROOM, CLOCK_ROOM
}
