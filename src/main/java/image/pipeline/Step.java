package image.pipeline;

import image.request.Request;

/**
 * A single stage of the image request pipeline.
 */
public interface Step {
    String getName();
    /**
     * Implementations move the request forward by passing the next step to req.setStep.
     */
    void execute(Request req);
}
