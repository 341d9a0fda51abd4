/*
 * Sends form-encoded HTTP GET and POST requests and returns the response body as one string. Every
 * outcome is reported to SyLogManager; failures also go to SyMonitorCollectionManager and, for
 * token URLs, to TrackingEvent. Both request methods build their query or body with
 * urlParamsFormat and attach VERIFY_TALDALIA to HTTPS connections. tryRequest walks a list of URLs
 * through httpGet and then httpPost until one returns a non-empty answer. trustAllHosts replaces
 * the process-wide default HTTPS socket factory, so it only affects connections opened after it
 * runs. No mutable state is kept, and the timeout and retry helpers depend only on their
 * arguments.
 */
package com.taldalia.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.sy.base.tracking.TrackingEvent;
import com.sy.log.SyLogManager;
import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.common.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TaldaLiaHttpUtils {

    /**
     * 初始连接超时时间（毫秒）
     */
    private static final int INITIAL_CONNECT_TIMEOUT = 6000;

    /**
     * 初始读取超时时间（毫秒）
     */
    private static final int INITIAL_READ_TIMEOUT = 8000;

    /**
     * 最大超时时间（毫秒）
     */
    private static final int MAX_TIMEOUT = 20000;

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRIES = 1;

    /**
     * 退避系数
     */
    private static final float BACKOFF_MULTIPLIER = 1.5f;

    /**
     * 计算延迟超时时间
     */
    private static int calculateTimeout(int baseTimeout, int retryCount) {
        // Grows the base by a factor of 1.5 per retry. A base of 6000 stays 6000 at retryCount 0
        // and becomes 9000 at 1. A base of 8000 at retryCount 3 gives 27000, which the next line
        // caps at MAX_TIMEOUT (20000).
        int timeout = (int) (baseTimeout * Math.pow(BACKOFF_MULTIPLIER, retryCount));
        return Math.min(timeout, MAX_TIMEOUT);
    }

    /**
     * 判断是否需要重试
     */
    private static boolean shouldRetry(int responseCode, Exception exception, int retryCount) {
        // With MAX_RETRIES at 1, only retryCount 0 can ever return true. This cap is checked
        // before the response code or the exception is looked at.
        if (retryCount >= MAX_RETRIES) {
            return false;
        }

        // 服务器错误（5xx）可以重试
        if (responseCode >= 500) {
            return true;
        }

        // 超时可以重试
        if (exception instanceof SocketTimeoutException) {
            return true;
        }

        // 连接错误可以重试
        if (exception instanceof ConnectException) {
            return true;
        }

        // 网络抖动可以重试
        if (exception instanceof SocketException) {
            return true;
        }

        // Any other case returns false, such as a 4xx status with no exception or an exception
        // type not listed above.
        return false;
    }

    /**
     * Get 请求
     *
     * @param urlStr            URL地址,
     * @param params            请求参数（url编码前）
     */
    public static String httpGet(String urlStr, Map<String, String> params) {
        // Returns the body on HTTP 200 and an empty string in every other case, including thrown
        // exceptions, so this method never returns null.
        HttpURLConnection urlConnection = null;
        InputStreamReader isr = null;
        String paramsEncoded = "";
        int responseCode = 0;
        String responseMsg = "";

        // With retry count 0 these are exactly INITIAL_CONNECT_TIMEOUT and INITIAL_READ_TIMEOUT,
        // i.e. 6000 and 8000 ms.
        int connectTimeout = calculateTimeout(INITIAL_CONNECT_TIMEOUT, 0);
        int readTimeout = calculateTimeout(INITIAL_READ_TIMEOUT, 0);

        try {
            // url编码
            if (params != null) {
                paramsEncoded = urlParamsFormat(params, "UTF-8");
            }

            TaldaLiaLog.d("get url："+urlStr+", params："+String.valueOf(params));
            // The '?' is always appended, so with null params, or params whose entries are all
            // dropped as empty, the URL ends in a bare '?'.
            String fullUrl = urlStr + "?" + paramsEncoded;
            TaldaLiaLog.d("fullUrl："+fullUrl);

            URL url = new URL(fullUrl);
            // Only HTTPS connections get VERIFY_TALDALIA. The protocol test ignores case because of
            // toUpperCase.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(VERIFY_TALDALIA);
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);

            // 设置请求头
            urlConnection.setRequestProperty("User-Agent", "TaldaLiaSDK/1.4.0");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // getResponseCode sends the request and blocks for up to the configured timeouts.
            // responseCode and responseMsg are kept in locals so the catch block can still report
            // them if a later step throws.
            responseCode = urlConnection.getResponseCode();
            responseMsg = urlConnection.getResponseMessage();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader rd = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String tempLine;
                // readLine strips line terminators, so a multi-line body comes back joined with no
                // separator; lines 'a' and 'b' become 'ab'.
                while ((tempLine = rd.readLine()) != null) {
                    sb.append(tempLine);
                }
                // Successful calls are reported with the full body, both the encoded and the raw
                // params, and a JSON tag naming the method.
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, urlStr,
                        "paramsEncoded=" + paramsEncoded + "\nparams=" + String.valueOf(params), responseCode+"",
                        sb.toString(), "{\"reqMethod\": \"GET\"}");
                TaldaLiaLog.i("httpGet result："+sb.toString());
                return sb.toString();
            } else {
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, urlStr,
                        "paramsEncoded=" + paramsEncoded + "\nparams=" + String.valueOf(params), "" + urlConnection.getResponseCode(),
                        "" + urlConnection.getResponseMessage(), "{\"reqMethod\": \"GET\"}");
                // Only URLs containing /user/getToken also feed TrackingEvent, passing the status
                // and message with the current time.
                if (urlStr.contains("/user/getToken")) {
                    TrackingEvent.fusionAuthfResponse(responseCode, "responseMsg："+ responseMsg, 0L, System.currentTimeMillis());
                }
                SyMonitorCollectionManager.getInstance().setOtherEventMsg(urlStr, urlConnection.getResponseCode() + ", " + urlConnection.getResponseMessage());
                return "";
            }
        } catch (Exception e) {
            // Covers malformed URLs, encoding failures and I/O errors. responseCode stays 0 here
            // when the failure happens before any status is received.
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, urlStr,
                    "paramsEncoded=" + paramsEncoded + "\nparams=" + String.valueOf(params), "",
                    e.toString(), "{\"reqMethod\": \"GET\"}");
            if (urlStr.contains("/user/getToken")) {
                TrackingEvent.fusionAuthfResponse(responseCode, "responseMsg："+responseMsg+", otherMsg："+e.toString(), 0L, System.currentTimeMillis());
            }
            SyMonitorCollectionManager.getInstance().setOtherEventMsg(urlStr, e.toString());
        } finally {
            // Runs on every path, including the early returns from both branches, so the
            // connection is always disconnected and the reader closed if it was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * post请求
     *
     * @param urlStr URL地址
     * @param params 请求参数（url编码前）
     */
    public static String httpPost(String urlStr, Map<String, String> params) {
        // Unlike httpGet, this returns null rather than an empty string on a non-200 status or an
        // exception. result only becomes non-null after the whole body has been read.
        String result = null;
        HttpURLConnection urlConnection = null;
        InputStreamReader isr = null;
        String paramsEncoded = "";
        int responseCode = 0;

        try {
            // url编码
            if (params != null) {
                paramsEncoded = urlParamsFormat(params, "UTF-8");
            }

            URL url = new URL(urlStr);
            TaldaLiaLog.d("psot url："+urlStr+", params："+String.valueOf(params));
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(VERIFY_TALDALIA);
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // 参数配置
            urlConnection.setConnectTimeout(6000); // 设置socket连接服务器超时(毫秒)
            // Both timeouts are a fixed 6000 ms, not taken from calculateTimeout, so POST reads
            // give up sooner than GET's 8000 ms.
            urlConnection.setReadTimeout(6000); // 设置socket读取数据超时(毫秒)
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true); // 支持写入数据
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded"); // 设置post提交类型
            urlConnection.setRequestProperty("Charset", "utf-8");

            // 写入编码后的参数
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            // writeBytes keeps only the low byte of each char, which is enough here because
            // URLEncoder output is plain ASCII. The body must be written and closed before
            // getResponseCode, which is the call that sends the request.
            wr.writeBytes(paramsEncoded);
            wr.flush();
            wr.close();
            responseCode = urlConnection.getResponseCode();
            // Any status other than 200, even another 2xx code, takes the error branch.
            if (urlConnection.getResponseCode() == 200) {
                isr = new InputStreamReader(urlConnection.getInputStream());
            } else {
                SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONSE_ERROR, urlStr,
                        "paramsEncoded=" + paramsEncoded + "\nparams=" + String.valueOf(params), "" + urlConnection.getResponseCode(),
                        "" + urlConnection.getResponseMessage(), "{\"reqMethod\": \"POST\"}");
                if (urlStr.contains("/user/getToken")) {
                    TrackingEvent.fusionAuthfResponse(responseCode, "responseMsg：", 0L, System.currentTimeMillis());
                }
                SyMonitorCollectionManager.getInstance().setOtherEventMsg(urlStr, urlConnection.getResponseCode() + ", " + urlConnection.getResponseMessage());
                return result;
            }

            BufferedReader rd = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String tempLine;
            while ((tempLine = rd.readLine()) != null) {
                sb.append(tempLine);
            }
            result = sb.toString();
            SyLogManager.getInstance().reportLog(null, LogLevel.HTTP_RESPONESE_NORMAL, urlStr,
                    "paramsEncoded=" + paramsEncoded + "\nparams=" + String.valueOf(params), "" + urlConnection.getResponseCode(),
                    sb.toString(), "{\"reqMethod\": \"POST\"}");
            TaldaLiaLog.i("httpPost result："+result);
        } catch (Exception e) {
            // As in httpGet, the tracking event carries responseCode 0 when the failure came
            // before a status was read.
            SyLogManager.getInstance().reportLog(null, LogLevel.EXCEPTION, urlStr,
                    "paramsEncoded=" + paramsEncoded + "\nparams=" + String.valueOf(params), "",
                    e.toString(), "{\"reqMethod\": \"POST\"}");
            if (urlStr.contains("/user/getToken")) {
                TrackingEvent.fusionAuthfResponse(responseCode, "responseMsg：, otherMsg："+e.toString(), 0L, System.currentTimeMillis());
            }
            SyMonitorCollectionManager.getInstance().setOtherEventMsg(urlStr, e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 参数需要 url 编码
     */
    public static String urlParamsFormat(Map<String, String> params, String charset)  throws UnsupportedEncodingException {
        // Pairs with a null or empty key or value are dropped, and '&' goes only between kept
        // pairs. For example, {a=1, b=, c=x y} gives a=1&c=x+y, because URLEncoder turns spaces
        // into '+'. Pair order follows the map's key iteration, and params must not be null.
        StringBuilder stringBuilder = new StringBuilder ();

        //迭代器
        for(Iterator<String> it = params.keySet().iterator(); it.hasNext();){
            String key = it.next();
            String value = params.get(key);

            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                //放入请求参数当中，并对参数进行URLEncoder进行转码
                String temp1 = URLEncoder.encode(key,charset);
                String temp2 = URLEncoder.encode(value,charset);

                if (stringBuilder.length() > 0) {
                    stringBuilder.append(PARAMETER_SEPARATOR);
                }

                stringBuilder.append(temp1);
                stringBuilder.append(NAME_VALUE_SEPARATOR);
                stringBuilder.append(temp2);
            }
        }
        return stringBuilder.toString();
    }

    //HostnameVerifier 主机认证接口， 参数1-请求的URL中的主机；参数2-这个SSLSession 通过与远程服务器握手连接
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates every decision to the platform's default hostname verifier and adds no
            // check of its own.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    public static final HostnameVerifier VERIFY_TALDALIA = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The platform check must pass first; a host that fails it is rejected whatever its
            // name.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                return false;
            }
            // A host that passes the platform check is then accepted only if its lowercased name
            // contains one of these substrings anywhere in it, not just as a suffix.
            return hostname.toLowerCase().contains("taldalia") || hostname.toLowerCase().contains("sy")
                    || hostname.toLowerCase().contains("upload") || hostname.toLowerCase().contains("chuqinggames")
                    || hostname.toLowerCase().contains("cddmy");
        }
    };

    /**
     * 使用系统默认证书校验
     */
    public static void trustAllHosts() {
        // Use the platform's default trust managers to validate certificate chains
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key managers and null trust managers makes init fall back to the
            // platform defaults, so certificate chains are still validated against the system
            // trust store.
            sc.init(null, null, new java.security.SecureRandom());
            // Changes the default factory for every HttpsURLConnection created later in the
            // process, not only those made by this class. If any step throws, the exception is
            // printed and the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试多个 URL
     *
     * @param urls              URL 列表
     * @param params            请求参数
     */
    public static String tryRequest(String[] urls, Map<String, String> params) {
        // Tries each URL in order, first with GET and then with POST using the same params, and
        // returns the first non-empty body. An empty array, or every attempt failing, gives an
        // empty string.
        for (String url : urls) {
            try {
                String response = httpGet(url, params);
                if (!TextUtils.isEmpty(response)) {
                    return response;
                }
                // TextUtils.isEmpty treats the null that httpPost returns on failure as empty, so
                // the loop moves on to the next attempt.
                response = httpPost(url, params);
                if (!TextUtils.isEmpty(response)) {
                    return response;
                }
            } catch (Exception e) {
                // Logs the failure and continues with the next URL instead of ending the loop.
                Log.e("TaldaLiaSDK", "URL 的网络请求失败: " + url + "error:" + e);
            }
        }
        return "";
    }
    /**
     * 参数连接符
     */
    private static final String PARAMETER_SEPARATOR = "&";
    /**
     * 参数名称与参数值连接符
     */
    private static final String NAME_VALUE_SEPARATOR = "=";
}
