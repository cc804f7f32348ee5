/*
 * Downloads a URL into a file with resume support, or, in a third mode, applies a progress update
 * to a download dialog and opens the finished APK. The constructor stores six untyped slots, and
 * run casts them according to mode. Both download modes follow the same flow. They request a Range
 * from the existing file's length, follow one 302 by hand, and stream chunks into the file while
 * reporting percentages through ProgressCallback. Between chunks they poll the shared
 * DownloadControl.cancelled flag. The completion Runnable runs only on cancellation or I/O
 * failure, so success is signalled only by a final progress report of 100.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import miveren.hlibs.android.dialog.DialogDownloadAPK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * A {@link Runnable} whose work depends on {@code mode}: 0 downloads over HTTPS, 1 downloads over HTTP,
 * any other value updates the progress of a {@link DialogDownloadAPK} and installs the APK when done.
 */
public final class DownloadRunnable implements Runnable {

    /**
     * In download modes this is the URL string; in the dialog mode it is the DialogDownloadAPK to
     * update and finish.
     */
    public final Object primary;
    /**
     * In download modes this is the target file path; in the dialog mode it is a Boolean that
     * selects a determinate bar when true.
     */
    public final Object secondary;
    /**
     * In download modes this is an optional output stream cast to FileOutputStream, and the path
     * is opened instead when it is null; in the dialog mode it is the ProgressBar.
     */
    public final Object progressBar;
    /**
     * In download modes this is the ProgressCallback; in the dialog mode it is the Integer
     * percentage.
     */
    public final Object callback;
    /**
     * In download modes this is a Runnable run on cancellation or I/O failure; in the dialog mode
     * it is the downloaded APK File.
     */
    public final Object completion;
    /**
     * 0 selects the HTTPS download, 1 the plain HTTP download, and any other value the dialog
     * update.
     */
    public final int mode;

    public DownloadRunnable(Object primary, Object secondary, ProgressBar progressBar, Object callback, Object completion, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.progressBar = progressBar;
        this.callback = callback;
        this.completion = completion;
    }

