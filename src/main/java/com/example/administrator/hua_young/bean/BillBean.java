/*
 * Parsed shape of a bill list reply: a status code and Data rows. Each row has a long time value,
 * a merchantname, and a money amount kept as a string.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class BillBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private long time;
        private String merchantname;
        private String money;

        public long getTime() {
            return time;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public String getMoney() {
            return money;
        }
    }
}
