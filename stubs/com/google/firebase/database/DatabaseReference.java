// Stand-in for Firebase Realtime Database: DatabaseReference, a location in the in-process tree.
// Reads and writes happen at once; the returned Tasks are already complete and value listeners
// are called on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;

public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /** A location below this one; slash paths such as "groups/Family/data" are allowed. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(LocalDatabase.join(path, pathString));
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(LocalDatabase.lastKey(path), LocalDatabase.read(path)));
    }

    /**
     * Replaces the value here: null removes it; String, Boolean and numbers are stored as they
     * are (whole numbers as Long, others as Double); a Map gives children by key, a List children
     * "0", "1", ...; any other object gives children from its public getX()/isX() getters.
     */
    public Task<Void> setValue(Object value) {
        try {
            LocalDatabase.write(path, LocalDatabase.fromObject(value));
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Calls the listener with the current value, then again whenever the value here changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalDatabase.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LocalDatabase.removeListener(path, listener);
    }

    @Override
    public String toString() {
        return "stand-in-db:/" + String.join("/", path);
    }
}
