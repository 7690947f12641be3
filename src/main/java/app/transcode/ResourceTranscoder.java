package app.transcode;

import transform.options.h_2;

import h5.u_2;

/**
 * Turns a resource holding a Z into a resource holding an R.
 *
 * @param <Z> The type of data contained by the resource to be transcoded.
 * @param <R> The type of data contained by the resulting resource.
 */
public interface ResourceTranscoder<Z, R>
	{

	/**
	 * @param toTranscode The resource to transcode.
	 * @param options     Options for the transcoding.
	 */
	u_2<R> transcode(u_2<Z> toTranscode, h_2 options);
	}
