/*
 * Holds an int code and a list named date of nested Date entries. This Date is its own class and
 * hides java.util.Date inside this file, so the JDK type must be written by its full name here.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class DontTaiBean {
    private int code;
    private List<Date> date;

    public int getCode() {
        return code;
    }

    public List<Date> getDate() {
        return date;
    }

    /**
     * Each entry is read-only except praise, which setPraise can change after parsing so a caller
     * can update it in place; comment and dynamicid are ints, praisenumber is a String, and
     * picture is a list that is null when absent.
     */
    public static class Date {
        private String petname;
        private String touxiang;
        private String content;
        private String publishtime;
        private String address;
        private String fetchFrame;
        private int praise;
        private String praisenumber;
        private int dynamicid;
        private int comment;
        private List<String> picture;

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getContent() {
            return content;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getAddress() {
            return address;
        }

        public String getFetchFrame() {
            return fetchFrame;
        }

        public int getPraise() {
            return praise;
        }

        public String getPraisenumber() {
            return praisenumber;
        }

        public int getDynamicid() {
            return dynamicid;
        }

        public int getComment() {
            return comment;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }
    }
}
