/*
 * Builds an outside intent from the stored number or address and starts it from the given
 * activity. The intent places a call, opens an SMS compose screen or opens an email compose
 * screen, depending on type. Callers set telphone and type, then call() dispatches on type
 * ignoring case. An unrecognised type starts nothing.
 */
package com.alsabex.mzmf.command;

import android.content.Intent;
import android.net.Uri;

import com.alsabex.mzmf.activity.BaseActivity;

public class CallPhone implements Commandable {
	
	public static final String TYPE_CALL = "callphone";
	public static final String TYPE_SMS = "sms";
	public static final String TYPE_EMAIL = "email";

	/**
	 * The default is a call. Because the value is compared ignoring case, "SMS" or "Email" also
	 * select their branches.
	 */
	public String type = TYPE_CALL;
	BaseActivity activity = null;
	/**
	 * Holds the target for all three kinds: a phone number for call and SMS, an email address for
	 * email.
	 */
	String telphone = "";
	String sms = "";

	public CallPhone(BaseActivity activity) {
		this.activity = activity;
	}
	
	public String getTelphone() {
		return telphone;
	}

	
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	

	@Override
	public void call() {
		System.out.println("type -- " + this.type);
		// The branches are exclusive, so at most one intent starts per call.
		if(TYPE_CALL.equalsIgnoreCase(this.type))callTelPhone(this.activity);
		else if(TYPE_SMS.equalsIgnoreCase(this.type))callSms(this.activity);
		else if(TYPE_EMAIL.equalsIgnoreCase(this.type))callEmail(this.activity);
	}

	public void callTelPhone(BaseActivity activity) {
		System.out.println("telphone---" + telphone);
		// Only null skips the intent. An empty string still goes out, as "tel:".
		if (telphone != null) {
			Intent intent = new Intent();//调用外部应用 
			// ACTION_CALL places the call straight away instead of opening the dialer with the
			// number filled in.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + telphone));
			activity.startActivity(intent); 
		}
	}
	
	public void callSms(BaseActivity activity) {
		System.out.println("smsto---" + telphone);
		if (telphone != null) {
			Uri smsToUri = Uri.parse("smsto:"+telphone); //创建URI：其中smsto是协议头
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);//创建Intent
			activity.startActivity(intent);//激活Intent
		}
	}
	
	public void callEmail(BaseActivity activity) {
		System.out.println("email---" + telphone);
		if (telphone != null) {
			// The address comes from telphone, the same field the call and SMS branches use.
			Uri emailUri = Uri.parse("mailto:"+telphone); //创建URI：其中mailto是协议头
			Intent intent = new Intent(Intent.ACTION_SENDTO, emailUri);//创建Intent
			activity.startActivity(intent);//激活Intent
		}
	}

	public String getType() {
		return type;
	}

	
	public void setType(String type) {
		this.type = type;
	}
	
}
