/*
 * Runs a camera QR code scanner and opens a decoded URL in an in-app web view, but only when its
 * host is the app's configured domain or a subdomain of it. Unless the URL contains "outlink.do",
 * a signed query of the stored user's identity is appended first. The camera opens only once the
 * activity is resumed and the preview surface exists. onResume opens it directly if the surface is
 * already up; otherwise it registers this activity as the surface callback so that surfaceCreated
 * opens it. onPause stops the decode handler and closes the camera, and handleDecode receives each
 * decoded result.
 */
package com.privinia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.privinia.utils.LogUtils;
import com.privinia.utils.NetUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gznsnews.privinia.R;
import com.rockcent.kcupon.zxing.AbstractQRCodeScanActivity;
import com.rockcent.kcupon.zxing.camera.CameraManager;
import com.rockcent.kcupon.zxing.decoding.CaptureActivityHandler;
import com.rockcent.kcupon.zxing.decoding.InactivityTimer;
import com.rockcent.kcupon.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class QRCodeScanActivity extends AbstractQRCodeScanActivity implements SurfaceHolder.Callback {

	/**
	 * Created by initCamera only while null and cleared in onPause, so each resume builds a fresh
	 * decode handler; it stays null while the camera is closed.
	 */
	private CaptureActivityHandler handler;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private ViewfinderView viewfinderView;
	/**
	 * Reset to null on every onResume and then passed unchanged to the CaptureActivityHandler
	 * constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	/**
	 * 字符集
	 */
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume: true only when the ringer mode is normal.
     */
    private boolean playBeep;
    /**
     * 是否振动
     */
    private boolean vibrate;
    
    /**
     * Keys into the "user" SharedPreferences file, from which handleDecode reads the stored phone
     * and user id.
     */
    public final String phoneKey = "phone";
    public final String userKey = "user";
    public final String userIdKey = "userId";
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scan);
		//初始化摄像头
		CameraManager.init(getApplication());
		
		viewfinderView = ((ViewfinderView) findViewById(R.id.viewfinder_view));
		ImageButton backButton = (ImageButton)findViewById(R.id.ibtn_back);
		
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    @Override
    protected void onResume(){
    	super.onResume();
    	//进入界面，初始化camera
    	SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, the camera can open at once; a new surface instead
        // triggers surfaceCreated, which opens it.
        if(hasSurface){
        	initCamera(surfaceHolder);
        }else{
        	surfaceHolder.addCallback(this);
        }
        decodeFormats = null;
        characterSet = null;
        //判断是否播放声音
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off only the beep; vibrate is set true regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        //初始化声音
        initBeepSound();
        vibrate = true;
    }

    @Override
	protected void onPause() {
		super.onPause();
		//离开界面，关闭camera
        if (handler != null) {
            // Decoding is stopped before the camera driver is closed beneath it, and nulling the
            // handler makes initCamera build a new one on the next resume.
            handler.quitSynchronously();
            handler = null;
        }
    	CameraManager.get().closeDriver();
	}
    
    @Override
    protected void onDestroy() {
    	//销毁前，关闭定时器
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    
    @Override
	public void handleDecode(Result result, Bitmap bitmap) {
    	//有扫描后开启定时器
		inactivityTimer.onActivity();
		//播放声音和振动
		playBeepAndVibrate();
		//获取扫描的信息,可能是各种各样的字符串
		String uriString = result.getText();
		//暂时把二维码信息当作一个URL来对待
		if (TextUtils.isEmpty(uriString)) {
			ToastUtil.showToast(this, R.string.error_qrcode_not_correct);
			//延迟1.5s
			handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_PREVIEW, 1500L);
		} else if (!isAppDomainUrl(uriString)){
			//判断二维码中是否含域名
			ToastUtil.showToast(this, R.string.error_qrcode_not_correct);
			finish();
		} else {
			String phone = this.getSharedPreferences(userKey, Context.MODE_PRIVATE)
					.getString(phoneKey, null);
			String userId = this.getSharedPreferences(userKey, Context.MODE_PRIVATE)
					.getString(userIdKey, null);
			// Without a stored user id the scan ends here: no web view opens and the preview is
			// not restarted.
			if (TextUtils.isEmpty(userId)) {
				return;
			}
			// URLs containing "outlink.do" open unchanged; all other URLs get the signed identity
			// parameters.
			if (!uriString.contains("outlink.do")) {
				try {
					//增加签名
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("appKey", PropertiesUtil.getAppKey().toString());
					params.put("userId", userId);
					if (!TextUtils.isEmpty(phone)) {
						params.put("phone", phone);
					}
					// The signature covers appKey, userId and, when present, phone; "sign" is
					// added only afterwards, so it is not part of what it signs.
					String sign = NetUtils.signParams(params);
					params.put("sign", sign);
					//把参数拼成字符串格式
					String paramstr = NetUtils.buildQueryString(params);
					if(uriString.indexOf("?") != -1){
						uriString += "&"+paramstr;
					} else {
						uriString += "?"+paramstr;
					}
				    
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//打开webview;
			Intent webviewIntent = new Intent(QRCodeScanActivity.this, SZBWebViewActivity.class);
			webviewIntent.putExtra("title", "扫码阅读");
			webviewIntent.putExtra("url", uriString);
			startActivity(webviewIntent);
			
		}
	}
	
	/**
	 * Matches the URL's host against the configured domain, ignoring case. The domain may be a
	 * bare host: for "example.com" Uri.parse yields no host, so it is cut at the first '/', ':',
	 * '?' or '#'. Then "news.example.com" matches through the "." suffix, while "myexample.com"
	 * does not.
	 */
	private boolean isAppDomainUrl(String url) {
		String domain = PropertiesUtil.getDomain();
		if (TextUtils.isEmpty(domain)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String authority = uri.getAuthority();
		// A URL with no host, a null authority or a backslash in its authority is rejected.
		if (TextUtils.isEmpty(host) || authority == null || authority.indexOf('\\') != -1) {
			return false;
		}
		String domainHost = Uri.parse(domain).getHost();
		if (TextUtils.isEmpty(domainHost)) {
			domainHost = domain.split("[/:?#]", 2)[0];
		}
		if (TextUtils.isEmpty(domainHost)) {
			return false;
		}
		return host.equalsIgnoreCase(domainHost)
				|| host.toLowerCase().endsWith("." + domainHost.toLowerCase());
	}

	/**
	 * If opening the driver throws, no decode handler is created, so nothing is decoded until the
	 * next resume or surface creation.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this,decodeFormats, characterSet);
        }
    }
	
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtils.logDebug("QRCodeScanActivity", "surfaceChanged" + "format:"+format+"width:"+width+"height:"+height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.logDebug("QRCodeScanActivity", "surfaceChanged" + "holder:"+holder);
		// The guard opens the camera once for each surface lifetime.
		if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.logDebug("QRCodeScanActivity", "surfaceDestroyed" + "holder:"+holder);
		// With this cleared, the next onResume waits for surfaceCreated instead of opening the
		// camera itself.
		hasSurface = false;
	}
	
	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	
	@Override
	public Handler getHandler() {
		// Null until initCamera has opened the camera, and null again after onPause.
		return handler;
	}
	
	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
		
	}
	
	/**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding lets the next start() in playBeepAndVibrate replay the beep from the
            // beginning.
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * 初始化提示音
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // 在音乐流上播放提示音
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The raw resource is a region of a larger file, so its offset and length are
                // passed along, and the descriptor is closed once the data source is set.
                mediaPlayer.setDataSource(file.getFileDescriptor(),file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // With the player nulled, playBeepAndVibrate skips the sound but still vibrates.
                mediaPlayer = null;
            }
        }
    }
    
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds on each decode.
            vibrator.vibrate(200L);
        }
    }
}
