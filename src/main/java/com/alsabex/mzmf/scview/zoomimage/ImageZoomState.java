package com.alsabex.mzmf.scview.zoomimage;

import java.util.Observable;

/**
 * How an ImageZoomView shows its image: the zoom (1 fits the view) and the pan, the point of the
 * image at the view's centre as a fraction of its size (0.5, 0.5 is the middle). Observers hear of
 * each change.
 */
public class ImageZoomState extends Observable {
	private float zoom = 1;
	private float panX = 0.5f;
	private float panY = 0.5f;

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		// Zoom never goes below 1, so the image is never smaller than its fitted size.
		this.zoom = Math.max(1, zoom);
		changed();
	}

	public float getPanX() {
		return panX;
	}

	public float getPanY() {
		return panY;
	}

	public void setPan(float panX, float panY) {
		// Pan is kept within [0, 1], so the view's centre always lies on the image.
		this.panX = Math.max(0, Math.min(1, panX));
		this.panY = Math.max(0, Math.min(1, panY));
		changed();
	}

	private void changed() {
		setChanged();
		notifyObservers();
	}
}
