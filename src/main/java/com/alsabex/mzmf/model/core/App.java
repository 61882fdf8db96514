/*
 * Holds one application's configuration, read from an XML stream by parse, and turns that
 * configuration into screen names, update URLs, storage folders and file URLs. Most setters also
 * write their value into the infos map under a fixed key, so infos mirrors those fields as
 * strings; assigning the public fields directly bypasses that mirror. parse fills the fields from
 * the XML, reads the installed APK version, rebuilds the drawable cache lists and may start
 * location updates. When initFromAssetsTo is non-empty, init switches storage to it, replaces the
 * storage folder with a fresh copy of the app's asset tree, records the new storage in shared
 * preferences and re-initialises the resource manager.
 */
package com.alsabex.mzmf.model.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.exception.ParseException;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.SCLocationManager;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.io.xml.Dom4jUtils;
import com.alsabex.util.regex.RegexUtils;
import com.alsabex.util.string.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class App implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ASSETS_SAVE_ROOT_FOLDER = "configs";
	public static final String PHONE_SAVE_ROOT_FOLDER = "configs";
	/**
	 * Evaluates to the asset URL prefix joined with "configs"; getStorageFolder appends a
	 * separator and the app name to it for sdcard storage.
	 */
	public static final String SD_SAVE_ROOT_FOLDER = "file:///android_asset/"
			+ ASSETS_SAVE_ROOT_FOLDER;

	/**
	 * isStoreIn* compares these ignoring case, and isStoreInFiles is true for any storage that is
	 * not assets, phone or sdcard, so "url" and unknown values also count as files.
	 */
	public static final String STORAGE_TYPE_ASSETS = "assets";
	public static final String STORAGE_TYPE_FILES = "files";
	public static final String STORAGE_TYPE_PHONE = "phone";
	public static final String STORAGE_TYPE_SDCARD = "sdcard";
	public static final String STORAGE_TYPE_URL = "url";

	/**
	 * An empty first or home screen falls back to these, and both resolve to "index".
	 */
	public static final String SCREEN_DEF_FIRST = "index";
	public static final String SCREEN_DEF_HOME = "index";
	private String storage = STORAGE_TYPE_FILES; // 默认为存入文件位置
	public String serviceUrl = "";
	public String pushstate = ""; // 推送服务器总开关

	/**
	 * Write these through their setters, not directly, or infos will not reflect the change.
	 */
	public String IMEI = "";
	public String IMSI = "";
	public int screen_width = 0;
	public int screen_height = 0;

	/**
	 * parse never sets this flag; it changes only through setParsed.
	 */
	public boolean parsed = false;

	private String name = "";
	private String desc = "";
	private String version = "";
	/**
	 * Filled in parse from the installed package's versionName, not from the XML.
	 */
	private String apkversion = "";
	private String apkname = "";
	/**
	 * Template read by getFileStorageUrl, which fills {appname}, {path} and {file}.
	 */
	private String storageUrl = "";
	/**
	 * Kept raw with {version} and {name} placeholders; the getters substitute them on every call.
	 */
	private String updateCheckUrl = "";
	private String updateUrl = ""; // 这是版本更新检查地址和下载
	/**
	 * When empty, getUpdateApkCheckUrl uses the updateCheckUrl template instead.
	 */
	private String updateApkCheckUrl = "";
	private String updateApkUrl = "";
	private String splashScreen = "";
	private String firstScreen = "";
	private String homeScreen = "";
	private String initFromAssetsTo = ""; // 如果initFromAssetsTo不为空，则用from
											// assets,to
											// initFromAssetsTo的方式初始化应用
	/**
	 * 当前应用是否为更新状态？
	 */
	private boolean updated = false;
	/**
	 * 应用级别的图片缓存黑名单或白名单 配置在application.xml中
	 */
	private List<String> drawableCacheWhiteList = new ArrayList<String>();
	/**
	 * parse fills only one of the two lists, chosen by the type attribute of the cache/drawable
	 * element.
	 */
	private List<String> drawableCacheBlackList = new ArrayList<String>();
	private boolean drawableCacheTypeIsBlack = true; // 是黑名单还是白名单

	/**
	 * Key-to-string mirror of values passed through the setters, e.g. setScreen_width(480) stores
	 * "480" under "screen_width".
	 */
	private Map<String, String> infos = new HashMap<String, String>();

	/**
	 * Receiver type attribute mapped to the map Dom4jUtils.populateProps builds from its params
	 * element; parse adds to it without clearing, and a repeated type replaces the earlier entry.
	 */
	private Map<String, Map<String, String>> receiverParamsMap = new HashMap<String, Map<String, String>>();

	public String getPushState() {
		return pushstate;
	}

	public void setPushState(String pushState) {
		// The key is "pushstate", although parse reads the value from the serviceState element.
		infos.put("pushstate", pushState);
		this.pushstate = pushState;
	}

	public String getApkversion() {
		return apkversion;
	}

	public void setApkversion(String apkversion) {
		infos.put("apkversion", apkversion);
		this.apkversion = apkversion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		infos.put("name", name);
		this.name = name;
	}

	public String getApkname() {

		// Null or empty falls back to "android", which is what {name} becomes in the APK update
		// URLs.
		if (apkname == null || "".equals(apkname)) {
			return "android";
		}
		return apkname;
	}

	public void setApkname(String name) {
		infos.put("apkname", name);
		this.apkname = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		infos.put("desc", desc);
		this.desc = desc;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		infos.put("version", version);
		this.version = version;
	}

	public String getSplashScreen() {
		return splashScreen;
	}

	public void setSplashScreen(String splashScreen) {
		this.splashScreen = splashScreen;
	}

	public String getFirstScreen() {
		// The default is written back into the field, so later reads also return "index"; a null
		// field is not replaced and is returned as null.
		if ("".equals(firstScreen)) {
			this.firstScreen = SCREEN_DEF_FIRST;
		}
		return firstScreen;
	}

	public void setFirstScreen(String firstScreen) {
		this.firstScreen = firstScreen;
	}

	public String getHomeScreen() {
		if ("".equals(homeScreen)) {
			this.homeScreen = SCREEN_DEF_HOME;
		}
		return homeScreen;
	}

	public void setHomeScreen(String homeScreen) {
		this.homeScreen = homeScreen;
	}

	/**
	 * 规则化filepath
	 * 
	 * @param filepath
	 * @return
	 */
	public static String changeFileSeparator(String filepath) {
		// The regex matches one backslash or one slash, so "a/b\\c" becomes "a##b##c".
		return filepath.replaceAll("\\\\|/", "##");
	}

	/**
	 * 加载应用配置
	 * 
	 * @param stream
	 * @throws ParseException
	 */
	public void parse(ResourceManager context, InputStream stream)
			throws ParseException {
		SAXReader reader = new SAXReader();
		try {
			Document document = reader.read(stream);
			Element root = document.getRootElement();

			// Text values pass through context.findString before being stored; the four update
			// URLs below are stored as read.
			setName(context.findString(Dom4jUtils.selectSingleNodeText(root,
					"//application/name/@value")));
			
			setApkname(context.findString(Dom4jUtils.selectSingleNodeText(root,
					"//application/apkname/@value")));
			
			
			setVersion(context.findString(Dom4jUtils.selectSingleNodeText(root,
					"//application/version/@value")));
			setDesc(context.findString(Dom4jUtils.selectSingleNodeText(root,
					"//application/desc/@value")));

			setServiceUrl(context.findString(Dom4jUtils.selectSingleNodeText(
					root, "//application/serviceUrl/@value")));

			setPushState(context.findString(Dom4jUtils.selectSingleNodeText(
					root, "//application/serviceState/@value")));
			
			setUpdateCheckUrl(Dom4jUtils.selectSingleNodeText(root,
					"//application/updateCheckUrl/@value"));
			setUpdateUrl(Dom4jUtils.selectSingleNodeText(root,
					"//application/updateUrl/@value"));
			
			setUpdateApkCheckUrl(Dom4jUtils.selectSingleNodeText(root,
					"//application/updateApkCheckUrl/@value"));
			setUpdateApkUrl(Dom4jUtils.selectSingleNodeText(root,
					"//application/updateApkUrl/@value"));
			
			
			
			

			setSplashScreen(context.findString(Dom4jUtils
					.selectSingleNodeText(root,
							"//application/screens/splash/@value")));
			setFirstScreen(context.findString(Dom4jUtils
					.selectSingleNodeText(root,
							"//application/screens/first/@value")));
			setHomeScreen(context.findString(Dom4jUtils.selectSingleNodeText(
					root, "//application/screens/home/@value")));

			
			//获取apk版本号
			
			try {
				// Reads the version of the running package; any failure is swallowed and leaves
				// apkversion unchanged.
				PackageInfo pi=context.getContext().getPackageManager().getPackageInfo(context.getContext().getPackageName(), 0);
				setApkversion(pi.versionName);
			} catch (Exception e) {
				
			}
			
			// Reset on every parse so that reparsing does not accumulate entries from an earlier
			// document.
			drawableCacheWhiteList = new ArrayList<String>();
			drawableCacheBlackList = new ArrayList<String>();
			drawableCacheTypeIsBlack = true;

			// cache is looked up as a direct child of the root, unlike the //application XPath
			// queries above.
			Element tempele = root.element("cache");
			if (tempele != null) {
				tempele = tempele.element("drawable");
				if (tempele != null) {
					// Only type "white" (any case) selects the whitelist; a missing or other type
					// fills the blacklist. The text is split on commas without trimming each
					// piece, so "a, b" gives "a" and " b", and empty text gives one empty entry.
					if ("white".equalsIgnoreCase(tempele.attributeValue("type",
							""))) {
						drawableCacheTypeIsBlack = false;
						drawableCacheWhiteList.addAll(Arrays.asList(tempele
								.getTextTrim().split(",")));
					} else {
						drawableCacheBlackList.addAll(Arrays.asList(tempele
								.getTextTrim().split(",")));
					}
				}
			}
			String locString = Dom4jUtils.selectSingleNodeText(root,
					"//application/location/@value");
			// Only the exact string "true" turns location on; the application context must be an
			// SCApplication or the cast throws.
			if ("true".equals(locString)) {
				SCLocationManager mylocation = ((SCApplication) context
						.getContext().getApplicationContext())
						.getSCLocationManager();
				if (!mylocation.isOpenGps()) {
					mylocation.setGPSEnable(true);
				}
				mylocation.registerLocationListener();
			}

			// Only receiver elements that are direct children of the root are read.
			List<Element> receiverElements = root.elements("receiver");
			for (Element receiverElement : receiverElements) {
				receiverParamsMap.put(receiverElement.attributeValue("type"),
						Dom4jUtils.populateProps(receiverElement
								.element("params"), "param", "name"));
			}

		} catch (DocumentException e) {
			// Only XML read errors become ParseException; runtime exceptions from the other calls
			// propagate unchanged.
			throw new ParseException("application.xml解析错误!", e);
		}
	}

	public void init(Context context) {
		// Skipped entirely when initFromAssetsTo is empty, so init does nothing after a first
		// successful run has cleared it.
		if (!"".equals(getInitFromAssetsTo())) {
			// Storage must change before getStorageFolder is called, since the folder is chosen
			// from the storage type.
			this.setStorage(getInitFromAssetsTo());
			this.setInitFromAssetsTo("");
			try {
				// The old folder is removed first so that files absent from the assets do not
				// survive the copy.
				FileUtils.deleteQuietly(getStorageFolder(context));
			} catch (Exception e) {
				SCLog.e("初始化资源删除资源错误！", e);
			}
			// Copies the asset folder "configs/<app name>" into the storage folder.
			copyAssets(context, ASSETS_SAVE_ROOT_FOLDER + File.separator + getName(),
					getStorageFolder(context).getAbsolutePath());

			SharedPreferences resSp = context.getSharedPreferences(
					SCApplication.resource_pref_name,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = resSp.edit();
			edit.putString(getName() + SCApplication.PNAME_APP_STORAGE, getStorage()); // 更新配置文件所在存储位置
			// Clears the pending next-storage entry for this app; commit writes synchronously
			// before the resource manager is re-initialised.
			edit.putString(getName() + SCApplication.PNAME_APP_NEXTSTORAGE, "");
			edit.commit();
			((SCApplication) context.getApplicationContext())
					.getResourceManager().init();

		}
	}

	/**
	 * 拷贝assets的文件夹assetDir到target的文件夹filePath下
	 * 
	 * @param context
	 * @param assetDir
	 * @param filePath
	 */
	public void copyAssets(Context context, String assetDir, String filePath) {
		// Ensures a trailing separator so that entry names appended below form child paths.
		if (!filePath.endsWith("/") && !filePath.endsWith("\\")) {
			filePath = filePath + File.separator;
		}
		String[] fileList = null;
		try {
			// If the asset folder cannot be listed, nothing is copied and no error is reported.
			fileList = context.getAssets().list(assetDir);

		} catch (IOException e1) {
			return;
		}
		File mWorkingPath = new File(filePath);
		// if this directory does not exists, make one.
		if (!mWorkingPath.exists()) {
			if (!mWorkingPath.mkdirs()) {
				SCLog.e("无法创建目录");
			}
		}

		for (int i = 0; i < fileList.length; i++) {
			try {
				// An entry containing a dot is copied as a file; any other entry is treated as a
				// folder and copied recursively.
				if (fileList[i].contains(".")) {
					File outFile = new File(mWorkingPath, fileList[i]);
					outFile.getParentFile().mkdirs();
					// An existing target file is deleted first so that it is replaced, not
					// appended to.
					if (outFile.exists()) {
						outFile.delete();
					}
					InputStream in = null;
					// An empty assetDir means the assets root, where entries are opened by bare
					// name.
					if (assetDir.length() != 0) {
						in = context.getAssets().open(
								assetDir + "/" + fileList[i]);
					} else {
						in = context.getAssets().open(fileList[i]);
					}
					OutputStream out = new FileOutputStream(outFile);
					byte[] buf = new byte[1024];
					int len;
					// Copies in 1 KB chunks until read returns a non-positive count.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				} else {
					// e.g. assetDir "configs/demo" and entry "img" recurse into "configs/demo" +
					// separator + "img", targeting filePath + "img".
					if (assetDir.length() == 0) {
						copyAssets(context, fileList[i], filePath + fileList[i]);
					} else {
						copyAssets(context, assetDir + File.separator
								+ fileList[i], filePath + fileList[i]);
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Map<String, Map<String, String>> getReceiverParamsMap() {
		return receiverParamsMap;
	}

	public void setReceiverParamsMap(
			Map<String, Map<String, String>> receiverParamsMap) {
		this.receiverParamsMap = receiverParamsMap;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		infos.put("IMEI", iMEI);
		IMEI = iMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		infos.put("IMSI", iMSI);
		IMSI = iMSI;
	}

	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		infos.put("screen_width", screen_width + "");
		this.screen_width = screen_width;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(int screen_height) {
		infos.put("screen_height", screen_height + "");
		this.screen_height = screen_height;
	}

	public String getUpdateCheckUrl() {
		return updateCheckUrl.replaceAll("\\{version\\}", getVersion())
				.replaceAll("\\{name\\}", getName());
	}

	public void setUpdateCheckUrl(String updateCheckUrl) {
		infos.put("updateCheckUrl", updateCheckUrl);
		this.updateCheckUrl = updateCheckUrl;
	}

	
	public String getUpdateUrl() {
		return updateUrl.replaceAll("\\{version\\}", getVersion()).replaceAll(
				"\\{name\\}", getName());
	}

	public void setUpdateUrl(String updateUrl) {
		infos.put("updateUrl", updateUrl);
		this.updateUrl = updateUrl;
	}
	
	public String getUpdateApkCheckUrl() {
		String ret = updateApkCheckUrl;
		// The fallback template is filled with the APK version and APK name, not the configuration
		// version and name.
		if( ret == null ||  "".equals(ret)) {
			ret = updateCheckUrl;
		}
		return ret.replaceAll("\\{version\\}", getApkversion()).replaceAll(
				"\\{name\\}", getApkname());
	}
	public void setUpdateApkCheckUrl(String updateApkCheckUrl) {
		infos.put("updateApkCheckUrl", updateApkCheckUrl);
		this.updateApkCheckUrl = updateApkCheckUrl;
	}
	
	public String getUpdateApkUrl() {
		String ret =  updateApkUrl;
		if( ret == null ||  "".equals(ret)) {
			// Same fallback as the check URL: an empty updateApkUrl reuses the updateUrl template
			// with APK values.
			ret = updateUrl;
		}
		return ret.replaceAll("\\{version\\}", getApkversion()).replaceAll("\\{name\\}", getApkname());
	}

	public void setUpdateApkUrl(String updateApkUrl) {
		infos.put("updateApkUrl", updateApkUrl);
		this.updateApkUrl = updateApkUrl;
		SCLog.d("UpdateApk--", ""+updateApkUrl);
	}

	
	
	
	
	
	public boolean isParsed() {
		return parsed;
	}

	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}

	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		infos.put("storage", storage);
		this.storage = storage;
	}

	public boolean isStoreInFiles() {
		// A url storage type makes both isStoreInUrl and this method return true.
		return !isStoreInAssets() && !isStoreInPhone() && !isStoreInSDCard();
	}

	public boolean isStoreInPhone() {
		return getStorage().equalsIgnoreCase(STORAGE_TYPE_PHONE);
	}

	public boolean isStoreInSDCard() {
		return getStorage().equalsIgnoreCase(STORAGE_TYPE_SDCARD);
	}

	public boolean isStoreInAssets() {
		return getStorage().equalsIgnoreCase(STORAGE_TYPE_ASSETS);
	}

	public boolean isStoreInUrl() {
		return getStorage().equalsIgnoreCase(STORAGE_TYPE_URL);
	}

	public File getStorageFolder(Context context) {
		File root = null;
		// files and phone both map to <filesDir>/configs/<app name>; sdcard maps under
		// SD_SAVE_ROOT_FOLDER; assets and url return null.
		if (isStoreInFiles() || isStoreInPhone()) {
			root = new File(context.getFilesDir().getAbsoluteFile()
					+ File.separator + PHONE_SAVE_ROOT_FOLDER + File.separator
					+ getName());
		} else if (isStoreInSDCard()) {
			root = new File(SD_SAVE_ROOT_FOLDER + File.separator + getName());
		}
		return root;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		infos.put("serviceUrl", serviceUrl);
		this.serviceUrl = serviceUrl;
	}

	public boolean hasSplashScreen() {
		// An empty splash screen name means the app has none.
		return !"".equals(getSplashScreen());
	}

	public boolean isSplashScreen(String screen) {
		return getFullScreenName(getSplashScreen()).equals(
				getFullScreenName(screen));
	}

	public boolean isFirstScreen(String screen) {
		return getFullScreenName(getFirstScreen())
				.equals(getFullScreenName(screen));
	}

	public boolean isHomeScreen(String screen) {
		return getFullScreenName(getHomeScreen()).equals(
				getFullScreenName(screen));
	}

	public String getFullScreenName(String screen) {
		if (screen.startsWith("/")) {
			return "/" + getName() + "/" + getHomeScreen();
		} else {
			return screen;
		}
	}

	/**
	 * 当前应用是否为更新状态？
	 * 
	 * @return the updated
	 */
	public boolean isUpdated() {
		return updated;
	}

	/**
	 * @param updated
	 *            the updated to set
	 */
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	/**
	 * @return the infos
	 */
	public Map<String, String> getInfos() {
		// Returns the live map, so callers see later setter writes and their own changes affect
		// this object.
		return infos;
	}

	/**
	 * @param infos
	 *            the infos to set
	 */
	public void setInfos(Map<String, String> infos) {
		// Later setter calls write into the map passed here.
		this.infos = infos;
	}

	/**
	 * @return the drawableCacheWhiteList
	 */
	public List<String> getDrawableCacheWhiteList() {
		return drawableCacheWhiteList;
	}

	/**
	 * @param drawableCacheWhiteList
	 *            the drawableCacheWhiteList to set
	 */
	public void setDrawableCacheWhiteList(List<String> drawableCacheWhiteList) {
		this.drawableCacheWhiteList = drawableCacheWhiteList;
	}

	/**
	 * @return the drawableCacheBlackList
	 */
	public List<String> getDrawableCacheBlackList() {
		return drawableCacheBlackList;
	}

	/**
	 * @param drawableCacheBlackList
	 *            the drawableCacheBlackList to set
	 */
	public void setDrawableCacheBlackList(List<String> drawableCacheBlackList) {
		this.drawableCacheBlackList = drawableCacheBlackList;
	}

	/**
	 * @return the drawableCacheTypeIsBlack
	 */
	public boolean isDrawableCacheTypeIsBlack() {
		return drawableCacheTypeIsBlack;
	}

	/**
	 * @param drawableCacheTypeIsBlack
	 *            the drawableCacheTypeIsBlack to set
	 */
	public void setDrawableCacheTypeIsBlack(boolean drawableCacheTypeIsBlack) {
		this.drawableCacheTypeIsBlack = drawableCacheTypeIsBlack;
	}

	/**
	 * 如果initFromAssetsTo不为空，则用from assets,to
	 * initFromAssetsTo的方式初始化应用，该属性所在位置应该是应用根路径
	 * 
	 * @return the initFromAssetsTo
	 */
	public String getInitFromAssetsTo() {
		return initFromAssetsTo;
	}

	/**
	 * 如果initFromAssetsTo不为空，则用from assets,to
	 * initFromAssetsTo的方式初始化应用，该属性所在位置应该是应用根路径
	 * 
	 * @param initFromAssetsTo
	 *            the initFromAssetsTo to set
	 */
	public void setInitFromAssetsTo(String initFromAssetsTo) {
		this.initFromAssetsTo = initFromAssetsTo;
	}

	public String getStorageUrl() {
		return storageUrl;
	}

	public void setStorageUrl(String storageUrl) {
		this.storageUrl = storageUrl;
	}

	public String getFileStorageUrl(String filepath) {
		String url = getStorageUrl();
		try {
			// The regex split runs only when the template holds {appname} or {path}.
			if (url.indexOf("{appname}") != -1 || url.indexOf("{path}") != -1) {
				// The two groups split "/demo/img/a.png" into "demo" and "/img/a.png"; a path
				// without a leading slash does not match, and its placeholders stay unfilled.
				String[] r = RegexUtils.match(filepath, "^/([^/]+)(.+)");
				if (r != null && r.length == 3) {
					url = url.replaceAll("\\{appname\\}", r[1]).replaceAll(
							"\\{path\\}", r[2]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// {file} is substituted whether or not the earlier replacement ran or matched.
		return url.replaceAll("\\{file\\}",
				StringUtils.noRegexSpecialChar(filepath));
	}
}
