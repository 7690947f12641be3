/*
 * Holds a singleton and the source name, a fixed string set in the static initializer after
 * ExecutorHolder is initialized.
 */
package app.ui.handlers;

import app.executor.ExecutorHolder;

public final class AppConstants {
    public static final AppConstants instance = new AppConstants();
    public static final String sourceName;

    static {
        ExecutorHolder executorHolder = ExecutorHolder.INSTANCE;
        String executorSourceName = ExecutorHolder.sourceName;
        sourceName = "github";
    }
}
