/*
 * Records the byte length as the request's data size, then picks the next step from the request
 * type and the bytes' format. RAW requests always succeed with the bytes as they are. BITMAP
 * requests decode image bytes; for non-image bytes they retry over the network when the bytes came
 * from a cache (no response) and fail otherwise. Any other type decodes images and returns
 * non-image bytes unchanged.
 */
package image.pipeline;

import image.request.Request;
import image.util.ImageUtils;
import net.RequestType;
import net.Response;

public final class ImageTypeStep implements Step {
    public byte[] data;
    public Response ret;

    public ImageTypeStep(byte[] data, Response ret) {
        this.data = data;
        this.ret = ret;
    }

    @Override
    public String getName() {
        return "image_type";
    }

    @Override
    public void execute(Request req) {
        RequestType type = req.type;

        req.dataSize = data.length;

        Step next;

        switch (type) {
            case RAW: {
                next = new SuccessStep<>(data, ret, ImageUtils.isAnimated(data));
                break;
            }
            case BITMAP: {
                boolean isImage = ImageUtils.isImage(data);
                if (isImage) {
                    next = new DecodeStep(data, ret);
                } else if (ret == null) {
                    next = new NetworkStep();
                } else {
                    next = new FailedStep(1001, "not image format", null);
                }
                break;
            }
            default: {
                boolean isImage = ImageUtils.isImage(data);
                if (isImage) {
                    next = new DecodeStep(data, ret);
                } else {
                    next = new SuccessStep<>(data, ret, ImageUtils.isAnimated(data));
                }
                break;
            }
        }

        req.setStep(next);
    }
}
