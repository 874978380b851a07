package com.pellefen.pellefen.bean;

import java.util.List;

/**
 * The users and the hotels a user has invited.
 */
public class Invite {
    private Invited invited_users;
    private Invited invited_hotels;

    public Invited getInvited_users() {
        return invited_users;
    }

    public Invited getInvited_hotels() {
        return invited_hotels;
    }

    /**
     * How many were invited, and each of them.
     */
    public static class Invited {
        /**
         * Given by the backend and not checked against the size of detail.
         */
        private int count;
        /**
         * Left null when the key is absent from the JSON.
         */
        private List<Detail> detail;

        public int getCount() {
            return count;
        }

        public List<Detail> getDetail() {
            return detail;
        }
    }

    /**
     * An invited user or hotel: its name and when it joined.
     */
    public static class Detail {
        private String name;
        private String created_at;

        public String getName() {
            return name;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
