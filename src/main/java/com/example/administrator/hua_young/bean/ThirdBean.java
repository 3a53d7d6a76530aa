/*
 * Pairs a code string with a DataBean of an int userid and a phone String; a missing userid reads
 * as 0.
 */
package com.example.administrator.hua_young.bean;

public class ThirdBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userid;
        private String phone;

        public int getUserid() {
            return userid;
        }

        public String getPhone() {
            return phone;
        }
    }
}
