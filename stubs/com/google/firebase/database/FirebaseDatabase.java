// Stand-in for Firebase Realtime Database: FirebaseDatabase gives references into one in-process
// data tree (see LocalDatabase; system property "listwizard.database.file" makes it persistent).
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }
}
