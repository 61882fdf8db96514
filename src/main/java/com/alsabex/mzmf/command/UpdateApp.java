/*
 * Checks a remote server for a newer resource zip or installer for an App, asks the user through
 * dialogs, downloads the chosen file, and for a zip unpacks it into the app's storage folder and
 * restarts ParserActivity. call() first applies the update cycle. It then either unpacks a
 * supplied zip stream at once through updateFile(), or runs checkUpdate() on a worker thread,
 * optionally behind a spinner dialog. Worker threads write the shared result fields and hand
 * control back through the Handler fields, which run on the looper of the thread that built this
 * object. The interactive path runs showConfirmDialog(), then showAppDownloadDialog() or
 * showDownloadDialog(), then showUpdateDialog(), updateFile() and finally finishTip.
 */
package com.alsabex.mzmf.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.scwidget.dialog.ProgressDialog;
import com.alsabex.mzmf.util.HttpClientHelper;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.other.DateConvertUtils;
import com.alsabex.util.string.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>应用更新功能处理Command,默认根据应用配置的更新地址(UpdateUrl)更新应用</p>
 */
public class UpdateApp implements Commandable {

	/**
	 * Accepted values of cycle, compared ignoring case in call(); any other value, including the
	 * empty default, skips the cycle test so every call goes on to the check.
	 */
	public static final String CYCLE_APP = "app";
	public static final String CYCLE_DAY = "day";
	public static final String CYCLE_WEEK = "week";
	
	/**
	 * Folder of the downloaded android.apk; filled only when external storage is mounted at
	 * download time, and read by the install button.
	 */
	private String updateAppPath = "";

	/**
	 * Shared HTTP client, replaced by each worker thread and shut down in its finally block, by
	 * the check dialog's cancel listener and by finalize().
	 */
	HttpClientHelper hchelper = null;
	App app = null;
	Dialog checkDialog = null;
	Dialog confirmDialog = null;
	Dialog appConfirmDialog = null;
	/** 升级文件下载进度窗 */
	ProgressDialog downloadDialog = null;
	
	Dialog updateDialog = null;

	/**
	 * Written by the checkUpdate() worker before showConfirmDialogHandler is posted; needAppUpdate
	 * is offered before needUpdate.
	 */
	boolean needUpdate = false;
	boolean needAppUpdate = false;
	boolean checkError = false;
	/**
	 * When true, updateFile() deletes the whole app folder before unpacking; when false, entries
	 * overwrite matching files and leave the rest in place.
	 */
	boolean allUpdate = false;
	//更新检查周期：app/day/week
	String cycle = "";
	/**
	 * Version, date text and byte size of the zip from keys v, d and s; fileSize defaults to "0"
	 * and is parsed as a long for the progress maximum.
	 */
	String newVersion = "";
	String updateTimeStr = "";
	String fileSize = "";
	
	/**
	 * Same values for the installer; newAppUrl is taken from app.getUpdateApkUrl(), not from the
	 * server reply.
	 */
	String newAppVersion = "";
	String newAppUrl = "";
	String appFileSize = "";

	/**
	 * When false, call() checks without the spinner and showConfirmDialog() shows nothing if there
	 * is no update.
	 */
	boolean showCheckUpdateDialog = true;
	boolean showDialog = true;
	/**
	 * Set by the download dialogs' cancel listener and polled by the download loops; only
	 * setCancelUpdate() clears it, so after a cancel any later download on this instance stops at
	 * once.
	 */
	boolean cancelUpdate = false;
	Context context = null;
	/**
	 * Set through the three-argument constructor; call() then skips the network and unpacks this
	 * stream directly.
	 */
	InputStream zipfileInputStream = null;

