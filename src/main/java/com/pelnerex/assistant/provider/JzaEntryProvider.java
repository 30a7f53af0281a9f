/*
 * Starts the assistant when the host process creates this ContentProvider, which Android does
 * before Application.onCreate. setupSdk stores the Application, initializes two helper stores,
 * reads options from the jzsy_config.json asset, posts the native engine start to the main thread,
 * and registers Activity callbacks. The callbacks track live activities and keep at most one
 * FloatPanel attached to one of them. When the panel's host is destroyed, the panel moves to the
 * earliest-created surviving activity. The provider's data methods are empty stubs.
 */
package com.pelnerex.assistant.provider;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnerex.assistant.panel.FloatPanel;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.settings.ConfigStore;
import com.pelnerex.assistant.encrob.Encrob;
import com.pelnerex.assistant.resource.SdkInitializer;
import com.pelnerex.assistant.speed.JzaSpeed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JzaEntryProvider extends ContentProvider {

	/**
	 * Null until onCreate runs; JzaSpeed reads it to send its broadcasts.
	 */
	public static Application sApplication;

	@Override
	public boolean onCreate() {
		setupSdk();
		return true;
	}

	// 入口
	public final void setupSdk() {
		// The cast requires getContext to return the Application instance, which both this field
		// and the lifecycle registration depend on.
		sApplication = (Application) this.getContext();

		SdkInitializer.init(getContext());

		ConfigStore.init(getContext());

		// 读取jzsy_config.json
		String engineName = null;
		// Both stay null when the asset is missing or unreadable. optString turns absent keys into
		// empty strings, so startSpeedEngine receives either null or a string.
		String systemHook = null;
		String configJson = readConfigAsset();
		if(configJson != null){
			try {
				JSONObject obj = new JSONObject(configJson);
				engineName = obj.optString("engine_name");
				systemHook = obj.optString("system_hook");
				// Only the exact string "1" enables default reset, and nothing here sets it back
				// to false.
				if ("1".equals(obj.optString("default_reset"))) {
					AppSettings.setDefaultReset(true);
				}
				String jsListenerName = obj.optString("js_listener_name");
				String jsHookName = obj.optString("js_hook_name");
				// A non-empty value for either JS name switches JzaSpeed to broadcast mode, which
				// skips its native calls. This flag is set synchronously, before the task posted
				// by startSpeedEngine runs JzaSpeed.init.
				JzaSpeed.jsHookMode = !TextUtils.isEmpty(jsListenerName)
						|| !TextUtils.isEmpty(jsHookName);
			} catch (JSONException e) {
				// On malformed JSON, fields already read are kept and the rest of startup still
				// runs.
				e.printStackTrace();
			}
		}

		// 初始化 & 启动变速引擎（记忆变速倍速）
		startSpeedEngine(engineName, systemHook);

		// 注册 Activity 声明周期
		registerLifecycleCallbacks();
	}

	// 注册 Activity 声明周期
	public final void registerLifecycleCallbacks() {
		sApplication.registerActivityLifecycleCallbacks(
			new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle bundle) {
					// 记录创建的Activity
					activities.add(activity);

					// 在这个Activity创建窗口
					ensurePanel(activity);
				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					// Activity 销毁
					activities.remove(activity);

					// 销毁当前Activity中的 Window 窗口
					if (currentActivity == activity) {
						// 发现存在于当前Activity里面的窗口，全部彻底移除掉
						floatPanel.hide();
						// Clearing the field also makes the delayed show in ensurePanel skip this
						// panel.
						floatPanel = null;
					}

					if (!activities.isEmpty()) {
						// 还有其他的Activity存活，把当前窗口转移过去
						ensurePanel(activities.get(0));
					}
				}
			});
	}

	// ================================================
	// 读取jzsy_config.json
	public final String readConfigAsset() {
		// try-with-resources closes the asset stream. Any failure, including a missing asset, ends
		// in null.
		try (InputStream in = this.getContext().getAssets().open("jzsy_config.json")) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// Bytes are decoded with the platform default charset.
			return baos.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 启动变速引擎
	// 初始化 & 启动变速引擎（记忆变速倍速）
	public final void startSpeedEngine(final String engineName, final String systemHook) {
		// The task runs later on the main thread, after onCreate has returned.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(
				new Runnable() {
					public void run() {
						// Encrob is initialized in UNIQUE mode before JzaSpeed is touched;
						// JzaSpeed's static block then loads its own library.
						Encrob.initialize(
								new Encrob.Builder()
										.withMode(Encrob.Mode.UNIQUE)
										.build()
						);
						String path = getContext().getApplicationInfo().nativeLibraryDir;
						// If nativeLibraryDir is null, the path is built as
						// /data/data/<package>/lib.
						if (path == null) {
							path =
									String.format("/data/data/%s/lib", getContext().getPackageName());
						}
						JzaSpeed.init(getContext(), path, engineName, systemHook);
					}
				});
	}

	public final ArrayList<Activity> activities = new ArrayList<>();
	public Activity currentActivity = null;
	public FloatPanel floatPanel = null;

	// 仅在还没有悬浮窗且Activity可用时，为该Activity创建悬浮窗
	public final synchronized void ensurePanel(Activity activity) {
		// A panel is created only when none exists and the activity is neither destroyed nor
		// finishing. Activities created while a panel exists get none.
		boolean needsPanel =
				floatPanel == null && !activity.isDestroyed() && !activity.isFinishing();
		if (needsPanel) {
			currentActivity = activity; // 记录当前创建窗口的Activity

			// 创建窗口
			floatPanel = new FloatPanel(currentActivity);
			final FloatPanel panel = floatPanel;

			// 延迟250ms显示窗口
			Handler handler = new Handler(Looper.getMainLooper());
			// The show call runs 250 ms after the panel is created, unless its Activity has been
			// destroyed by then and the panel dropped or replaced.
			handler.postDelayed(
					new Runnable() {
						@Override
						public void run() {
							if (floatPanel == panel) {
								panel.show();
							}
						}
					},
					250);
		}
	}

	@Override
	public Cursor query(
			Uri uri,
			String[] projection,
			String selection,
			String[] selectionArgs,
			String sortOrder) {
		// Data access is not served: queries and type lookups return null, and updates and deletes
		// report zero rows.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(
			Uri uri,
			ContentValues values,
			String selection,
			String[] selectionArgs) {
		return 0;
	}
}
