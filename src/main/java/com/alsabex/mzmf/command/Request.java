/*
 * Runs a configured HTTP request on a worker thread, then runs follow-up commands on
 * requestHandler's thread. The success list runs when status is true, the error list otherwise,
 * and neither when stopped. call() optionally shows a cancelable spinner and starts RequestThread.
 * That thread calls request(), parses the body as "json" or "cjson" into dataObject, calls
 * saveDataCommand and messages the handler, which also dismisses the spinner. Setters and init()
 * configure an instance before call(), and context must be set.
 */
package com.alsabex.mzmf.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.core.DataObject;
import com.alsabex.mzmf.model.core.JsonDataObject;
import com.alsabex.mzmf.util.HttpClientHelper;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.other.Test;
import com.alsabex.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Request implements Commandable, BaseActivity.Callback {
	final static String TAG_NAME = "Request";
	ProgressDialog loadingProgressDialog = null;

	/**
	 * Commands run in insertion order. The list setters replace these lists rather than adding to
	 * them.
	 */
	List<Commandable> successCommandList = new ArrayList<Commandable>();
	List<Commandable> errorCommandList = new ArrayList<Commandable>();
	/**
	 * This is called on the worker thread after a successful parse, and only when dataName is not
	 * empty. It can therefore read dataObject before any success command runs.
	 */
	Commandable saveDataCommand = null;

	Context context = null;
	/**
	 * status selects which command list runs; stopped suppresses both lists and is set by cancel,
	 * by an "error" response, or by onActivityStop.
	 */
	boolean status = false;
	/**
	 * The worker thread writes this and the follow-up commands read it. It keeps the value from an
	 * earlier call if the next parse does not reach an assignment.
	 */
	DataObject dataObject = null;
	String dataName = "REQUEST_DATA";
	/**
	 * Only "http" sends anything. Any other type goes straight to the handler with status
	 * unchanged from before.
	 */
	String type = "http";
	/**
	 * Only "get" (case-insensitive, trimmed) builds a query string. Every other value, not just
	 * "post", sends a POST.
	 */
	String method = "get";
	String action = "";
	/**
	 * Used both to encode the POST body and to decode the response text.
	 */
	String encoding = "gbk";

	Map<String, String> postmap = new HashMap<String, String>();
	/**
	 * Empty until init() runs, so requests carry no extra headers unless init() or setHeadmap
	 * fills it.
	 */
	Map<String, String> headmap = new HashMap<String, String>();
	
	String responseContent = "";
	String responseDataType = "json"; // json, cjson
	/**
	 * When false, no spinner appears and the request can only be stopped through onActivityStop.
	 */
	boolean hasLoading = true;
	
	boolean stopped = false;
	
	String message = "数据加载中……";
	
	HttpClientHelper httpclientHelper = null;

	public Request() {
		
	}

	public Request(Context context) {
		this.context = context;
	}

	/**
	 * No constructor calls this, so callers must call it themselves. put replaces any earlier
	 * value for the same header name.
	 */
	public void init() {

		headmap.put("User-Agent",
				"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.10) Gecko/20100914 Firefox/3.6.10");
		headmap.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		headmap.put("Accept-Language", "zh-cn,zh;q=0.5");
		headmap.put("Accept-Encoding", "gzip,deflate");
		headmap.put("Accept-Charset", "GB2312,utf-8;q=0.7,*;q=0.7");
		headmap.put("Keep-Alive", "115");
		headmap.put("Connection", "keep-alive");
		headmap.put("Content-Type", "application/x-www-form-urlencoded");

	}

	public void call() {
		// Resetting the flag lets a reused instance run its commands again after an earlier cancel
		// or stop.
		stopped = false;
		// The ProgressDialog needs a non-null context here.
		if (hasLoading) {
			loadingProgressDialog = new ProgressDialog(context);
			loadingProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingProgressDialog
					.setMessage(message);
			loadingProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// stopped is set only once the worker has created the helper. A cancel
						// before that leaves stopped false, and the commands still run.
						public void onCancel(DialogInterface dialog) {
							try {
								if (httpclientHelper != null) {
									httpclientHelper.shutdown();
									stopped = true;
								}
							} catch (Exception e) {
							}

						}
					});
			loadingProgressDialog.show();

			// The new Handler is bound to the calling thread's looper. The thread starts only when
			// that looper handles the message, after show() has returned.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					new Thread(new RequestThread()).start();

				}
			};
			handler.sendEmptyMessage(0);
		} else {
			new Thread(new RequestThread()).start();
		}

	}

	

	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void addSuccessCommand(Commandable command) {
		successCommandList.add(command);
	}

	public void addErrorCommand(Commandable command) {
		errorCommandList.add(command);
	}

	/**
	 * Returns the decoded body, or just the part matched by successregex when one is given. Any
	 * exception is logged with the final URL and rethrown to the caller.
	 */
	private String request(String method, String url,
			Map<String, String> postmap, String encoding,
			Map<String, String> headmap, String successregex) throws Exception {
		String nurl = url;
		// The placeholder host is swapped for the application's service URL. Any other URL is used
		// unchanged.
		if (url.indexOf("http://SERVICE_URL") != -1) {
			nurl = url.replaceAll("http://SERVICE_URL",
					((SCApplication) context.getApplicationContext()).getApp()
							.getServiceUrl());
		}
		// From RequestThread this receives the instance's own postmap. PHONE_ID is therefore
		// written into that map and stays there for later calls. A null map is replaced only
		// locally.
		if (postmap == null)
			postmap = new HashMap<String, String>();
		// 添加一个 设备标识
		postmap.put("PHONE_ID",
				((SCApplication) context.getApplicationContext()).getIMEI());
		try {

			if ("get".equalsIgnoreCase(method.trim())) {
				if (postmap != null && postmap.size() > 0) {
					if (nurl.indexOf("?") == -1) {
						nurl = nurl + "?";
					}
					for (String key : postmap.keySet()) {
						nurl = nurl + "&" + key + "=" + postmap.get(key);
					}
				}
				SCLog.d(TAG_NAME, "请求:[" + (nurl) + "]");
				getHttpclientHelper().getToUrl(nurl, headmap);
			} else {
				SCLog.d(TAG_NAME, "请求:[" + (nurl) + "]");
				// Only "post" logs its parameters. Other non-get methods still send the POST
				// without this log line.
				if ("post".equalsIgnoreCase(method.trim())) {
					SCLog.d(TAG_NAME, "post参数:"
							+ Test.simpleShow(postmap, "[##]"));
				}
				getHttpclientHelper().postToUrl(nurl, postmap, encoding,
						headmap);
			}
			// For logging only: it builds the same query-string form for both methods and does not
			// change what was sent.
			if (postmap != null && postmap.size() > 0) {
				String logUrl = nurl;
				if (logUrl.indexOf("?") == -1) {
					logUrl = logUrl + "?";
				}
				for (String key : postmap.keySet()) {
					logUrl = logUrl + "&" + key + "=" + postmap.get(key);
				}
				SCLog.w("Request URL ", logUrl);
			}
			// The body is read from the helper's last response, so this must follow the GET or
			// POST call above.
			String content = getHttpclientHelper().getContent(encoding);
			SCLog.d(TAG_NAME, "内容<<<\n" + content + "\n>>>内容结束");
			if (successregex != null && !"".equals(successregex.trim())) {
				// 以“[NO]”开头时去掉该标识再取匹配内容
					content = StringUtils.findStr(content,
							successregex.startsWith("[NO]") ? successregex
									.substring(4) : successregex);

				SCLog.d(TAG_NAME, "正则内容<<<\n" + content + "\n>>>正则内容结束");
			}
			return content;
		} catch (Exception e) {
			SCLog.e(TAG_NAME, "请求异常!!\n" + nurl, e);
			throw e;
		}
	}

	/**
	 * Runs off the UI thread; it sets fields, posts any error toast, and always ends by messaging
	 * requestHandler, even when an exception occurs.
	 */
	class RequestThread implements Runnable {

		@Override
		public void run() {
			if ("http".equals(getType())) {
				try {
					responseContent = request(getMethod(), getAction(),
							postmap, encoding, headmap, null);
					// status turns true as soon as a body arrives. A parse failure below resets it
					// to false in the catch.
					status = true;
					// 处理数据
					if ("json".equalsIgnoreCase(getResponseDataType())) {
						dataObject = new JsonDataObject(
								responseContent);
						// Within the "json" branch, the "__STATUS__" key alone decides between the
						// error path and saving data.
						String serverStatus = dataObject.getStringValue("__STATUS__");
						// A "__STATUS__" of "error" sets stopped, so neither success nor error
						// commands run; the server's message is shown on the handler's thread.
						if ("error".equalsIgnoreCase(serverStatus)) {
							stopped = true;
							final String serverMessage = dataObject.getStringValue("__MSG__");
							if (context != null) {
								requestHandler.post(new Runnable() {
									public void run() {
										Toast.makeText(context, "".equals(serverMessage) ? "请求异常!" : serverMessage,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
							
						} else {
							if (!"".equals(dataName)) {
								if(saveDataCommand!=null){
									saveDataCommand.call();
								}
							}
						}

					}
					else if ("cjson".equalsIgnoreCase(getResponseDataType())) {
						// "cjson" is parsed directly with org.json. An invalid body throws, and
						// the catch turns status false.
						JSONObject jobj = new JSONObject(responseContent);
						// A "status" of "0" selects the error list. Otherwise the data is the
						// whole body, or only the "result" object when that key exists.
						if (jobj.has("status") && "0".equals(jobj.getString("status"))) {
							status = false;
						} else {
							// For example, {"status":"1","a":2} has no "result", so the whole body
							// becomes dataObject.
							if (!jobj.has("result")) {
								dataObject = new JsonDataObject(
										responseContent);
								if (!"".equals(dataName)) {
									if(saveDataCommand!=null){
										saveDataCommand.call();
									}
								}
							} else {
								// getJSONObject throws instead of returning null when "result" is
								// not an object. That case lands in the catch with status false.
								if (jobj.getJSONObject("result") != null) {
									dataObject = new JsonDataObject(
											jobj.getJSONObject("result").toString());
									if (!"".equals(dataName)) {
										if(saveDataCommand!=null){
											saveDataCommand.call();
										}
									}
								}

							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in the request or the parsing routes the handler to the error
					// commands, unless stopped is set.
					status = false;
				}
			}
			
			// This line is reached on every path, including unknown types and caught exceptions,
			// so the spinner is always dismissed.
			requestHandler.sendMessage(new Message());
		}

	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * Request. The commands and the toast run on that thread.
	 */
	final Handler requestHandler = new Handler() {
		public void handleMessage(Message msg) {

			try {
				// stopped is read only when the message arrives. A cancel or onActivityStop after
				// the response still suppresses both lists.
				if (!stopped) {
					if (status) {
						for (Commandable comm : successCommandList) {
							comm.call();
						}
					} else {
						for (Commandable comm : errorCommandList) {
							comm.call();
						}
					}
				}

			} finally {
				// Running in finally dismisses the spinner even when a command throws. The
				// exception then continues past this handler.
				if (loadingProgressDialog != null
						&& loadingProgressDialog.isShowing()) {
					try {
						loadingProgressDialog.dismiss();
					} catch (Exception e) {
						System.out.println(" -Dialog- " + e.getMessage().toString());
					}
				}
			}

			super.handleMessage(msg);
		}
	};

	
	public List<Commandable> getSuccessCommandList() {
		return successCommandList;
	}

	
	public List<Commandable> getErrorCommandList() {
		return errorCommandList;
	}

	
	public Context getContext() {
		return context;
	}

	
	public boolean isStatus() {
		return status;
	}


	public DataObject getDataObject() {
		return dataObject;
	}


	public String getDataName() {
		return dataName;
	}

	
	public String getType() {
		return type;
	}

	
	public String getMethod() {
		return method;
	}

	
	public String getAction() {
		return action;
	}

	
	public Map<String, String> getPostmap() {
		return postmap;
	}

	
	public Map<String, String> getHeadmap() {
		return headmap;
	}

	/**
	 * Created lazily, normally on the worker thread. The cancel listener only acts once this has
	 * been created.
	 */
	public HttpClientHelper getHttpclientHelper() {
		if(httpclientHelper==null){
			httpclientHelper = new HttpClientHelper();
		}
		return httpclientHelper;
	}

	
	public Handler getRequestHandler() {
		return requestHandler;
	}

	
	public String getEncoding() {
		return encoding;
	}

	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	
	
	public String getResponseContent() {
		return responseContent;
	}

	
	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}

	
	public String getResponseDataType() {
		return responseDataType;
	}

	
	public void setResponseDataType(String responseDataType) {
		this.responseDataType = responseDataType;
	}

	
	public static String getTagName() {
		return TAG_NAME;
	}

	
	public void setSuccessCommandList(List<Commandable> successCommandList) {
		this.successCommandList = successCommandList;
	}

	
	public void setErrorCommandList(List<Commandable> errorCommandList) {
		this.errorCommandList = errorCommandList;
	}

	
	public void setContext(Context context) {
		this.context = context;
	}

	
	public void setStatus(boolean status) {
		this.status = status;
	}

	
	public void setDataObject(DataObject dataObject) {
		this.dataObject = dataObject;
	}

	
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	
	public void setType(String type) {
		this.type = type;
	}

	
	public void setMethod(String method) {
		this.method = method;
	}

	
	public void setAction(String action) {
		this.action = action;
	}

	
	/**
	 * The map passed in is shared. request() adds PHONE_ID to it on every call.
	 */
	public void setPostmap(Map<String, String> postmap) {
		this.postmap = postmap;
	}

	
	public void setHeadmap(Map<String, String> headmap) {
		this.headmap = headmap;
	}

	
	public void setHttpclientHelper(HttpClientHelper httpclientHelper) {
		this.httpclientHelper = httpclientHelper;
	}


	public Commandable getSaveDataCommand() {
		return saveDataCommand;
	}


	public void setSaveDataCommand(Commandable saveDataCommand) {
		this.saveDataCommand = saveDataCommand;
	}


	public boolean isHasLoading() {
		return hasLoading;
	}


	public void setHasLoading(boolean hasLoading) {
		this.hasLoading = hasLoading;
	}
	
	//被动Activity到顶层
		@Override
		public void onActivityStart() {
			
		}
		//被动Activity重新开始
		@Override
		public void onActivityRestart() {
			
		}
		//被动Activity重新渲染
		@Override
		public void onActivityResume() {
			
		}
		//被动Activity后退
		@Override
		public void onActivityPause() {
			
		}
		//被动Activity完成
		@Override
		public void onActivityStop() {
			//当页面改变时，停止线程的执行
			stopped = true;
			
		}
		//被动Activity消毁
		@Override
		public void onActivityDestroy() {
			
		}

		/**
		 * This and the other lifecycle callbacks, apart from onActivityStop, do nothing. A stop
		 * does not interrupt the request; it only skips the follow-up commands.
		 */
		@Override
		public void onActivityLowMemory() {
			
		}
}
