/*
 * Hosts the privacy policy popup as an Android activity and forwards every lifecycle, key and
 * touch callback to one implementation. In onCreate it takes a ticket per popup type from a static
 * pool and finishes at once if none is free; finish releases the ticket only when one was taken.
 * The implementation is a local PrivacyDialogActivity, unless stored SDK settings name an
 * unchanged version and an existing package file; then the same-named class is loaded from that
 * file and driven by reflection. apkLoaded picks the branch in every callback.
 */
package com.weldano.tad.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.sdk.activity.ActivityLifecycle;
import com.weldano.tad.sdk.activity.PopupType;
import com.weldano.tad.sdk.activity.PrivacyDialogActivity;
import com.weldano.tad.sdk.settings.AdSettingsStore;
import com.weldano.tad.sdk.settings.SdkKey;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class AdPopupActivity extends Activity {

	/**
	 * Static, so tickets taken by one instance are visible to every later instance until finish
	 * returns them.
	 */
	private static final TicketPool ticketCounter = new TicketPool();
	/**
	 * True only after a ticket was taken, so finish never releases a ticket it does not hold.
	 */
	private boolean counted;
	/**
	 * Activity
	 */
	private ActivityLifecycle activity = null;

	/**
	 * APK객체
	 */
	private Object apkActivity;

	/**
	 * APK클래스
	 */
	private Class apkActivityClass;

	/**
	 * When true, every callback goes to apkActivity through reflection and activity stays null.
	 */
	private boolean apkLoaded;

	private PopupType popupType;

	/**
	 * Only the privacy policy dialog is supported; any other type throws, which aborts onCreate.
	 */
	private ActivityLifecycle createActivity(final PopupType popupType) {
		switch (popupType) {
		case PrivacyPolicyDialog:
			return new PrivacyDialogActivity(this);
		default:
			break;
		}
		throw new RuntimeException("!E0181:call activity not supported");
	}

	/**
	 * Looks up a method declared on the loaded class with exact parameter types and calls it on
	 * apkActivity; any failure, including a missing method, is logged and yields null.
	 */
	private Object invokeApkMethod(final String methodName, final Class[] parameterTypes, final Object[] args) {

		Object result = null;
		try {
			Logger.logInfo("*invoke the method:" + methodName);
			final Method method = apkActivityClass.getDeclaredMethod(methodName, parameterTypes);
			if (method != null) {
				result = method.invoke(apkActivity, args);
			}
		} catch (final Throwable exception) {
			Logger.logError("!E0187: failed to invoke methods in AdPopupActivity", exception);
		}

		return result;
	}

	/**
	 * APK로부터 불러와야할 클래스를 설정
	 */
	private boolean loadApkActivity(final PopupType popupType, final String apkPath, final String tempPath, final Class[] parameterTypes,
			final Object[] args) {

		boolean result = false;

		// Optimized output goes to tempPath; the parent is the system class loader, so the
		// requested class is resolved from the package file rather than from this app's own
		// classes.
		final DexClassLoader classLoader = new DexClassLoader(apkPath, tempPath, null, ClassLoader.getSystemClassLoader());

		String sLoadClass = null;

		switch (popupType) {
		case PrivacyPolicyDialog:
			// The local implementation's class name is reused, so the package must contain a class
			// with that exact name and a constructor taking the given parameter types.
			sLoadClass = PrivacyDialogActivity.class.getName();
			break;
		default:
			Logger.logError("!E0183: not supported", new IllegalStateException("initApkReference"));
			return false;
		}

		try {
			Logger.logInfo("*new type=\"AdPopupActivity\" sLoadClass=\"" + sLoadClass + "\"-->");
			Logger.logInfo("*load classes type=AdPopupActivity");
			apkActivityClass = classLoader.loadClass(sLoadClass);

			// Any failure in loading or construction leaves result false, and onCreate then falls
			// back to the local class.
			apkActivity = apkActivityClass.getConstructor(parameterTypes).newInstance(args);
			result = true;

		} catch (final Throwable exception) {
			Logger.logError("!E0184: failed to load apk with AdPopupActivity", exception);
		}

		return result;
	}

	@Override
	public void finish() {
		if (counted) {
			ticketCounter.releaseTicket(popupType);
		}
		super.finish();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Forwarded before the superclass call; the loaded object receives the new configuration
		// by reflection.
		if (apkLoaded) {
			invokeApkMethod("onConfigurationChanged", new Class[] { Configuration.class }, new Object[] { newConfig });
		} else if (activity != null) {
			activity.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The popup type arrives as an int extra named PopupType; an intent without extras throws
		// here.
		popupType = PopupType.fromCode(getIntent().getExtras().getInt("PopupType"));
		Logger.logInfo("$Popup Type.Activity:" + popupType);

		final boolean ticketTaken = ticketCounter.takeTicket(popupType);
		Logger.logInfo("*TicketCounter:" + ticketTaken);
		if (ticketTaken == false) {
			// Without a ticket the activity finishes immediately and no implementation is created,
			// so later callbacks see activity null and apkLoaded false.
			finish();
		} else {
			counted = ticketTaken;

			final PopupType type = popupType;

			//APK적용
			Hashtable sdkSettings = AdSettingsStore.getAllSdkSettings();

			ActivityLifecycle popupActivity;

			boolean useLocal;
			// The local class is used when no settings are stored or isVersionChanged reports the
			// stored version as changed.
			if (sdkSettings == null) {
				useLocal = true;
			} else {
				if (AdSettingsStore.isVersionChanged((String) sdkSettings.get(SdkKey.SdkVersion.toString()))) {
					useLocal = true;
				} else {
					useLocal = false;
				}
			}

			if (useLocal) {
				popupActivity = createActivity(type);
			} else {
				final String pkgsdkPath = (String) sdkSettings.get(SdkKey.SdkApkPath.toString());
				// The optimized-code directory is named after the stored version under the cache
				// dir (version 3 gives cacheDir/3) and is created if missing.
				final String tempApkPathNew = getCacheDir().getAbsolutePath() + "/" + sdkSettings.get(SdkKey.SdkVersion.toString());

				final File file = new File(tempApkPathNew);
				if (!file.exists()) {
					file.mkdirs();
					Logger.logInfo("tmpApkPathNew:" + tempApkPathNew);
				}

				final boolean pkgsdkAlreadyExist = new File(pkgsdkPath).exists();

				// Loading is tried only when the package file exists; the constructor gets this
				// activity as its single argument.
				if (pkgsdkAlreadyExist && loadApkActivity(type, pkgsdkPath, tempApkPathNew, new Class[] { Activity.class }, new Object[] { this })) {
					apkLoaded = true;
				}

				if (!apkLoaded) {
					popupActivity = createActivity(type);
				} else {
					popupActivity = null;
				}
			}
			activity = popupActivity;

			if (activity == null && !apkLoaded) {
				Logger.logInfo("!E0185: mActivity == null && mIsApkUsed == false");
				finish();
				return;
			}

			if (apkLoaded) {
				invokeApkMethod("onCreate", new Class[] { Bundle.class }, new Object[] { savedInstanceState });
			} else {
				activity.onCreate(savedInstanceState);
			}
		}
	}

	@Override
	public void onDestroy() {
		if (apkLoaded) {
			invokeApkMethod("onDestroy", new Class[] {}, new Object[] {});
		} else if (activity != null) {
			activity.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (apkLoaded) {
			final Object result = invokeApkMethod("onKeyDown", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { keyCode,
					event });
			// The reflective result is turned into a boolean through its string form, so null or
			// any non-Boolean result becomes false.
			return Boolean.valueOf(String.valueOf(result)).booleanValue();
		}

		if (activity != null) {
			return activity.onKeyDown(keyCode, event);
		}
		// With no implementation, the key is reported as unhandled.
		return false;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (apkLoaded) {
			final Object result = invokeApkMethod("onKeyUp", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { keyCode, event });
			return Boolean.valueOf(String.valueOf(result)).booleanValue();
		}

		if (activity != null) {
			return activity.onKeyUp(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		if (apkLoaded) {
			invokeApkMethod("onPause", new Class[] {}, new Object[] {});
		} else if (activity != null) {
			activity.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Unlike the other callbacks, the superclass runs first and the implementation is resumed
		// after it.
		super.onResume();

		if (apkLoaded) {
			invokeApkMethod("onResume", new Class[] {}, new Object[] {});
		} else if (activity != null) {
			activity.onResume();
		}
	}

	@Override
	public void onStop() {
		if (apkLoaded) {
			invokeApkMethod("onStop", new Class[] {}, new Object[] {});
		} else if (activity != null) {
			activity.onStop();
		}

		super.onStop();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (apkLoaded) {
			final Object result = invokeApkMethod("onTouchEvent", new Class[] { MotionEvent.class }, new Object[] { event });
			return Boolean.valueOf(String.valueOf(result)).booleanValue();
		}

		if (activity != null) {
			return activity.onTouchEvent(event);
		}
		return false;
	}
}
