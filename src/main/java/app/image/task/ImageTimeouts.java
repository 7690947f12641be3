/*
 * Fixes seconds as the shared time unit for timeout values.
 */
package app.image.task;

import java.util.concurrent.TimeUnit;

public final class ImageTimeouts {

    public static final TimeUnit UNIT = TimeUnit.SECONDS;
}
