/*
 * Calls onInitFinished on the configured callback, if one is set; VersionInitTask posts this to
 * the callback's handler after loading the stored version.
 */
package template.version;

import config.TemplateConfig;

public final class VersionInitCallback implements Runnable {
    @Override
    public void run() {
        TemplateConfig config = TemplateConfig.INSTANCE;
        if (config.callback != null) {
            config.callback.onInitFinished();
        }

    }
}
