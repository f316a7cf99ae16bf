// Stand-in for Firebase Realtime Database: DatabaseError, handed to ValueEventListener.onCancelled.
// The stand-in never cancels a listener, so it never makes one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
