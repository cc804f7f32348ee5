/*
 * Moves the app's stored files between internal storage and another location in four passes:
 * databases, backup files, top-level files and cache files. Each pass lists the regular files of
 * one source folder, posts each file name to the progress dialog, copies the file to its
 * destination through a 1024-byte buffer and deletes the source once the copy finishes. mode
 * chooses the source and target chooses the destination; 0 means the app's internal folders for
 * both. After the last pass the activity gets the result on the UI thread.
 */
package app.activitytasks;

import android.content.ContextWrapper;

import miveren.hlibs.android.activity.SettingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import paths.FilePathBuilder;

import location.LocationJson;

import storagedirs.AppStorageDirs;

public final class MigrateDataTask implements Runnable{

    /**
     * Serves both as the context for paths and as the UI thread target for status updates and the
     * final result.
     */
    public final SettingActivity activity;
    /**
     * 0 reads from the app's internal folders; any other value reads from baseDir, and in the
     * cache pass picks external directory mode-1, e.g. mode 1 uses the first entry.
     */
    public final int mode;
    /**
     * Source root when mode is not 0; its databases and backup subfolders and its top-level files
     * are migrated.
     */
    public final String baseDir;
    /**
     * 0 writes into the internal folders; any other value writes databases through
     * FilePathBuilder, backup and top-level files under backupDir, and cache files to external
     * directory target-1.
     */
    public final int target;
    /**
     * Destination root for backup and top-level files when target is not 0.
     */
    public final String backupDir;


    public MigrateDataTask(SettingActivity activity, int mode, String baseDir, int target, String backupDir){
        this.activity = activity;
        this.mode = mode;
        this.baseDir = baseDir;
        this.target = target;
        this.backupDir = backupDir;
    }

