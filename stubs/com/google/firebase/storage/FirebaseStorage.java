// Stand-in for Firebase Storage: FirebaseStorage gives references to objects kept as files in a
// folder on this machine. The folder is the system property "listwizard.storage.dir"; without it,
// "listwizard-storage" in the app's files dir (when FirebaseApp is initialised), else in
// java.io.tmpdir.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.Collections;

public class FirebaseStorage {
    static final String DIR_PROPERTY = "listwizard.storage.dir";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(Collections.emptyList());
    }

    /** Read each time, so a test may change the property. */
    static File storageDir() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        try {
            return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "listwizard-storage");
        } catch (IllegalStateException noFirebaseApp) {
            return new File(System.getProperty("java.io.tmpdir"), "listwizard-storage");
        }
    }
}
