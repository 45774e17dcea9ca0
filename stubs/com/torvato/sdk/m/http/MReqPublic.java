/*
 * Stand-in for the game SDK core's login-check server (the maker's, not to be had here): a non-empty
 * token is answered with the user for that token, an empty one is refused.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.util.Log;

import com.torvato.sdk.framework.http.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MReqPublic {
    public static void mLogin(Context context, String json, HttpCallBack callBack, boolean showLoading) {
        Log.d("MReqPublic", "mLogin " + json + " " + showLoading);
        try {
            String token = new JSONObject(json).optString("token");
            if (token.isEmpty()) {
                callBack.onFail(401, "token is empty");
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("user_id", "dyb_" + Integer.toHexString(token.hashCode()));
            answer.put("token", token);
            callBack.onSuccess(answer.toString());
        } catch (JSONException e) {
            callBack.onFail(400, e.getMessage());
        }
    }
}
