/*
 * Receives a command's JSON result through one method, onResult.
 */
package com.fenrovio.doorbell.communication;

import org.json.JSONObject;

// 定义回调接口
public interface CMDCallback {
    void onResult(JSONObject result);
}
