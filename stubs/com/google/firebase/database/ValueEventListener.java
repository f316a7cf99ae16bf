// Stand-in for Firebase Realtime Database: ValueEventListener, told of the value at a location
// (on the main thread) when added and after every change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called by the stand-in: its listeners are not cancelled. */
    void onCancelled(DatabaseError error);
}
