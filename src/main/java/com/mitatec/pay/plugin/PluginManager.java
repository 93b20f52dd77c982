/*
 * Loads a payment plugin APK from the app's private files directory into its own class loader and
 * Resources on a background thread. start launches a PluginStartTask only while neither loaded nor
 * loading; that task calls checkPlugin, which copies the APK out of the named asset when it is
 * missing or asks UpdateManager whether to update, and then loadPlugin. The loaded and loading
 * flags, errorMessage and the loader, resources and packageInfo fields are written by the loading
 * thread and read by callers. getInstance returns null until create has been called.
 */
package com.mitatec.pay.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PluginManager {
	private String assetName;

		
	private PluginManager(String assetName) {
		this.assetName = assetName;
		updater = UpdateManager.getInstance();
	}

	static final String TAG = "PluginManager";
	private static PluginManager instance;
	private UpdateManager updater;

	public static PluginManager getInstance() {
		return instance;
	}
	
	/**
	 * Each call builds a new instance and replaces the one getInstance returns; an earlier
	 * instance keeps its own state.
	 */
	public static PluginManager create(String assetName){
		instance=new PluginManager(assetName);
		return instance;
	}

	Resources resources;
	PackageInfo packageInfo;
	DexClassLoader classLoader;
	// written by the loading thread, read by the caller's
	volatile boolean loaded = false;
	volatile boolean loading = false;
	String errorMessage;
    private PluginListener listener;
    
	@TargetApi(14)
	private static void initBundle(Resources resources, PackageInfo pkgInfo,
			ClassLoader hostClassLoader, ClassLoader pluginClassLoader)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?> bundleClass = pluginClassLoader
				.loadClass("com.mitatec.pay.impl.PluginBundle");
		Method initBundle = bundleClass.getDeclaredMethod("setInstance",
				Resources.class, PackageInfo.class, ClassLoader.class);
		initBundle.invoke(bundleClass, resources, pkgInfo, hostClassLoader);
	}
	

	/**
	 * 检查是否插件更新
	 */
	boolean checkPlugin(Context context) {
		// checkPlugin and loadPlugin both use this fixed path, so whatever this method leaves
		// there is what gets loaded.
		File pluginFile = new File(context.getFilesDir(), "plugin.apk");

		if (!pluginFile.exists()) {

			// plugin file not exist, try extract from assets
			InputStream is = null;
			// If the asset cannot be opened, is stays null and the code goes straight to the
			// online update below.
			try {
				is = context.getAssets().open(assetName);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (is != null) {
				try {
					FileUtils.copyStream(is, pluginFile);
					// After a successful copy the method calls itself, so the file now exists and
					// takes the update-check branch; a failed copy falls through to the online
					// update.
					return checkPlugin(context);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			/**
			 * 内置包也未找成
			 */
			
			listener.notifyStatus(2, "SDK开始更新");
			//online update
			updater.update(context, 0, 0, null);
			listener.notifyStatus(3, "SDK结束更新");
			// With no file and no usable asset, the result rests only on whether the online
			// update, called with version 0, version 0 and no path, succeeded.
			if(!updater.isOk()){
				errorMessage = "SDK初始化异常，请检测网络并重新启动";
				return false;
			}else{
				return true;
			}
		} else {
			/**
			 * 判断自否更新
			 * 更新需要内置包
			 */
			if (updater.shouldUpdate(context)) {
				String path = context.getFilesDir() + "/plugin.apk";	
				packageInfo = PluginUtils.parsePackageInfo(context, path);
				// 解析内置包失败
				if (packageInfo == null) {
					errorMessage = "SDK初始化异常，内置包错误";
					return false;
				}
				
				int pkgCode = packageInfo.versionCode;
				// The stored version is keyed by the package's versionCode in the qin_config
				// preferences, e.g. versionCode 7 reads key "v7"; 0 means none is stored, so the
				// version is then read from the file.
				long pkgVer = context.getApplicationContext()
						.getSharedPreferences("qin_config",
								Context.MODE_PRIVATE).getLong("v" + pkgCode, 0);
				if (pkgVer == 0) {
					try {
						pkgVer = FileUtils.getFileVersion(path);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 解析内置包版本失败
				if (pkgVer == 0) {
					
					errorMessage = "SDK初始化异常，内置包错误";
					return false;
				}
				
				listener.notifyStatus(2, "SDK开始更新");
				
				String code=" mPackageInfo.versionCode:"+packageInfo.versionCode;
				updater.update(context, packageInfo.versionCode, pkgVer, path);
				// A failed update only sets errorMessage; the method still returns true, so
				// loading goes on with the file already present.
				if(!updater.isOk()){
					errorMessage = "SDK更新异常，请检测网络与SD卡";
				}
				
				listener.notifyStatus(3, "SDK结束更新");

				
			} else {
                /**
                 * 无需更新，直接加载
                 */
				return true;
			}
		}
		return true;
	}
	
	private static void setBundleInstance(Resources resources, PackageInfo pkgInfo, ClassLoader hostClassLoader, 
			ClassLoader pluginClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> bundleClass = pluginClassLoader
				.loadClass("com.mitatec.pay.impl.PluginBundle");
		Method initBundle = bundleClass.getDeclaredMethod("setInstance", Resources.class, PackageInfo.class, ClassLoader.class);
		initBundle.invoke(bundleClass, resources, pkgInfo, hostClassLoader);
	}
	

	/**
	 * Rebuilds packageInfo from the file, creates a DexClassLoader that writes optimized dex into
	 * the files directory and delegates to the host's class loader, then builds plugin Resources.
	 */
	void loadPlugin(Context context) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		final String dexOutput = context.getFilesDir() + "/";
		final String packageFile = context.getFilesDir() + "/plugin.apk";
		packageInfo = PluginUtils.parsePackageInfo(context, packageFile);

		ClassLoader parentClassLoader = context.getClassLoader();
		classLoader = new DexClassLoader(packageFile, dexOutput, null,
				parentClassLoader);
		// extension resources
		Class<?> assetManagerClass;
		Object assetManager;
		// AssetManager is created through its no-argument constructor and given the plugin APK
		// through addAssetPath, both reached by reflection, so the plugin's resources come only
		// from that APK.
		assetManagerClass = Class.forName("android.content.res.AssetManager");
		Constructor<?> cons = assetManagerClass.getDeclaredConstructor();
		assetManager = cons.newInstance();
		Method addAssetPath = assetManager.getClass().getDeclaredMethod(
				"addAssetPath", String.class);
		addAssetPath.invoke(assetManager, packageFile);

		Class<?> resourcesClass = Resources.class;
		Resources res = context.getResources();
		// The Resources constructor is looked up by the runtime classes of the host's metrics and
		// configuration, and the new Resources reuses those same objects.
		Constructor<?> constructor = resourcesClass
				.getDeclaredConstructor(new Class<?>[] {
						assetManager.getClass(),
						res.getDisplayMetrics().getClass(),
						res.getConfiguration().getClass() });
		resources = (Resources) constructor.newInstance(new Object[] { assetManager,
				res.getDisplayMetrics(), res.getConfiguration() });
	}

	/**
	 * 初始化资源与packageInfo
	 */
	private void initHostResources(Context context) throws PackageManager.NameNotFoundException {
		resources = context.getResources();
		packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(),
				PackageManager.GET_ACTIVITIES);

	}
		
	/**
	 * 开启线程负责添加插件
	 */
	public final synchronized void start(Context context, PluginListener listener) {
		// The listener field, which checkPlugin reports through, is replaced on every call, even
		// when a load is running or done; the task keeps the listener it was created with.
		this.listener = listener;
		// synchronized plus the two flags allow one loading thread at a time; the task clears
		// loading when it ends, so after a failed load another call starts a new attempt.
		if (!loaded && !loading) {
			loading = true;
			new Thread(new PluginStartTask(this, context,
						listener)).start();
		}
	}
	
	public final Resources getResources() {
		return resources;
	}

	@TargetApi(14)
	public final Class<?> loadClass(String classStr)
			throws ClassNotFoundException {
		// Before loadPlugin has created the loader this returns null instead of throwing.
		if (classLoader == null) {
			return null;
		}
		return classLoader.loadClass(classStr);
	}

	public final DexClassLoader getClassLoader() {
		return classLoader;
	}

	public final PackageInfo getPackageInfo() {
		return packageInfo;
	}
	
	public final boolean isLoaded(){
		// This becomes true only after the plugin bundle has received its resources and class
		// loader.
		return loaded;
	}
}
