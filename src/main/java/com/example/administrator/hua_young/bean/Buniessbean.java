/*
 * Parsed shape of a business list reply whose items sit one level down: code and msg at the top,
 * then dataTemp, whose list holds ShangJiaBean entries.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class Buniessbean {
    private String code;
    private String msg;
    private DataTemp dataTemp;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataTemp getDataTemp() {
        return dataTemp;
    }

    public static class DataTemp {
        private List<ShangJiaBean> list;

        public List<ShangJiaBean> getList() {
            return list;
        }
    }
}
