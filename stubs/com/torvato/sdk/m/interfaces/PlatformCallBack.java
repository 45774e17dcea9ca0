/* Stand-in for the game SDK core that loads this channel (the maker's, not to be had here): only what the channel calls. */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/** The game's callback, handed to the channel by the core. */
public interface PlatformCallBack {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onUserSwitchSuccess(Bundle bundle);

    void onUserSwitchFail(String msg);

    void onLogoutSuccess();

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
