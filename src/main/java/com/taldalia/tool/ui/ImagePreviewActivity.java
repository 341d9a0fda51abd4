/*
 * Shows a single picked image, from a content URI or a file path, and returns it to the caller
 * either unchanged or cropped. The launch intent's extras set whether cropping is offered or
 * forced, whether the crop box is square, how the result is resized and whether it goes to the
 * album or a private file. The Edit button and the forced-crop layout pass switch isEditMode and
 * set up the image view and the crop overlay together. Cropping runs on a worker thread, in this
 * order: decode, map the crop box to pixels, crop, resize, save. The result extras are then added
 * to the launch intent, which is returned as the result data.
 */
package com.taldalia.tool.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.taldalia.tool.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePreviewActivity extends Activity {
	/**
	 * JPEG quality used for both the album save and the private file save.
	 */
	private static final int SAVE_QUALITY = 90;
	private static final String ALBUM_FOLDER_NAME = "MyCropApp";
	private ZoomableImageView imageView;
	private CropOverlayView cropOverlayView;
	private Button btnOk;
	private Button btnCancel;
	private Button btnEdit;
	private String originPath;
	private String originUri;
	/**
	 * Set from intent extras in onCreate; the defaults apply only when an extra is absent.
	 */
	private boolean enableCrop = false;
	private boolean cropSquare = false;
	private boolean cropForce = false;
	private boolean saveAlbum = false;
	private String imageType = ".jpg";
	/**
	 * Zero means resizing is off; onCreate clamps negative extras to zero, and the same holds for
	 * maxSizeValue.
	 */
	private int resizeWidth = 0;
	private int maxSizeValue = 0;
	/**
	 * True while OK should crop rather than return the original; it starts equal to cropForce.
	 */
	private boolean isEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(ResourceUtil.getLayoutId(this, "sytool_activity_image_preview"), null);
		setContentView(rootView);
		imageView = (ZoomableImageView) findViewById(ResourceUtil.getId(this, "sytool_preview_image"));
		cropOverlayView = (CropOverlayView) findViewById(ResourceUtil.getId(this, "sytool_crop_overlay"));
		btnOk = (Button) findViewById(ResourceUtil.getId(this, "sytool_btn_ok"));
		btnCancel = (Button) findViewById(ResourceUtil.getId(this, "sytool_btn_cancel"));
		btnEdit = (Button) findViewById(ResourceUtil.getId(this, "sytool_btn_edit"));
		originPath = getIntent().getStringExtra("originPath");
		originUri = getIntent().getStringExtra("originUri");
		enableCrop = getIntent().getBooleanExtra("enableCrop", false);
		cropSquare = getIntent().getBooleanExtra("cropSquare", false);
		cropForce = getIntent().getBooleanExtra("cropForce", false);
		saveAlbum = getIntent().getBooleanExtra("saveAlbum", false);
		imageType = getIntent().getStringExtra("imageType");
		if (imageType == null || imageType.trim().length() == 0) {
			imageType = ".jpg";
		}
		// Any type other than the PNG spellings becomes ".jpg", so imageType only ever holds
		// ".png" or ".jpg".
		imageType = normalizeImageExt(imageType);
		resizeWidth = Math.max(0, getIntent().getIntExtra("resizeWidth", 0));
		maxSizeValue = Math.max(0, getIntent().getIntExtra("maxSizeValue", 0));
		// A non-empty URI wins over the path; if neither is set, the view stays empty.
		if (originUri != null && originUri.length() > 0) {
			imageView.setImageURI(Uri.parse(originUri));
		} else if (originPath != null && originPath.length() > 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(originPath);
			imageView.setImageBitmap(bitmap);
		}
		setupEditButton();
		setupButtonListeners();
		setupCropOverlay();
	}

	private void setupEditButton() {
		if (enableCrop) {
			btnEdit.setVisibility(Button.VISIBLE);
			// With forced crop, edit mode is on for the whole screen, so the button stays visible
			// but greyed out and cannot be clicked.
			if (cropForce) {
				btnEdit.setEnabled(false);
				btnEdit.setClickable(false);
				btnEdit.setAlpha(0.5f);
			} else {
				btnEdit.setEnabled(true);
				btnEdit.setClickable(true);
				btnEdit.setAlpha(1.0f);
			}
		} else {
			btnEdit.setVisibility(Button.GONE);
		}
	}

	private void setupButtonListeners() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is put on the launch intent itself, which is then returned as the
				// result data.
				getIntent().putExtra("reopenGallery", true);
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		});
		if (!cropForce) {
			btnEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggleEditMode();
				}
			});
		} else {
			btnEdit.setOnClickListener(null);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isEditMode) {
					// A crop box still covering the whole displayed image counts as no crop, so
					// the original source is returned and no decode or save happens.
					if (isNoOpCropSelection()) {
						getIntent().putExtra("originPath", originPath);
						getIntent().putExtra("originUri", originUri);
						setResult(RESULT_OK, getIntent());
						finish();
					} else {
						handleCropAndSave();
					}
				} else {
					getIntent().putExtra("originPath", originPath);
					getIntent().putExtra("originUri", originUri);
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		});
	}

	private void setupCropOverlay() {
		cropOverlayView.setFixedSquare(cropSquare);
		// Edit mode and overlay visibility must agree; only forced crop starts in edit mode.
		isEditMode = cropForce;
		cropOverlayView.setVisibility(cropForce ? View.VISIBLE : View.GONE);
		cropOverlayView.setLinkedImageView(imageView);

		// 延迟获取图片显示区域，确保imageView已完成layout
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// The listener removes itself first, so this setup runs once, after the first
				// layout pass.
				imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				RectF imageRect = imageView.getImageDisplayRect();
				if (imageRect != null) {
					cropOverlayView.setImageBounds(imageRect);
				}
				if (cropForce) {
					if (cropSquare) {
						// The square path mirrors toggleEditMode: fit the image into an 80%
						// target, re-read the display rect because the fit changed it, reset the
						// crop box inside the new bounds, then limit panning to that final box.
						RectF displayRect = imageView.getImageDisplayRect();
						RectF fitCropRect = buildDefaultFitTarget(displayRect);
						if (fitCropRect != null) {
							imageView.setPanConstraintRect(fitCropRect);
							imageView.fitImageIntoRect(fitCropRect);
							imageView.beginEditMinSizeConstraint(fitCropRect);
						}
						RectF fitDisplayRect = imageView.getImageDisplayRect();
						if (fitDisplayRect != null) {
							cropOverlayView.updateImageBounds(fitDisplayRect);
							cropOverlayView.resetCropRectToDefault();
							cropOverlayView.markOriginalCropSize();
							RectF finalCropRect = cropOverlayView.getCropRectInView();
							if (finalCropRect != null) {
								imageView.setPanConstraintRect(finalCropRect);
								RectF constrainedDisplayRect = imageView.getImageDisplayRect();
								if (constrainedDisplayRect != null) {
									cropOverlayView.updateImageBounds(constrainedDisplayRect);
								}
							}
						}
					} else {
						// In free mode the crop box is placed first and the image is fitted into
						// it, the reverse of the square path.
						cropOverlayView.resetCropRectToDefault();
						cropOverlayView.markOriginalCropSize();
						RectF freeCropRect = cropOverlayView.getCropRectInView();
						if (freeCropRect != null) {
							imageView.setPanConstraintRect(freeCropRect);
							imageView.fitImageIntoRect(freeCropRect);
							imageView.beginEditMinSizeConstraint(freeCropRect);
							RectF refreshed = imageView.getImageDisplayRect();
							if (refreshed != null) {
								cropOverlayView.updateImageBounds(refreshed);
							}
						}
					}
				}
			}
		});
	}

	private void toggleEditMode() {
		isEditMode = !isEditMode;
		if (isEditMode) {
			cropOverlayView.setVisibility(View.VISIBLE);
			// The button labels are literal Chinese strings and are swapped back when edit mode is
			// left.
			btnEdit.setText("取消编辑");
			btnOk.setText("保存");
			if (cropSquare) {
				RectF displayRect = imageView.getImageDisplayRect();
				RectF fitCropRect = buildDefaultFitTarget(displayRect);
				if (fitCropRect != null) {
					imageView.setPanConstraintRect(fitCropRect);
					imageView.fitImageIntoRect(fitCropRect);
					imageView.beginEditMinSizeConstraint(fitCropRect);
				}
				RectF fitDisplayRect = imageView.getImageDisplayRect();
				if (fitDisplayRect != null) {
					cropOverlayView.updateImageBounds(fitDisplayRect);
					cropOverlayView.resetCropRectToDefault();
					cropOverlayView.markOriginalCropSize();
					RectF finalCropRect = cropOverlayView.getCropRectInView();
					if (finalCropRect != null) {
						imageView.setPanConstraintRect(finalCropRect);
						RectF constrainedDisplayRect = imageView.getImageDisplayRect();
						if (constrainedDisplayRect != null) {
							cropOverlayView.updateImageBounds(constrainedDisplayRect);
						}
					}
				}
			} else {
				cropOverlayView.resetCropRectToDefault();
				cropOverlayView.markOriginalCropSize();
				RectF freeCropRect = cropOverlayView.getCropRectInView();
				if (freeCropRect != null) {
					imageView.setPanConstraintRect(freeCropRect);
					imageView.fitImageIntoRect(freeCropRect);
					imageView.beginEditMinSizeConstraint(freeCropRect);
					RectF refreshed = imageView.getImageDisplayRect();
					if (refreshed != null) {
						cropOverlayView.updateImageBounds(refreshed);
					}
				}
			}
		} else {
			cropOverlayView.setVisibility(View.GONE);
			btnEdit.setText("编辑");
			btnOk.setText("确定");
			// Leaving edit mode drops the size and pan limits before resetting, so the reset is
			// not held back by the old crop box.
			imageView.endEditMinSizeConstraint();
			imageView.setPanConstraintRect(null);
			imageView.resetToInitial();
			RectF refreshed = imageView.getImageDisplayRect();
			if (refreshed != null) {
				cropOverlayView.updateImageBounds(refreshed);
			}
		}
	}

	/**
	 * Returns a rect centred on the display rect at 80% of its size, or null for a null or empty
	 * rect. Example: display (0,100,1000,700) gives 800x480 centred on (500,400), which is
	 * (100,160,900,640).
	 */
	private RectF buildDefaultFitTarget(RectF displayRect) {
		if (displayRect == null) {
			return null;
		}
		float fitWidth = displayRect.width() * 0.8f;
		float fitHeight = displayRect.height() * 0.8f;
		if (fitWidth <= 0f || fitHeight <= 0f) {
			return null;
		}
		float cx = displayRect.centerX();
		float cy = displayRect.centerY();
		return new RectF(cx - fitWidth / 2f, cy - fitHeight / 2f, cx + fitWidth / 2f, cy + fitHeight / 2f);
	}

	/**
	 * Each edge may differ by up to 2 view pixels. If either rect is missing, the result is false,
	 * so OK goes on to crop.
	 */
	private boolean isNoOpCropSelection() {
		RectF displayRect = imageView.getImageDisplayRect();
		RectF cropRect = cropOverlayView.getCropRectInView();
		if (displayRect == null || cropRect == null) {
			return false;
		}
		final float tolerance = 2f;
		return Math.abs(displayRect.left - cropRect.left) <= tolerance
			&& Math.abs(displayRect.top - cropRect.top) <= tolerance
			&& Math.abs(displayRect.right - cropRect.right) <= tolerance
			&& Math.abs(displayRect.bottom - cropRect.bottom) <= tolerance;
	}

	private String normalizeImageExt(String rawType) {
		if (rawType == null) {
			return ".jpg";
		}
		String t = rawType.trim().toLowerCase(Locale.ROOT);
		if ("image/png".equals(t) || "png".equals(t) || ".png".equals(t)) {
			return ".png";
		}
		if ("image/jpeg".equals(t) || "image/jpg".equals(t) || "jpeg".equals(t) || "jpg".equals(t) || ".jpeg".equals(t) || ".jpg".equals(t)) {
			return ".jpg";
		}
		return ".jpg";
	}

	/**
	 * Doubles the sample size while both halved dimensions, divided by it, still reach the
	 * request. Example: 4000x3000 with a request of 1200x600 has halves 2000 and 1500; at 1 both
	 * fit, giving 2; at 2, 1000 is below 1200, so the result is 2.
	 */
	private int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (srcHeight > reqHeight || srcWidth > reqWidth) {
			int halfHeight = srcHeight / 2;
			int halfWidth = srcWidth / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return Math.max(1, inSampleSize);
	}

	/**
	 * Computes where a fit-centre image sits inside the view's padded area. The axis with the
	 * larger aspect ratio fills the view and the other is centred. Example: a 2000x1000 drawable
	 * in a 1000x1000 view gives scale 0.5 and dy 250, so (0,250,1000,750) plus padding.
	 */
	private RectF computeImageDisplayRect(ImageView view) {
		if (view.getDrawable() == null) return null;
		int bw = view.getDrawable().getIntrinsicWidth();
		int bh = view.getDrawable().getIntrinsicHeight();
		int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		if (bw <= 0 || bh <= 0 || vw <= 0 || vh <= 0) return null;
		float scale;
		float dx;
		float dy;
		if (bw * vh > vw * bh) {
			scale = (float) vw / bw;
			dx = 0f;
			dy = (vh - bh * scale) * 0.5f;
		} else {
			scale = (float) vh / bh;
			dx = (vw - bw * scale) * 0.5f;
			dy = 0f;
		}
		float left = view.getPaddingLeft() + dx;
		float top = view.getPaddingTop() + dy;
		return new RectF(left, top, left + bw * scale, top + bh * scale);
	}

	private String getPathFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		// Only file URIs become a filesystem path; any other scheme is returned as the full URI
		// string.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return uri.toString();
	}

	private Bitmap applyResizeIfNeeded(Bitmap source) {
		if (source == null) {
			return null;
		}
		int srcWidth = source.getWidth();
		int srcHeight = source.getHeight();
		if (srcWidth <= 0 || srcHeight <= 0) {
			return source;
		}
		// resizeWidth takes priority over maxSizeValue and can enlarge the image. Example:
		// 3000x2000 at width 600 becomes 600x400.
		if (resizeWidth > 0) {
			int targetWidth = Math.max(1, resizeWidth);
			int targetHeight = Math.max(1, Math.round((float) srcHeight * targetWidth / srcWidth));
			return resizeBitmap(source, targetWidth, targetHeight);
		}
		if (maxSizeValue > 0) {
			// maxSizeValue only shrinks, scaling the longer side down to the limit. Example:
			// 3000x2000 at 1000 uses scale 1/3, giving 1000x667.
			if (srcWidth <= maxSizeValue && srcHeight <= maxSizeValue) {
				return source;
			}
			float scale = maxSizeValue / (float) (srcWidth > srcHeight ? srcWidth : srcHeight);
			int targetWidth = Math.max(1, Math.round(srcWidth * scale));
			int targetHeight = Math.max(1, Math.round(srcHeight * scale));
			return resizeBitmap(source, targetWidth, targetHeight);
		}
		// The same object is returned when nothing changes; the caller compares identities to
		// decide whether to recycle the cropped bitmap.
		return source;
	}

	private Bitmap resizeBitmap(Bitmap source, int targetWidth, int targetHeight) {
		if (source == null) {
			return null;
		}
		int srcWidth = source.getWidth();
		int srcHeight = source.getHeight();
		if (srcWidth <= 0 || srcHeight <= 0) {
			return source;
		}
		if (srcWidth == targetWidth && srcHeight == targetHeight) {
			return source;
		}
		Matrix matrix = new Matrix();
		// The width and height scales are separate, so any aspect change in the target is applied
		// as given; createBitmap is called with filtering on.
		matrix.postScale(targetWidth / (float) srcWidth, targetHeight / (float) srcHeight);
		return Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, true);
	}

	/**
	 * The decode hint is twice the output size but at least 1024, so the image is not sampled
	 * below what the resize needs. Zero means decode at full size.
	 */
	private int calculateCropDecodeLongSide() {
		if (resizeWidth > 0) {
			return Math.max(1024, resizeWidth * 2);
		}
		if (maxSizeValue > 0) {
			return Math.max(1024, maxSizeValue * 2);
		}
		return 0;
	}

	private int[] decodeBoundsFromUri(Uri uri) {
		if (uri == null) return null;
		try {
			// This stream is used up by the bounds pass, so the real decode opens the URI again.
			InputStream in0 = getContentResolver().openInputStream(uri);
			if (in0 == null) return null;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in0, null, opts);
				if (opts.outWidth > 0 && opts.outHeight > 0) {
					return new int[] { opts.outWidth, opts.outHeight };
				}
				return null;
			} finally {
				in0.close();
			}
		} catch (Exception ignored) {
			return null;
		}
	}

	private Bitmap decodeCropSourceBitmap() {
		try {
			int longSideHint = calculateCropDecodeLongSide();
			if (originUri != null && originUri.length() > 0) {
				Uri uri = Uri.parse(originUri);
				if (longSideHint <= 0) {
					try (InputStream in = getContentResolver().openInputStream(uri)) {
						return BitmapFactory.decodeStream(in);
					}
				}
				int[] bounds = decodeBoundsFromUri(uri);
				if (bounds == null) {
					try (InputStream in = getContentResolver().openInputStream(uri)) {
						return BitmapFactory.decodeStream(in);
					}
				}
				// For landscape or square sources the hint limits the width and half of it limits
				// the height; portrait sources swap these. Example: hint 1200 on 4000x3000 gives a
				// request of 1200x600, and inSampleSize 2 yields 2000x1500.
				int reqW = bounds[0] >= bounds[1] ? longSideHint : Math.max(1, longSideHint / 2);
				int reqH = bounds[1] <= bounds[0] ? Math.max(1, longSideHint / 2) : longSideHint;
				BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
				decodeOpts.inSampleSize = calculateInSampleSize(bounds[0], bounds[1], reqW, reqH);
				try (InputStream in2 = getContentResolver().openInputStream(uri)) {
					return BitmapFactory.decodeStream(in2, null, decodeOpts);
				}
			}
			// Reached only when no URI was given; the path branch repeats the URI logic with
			// decodeFile.
			if (originPath == null || originPath.length() == 0) {
				return null;
			}
			if (longSideHint <= 0) {
				return BitmapFactory.decodeFile(originPath);
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(originPath, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return BitmapFactory.decodeFile(originPath);
			}
			int reqW = bounds.outWidth >= bounds.outHeight ? longSideHint : Math.max(1, longSideHint / 2);
			int reqH = bounds.outHeight <= bounds.outWidth ? Math.max(1, longSideHint / 2) : longSideHint;
			BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
			decodeOpts.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, reqW, reqH);
			return BitmapFactory.decodeFile(originPath, decodeOpts);
		} catch (Exception e) {
			return null;
		}
	}

	private Bitmap doCrop() {
		try {
			Bitmap original = decodeCropSourceBitmap();
			if (original == null) return null;
			RectF displayRect = imageView.getImageDisplayRect();
			if (displayRect == null) {
				original.recycle();
				return null;
			}

			RectF cropRect = cropOverlayView.getCropRectInView();

			// The scale is bitmap size over displayed size, so the mapping holds for any
			// inSampleSize or zoom. Example: a 2000x1500 bitmap shown at 1000x750 from (0,125),
			// with the crop box at (100,225,600,625), gives scale 2 and a 1000x800 crop at
			// (200,200).
			float scaleX = (float) original.getWidth() / displayRect.width();
			float scaleY = (float) original.getHeight() / displayRect.height();

			float cropLeft = (cropRect.left - displayRect.left) * scaleX;
			float cropTop = (cropRect.top - displayRect.top) * scaleY;
			float cropWidth = cropRect.width() * scaleX;
			float cropHeight = cropRect.height() * scaleY;

			// The origin is clamped to zero and the size to at least 1 and at most what is left of
			// the bitmap.
			int l = Math.max(0, Math.round(cropLeft));
			int t = Math.max(0, Math.round(cropTop));
			int w = Math.min(original.getWidth() - l, Math.max(1, Math.round(cropWidth)));
			int h = Math.min(original.getHeight() - t, Math.max(1, Math.round(cropHeight)));

			Bitmap cropped = Bitmap.createBitmap(original, l, t, w, h);
			if (cropped != original) {
				original.recycle();
			}
			return cropped;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void handleCropAndSave() {
		// Decoding and saving run off the UI thread; every exit posts setResult and finish back to
		// the UI thread, so the screen always closes.
		new Thread(new Runnable() {
			public void run() {
				try {
					final Bitmap cropped = doCrop();
					if (cropped == null) {
						runOnUiThread(new Runnable() {
							public void run() {
								setResult(RESULT_CANCELED, getIntent());
								finish();
							}
						});
						return;
					}
					Bitmap processed = applyResizeIfNeeded(cropped);
					if (processed == null) {
						cropped.recycle();
						runOnUiThread(new Runnable() {
							public void run() {
								setResult(RESULT_CANCELED, getIntent());
								finish();
							}
						});
						return;
					}
					// The cropped bitmap is recycled only when resizing produced a new one;
					// otherwise it is the same object as processed.
					if (processed != cropped) {
						cropped.recycle();
					}
					Uri savedUri = null;
					String savedPath = null;
					if (saveAlbum) {
						// Album saves are always JPEG at SAVE_QUALITY into ALBUM_FOLDER_NAME; a
						// null URI from the helper ends as a cancelled result.
						savedUri = AlbumSaveUtil.saveBitmapToAlbum(ImagePreviewActivity.this, processed, Bitmap.CompressFormat.JPEG, SAVE_QUALITY, ALBUM_FOLDER_NAME);
					} else {
						savedPath = saveBitmapToPrivateFile(processed);
						if (savedPath != null) {
							savedUri = Uri.fromFile(new File(savedPath));
						}
					}
					processed.recycle();
					final Uri finalUri = savedUri;
					final String finalPath = savedPath;
					runOnUiThread(new Runnable() {
						public void run() {
							if (finalUri != null) {
								getIntent().putExtra("resultUri", finalUri.toString());
								// For album saves the path comes from the returned URI, so a
								// non-file URI is reported as its full string.
								getIntent().putExtra("resultPath", saveAlbum ? getPathFromUri(finalUri) : finalPath);
								setResult(RESULT_OK, getIntent());
							} else {
								setResult(RESULT_CANCELED, getIntent());
							}
							finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							setResult(RESULT_CANCELED, getIntent());
							finish();
						}
					});
				}
			}
		}).start();
	}

	private String saveBitmapToPrivateFile(Bitmap bitmap) {
		if (bitmap == null) return null;
		try {
			// Uses the app's external pictures folder, falling back to the cache folder when
			// external storage is unavailable.
			File pictureDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (pictureDir == null) {
				pictureDir = getCacheDir();
			}
			if (pictureDir == null) return null;
			File toolDir = new File(pictureDir, "taldalia_tool");
			if (!toolDir.exists()) {
				toolDir.mkdirs();
			}
			String ext = normalizeImageExt(imageType);
			// The name combines a timestamp to the second with the normalised extension.
			String fileName = "tmp_tool_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ext;
			File imgFile = new File(toolDir, fileName);
			try (FileOutputStream fos = new FileOutputStream(imgFile)) {
				// The stream is always closed; on an exception the error is logged and null
				// is returned.
				bitmap.compress(".png".equals(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, SAVE_QUALITY, fos);
				fos.flush();
			}
			return imgFile.getAbsolutePath();
		} catch (Exception e) {
			Log.e("ImagePreviewActivity", "saveBitmapToPrivateFile failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves exactly like the Cancel button, including the reopenGallery flag.
		getIntent().putExtra("reopenGallery", true);
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
}
