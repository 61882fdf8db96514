/*
 * Offers camera, gallery or cancel in a dialog, starts the chosen picker and puts the returned
 * image on targetView. The constructor registers one result handler with the BaseActivity under
 * both request codes, so the activity forwards either result to onActivityResult. setTargetView
 * must be called before the result arrives, since a null target drops it.
 */
package com.alsabex.mzmf.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.InputStream;

/**
 * Command that lets the user take a photo or choose one from the gallery, and shows it in
 * targetView (an ImageView's image, else its background).
 */
public class PickPhoto implements Commandable {
	public static final String TAG_NAME = "PickPhoto";
	public static final int PICK_FROM_CAMERA = 3021;
	public static final int PICK_FROM_PHOTO = 3022;

	private BaseActivity mActivity = null;

	private View targetView = null;

	public PickPhoto(BaseActivity activity) {
		this.mActivity = activity;
		// One caller serves both codes; onActivityResult tells camera and gallery apart by
		// requestCode.
		BaseActivity.ActivityResultCaller caller = new BaseActivity.ActivityResultCaller() {
			@Override
			public void call(int requestCode, int resultCode, Intent data) {
				onActivityResult(requestCode, resultCode, data);
			}
		};
		activity.addActivityResultCaller(PICK_FROM_CAMERA, caller);
		activity.addActivityResultCaller(PICK_FROM_PHOTO, caller);
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	@Override
	public void call() {
		// Index 2 is cancel and falls through to the dismiss without starting an intent.
		String[] items = { mActivity.getString(R.string.photo_form_camera),
				mActivity.getString(R.string.photo_form_photo),
				mActivity.getString(R.string.photo_form_cancel) };
		new AlertDialog.Builder(mActivity).setTitle(R.string.photo_from_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_FROM_CAMERA);
						} else if (which == 1) {
							start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
									PICK_FROM_PHOTO);
						}
						dialog.dismiss();
					}
				}).show();
	}

	void start(Intent intent, int requestCode) {
		try {
			// When no app handles the intent, the user gets a toast instead of an uncaught
			// exception.
			mActivity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, R.string.photo_picker_NotFound, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The camera hands back a thumbnail in "data"; the gallery a content Uri.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, missing data or no target ends here without touching the view.
		if (resultCode != Activity.RESULT_OK || data == null || targetView == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == PICK_FROM_CAMERA) {
				// Missing extras throw a NullPointerException, which the catch below logs, leaving
				// bitmap null.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (data.getData() != null) {
				InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			SCLog.e(TAG_NAME, "photo", e);
		}
		// Covers a failed decode as well as a gallery result with no Uri.
		if (bitmap == null) {
			return;
		}
		// An ImageView gets the image; any other view gets it stretched as its background.
		if (targetView instanceof ImageView) {
			((ImageView) targetView).setImageBitmap(bitmap);
		} else {
			targetView.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(mActivity.getResources(), bitmap));
		}
	}
}
