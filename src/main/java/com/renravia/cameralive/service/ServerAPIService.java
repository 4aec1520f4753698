/*
 * Runs server calls on one background handler thread and reports each outcome to a callback with a
 * status and a translated error message. Credentials are set once via initCredentials; login sends
 * them and, on success, stores the returned validcode, which applyCredentials then adds to later
 * requests. When a request comes back as not logged in, request logs in again and resends it once.
 * A forced-offline result becomes LoginFailed plus a logout notification. userCode, userPassword
 * and validCode are shared by these steps, and the callbacks run on the handler thread.
 */
package com.renravia.cameralive.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.renravia.cameralive.service.model.server.LoginRequest;
import com.renravia.cameralive.service.model.server.LoginResponse;
import com.renravia.cameralive.service.model.server.base.Const;
import com.renravia.cameralive.service.model.server.base.RequestEntity;
import com.renravia.cameralive.service.model.server.base.ResponseEntity;
import com.renravia.utility.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;

public class ServerAPIService {

	/**
	 * Two action names get special handling: login is never retried after NoLogin, and both names
	 * serve as notify actions.
	 */
	enum ServiceAction { login, logout;
		
		public static ServiceAction parse(String value) {
			return ServiceAction.valueOf(ServiceAction.class, value);
		}
		public static ServiceAction[] all() {
			return ServiceAction.values().clone();
		}
	};
	
	public static interface ServerAPICallback<T> {
		
		public enum CallbackStatus{ Success, Error, ErrorWithMsg, LoginFailed, Flag_ManaulLogin, Flag_AutoLogin }
		
		public void onResult(T response, CallbackStatus status, String errorMsg);
	}
	
	public static interface IOnNotifyCallback {
		public void onNotify(String action, Object value);
	}
	
	protected Context context;
	protected HttpApiClient apiClient;
	protected String userCode = null;
	protected String userPassword = null;
	protected String validCode = null;

