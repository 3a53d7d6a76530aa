/*
 * A flat response of three strings, code, msg and data, with data kept as raw text rather than as
 * a nested object.
 */
package com.example.administrator.hua_young.bean;

public class CodeBean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
