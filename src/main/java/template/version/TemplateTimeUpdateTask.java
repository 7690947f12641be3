/*
 * Background task named "updateTmplTime" that writes a template's last-used time to TemplateCache
 * while holding TemplateManager.LOCK, so these writes run one at a time.
 */
package template.version;

import info.TemplateInfo;

import tasks.NamedRunnable;

public final class TemplateTimeUpdateTask extends NamedRunnable {
    public final TemplateInfo template;

    public TemplateTimeUpdateTask(TemplateInfo template) {
        super("updateTmplTime");
        this.template = template;
    }

    @Override
    public void run() {
        synchronized (TemplateManager.LOCK) {
            TemplateCache.getInstance().updateTime(this.template);
        }
    }
}
