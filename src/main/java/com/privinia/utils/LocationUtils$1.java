package com.privinia.utils;

import action.CallbackListener;

import api.net.HttpEngine;

import java.util.Map;

import org.json.JSONObject;

class LocationUtils$1 implements Runnable {
  final com.privinia.utils.LocationUtils locationUtils;
  final HttpEngine engine;
  final Map params;
  final CallbackListener callback;

  LocationUtils$1(com.privinia.utils.LocationUtils utils, HttpEngine engine, Map map, CallbackListener listener) {
    locationUtils = utils;
    this.engine = engine;
    params = map;
    callback = listener;
  }

  /**
   * Runs on a worker thread. Callers that touch views must post back to the main thread.
   */
  public void run() {
    String response = engine.getQueryResponse(params, "regeo");
    LogUtils.logInfo("location", response);
    try {
      JSONObject result = new JSONObject(response);
      String status = result.getString("status");
      String message = result.getString("info");
      // A status of "1" means success. Any other status is passed to onFailure together with the
      // info text.
      if (status.equals("1")) {
        result = result.getJSONObject("regeocode");
        JSONObject component = result.getJSONObject("addressComponent");
        // Only the township name is handed to the callback. Other address fields are dropped.
        String township = component.getString("township");
        callback.onSuccess(township);
      } else {
        callback.onFailure(status, message);
      }
    } catch (Exception e) {
      e.printStackTrace();
      callback.onFailure("-1", "-1");
    }
  }
}
