/*
 * Sends a drawable resource to one of two byte transcoders according to its runtime type. For a
 * BitmapDrawable, the bitmap is rewrapped together with the bitmap pool and given to
 * bitmapTranscoder. An s5.c_2 instance goes to gifTranscoder in its original resource. Any other
 * drawable gives null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import transform.options.h_2;

import h5.u_2;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]>
	{
	public final i5.c_2 bitmapPool;
	public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
	public final ResourceTranscoder<s5.c_2, byte[]> gifTranscoder;

	public DrawableToBytesTranscoder(i5.c_2 bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, ResourceTranscoder<s5.c_2, byte[]> gifTranscoder)
		{
		this.bitmapPool = bitmapPool;
		this.bitmapTranscoder = bitmapTranscoder;
		this.gifTranscoder = gifTranscoder;
		}

	@Override
	public u_2<byte[]> transcode(u_2<Drawable> drawable, h_2 options)
		{
		Drawable drawableResource = drawable.get();
		if (drawableResource instanceof BitmapDrawable)
			{
			// The bitmap is taken out and rewrapped, so the bitmap transcoder gets its own input
			// type.
			u_2<Bitmap> bitmapDrawableResource = o5.d_2.b(((BitmapDrawable)drawableResource).getBitmap(), bitmapPool);
			return bitmapTranscoder.transcode(bitmapDrawableResource, options);
			}
		if (drawableResource instanceof s5.c_2)
			{
			// The raw cast relies on the instanceof check above for the held object's type.
			return gifTranscoder.transcode((u_2<s5.c_2>) (u_2) drawable, options);
			}
		// Callers must handle null for drawables of any other type.
		return null;
		}

	}
