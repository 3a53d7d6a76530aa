/*
 * Pairs a code string with a Data object holding fenxing and content Strings, each null when the
 * source leaves it out.
 */
package com.example.administrator.hua_young.bean;

public class ShareBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fenxing;
        private String content;

        public String getFenxing() {
            return fenxing;
        }

        public String getContent() {
            return content;
        }
    }
}