	/**
	 * The thread starts here and stays running. Every PostTask created afterwards is queued on its
	 * looper, so requests run one at a time in order of creation.
	 */
	public ServerAPIService(IServerAPI api) {
		apiClient = new HttpApiClient(api);
		handlerThread = new HandlerThread("ServerAPIService");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	HandlerThread handlerThread = null;
	Handler handler = null;
	IOnNotifyCallback notifyCallback = null;

	/**
	 * Only messages containing "refused" are replaced with a network hint; null and all other
	 * messages pass through unchanged.
	 */
	public static String translateError(String errMsg) {
		if (errMsg == null)
			return errMsg;
		if (errMsg.contains("refused"))
			errMsg = "服务器连接失败，请检查网络";
		return errMsg;
	}

	protected void dispatchNotify(String action, Object obj){
		if(notifyCallback != null)
			notifyCallback.onNotify(action, obj);
	}
	
	/**
	 * Works once per instance: after either value is set, later calls only log an error. The
	 * context stored here is needed by login for the package version and the installation id.
	 */
	public void initCredentials(Context context,  String userCode, String userPassword) {
		if (this.userCode == null && this.userPassword == null) {
			this.userCode = userCode;
			this.userPassword = userPassword;
			this.context = context;
		} else {
			Log.e("ServerAPIService", "userCode and userPassword could not reset , you should recreate ServerAPIService.");
		}
	}

	public void login(final ServerAPICallback<LoginResponse> callback) {
		LoginRequest request = new LoginRequest();
		request.setUserCode(this.userCode);
		request.setUserPasswd(this.userPassword);
		try {
			// The version code sent is the installed package's. If the package lookup fails, the
			// app version is left unset and login still proceeds.
			String versionCode = Integer.toString(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode);
			request.setAppVersion(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		request.setOs("android " + android.os.Build.VERSION.SDK_INT);
		request.setMobileID("");
		request.setHardwareID("");

		request.setDeviceCode(AppUtils.InstallationId.getInstallationId(context));
		request.setImsi("");
		request.setMac("");
		
		request.setNetType(0);

		request.setValidcode("");

		// Goes through request, so the call itself runs on the handler thread and this callback
		// runs there too.
		request(ServiceAction.login.toString(), request, LoginResponse.class, new ServerAPICallback<LoginResponse>() {
			@Override
			public void onResult(LoginResponse response, CallbackStatus status, String error) {
				if (response != null && response.getResult() == Const.ServiceResult.Succed.ordinal()) {
					validCode = response.getValidcode();
					if (response.getAgentNameDisplay() == 0)
						response.setAgentName("");
					dispatchNotify(ServiceAction.login.toString(), true);
				} else if (response != null && response.getResult() == Const.ServiceResult.DataNotFound.ordinal()) {
					// Credentials are blanked to empty strings, not null, so initCredentials still
					// refuses new ones on this instance.
					userCode = "";
					userPassword = "";
					validCode = "";
				}
				// The error message is always passed as null here, whatever request reported.
				if (callback != null)
					callback.onResult(response, status, null);
			}
		});
	}

	/**
	 * userCode is filled when missing or empty, but validcode only when null. An empty validcode
	 * set by the caller is kept; for example, login sets "" and so never carries the stored
	 * validCode.
	 */
	private RequestEntity applyCredentials(RequestEntity entity) {
		if (entity.getUserCode() == null || entity.getUserCode().length() == 0)
			entity.setUserCode(this.userCode);
		if (entity.getValidcode() == null)
			entity.setValidcode(this.validCode);
		return entity;
	}

	/**
	 * Returns at once; the work runs later on the handler thread. status starts as Error, so any
	 * failure without a result reports Error with the message set in the catch blocks.
	 */
	public <T extends ResponseEntity> void request(final String action, final RequestEntity entity, final Class<T> responseClass, final ServerAPICallback<T> callback) {
		new PostTask() {
			@Override
			public void run() {
				String errMsg = null;
				ServerAPICallback.CallbackStatus status = ServerAPICallback.CallbackStatus.Error;
				T result = null;
				try {
					result = apiClient.request(action, applyCredentials(entity), responseClass);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					errMsg = e.getMessage();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					errMsg = "连接超时，请检查网络";
				} catch (IOException e) {
					e.printStackTrace();
					errMsg = "无法连接服务器，请检查网络";
				} catch (Exception e) {
					e.printStackTrace();
					errMsg = "未能完成服务器请求";
				}
				if (result != null) {
					// The retry goes through login, whose request is queued behind this task, so
					// the resend happens after this run returns. The login action itself is
					// excluded from the retry so it cannot loop.
					if (result.getResult() == Const.ServiceResult.NoLogin.ordinal() && !action.equalsIgnoreCase(ServiceAction.login.toString())) {
						// session expired: log in again, then retry the request once
						login(new ServerAPICallback<LoginResponse>() {
							@Override
							public void onResult(LoginResponse response, CallbackStatus status, String errorMsg) {
								T result = null;
								CallbackStatus flag = CallbackStatus.Error;
								if (response != null && response.getResult() == Const.ServiceResult.Succed.ordinal()) {
									try {
										// the first attempt filled in the old validcode; send the new login's
										entity.setValidcode(validCode);
										result = apiClient.request(action, applyCredentials(entity), responseClass);
									} catch (ClientProtocolException e) {
										e.printStackTrace();
										errorMsg = e.getMessage();
									} catch (IOException e) {
										e.printStackTrace();
										errorMsg = e.getMessage();
									}
									// A failed resend reports Error with the exception message; a
									// failed login skips the resend and reports LoginFailed with
									// no result.
									flag = result != null ? CallbackStatus.Success : CallbackStatus.Error;
								} else {
									flag = CallbackStatus.LoginFailed;
								}
								if (callback != null) callback.onResult(result, flag, translateError(errorMsg));
							}
						});
						return;
					} else if (result.getResult() == Const.ServiceResult.LoginOffline.ordinal()) {
						status = ServerAPICallback.CallbackStatus.LoginFailed;
						dispatchNotify(ServiceAction.logout.toString(), true);
						result=null;
						errMsg="帐号在别处登录，当前已被迫下线";
					}else{
						status = ServerAPICallback.CallbackStatus.Success;
					}
				}
				if (callback != null) callback.onResult(result, status, translateError(errMsg));
			}
		};
	}

	/**
	 * Runnable that posts itself to the service's handler thread on creation.
	 */
	public abstract class PostTask implements Runnable {
		/**
		 * Posting from the constructor means creating an instance is what schedules it. run
		 * executes later on the handler thread, not on the thread that created it.
		 */
		public PostTask() {
			handler.post(this);
		}
	}
}
