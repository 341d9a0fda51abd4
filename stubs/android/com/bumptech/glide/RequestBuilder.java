/*
 * Stand-in for com.bumptech.glide.RequestBuilder (Glide is served only as an AAR that needs
 * androidx): one image request. into(imageView) clears the view, fetches and decodes the model on
 * Glide's background threads, then on the main thread tells the listener and, unless the listener
 * returns true, sets the image. A result is dropped when the view has been given a newer request
 * or the Activity is destroyed.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.WeakHashMap;

public final class RequestBuilder<T> {
    /** The latest target of each view, so that an older request's result is not shown. */
    private static final Map<ImageView, Target<?>> CURRENT = new WeakHashMap<>();
    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final boolean asBitmap;
    private String model;
    private RequestListener<T> listener;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the load; call on the main thread. */
    public Target<T> into(final ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        final Target<T> target = new Target<T>() {
            @Override
            public void onResourceReady(T resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((BitmapDrawable) resource);
                }
            }
        };
        CURRENT.put(view, target);
        view.setImageDrawable(null);
        final String requestModel = model;
        Glide.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            GlideException error = null;
            try {
                bitmap = decode(fetch(requestModel), requestModel);
            } catch (GlideException e) {
                error = e;
            }
            final Bitmap loaded = bitmap;
            final GlideException failure = error;
            new Handler(Looper.getMainLooper()).post(() -> deliver(view, target, requestModel, loaded, failure));
        });
        return target;
    }

    @SuppressWarnings("unchecked")
    private void deliver(ImageView view, Target<T> target, String requestModel, Bitmap bitmap, GlideException error) {
        if (CURRENT.get(view) != target || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        CURRENT.remove(view);
        if (bitmap == null) {
            if (listener != null) {
                listener.onLoadFailed(error, requestModel, target, true);
            }
            return;
        }
        T resource = (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap));
        DataSource source = isRemote(requestModel) ? DataSource.REMOTE : DataSource.LOCAL;
        if (listener == null || !listener.onResourceReady(resource, requestModel, target, source, true)) {
            target.onResourceReady(resource);
        }
    }

    private static boolean isRemote(String model) {
        return model.startsWith("http://") || model.startsWith("https://");
    }

    /** The raw bytes of the image that model names. */
    private byte[] fetch(String model) throws GlideException {
        if (model == null || model.isEmpty()) {
            throw new GlideException("Received null model");
        }
        try {
            if (model.startsWith("data:")) {
                int comma = model.indexOf(',');
                if (comma < 0) {
                    throw new GlideException("Not a valid data URL");
                }
                String data = model.substring(comma + 1);
                return model.substring(0, comma).endsWith(";base64")
                        ? Base64.decode(data, Base64.DEFAULT) : URLDecoder.decode(data, "UTF-8").getBytes("ISO-8859-1");
            }
            if (isRemote(model)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        throw new GlideException("Http request failed, status code: " + code);
                    }
                    return readAll(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            }
            InputStream in = model.contains("://")
                    ? context.getContentResolver().openInputStream(Uri.parse(model)) : new FileInputStream(model);
            if (in == null) {
                throw new GlideException("No stream for " + model);
            }
            return readAll(in);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            throw new GlideException("Fetching data failed: " + e, e);
        }
    }

    private static Bitmap decode(byte[] bytes, String model) throws GlideException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new GlideException("Failed to decode image from " + model);
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
