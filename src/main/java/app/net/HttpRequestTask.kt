/*
 * Performs one GET request in run() and hands the outcome to one of two callbacks. Mode 0 opens an
 * HTTPS connection, tries TLS 1.3, and applies headers.map plus a Host header. It reports failures
 * as text that starts with a code or number. Any other mode opens an HttpURLConnection without
 * headers.map and reports failures as a bare Int. In both modes a status from 200 to 300 passes
 * the body to successCallback.
 */
package app.net

import app.download.FailureCallback

import response.ResponseCallback

import request.RequestHeaders

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.SecureRandom

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * Both callback parameters are kept as FailureCallback properties. successCallback gets the body,
 * and failCallback gets every reported failure: through onResult with a String in mode 0 and an
 * Int otherwise.
 */
class HttpRequestTask(
    val url: String,
    failCallback: ResponseCallback,
    val headers: RequestHeaderHolder,
    successCallback: RequestHeaders,
    val mode: Int
) : Runnable {

    val failCallback: FailureCallback = failCallback
    val successCallback: FailureCallback = successCallback
    val followRedirects = false
    val method = "GET"

    override fun run() {
        when (mode) {
            0 -> {
                // 200 is reported for failures before a response code was read
                var responseHttpCode = 200
                // run is inline, so a plain return in this lambda leaves run() once a callback has
                // been called. Only return@request lets control reach the reporting step below,
                // with the exception as result.
                val result: Exception? = run request@{
                    var u: URL?
                    val connection: HttpsURLConnection
                    var responseError: IOException? = null
                    var `in`: InputStream? = null
                    try {
                        try {
                            u = URL(url)
                        } catch (e: MalformedURLException) {
                            u = null
                        }

                        try {
                            // A malformed URL left u null, so u!! throws here. That, and an http
                            // URL failing the HttpsURLConnection cast, are reported as "400. "
                            // plus the exception message.
                            connection = u!!.openConnection() as HttpsURLConnection
                            connection.readTimeout = 30000 /*milliseconds*/
                            connection.connectTimeout = 30000 // milliseconds
                        } catch (e: Exception) {
                            failCallback.onResult("400. " + e.message)
                            return
                        }

                        try {
                            // Follow redirects when enabled
                            if (followRedirects) {
                                HttpURLConnection.setFollowRedirects(true)
                                connection.instanceFollowRedirects = true
                            }

                            try {
                                // Request TLS 1.3
                                val sslContext = SSLContext.getInstance("TLSv1.3")
                                // Null key and trust managers make init use the installed
                                // defaults, so only the protocol version changes.
                                sslContext.init(null, null, SecureRandom())
                                connection.sslSocketFactory = sslContext.socketFactory
                            } catch (e: Exception) {
                                // Keep the default socket factory
                            }

                            // Method
                            connection.requestMethod = method
                            connection.setRequestProperty("Accept-Charset", "UTF-8")
                        } catch (e: Exception) {
                            return@request e
                        }

                        val hashmap = headers.map

                        try {
                            // setRequestProperty replaces an earlier value, so a Host key in the
                            // map is overwritten by the Host set just below.
                            for (i in hashmap.keys) {
                                connection.setRequestProperty(i, hashmap[i])
                            }

                            try {
                                val referer = ""
                                if (referer != "") connection.setRequestProperty(
                                    "Referer",
                                    referer
                                )

                                val host = ""
                                // With referer and host empty, no Referer is sent and Host comes
                                // from RequestHeaderHolder.hostFor(url). A failure here is only
                                // printed, and the request goes on.
                                if (host != "") connection.setRequestProperty("Host", host) else connection.setRequestProperty(
                                    "Host",
                                    RequestHeaderHolder.hostFor(url)
                                )
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        } catch (e: Exception) {
                            return@request e
                        }

                        try {
                            // getInputStream sends the request. It also throws IOException for
                            // statuses of 400 and above, and it does so before in is assigned.
                            `in` = connection.inputStream
                            responseHttpCode = connection.responseCode
                        } catch (e: IOException) {
                            responseError = e
                        } catch (e: Exception) {
                            return@request e
                        }


                        // in is non-null only when the stream opened but reading responseCode then
                        // failed, which gives message 2. Every other IOException, including error
                        // statuses, gives message 1.
                        if (responseError != null) {
                            // Error
                            if (`in` == null) {
                                failCallback.onResult("1. Can't connect to server, or no internet connection!")
                                return
                            } else {
                                // Error
                                failCallback.onResult("2. " + responseError.message)
                                return
                            }
                        }

                        try {
                            val sb = StringBuilder()
                            val responseCode = responseHttpCode

                            // Both ends are inclusive, so 300 counts as success.
                            if (responseCode in 200..300) {
                                val br: BufferedReader
                                var line: String?

                                br = BufferedReader(InputStreamReader(`in`!!, "UTF-8"))

                                try {
                                    // readLine drops line terminators, so a body "a\nb" is
                                    // delivered as "ab".
                                    while ((br.readLine().also { line = it }) != null) {
                                        sb.append(line)
                                    }
                                } finally {
                                    br.close()
                                }

                                successCallback.onResult(sb.toString())
                                return
                            } else {
                                // Error
                                `in`?.close()
                                // A status outside the range, e.g. 304, is sent as "304. " with
                                // nothing after it.
                                failCallback.onResult(responseHttpCode.toString() + ". ")
                                return
                            }
                        } catch (e: Exception) {
                            return@request e
                        }


                    } catch (e: Exception) {
                        return@request e
                    }
                }

                // Error
                result?.let {
                    // responseHttpCode is still 200 when the failure came before the status was
                    // read, so a failed header setup reads "200. " plus the message.
                    failCallback.onResult(responseHttpCode.toString() + ". " + it.message)
                }
            }

            else -> {
                // 200 is reported for failures before a response code was read
                var responseCode = 200
                // Here failures go out as an Int. It is 400 when the URL or connection cannot be
                // made, otherwise the status read, or 200 when the outer catch fires before one
                // was read.
                try {
                    var u: URL?
                    try {
                        u = URL(url)
                    } catch (e: MalformedURLException) {
                        u = null
                    }

                    val connection: HttpURLConnection
                    try {
                        // HttpsURLConnection extends HttpURLConnection, so this cast accepts both
                        // http and https URLs.
                        connection = u!!.openConnection() as HttpURLConnection
                        connection.readTimeout = 30000 /*milliseconds*/
                        connection.connectTimeout = 30000 // milliseconds
                    } catch (e: Exception) {
                        // Connection Error
                        failCallback.onResult(400)
                        return
                    }
                    // Follow redirects when enabled
                    if (followRedirects) {
                        HttpURLConnection.setFollowRedirects(true)
                        connection.instanceFollowRedirects = true
                    }

                    // Method
                    connection.requestMethod = method
                    // These two calls have no inner try, so a failure here falls to the outer
                    // catch and reports 200.
                    connection.setRequestProperty("Accept-Charset", "UTF-8")

                    try {
                        val referer = ""
                        if (referer != "") connection.setRequestProperty("Referer", referer)

                        val host = ""
                        if (host != "") connection.setRequestProperty("Host", host) else connection.setRequestProperty(
                            "Host",
                            RequestHeaderHolder.hostFor(url)
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                    var `in`: InputStream? = null
                    try {
                        `in` = connection.inputStream
                        // An IOException here leaves in null. An error status is then read
                        // again and reported; a failed connection throws again and the outer
                        // catch reports 200.
                        responseCode = connection.responseCode
                    } catch (e: IOException) {
                        // Error
                        responseCode = connection.responseCode
                    }

                    val sb = StringBuilder()

                    val br: BufferedReader
                    var line: String?

                    if (responseCode in 200..300) {
                        // As in mode 0, the range is inclusive and lines are joined without
                        // separators.
                        br = BufferedReader(InputStreamReader(`in`!!, "UTF-8"))

                        try {
                            while ((br.readLine().also { line = it }) != null) {
                                sb.append(line)
                            }
                        } finally {
                            br.close()
                        }
                        successCallback.onResult(sb.toString())
                    } else {
                        // Error
                        `in`?.close()
                        // The raw status is sent, e.g. 404 as 404. Statuses of 400 and above
                        // arrive here through the catch that reads responseCode again.
                        failCallback.onResult(responseCode)
                    }
                } catch (e: Exception) {
                    // Error
                    failCallback.onResult(responseCode)

                }
            }
        }
    }
}
