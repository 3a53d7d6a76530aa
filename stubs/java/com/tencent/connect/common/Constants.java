/* Stand-in for the QQ SDK's constants (see com.tencent.tauth.Tencent): the request code of its API screens. */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 10100;
}
