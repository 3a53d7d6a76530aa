/*
 * Holds code, msg and one Data object with petname, touxiang and an int userid. If the source
 * lacks userid it reads as 0, so a 0 there may mean the id was missing.
 */
package com.example.administrator.hua_young.bean;

public class SearchFDBean {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String petname;
        private int userid;
        private String touxiang;

        public String getPetname() {
            return petname;
        }

        public int getUserid() {
            return userid;
        }

        public String getTouxiang() {
            return touxiang;
        }
    }
}
