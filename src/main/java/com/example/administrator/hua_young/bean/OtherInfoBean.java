/*
 * Pairs a code string with a profile object that reuses OtherUserBean.Data instead of declaring
 * its own.
 */
package com.example.administrator.hua_young.bean;

public class OtherInfoBean {
    private String code;
    private OtherUserBean.Data data;

    public String getCode() {
        return code;
    }

    public OtherUserBean.Data getData() {
        return data;
    }

}
