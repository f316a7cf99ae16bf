// Stand-in for Firebase Storage: StorageReference, an object path in the bucket. Uploads and
// downloads copy files synchronously, so the returned tasks are already finished; a missing object
// fails the download with FileNotFoundException.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageReference {
    private final List<String> path;

    StorageReference(List<String> path) {
        this.path = path;
    }

    /** A reference below this one; slash paths such as "uid/backup.txt" are allowed. */
    public StorageReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new StorageReference(Collections.unmodifiableList(childPath));
    }

    /** Copies the file at the file:// Uri to this object, replacing any earlier one. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            if (!"file".equals(uri.getScheme())) {
                throw new IllegalArgumentException("The storage stand-in uploads only file:// Uris: " + uri);
            }
            File target = objectFile();
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    /** Copies this object into the given file. */
    public FileDownloadTask getFile(File destinationFile) {
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            File object = objectFile();
            if (!object.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + this);
            }
            File parent = destinationFile.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            source.setException(e);
        }
        return new FileDownloadTask(source.getTask());
    }

    private File objectFile() {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("The root of the bucket is not an object");
        }
        if (path.contains(".") || path.contains("..")) {
            throw new IllegalArgumentException("The storage stand-in does not allow . or .. in paths: " + this);
        }
        return new File(FirebaseStorage.storageDir(), String.join(File.separator, path));
    }

    @Override
    public String toString() {
        return "gs://stand-in/" + String.join("/", path);
    }
}
