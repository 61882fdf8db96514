/*
 * Application subclass that, at startup, builds the list of apps from the bundled
 * configs/resource.xml or from a SharedPreferences copy of it, then tracks which app is current
 * and lazily creates shared managers. initAppsResource parses the XML every time to read its
 * update stamp. It re-reads the app entries and rewrites the preferences only when the stored
 * stamp is empty or older; otherwise it rebuilds App objects from preference keys. chooseApp and
 * getApp pick the current app from appMap and appList, falling back to the first entry, and
 * chooseApp reinitialises the ResourceManager on a switch.
 */
package com.alsabex.mzmf.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.parse.BaseActivityManager;
import com.alsabex.mzmf.parse.ParserManager;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.SCLocationManager;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.mzmf.util.log.TimeRecorder;
import com.alsabex.util.other.DateConvertUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SCApplication extends Application {
    ResourceManager resourceManager = null;
    ParserManager parserManager = null;

	BaseActivityManager baseActivityManager = new BaseActivityManager();
	private boolean initedAppsResource = false;

	public String IMEI = "";
	public String IMSI = "";
	public int screen_width = 0;
	public int screen_height = 0;


    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs before any activity is created, so appMap and appList are
        // filled before activities call chooseApp or getApp.
        initAppsResource();
    }

    //pref name：保存系统配置的resource.xml
    public static final String resource_pref_name = "RESOURCE_PREF_NAME";


    /**
     * APPS holds the comma-joined app names, each app's fields are stored under its name plus one
     * of the suffixes below, and UPDATETIME holds the update stamp of the XML last cached.
     */
    public static final String PNAME_APPS = "APPS";
    public static final String PNAME_APP_NAME = ".NAME";
    public static final String PNAME_APP_DESC = ".DESC";
    public static final String PNAME_APP_STORAGE = ".STORAGE";
    public static final String PNAME_APP_NEXTSTORAGE = ".NEXTSTORAGE";
    public static final String PNAME_APP_URL = ".URL";
    public static final String PNAME_UPDATETIME = "UPDATETIME";
    //resource.xml中的"apps"： 所有内置的apps
    Map<String, App> appMap = new LinkedHashMap<String, App>();
    /**
     * Kept in the same XML order as appMap; its first element is the fallback app in chooseApp and
     * getApp.
     */
    List<App> appList = new ArrayList<App>();

    /**
     * 比较assets的resource.xml中的配置和privatefiles的配置，
     * 如果assets中的配置更新，则更新缓存到SharedPreferences，若不更新，则表的配置已经读到了内存appMap
     */
    public void initAppsResource() {
		TimeRecorder.start("initSys");

        // Private preference file that caches the parsed app list; UPDATETIME reads as empty until
        // a first successful rebuild commits it.
        SharedPreferences resSp = this.getSharedPreferences(resource_pref_name, Context.MODE_PRIVATE);
        String updateTime = resSp.getString(PNAME_UPDATETIME, "");

        TimeRecorder.lap("initSys", "读取resource配置文件");

        SAXReader reader = new SAXReader();
        try {
            // The asset is read in full even when the cache is current, because the root's update
            // attribute is needed for the comparison.
            InputStream inStream = getAssets().open("configs/resource.xml");
            Document document = reader.read(inStream);

            TimeRecorder.lap("initSys", "打开resource.xml");

            Element root = document.getRootElement();
		  
            TimeRecorder.lap("initSys", "读取resource.xml");

            // Fresh collections are assigned only after the XML has been read, so a failure while
            // opening or parsing leaves the previous collections in place, while a later failure
            // leaves them partly filled.
            appMap = new LinkedHashMap<String, App>();
            appList = new ArrayList<App>();

            SCLog.d("初始化resource.xml:updateTime["+updateTime+"]curr["+root.attributeValue("update", "1990-01-01 01:01:01")+"]");
            // Rebuild when nothing is cached or the cached stamp parses to an earlier time than
            // the XML's update attribute; an equal or newer cached stamp keeps the cache.
            if("".equals(updateTime) || (DateConvertUtils.dateTimeStringToDate(updateTime).getTime()<DateConvertUtils.dateTimeStringToDate(root.attributeValue("update", "1990-01-01 01:01:01")).getTime())){
                SharedPreferences.Editor edit = resSp.edit();
                // Clearing first drops the keys of apps no longer listed in the XML.
                edit.clear();
                edit.putString(PNAME_UPDATETIME, root.attributeValue("update", "1990-01-01 01:01:01"));

                // 处理apps
                Element appEle = root.element("apps");
                if(appEle != null){
                    List<Element> appelements = appEle.elements("app");
                    for (Element ele : appelements) {
                        App app = new App();
                        // Entries without a non-empty name are skipped; desc defaults to the name
                        // and storage to "files".
                        if (!"".equals(ele.attributeValue("name", ""))) {
                            app.setName(ele.attributeValue("name", ""));
                            app.setDesc(ele.attributeValue("desc", app.getName()));
                            app.setStorageUrl(ele.attributeValue("url", ""));
                            app.setStorage(ele.attributeValue("storage", "files"));

                            // The same App object goes into both collections, so the storage
                            // change below is seen through both.
                            appMap.put(app.getName(), app);
                            appList.add(app);

                            // An app marked init="assets" that is not already in assets is served
                            // from assets, and its configured storage is kept as the place to
                            // initialise into.
                            if ("assets".equalsIgnoreCase(ele.attributeValue("init")) && !app.isStoreInAssets())
                            {
                                app.setInitFromAssetsTo(app.getStorage());
                                app.setStorage("assets");
                            }
                        }
                    }
                }

                // Builds the APPS value by prefixing each name with a comma and dropping the first
                // character: apps a and b give ",a,b" and then "a,b", and no apps give an empty
                // string.
                String appnames = "";
                for(App ap : appList){
                    appnames += ","+ap.getName();

                    edit.putString(ap.getName()+PNAME_APP_NAME, ap.getName());
                    edit.putString(ap.getName()+PNAME_APP_DESC, ap.getDesc());
                    edit.putString(ap.getName()+PNAME_APP_STORAGE, ap.getStorage());
                    edit.putString(ap.getName()+PNAME_APP_URL, ap.getStorageUrl());
                    edit.putString(ap.getName()+PNAME_APP_NEXTSTORAGE, ap.getInitFromAssetsTo());
                }
                if(appnames.length()>0)appnames = appnames.substring(1);

                edit.putString(PNAME_APPS, appnames);

                // commit writes synchronously, so the new stamp and all app keys are stored before
                // startup continues.
                edit.commit();
            }else{
                //只获取apps信息
                String appnames = resSp.getString(PNAME_APPS, "");
                // Splitting an empty APPS value yields one empty name, which the continue skips,
                // so the collections stay empty.
                for(String appname: appnames.split(",")){
                    if("".equals(appname))continue;

                    App app = new App();
                    app.setName(appname);
                    // Missing keys fall back to the same defaults as the XML branch: the name as
                    // description, "files" as storage, and empty URL and next storage.
                    app.setDesc(resSp.getString(app.getName()+PNAME_APP_DESC, app.getName()));
                    app.setStorage(resSp.getString(app.getName()+PNAME_APP_STORAGE, "files"));
                    app.setStorageUrl(resSp.getString(app.getName()+PNAME_APP_URL, ""));
                    app.setInitFromAssetsTo(resSp.getString(app.getName()+PNAME_APP_NEXTSTORAGE, ""));

                    appMap.put(app.getName(), app);
                    appList.add(app);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unparsable stamp, is only logged, keeping
            // whatever apps were loaded so far.
            SCLog.e("初始化resource.xml错误", e);
        }

		TimeRecorder.stop("initSys", "初始化资源文件resource.xml");
    }


    App app = null;

    //切换app
    public void chooseApp(String name){
        // Nothing happens when the requested app is already current, so the resource manager is
        // not reinitialised without a switch.
        if(app==null || !app.getName().equals(name)){

			app = appMap.get(name);
            // An unknown name falls back to the first configured app.
            if(app==null){
                app = appList.get(0);
            }

	        // Reinitialises the lazily created resource manager after each switch of the current
	        // app.
	        getResourceManager().init();
        }
    }
    public ResourceManager getResourceManager(){
        // Created once on first use with the application context and reused afterwards.
        if(resourceManager == null){
            resourceManager = new ResourceManager(getApplicationContext());
        }
        return resourceManager;
    }

    /**
     * 当前应用的资源配置信息
     * @return
     */
    public App getApp() {
        // With no app chosen yet, the first loaded app becomes current; if none were loaded, an
        // error is logged and null is returned.
        if(app==null){
            if(appList.size()>0){
                app = appList.get(0);
            }
        }

        if(app==null){
            SCLog.e("当前无法获得资源。。。");
        }
		return app;
	}

    /**
     * 保存apps的配置信息
     * @return
     */
    public Map<String, App> getAppMap() {
		return appMap;
	}


	public void setAppMap(Map<String, App> appMap) {
		this.appMap = appMap;
	}


	public void setApp(App app) {
		this.app = app;
	}


	public List<App> getAppList() {
		return appList;
	}


	public void setAppList(List<App> appList) {
		this.appList = appList;
	}


	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	/**
	 * 当前位置信息
	 */
	public SCLocationManager getSCLocationManager(){
		return SCLocationManager.getInstance(this);
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public String getIMSI() {
		return IMSI;
	}
	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}



    public int getScreen_width() {
        return screen_width;
    }



    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }



    public int getScreen_height() {
        return screen_height;
    }



    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }



    public BaseActivityManager getBaseActivityManager() {
        return baseActivityManager;
    }



    public void setBaseActivityManager(BaseActivityManager baseActivityManager) {
        this.baseActivityManager = baseActivityManager;
    }



    public boolean isInitedAppsResource() {
        return initedAppsResource;
    }



    public void setInitedAppsResource(boolean initedAppsResource) {
        this.initedAppsResource = initedAppsResource;
    }



    public ParserManager getParserManager() {
        // Created once on first use and reused; the setter below can replace it.
        if(parserManager == null){
            parserManager = new ParserManager();
        }
        return parserManager;
    }
    public void setParserManager(ParserManager parserManager) {
        this.parserManager = parserManager;
    }

    
}
