/*
 * Decodes image bytes into a bitmap sized and configured by the request, moves the request to the
 * success step, and stores the bitmap in the bitmap cache under the request's size key. A null
 * bitmap or any thrown error goes through fail, which treats bytes read from a cache differently
 * from bytes just fetched.
 */
package image.pipeline;

import android.graphics.Bitmap;
import android.widget.ImageView;

import image.decode.BitmapDecoder;
import image.request.Request;
import image.request.RequestContext;
import net.Response;

public final class DecodeStep extends BaseStep {
    public byte[] data;
    public Response ret;

    public DecodeStep(byte[] data, Response ret) {
        this.data = data;
        this.ret = ret;
    }

    @Override
    public String getName() {
        return "decode";
    }

    @Override
    public void execute(Request req) {
        RequestContext context = req.context;

        ImageView.ScaleType requestedScaleType = req.scaleType;
        // A missing scale type or config falls back to the decoder defaults, so a request that
        // sets neither still decodes.
        ImageView.ScaleType scaleType = requestedScaleType == null ? BitmapDecoder.DEFAULT_SCALE_TYPE : requestedScaleType;
        Bitmap.Config requestedConfig = req.config;
        Bitmap.Config config = requestedConfig == null ? BitmapDecoder.DEFAULT_CONFIG : requestedConfig;

        BitmapDecoder decoder = new BitmapDecoder(
                req.width, req.height,
                scaleType,
                config,
                req.decodeOptionA, req.decodeOptionB);
        try {
            Bitmap bitmap = decoder.decode(data);
            if (bitmap != null) {
                req.setStep(new SuccessStep<>(bitmap, ret, false));

                String sizeKey = req.sizeKey;
                context.bitmapCache(req.cachePolicy).put(sizeKey, bitmap);
            } else {
                fail(1002, "decode failed bitmap null", null, req);
            }
        } catch (Throwable e) {
            String message = "decode failed:" + e.getMessage();
            fail(1002, message, e, req);
        }
    }


    /**
     * A null response means the bytes came from a cache, so a failed decode retries over the
     * network; with a response present, the request ends in a failed step carrying the code and
     * message.
     */
    public void fail(int errCode, String errMsg, Throwable error, Request req) {
        if (ret == null) {
            req.setStep(new NetworkStep());
        } else {
            req.setStep(new FailedStep(errCode, errMsg, error));
        }
    }
}
