package com.example.administrator.hua_young.httpuitls;

/**
 * 接口请求地址
 */

public class HttpUrlContent {
    /** 登录请求网址*/
    public static final String LOGIN="http://203.0.113.10:8080/Young_user/ahj/member/ajaxlogin";
    /**
     * 获取企业资源信息
     */
    public static final String COMPANYRESOURCE="http://203.0.113.10:8080/Young_user/ahj/execute";
}