	/**
	 * <p>显示应用确认更新窗口</p>
	 */
	final Handler showConfirmDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored; the handler only moves control from the checking
			// thread to the dialog code.
			showConfirmDialog();
			super.handleMessage(msg);
		}

	};
	/**
	 * <p>根据应用下载更新文件的结果进行提示</p>
	 */
	final Handler changeBtnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The download finished without cancel: the positive button the download dialogs
			// greyed out is enabled again and relabelled, so install or unpacking can start.
			Button btn = downloadDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			btn.setText(R.string.app_update_start);
			btn.setTextColor(Color.BLACK);
			btn.setClickable(true);
			super.handleMessage(msg);
		}

	};
	/**
	 * <p>根据应用更新后的结果提示,并重新进入应用主界面</p>
	 */
	final Handler finishTip = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what is 0 for success and 1 for failure, as sent by showUpdateDialog().
			if (msg.what != 0) {
				Toast.makeText(context, R.string.app_update_error, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, R.string.app_update_success, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, ParserActivity.class);
			//清空当前应用标记，使重新进入应用主界面
			SCApplication scap = (SCApplication) context.getApplicationContext();
			// The name is read before setApp(null) clears the current app; the old App is marked
			// unparsed and ParserActivity receives the name under START_APP_NAME.
			String appname = scap.getApp().getName();
			scap.getApp().parsed = false;
			scap.setApp(null);
			intent.putExtra("START_APP_NAME", appname);
			context.startActivity(intent);
		}

	};

	/**
	 * <p>更新界面提示</p>
	 */
	final Handler tipUpdateFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reached only through tipUpdateFile(), whose callers first check that updateDialog is
			// not null; the text arrives in the bundle under key msg.
			ProgressDialog dialog = (ProgressDialog) updateDialog;
			dialog.setMessage(msg.getData().getString("msg"));
			super.handleMessage(msg);
		}

	};

	/**
	 * <p>构造方法</p>
	 * @param context 应用Context
	 * @param app 应用服务对象
	 */
	public UpdateApp(Context context, App app) {
		this.context = context;
		this.app = app;
	}

	/**
	 * 构造方法
	 * @param context 应用Context
	 * @param app 应用服务对象
	 * @param in 读取应用zip更新包的InputStream
	 */
	public UpdateApp(Context context, App app, InputStream in) {
		// With this constructor call() unpacks in directly instead of asking the server.
		this.context = context;
		this.app = app;
		this.zipfileInputStream = in;
	}

	/**
	 * 针对本对象进行具体业务操作的方法
	 */
	@Override
	public void call() {
		// 按更新周期判断本次是否需要检查更新
		if(UpdateApp.CYCLE_APP.equalsIgnoreCase(this.getCycle())){
			// App cycle: the App's updated flag allows one check per App object, and it is set
			// before checking, so a failed check still counts.
			if(this.app.isUpdated()){
				SCLog.d("本应用周期已经运行过更新，更新退出。");
				return;
			}else{
				this.app.setUpdated(true);
			}
		}else if(UpdateApp.CYCLE_DAY.equalsIgnoreCase(this.getCycle())){
			//获取上次更新的时间,是否是当天的
			SharedPreferences preferences = context.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE);
			// Day and week cycles share the UPDATE_DATE key in the DEFAULT preferences, so
			// changing cycle reuses the last stored time.
			String olddate = preferences.getString("UPDATE_DATE", "");
			String date = DateConvertUtils.dateToSimpleDateTimeString(new Date());
			// Compares the text before the first space, the date part of the formatted time; an
			// empty stored value does not match, so the first call goes on and stores the current
			// time.
			if(olddate.split(" ")[0].equals(date.split(" ")[0])){
				SCLog.d("今天已经运行过更新，更新退出。");
				return;
			}
			//保存到sp中
			SharedPreferences.Editor edit = preferences.edit();
			// Stored before the check runs, so the day counts as used even if the check later
			// fails.
			edit.putString("UPDATE_DATE", date);
			edit.commit();
		}else if(UpdateApp.CYCLE_WEEK.equalsIgnoreCase(this.getCycle())){
			//获得上次更新时间
			SharedPreferences preferences = context.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE);
			String stringOldDate = preferences.getString("UPDATE_DATE", "");
			String stringCurrentDate = DateConvertUtils
					.dateToSimpleDateTimeString(new Date());
			try {
				// First weekly run: the current time is stored and the call still falls through to
				// the check instead of waiting a week.
				if ("".equals(stringOldDate)) {
					//此更新配置首次进行更新,保存当前时间到存储中;下次再进行更新判定
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("UPDATE_DATE", stringCurrentDate);
					edit.commit();
					SCLog.i("saving update_datetime : " + stringCurrentDate);
				} else {
					long oldDateTimeMS = DateConvertUtils.dateTimeStringToDate(
							stringOldDate).getTime();
					// 获取当前系统时间
					long currentDateTimeMS = System.currentTimeMillis();
					SCLog.i((currentDateTimeMS - oldDateTimeMS) / (1000 * 3600 * 24)+"");
					// Whole days by integer division of milliseconds by 86,400,000: 6 days 23
					// hours gives 6 and returns, while 7 days gives 7, stores the new time and
					// checks.
					if (((currentDateTimeMS - oldDateTimeMS) / (1000 * 3600 * 24)) < 7) {
						return;
					} else {
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("UPDATE_DATE", stringCurrentDate);
						edit.commit();
						SCLog.i("saving update_datetime : " + stringCurrentDate);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
				SCLog.error_e("日期时间格式错误！");
				return;
			}
		}
		
		
		//周期验证通过
		if (context != null
				&& app != null) {
			// Assets are read-only on Android, so an app stored there cannot take new files.
			if (app.isStoreInAssets()) {
				SCLog.error_e("应用资源设置存储为Assets目录,无法操作!");
				return;
			}
			// A supplied stream is unpacked on the calling thread with no dialogs, no progress
			// text and no restart.
			if (zipfileInputStream != null) {
				this.updateFile();
			} else {
				if (!showCheckUpdateDialog) {
					checkUpdate();
				} else {
					showCheckDialog();
				}
			}
		} else {
			SCLog.error_e("参数不全!无法更新。");
		}
	}

	/**
	 * <p>显示"正在检查更新"对话框</p>
	 */
	public void showCheckDialog() {
		// The spinner is cancelled by showConfirmDialog() when the check ends, or by the user,
		// whose cancel shuts the HTTP client down to abort the request.
		checkDialog = new ProgressDialog(this.context);
		checkDialog.setTitle(context
				.getString(R.string.app_update_check));
		((ProgressDialog)checkDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog)checkDialog).setMessage(context
				.getString(R.string.app_update_checkMessage));
		checkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 检查线程可能尚未创建hchelper
				if (hchelper != null) {
					hchelper.shutdown();
				}
			}
		});
		((ProgressDialog)checkDialog).setButton(
				context.getString(R.string.str_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkDialog.cancel();
					}
				});
		checkDialog.show();
		// Posting the check as a message lets show() return first; checkUpdate() then starts its
		// own worker thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				checkUpdate();
			}
		};
		handler.sendEmptyMessage(0);
	}

	/**
	 * <p>检查更新;默认异步检查更新</p>
	 */
	public void checkUpdate() {

		// Network work runs off the UI thread, and showConfirmDialogHandler is posted after the
		// try whether or not the check failed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String content;
				try {
					hchelper = new HttpClientHelper();
					String url = app.getUpdateCheckUrl();
					try {
						// A failed request is only printed; the reply check below then decides,
						// and a body that is not a braced object sets checkError.
						hchelper.getToUrl(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The reply is decoded as GBK and must look like
					// {"u":"1","v":"2.0","s":"2560000"}; u equal to "1" means a zip update, any
					// other or missing u means none.
					content = hchelper.getContent("gbk").trim();
					if (content.startsWith("{") && content.endsWith("}")) {
						try {
							JSONObject jobj = new JSONObject(content);
							if (jobj.has("u")
									&& "1".equals(jobj.getString("u"))) {
								needUpdate = true;
							} else if (jobj.has("u")
									&& "0".equals(jobj.getString("u"))) {
								needUpdate = false;
							} else {
								needUpdate = false;
							}
							newVersion = jobj.has("v") ? jobj
									.getString("v") : "";
							updateTimeStr = jobj.has("d") ? jobj
									.getString("d") : "";
							fileSize = jobj.has("s") ? jobj
									.getString("s") : "0";
									
							//检查应用更新
							try {
								// The installer check reuses the same client; any failure here
								// only clears needAppUpdate and keeps the zip result.
								url = app.getUpdateApkCheckUrl();
								try {
									hchelper.getToUrl(url);
								} catch (Exception e) {
									e.printStackTrace();
								}
								content = hchelper.getContent("gbk").trim();
								if (content.startsWith("{") && content.endsWith("}")) {
									JSONObject appjobj = new JSONObject(content);
									newAppVersion = appjobj.has("v") ? appjobj.getString("v") : "";
									newAppVersion = newAppVersion.trim();
									newAppUrl = app.getUpdateApkUrl();
									appFileSize = appjobj.has("s") ? appjobj.getString("s") : "0";
									if (appjobj.has("u") && "1".equals(appjobj.getString("u"))) {
										needAppUpdate = true;
									} else {
										needAppUpdate = false;
									}
								} else {
									needAppUpdate = false;
								}
							} catch (Exception e) {
								SCLog.e("应用版本检查错误!", e);
								needAppUpdate = false;
							}
						} catch (JSONException e) {
							checkError = true;
						}
					} else {
						checkError = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Any exception from shutdown, including one from a null client, is
						// swallowed so the handler message below is still sent.
						hchelper.shutdown();
					} catch (Exception e) {
					}
				}
				// 显示是否更新..
				showConfirmDialogHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * <p>显示更新对话框</p>
	 * 若有新的安装包,先显示安装包升级提示对话框;
	 * 否则若升级记录的json串的u为1,则显示升级提示对话框;
	 * 否则提示没有新的升级;
	 */
	public void showConfirmDialog() {
		// The check spinner is null when the check ran without it.
		if (checkDialog != null) {
			checkDialog.cancel();
		}
		// Both buttons clear needAppUpdate; cancel re-posts this method, so the zip update, if
		// any, is offered next.
		if (needAppUpdate) {
			if (appConfirmDialog == null)
				appConfirmDialog = new AlertDialog.Builder(context).create();
			// The dialog is built once and reused, so each call sets title, message and buttons
			// afresh.
			appConfirmDialog.setTitle(context
					.getString(R.string.app_update_confirm_title));
			((AlertDialog) appConfirmDialog).setMessage(context
					.getString(R.string.app_update_app_confirm_message_yes)
					.replaceAll("\\{v\\}", newAppVersion));
			((AlertDialog) appConfirmDialog)
					.setButton(context.getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UpdateApp.this.needAppUpdate = false;
									// Without mounted external storage the apk has nowhere to be
									// saved, so the installer URL opens in a browser instead.
									if (Environment.getExternalStorageState()
											.equals(
													Environment.MEDIA_MOUNTED)) {
										showAppDownloadDialog();
									} else {
										// 跳转到浏览器
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										Uri content_url = Uri
												.parse(newAppUrl);
										intent.setData(content_url);
										context.startActivity(intent);
									}
								}
							});
			((AlertDialog) appConfirmDialog).setButton2(
					context.getString(R.string.str_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							appConfirmDialog.cancel();
							needAppUpdate = false;
							showConfirmDialogHandler.sendEmptyMessage(0);
						}
					});
			appConfirmDialog.show();
		} else {
			if (confirmDialog == null)
				confirmDialog = new AlertDialog.Builder(context).create();
			confirmDialog.setTitle(context
					.getString(R.string.app_update_confirm_title));
			// The {v} and {d} placeholders of the string resources take the reported version and
			// date.
			if (needUpdate) {
				((AlertDialog) confirmDialog).setMessage(context.getString(
						R.string.app_update_confirm_message_yes).replaceAll(
						"\\{v\\}", newVersion).replaceAll("\\{d\\}",
						updateTimeStr));
				((AlertDialog) confirmDialog).setButton(
						context.getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								confirmDialog.cancel();
								showDownloadDialog();
							}
						});
				((AlertDialog) confirmDialog).setButton2(
						context.getString(R.string.str_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								confirmDialog.cancel();
							}
						});
			} else {
				// Quiet mode: with nothing new, no dialog is shown.
				if (!showCheckUpdateDialog) {
					return;
				}
				((AlertDialog) confirmDialog).setCanceledOnTouchOutside(true);
				((AlertDialog) confirmDialog).setMessage(context.getString(
						R.string.app_update_confirm_message_no).replaceAll(
						"\\{v\\}", newVersion).replaceAll("\\{d\\}",
						updateTimeStr));
			}
			confirmDialog.show();
		}
	}

	/**
	 * <p>显示下载应用安装包(apk)对话框</p>
	 */
	public void showAppDownloadDialog() {
		// downloadDialog is shared with showDownloadDialog(); each sets its properties afresh
		// before showing.
		if (downloadDialog == null)
			downloadDialog = new ProgressDialog(context);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Sizes are in kilobytes: s of "2560000" gives a maximum of 2500, and progress divides the
		// byte count by 1024 the same way; a non-numeric s throws NumberFormatException here.
		downloadDialog.setMax((int) (Long.parseLong(appFileSize) / 1024));
		downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelUpdate = true;
			}
		});
		downloadDialog.setTitle(context
				.getString(R.string.app_update_download_title));
		downloadDialog.setButton(
				context.getString(R.string.app_update_downloading),
				new DialogInterface.OnClickListener() {
					// Enabled only after changeBtnHandler runs; it hands the saved android.apk to
					// the package installer.
					public void onClick(DialogInterface dialog, int which) {
						/**安装*/
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.fromFile(new File(updateAppPath + "/android.apk")),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}
				});
		downloadDialog.setButton2(context.getString(R.string.str_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog.cancel();
					}
				});
		downloadDialog.show();
		// The start button stays grey and unclickable until the download completes.
		Button btn = downloadDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btn.setTextColor(Color.GRAY);
		btn.setClickable(false);
		// Progress text shows done and maximum kilobytes with digit grouping, as in 1,024/2,500k.
		downloadDialog.setProgressNumberFormat("%,d/%,dk");
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							hchelper = new HttpClientHelper();
							hchelper.postToUrl(newAppUrl, new HashMap(), "gbk",
									"DOT_READ_BODY");
							File f = null;
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// 安装包存放在本应用自己的外部目录中，不在共享的存储根目录下
								f = context.getExternalFilesDir(null);
								if (!f.exists())
									f.mkdirs();
								updateAppPath = f.getPath();
							}
							System.out.println(context.getPackageName() + "=updateAppPath=>" + updateAppPath);
							InputStream in = hchelper.getEntity().getContent();
							FileOutputStream out = new FileOutputStream(
									new File(f.getAbsoluteFile()
											+ File.separator + "android.apk"));
							byte[] b = new byte[1024];
							int len = 0;
							long alllen = 0;
							// Reading stops at end of stream or once cancelUpdate is set; after a
							// cancel the partly written file stays on disk.
							while ((len = in.read(b)) != -1 && !cancelUpdate) {
								alllen += len;
								out.write(b, 0, len);
								downloadDialog.setProgress((int) (alllen / 1024));
							}
							in.close();
							out.close();
							// Only a complete download enables the button; a cancelled one closes
							// the dialog.
							if (!cancelUpdate) {
								changeBtnHandler.sendMessage(new Message());
							} else {
								downloadDialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (hchelper != null) {
								hchelper.shutdown();
							}
						}
					}
				}).start();
			}
		};
		handler.sendEmptyMessage(0);
	}

	/**
	 * <p>显示下载应用更新包(zip)对话框</p>
	 */
	public void showDownloadDialog() {
		if (downloadDialog == null)
			downloadDialog = new ProgressDialog(context);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Same kilobyte scale as the apk download, based on s from the zip check.
		downloadDialog.setMax((int) (Long.parseLong(fileSize) / 1024));
		downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelUpdate = true;
			}
		});
		downloadDialog.setTitle(context
				.getString(R.string.app_update_download_title));
		downloadDialog.setButton(
				context.getString(R.string.app_update_downloading),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Enabled after the download; starts unpacking behind its own spinner.
						showUpdateDialog();
					}
				});
		downloadDialog.setButton2(context.getString(R.string.str_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog.cancel();
					}
				});
		downloadDialog.show();
		Button btn = downloadDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btn.setTextColor(Color.GRAY);
		btn.setClickable(false);
		downloadDialog.setProgressNumberFormat("%,d/%,dk");
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The package from app.getUpdateUrl() is written to the private file
							// named after the app with .zip, which updateFile() opens when no
							// stream was supplied.
							hchelper = new HttpClientHelper();
							hchelper.postToUrl(app.getUpdateUrl(), new HashMap(), "gbk",
									"DOT_READ_BODY");
							InputStream in = hchelper.getEntity().getContent();
							FileOutputStream out = context
									.openFileOutput(
											app.getName()
													+ ".zip",
											Context.MODE_PRIVATE);
							byte[] b = new byte[1024];
							int len = 0;
							long alllen = 0;
							while ((len = in.read(b)) != -1 && !cancelUpdate) {
								alllen += len;
								out.write(b, 0, len);
								downloadDialog.setProgress((int) (alllen / 1024));
							}
							in.close();
							out.close();
							if (!cancelUpdate) {
								changeBtnHandler.sendMessage(new Message());
							} else {
								downloadDialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (hchelper != null) {
								hchelper.shutdown();
							}
						}
					}
				}).start();
			}
		};
		handler.sendEmptyMessage(0);
	}

	/**
	 * <p>更新文件时显示界面效果</p>
	 */
	public void showUpdateDialog() {
		// Spinner whose message tipUpdateFile() replaces with each entry being handled.
		if (updateDialog == null)
			updateDialog = new ProgressDialog(context);
		((ProgressDialog)updateDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		updateDialog.setTitle(context.getString(R.string.app_update_title));
		((ProgressDialog)updateDialog).setMessage(context
				.getString(R.string.app_update_start));
		updateDialog.show();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Unpacking runs on a worker thread, and the result goes to finishTip as 0
						// or 1, so the toast and restart run on the UI looper.
						boolean updated = updateFile();
						updateDialog.cancel();
						finishTip.sendEmptyMessage(updated ? 0 : 1);

					}
				}).start();
			}
		};
		handler.sendEmptyMessage(0);
	}

	/**
	 * Passes status text to tipUpdateFileHandler inside the message bundle, so the worker thread
	 * does not set the dialog text itself.
	 */
	private void tipUpdateFile(String msgStr) {
		Message msg = new Message();
		msg.getData().putString("msg", msgStr);
		tipUpdateFileHandler.sendMessage(msg);
	}

	/**
	 * <p>根据zip包更新应用文件内容</p>
	 * @return 解压中出错时为false
	 */
	public boolean updateFile() {
		// These storage checks only log; unpacking goes ahead in every branch.
		if(this.app.isStoreInFiles() || this.app.isStoreInPhone()){
		}else if(this.app.isStoreInSDCard()){
			String sDStateString = Environment.getExternalStorageState();  
			if (!sDStateString.equals(Environment.MEDIA_MOUNTED)) {  
				SCLog.e("更新应用["+this.app.getStorage()+"]：" +"SD无读写权限"); 
			}
		}else{
			SCLog.e("更新应用["+this.app.getStorage()+"]：" +"应用设置存储路径非SD和phone"); 
		}
		/**解压*/
		InputStream in = null;
		ZipInputStream zipin = null;
		ZipEntry zipEntry = null;
		FileOutputStream fileOutputStream = null;
		try {
			// A supplied stream takes precedence over the downloaded zip in private storage.
			if (zipfileInputStream != null) {
				in = zipfileInputStream;

			} else {
				in = context.openFileInput(app
						.getName() + ".zip");
			}
			File appfolder = this.app.getStorageFolder(this.context);
			//更新之前,增量包发布：将应用目录下的所有文件都进行相同文件的覆盖更新；
			//整包发布：删除目录下所有的文件,然后将zip文件中的内容更新到应用目录下面；
			if(allUpdate){
				//删除整个应用目录
				FileUtils.deleteQuietly(appfolder);
				//重新创建应用目录
				appfolder = this.app.getStorageFolder(this.context);
				// After deletion the folder is fetched again and recreated for internal storage;
				// for SD storage it is created by the per-entry mkdirs() calls.
				if((this.app.isStoreInFiles() || this.app.isStoreInPhone()) && !appfolder.exists()){
					appfolder.mkdirs();
				}
			}
			zipin = new ZipInputStream(in);
			String releasePath = appfolder.getAbsolutePath();
			// The trailing separator keeps a sibling such as appX from passing the prefix test for
			// app.
			String canonicalReleasePath = new File(releasePath).getCanonicalPath() + File.separator;
			while ((zipEntry = zipin.getNextEntry()) != null) {
				String zipEntryNameStr = zipEntry.getName();
				// Backslashes and slashes in entry names both become File.separator, so archives
				// built with either separator unpack the same.
				zipEntryNameStr = zipEntryNameStr.replaceAll("\\\\", StringUtils.noRegexSpecialChar(File.separator));
				zipEntryNameStr = zipEntryNameStr.replaceAll("/", StringUtils.noRegexSpecialChar(File.separator));
				// 跳过指向应用目录之外的条目
				if (!new File(releasePath + File.separator + zipEntryNameStr).getCanonicalPath()
						.startsWith(canonicalReleasePath)) {
					// An entry such as ../x resolves above the root and is skipped without error.
					continue;
				}
				// Entries ending in a separator are directories; entries are handled in archive
				// order, so a later entry can recreate what an earlier one removed.
				if (zipEntryNameStr.endsWith(File.separator)) {
					// A directory entry named like old.remove/ deletes the folder old with its
					// contents instead of creating anything.
					if(zipEntryNameStr.endsWith(".remove" + File.separator)){
						if (updateDialog != null) {
							tipUpdateFile(context
									.getString(R.string.app_update_delete) + zipEntryNameStr.replaceAll("\\.remove\\"+File.separator+"$", File.separator));
						}
						/**删除目录*/
						File rmFile = new File(releasePath+File.separator+zipEntryNameStr.replaceAll("\\.remove\\"+File.separator+"$", ""));
						if(rmFile.exists()){
							try{
								FileUtils.deleteQuietly(rmFile);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else{
						if (updateDialog != null) {
							tipUpdateFile(context
									.getString(R.string.app_update_message) + zipEntryNameStr);
						}
						/**创建目录*/
						File folder = new File(releasePath
								+ File.separator + zipEntryNameStr);
						folder.mkdirs();
					}
				} else {
					/**解压*/
					if(zipEntryNameStr.endsWith(".remove")){
						// A file entry named like img/a.png.remove deletes img/a.png, and the
						// entry's data is not written.
						if (updateDialog != null) {
							tipUpdateFile(context
									.getString(R.string.app_update_delete) + zipEntryNameStr.replaceAll("\\.remove$", ""));
						}
						/**删除文件*/
						File rmFile = new File(releasePath+File.separator+zipEntryNameStr.replaceAll("\\.remove$", ""));
						if(rmFile.exists()){
							try{
								FileUtils.deleteQuietly(rmFile);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else{
						if (updateDialog != null) {
							tipUpdateFile(context
									.getString(R.string.app_update_message) + zipEntryNameStr);
						}
						File outFile = new File(releasePath + File.separator + zipEntryNameStr);
						// Parent folders are made even when the archive lists no directory entry
						// for them.
						outFile.getParentFile().mkdirs();
						fileOutputStream = new FileOutputStream(outFile);
						byte[] buf = new byte[1024];
						int len = 0;
						// zipin.read() returns only the current entry's data and ends at the
						// entry's end.
						while ((len = zipin.read(buf)) > 0) {
							fileOutputStream.write(buf, 0, len);
						}
						fileOutputStream.flush();
						fileOutputStream.close();
					}
				}
			}
		} catch (Exception e) {
			// Any error ends unpacking and returns false; files written so far stay, and with
			// allUpdate the old folder is already gone.
			e.printStackTrace();
			return false;
		} finally {
			// Every stream is closed here, including a caller-supplied zipfileInputStream.
			if (fileOutputStream != null)
				try {
					fileOutputStream.close();
				} catch (Exception e) {
				}
			if (zipin != null)
				try {
					zipin.close();
				} catch (Exception e) {
				}
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
				}
		}
		// Also reached when every entry was skipped or the archive was empty.
		return true;
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the HTTP client if no flow has shut it down before collection.
		if (hchelper != null) {
			try {
				hchelper.shutdown();
				hchelper = null;
			} catch (Exception e) {

			}
		}
		super.finalize();
	}

	/* **************get/set************ */

	public HttpClientHelper getHchelper() {
		return hchelper;
	}

	public void setHchelper(HttpClientHelper hchelper) {
		this.hchelper = hchelper;
	}

	public App getApp() {
		return app;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public Dialog getCheckDialog() {
		return checkDialog;
	}

	public void setCheckDialog(Dialog checkDialog) {
		this.checkDialog = checkDialog;
	}

	public Dialog getConfirmDialog() {
		return confirmDialog;
	}

	public void setConfirmDialog(Dialog confirmDialog) {
		this.confirmDialog = confirmDialog;
	}

	public ProgressDialog getDownloadDialog() {
		return downloadDialog;
	}

	public void setDownloadDialog(ProgressDialog downloadDialog) {
		this.downloadDialog = downloadDialog;
	}

	public Dialog getUpdateDialog() {
		return updateDialog;
	}

	public void setUpdateDialog(Dialog updateDialog) {
		this.updateDialog = updateDialog;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public boolean isCheckError() {
		return checkError;
	}

	public void setCheckError(boolean checkError) {
		this.checkError = checkError;
	}

	public boolean isAllUpdate() {
		return allUpdate;
	}

	/**
	 * Read when updateFile() starts, so it must be set before unpacking begins.
	 */
	public void setAllUpdate(boolean allUpdate) {
		this.allUpdate = allUpdate;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}
	
	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isShowCheckUpdateDialog() {
		return showCheckUpdateDialog;
	}

	public void setShowCheckUpdateDialog(boolean showCheckUpdateDialog) {
		this.showCheckUpdateDialog = showCheckUpdateDialog;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public boolean isCancelUpdate() {
		return cancelUpdate;
	}

	public void setCancelUpdate(boolean cancelUpdate) {
		this.cancelUpdate = cancelUpdate;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public InputStream getZipfileInputStream() {
		return zipfileInputStream;
	}

	/**
	 * Setting a stream before call() switches it to direct unpacking.
	 */
	public void setZipfileInputStream(InputStream zipfileInputStream) {
		this.zipfileInputStream = zipfileInputStream;
	}

	public Handler getShowConfirmDialogHandler() {
		return showConfirmDialogHandler;
	}

	public Handler getChangeBtnHandler() {
		return changeBtnHandler;
	}

	public Handler getFinishTip() {
		return finishTip;
	}

	public Handler getTipUpdateFileHandler() {
		return tipUpdateFileHandler;
	}

	public String getCycle() {
        return cycle;
    }

    /**
     * Must be set before call(); values are matched ignoring case.
     */
    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

}
