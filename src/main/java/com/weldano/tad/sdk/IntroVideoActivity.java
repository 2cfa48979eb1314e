/*
 * Activity that forwards every lifecycle, key and touch callback to one video player chosen in
 * onCreate. The player is either a local AdVideoPlayerActivity, or an AdVideoPlayerActivity class
 * loaded with DexClassLoader from an APK path kept in the SDK settings and called through
 * reflection. The choice is stored once in useRemote, and every later callback branches on it.
 * When useRemote is false, localPlayer is always set.
 */
package com.weldano.tad.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.sdk.activity.AdVideoPlayerActivity;
import com.weldano.tad.sdk.settings.AdSettingsStore;
import com.weldano.tad.sdk.settings.SdkKey;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class IntroVideoActivity extends Activity {

	private com.weldano.tad.sdk.activity.ActivityLifecycle localPlayer = null;

	private Class remoteClass;
	private Object remoteInstance;

	private boolean useRemote;
	
	/**
	 * Looks up only methods declared directly on the loaded class. A failed lookup or call is
	 * logged and yields null.
	 */
	private Object invokeRemote(String methodName, Class[] parameterTypes, Object[] args){
		Object ret = null;
		try {
			
			Method method = remoteClass.getDeclaredMethod (methodName, parameterTypes);
			if(method != null){
				ret = method.invoke(remoteInstance, args);
			}
		} catch (SecurityException e) {Logger.logError(e.getMessage(), e);
		} catch (NoSuchMethodException e) {Logger.logError(e.getMessage(), e);
		} catch (IllegalArgumentException e) {Logger.logError(e.getMessage(), e);
		} catch (IllegalAccessException e) {Logger.logError(e.getMessage(), e);
		} catch (InvocationTargetException e) {Logger.logError(e.getMessage(), e);
		} 
		
		return ret;
	}

	/**
	 * The parent is the system class loader, so the class name resolves from the given APK rather
	 * than this app's copy. The instance is built with the constructor matching parameterTypes;
	 * any failure returns false and leaves useRemote unset.
	 */
	private boolean loadRemote(String pathToAPK, String optimizedDirectory, Class[] parameterTypes, Object[] args){
		boolean ret = false;
		
		String className = AdVideoPlayerActivity.class.getName();
		ClassLoader cl = new DexClassLoader(pathToAPK, optimizedDirectory,
				null, ClassLoader.getSystemClassLoader());

		try {
			
			Logger.logInfo("*load set of classes");
			
			remoteClass = cl.loadClass(className);
			Constructor constructor = remoteClass.getConstructor(parameterTypes);
			remoteInstance = constructor.newInstance(args);
			ret = true;

		} catch (Throwable e) {
			Logger.logError("!E0121: failed to load classes: " + e.getMessage(), e);
		}
		
		return ret;
	}

	
	private com.weldano.tad.sdk.activity.ActivityLifecycle createLocalPlayer() {
		return new AdVideoPlayerActivity(this);
	}

	/**
	 * Compares canonical paths: with root "/storage/emulated/0", "/storage/emulated/0/a.tad"
	 * matches, but "/storage/emulated/01/a.tad" does not, because the separator is appended. If a
	 * path cannot be resolved it answers true, which blocks the remote load.
	 */
	private static boolean isOnExternalStorage(File f) {
		try {
			String ext = Environment.getExternalStorageDirectory().getCanonicalPath();
			String path = f.getCanonicalPath();
			return path.equals(ext) || path.startsWith(ext + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Hashtable sdkSettings = AdSettingsStore.getAllSdkSettings();
		
		// The local player is used when there are no settings, or when
		// AdSettingsStore.isVersionChanged reports a change for the stored version.
		boolean useLocal = sdkSettings == null ? true : AdSettingsStore.isVersionChanged((String)sdkSettings.get(SdkKey.SdkVersion.toString()));
				
		
		localPlayer = null;
		
		if(useLocal)
			localPlayer = createLocalPlayer();
		else {
			
			String apkPath = (String)sdkSettings.get(SdkKey.SdkApkPath.toString());

			// dex optimize path로 application directory 사용
			String tmpApkPathNew = getCacheDir().getAbsolutePath() + "/" + sdkSettings.get(SdkKey.SdkVersion.toString());
			
			File file = new File(tmpApkPathNew);
			
			if (!file.exists()) {
				file.mkdirs();
				Logger.logInfo("tmpApkPathNew:"+tmpApkPathNew);
			}
			
			File f = new File(apkPath);

			// Remote loading needs the APK to exist, to lie outside external storage and to load
			// without error; otherwise the local player is created instead.
			if(f.exists() && !isOnExternalStorage(f) && loadRemote(apkPath, tmpApkPathNew, new Class[] { android.app.Activity.class }, new Object[] { this }))
				useRemote = true;

			localPlayer = useRemote ? null : createLocalPlayer();
		}

		if(useRemote)
			invokeRemote("onCreate", new Class[] { Bundle.class }, new Object[] {savedInstanceState });
		else
			localPlayer.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		
		if(useRemote)
			invokeRemote("onDestroy", new Class[] {}, new Object[] {});
		else
			localPlayer.onDestroy();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The reflective result becomes a boolean through its string form. A returned Boolean.TRUE
		// gives "true" and so true, while a failed call returns null, giving "null" and so false.
		return useRemote ? new Boolean(String.valueOf(invokeRemote("onKeyDown", new Class[] {int.class, KeyEvent.class }, new Object[] {keyCode, event }))) : localPlayer.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		return useRemote ? new Boolean(String.valueOf(invokeRemote("onKeyUp", new Class[] {int.class, KeyEvent.class }, new Object[] {keyCode, event }))) : localPlayer.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
	
		if(useRemote)
			invokeRemote("onPause", new Class[] {}, new Object[] {});
		else
			localPlayer.onPause();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// super.onResume runs before the player, whereas onPause, onStop and onDestroy run the
		// player first and super last.
		super.onResume();
		
		if(useRemote)
			invokeRemote("onResume", new Class[] {}, new Object[] {});
		else
			localPlayer.onResume();
	}

	@Override
	protected void onStop() {
		
		if(useRemote)
			invokeRemote("onStop", new Class[] {}, new Object[] {});
		else
			localPlayer.onStop();
		
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return useRemote ? new Boolean(String.valueOf(invokeRemote("onTouchEvent", new Class[] { MotionEvent.class }, new Object[] { event }))) : localPlayer.onTouchEvent(event);
	}

}
