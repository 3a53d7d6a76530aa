/*
 * Holds an entry's petname and userid strings; the outer class has no fields of its own.
 */
package com.example.administrator.hua_young.bean;

public class AddFriendBean {

    public static class Data {
        private String petname;
        private String userid;

        public String getPetname() {
            return petname;
        }

        public String getUserid() {
            return userid;
        }
    }
}
