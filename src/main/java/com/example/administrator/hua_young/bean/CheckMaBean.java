/*
 * Pairs a code string with a Data object holding first_scan; nothing assigns the fields except
 * reflection, so unset ones stay null.
 */
package com.example.administrator.hua_young.bean;

public class CheckMaBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String first_scan;

        public String getFirst_scan() {
            return first_scan;
        }
    }
}
