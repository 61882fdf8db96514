/*
 * Downloads one URL into a directory and then asks the system to open the file as MP3 audio. It is
 * written as a Runnable so it can run off the UI thread. run() names the file after the URL's last
 * path segment, deletes any old copy, copies the body in 1 KB chunks, sets finished and calls
 * play(). play() rebuilds the same path. Any exception is only printed, so finished stays false
 * and nothing plays.
 */
package com.alsabex.mzmf.command;

import android.content.Intent;
import android.net.Uri;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class FileDownloader implements Runnable {

	public boolean finished;

	BaseActivity activity = null;

	public FileDownloader(String urlStr, String dirName, BaseActivity activity) {
		_urlStr = urlStr;
		_dirName = dirName;
		this.activity = activity;
	}

	String _urlStr;
	String _dirName;

	public void run() {
		String newFilename = _urlStr.substring(_urlStr.lastIndexOf("/") + 1);
		newFilename = _dirName + newFilename;
		SCLog.d("SMediaPlayer", "--newFilename --" + newFilename);
		File file = new File(newFilename);
		if (file.exists()) {
			file.delete();
		}
		try {
			// finished stays false unless the whole body was written and both streams were closed.
			finished = false;
			URL url = new URL(_urlStr);
			URLConnection con = url.openConnection();
			con.getContentLength();
			InputStream is = con.getInputStream();

			byte[] bs = new byte[1024];
			int len;

			OutputStream os = new FileOutputStream(newFilename);

			// read returns -1 only at end of stream. Writing just len bytes keeps a short last
			// chunk from repeating stale bytes left in the buffer.
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}

			os.flush();
			os.close();
			is.close();
			finished = true;
			// Reached only after both streams close without error, so the viewer never opens a
			// partial file from this run.
			play(activity);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(BaseActivity activity) {
		// The file just downloaded, named as in run().
		String fileName = _dirName + _urlStr.substring(_urlStr.lastIndexOf("/") + 1);
		System.out.println("dirName ==" + fileName);
		Intent it = new Intent(Intent.ACTION_VIEW);
		// The MIME type is fixed, so every download is offered to audio players whatever its real
		// format.
		Uri uri = Uri.fromFile(new File(fileName));
		it.setDataAndType(uri, "audio/MP3");
		activity.startActivity(it);
	}

}
