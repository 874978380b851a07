/*
 * STAND-IN for TakePhoto 4.x's TakePhotoImpl: the camera (ACTION_IMAGE_CAPTURE) or the gallery
 * (ACTION_PICK), then the platform's crop intent writing into the given file Uri, then the file
 * scaled down to the configured size; the listener gets the file's path, a failure or a cancel.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_GALLERY = 1002;
    static final int REQUEST_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private Uri captureUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            captureUri = savedInstanceState.getParcelable("captureUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("captureUri", captureUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here, whereas TakePhoto shows a progress dialog while
        // compressing when it is true.
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        File capture = new File(new File(outPutUri.getPath()).getParentFile(), "capture_" + System.currentTimeMillis() + ".jpg");
        captureUri = Uri.fromFile(capture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
        } else if (requestCode == REQUEST_CAPTURE) {
            crop(captureUri);
        } else if (requestCode == REQUEST_GALLERY) {
            if (data == null || data.getData() == null) {
                listener.takeFail(TResult.of(null), "没有选择图片");
            } else {
                crop(data.getData());
            }
        } else {
            String path = outPutUri.getPath();
            try {
                compress(path);
                listener.takeSuccess(TResult.of(new TImage(path)));
            } catch (IOException e) {
                listener.takeFail(TResult.of(new TImage(path)), e.getMessage());
            }
        }
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropOptions.getAspectX());
        intent.putExtra("aspectY", cropOptions.getAspectY());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Scales the cropped picture so that its longer side is at most the configured pixels. */
    private void compress(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) throw new IOException("图片无法读取");
        // Only the pixel bound is applied, whereas TakePhoto's CompressConfig can also cap the
        // file size in bytes.
        int max = compressConfig == null ? 0 : compressConfig.getMaxPixel();
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= 0 || longer <= max) return;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * max / longer,
                bitmap.getHeight() * max / longer, true);
        // Overwrites the cropped file in place, whereas TakePhoto writes the compressed picture to
        // a separate path and keeps the original.
        try (FileOutputStream out = new FileOutputStream(path)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
