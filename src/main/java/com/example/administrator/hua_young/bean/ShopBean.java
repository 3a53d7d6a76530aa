/*
 * Holds code, msg and a list of Data entries, one per merchant row, which is null rather than
 * empty when unset.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class ShopBean {
    private String code;
    private String msg;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * time is a long and defaults to 0 when absent; merchantid and merchantname are Strings,
         * as in CheckOrderBean.Data.
         */
        private long time;
        private String merchantname;
        private String merchantid;
        private String photo;

        public long getTime() {
            return time;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
