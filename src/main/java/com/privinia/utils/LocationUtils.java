/*
 * Wraps one shared LocationClient for single position fixes, and adds a coordinate conversion and
 * an online reverse-geocode lookup. getInstance lazily builds the one instance, whose constructor
 * creates and configures the client and registers MyBDLocationListener. start sets the coordinate
 * type and the caller's LocationListener, then starts the client afresh. When a result arrives the
 * listener reports success or error, then done, and stops the client, so each start gives one
 * callback sequence.
 */
package com.privinia.utils;

import action.CallbackListener;

import api.net.HttpEngine;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.privinia.DayooApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationUtils {
	

	private   LocationClient client = null;
	

	public static double PI = 3.14159265358979324;
	/**
	 * Coordinate type names that start accepts and passes to setCoorType.
	 */
	public static String bdCoordType="bd09ll";
	public static String gcjCoordType="gcj02";
	/**
	 * Static and shared by all callers. start overwrites it, and the new value applies to later
	 * requests.
	 */
	private static String coordType = gcjCoordType;
	private static LocationUtils instance;
	private static LocationClientOption clientOption;
	
	private LocationListener listener;

	private BDLocationListener bdListener= new MyBDLocationListener();
	private LocationUtils() {
		 if(client==null)
		 {
			 initClient();
		 }
	}
	
	private void initClient()
	{
		// Uses the application context, so the client is tied to the app rather than to any one
		// screen.
		client= new LocationClient(DayooApplication.getAppContext());
		configureClient();
	}

	private void configureClient()
	{
		clientOption = new LocationClientOption();
		//定位模式：高精度
		clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//设置返回的定位结果坐标系
		clientOption.setCoorType(coordType);
		// Asks for periodic results every 3000 ms; the listener stops the client after the first
		// one, which makes each start a single fix.
		clientOption.setScanSpan(3000);
		clientOption.a(0);
		clientOption.a(true);
		clientOption.b(true);
		clientOption.c(true);
		clientOption.e(false);
		clientOption.a(true);
		clientOption.d(false);
		client.setLocOption(clientOption);
		//设置定位参数
		client.registerLocationListener(bdListener);
	}

	
	
	/**
	 * 定位结果监听，定位结束后回调并停止定位
	 */
	private class MyBDLocationListener implements BDLocationListener
	{
		/**
		 * Every result, success or error, ends with onLocationDone. listener must have been set by
		 * start before the first result arrives.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 61: GPS定位结果, 161: 网络定位结果
			if(location.getLocType()==61||location.getLocType()==161)
			{
				//省
				String province= location.getProvince();
				//市
				String city=location.getCity();
				//区域
				String district=location.getDistrict();

				double latiude=location.getLatitude();
				double longitude=location.getLongitude();

				listener.onLocationSuccess(latiude, longitude,province,city,district);
			}
			else {
				listener.onLocationError();
			}
			listener.onLocationDone();
			// Another fix needs another call to start.
			client.stop();
		}
	}

	public boolean isStarted()
	{
		return  client.isStarted();
	}
	public  void stop()
	{
		client.stop();
	}

	

	public void start(String coordType,LocationListener listener)
	{
		// clientOption is shared, so the new type is written into it and the option is set on the
		// client again before starting.
		LocationUtils.coordType=coordType;
		clientOption.setCoorType(coordType);
		client.setLocOption(clientOption);
		this.listener=listener;

		// Stopping a running client first means start always begins a new request under the new
		// option.
		if(client.isStarted())

		{
			client.stop();
		}
		client.start();
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance and one client.
	 */
	public synchronized static LocationUtils getInstance()
	{
		if(instance==null)
		instance= new LocationUtils();
		return instance;
	}
	
	 /**
	  * Takes a BD-09 point and returns GCJ-02: it subtracts a fixed offset, corrects the radius
	  * and angle with small sine and cosine terms of the shifted point, then converts back from
	  * polar form. Arguments are latitude first, and Gps keeps the same order.
	  */
	 public static Gps bd09ToGcj02(double bd_lat, double bd_lon) {  
		  double x = bd_lon - 0.0065, y = bd_lat - 0.006;  
		  double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);  
		  double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);  
		  double gg_lng = z * Math.cos(theta);  
		  double gg_lat = z * Math.sin(theta);  
		  Gps gps = new Gps(gg_lat, gg_lng);  
		  return gps;  
	}
	
	public static class Gps {  
		  
		  public Gps(double latitude, double longitude) {  
		         this.latitude = latitude;  
		         this.longitude = longitude;  
		     }  
		  
		     public double latitude;  
		     public double longitude;  
		} 
	

	public void reverseGeocode(final double longitude,final double latitude,final CallbackListener<String> callback){
		final Map<String,String> params = new HashMap<>();
		params.put("key","YOUR_AMAP_KEY");
		// The service expects longitude before latitude: 113.5 and 22.8 become "113.5,22.8".
		params.put("location",longitude+","+latitude);

		final HttpEngine engine = new HttpEngine(PropertiesUtil.getGeocodeUrl());
		// Each call starts its own thread, and the callback runs on it rather than on the main
		// thread.
		new Thread(new ReverseGeocodeTask(this, engine, params, callback)).start();
	}

	/**
	 * Asks the reverse geocoder for the township of a point and hands it to the callback.
	 */
	private static class ReverseGeocodeTask implements Runnable {
		final LocationUtils locationUtils;
		final HttpEngine engine;
		final Map params;
		final CallbackListener callback;

		ReverseGeocodeTask(LocationUtils utils, HttpEngine engine, Map map, CallbackListener listener) {
			locationUtils = utils;
			this.engine = engine;
			params = map;
			callback = listener;
		}

		public void run() {
			// Blocks this worker thread until the HTTP response comes back.
			String response = engine.getQueryResponse(params, "regeo");
			LogUtils.logInfo("location", response);
			try {
				JSONObject result = new JSONObject(response);
				String status = result.getString("status");
				String message = result.getString("info");
				// Status "1" means success, and the township is read from
				// regeocode.addressComponent. Any other status passes status and info to
				// onFailure, while bad JSON or a missing key ends in onFailure("-1", "-1").
				if (status.equals("1")) {
					result = result.getJSONObject("regeocode");
					JSONObject component = result.getJSONObject("addressComponent");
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

	/**
	 * For each fix, MyBDLocationListener calls either onLocationSuccess or onLocationError, then
	 * onLocationDone.
	 */
	public interface LocationListener {
		void onLocationError();

		void onLocationSuccess(double latitude, double longitude, String province, String city, String district);

		void onLocationDone();
	}
	
}
