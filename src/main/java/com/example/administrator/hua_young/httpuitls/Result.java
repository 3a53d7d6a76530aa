/*
 * Holds the common status fields a server reply is parsed into.
 */
package com.example.administrator.hua_young.httpuitls;

public class Result {
    /** 是否成功 */
    public boolean result;
    /** 未登录或已失效 */
    public boolean sessionTerminate;
    /** 理由或原因*/
    public String reason;
}
