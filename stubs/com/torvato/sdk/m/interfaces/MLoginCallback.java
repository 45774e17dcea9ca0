/* Stand-in for the game SDK core that loads this channel (the maker's, not to be had here): only what the channel calls. */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onSwitch();
}
