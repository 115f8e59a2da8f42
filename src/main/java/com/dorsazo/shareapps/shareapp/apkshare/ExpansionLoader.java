/*
 * Activity opened by a VIEW intent on a file: it asks whether to move that expansion file under
 * the obb folder, parses the file name into kind, version and package, copies the file on a
 * background task with a progress dialog, reports the outcome, and then offers to delete the
 * source. Steps share state through instance fields: catchFile sets uri and name, parsePath sets
 * packageName, moveOBB sets destination, and the two task fields hold the running MoverTask and
 * RemoverTask that their own doInBackground methods read back. Dialog buttons drive the chain, so
 * each step runs only after the user answers the one before.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Log;

import com.valbeto.TypeFace.TypeFaceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExpansionLoader extends Activity {

    /**
     * Root folder for expansion files; moveOBB places each file in a subfolder named after the
     * parsed package.
     */
    static String obbDir ="/mnt/sdcard/Android/obb";
    AlertDialog alertDialogDoYouWantToMove;
    AlertDialog alertDialogExpansionFileMovedToPath;
    AlertDialog alertDialogExpansionFileAlreadyExist;
    AlertDialog alertDialogCopyExpansionFileFailed;
    /**
     * Inner tasks build their dialogs with this reference to the activity.
     */
    Activity act = this;
    Uri uri;
    /**
     * doInBackground passes this field, not the task itself, to moveOBB, so startTask must assign
     * it before calling execute.
     */
    MoverTask moverTask;
    String destination;
    RemoverTask removerTask;
    String minOrPatch;
    String expansionVersion;
    String packageName;
    /**
     * Set from the last path segment of a file URI, then parsed when the user taps Yes in the move
     * dialog.
     */
    String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catchFile();
    }

    private void catchFile() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only VIEW intents are handled; any other action leaves the activity open with nothing
        // shown.
        if (action.compareTo(Intent.ACTION_VIEW) == 0) {
            String scheme = intent.getScheme();
            ContentResolver resolver = getContentResolver();
            if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                // For content URIs only the display name is looked up and logged; no dialog
                // follows.
                Uri uri = intent.getData();
                String name = getContentName(resolver, uri);
                Log.v("tag", "Content intent detected: " + action + " : " +
                        intent.getDataString() + " : " +
                        intent.getType() + " : " + name);
            } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                // uri and name must be set before the dialog, because its Yes handler parses name
                // and moveOBB later reads uri.
                uri = intent.getData();
                name = uri.getLastPathSegment();
                askMovetoDefaultPath();
                Log.v("tag", "File intent detected: " + action + " : " +
                        intent.getDataString() + " : " +
                        intent.getType() + " : " + name);
            }
            else if (scheme.compareTo("http") == 0) {
            }
            else if (scheme.compareTo("ftp") == 0) {
            }
        }
    }

    /**
     * Expects "<kind>.<version>.<package>.<ext>". For example, "main.12.com.example.app.obb" gives
     * "main", "12" and "com.example.app". A name with fewer than three dots makes substring throw;
     * the caller then leaves packageName null, and moveOBB reports a failed copy.
     */
    private void parsePath(String name) {
        // minOrPatch is everything before the first dot, "patch" for
        // "patch.3.com.example.app.obb".
        minOrPatch = name.substring(0, name.indexOf('.'));
        expansionVersion = name.substring(name.indexOf('.') + 1, name.length());
        // Taken before the next line shortens expansionVersion, since the package begins after the
        // version's dot; in the example this gives "com.example.app.obb".
        packageName = expansionVersion.substring(expansionVersion.indexOf('.') + 1);
        // expansionVersion keeps only the text up to its first dot, "3" in the example.
        expansionVersion = expansionVersion.substring(0, expansionVersion.indexOf('.'));
        // Cutting at the last dot removes only the extension, so dots inside the package name
        // survive: "com.example.app.obb" becomes "com.example.app".
        packageName = packageName.substring(0, packageName.lastIndexOf("."));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void askMovetoDefaultPath() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.doYouWantToMove));
        final SpannableString s = TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),getResources().getString(R.string.doYouWantToMoveTitle));
        builder.setTitle(s);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    parsePath(name);
                } catch (StringIndexOutOfBoundsException e) {
                    packageName = null;
                }
                startTask();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining ends the activity without copying anything.
                finish();
            }
        });
        alertDialogDoYouWantToMove = builder.create();
        alertDialogDoYouWantToMove .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog field is dismissed if it was ever created, so no dialog outlives the
        // destroyed activity.
        if (alertDialogDoYouWantToMove != null)
            alertDialogDoYouWantToMove .dismiss();
        if (alertDialogExpansionFileMovedToPath != null)
            alertDialogExpansionFileMovedToPath .dismiss();
        if (alertDialogExpansionFileAlreadyExist != null)
            alertDialogExpansionFileAlreadyExist .dismiss();
        if (alertDialogCopyExpansionFileFailed != null)
            alertDialogCopyExpansionFileFailed .dismiss();
    }

    private void askRemoveSourceFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final SpannableString s = TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),getResources().getString(R.string.doYouWantToRemoveSourceFile));
        builder.setTitle(s);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRemoveTask();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The removal dialog is stored in the move dialog's field, so onDestroy dismisses it
        // through that field.
        alertDialogDoYouWantToMove = builder.create();
        alertDialogDoYouWantToMove .show();
    }

    /**
     * Reads the display name from the first row the provider returns, or null when that column is
     * absent; the cursor is closed in every case.
     */
    private String getContentName(ContentResolver resolver, Uri uri){
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            if (nameIndex >= 0) {
                return cursor.getString(nameIndex);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    private void InputStreamToFile(InputStream inputStream, String fileName) {
        try{
            OutputStream outputStream = new FileOutputStream(new File(fileName));
            int read;
            byte[] bytes = new byte[1024];
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.close();
        }
        catch (Exception e){
            Log.e("MainActivity", "InputStreamToFile exception: " + e.getMessage());
        }
    }

    class MoverTask extends AsyncTask<Integer, Integer, Result> {
        int JobID;
        public ProgressDialog prgd;

        public MoverTask() {
        }
        @Override
        protected void onProgressUpdate(Integer... args) {
            super.onProgressUpdate(args);
            // The second value picks the bar: -1 updates the main progress, -2 the secondary one;
            // progress always sends -1.
            if (args[1] == -1) {
                prgd.setProgress(args[0]);
            } else if (args[1] == -2) {
                prgd.setSecondaryProgress(args[0]) ;
            }
        }

        /**
         * Called on the background thread by copyfile; publishProgress hands the running byte
         * count to onProgressUpdate on the UI thread.
         */
        public void progress(int bytesWrited) {
            publishProgress(bytesWrited, -1);
        }

        @Override
        protected void onPreExecute() {
            // The dialog must exist before doInBackground, because copyfile sets its maximum
            // through task.prgd.
            prgd = new ProgressDialog(act);
            prgd.setSecondaryProgress(0);
            prgd.setProgress(0);
            prgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            prgd.setIndeterminate(false);
            prgd.setCancelable(false);
            prgd.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),act.getResources().getString(R.string.copying)));
            prgd.show();
        }

        @Override
        protected Result doInBackground(Integer... params) {
            Result result = null;
            try {
                // Any exception leaves result null, which matches no branch in onPostExecute, so
                // only the progress dialog closes.
                result = moveOBB(moverTask);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Result r) {
            // Each outcome gets its own non-cancelable dialog, stored in a field so onDestroy can
            // dismiss it.
            if(r == Result.exist){
                AlertDialog.Builder builder = new AlertDialog.Builder(act).setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),act.getResources().getString(R.string.expansionFileAlreadyExist)));
                // The already-present case shows the source path, not the destination.
                builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),ExpansionLoader.this.uri.getPath()));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialogExpansionFileAlreadyExist = builder.create();
                alertDialogExpansionFileAlreadyExist.show();
            }
            else if( r == Result.copied){
                AlertDialog.Builder builder = new AlertDialog.Builder(act).setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),act.getResources().getString(R.string.expansionFileMovedToPath)));
                // moveOBB set destination on the background thread before this runs.
                builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),destination));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming a successful copy leads straight to the offer to delete the
                        // source file.
                        askRemoveSourceFile();
                    }
                });
                alertDialogExpansionFileMovedToPath = builder.create();
                alertDialogExpansionFileMovedToPath.show();

            }
            else if(r == Result.fail){
                AlertDialog.Builder builder = new AlertDialog.Builder(act).setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),act.getResources().getString(R.string.copyExpansionFileFailed)));
                builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),uri.getPath()));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialogCopyExpansionFileFailed = builder.create();
                alertDialogCopyExpansionFileFailed.show();

            }
            // Runs after whichever result dialog was shown, so the progress dialog closes in every
            // outcome.
            prgd.dismiss();
        }
    }
    /**
     * Deletes the source file, then tells whether removeSource managed to.
     */
    class RemoverTask extends AsyncTask<Integer, Integer, Void> {
        public ProgressDialog prgd;
        /**
         * Stays false unless removeSource returns true, including when it throws.
         */
        boolean removed;
        public RemoverTask() {
        }
        @Override
        protected void onProgressUpdate(Integer... args) {
            super.onProgressUpdate(args);
            if (args[1] == -1) {
                prgd.setProgress(args[0]);
            } else if (args[1] == -2) {
                prgd.setSecondaryProgress(args[0]) ;
            }
        }

        public void progress(int bytesWrited) {
            publishProgress(bytesWrited, -1);
        }

        @Override
        protected void onPreExecute() {
            prgd = new ProgressDialog(act);
            prgd.setSecondaryProgress(0);
            prgd.setProgress(0);
            prgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            prgd.setIndeterminate(false);
            prgd.setCancelable(false);
            prgd.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),act.getResources().getString(R.string.removing)));
            prgd.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                // removeSource receives the removerTask field, which startRemoveTask sets before
                // calling execute.
                removed = removeSource(removerTask);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // The title chooses the success or failure text from removed; the OK button then
            // finishes the activity, ending the whole flow.
            AlertDialog.Builder builder = new AlertDialog.Builder(act).setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),act.getResources().getString(removed ? R.string.sourceFileSuccessfullyRemoved : R.string.removeSourceFileFailed)));
            builder.setCancelable(false);
            builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),uri.getPath()));
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            prgd.dismiss();
        }
    }

    /**
     * Any earlier copy task is asked to cancel before the field is replaced, so the field that
     * doInBackground reads names the newest task.
     */
    private void startTask() {
        if (moverTask != null)
            moverTask.cancel(true);
        moverTask = new MoverTask();
        moverTask.execute();
    }
    /**
     * Same pattern as startTask, for the task field that RemoverTask.doInBackground reads.
     */
    private void startRemoveTask() {
        if (removerTask != null)
            removerTask.cancel(true);
        removerTask= new RemoverTask();
        removerTask.execute();
    }


    private Result moveOBB(MoverTask task) {
        CreateFolderIfNotExist(obbDir);
        String destinationFolderPath =obbDir+"/"+packageName;
        destination = destinationFolderPath+"/"+uri.getLastPathSegment();
        // Both paths must resolve, once canonical, strictly below obbDir. A name like
        // "main.1...obb" parses to the package ".", whose folder resolves to obbDir itself and
        // fails here, as does any name that left packageName null.
        if (packageName == null || !isInsideFolder(obbDir, destinationFolderPath) || !isInsideFolder(obbDir, destination)) {
            return Result.fail;
        }
        // Made only after the checks pass, so a rejected name creates no folder.
        CreateFolderIfNotExist(destinationFolderPath);
        return copyfile(uri.getPath(),destination,task) ;
    }

    /**
     * Appending the separator makes the folder itself and siblings such as
     * "/mnt/sdcard/Android/obbx" fail; a path that cannot be made canonical also counts as
     * outside.
     */
    private boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        }
        catch (IOException ex) {
            return false;
        }
    }

    /**
     * Creates only the last folder level, so its parent must already exist.
     */
    private boolean CreateFolderIfNotExist(String destinationFolderPath) {
        boolean retVal = false ;
        try {
            File dir = new File(destinationFolderPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            retVal = true ;
        }
        catch(Exception ex){

        }
        return retVal ;
    }

    /**
     * exist means a file of the same length is already at the destination and nothing was written.
     */
    enum Result{
        copied,
        exist,
        fail
    }
    /**
     * True when the file existed and was deleted.
     */
    private boolean removeSource(RemoverTask task) {
        boolean retVal = false;
        try{
            // The path comes from the file URI caught at startup, so the shared source file is
            // what gets deleted.
            File file = new File(uri.getPath());
            if(file.exists()){
                retVal = file.delete();
            }
        }
        catch (Exception ex){

        }
        return retVal;
    }
    /**
     * Copies in 1 KB chunks, overwriting any destination whose length differs; the bar's maximum
     * is the source length and each chunk reports the running total, so a 2,500-byte file reports
     * 1024, 2048 and 2500. Any exception, including a missing source, yields fail.
     */
    private  Result  copyfile(String srFile, String dtFile,MoverTask task){
        Result result = null ;
        InputStream in = null;
        OutputStream out = null;
        try{
            File f1 = new File(srFile);
            File f2 = new File(dtFile);
            if(f2.exists()){
                // Only lengths are compared; a same-length file with other content is treated as
                // already present.
                if(f2.length() == f1.length()){
                    result = Result.exist ;
                }
                else{
                    task.prgd.setMax((int) f1.length());
                    in = new FileInputStream(f1);
                    out = new FileOutputStream(f2);
                    byte[] buf = new byte[1024];
                    int len;
                    double writed =0;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                        writed += len ;
                        task.progress((int) writed);
                    }
                    in.close();
                    out.close();
                    System.out.println("File copied.") ;
                    result = Result.copied;
                }
            }
            else{
                // With no destination file, FileOutputStream creates it inside the package folder
                // that moveOBB has already made.
                task.prgd.setMax((int) f1.length());
                in = new FileInputStream(f1);
                out = new FileOutputStream(f2);
                byte[] buf = new byte[1024];
                int len;
                double writed =0;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    writed += len ;
                    task.progress((int) writed);
                }
                in.close();
                out.close();
                System.out.println("File copied.") ;
                result = Result.copied;
             }
        }
        catch(FileNotFoundException ex){
            System.out.println(ex.getMessage() + " in the specified directory.");
            result = Result.fail ;
        }
        catch(IOException e){
            System.out.println(e.getMessage());
            result = Result.fail ;
        }
        catch (Exception ex){
            System.out.println(ex.getMessage());
            result = Result.fail ;
        }
        finally {
            // Closes what a failed copy left open; closing again after a success does nothing.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        return  result ;
    }
}
