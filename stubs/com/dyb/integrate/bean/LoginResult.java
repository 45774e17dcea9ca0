/* Stand-in for the DYB channel SDK, which can't be had here: only what the channel module calls. */
package com.dyb.integrate.bean;

public class LoginResult {
    private final String token;

    public LoginResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
