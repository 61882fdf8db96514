/*
 * Background service that polls a server once a minute for the stored user's pending items and
 * raises a notification when the count is nonzero. On creation it stores a push state in the
 * "DEFAULT" preferences, seeding it from the application only if it is still empty, and saves the
 * service URL. onStart launches the single worker thread, and onDestroy sets the static stop flag
 * and interrupts it. Each pass polls only when the stored push state equals the literal checked in
 * the worker. Results reach Notify through a Handler bound to the service's creating thread.
 */
package com.alsabex.mzmf.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.command.Notify;
import com.alsabex.mzmf.model.core.JsonDataObject;
import com.alsabex.mzmf.util.HttpClientHelper;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.List;

public class NahaiSysTimeerService extends Service {
	public static boolean ServiceStarted = false;
	public static boolean stoped = false;
	
	SharedPreferences sp = null;
	String serviceUrl = "";

	public boolean canRun = false;
	List<Integer> notificationIdList = new ArrayList<Integer>();
	String type = "timer";
	Thread thread = null;
	TimerThread timerThread = null;

	@Override
	public void onCreate() {
		ServiceStarted = true;
		
		// This local shadows the field sp, which only the worker assigns.
		SharedPreferences sp = getSharedPreferences("DEFAULT", 0);
		SharedPreferences.Editor edit = sp.edit();
		String pushState = sp.getString("pushState", "");
		// Once stored, a push state is kept across restarts and is not overwritten from the
		// application.
		if ("".equalsIgnoreCase(pushState)) {
			pushState = ((SCApplication)this.getApplication()).getApp().getPushState();
			edit.putString("pushState", pushState);
		}
		String surl = ((SCApplication)this.getApplication()).getApp().getServiceUrl();
		if (!"".equals(surl)) {
			serviceUrl = surl;
			edit.putString("serviceURL_timer", surl);
		}
		// A single commit writes both the push state and the URL.
		edit.commit();
		// A service started again in the same process polls again.
		stoped = false;
		timerThread = new TimerThread();
		thread = new Thread(timerThread);
	}

	@Override
	public void onDestroy() {
		try {
			if (thread != null) {
				stoped = true;
				// Ends the sleep at once, so this thread is gone before a new service clears the flag.
				thread.interrupt();
				thread.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		showNotification();
		super.onStart(intent, startId);
	}

	final Notify notify = new Notify(this);
	final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notify.setToScreen("public_main");
			notify.call();
			super.handleMessage(msg);
		}
	};

	private void showNotification() {
		try {
			if (!thread.isAlive()) {
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 此线程，定时去取数据
	class TimerThread implements Runnable {
		/**
		 * The sleep multiplies by 10000, so 6 gives 60 000 ms, which is one minute.
		 */
		int interval = 6;
		String userid = "";
		public void run() {
			// userid is still empty here, since it is first read after the first sleep.
			System.out.println("userid --"+userid);
			while (true) {
				try {
					Thread.currentThread();
					Thread.sleep(interval * 10000);
				} catch (InterruptedException e) {
					break;
				}
				if (stoped) {
					break;
				}
				sp = NahaiSysTimeerService.this.getSharedPreferences("DEFAULT", 0);
				if (sp != null) {
					userid = sp.getString("userid", "");
				}
				if ("".equals(serviceUrl)) {
					serviceUrl = sp.getString("serviceURL_timer", "");
				}
				// If pushState is missing, the default is the same literal, so polling is enabled
				// unless a different value is stored.
				if (userid != null && !"".equals(userid) && !"".equals(serviceUrl) && "接收推送".equalsIgnoreCase(sp.getString("pushState", "接收推送"))) {
					HttpClientHelper hc = null;
					try {
						hc = new HttpClientHelper();
						hc.getToUrl(serviceUrl+ "/servlet/PublicServiceServlet?inputed=true&message_id=nhoa_push&userId=" + userid);
						String content = hc.getContent();
						JsonDataObject json = new JsonDataObject(content);
						int count = 0;
						try {
							// A missing or non-numeric "query.countV" makes parseInt throw,
							// leaving count at 0 and taking the no-task branch.
							count = Integer.parseInt(String.valueOf(json.getValue("query.countV")));
							System.out.println("message pushed count -c-"+count);
						} catch (Exception e) {}
						if (count != 0) {
							notify.setTitle("任务");
							notify.setInfo("超级OA有" + count + "条新待办事项");
							notify.setMessage("超级OA有" + count + "条新待办事项");
							timerHandler.sendMessage(new Message());
						} else {
							SCLog.d("NahaiSysTimeerService ","无推送任务,no task:[" + content + "]");
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (hc!=null) {
								hc.shutdown();
								hc = null;
							}
						} catch (Exception e2) {}
					}
				}
				else {
					// This logs on every skipped pass, once a minute, until the user, URL or push
					// state allows polling.
					SCLog.d("ERROR", "消息推送 timer error :["+userid+"]["+serviceUrl+"] [推送状态: "+sp.getString("pushState", "接收推送")+"]");
				}
			}
		}
	}
}
