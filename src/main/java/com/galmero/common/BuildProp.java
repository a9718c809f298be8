/*
 * Loads key/value properties once from /system/bin/reglink_build.prop and answers lookups from
 * them. The first getString or dump call builds the single instance, whose constructor opens the
 * file read-only through ReglinkNativeService and loads it into properties; later calls reuse that
 * result.
 */
package com.galmero.common;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class BuildProp {
	private static final String TAG = "BuildProp";
	private static BuildProp instance_ = null;
	private Properties properties = new Properties();

	private BuildProp() {
		ParcelFileDescriptor pfd = null;
		try {
			// If the open returns null or throws, or loading fails, properties stays empty.
			// Because the instance is kept, every later getString then returns its def argument.
			pfd = ReglinkNativeService.getInstance().open( "/system/bin/reglink_build.prop", Fcntl.O_RDONLY, 0);
			if( pfd != null) {
				FileInputStream fis = new FileInputStream( pfd.getFileDescriptor());
				properties.load( fis);
				fis.close();
			}
		} catch (RemoteException ex) {
			Log.e( TAG, ex.toString());
		} catch (IOException e) {
			Log.e( TAG, e.toString());
		} finally {
			if( pfd != null) {
				try {
					pfd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static BuildProp getInstance() {
		if( instance_ == null)
			instance_ = new BuildProp();
		return instance_;
	}

	private String getString_(String key, String def) {
		return properties.getProperty(key, def);
	}

	public static String getString(String key, String def) {
		return getInstance().getString_( key, def);
	}

	public static void dump(PrintWriter pw) {
		getInstance().properties.list(pw);
	}
}
