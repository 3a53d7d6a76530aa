/*
 * Parsed shape of a reply with a string status code and a list of Data rows, each holding two
 * integers, maxlimit and reducing.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class BsActiveBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int maxlimit;
        private int reducing;

        public int getMaxlimit() {
            return maxlimit;
        }

        public int getReducing() {
            return reducing;
        }
    }
}
