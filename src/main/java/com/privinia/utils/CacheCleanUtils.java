/*
 * Measures and clears the app's cache and files directories. getCacheSize sums their bytes through
 * the recursive getFileSize and turns the total into text with formatSize. clearAllCache removes
 * the same directories through the recursive deleteDirectory. Both check the SDK level to decide
 * which external cache directories to visit.
 */
package com.privinia.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleanUtils {
	/**
	 * 获取应用缓存大小
	 */
	public static String getCacheSize(Context context){
		
		// The total covers the internal cache, the files directory, and the external cache when
		// mounted below API 19, or every external cache directory (that one first) from API 19.
		long cacheSize = getFileSize(context.getCacheDir());//获得/data/data/包名/cache下的文件夹大小
		
		if(Build.VERSION.SDK_INT < 19 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			cacheSize += getFileSize(context.getExternalCacheDir());//获得/sdcard/android/data/包名/cache下的文件夹大小
			
		}
		
		cacheSize += getFileSize(context.getFilesDir());
		
		/**
		 * 累加所有外部存储中缓存文件夹的大小
		 */
		
		if(Build.VERSION.SDK_INT >= 19){
			
			// getExternalCacheDirs can hold null entries for storage that is not available, hence
			// the check.
			for(File file : context.getExternalCacheDirs()){
				if(file != null){
					cacheSize += getFileSize(file);
				}
			}
			
		}
		
		return formatSize(cacheSize);
	}
	
	/**
	 * 清除应用程序缓存
	 */
	public static void clearAllCache(Context context){
		deleteDirectory(context.getCacheDir());
		deleteDirectory(context.getFilesDir());
		// This step does not depend on the SDK level. From API 19 the loop below visits the same
		// directory again, and the false result from deleting it a second time is ignored.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			deleteDirectory(context.getExternalCacheDir());
		}
		/**
		 * 清除所有外部存储中的缓存文件夹
		 */
		if(Build.VERSION.SDK_INT >= 19){
			for(File file:context.getExternalCacheDirs()){
				if(file!=null){
					deleteDirectory(file);
				}

			}


		}
			
		
	}
	
	/**
	 * Deletes depth first, because File.delete removes only an empty directory. It stops at the
	 * first child it can't delete and returns false, leaving the rest in place, and it removes the
	 * directory itself as well as its contents.
	 */
	private static boolean deleteDirectory(File dir){
		boolean done = false;
		if(dir.isDirectory()){
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++){
				done = deleteDirectory(new File(dir, children[i]));
				if(!done){
					return false;
				}
			}	
		}
		done = dir.delete();
		return done;
		
	}
	
	
	/**
	 * 获取文件大小
	 */
	public static long getFileSize(File f){
		
		// A path that can't be listed throws inside the try, so that level adds 0 and the caller
		// keeps summing its other entries.
		long size = 0;
		try {
			File[] flist = f.listFiles();
					
			for (int i = 0; i < flist.length; i++){
				if(flist[i].isDirectory()){
					size += getFileSize(flist[i]);
				}else{
					size += flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
		
	}

	/**
	 * 将文件大小格式化
	 */
	public static String formatSize(double size ){

		// Divides by 1024 per step and stops at the first unit where the value is under 1024.
		// Under 1024 bytes gives "0K". Example: 1536000 bytes is 1500 KB, which is 1.46484375 MB,
		// giving "1.46MB".
		String fileSizeString = "0K";

		double kiloByte = size / 1024;

		if(kiloByte < 1){

			return fileSizeString;

		}

		double megaByte = kiloByte / 1024;

		if(megaByte < 1){
			
			// Going through Double.toString gives BigDecimal the short decimal form, so the
			// half-up rounding acts on that and not on the double's full binary expansion.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			
			fileSizeString = result1.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";

			return fileSizeString;

		}

		double gigaByte = megaByte / 1024;

		if(gigaByte < 1){
			
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			
			fileSizeString = result2.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";

			return fileSizeString;

		}
		
		double teraBytes = gigaByte / 1024;

		if(teraBytes < 1){

			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));

			fileSizeString = result3.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";

			return fileSizeString;
		}

		BigDecimal result4 = new BigDecimal(teraBytes);

		fileSizeString = result4.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

		return fileSizeString;

	}
	
	
}
