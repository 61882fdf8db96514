/*
 * Background service that polls a server every five seconds for the stored user's new tasks and
 * raises a notification when the count is nonzero. onCreate saves the service URL to the "DEFAULT"
 * preferences and builds one worker thread. onStart launches that thread, and onDestroy sets the
 * static stop flag and interrupts it. The worker rereads the user id and URL on each pass. It
 * hands the notification to a Handler, so Notify.call runs on the thread that created the service.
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

public class DemoSysTimerService extends Service {
	public static boolean ServiceStarted = false;
	public static boolean stoped = false;
	String serviceUrl = "";

	public boolean canRun = false;
	List<Integer> notificationIdList = new ArrayList<Integer>();
	String type = "timer";
	Thread thread = null;
	TimerThread timerThread = null;

	@Override
	public void onCreate() {
		ServiceStarted = true;
		// An empty URL keeps the previously saved one, which the worker reads back from
		// "serviceURL_timer".
		String surl = ((SCApplication)this.getApplication()).getApp().getServiceUrl();
		if (!"".equals(surl)) {
			serviceUrl = surl;
			SharedPreferences sp = getSharedPreferences("DEFAULT", 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("serviceURL_timer", surl);
			edit.commit();
		}
		// A service started again in the same process polls again.
		stoped = false;
		timerThread = new TimerThread();
		// The thread is only created here; onStart starts it.
		thread = new Thread(timerThread);
	}

	@Override
	public void onDestroy() {
		try {
			if (thread != null) {
				// The flag is static; onCreate clears it again. The interrupt ends the sleep at once,
				// so this thread is gone before a new service clears the flag.
				stoped = true;
				thread.interrupt();
				thread.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through start calls.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		showNotification();
		super.onStart(intent, startId);
	}

	final Notify notify = new Notify(this);
	final Handler timerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			notify.call();
			super.handleMessage(msg);
		}		
	};  

	private void showNotification() {
		try {
			// A Thread can run only once. If this thread has already ended, start throws
			// IllegalThreadStateException, which is caught and printed, so polling does not
			// resume.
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
		 * Seconds between polls; the sleep below is interval * 1000 ms, which is 5 s.
		 */
		int interval = 5;
		SharedPreferences sp = null;
		String userid = "";

		public void run() {
			while (true) {
				try {
					Thread.currentThread();
					Thread.sleep(interval * 1000);
				} catch (InterruptedException e) {
					// An interrupt from onDestroy ends the loop at once instead of waiting out the
					// sleep.
					break;
				}

				if (stoped) {
					break;
				}

				sp = DemoSysTimerService.this.getSharedPreferences("DEFAULT", 0);
				if (sp != null) {
					userid = sp.getString("userid", "");
				}

				if ("".equals(serviceUrl)) {
					serviceUrl = sp.getString("serviceURL_timer", "");
				}

				// With no user or URL, this pass is skipped and retried after the next sleep.
				if (userid == null || "".equals(userid) || "".equals(serviceUrl)) {
					SCLog.d("timer error:["+userid+"]["+ serviceUrl +"]");
					continue;
				}

				HttpClientHelper hc = null;
				try {

					hc = new HttpClientHelper();
					
					hc.getToUrl(serviceUrl + "/servlet/PublicServiceServlet?message_id=sjsoa_task&stype=qtx&userid=" + userid);
					String content = hc.getContent();
					JsonDataObject json = new JsonDataObject(content);
					int count = 0;
					
					try {
						// A missing key gives "null" from String.valueOf, and parseInt then
						// throws, leaving count at 0, which is logged as no task.
						count = Integer.parseInt(String.valueOf(json.getValue("tx_list._SIZE_")));
					} catch (Exception e) {}
						
					if (count != 0) {
						notify.setTitle("任务");
						notify.setInfo("你有 " + count + " 条新任务");
						notify.setMessage("你有 " + count + " 条新任务");
						// The notify fields are filled on this worker thread and read by
						// handleMessage on the handler's thread.
						timerHandler.sendMessage(new Message());
						
					} else {
						SCLog.d("no task:["+content+"]");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (hc!=null) {
							// A new client is made and shut down on every pass.
							hc.shutdown();
							hc = null;
						}
					} catch (Exception e2) {}
				}

			}
		}
	}
}
