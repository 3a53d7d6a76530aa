/*
 * Pairs a code string with a DataBean of name and gender, both Strings that remain null if the
 * source omits them.
 */
package com.example.administrator.hua_young.bean;

public class RenZhengBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String gender;

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }
    }
}
