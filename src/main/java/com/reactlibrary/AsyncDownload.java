/*
 * Downloads a URL into a file on a background thread, then tells a listener the outcome. Errors
 * are stored in a field instead of thrown, and the completion step reads that field to pick the
 * success or failure callback.
 */
package com.reactlibrary;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/* Class to download a resource into a file, extending an AsyncTask */
class AsyncDownload extends AsyncTask<Void, Void, Void> {

    private AsyncTaskCompleted listener;
    /**
     * Written during the background step; null afterwards means success.
     */
    private IOException exception;

    private File file;
    private String resource;

    private static int BUFF_SIZE = 8192;

    public AsyncDownload(String _resource, File _file, AsyncTaskCompleted _listener) {
        this.listener = _listener;
        this.file = _file;
        this.resource = _resource;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        // Each run starts with no recorded error.
        this.exception = null;
    }

    @Override
    protected Void doInBackground(Void ... params) {
        URL url;
        URLConnection urlConnection;
        try {
            url = new URL(resource);
            urlConnection = url.openConnection();
            urlConnection.connect();
        } catch (IOException e) {
            this.exception = e;
            // Nothing was written yet, so there is no part file to remove.
            return null;
        }
        // Reads the connection opened above, into a part file that replaces the file only when whole.
        File part = new File(file.getPath() + ".part");
        try(InputStream input = new BufferedInputStream(urlConnection.getInputStream(), BUFF_SIZE);
            OutputStream output = new FileOutputStream(part)) {

            byte[] data = new byte[BUFF_SIZE];
            int count;
            // read returns -1 at end of stream; only count bytes are written, so short reads stay
            // correct.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
        }  catch (IOException e) {
            this.exception = e;
        }
        // Skipped after a read or write error, which leaves the target file untouched.
        if (this.exception == null && !part.renameTo(file)) this.exception = new IOException("Cannot replace " + file);
        // Drops the leftover part after a failure; after a successful rename nothing remains to
        // delete.
        part.delete();
        return null;
    }

    @Override
    protected void onPostExecute(Void v){
        // AsyncTask runs this on the main thread once the background step has finished.
        if(this.exception == null) this.listener.downloadTaskCompleted();
        else this.listener.downloadTaskFailed(exception);
    }
}
