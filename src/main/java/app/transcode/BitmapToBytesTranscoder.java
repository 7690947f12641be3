/*
 * Encodes a bitmap resource into an in-memory byte array, as JPEG at quality 100, and ignores the
 * options argument.
 */
package app.transcode;

import android.graphics.Bitmap;

import transform.options.h_2;

import h5.u_2;

import java.io.ByteArrayOutputStream;

public final class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]>
	{
	public final Bitmap.CompressFormat format;
	public final int quality;

	public BitmapToBytesTranscoder()
		{
		this.format = Bitmap.CompressFormat.JPEG;
		this.quality = 100;
		}

	@Override
	public u_2<byte[]> transcode(u_2<Bitmap> toTranscode, h_2 options)
		{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Bitmap bitmap = toTranscode.get();
		// compress writes into the stream first, so a() on the input runs only after the encoded
		// bytes are in memory.
		bitmap.compress(this.format, this.quality, os);
		toTranscode.a();
		return new p5.b_2(os.toByteArray());
		}

	}
