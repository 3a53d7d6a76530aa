/*
 * Pairs a code string with a DataBean whose only value, isForceUpdate, is an int rather than a
 * boolean and defaults to 0 when absent.
 */
package com.example.administrator.hua_young.bean;

public class UpdateBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isForceUpdate;

        public int getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
