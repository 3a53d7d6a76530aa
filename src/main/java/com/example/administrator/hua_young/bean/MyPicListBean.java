/*
 * Holds a code string and a list named date of nested Date entries, each a photo String and an int
 * photoid; this Date hides java.util.Date within this file.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class MyPicListBean {
    private String code;
    private List<Date> date;

    public String getCode() {
        return code;
    }

    public List<Date> getDate() {
        return date;
    }

    public static class Date {
        private String photo;
        private int photoid;

        public String getPhoto() {
            return photo;
        }

        public int getPhotoid() {
            return photoid;
        }
    }
}
