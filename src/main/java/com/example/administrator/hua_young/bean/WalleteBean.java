/*
 * Pairs a code string with a DataBean of a double balance and an int walletid; both read as 0 when
 * absent, so a zero balance may mean missing data.
 */
package com.example.administrator.hua_young.bean;

public class WalleteBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double balance;
        private int walletid;

        public double getBalance() {
            return balance;
        }

        public int getWalletid() {
            return walletid;
        }
    }
}
