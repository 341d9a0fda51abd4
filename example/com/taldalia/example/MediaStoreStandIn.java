/*
 * Stand-in for the device's media store (the media provider, authority "media"), which Robolectric
 * lacks: part of the test device, not a test. Device registers it when the device starts; the
 * gallery and camera it plays write their pictures and clips here, and the image tools read and
 * save through it.
 * insert adds a row whose file is <external storage>/<relative_path, else Pictures>/<_display_name,
 * else <id>.jpg> and answers <table uri>/<id>; openFile opens that file (creating it for writing);
 * query answers a row URI, or a table URI filtered by "column=? AND ..." selections, with the
 * row's values and _id/_data; update merges values into the matching rows; delete removes them.
 */
package com.taldalia.example;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {
    private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri table, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        String dir = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : id + ".jpg";
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri uri = ContentUris.withAppendedId(table, id);
        rows.put(uri, row);
        return uri;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(uri);
        if (row == null) {
            throw new FileNotFoundException("No media row " + uri);
        }
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> found = matching(uri, selection, args);
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> found = matching(uri, selection, args);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (Map.Entry<Uri, ContentValues> entry : new ArrayList<>(rows.entrySet())) {
            if (matching(uri, selection, args).contains(entry.getValue())) {
                new File(entry.getValue().getAsString(MediaStore.MediaColumns.DATA)).delete();
                rows.remove(entry.getKey());
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    /** The rows of a row URI, or of a table URI whose values equal the selection's arguments. */
    private List<ContentValues> matching(Uri uri, String selection, String[] args) {
        List<ContentValues> found = new ArrayList<>();
        for (Map.Entry<Uri, ContentValues> entry : rows.entrySet()) {
            boolean inUri = entry.getKey().equals(uri) || uri.equals(tableOf(entry.getKey()));
            if (inUri && selected(entry.getValue(), selection, args)) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    private static Uri tableOf(Uri row) {
        String path = row.getPath();
        return row.buildUpon().path(path.substring(0, path.lastIndexOf('/'))).build();
    }

    private static boolean selected(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        String[] terms = selection.split(" AND ");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].replace("=?", "").trim();
            if (!String.valueOf(row.get(column)).equals(args[i])) {
                return false;
            }
        }
        return true;
    }
}
