/*
 * Builds service URLs from a base URL. Each Service name is assigned to a path group, the group's
 * path from a static table is appended to the base, and the name plus ".action" forms the last
 * segment. The special name p skips both the group and the suffix.
 */
package com.renravia.cameralive.service;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ServerAPI implements IServerAPI {

	public enum Service {
		agentInfo, notice, login, logout, getTerminalUserInfo, startLive, streamingLive, endLive, deleteLive, playAddress, checkWatermark, listLives, createLiveRoom, updateLiveRoom, deleteLiveRoom, getLiveRoom, listLiveRoom, updateRecord, updateRecordSort, getStatusSign, startEncoder, stopEncoder,

		getRoomConnection, createLiveRoomDiscuss, listLiveRoomDiscuss, deleteLiveRoomDiscuss,

		p,

		/**
		 * 上传图片
		 */
		uploadPic,

		/**
		 * validate SDK license
		 */
		validSDKLicense, validDevice,
	}

	public enum ServicePathName {
		TerminalUser, LiveTask, LiveRoom, TernimalVersion, Valid, LiveRoomDiscuss, PricePackage,
	};

	public ServerAPI(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	String baseUrl;
	/**
	 * Shared by all instances and filled once by the static block below. The values are appended
	 * as already-encoded paths, so their slashes stay as path separators.
	 */
	static Map<ServicePathName, String> servicePaths = new HashMap<ServicePathName, String>();

	/*
	 * 初始化服务API路径
	 */
	static {
		servicePaths.put(ServicePathName.TerminalUser, "api");
		servicePaths.put(ServicePathName.LiveTask, "api/liveTask");
		servicePaths.put(ServicePathName.LiveRoom, "api/liveRoom");
		servicePaths.put(ServicePathName.TernimalVersion, "api/terminalVersion");
		servicePaths.put(ServicePathName.Valid, "api/valid");
		servicePaths.put(ServicePathName.LiveRoomDiscuss, "api/liveRoomDiscuss");
		servicePaths.put(ServicePathName.PricePackage, "api/pricePackage");
	}

	@Override
	public String getServiceUrl(String serviceName) {
		// valueOf needs the exact constant name, case included; a name not in Service throws
		// IllegalArgumentException.
		Service userAction = Service.valueOf(serviceName);
		String ret = null;
		if (null != userAction) {
			ServicePathName servicePathName = ServicePathName.TerminalUser;
			String servicePath = null;
			Uri uri = null;
			switch (userAction) {
			case p:
				ret = Uri.withAppendedPath(Uri.parse(baseUrl), userAction.toString()).toString();
				return ret;
			/* terminal user api */
			case notice:
			case agentInfo:
			case login:
			case logout:
			case getTerminalUserInfo:
				servicePathName = ServicePathName.TerminalUser;
				break;
			case validSDKLicense:
			case validDevice:
				servicePathName = ServicePathName.Valid;
				break;
			/* live task api */
			case startLive:
			case streamingLive:
			case endLive:
			case deleteLive:
			case playAddress:
			case checkWatermark:
			case listLives:
				servicePathName = ServicePathName.LiveTask;
				break;
			/* room api */
			case createLiveRoom:
			case updateLiveRoom:
			case deleteLiveRoom:
			case getLiveRoom:
			case listLiveRoom:
			case updateRecord:
			case updateRecordSort:
			case getStatusSign:
			case uploadPic:
			case startEncoder:
			case stopEncoder:
			case getRoomConnection:
				servicePathName = ServicePathName.LiveRoom;
				break;
			case createLiveRoomDiscuss:
			case listLiveRoomDiscuss:
			case deleteLiveRoomDiscuss:
				servicePathName = ServicePathName.LiveRoomDiscuss;
				break;
			}
			servicePath = servicePaths.get(servicePathName);
			uri = Uri.parse(baseUrl);
			uri = Uri.withAppendedPath(uri, servicePath);
			ret = Uri.withAppendedPath(uri, userAction.toString() + ".action").toString();
		}
		return ret;
	}
}
