/*
 * Loads one app's configuration resources from the store that the current App selects: assets, a
 * file path, a URL, or the app's internal files directory. Every read goes through openFile, which
 * puts the app's name in front of relative paths. init records the app and reads four values XML
 * files (strings, arrays, maps, styles) through SAX handlers into lookup maps. The find methods
 * then resolve "@def:" references against those maps. Drawables may be cached per name, and a
 * static flag records whether a screen folder exists for the current resolution; init resets both
 * when it loads a different app.
 */
package com.alsabex.mzmf.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.exception.ParseException;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.dom4j.Document;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ResourceManager {
	
    AssetManager assetsManager = null;
    Context context=null;
    App app = null;
    /**
     * Keys are the app name plus "drawable/" plus the requested name, including any ".[n]" suffix;
     * only findBitmapDrawable fills it, and only for names the cache list rules allow.
     */
    Map<String, Drawable> drawableMap = new HashMap<String,Drawable>();
    Map<String, Document> documentMap = new HashMap<String,Document>();
    Map<String, String[]> resStringArray = null;
    Map<String,String> resString = null;
    Map<String, Map<String, String>> resStringMap =  null;
    Map<String, String> resColor = null;
    Map<String, Map<String, String>> resStyle = null;
    /**
     * Static, so every ResourceManager shares it; null means the screen folder has not been
     * checked yet, findScreenXml sets it on first use and init clears it.
     */
    private static Boolean hasScreenFolder=null;
    public ResourceManager(Context context) {
        this.context = context;
        init();
    }
    
    public void init(){
        // Reloads only when no app is loaded yet or the application's current App has another
        // name; a repeat call for the same app keeps all parsed maps and caches.
        if(app == null || !app.getName().equals(((SCApplication)context.getApplicationContext()).getApp().getName()) ) {
            assetsManager = context.getAssets();
            app = ((SCApplication)context.getApplicationContext()).getApp();
            // assetsManager and app must already be set here, because each parse reads its file
            // through openFile, which depends on both.
            parseResString();
            parseResStringArray();
            parseResStringMap();
            parseResStyle();
            // Cleared after parsing so the next findScreenXml checks the folder for the new app's
            // screen size.
            hasScreenFolder=null;
            drawableMap.clear();
            documentMap.clear();
        }
    }
    
    
    public InputStream openFile(String filePath ) throws IOException {
    	// Relative paths are placed under the app's folder, e.g. app "demo" and
    	// "values/strings.xml" become "/demo/values/strings.xml"; paths starting with a slash or
    	// backslash are taken from the configs root as given.
    	if(!filePath.startsWith("/") && !filePath.startsWith("\\")) {
			filePath = File.separator + app.getName() + File.separator + filePath;
		}
    	InputStream in = null;
    	// The store flags are tested in this order and the first true one wins; if none is set,
    	// the internal files directory is used.
    	if(app.isStoreInAssets()){//assets中存储读取文件，修改文件路径
    		in = assetsManager.open("configs"+filePath);//打开读取配置   
    	} else if(app.isStoreInSDCard()){//外设存储读取文件
    		in = new FileInputStream(new File("file:///android_asset/configs"+filePath));//打开读取配置
    	} else if(app.isStoreInUrl()) {//URL网络读取
    		SCLog.d(app.getFileStorageUrl(filePath));
    		try{
    			in = new URL(app.getFileStorageUrl(filePath)).openConnection().getInputStream();
    		} catch(Exception e) {
      			// Any failure, including a malformed URL, becomes a plain IOException rather than
      			// FileNotFoundException, so findScreenXml passes it on instead of trying the
      			// default screen folder.
      			throw new IOException("URL文件不存在!");
        	}
    	} else {
			in = new FileInputStream(new File(context.getFilesDir().getAbsoluteFile()+File.separator+"configs"+filePath));
		}
    	return in;
	}
    
    /**
     * 判断是否存在该文件夹
     */
    public boolean directoryExists(String dir) {
    	if(!dir.startsWith("/") && !dir.startsWith("\\")) {
    		dir = File.separator + app.getName() + File.separator + dir;
    	}
    	//判断assets中是否存在该文件
    	if(app.isStoreInAssets()){
    		try {
    			// The regex removes backslashes and one trailing slash, e.g.
    			// "configs/demo/screen/800x480/" becomes "configs/demo/screen/800x480"; a folder
    			// counts only if listing it returns at least one entry, so a missing folder and an
    			// empty one both give false.
    			if(assetsManager.list(("configs"+dir).replaceAll("\\\\|/$", "")).length>0) {
    				return true;
    			}
			} catch (IOException e) {
				return false;
			}
    		return false;
    	} else if(app.isStoreInSDCard()) {//sdcard中存储文件，判断文件是否存在 
    		return new File("file:///android_asset/configs"+dir).exists();
    	}
    	// Also reached for the URL store, so in that case the check looks in the internal files
    	// directory.
    	return new File(context.getFilesDir().getAbsoluteFile() +File.separator+ "configs" + dir).exists();
    }

    public InputStream findRes(String resPath) throws IOException {
        return openFile(resPath);
    }

    public String findString(String str) {
        String s = "";
        if(str!=null) {
            // 12 is the length of "@def:string/", so "@def:string/main.title" looks up key
            // "main.title"; unprefixed text is returned unchanged and null gives an empty string.
            if(str.startsWith("@def:string/")) s = StringUtils.notNull(resString.get(str.substring(12)));
            else s = str;
        }
        return s;
    }

    public String[] findArray(String arrStr) {
        String[] s = new String[0];
        // 11 is the length of "@def:array/"; anything without the prefix or with an unknown name
        // yields an empty array, while a hit returns the stored array itself.
        if(arrStr!=null &&arrStr.startsWith("@def:array/") && resStringArray.containsKey(arrStr.substring(11))) {
            s = resStringArray.get(arrStr.substring(11));
        }
        return s;
    }

    public Map<String, String> findMap(String mapKey) {
        Map<String, String> map = new HashMap<String, String>();
        if(mapKey!=null) {
            // 9 is the length of "@def:map/"; a bare name is also accepted, and a hit returns the
            // cached map itself, in item order.
            if(mapKey.startsWith("@def:map/") && resStringMap.containsKey(mapKey.substring(9))) {
                map = resStringMap.get(mapKey.substring(9));
            } else if(resStringMap.containsKey(mapKey)) {
                map = resStringMap.get(mapKey);
            }
        }
        return map;
    }

    public Map<String, String> findStyle(String styleKey) {
        Map<String, String> map = new HashMap<String, String>();
        if(styleKey!=null) {
            // 11 is the length of "@def:style/"; as in findMap, a bare name also works and the
            // cached map is returned directly.
            if(styleKey.startsWith("@def:style/") && resStyle.containsKey(styleKey.substring(11))) {
                map = resStyle.get(styleKey.substring(11));
            } else if(resStyle.containsKey(styleKey)) {
                map = resStyle.get(styleKey);
            }
        }
        return map;
    }

    public InputStream findScreenXml(String screenName) throws IOException {
    	// The extension is dropped case-insensitively, so "Home.XML" and "Home" open the same
    	// file.
    	screenName=screenName.replaceAll("(?i)\\.xml$", "");
        String uri=null;
    	String defaultPath="screen/";
    	// The folder is named height then width, e.g. height 800 and width 480 give
    	// "screen/800x480/".
    	String currScreenPath=defaultPath+app.getScreen_height()+"x"+app.getScreen_width()+"/";
    	//判断是否有页面配置文件资源
    	if(hasScreenFolder==null){
    		if(directoryExists(currScreenPath)) {//存在，使用该目录下的页面资源文件
    			SCLog.parser_d("页面目录"+currScreenPath+"存在！可以使用");
    			hasScreenFolder=true;
    		} else {//不存在
    			SCLog.parser_d("页面目录"+currScreenPath+"不存在！无法使用");
    			hasScreenFolder=false;
    		}
    	}
    	//使用页面配置文件跳转
    	if(hasScreenFolder) {
    		try {
    			uri = currScreenPath+screenName+".xml";
    			InputStream in = openFile(uri);
    			SCLog.parser_d("页面跳转至:"+uri);
    			return in;
    		} catch (FileNotFoundException e) {
    			SCLog.parser_d("页面"+currScreenPath+screenName+".xml不存在,改跳默认目录:"+defaultPath+screenName+".xml");
    		}
    	}
    	//使用默认配置文件跳转
    	try {
			uri = defaultPath+screenName+".xml";
			InputStream in = openFile(uri);
			SCLog.parser_d("页面跳转至:"+uri);
			return in;
    	} catch (FileNotFoundException e) {
    		SCLog.parser_d("页面"+uri+"不存在!");
    		// Rethrown after logging, so callers still see the missing screen.
    		throw e;
    	}
    }

    public InputStream findDrawable(String resPath) throws IOException{
    	// Opens a new stream on every call; nothing is cached here.
    	return openFile("drawable/"+resPath);
    }
    
    public BitmapDrawable findDrawableforStream(InputStream drawable)  throws IOException{
    	BitmapDrawable bitmap = new BitmapDrawable(drawable);
    	return bitmap;
    }
    
    /**
     * 加载BitmapDrawable，按缓存黑白名单决定是否缓存
     */
    public BitmapDrawable findBitmapDrawable(String  drawable) throws IOException{

    	BitmapDrawable bitmap=null;
    	String fullname=app.getName()+File.separator+"drawable/"+drawable;
    	if(drawableMap.containsKey(fullname)){
			bitmap = (BitmapDrawable)drawableMap.get(fullname);
		} else {
			// A trailing ".[n]" is removed to find the file, e.g. "icon.png.[2]" reads "icon.png",
			// while the cache key keeps the suffix, so each suffix gets its own drawable instance.
			String fname = drawable.replaceAll("\\.\\[\\d+\\]$", "");
			bitmap = new BitmapDrawable(openFile("drawable/"+fname));
			// Since && binds tighter than ||, blacklist mode caches every name not on the
			// blacklist and whitelist mode caches only listed names.
			if(app.isDrawableCacheTypeIsBlack()&&!app.getDrawableCacheBlackList().contains(fname)
					||!app.isDrawableCacheTypeIsBlack()&&app.getDrawableCacheWhiteList().contains(fname)){
				drawableMap.put(fullname, bitmap);
			}
			// The cached entry is this same object, so it keeps this density on later hits too.
			bitmap.setTargetDensity(Const.t_density_device);
		}
        return bitmap;
    }

    public BitmapDrawable findBitmapDrawable(Bitmap bitmap) throws IOException{
    	BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Multiplying the density scale by 160 gives dots per inch, e.g. scale 1.5 gives 240.
        drawable.setTargetDensity(Math.round(Const.density*160));
        return drawable;
    }

    public void parseResString() {
        ResStringsParseHandler handler = new ResStringsParseHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill in localName, which every handler here
        // compares against.
        factory.setNamespaceAware(true);
        try{
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(findRes("values/strings.xml")));
            // Only set after a full parse; when the parse fails, resString keeps its previous
            // value, which is null before the first success.
            resString = handler.getResStringMap();
        }catch(Exception e){
            new ParseException("解析字符串配置文件错误!", e);
        }
    }

    class ResStringsParseHandler extends DefaultHandler {
        Map<String,String> map = new HashMap<String,String>();
        String currGroup = "";
        String currStringName = "";
        StringBuilder text = new StringBuilder();

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
            if("group".equalsIgnoreCase(localName)) {
                // String keys take the group's name as a prefix, e.g. group "main" and string
                // "title" give "main.title"; a nested group replaces the prefix and any closing
                // group clears it.
                currGroup =  attributes.getValue("name") + ".";
            } else if("string".equalsIgnoreCase(localName)) {
                currStringName = attributes.getValue("name");
                text = new StringBuilder();
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if("group".equalsIgnoreCase(localName)) {
                currGroup = "";
            } else if("string".equalsIgnoreCase(localName)) {
                currStringName = "";
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            // After a string's end tag the name is empty again, so whitespace between elements is
            // not stored.
            if(!"".equalsIgnoreCase(currStringName)) {
                // The parser may hand one element's text over in several calls, e.g. around an
                // entity, so the text gathered so far is stored each time.
                map.put(currGroup + currStringName, text.append(ch, start, length).toString());
            }
        }

        public Map<String, String> getResStringMap(){
            return map;
        }
    }

    public void parseResStringArray() {
        ResStringArraysParseHandler handler = new ResStringArraysParseHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try{
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(findRes("values/arrays.xml")));
            resStringArray = handler.getResStringArrayMap();
        }catch(Exception e){
            new ParseException("解析字符串数组配置文件错误!", e);
        }
    }

    class ResStringArraysParseHandler extends DefaultHandler {
        Map<String,String[]> map = new HashMap<String,String[]>();
        List<String> items = new ArrayList<String>();
        String currName = "";
        boolean isItem = false;
        StringBuilder text = new StringBuilder();

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
            if("string-array".equalsIgnoreCase(localName)) {
                currName =  attributes.getValue("name");
                // A new list per array, so items never carry over from the previous array.
                items = new ArrayList<String>();
            } else if("item".equalsIgnoreCase(localName)) {
                isItem = true;
                text = new StringBuilder();
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if("string-array".equalsIgnoreCase(localName)) {
                if(!"".equals(currName)){
                    map.put(currName, items.toArray(new String[0]));
                }
                currName = "";
            } else if("item".equalsIgnoreCase(localName)) {
                // An item with no text is not added, so an empty item takes no index in the array.
                isItem = false;
                // An item's text may come in several calls, so it is added once, at its end tag.
                if(text.length() > 0) items.add(text.toString());
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            if(isItem) {
                text.append(ch, start, length);
            }
        }

        public Map<String, String[]> getResStringArrayMap(){
            return map;
        }
    }

    public void parseResStringMap() {
        ResStringMapsParseHandler handler = new ResStringMapsParseHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try{
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(findRes("values/maps.xml")));
            resStringMap = handler.getResStringMapMap();
        }catch(Exception e){
            new ParseException("解析字符串键值对配置文件错误!", e);
        }
    }

    class ResStringMapsParseHandler extends DefaultHandler {
        Map<String,Map<String, String>> map = new HashMap<String,Map<String, String>>();
        String currName = "";
        String currItem = "";
        StringBuilder text = new StringBuilder();

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
            if("string-map".equalsIgnoreCase(localName)) {
                currName =  attributes.getValue("name");
                // LinkedHashMap keeps items in document order; a repeated map name replaces the
                // earlier map.
                map.put(currName, new LinkedHashMap<String, String>());
            } else if("item".equalsIgnoreCase(localName)) {
                currItem = attributes.getValue("name");
                text = new StringBuilder();
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if("string-map".equalsIgnoreCase(localName)) {
                currName = "";
            } else if("item".equalsIgnoreCase(localName)) {
                currItem = "";
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            if(!"".equals(currName) && !"".equals(currItem)) {
                // The value is rewritten with the text gathered so far on each call, so text
                // delivered in pieces ends up whole.
                map.get(currName).put(currItem, text.append(ch, start, length).toString());
            }
        }

        public Map<String, Map<String, String>> getResStringMapMap(){
            return map;
        }
    }

    public void parseResStyle() {
        ResStyleMapsParseHandler handler = new ResStyleMapsParseHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try{
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(findRes("values/styles.xml")));
            resStyle = handler.getResStyleMap();
        }catch(Exception e){
            new ParseException("解析字符串键值对配置文件错误!", e);
        }
    }

    class ResStyleMapsParseHandler extends DefaultHandler {
        Map<String,Map<String, String>> map = new HashMap<String,Map<String, String>>();
        String currName = "";
        String currItem = "";
        StringBuilder text = new StringBuilder();
        String parent = "";

        Map<String, String> nmap = null;

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
            if("style".equalsIgnoreCase(localName)) {
                currName =  attributes.getValue("name");
                // A style starts as a copy of its parent's items, so the parent must appear
                // earlier in the file; e.g. parent {size=12} and child item size=14 give the child
                // size=14 while the parent keeps 12.
                nmap = new HashMap<String, String>();
                parent = attributes.getValue("parent");
                if(parent!=null && map.containsKey(parent))
                    nmap.putAll(map.get(parent));
                map.put(currName, nmap);
            } else if("item".equalsIgnoreCase(localName)) {
                currItem = attributes.getValue("name");
                text = new StringBuilder();
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if("style".equalsIgnoreCase(localName)) {
                currName = "";
            } else if("item".equalsIgnoreCase(localName)) {
                currItem = "";
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            if(!"".equals(currName) && !"".equals(currItem)) {
                // Later items with the same name override the inherited or earlier values.
                map.get(currName).put(currItem, text.append(ch, start, length).toString());
            }
        }

        public Map<String, Map<String, String>> getResStyleMap(){
            return map;
        }
    }
    
    public AssetManager getAssetsManager() {
		return assetsManager;
	}

	public void setAssetsManager(AssetManager assetsManager) {
		this.assetsManager = assetsManager;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public App getApp() {
		return app;
	}

	/**
	 * Replacing the app does not reparse; a following init reloads only if the application's App
	 * name differs from this one.
	 */
	public void setApp(App app) {
		this.app = app;
	}

	public static Boolean getHasScreenFolder() {
		return hasScreenFolder;
	}

	/**
	 * Static, so the new value applies to every instance's next findScreenXml.
	 */
	public static void setHasScreenFolder(Boolean hasScreenFolder) {
		ResourceManager.hasScreenFolder = hasScreenFolder;
	}
}
