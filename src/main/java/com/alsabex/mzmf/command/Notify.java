/*
 * Posts a system notification. Tapping it opens ParserActivity, with a Request for toScreen passed
 * under the "REQUEST" extra. Texts and the id have defaults and are changed through the setters
 * before call(). The manager is fetched lazily from the context. Repeated calls with the same id
 * replace the shown notification instead of adding another.
 */
package com.alsabex.mzmf.command;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;

public class Notify implements Commandable {
	/**
	 * Every Notify posts on this one channel, so all of them share one user-facing setting.
	 */
	public static final String CHANNEL_ID = "notify";
	Context context = null;
	/**
	 * info becomes the ticker text, title the header and the channel name, and message the body.
	 */
	String info = "消息";
	String title = "标题";
	String message = "内容";

	String toScreen = "";
	
	/**
	 * The same id both replaces an earlier notification and reuses its pending intent. Use
	 * distinct ids to show several at once.
	 */
	int nid = 99999;

	NotificationManager notificationManager = null;
	
	public Notify(Context context) {
		this.context = context;
	}

	@Override
	public void call() {
		Intent intent = new Intent(getContext(), ParserActivity.class);
		// The package-qualified name is needed because the plain name Request resolves to the
		// command class in this package.
		com.alsabex.mzmf.model.core.Request req = new com.alsabex.mzmf.model.core.Request(getToScreen());
		intent.putExtra("REQUEST", req);
		// One pending intent per notification id, its extra replaced by each later call.
		PendingIntent contentIntent = PendingIntent.getActivity(getContext(),
				getNid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification.Builder builder = new Notification.Builder(getContext());
		// Since Android 8 a notification shows only on a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			// This runs on every post. The channel is keyed by CHANNEL_ID and named with the
			// current title.
			getNotificationManager().createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, getTitle(), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		Notification notification = builder.setSmallIcon(R.drawable.icon)
				.setTicker(getInfo()).setWhen(System.currentTimeMillis()).setContentTitle(getTitle())
				.setContentText(getMessage()).setContentIntent(contentIntent).build();
		// Plain assignment enables only the default sound. Vibration and lights stay off.
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once the user taps it. Plain assignment also
		// replaces any flags the builder had set.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// The nid used here must match the request code above for the notification and its tap
		// target to stay paired.
		getNotificationManager().notify(getNid(), notification);

	}

	
	public Context getContext() {
		return context;
	}

	
	public void setContext(Context context) {
		this.context = context;
	}
	
	
	
	public String getMessage() {
		return message;
	}

	
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The manager is created on first use, so context must be set by then. A later setContext does
	 * not refresh a manager already fetched.
	 */
	public NotificationManager getNotificationManager() {
		if(notificationManager==null){
			notificationManager = (NotificationManager) getContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	
	public void setNotificationManager(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}


	
	public int getNid() {
		return nid;
	}


	
	public void setNid(int nid) {
		this.nid = nid;
	}
	
	public String getTitle() {
		return title;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	
	public String getInfo() {
		return info;
	}

	
	public void setInfo(String info) {
		this.info = info;
	}

	
	public String getToScreen() {
		return toScreen;
	}

	
	public void setToScreen(String toScreen) {
		this.toScreen = toScreen;
	}
}
