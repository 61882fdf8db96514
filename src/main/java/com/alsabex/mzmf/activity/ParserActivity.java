/*
 * Builds each app screen at runtime from an XML description and then runs the commands that screen
 * registered to run on load. onCreate picks the application and the screen, reads that screen's
 * XML with dom4j, and passes the root element to parse. parse hands each element to the parser
 * registered under its name; those parsers add views, menu items, float layers and onload commands
 * back into this activity. getStringValue, getStringArrayValue and getDataValue turn "@..."
 * expressions into values from resources, preferences, location, the DataManager or on-screen
 * views. String view ids are mapped to generated int ids through idmap.
 */
package com.alsabex.mzmf.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.Exit;
import com.alsabex.mzmf.command.SwitchScreen;
import com.alsabex.mzmf.exception.ParseException;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.core.JsonDataObject;
import com.alsabex.mzmf.model.core.Request;
import com.alsabex.mzmf.parse.DataManager;
import com.alsabex.mzmf.parse.ParserManager;
import com.alsabex.mzmf.scwidget.AbstractSCWidget;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.scwidget.SCMessageView;
import com.alsabex.mzmf.scwidget.SCSwitchView;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.beans.beanutils.BeanUtils;
import com.alsabex.util.collection.ListUtil;
import com.alsabex.util.other.Decide;
import com.alsabex.util.regex.RegexUtils;
import com.alsabex.util.string.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class ParserActivity extends BaseActivity{
	
	public static final String TAG_NAME = "ParserActivity";
	public static final String EXTRA_NAME_START_APP_NAME = "START_APP_NAME";
	
	/**
	 * Static, so it is shared by every instance; it gates the forwarding of touches to
	 * SCSwitchView's gesture detector and is cleared whenever BACK is pressed.
	 */
	public static boolean isTouch = false;
	
	/**
	 * Filled by parsers during parse and run in insertion order by callOnloadCommands, either at
	 * once or after onloadWait milliseconds.
	 */
	private List<Commandable> onloadCommandList = new ArrayList<Commandable>();
	
	private View shadeLayer = null; 
	
	private Map<String,View> floatLayerMap = new HashMap<String, View>();
	
	private long onloadWait = 0;
	
	public View getShadeLayer() {
		return shadeLayer;
	}

	public void setShadeLayer(View shadeLayer) {
		this.shadeLayer = shadeLayer;
	}

	public Map<String, View> getFloatLayerMap() {
		return floatLayerMap;
	}

	public void setFloatLayerMap(Map<String, View> floatLayerMap) {
		this.floatLayerMap = floatLayerMap;
	}
	
	public View getFloatLayer(String name){
		return floatLayerMap.get(name);
	}
	
	public void addFloatLayer(String name,View view){
		floatLayerMap.put(name, view);
	}

	/**
	 * Each item's list index doubles as its menu item id, so onOptionsItemSelected can map a
	 * selected item straight back to its SCItem.
	 */
	ArrayList<SCItem> listMenu ;
	public void initMenu(){
		if(listMenu==null){
			listMenu = new ArrayList<SCItem>();
		}
		listMenu.clear();
	}
	
	public void setMenu(SCItem item){
		if(listMenu==null){
			listMenu = new ArrayList<SCItem>();
		}
		listMenu.add(item);
	}
	
	/**
	 * Static counter behind createId; it only grows, so generated ids count down from
	 * Integer.MAX_VALUE across all instances.
	 */
	static int createIdCount = 0;
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The shared gesture detector sees the event first, but the event still goes through
		// normal dispatch afterwards, so views receive it too.
		if(SCSwitchView.gestureDetector!=null && isTouch){
			SCSwitchView.gestureDetector.onTouchEvent(ev);
		}
        return super.dispatchTouchEvent(ev);
    }

	private String keybackScreen = null;
	
	public String getKeybackScreen() {
		return keybackScreen;
	}

	public void setKeybackScreen(String keybackScreen) {
		// A null argument is ignored, so an earlier back target stays in place.
		if(keybackScreen != null){
			this.keybackScreen = keybackScreen;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	isTouch = false;
        		// On the home screen BACK asks Exit to quit with a warning; on the first or splash
        		// screen it quits with no warning. Both cases consume the key.
        		if(currApplication().isHomeScreen(getScreenName())){
            		Exit exit = new Exit(this);
        			exit.setWarning(true);
        			exit.call();
            		return true;
            	}
            	
                if(currApplication().isFirstScreen(getScreenName())||currApplication().isSplashScreen(getScreenName())){
                	Exit exit = new Exit(this);
        			exit.setWarning(false);
        			exit.call();
                	return true;
                }else if(keybackScreen!=null  && !"".equalsIgnoreCase(keybackScreen)){
                	SwitchScreen sc = new SwitchScreen(this);
                	sc.setScreen(keybackScreen);
                	sc.setHasLoading(false);
					sc.call();
                }

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(listMenu!=null){
			for (int i = 0; i < listMenu.size(); i++) {
				SCItem item = listMenu.get(i);
		        // The loop index serves as the item id, and item.getLocation() gives the display
		        // order.
		        menu.add(0, i, item.getLocation(), item.getText());
		        if(item.getBitmapPath()!=null){
		        	MenuItem menuItem = menu.findItem(i);
		        	menuItem.setIcon(item.getScbitmap());
		        }
			}
			return true;
		}else{
			return true;
		}
	}
	
	int menucursor;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		// Looks the item up by the index assigned in onCreateOptionsMenu; the event counts as
		// handled even when the item has no click listener.
		SCItem scitem = listMenu.get(item_id);
		if(scitem.mOnClickListener != null){
			scitem.mOnClickListener.onClick(getCurrentFocus());
		}

        return true;
	}




	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Request req = (Request) getIntent().getSerializableExtra("REQUEST");
		String startAppName = getIntent().getStringExtra(EXTRA_NAME_START_APP_NAME);
		// With neither a Request nor an app name in the intent, the activity only continues when
		// exactly one application is registered; that application is then started.
		if(req == null && Decide.isEmpty(startAppName)){
			initSystem();
			if(getSCApplication().getAppList().size() == 1){
				startAppName = currApplication().getName();
			}else{
				return;
			}//应用列表处理，app主屏
		}
		
		if(!Decide.isEmpty(startAppName)){
			initApp(startAppName);
			// Starting an app by name opens its splash screen when it has one, and its first
			// screen otherwise.
			if(currApplication().hasSplashScreen()){
				req = new Request(currApplication().getSplashScreen());
			}else{
				req = new Request(currApplication().getFirstScreen());
			}
		}
		
		if(req != null){
			initApp(currApplication().getName());
			long st = System.currentTimeMillis();
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if(req.getRequestData() != null){
				// Request data is stored under the "REQ_DATA" key, where screen expressions can
				// read it as "@data:REQ_DATA/...".
				getDataManager().setData("REQ_DATA", req.getRequestData());
			}
	        
			final String screen = req.getScreen();
			screenName = currApplication().getFullScreenName(screen);
			try {
				InputStream screenFileIn = getResourceManager().findScreenXml(screen);
			
				Document doc = new SAXReader().read(screenFileIn);
				Element root = doc.getRootElement();
				
				// Parsers are not loaded before a splash screen is parsed; in that case checkInit
				// loads them later on a background thread.
				if(!currApplication().isSplashScreen(getScreenName())){
					getParserManager().loadParsers();
				}
				
				parse(root, null);
				// A nonzero onloadWait delays the onload commands: a background thread sleeps,
				// then posts to callOnloadCommandsHandler, so the commands still run on the thread
				// that created the handler.
				if(getOnloadWait()!=0){
					new Thread(new Runnable(){
						public void run(){
							try {
								Thread.sleep(getOnloadWait());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							callOnloadCommandsHandler.sendMessage(new Message());
						}
					}).start();
				}else{
					callOnloadCommands();
				}
			} catch (Exception e) {
				e.printStackTrace();
		        // Any failure while loading or parsing the screen is only logged, leaving the
		        // activity up with whatever views were built before the failure.
		        logError(TAG_NAME, screen+" 页面加载错误");
			}
			// A splash screen that is not also the first screen initialises the app on a
			// background thread, then switches to the first screen.
			if(currApplication().isSplashScreen(getScreenName())&&!currApplication().isFirstScreen(getScreenName())){//如果首页面不是logo
				new Thread(new Runnable(){

					public void run() {
						long t = System.currentTimeMillis();
			        	checkInit();
			        	try{
			        		// Keeps the splash visible for at least 800 ms in total. If init takes
			        		// 300 ms, t becomes 500 and the thread sleeps 500 ms; if init takes
			        		// 900 ms, t is -100 and there is no sleep.
			        		t = 800-(System.currentTimeMillis()-t);
			        		if(t>0)
			        			Thread.sleep(t);
			        	}catch(Exception e){
			        		
			        	}
			        	switchToFirstScreen();
					}					
				}).start();
				
			}else{
				// For any other screen, init and parser loading run synchronously after the screen
				// has been parsed.
				currApplication().init(this);
				getParserManager().loadParsers();
			}
			SCLog.d("TimeTest", "整页加载耗时："+(System.currentTimeMillis()-st)+"毫秒");
		}		
	}
	
	public void checkInit(){    	
        currApplication().init(getApplicationContext());
	
		getParserManager().loadParsers();
	}
	
	public void switchToHomeScreen(){
    	SwitchScreen ss = new SwitchScreen(this);
    	ss.setScreen(currApplication().getHomeScreen());
    	ss.setHasLoading(false);
		ss.call();
    }
	
	public void switchToFirstScreen(){
    	SwitchScreen ss = new SwitchScreen(this);
    	ss.setScreen(currApplication().getFirstScreen());
    	ss.setHasLoading(false);
		ss.call();
    }
	
	protected void onStop(){
		super.onStop();
		// Stopped first or splash screens finish themselves, so later navigation cannot return to
		// them; the home screen is exempt even when it is also the first screen.
		if((currApplication().isFirstScreen(getScreenName())||currApplication().isSplashScreen(getScreenName())) && !currApplication().isHomeScreen(getScreenName())){
			super.finish();
		}
	}
	
	public ParserManager getParserManager(){
		return getSCApplication().getParserManager();
	}
	
	/**
	 * Per-activity store: values put here, such as REQ_DATA, belong only to this screen instance.
	 */
	private DataManager datamanager = new DataManager();
	public DataManager getDataManager(){
		return this.datamanager;
	}
	
	public String getStringValue(String path){
		try {
			// Nested "@{...}@" sub-expressions are resolved innermost-first for up to 10 passes.
			// Each resolved value has "@{" and "}@" rewritten to "#_" and "_#", so text that came
			// from data is not expanded again.
			String subregex = "@\\{([^{}]+)\\}@";
			for(int i=0;i<10;i++){
				List<String> subPathlist = StringUtils.findStrList(path, subregex, 1);
				if(subPathlist.size() == 0){
					break;
				}
				for(String subpath: (List<String>) ListUtil.unique(subPathlist)){
					String tempstr = getStringValue(subpath);
					tempstr = tempstr.replaceAll("@\\{", "#_").replaceAll("\\}@", "_#");
					// Example: "@data:user/@{@data:APP/uid}@" with uid "42" becomes
					// "@data:user/42", which the "@data:" branch below then resolves.
					path = path.replaceAll(StringUtils.noRegexSpecialChar("@{"+subpath+"}@"), tempstr); 
				}
			}
			
			// "|+|" joins parts that are resolved one by one: "Hi |+|@data:APP/name" with name
			// "Ann" gives "Hi Ann".
			if(path.indexOf("|+|") != -1){
				String result = "";
				for(String ns : path.split("\\|\\+\\|")){
					result = result + getStringValue(ns);
				}
				return result;
			}
			String result = "";
			int methodflag = path.indexOf("?");
			String methodPath = "";
			// A "?" suffix names a post-processing method, but only for expressions that start
			// with "@"; for plain text the "?" stays part of the literal.
			if(path.startsWith("@")&&methodflag != -1){
				methodPath = path.substring(methodflag+1);
				path = path.substring(0, methodflag);
			}
			if(path.startsWith("@def:string/")){
				result = getResourceManager().findString(path);
			}else if(path.startsWith("@def:map/")){
				// "@def:map/name[key]": group 1 is the map name and group 2 is the key; a path
				// that does not match yields "".
				String[] infos = RegexUtils.match(path, "@def:map/([^\\[]+)\\[(.*?)\\]");
				if(infos==null){
					result = "";
				}else{
					try{
						result = getResourceManager().findMap(infos[1]).get(infos[2]);
					}catch(Exception e){
						SCLog.e("getStringValue【"+path+"】错误", e);
					}
				}
			}else if(path.startsWith("@def:system/")){
				// "@def:system/date" and "@def:system/date_time" format the current time, with an
				// optional "[pattern]" that replaces the default pattern.
				String[] infos = RegexUtils.match(path, "@def:system/([^\\[]+)(?:\\[(.*?)\\])?");
				if(infos!=null){
					if("date".equalsIgnoreCase(infos[1])){
						String format = "yyyy-MM-dd";
						if(infos.length >= 3){
							format = StringUtils.notNull(infos[2],format);
						}
						SimpleDateFormat sf = new SimpleDateFormat(format);
						result =sf.format(new Date());
					}
					if("date_time".equalsIgnoreCase(infos[1])){
						String format = "yyyy-MM-dd HH:mm:ss";
						if(infos.length >= 3){
							format = StringUtils.notNull(infos[2],format);
						}
						SimpleDateFormat sf = new SimpleDateFormat(format);
						result =sf.format(new Date(System.currentTimeMillis()));
					}
				}
			}else if(path.startsWith("@def:prefs/")){
				// "@def:prefs/file.key[default]": group 2 is the optional file name, with
				// "DEFAULT" passed to StringUtils.notNull as its fallback; group 3 is the key and
				// group 5 the default value.
				String[] infos = RegexUtils.match(path, "@def:prefs/(([^.\\[\\s]+)\\.)?([^\\[\\s]+)(\\[([^]]*?)\\])?");
				if(infos!=null){
					SharedPreferences pre = getSharedPreferences(StringUtils.notNull(infos[2], "DEFAULT"), MODE_PRIVATE );
					if(pre != null){
						result = pre.getString(infos[3], infos[5]);
					}
				}
			}else if(path.startsWith("@data:APP/")){
				// 10 is the length of "@data:APP/", so the rest of the path is the key looked up
				// in the application infos.
				path = path.substring(10);
				result = StringUtils.notNull((String) currApplication().getInfos().get(path));
			}else if(path.startsWith("@data:LOCATION/")){
				// 15 is the length of "@data:LOCATION/"; "jd" returns the longitude, "wd" the
				// latitude, "jwd" both, and "accuracy" the fix accuracy. Any other key leaves the
				// result empty.
				path = path.substring(15);
				if("jd".equals(path)){
					result = getSCApplication().getSCLocationManager().getLongitude();
				}else if("wd".equals(path)){
					result = getSCApplication().getSCLocationManager().getLatitude();
				}else if("jwd".equals(path)){
					result = getSCApplication().getSCLocationManager().getLatitudeAndLongitude();
				}else if("accuracy".equals(path)){
					result = getSCApplication().getSCLocationManager().getAccuracy();
				}
			}else if(path.startsWith("@data:")){
				path = path.substring(6);
				// "@data:name/field": the text before the first "/" selects the DataManager entry
				// and the text after it selects the field.
				result = getDataManager().getData(path.split("/")[0]).getStringValue(path.split("/")[1]);
			}else if(path.startsWith("@id:")){
				result = StringUtils.notNull((String)getDataValue(path));
			}else{
				result = path;
			}
			if(methodPath != null && !"".equals(methodPath) && result != null){
				String methodName = StringUtils.findStr(methodPath, "([^\\[]+)(\\[.*?\\])?\\s*$", 1);
				if(!"".equals(methodName)){
					// Parameters are written as a quoted list, so "replaceAll['a','b']" yields the
					// method name "replaceAll" and the parameters "a" and "b".
					List<String> mparams =StringUtils.findStrList(methodPath, "(?<=\\['|',')(.*?)(?=','|'\\])");
					if("replaceAll".equalsIgnoreCase(methodName)&&mparams.size()>=2){
						result = result.replaceAll(mparams.get(0), mparams.get(1));
					}else if("desEncode".equalsIgnoreCase(methodName)){
						// Both DES methods use the application's IMEI as the key, so the values
						// they produce depend on the device.
						result = StringUtils.desEncode(result, currApplication().getIMEI());
					}else if("desDecode".equalsIgnoreCase(methodName)){
						result = StringUtils.desDecode(result, currApplication().getIMEI());
					}else if("toLowercase".equalsIgnoreCase(methodName)){
						result = result.toLowerCase();
					}else if("int_add".equalsIgnoreCase(methodName)&&mparams.size()>=1){
						try{
							// Example: a result of "3" with "?int_add['5']" becomes "8"; a
							// non-numeric operand, an overflowing parse or a divide by zero in the
							// cases below gives "".
							result = (Integer.parseInt(result)+Integer.parseInt(mparams.get(0)))+"";
						}catch(Exception e){
							result = "";
						}
					}else if("int_sub".equalsIgnoreCase(methodName)&&mparams.size()>=1){
						try{
							result = (Integer.parseInt(result)-Integer.parseInt(mparams.get(0)))+"";
						}catch(Exception e){
							result = "";
						}
					}else if("int_subby".equalsIgnoreCase(methodName)&&mparams.size()>=1){
						try{
							result = (Integer.parseInt(mparams.get(0))-Integer.parseInt(result))+"";
						}catch(Exception e){
							result = "";
						}
					}else if("int_by".equalsIgnoreCase(methodName)&&mparams.size()>=1){
						try{
							result = (Integer.parseInt(mparams.get(0))*Integer.parseInt(result))+"";
						}catch(Exception e){
							result = "";
						}
					}else if("int_div".equalsIgnoreCase(methodName)&&mparams.size()>=1){
						try{
							result = (Integer.parseInt(result)/Integer.parseInt(mparams.get(0)))+"";
						}catch(Exception e){
							result = "";
						}
					}else if("int_divby".equalsIgnoreCase(methodName)&&mparams.size()>=1){
						try{
							result = (Integer.parseInt(mparams.get(0))/Integer.parseInt(result))+"";
						}catch(Exception e){
							result = "";
						}
					}
				}
			}
			// Every occurrence of the service-URL token is replaced with the application's
			// configured service URL; any exception in the method makes it return "".
			result = StringUtils.notNull(result).replaceAll("http://"+"SERVICE_URL", currApplication().getServiceUrl());
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String[] getStringArrayValue(String path){
		String[] result;
		if(path.startsWith("@def:array/")){
			result = getResourceManager().findArray(path);
		}else if(path.startsWith("@data:")){
			String s = path.substring(6);
			result = getDataManager().getData(s.split("/")[0]).getStringArrayValue(s.split("/")[1]);
		}else{
			// A plain string is split on "--" with limit -1, so trailing empty entries are kept:
			// "a--b--" gives ["a","b",""].
			result = path.split("--",-1);
		}
		return result;
	}
	
	/**
	 * Unlike getStringValue, this can return non-string objects: the JSON value, the DataManager
	 * value, the widget value or a bean property. It returns the input string itself when the
	 * string matches no expression form.
	 */
	public  Object getDataValue(String s){
		Object value = s;	     
		String subregex = "@\\{([^{}]+)\\}@";
		for(int i=0;i<10;i++){
			List<String> subPathlist = StringUtils.findStrList(s, subregex, 1);
			if(subPathlist.size() == 0){
				break;
			}
			for(String subpath: (List<String>) ListUtil.unique(subPathlist)){
				String tempstr = getStringValue(subpath);
				tempstr = tempstr.replaceAll("@\\{", "#_").replaceAll("\\}@", "_#");
				s = s.replaceAll(StringUtils.noRegexSpecialChar("@{"+subpath+"}@"), tempstr); 
				value = s;
			}
		}
		// Example: "@id:name/value" gives type "id", name "name" and field "value"; a whole string
		// wrapped in braces is read as JSON instead.
		String regex = "^@(.+?):([^/]+?)/(.*?)$";
		String jsonRegex = "^\\s*(\\{.*?\\})\\s*$";
		String [] tempinfo = RegexUtils.match(s, regex);
		if(!"".equals(StringUtils.findStr(s, jsonRegex, 1))){
			JsonDataObject dataObject = new JsonDataObject(s.trim());
			value = dataObject.getValue("");
		}else if(tempinfo != null){
			String type = tempinfo[1];
			String name = tempinfo[2];
			String field = tempinfo[3];	
			if("data".equalsIgnoreCase(type)){
				value = getDataManager().getData(name).getValue(field);
			}else if("def".equalsIgnoreCase(type)){
				value = null;
				try{
					// For "def", the text before the first "." is resolved to a resource string
					// and wrapped in braces when needed; the text after the "." is then read from
					// it as a JSON path.
					String defcontent = getStringValue(StringUtils.findStr(s, "[^.]+")).trim();
					if(defcontent.startsWith("{")&&defcontent.endsWith("}")){
						
					}else{
						defcontent = "{"+defcontent+"}";
					}
					JsonDataObject dataObject = new JsonDataObject(defcontent);
					value = dataObject.getValue(s.substring(s.indexOf(".")+1));
				}catch(Exception e){
					value = null;
				}
			}else if("id".equalsIgnoreCase(type)){
				// The "value" field goes through the widget's own getter where one exists, and any
				// other field is read reflectively with BeanUtils. A failed read gives "", while
				// an unknown id gives null.
				View idview = this.findViewById(name);
				if(idview!=null){
					if("value".equalsIgnoreCase(field)){
						if(idview instanceof AbstractSCWidget){
							value = ((AbstractSCWidget)idview).getSCValue();
						}else if(idview instanceof SCMessageView){
							value = ((SCMessageView)idview).getValue();
						}else{
							try {
								value = BeanUtils.getProperty(idview, field);
							} catch (Exception e) {
								value = "";
							}
						}
					}else{
						try {
							value = BeanUtils.getProperty(idview, field);
						} catch (Exception e) {
							value = "";
						}
					}
				}else{
					value = null;
				}
			}
		}
		return value;
	
	}
	
	/**
	 * 将元素节点交给同名的Parser解析
	 */
	public void parse(Element element, View parentView){
		// Elements with no registered parser are skipped silently, children included, since
		// parsers receive the element and handle its subtree.
		if(Node.ELEMENT_NODE == element.getNodeType() && getParserManager().containsParser(element.getName())){
			getParserManager().getParser(element.getName()).parse(element, this, parentView);
		}
	}

	public boolean isLayoutNode(String nodename) {
		return false;
	}

	public boolean isControlNode(String nodename) {
		return false;
	}
	
	public boolean isCommandNode(String nodename) {
		return false;
	}
	
	public void addOnloadCommand(Commandable command){
		this.onloadCommandList.add(command);
	}
	
	public void callOnloadCommands(){
		// Commands run in the order they were added; a command that throws stops the commands
		// after it.
		for(Commandable command : this.onloadCommandList){
			command.call();
		}
	}
	
	public View findViewById(String id){
		int iid = this.getIntIdByStringId(id);
		// A string id that was never registered through createId or bindId returns null, not a
		// lookup on -1.
		return iid != -1 ? this.findViewById(iid) : null;
	}
	
	public View findView(String exp){
		return findViewById(exp);
	}
	
	private Map<String,Integer> idmap = new HashMap<String,Integer>();
	
	public int getIntIdByStringId(String id){
		return idmap.containsKey(id) ? idmap.get(id) : -1;
	}
	
	public synchronized int createId(String id){
		// The first call returns Integer.MAX_VALUE - 1 = 2147483646. A null or empty id is stored
		// under the decimal text of its own number, and reusing a name replaces its mapping, so
		// only the newest view is found by that name.
		int nid = Integer.MAX_VALUE-(++createIdCount);
		id = id == null || "".equals(id) ? nid+"" : id;
		idmap.put(id, nid);
		return nid;
	}
	
	public void bindId(String idstr,int id){
		idmap.put(idstr, id);
	}

	public long getOnloadWait() {
		return onloadWait;
	}

	public void setOnloadWait(long onloadWait) {
		this.onloadWait = onloadWait;
	}
	
	/**
	 * Created during construction, so it delivers messages on the thread that built the activity,
	 * which is where the delayed onload commands then run.
	 */
	final Handler callOnloadCommandsHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 callOnloadCommands();
		     super.handleMessage(msg);
		 }
	};
	
	
	private void initSystem(){
		
	}
	private void initApp(String appname){
		// Screen metrics, device ids and application.xml are read only when the chosen app is
		// unparsed or has no recorded screen height.
		getSCApplication().chooseApp(appname);
		if (!currApplication().parsed||currApplication().getScreen_height()==0) {
			WindowManager wm = getWindowManager();  
			Display display = wm.getDefaultDisplay(); 
			DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
			// Scale relative to a 480x800 layout, using the tighter axis: a 720x1280 display gives
			// min(1.5, 1.6) = 1.5.
			float t_scale = Math.min(display.getWidth()/(float)480,display.getHeight()/(float)800);
			Const.t_scale = t_scale;
			Const.t_density_device = Math.round(dm.density*t_scale*160); // 系统点分辨率                                                                
			Const.t_scaledDensity = dm.density*t_scale;//字符串分辨率
			Const.density = dm.density;
			Const.width = display.getWidth();
			// A display exactly 800 high stores 660 in Const.height, while Const.maxscreen_height
			// keeps the full height.
			if(display.getHeight()==800){
				Const.height = 660;	
			}else{
				Const.height = display.getHeight();
			}
			Const.maxscreen_height = display.getHeight();			
			currApplication().setScreen_height(display.getHeight());
			currApplication().setScreen_width(display.getWidth());		
			getSCApplication().setScreen_height(display.getHeight());
			getSCApplication().setScreen_width(display.getWidth());	


			//获取手机IMEI码		
			TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			currApplication().setIMEI(telephonyManager.getDeviceId());
			currApplication().setIMSI(telephonyManager.getSubscriberId());
			
			getSCApplication().setIMEI(telephonyManager.getDeviceId());
			getSCApplication().setIMSI(telephonyManager.getSubscriberId());

			try {
				// A ParseException or IOException is only printed, leaving parsed false, so the
				// next initApp call tries again.
				currApplication().parse(getResourceManager(), getResourceManager().findRes("application.xml"));
				currApplication().parsed = true;
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
	}
	
}
