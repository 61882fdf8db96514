/*
 * Starts a ParserActivity for the named screen and passes a Request, built from screen and the
 * optional sendData, under the "REQUEST" extra. With hasLoading set, a spinner dialog is shown
 * first. The switch is then posted through a Handler, so it runs after call() returns, and the
 * dialog is dismissed once the activity has been started.
 */
package com.alsabex.mzmf.command;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.core.DataObject;
import com.alsabex.mzmf.model.core.Request;

public class SwitchScreen implements Commandable {
	
	Context context = null;
	
	boolean hasLoading = true;
	boolean stopped = false;
	
	
	String screen = "";
	String animate = "default";
	
	DataObject sendData = null;
	
	Dialog loadingDialog = null;

	public SwitchScreen( Context context ){
		this.context = context;
	}
	
	@Override
	public void call() {
		stopped=false;
		try{
			if( hasLoading ){
				LinearLayout v = new LinearLayout(context);
				ProgressBar pb = new ProgressBar(context);
				v.addView( pb );
				loadingDialog = new Dialog(context, R.style.mdialog );
				loadingDialog.setContentView(v);
				// Cancelling the spinner does nothing more, and the queued switch still runs.
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
					}
					
				});
				loadingDialog.show();
				// The Handler posts to the calling thread's looper, so stopped is already true
				// when nextScreen runs, and anything thrown there is outside the catch below.
				Handler h = new Handler(){
					public void handleMessage(Message msg) {
						nextScreen();
						loadingDialog.dismiss();
					}
				};
				h.sendEmptyMessage(0);
			}else{
				nextScreen();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			stopped = true;
		}
	}
	
	private void nextScreen(){
		Intent intent = new Intent( context , ParserActivity.class );
		Request req = new Request( getScreen() );
		if( sendData != null ){
			req.setRequestData( sendData );
		}
		intent.putExtra("REQUEST", req );
		context.startActivity( intent );
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getAnimate() {
		return animate;
	}

	public void setAnimate(String animate) {
		this.animate = animate;
	}

	public DataObject getSendData() {
		return sendData;
	}

	public void setSendData(DataObject sendData) {
		this.sendData = sendData;
	}

	public boolean isHasLoading() {
		return hasLoading;
	}

	public void setHasLoading(boolean hasLoading) {
		this.hasLoading = hasLoading;
	}
	
}
