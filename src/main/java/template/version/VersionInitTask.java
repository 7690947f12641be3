/*
 * Background task that loads the stored version from temp_pkg_info.json in the template directory
 * into VersionHolder.current. It then finishes TemplateStore initialization, starts an update
 * check and, only in the main process, posts a VersionInitCallback to the callback's handler. Read
 * and parse errors are logged and do not stop the steps after the try block.
 */
package template.version;

import android.os.Handler;

import app.constants.RadioHelper;

import config.TemplateConfig;

import info.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import tasks.NamedRunnable;

import utils.ContextUtils;

public final class VersionInitTask extends NamedRunnable {
    public final TemplateStore manager;

    public VersionInitTask(TemplateStore manager) {
        super("init");
        this.manager = manager;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        try {
            File pkgJsonFile = new File(TemplateStore.getTemplateDir(), "temp_pkg_info.json");

            Long length = pkgJsonFile.length();
            // File.length returns 0 for a missing file, so length is tested first; the whole file
            // is read into one buffer of that size and decoded as UTF-8.
            if (length > 0L && pkgJsonFile.exists() && pkgJsonFile.isFile()) {
                byte[] buffer = new byte[length.intValue()];
                inputStream = new FileInputStream(pkgJsonFile);
                inputStream.read(buffer);
                String json = new String(buffer, "utf-8");
                VersionInfo versionInfo = VersionInfo.fromJson(new JSONObject(json));
                // A null result from fromJson leaves the previous VersionHolder.current in place.
                if (versionInfo != null) {
                    VersionHolder.current = versionInfo;
                    RadioHelper.logDebugMessage("Version", "old version read success: " + VersionHolder.current.version);
                }
            } else {
                RadioHelper.logDebugMessage("Version", "version pkg json file does not exist");
            }
        } catch (Throwable e) {
            RadioHelper.logErrorThrowable("Version", "version init error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {

                }
            }
        }
        // These three calls run whether or not the file was read, and the initializing flag is
        // cleared before onInitDone and checkUpdate(false).
        this.manager.initializing.set(false);
        this.manager.onInitDone();
        this.manager.checkUpdate(false);
        TemplateConfig cfg = TemplateConfig.INSTANCE;
        // Notify the callback on its own handler once the stored version is loaded.
        packageInfoUpdate:
        if (cfg.callback != null) {
            // In any other process the callback is skipped entirely.
            if (!ContextUtils.isMainProcess(cfg.callback.getContext())) {
                break packageInfoUpdate;
            }
            Handler handler = cfg.callback.getHandler();
            handler.post(new VersionInitCallback());
        }
    }
}
