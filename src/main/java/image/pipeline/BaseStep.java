package image.pipeline;

/**
 * Base class for pipeline steps.
 */
public abstract class BaseStep implements Step {
}
