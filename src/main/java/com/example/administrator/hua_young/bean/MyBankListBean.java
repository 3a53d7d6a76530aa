/*
 * Holds a code string and a list of Data entries, one per card.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class MyBankListBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * bankid is an int that defaults to 0, while bankcard and bankcardid are Strings, so a card
     * number keeps any leading zeros and is never treated as a number.
     */
    public static class Data {
        private String bankcard;
        private String bankcardid;
        private int bankid;
        private String name;
        private String icon;

        public String getBankcard() {
            return bankcard;
        }

        public String getBankcardid() {
            return bankcardid;
        }

        public int getBankid() {
            return bankid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
