/*
 * Downloads images by URL on background threads, decodes them into Bitmaps and caches them by URL
 * under soft references, so the garbage collector may reclaim them. A lazily created shared
 * instance is available through getInstance. getDrawable and loadDrawable return a cached bitmap
 * directly when one is still alive. Otherwise they start a new thread, return null and deliver the
 * result later through ImageCallback, via a Handler on the calling thread. When requested, a
 * progress dialog stays up until that delivery.
 */
package com.alsabex.mzmf.model.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.alsabex.mzmf.util.log.SCLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步图片加载，图片以软引用缓存在内存中
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";
	private ThreadPoolExecutor executor;
	private BlockingQueue queue;
	/**
	 * Entries remain after their soft reference is cleared or after a failed download stored null,
	 * so containsKey alone does not mean a bitmap is available.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private String imageFilePath = null;

	/**
	 * 一般只有一个AsyncImageLoader的实例，所以定义static instance
	 */
	private static AsyncImageLoader instance = null;

	public static final int VIEW_PAGE = 1;

	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();

		}
		return instance;
	}

	/**
	 * 显示进度条
	 */
	private ProgressDialog showProgressDialog(Context context) {
		ProgressDialog dlg = new ProgressDialog(context);
		dlg.setMessage("正在加载...");
		dlg.setIndeterminate(true); // 设置进度条是否为不明确
		// Cancelling only closes the dialog; the download continues and the callback still fires.
		dlg.setCancelable(true); // 设置进度条是否可按退回键取消

		dlg.show();

		return dlg;
	}

	/**
	 * 关闭进度条
	 */
	private void dismissProgressDialog(ProgressDialog dlg) {
		// Errors raised when the dialog's window is no longer attached are ignored.
		try {
			dlg.dismiss();
		} catch (IllegalArgumentException ex) {

		}
	}

	/**
	 * 获取drawable对象 回调接口
	 * 
	 * @param imageUrl
	 * @param imageCallback
	 * @return Bitmap
	 */
	public Bitmap getDrawable(final Context context, final String imageUrl,
			final ImageCallback imageCallback) {
		Bitmap bitmap = null;
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			bitmap = softReference.get();
			// On a cache hit the callback fires at once, even with null when the reference was
			// cleared; in that case loadDrawable then runs and fires the callback again when the
			// download finishes.
			imageCallback.imageLoaded(bitmap, imageUrl);
			if (bitmap != null) {
				return bitmap;
			}
		}
		// Always shows a progress dialog and uses the VIEW_PAGE naming mode.
		bitmap = loadDrawable(context, imageUrl, imageCallback, true, VIEW_PAGE);

		return bitmap;
	}

	/**
	 * 获取drawable对象 回调接口
	 * 
	 * @param imageUrl
	 * @param imageCallback
	 * @param isProgress
	 *            boolean 是否需要进度条
	 * @return
	 */
	public Bitmap loadDrawable(final Context context, final String imageUrl,
			final ImageCallback imageCallback, final boolean isProgress,
			final int state) {

		// A live cached bitmap is returned and the callback fires synchronously; every other path
		// returns null and reports the result only through the callback.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				if (imageCallback != null) {
					imageCallback.imageLoaded(bitmap, imageUrl);
				}
				return bitmap;
			}
		}

		// The Handler is created on the calling thread, so that thread needs a Looper; the
		// callback and the dismissal of this load's own dialog run back on that thread.
		final ProgressDialog[] progress = new ProgressDialog[1];
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if (isProgress) {
					dismissProgressDialog(progress[0]);
				}
				if (imageCallback != null) {
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
				}
			}
		};

		if (isProgress) {
			// The dialog is stored before the thread starts, so progress[0] is set before any
			// message can reach the handler.
			progress[0] = showProgressDialog(context);
		}

		// Each call starts its own thread, so concurrent requests for one URL each download it.
		new Thread() {
			public void run() {
				Bitmap bitmap = loadImageFromUrl(context, imageUrl, isProgress,
						state);

				// The result is cached even when it is null. imageCache is a synchronized map, as
				// worker threads write it.
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				// what is 0 and obj carries the bitmap, which may be null.
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}.start();

		return null;
	}

	/**
	 * sd卡路径
	 * 
	 * @return
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		}
		// When no SD card is mounted, there is no path: null.
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * 
	 * @param context
	 * @param imageUrl
	 * @param isProgress
	 * @param state
	 * @return
	 */
	public Bitmap loadImageFromUrl(Context context, String imageUrl,
			boolean isProgress, int state) {
		Bitmap bitmap = null;

		// A null URL yields null, which the calling thread then caches under the null key.
		if (imageUrl == null) {
			return null;
		}
		String fileName = "";
		if (imageUrl != null && imageUrl.length() != 0) {
			if (state == VIEW_PAGE) {
				String endTemp = imageUrl.substring(imageUrl.lastIndexOf("/")
						+ 1);
				String temp = imageUrl.substring(0, imageUrl.lastIndexOf("/"));
				fileName = temp.substring(temp.lastIndexOf("/") + 1) + "-"
						+ endTemp;
			} else {

				fileName = imageUrl.substring((imageUrl.lastIndexOf("/") + 1));
			}
		}
		// 根据sd卡是否可用确定保存路径（sd卡或手机cache文件夹）
		String filePath = "";
		File file = null;

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {

			file = new File(GetSavepath(context), fileName);
			filePath = Environment.getExternalStorageDirectory()
					+ "/nanhaioa/" + fileName;

		} else {
			file = new File(context.getCacheDir(), fileName);
			filePath = context.getCacheDir() + "/" + fileName;
		}
		InputStream stream = null;
		byte[] buffer = null;
		try {
			// The whole response is buffered in memory in 128-byte reads before decoding;
			// decodeByteArray returns null for data it cannot decode.
			stream = new URL(imageUrl).openStream();
			buffer = new byte[128];
			if (null == stream) {
				throw new IOException();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 8);
			while (true) {
				int count = stream.read(buffer);
				if (count == -1)
					break;
				bos.write(buffer, 0, count);
			}
			byte[] data = bos.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			// Network and read errors are logged and leave bitmap null.
			SCLog.e(TAG, e.toString() + "图片下载及保存时出现异常！");
		} finally {
			// The stream is closed on both success and failure; a failure to close is ignored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return bitmap;
	}

	/**
	 * 取得图片保存路径
	 * 
	 * @return
	 */
	public String getImagePath() {
		return imageFilePath;
	}

	/**
	 * 取得文件夹路径
	 * 
	 * @param context
	 * @return
	 */
	private String GetSavepath(Context context) {
		File file;
		String path;

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		// Creates the chosen folder if it is missing and returns its path.
		if (sdCardExist) {
			path = "/sdcard/nanhaioa";
		} else {
			path = context.getCacheDir().toString();
		}
		file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		if (imageCache != null) {
			// Drops every entry, so the next request for any URL downloads it again.
			imageCache.clear();
		}
	}

	/**
	 * imageDrawable is null when the download or decode failed.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