    @Override
    public final void run() {
        // Each download case returns early only on cancellation; every other path reaches its
        // break.
        switch (mode) {

            case 0: {
                String url = ((String) primary);
                String fileSavePath = ((String) secondary);
                OutputStream output = (FileOutputStream) progressBar;
                ProgressCallback progressCallback = ((ProgressCallback) callback);
                Runnable completeCallback = (Runnable) completion;
                HttpsURLConnection connectionHTTPS = null;
                InputStream input = null;
                File fileB = null;
                try {
                    URL u = new URL(url);
                    connectionHTTPS = (HttpsURLConnection) u.openConnection();
                    try {
                        // Requests a TLS 1.3 context; if the platform lacks it or init fails, the
                        // exception is swallowed and the connection keeps its default socket
                        // factory.
                        SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
                        sslContext.init(null, null, new SecureRandom());
                        connectionHTTPS.setSSLSocketFactory(sslContext.getSocketFactory());
                    } catch (Exception ignored) {
                    }

                    long bytesDownloaded = 0;
                    // Identity encoding keeps Content-Length equal to the bytes actually read, so
                    // the percentage and the Range offset match the file on disk.
                    connectionHTTPS.setRequestProperty("Accept-Encoding", "identity");
                    connectionHTTPS.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.3; en-us; LG-P930 Build/GRJ90) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
                    connectionHTTPS.setRequestProperty("Accept", "*/*");

                    fileB = fileSavePath != null ? new File(fileSavePath) : null;
                    // Resumes from the existing file's size: a 400-byte partial file sends Range
                    // bytes=400-.
                    if (fileB != null && fileB.exists()) {
                        bytesDownloaded = fileB.length();

                        connectionHTTPS.setRequestProperty("Range", "bytes=" + (bytesDownloaded) + "-");
                    }

                    connectionHTTPS.setInstanceFollowRedirects(true);
                    // getResponseCode sends the request, so every header must be set before this
                    // line. Built-in redirect following does not switch protocols, so a 302 that
                    // changes scheme is left to this single manual hop; further redirects are not
                    // chased.
                    if (connectionHTTPS.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String newUrl = connectionHTTPS.getHeaderField("Location");
                        connectionHTTPS.disconnect();
                        URLConnection redirected = new URL(newUrl).openConnection();
                        // downloads stay on HTTPS: a redirect to another scheme fails like a broken connection
                        if (!(redirected instanceof HttpsURLConnection))
                            throw new IOException("Redirected off HTTPS: " + newUrl);
                        connectionHTTPS = (HttpsURLConnection) redirected;
                        // Request properties do not carry over to the new connection, so Range is
                        // set again.
                        if (bytesDownloaded > 0)
                            connectionHTTPS.setRequestProperty("Range", "bytes=" + (bytesDownloaded) + "-");
                    }
                    connectionHTTPS.connect();
                    // a server that ignores Range sends the whole file, which then replaces the partial one
                    if (connectionHTTPS.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                        bytesDownloaded = 0;

                    input = new BufferedInputStream(connectionHTTPS.getInputStream());
                    // The file is opened only after the 206 check, so a reset bytesDownloaded
                    // truncates the file instead of appending to it.
                    if (output == null) {
                        if (bytesDownloaded == 0)
                            output = new FileOutputStream(fileSavePath);
                        else
                            output = new FileOutputStream(fileSavePath, true);
                    }
                    byte[] buffer = new byte[16384];
                    int read;
                    int oldProgress = 0;
                    long lastReportTime = 0;
                    // getContentLength counts only this response's bytes, so the resume offset is
                    // added back: 600 remaining after a 400-byte partial gives 1000. An unknown
                    // length (-1) on a fresh download yields -1, which selects the time-based
                    // reporting below.
                    long fileLength = connectionHTTPS.getContentLength() + bytesDownloaded;
                    // Equal totals mean the response has no body (Content-Length 0), so the
                    // streams are closed and only the final 100 report is sent.
                    if (fileLength == bytesDownloaded) {
                        output.flush();
                        output.close();
                        input.close();
                    } else {
                        // The third argument tells the listener whether a percentage is
                        // meaningful, that is, whether the total length is known.
                        progressCallback.onProgress(0, 0L, fileLength > 0);
                        lastReportTime = System.currentTimeMillis();
                        while ((read = input.read(buffer, 0, buffer.length)) > 0) {
                            // Checked after each read and before the write, so the chunk just read
                            // is discarded. The file is then deleted, the completion Runnable
                            // runs, and no 100 report follows.
                            if (DownloadControl.cancelled) {
                                output.flush();
                                output.close();
                                input.close();
                                fileB = new File(fileSavePath);
                                fileB.delete();
                                if (completeCallback != null)
                                    completeCallback.run();
                                return;
                            }

                            bytesDownloaded += read;
                            if (fileLength > 0) {
                                // For example, 550 of 1000 bytes gives 55. Reports fire only when
                                // the integer percentage changes, so there are at most about a
                                // hundred of them.
                                int progress = (int) (bytesDownloaded * 100 / fileLength);
                                if (oldProgress != progress) {
                                    // 100 is held back here so that it is sent once, after the
                                    // streams are flushed and closed.
                                    if (progress != 100)
                                        progressCallback.onProgress(progress, bytesDownloaded, true);
                                    oldProgress = progress;
                                }
                            } else {
                                // Without a known length, reports carry a fixed progress of 1 plus
                                // the byte count, throttled to about one per second.
                                if (System.currentTimeMillis() - lastReportTime > 1000) {
                                    progressCallback.onProgress(1, bytesDownloaded, false);
                                    lastReportTime = System.currentTimeMillis();
                                }
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    }
                    // Reached only on success; this final 100 is the only success signal, since
                    // the completion Runnable is not run on this path.
                    progressCallback.onProgress(100, bytesDownloaded, fileLength > 0);
                } catch (IOException e) {
                    // Failures while closing are ignored so that the completion Runnable still
                    // runs.
                    try {
                        // the output stream is only closed once the input stream was opened
                        if (input != null && output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (Exception ignored) {
                    }
                    if (completeCallback != null)
                        completeCallback.run();
                }
                break;
            }
            // Same flow as mode 0 over a plain HttpURLConnection, without the TLS setup or the
            // scheme check on the redirect target.
            case 1: {
                String url = ((String) primary);
                String fileSavePath = ((String) secondary);
                OutputStream output = (FileOutputStream) progressBar;
                ProgressCallback progressCallback = ((ProgressCallback) callback);
                Runnable completeCallback = (Runnable) completion;
                InputStream input = null;
                File fileB = null;
                try {
                    URL u = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) u.openConnection();
                    long bytesDownloaded = 0;
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.3; en-us; LG-P930 Build/GRJ90) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
                    connection.setRequestProperty("Accept", "*/*");

                    fileB = fileSavePath != null ? new File(fileSavePath) : null;
                    if (fileB != null && fileB.exists()) {
                        bytesDownloaded = fileB.length();

                        connection.setRequestProperty("Range", "bytes=" + (bytesDownloaded) + "-");
                    }

                    connection.setInstanceFollowRedirects(true);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String newUrl = connection.getHeaderField("Location");
                        connection.disconnect();
                        // A 302 to an https URL still yields an HttpsURLConnection, which extends
                        // HttpURLConnection, so this cast holds for either scheme.
                        connection = (HttpURLConnection) new URL(newUrl).openConnection();
                        if (bytesDownloaded > 0)
                            connection.setRequestProperty("Range", "bytes=" + (bytesDownloaded) + "-");
                    }
                    connection.connect();
                    // a server that ignores Range sends the whole file, which then replaces the partial one
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                        bytesDownloaded = 0;

                    input = new BufferedInputStream(connection.getInputStream());
                    if (output == null) {
                        if (bytesDownloaded == 0)
                            output = new FileOutputStream(fileSavePath);
                        else
                            output = new FileOutputStream(fileSavePath, true);
                    }
                    byte[] buffer = new byte[16384];
                    int read;
                    int oldProgress = 0;
                    long lastReportTime = 0;
                    long fileLength = connection.getContentLength() + bytesDownloaded;
                    if (fileLength == bytesDownloaded) {
                        output.flush();
                        output.close();
                        input.close();
                    } else {
                        progressCallback.onProgress(0, 0L, fileLength > 0);
                        lastReportTime = System.currentTimeMillis();
                        while ((read = input.read(buffer, 0, buffer.length)) > 0) {
                            if (DownloadControl.cancelled) {
                                output.flush();
                                output.close();
                                input.close();
                                fileB = new File(fileSavePath);
                                fileB.delete();
                                if (completeCallback != null)
                                    completeCallback.run();
                                return;
                            }

                            bytesDownloaded += read;
                            if (fileLength > 0) {
                                int progress = (int) (bytesDownloaded * 100 / fileLength);
                                if (oldProgress != progress) {
                                    if (progress != 100)
                                        progressCallback.onProgress(progress, bytesDownloaded, true);
                                    oldProgress = progress;
                                }
                            } else {
                                if (System.currentTimeMillis() - lastReportTime > 1000) {
                                    progressCallback.onProgress(1, bytesDownloaded, false);
                                    lastReportTime = System.currentTimeMillis();
                                }
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    }
                    progressCallback.onProgress(100, bytesDownloaded, fileLength > 0);
                } catch (IOException e) {
                    try {
                        // the output stream is only closed once the input stream was opened
                        if (input != null && output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (Exception ignored) {
                    }
                    if (completeCallback != null)
                        completeCallback.run();
                }
                break;
            }
            default:
                DialogDownloadAPK dialog = (DialogDownloadAPK) primary;
                Boolean unknownTotalSize = (Boolean) secondary;
                ProgressBar progressBar = (ProgressBar) this.progressBar;
                Integer progressInt = (Integer) callback;
                File fileDownload = (File) completion;

                // True means the total is known: the bar becomes determinate and shows
                // progressInt. False switches it to indeterminate, and the value is not shown.
                if (unknownTotalSize) {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(progressInt);
                } else progressBar.setIndeterminate(true);
                // Unboxing compares the value, so an Integer of 100 asks the system to view the
                // file with the package-archive MIME type and then finishes the dialog.
                if (progressInt == 100) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(fileDownload), "application/vnd.android.package-archive");
                    // NEW_TASK lets the started activity run in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.startActivity(intent);
                    dialog.finish();
                }
        }
    }
}
