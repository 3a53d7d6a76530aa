/*
 * Pairs a code string with one Data object of six String values for a single instructor. The
 * fields have no setters, so only reflective filling assigns them; absent ones stay null,
 * including state, which is text rather than a flag or a number.
 */
package com.example.administrator.hua_young.bean;

public class InstructorDetailsBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String major;
        private String name;
        private String message;
        private String sex;
        private String state;
        private String picture;

        public String getMajor() {
            return major;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getSex() {
            return sex;
        }

        public String getState() {
            return state;
        }

        public String getPicture() {
            return picture;
        }
    }
}
