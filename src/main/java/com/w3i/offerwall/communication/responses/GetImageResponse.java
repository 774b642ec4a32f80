package com.w3i.offerwall.communication.responses;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.w3i.common.Response;

/**
 * An image reply: the body is decoded to a Bitmap as it is read, since the stream can be read once.
 */
public class GetImageResponse extends Response {

	private Bitmap bitmap;

	@Override
	public void setResponse(InputStream stream) {
		// decodeStream returns null for data that is not an image, so the bitmap can be null
		// either way.
		bitmap = stream == null ? null : BitmapFactory.decodeStream(stream);
	}

	public Bitmap getBitmapResponse() {
		return bitmap;
	}
}
