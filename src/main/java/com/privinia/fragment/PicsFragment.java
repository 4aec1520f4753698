/*
 * Shows one picture and lets the user save it to external storage. When the activity is created,
 * the picture's address is resolved into imageUrl and handed to the image loader, and a long press
 * on the picture dims the window and opens a popup at the bottom. Tapping the popup's save text
 * starts a background thread that runs saveImage. saveImage downloads imageUrl, writes it as a
 * JPEG under tempPicDir and asks the media scanner to index it. It reports back only through
 * handler messages: 0 for success and 1 for an exception, each shown as a toast.
 */
package com.privinia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.PicsContentBo;

@SuppressLint("ValidFragment")
public class PicsFragment extends BaseFragment implements OnClickListener{
	ImageView picImg;
	PopupWindow savePopup;
	private TextView saveTextView;
	/**
	 * The picture to show; if it is null, onActivityCreated finishes the host activity instead of
	 * binding anything.
	 */
	private PicsContentBo content;
	private static final String tempPicDir = Environment.getExternalStorageDirectory() + "/tempPic/";
	private String imageUrl;
	
	public PicsFragment(PicsContentBo content) {
		this.content = content;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.fragment_pics_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initSavePopup();
		if(null != content){
			// An address starting with "http" is used as is; anything else counts as relative, so
			// "/upload/a.jpg" becomes the image server URL followed by "/upload/a.jpg".
			if(content.getFileUrl().startsWith("http")){
				imageUrl = content.getFileUrl();
				imageLoader.displayImage(content.getFileUrl(), picImg);
			}else{
				imageUrl = PropertiesUtil.getImageServerUrl()+content.getFileUrl();
				imageLoader.displayImage(PropertiesUtil.getImageServerUrl()+content.getFileUrl(), picImg);
			}
			picImg.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The guard stops repeated long presses from dimming the window again or
					// showing the popup twice; the dismiss listener set in initSavePopup undoes
					// the dim.
					if(!savePopup.isShowing()){
						getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
						lp.alpha = 0.4f;
						getActivity().getWindow().setAttributes(lp);
						savePopup.showAtLocation((View) getActivity().findViewById(R.id.layout_root),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					return false;
				}
			});
		}else{
			getActivity().finish();
		}
	}
	
	private void initSavePopup() {
		View view = View.inflate(context, R.layout.ppw_saveimage, null);
		saveTextView = (TextView) view.findViewById(R.id.tv_saveimage);
		saveTextView.setOnClickListener(this);
		savePopup = new PopupWindow(context);
		savePopup.setContentView(view);
		
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				savePopup.dismiss();
				return false;
			}
		});

		savePopup.setWidth(LayoutParams.MATCH_PARENT);
		savePopup.setHeight(LayoutParams.WRAP_CONTENT);
		// This fully transparent background, together with setOutsideTouchable and setFocusable,
		// lets a tap outside the popup close it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		savePopup.setBackgroundDrawable(dw);
		savePopup.setOutsideTouchable(true);
		savePopup.setFocusable(true);

		savePopup.update();
		savePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Restores full opacity and clears the dim flag, reversing exactly what the
				// long-click listener applied.
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1.0f;
				getActivity().getWindow().setAttributes(lp);
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}
	
	/**
	 * 保存图片到本地  异步
	 **/
	@SuppressWarnings("deprecation")
	final void saveImage() {
		// The five-second limit covers only connecting. Any exception in this block posts message
		// 1, including a failed connection or a null bitmap from an undecodable stream reaching
		// compress.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			InputStream inputStream = conn.getInputStream();
			// Only a 200 response is saved; any other code that gets here without throwing posts
			// no message, so no toast appears.
			if (conn.getResponseCode() == 200) {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				File dir  = new File(tempPicDir);
				if(!dir.exists()){
					dir.mkdir();
				}
				String name = imageUrl.substring(imageUrl.lastIndexOf("/"));
				File file = new File(tempPicDir+name);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
				Uri uri = Uri.fromFile(file);  
				intent.setData(uri);  
				getActivity().sendBroadcast(intent);
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructed the
	 * fragment; the toasts therefore show there and not on the save thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(getActivity(), "图片保存成功");
				break;
			case 1:
				ToastUtil.showToast(getActivity(), "图片保存失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_saveimage:
			
			// 异步线程去保存图片
			new Thread() {
				public void run() {
					saveImage();
				}
			}.start();
			savePopup.dismiss();
			break;
		default:
			break;
		}
	}
}
