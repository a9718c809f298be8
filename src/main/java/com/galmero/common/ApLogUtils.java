/*
 * Copies the log folder /data/logs/aplogs to removable or external storage. It takes the first
 * writable root from a fixed priority list, wipes and recreates an aplogs folder there, writes
 * aplog_.txt holding the current time and Build.HARDWARE, then copies the logs through
 * ReglinkNativeService's su call.
 */
package com.galmero.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApLogUtils {
	final private static String TAG = "ApLogUtils";
	
	private static boolean dirCanWrite(String dir){
		return FilePath.canWrite(dir);
	}

	public static boolean copyApLogToUsbStorage(Context context) {
		
		String storageDir = "";
		
		if(dirCanWrite("/mnt/usb_storage/USB_DISK0/udisk0/"))
			storageDir = "/mnt/usb_storage/USB_DISK0/udisk0/aplogs/";
		else if(dirCanWrite("/mnt/usb_storage/"))
			storageDir = "/mnt/usb_storage/aplogs/";
		else if(dirCanWrite("/mnt/media_rw/usbotg/"))
			storageDir = "/mnt/media_rw/usbotg/aplogs/";
		else if(dirCanWrite("/mnt/external_sd/"))
			storageDir = "/mnt/external_sd/aplogs/";
		else if(dirCanWrite("/mnt/sdcard2/"))
			storageDir = "/mnt/sdcard2/aplogs/";
		else if(dirCanWrite("/mnt/sdcard/"))
			storageDir = "/mnt/sdcard/aplogs/";
		else{
			Log.d(TAG, "copyApLogToUsbStorage USB STORAGE NOT FOUND");
			// Returns false at once, without touching storage, when none of the six roots is
			// writable.
			return false;
		}
		
		Log.e(TAG, "copyApLogToUsbStorage");

		File file = new File(storageDir);
		if (file.exists()) {
			ReglinkNativeService.getInstance().su("rm -rf " + storageDir);
		}
			file.mkdirs();

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("时间     ");

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH时mm分ss秒");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		stringBuilder.append(str);

		stringBuilder.append("\n");

		stringBuilder.append("Hardware     ");
		stringBuilder.append(Build.HARDWARE);
		
		try (FileWriter fos = new FileWriter(storageDir + "aplog_.txt")) {
			fos.write(stringBuilder.toString());
		} catch (Exception e) {
			// A failed header write is only logged; the copy still runs.
			Log.e(TAG, "an error occured while writing file...", e);
		}

		// The result depends only on the copy command returning 0.
		return 0 == ReglinkNativeService.getInstance().su("cp -r /data/logs/aplogs/* " + storageDir);
	}
}
