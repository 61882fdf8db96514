package com.alsabex.mzmf.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alsabex.mzmf.model.core.AsyncImageLoader;
import com.alsabex.mzmf.scview.zoomimage.ImageZoomListener;
import com.alsabex.mzmf.scview.zoomimage.ImageZoomState;
import com.alsabex.mzmf.scview.zoomimage.ImageZoomView;

/**
 * Full-screen pinch-zoom viewer for the image at the "imageFilePath" extra.
 */
public class ScaleImageActivity extends Activity {

    private String imageFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        imageFilePath = getIntent().getStringExtra("imageFilePath");

        ImageZoomView zoomView = new ImageZoomView(this, null);

        // Create the object to contain the zoom state.
        ImageZoomState zoomState = new ImageZoomState();

        // Create the zoom listener and set the image zoom view into auto zoom mode.
        ImageZoomListener zoomListener = new ImageZoomListener();
        zoomListener.setZoomState(zoomState);

        // Set the zoom view's image.
        zoomView.setImage(AsyncImageLoader.getInstance().getDrawable(this, imageFilePath, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				if(imageDrawable!=null){
					zoomView.setImage(imageDrawable);
				}
			}

        }));

        // Set the image zoom state.
        zoomView.setImageZoomState(zoomState);

        // Set the on-touch listener for the zoom view.
        zoomView.setOnTouchListener(zoomListener);

        // Set the zoom view as the activity's main content view.
        setContentView(zoomView);
    }
    
    /**
     * Renders a drawable into a new bitmap at its intrinsic size; returns null for a null
     * drawable.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// 取 drawable 的长宽
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		// Bounds must equal the bitmap size, or draw paints at the drawable's previous bounds.
		drawable.setBounds(0, 0, width, height);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}
}
