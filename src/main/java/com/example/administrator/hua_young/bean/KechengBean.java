/*
 * Pairs a code string with a DataBean holding a single course String, which stays null if absent.
 */
package com.example.administrator.hua_young.bean;

public class KechengBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String course;

        public String getCourse() {
            return course;
        }
    }
}
