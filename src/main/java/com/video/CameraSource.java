package com.video;

import android.graphics.Canvas;

/**
 * A generic abstraction around a real or virtual camera.
 */

public interface CameraSource {
	/**
	 * Interface constant used by implementations as their log tag.
	 */
	static final String LOG_TAG = "camera";

	/**
	 * Gets the width of images returned by the camera.
	 *
	 * @return the image width in pixels
	 */
	int getWidth();

	/**
	 * Gets the height of images returned by the camera.
	 *
	 * @return the image height in pixels
	 */
	int getHeight();

	/**
	 * Opens the camera if it is not already open.
	 *
	 * @return true if the camera was successfully opened
	 */
	boolean open();

	/**
	 * Closes the camera if it is open.
	 */
	void close();

	/**
	 * Obtains an image from the camera if it is currently open and draws it into the
	 * specified canvas.
	 *
	 * @param canvas  the canvas to paint the image
	 * @return true if the canvas was updated
	 * @throws IllegalArgumentException if canvas is null
	 */
	boolean capture(Canvas canvas);

	/**
	 * 抓拍图片存储到SD卡
	 * 
	 * @param savePath
	 *            the directory to save the image in
	 * @param iFrameName
	 *            the file name of the image
	 * @return true if the image was saved
	 */
	boolean saveImage(String savePath, String iFrameName);
}
