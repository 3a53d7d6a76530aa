/*
 * Parsed shape of a reply with a string status code and a list of Data rows. Each row holds two
 * integer ids, userid and attentionid, plus petname and touxiang strings. Every field has only a
 * getter.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class AddGuanZhuBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int userid;
        private int attentionid;
        private String petname;
        private String touxiang;

        public int getUserid() {
            return userid;
        }

        public int getAttentionid() {
            return attentionid;
        }

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
        }
    }
}
