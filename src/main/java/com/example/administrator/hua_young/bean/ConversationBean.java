/*
 * Holds a code and a list of conversation partners. HuiHua_01_Fragement treats code "200" as
 * success, shows petname and touxiang in each row, and uses phone as the chat user name.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class ConversationBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String petname;
        private String touxiang;
        private String phone;

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getPhone() {
            return phone;
        }
    }
}
