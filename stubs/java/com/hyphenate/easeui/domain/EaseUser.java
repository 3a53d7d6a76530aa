/* Stand-in for the EaseUI kit's user (EaseUI is not served by any registry): a chat user name. */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
