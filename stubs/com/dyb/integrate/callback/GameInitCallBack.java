/* Stand-in for the DYB channel SDK, which can't be had here: only what the channel module calls. */
package com.dyb.integrate.callback;

public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
