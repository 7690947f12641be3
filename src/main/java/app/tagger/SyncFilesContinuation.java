/*
 * Holds the saved state of the suspending syncFiles method of FileSystemObserverJobService between
 * suspension points. paths and songMap keep that method's values across suspensions, and state
 * records where to continue.
 */
package app.tagger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Map;
import java.util.Set;

@DebugMetadata(c = "com.cydaria.tagger.FileSystemObserverJobService", f = "FileSystemObserverJobService.kt", l = {62, 67, 68}, m = "syncFiles")
public final class SyncFilesContinuation extends ContinuationImpl {

    public final FileSystemObserverJobService service;
    public int state;
    public Object result;
    public Set paths;
    public Map songMap;

    public SyncFilesContinuation(FileSystemObserverJobService service, Continuation<? super SyncFilesContinuation> continuation) {
        super((Continuation) continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit leaves the lower bits intact, so state 2 becomes 0x80000002;
        // syncFiles is then called again with this object to resume.
        this.state |= Integer.MIN_VALUE;
        return FileSystemObserverJobService.syncFiles(this.service, null, this);
    }
}
