// Stand-in for Firebase Storage: FileDownloadTask, the (already finished) download started by
// StorageReference.getFile.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(Task<TaskSnapshot> inner) {
        super(inner);
    }

    /** The result of a finished download; the app reads nothing from it. */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
