/*
 * Pairs a code string with a Data object whose single value is phone, a String that stays null if
 * absent.
 */
package com.example.administrator.hua_young.bean;

public class HXBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
