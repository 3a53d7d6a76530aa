/*
 * Pairs a code string with one Data object carrying a merchantid and a name, both Strings that
 * stay null when absent.
 */
package com.example.administrator.hua_young.bean;

public class FirstScanBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String merchantid;
        private String name;

        public String getMerchantid() {
            return merchantid;
        }

        public String getName() {
            return name;
        }
    }
}
