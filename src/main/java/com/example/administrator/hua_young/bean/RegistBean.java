/*
 * Holds code, msg and a DataBean with userid, phone and petname. Here userid is a String, unlike
 * ThirdBean and SearchFDBean where it is an int, so it keeps its text form.
 */
package com.example.administrator.hua_young.bean;

public class RegistBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String phone;
        private String petname;

        public String getUserid() {
            return userid;
        }

        public String getPhone() {
            return phone;
        }

        public String getPetname() {
            return petname;
        }
    }
}
