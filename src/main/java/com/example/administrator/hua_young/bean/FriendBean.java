/*
 * Holds a code string and a list of Data entries, one per friend.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class FriendBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * friendid is an int and defaults to 0 when missing, so a 0 cannot be told apart from an
     * absent id; friendname, remarks, petname and touxiang are Strings.
     */
    public static class Data {
        private int friendid;
        private String friendname;
        private String remarks;
        private String petname;
        private String touxiang;

        public int getFriendid() {
            return friendid;
        }

        public String getFriendname() {
            return friendname;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
        }
    }
}
