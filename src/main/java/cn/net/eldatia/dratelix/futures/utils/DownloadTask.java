/*
 * Downloads one URL to a local file off the UI thread and then asks the system to open that file.
 * execute takes two strings, the URL and then the destination path. doInBackground stores both in
 * fields and records any IOException in failed. onPostExecute reads those fields to either report
 * the failure or build a view intent. onPreExecute and onPostExecute show a short alert through
 * Alert.open at the start and at the end.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, Void> {

    private String url;

    private String destPath;

    /**
     * Set only when an IOException occurs while connecting, reading or writing; onPostExecute then
     * skips opening the file.
     */
    private boolean failed;


    @Override
    protected void onPreExecute() {
        LogUtil.i("开始下载");
        Alert.open("开始下载");
    }

    @Override
    protected Void doInBackground(String... params) {
        LogUtil.d("doInBackground. url:{}, dest:{}" + params[0] + params[1]);
        url = params[0];
        destPath = params[1];

        HttpURLConnection urlConnection = null;
        OutputStream out = null;

        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 15 seconds, which surfaces as an IOException
            // and marks the task failed.
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            InputStream in = urlConnection.getInputStream();
            out = new FileOutputStream(params[1]);
            byte[] buffer = new byte[10 * 1024];
            int len;
            // Copies in 10 KB chunks until read returns -1 at end of stream; each write covers
            // only the len bytes just read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            failed = true;
            LogUtil.w(e.toString());
        } finally {
            // Runs on both success and failure, so the connection is released and the written file
            // is closed either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.w(e.toString());
                }
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        if (failed) {
            LogUtil.i("下载失败");
            Alert.open("下载失败");
            return;
        }
        LogUtil.i("完成下载");
        Alert.open("完成下载");
        // Opens the downloaded file with an app that handles its type, where the type comes from
        // the URL's extension rather than from the file's contents.
        Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
        String mimetype = getMIMEType(url);
        Uri uri = Uri.fromFile(new File(destPath));
        LogUtil.d("mimiType:{}, uri:{}" + mimetype + uri);
        handlerIntent.setDataAndType(uri, mimetype);
        // NEW_TASK lets startActivity run from a context that may not be an Activity.
        handlerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SkbApp.getmContext().startActivity(handlerIntent);
        } catch (Exception e) {
            Alert.open("打开文件失败：" + uri.toString());
        }
    }

    /**
     * Returns null when the URL has no recognisable extension or MimeTypeMap has no entry for it;
     * a URL ending in .pdf yields application/pdf.
     */
    private String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        LogUtil.d("extension:{}" + extension);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