    @Override
    public void run() {
        File[] files;

        if (mode == 0)
            files = new File(LocationJson.withSlash(activity.getApplicationInfo().dataDir) + "databases/").listFiles();
        else files = new File(LocationJson.withSlash(baseDir + "/databases/")).listFiles();

        // listFiles returns null when the folder is missing or unreadable, which skips the whole
        // pass.
        if (files != null) {
            for (File file : files) {
                // Each file has its own try block, so an error is logged and the loop moves on to
                // the next file instead of ending the migration.
                try {
                    // Only regular files directly in the folder are moved; subfolders are not
                    // walked.
                    if (file.isFile()) {
                        String fileName = file.getName();
                        // Status 0 marks the database pass; MoveFileStatusTask shows the same
                        // message for every pass.
                        activity.runOnUiThread(new MoveFileStatusTask(activity, fileName, 0));
                        File destFile;

                        if (target == 0)
                            destFile = new ContextWrapper(activity).getDatabasePath(fileName);
                        else
                            destFile = new File(new FilePathBuilder(activity, 19).resolveDatabasePath(fileName));

                        // An existing destination is kept and the source stays in place, so a
                        // rerun skips files already moved.
                        if (!destFile.exists()) {
                            // The loop writes only the count each read returns, so a last chunk
                            // of, say, 300 bytes writes exactly 300.
                            byte[] bytes = new byte[1024];

                            // The source is deleted only after the copy loop ends without an
                            // exception.
                            try (InputStream inputStream = new FileInputStream(file.getPath());
                                 OutputStream outputStream = new FileOutputStream(destFile.getPath())) {

                                // read the inputStream and store it as buffer
                                int read;
                                while ((read = inputStream.read(bytes)) > 0) outputStream.write(bytes, 0, read);

                                // Close and flush the streams after Write operation is done.
                                outputStream.close();
                                outputStream.flush();
                                inputStream.close();

                                //Done moving to a new location

                                //delete the origin file
                                file.delete();

                            } catch (IOException e) {
                                e.printStackTrace();
                                // a partial copy would be taken as moved by the next migration
                                destFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //move backup files
        if (mode == 0)
            files = new File(LocationJson.withSlash(new ContextWrapper(activity).getFilesDir().getPath()) + "backup/").listFiles();
        else files = new File(LocationJson.withSlash(baseDir) + "backup/").listFiles();

        if (files != null) {
            for (File file : files) {
                try {
                    if (file.isFile()) {
                        String fileName = file.getName();

                        activity.runOnUiThread(new MoveFileStatusTask(activity, fileName, 1));

                        File destFile;

                        // The internal destination is the same folder as the internal source, so
                        // with mode 0 and target 0 every backup file already exists there and is
                        // left alone.
                        if (target == 0)
                            destFile = new File(LocationJson.withSlash(new ContextWrapper(activity).getFilesDir().getPath())
                                    + "backup/" + fileName);
                        else {
                            //create directory
                            String filePath = LocationJson.withSlash(backupDir) +  "backup/";
                            // FileOutputStream does not create missing parent folders, so the
                            // backup folder is made first.
                            if (filePath != null) {
                                File backupDir = new File(filePath);

                                if (!backupDir.exists())
                                    backupDir.mkdirs();
                            }

                            destFile = new File(LocationJson.withSlash(backupDir) + "backup/" + fileName);
                        }

                        if (!destFile.exists()) {
                            byte[] bytes = new byte[1024];

                            try (InputStream inputStream = new FileInputStream(file.getPath());
                                 OutputStream outputStream = new FileOutputStream(destFile.getPath())) {

                                // read the inputStream and store it as buffer
                                int read;
                                while ((read = inputStream.read(bytes)) > 0) outputStream.write(bytes, 0, read);

                                // Close and flush the streams after Write operation is done.
                                outputStream.close();
                                outputStream.flush();
                                inputStream.close();

                                //Done moving to a new location

                                //delete the origin file
                                file.delete();

                            } catch (IOException e) {
                                e.printStackTrace();
                                // a partial copy would be taken as moved by the next migration
                                destFile.delete();
                            }

                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        // The third pass takes the files directly in the files folder or in baseDir.
        if (mode == 0)
            files = new File(LocationJson.withSlash(new ContextWrapper(activity).getFilesDir().getPath())).listFiles();
        else files = new File(LocationJson.withSlash(baseDir)).listFiles();


        if (files != null) {
            for (File file : files) {
                try {
                    // Subfolders are skipped here, so the backup folder handled in the previous
                    // pass is not copied again.
                    if (file.isFile()) {
                        String fileName = file.getName();

                        activity.runOnUiThread(new MoveFileStatusTask(activity, fileName, 2));

                        File destFile;

                        // With target not 0 these files land directly in backupDir, not in its
                        // backup subfolder.
                        if (target == 0) {
                            destFile = new File(LocationJson.withSlash(activity.getFilesDir().getPath()) + fileName);
                        } else {
                            destFile = new File(LocationJson.withSlash(backupDir) + fileName);
                        }


                        if (!destFile.exists()) {
                            byte[] bytes = new byte[1024];

                            try (InputStream inputStream = new FileInputStream(file.getPath());
                                 OutputStream outputStream = new FileOutputStream(destFile.getPath())) {

                                // read the inputStream and store it as buffer
                                int read;
                                while ((read = inputStream.read(bytes)) > 0) outputStream.write(bytes, 0, read);

                                // Close and flush the streams after Write operation is done.
                                outputStream.close();
                                outputStream.flush();
                                inputStream.close();

                                //Done moving to the new location

                                //delete the origin file
                                file.delete();

                            } catch (IOException e) {
                                e.printStackTrace();
                                // a partial copy would be taken as moved by the next migration
                                destFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // For mode other than 0, mode is used as a 1-based index into the external directories,
        // e.g. mode 2 reads the second entry.
        if (mode == 0)
            files = new File(LocationJson.withSlash(new ContextWrapper(activity).getCacheDir().getPath())).listFiles();
        else files = new File(LocationJson.withSlash(AppStorageDirs.externalDirs(activity)[mode-1].getPath())).listFiles();

        if (files != null) {
            for (File file : files) {
                try {
                    if (file.isFile()) {
                        String fileName = file.getName();

                        activity.runOnUiThread(new MoveFileStatusTask(activity, fileName, 3));

                        File destFile;

                        if (target == 0) {
                            destFile = new File(LocationJson.withSlash(new ContextWrapper(activity).getCacheDir().getPath()) + fileName);
                        } else {
                            destFile = new File(LocationJson.withSlash(AppStorageDirs.externalDirs(activity)[target - 1].getPath()) + fileName);
                        }

                        //remove the existing target file
                        if (destFile.exists()) {
                            // Unlike the earlier passes, an existing destination is replaced, so
                            // cache files are always copied again.
                            destFile.delete();
                        }

                        byte[] bytes = new byte[1024];

                        try (InputStream inputStream = new FileInputStream(file.getPath());
                             OutputStream outputStream = new FileOutputStream(destFile.getPath())) {

                            // read the inputStream and store it as buffer
                            int read;
                            while ((read = inputStream.read(bytes)) > 0)
                                outputStream.write(bytes, 0, read);

                            // Close and flush the streams after Write operation is done.
                            outputStream.close();
                            outputStream.flush();
                            inputStream.close();

                            //Done moving to the new location

                            //delete the origin file
                            file.delete();

                        } catch (IOException e) {
                            // On an error the source file is not deleted.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Sent on the UI thread with success set to true in every case, including when single
        // files failed.
        activity.runOnUiThread(() -> activity.onTaskResult(target, true));
    }
}
