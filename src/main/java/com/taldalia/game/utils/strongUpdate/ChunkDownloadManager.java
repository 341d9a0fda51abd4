package com.taldalia.game.utils.strongUpdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldalia.game.utils.log.LeLanLog;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads an update APK in chunks with HTTP Range ("bytes=start-end"), writing each chunk into
 * the file at its offset and keeping a cache record per URL (version, update type, file, total
 * and downloaded size) in SharedPreferences. A paused or interrupted download, also after a
 * restart, goes on from the saved offset; a record of another version starts over.
 */
public class ChunkDownloadManager {

    private static final String PREFS = "sy_update_download_cache";
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final Map<String, Object> LOCKS = new HashMap<>();

    /** What a download tells its owner; called on the download thread. */
    public interface DownloadListener {
        void onFileInfo(long totalSize, long downloadedSize);

        void onProgress(long downloadedSize, long totalSize);

        void onCompleted(File file);

        void onError(String message);
    }

    /** The cache of one download URL. */
    public static class CacheInfo {
        public int progress;
        public String filePath;
        public String downloadUrl;
        public long totalSize;
        public long downloadedSize;

        @Override
        public String toString() {
            return "CacheInfo{progress=" + progress + ", filePath=" + filePath + ", downloadUrl=" + downloadUrl
                    + ", totalSize=" + totalSize + ", downloadedSize=" + downloadedSize + '}';
        }
    }

    private final Context context;
    private final String url;
    private final String version;
    private final int updateType;
    private final DownloadListener listener;
    private volatile boolean paused;
    private Thread thread;

    public ChunkDownloadManager(Context context, String url, String version, int updateType, DownloadListener listener) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.version = version;
        this.updateType = updateType;
        this.listener = listener;
    }

    /** Starts (or goes on with) the download on its own thread. */
    public void start() {
        paused = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockFor(url)) {
                    download();
                }
            }
        }, "ChunkDownload");
        thread.start();
    }

    /** Stops after the data read so far is saved; start() goes on from there. */
    public void pause() {
        paused = true;
    }

    public boolean isRunning() {
        return thread != null && thread.isAlive() && !paused;
    }

    private void download() {
        File file = apkFile(context, url);
        JSONObject record = readRecord(context, url);
        long done = 0;
        long total = 0;
        if (record != null && equal(record.optString("version", null), version) && file.exists()) {
            done = Math.min(file.length(), record.optLong("downloaded"));
            total = record.optLong("total");
        } else {
            file.delete();
        }
        boolean infoSent = false;
        try {
            while (!paused && (total <= 0 || done < total)) {
                long end = done + CHUNK_SIZE - 1;
                if (total > 0) {
                    end = Math.min(end, total - 1);
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Range", "bytes=" + done + "-" + end);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_PARTIAL) {
                        String range = conn.getHeaderField("Content-Range");
                        total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                    } else if (code == HttpURLConnection.HTTP_OK) {
                        // The server ignores Range: the whole file comes from its first byte.
                        done = 0;
                        total = conn.getContentLengthLong();
                    } else {
                        listener.onError("下载失败，HTTP " + code);
                        return;
                    }
                    if (!infoSent) {
                        infoSent = true;
                        listener.onFileInfo(total, done);
                    }
                    try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                        out.seek(done);
                        byte[] buffer = new byte[8192];
                        for (int n; !paused && (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                        }
                        out.setLength(done);
                    }
                    if (total <= 0) {
                        total = done;
                    }
                } finally {
                    conn.disconnect();
                }
                saveRecord(file, total, done);
                listener.onProgress(done, total);
            }
        } catch (IOException | RuntimeException e) {
            saveRecord(file, total, Math.min(done, file.length()));
            if (!paused) {
                LeLanLog.e("ChunkDownloadManager下载异常: " + e);
                listener.onError("下载失败: " + e.getMessage());
            }
            return;
        }
        if (total > 0 && done >= total) {
            LeLanLog.i("ChunkDownloadManager下载完成: " + file);
            listener.onCompleted(file);
        }
    }

    private void saveRecord(File file, long total, long done) {
        try {
            JSONObject record = new JSONObject();
            record.put("version", version);
            record.put("type", updateType);
            record.put("path", file.getAbsolutePath());
            record.put("total", total);
            record.put("downloaded", done);
            prefs(context).edit().putString(url, record.toString()).commit();
        } catch (Exception e) {
            LeLanLog.e("ChunkDownloadManager保存缓存记录失败: " + e.getMessage());
        }
    }

    /**
     * The cache of url; with a version, only a cache of that version. Null when there is none.
     */
    public static CacheInfo checkDownloadCache(Context context, String url, String version) {
        JSONObject record = url == null ? null : readRecord(context, url);
        if (record == null || version != null && !version.equals(record.optString("version", null))) {
            return null;
        }
        CacheInfo info = new CacheInfo();
        info.downloadUrl = url;
        info.filePath = record.optString("path");
        info.totalSize = record.optLong("total");
        info.downloadedSize = Math.min(record.optLong("downloaded"), new File(info.filePath).length());
        info.progress = info.totalSize > 0 ? (int) (info.downloadedSize * 100 / info.totalSize) : 0;
        return info;
    }

    /** Deletes the file and the record of url (waiting for its download to stop). */
    public static void clearDownloadCacheStatic(Context context, String url) {
        if (url == null) {
            return;
        }
        synchronized (lockFor(url)) {
            apkFile(context, url).delete();
            prefs(context).edit().remove(url).commit();
        }
        LeLanLog.i("ChunkDownloadManager已清除缓存: " + url);
    }

    /** Deletes every cache of that update type (1 force, 2 optional, 3 pre-update). */
    public static void clearDownloadCacheByUpdateType(Context context, int updateType) {
        for (String url : cachedUrls(context, updateType)) {
            clearDownloadCacheStatic(context, url);
        }
    }

    /** The URLs that have a cache of that update type. */
    static String[] cachedUrls(Context context, int updateType) {
        List<String> urls = new ArrayList<>();
        for (String url : prefs(context).getAll().keySet()) {
            JSONObject record = readRecord(context, url);
            if (record != null && record.optInt("type") == updateType) {
                urls.add(url);
            }
        }
        return urls.toArray(new String[0]);
    }

    /** Where the APK of url is kept (files/sy_update, shared with the installer by the FileProvider). */
    public static File apkFile(Context context, String url) {
        return new File(apkDir(context), String.format("update_%08x.apk", url.hashCode()));
    }

    public static File apkDir(Context context) {
        File dir = new File(context.getFilesDir(), "sy_update");
        dir.mkdirs();
        return dir;
    }

    private static JSONObject readRecord(Context context, String url) {
        String text = prefs(context).getString(url, null);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Object lockFor(String url) {
        synchronized (LOCKS) {
            Object lock = LOCKS.get(url);
            if (lock == null) {
                lock = new Object();
                LOCKS.put(url, lock);
            }
            return lock;
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
