/*
 * An abstract step run against a SQLite database and tagged with start and end integers;
 * subclasses supply execute.
 */
package pipeline;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class PipelineStage {
    public final int start;
    public final int end;

    public PipelineStage(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public abstract void execute(SupportSQLiteDatabase db);
}
