/*
 * Backs up the user's lists to Firebase Storage and restores them, returning Tasks that complete
 * only when the upload or download finishes. Each method first returns a Task already holding
 * false when the network is off or no user is signed in. Otherwise it writes the list manager's
 * backup JSON to backup.txt in the app files directory and uploads it to, or downloads from, the
 * path "<uid>/backup.txt". Results go through a TaskCompletionSource: true on success, an
 * exception on failure. A restore also replaces the lists, refreshes the list view and saves the
 * lists locally.
 */
package com.gartalio.listwizard;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

class SubscriptionHelper
{
    private final MainActivity m_mainActivity;

    public SubscriptionHelper(MainActivity p_mainActivity)
    {
        m_mainActivity=p_mainActivity;
    }
    Task<Boolean> BackUpLists()
    {
        // A false result means the backup was skipped; a real failure instead completes the Task
        // with an exception.
        if (!m_mainActivity.isNetworkEnabled()) return Tasks.forResult(false);
        if (FirebaseAuth.getInstance().getCurrentUser()==null) return Tasks.forResult(false);

        // The try* setters ignore a second completion attempt instead of throwing, so a late
        // listener callback cannot crash.
        TaskCompletionSource<Boolean> taskCompletionSource = new TaskCompletionSource<>();
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();

            // The JSON is written to a local file first because putFile uploads from a file Uri.
            String backupJson=m_mainActivity.getM_ListMgr().getJsonStringForBackup();
            // getBytes with no argument encodes with the platform default charset.
            byte[] bytes = backupJson.getBytes();
            File dir = m_mainActivity.getFilesDir();
            File outputFile = new File(dir, "backup.txt");
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                out.write(bytes);
            }
            Uri file = Uri.fromFile(outputFile);
            // The object path depends only on the user id, so every backup by that user targets
            // the same object.
            StorageReference backupRef = storageRef.child(auth.getCurrentUser().getUid()+"/backup.txt");

            // The upload runs asynchronously, and the method returns the still pending Task before
            // it finishes.
            UploadTask uploadTask = backupRef.putFile(file);

            uploadTask.addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception exception)
                {
                    taskCompletionSource.trySetException(exception);
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
            {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                {

                    taskCompletionSource.trySetResult(true);
                }
            });

        }
        catch (IOException e)
        {
            // A failure while writing the local file fails the Task at once, and no upload is
            // started.
            System.err.println(e);
            taskCompletionSource.trySetException(e);
        }

        return taskCompletionSource.getTask();
    }

    /**
     * Writes the list JSON and uploads it to the same per-user path as BackUpLists. The outer
     * catch also turns any other exception thrown before the upload starts into a failed Task.
     */
    Task<Boolean> backUPSubscriptionToken()
    {
        if (!m_mainActivity.isNetworkEnabled()) return Tasks.forResult(false);
        if (FirebaseAuth.getInstance().getCurrentUser() == null)
            return Tasks.forResult(false);
        TaskCompletionSource<Boolean> taskCompletionSource = new TaskCompletionSource<>();

        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();

            String backupJson=m_mainActivity.getM_ListMgr().getJsonStringForBackup();
            byte[] bytes = backupJson.getBytes();
            File dir = m_mainActivity.getFilesDir();
            File outputFile = new File(dir, "backup.txt");
            try
            {
                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    out.write(bytes);
                }
                Uri file = Uri.fromFile(outputFile);
                StorageReference backupRef = storageRef.child(auth.getCurrentUser().getUid()+"/backup.txt");

                UploadTask uploadTask = backupRef.putFile(file);

                uploadTask.addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(@NonNull Exception exception)
                    {
                        taskCompletionSource.trySetException(exception);
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
                {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                    {
                        taskCompletionSource.trySetResult(true);
                    }
                });
            }
            catch (IOException e)
            {
                System.err.println(e);
                taskCompletionSource.trySetException(e);
            }
        } catch (Exception e)
        {
            System.err.println(e);
            taskCompletionSource.trySetException(e);
        }

        return taskCompletionSource.getTask();
    }

    Task<Boolean> restoreListsFromServer()
    {
        if (!m_mainActivity.isNetworkEnabled()) return Tasks.forResult(false);
        if (FirebaseAuth.getInstance().getCurrentUser() == null)
            return Tasks.forResult(false);
        TaskCompletionSource<Boolean> taskCompletionSource = new TaskCompletionSource<>();

        try
        {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();

            String backupJson=m_mainActivity.getM_ListMgr().getJsonStringForBackup();
            byte[] bytes = backupJson.getBytes();
            File dir = m_mainActivity.getFilesDir();
            File outputFile = new File(dir, "backup.txt");
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                out.write(bytes);
            }
            Uri file = Uri.fromFile(outputFile);
            StorageReference backupRef = storageRef.child(auth.getCurrentUser().getUid()+"/backup.txt");

            // Create a temporary file to store the downloaded data
            final File localFile = File.createTempFile("backup", "txt");
            Task<FileDownloadTask.TaskSnapshot> storageTask = backupRef.getFile(localFile);
            storageTask
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Read the downloaded file line by line into one string
                            StringBuilder fileContent = new StringBuilder();
                            try {
                                BufferedReader reader = new BufferedReader(new FileReader(localFile));
                                String line;
                                // readLine drops line terminators, so the string passed on is the
                                // file content with its newlines removed.
                                while ((line = reader.readLine()) != null) {
                                    fileContent.append(line);
                                }
                                reader.close();
                            } catch (IOException e) {
                                // A failed read leaves the lists as they are.
                                taskCompletionSource.trySetException(e);
                                return;
                            } finally {
                                // The temporary file is deleted whether or not the read succeeds;
                                // the return in the catch still runs this first.
                                localFile.delete();
                            }
                            String jsonData=fileContent.toString();
                            // setListFromBackup reports whether the data was accepted. Only then
                            // is the view refreshed and the lists saved, in that order, before the
                            // Task reports true.
                            if (m_mainActivity.getM_ListMgr().setListFromBackup(jsonData))
                            {
                                m_mainActivity.getM_ListMgr().getInitiator().updateList();
                                m_mainActivity.getM_ListMgr().saveList();
                                taskCompletionSource.trySetResult(true);
                            }
                            else taskCompletionSource.trySetException(new Exception("restored data could not be set"));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception exception)
                        {
                            // The temporary file is also removed when the download fails, so it is
                            // deleted on both paths.
                            localFile.delete();
                            taskCompletionSource.trySetException(exception);
                        }
                    });
        } catch (IOException e)
        {
            // Catches a failure writing backup.txt or creating the temporary file; in either case
            // no download is started.
            System.err.println(e);
            taskCompletionSource.trySetException(e);
        }

        return taskCompletionSource.getTask();

    }

    String getRemoteToken()
    {
        return "";
    }
}
