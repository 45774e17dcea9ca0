/* Stand-in for the game SDK core that loads this channel (the maker's, not to be had here): only what the channel calls. */
package com.torvato.sdk.framework.http;

public interface HttpCallBack {
    void onSuccess(String data);

    void onFail(int code, String msg);
}
