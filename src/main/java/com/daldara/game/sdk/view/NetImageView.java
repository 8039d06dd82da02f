/*
 * An ImageView that loads a bitmap from a URL on a background AsyncTask and keeps a disk cache
 * whose file names are the MD5 of the URL. setImageUrl cancels the view's previous task and starts
 * a new one. The task tries the cached file first, then downloads up to three times, writes the
 * decoded bitmap back as PNG, and hands it to the view on the main thread. The context used for
 * cache paths and the content resolver sits in a static field that each constructor overwrites, so
 * getCacheDir works only after at least one view has been constructed.
 */
package com.daldara.game.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支持加载网络图片的ImageView
 */
public class NetImageView extends ImageView {

    /**
     * Shared by all instances and by the static DownloadTask; the context of the most recently
     * constructed view is the one used.
     */
    private static Context mContext;
    private DownloadTask downloadTask;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 获取缓存路径
     */
    public static File getCacheDir() {
        File file;
        // The external cache is chosen when storage is mounted or not removable; otherwise the
        // app's internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            file = mContext.getExternalCacheDir();
        } else {
            file = mContext.getCacheDir();
        }
        return file;
    }

    /**
     * 设置图片的网络地址
     *
     * @param url 网络地址
     */
    public void setImageUrl(String url) {
        // A cancelled AsyncTask skips onPostExecute, so a late result for an older URL cannot
        // overwrite the image of the newer one. Passing false lets a running download finish
        // rather than interrupting it.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(false);
        }
        File picCacheDir = new File(getCacheDir(), "imageCache");
        downloadTask = new DownloadTask(picCacheDir.getAbsolutePath(), this);
        downloadTask.execute(url);
    }

    private static final class DownloadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * 图片存储的文件夹名称
         */
        private String mFolder;
        private String TAG = "";

        /**
         * 绑定的控件
         */
        private WeakReference<ImageView> weakReference;

        DownloadTask(String folder, ImageView imageView) {
            mFolder = folder;
            this.weakReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String param = strings[0];
            File folderFile = new File(mFolder);
            if (!folderFile.exists()) {
                if (!folderFile.mkdirs()) {
                    Log.e(TAG, "文件夹创建失败：" + mFolder);
                }
            }
            // The same URL always maps to the same 32-character hex file name, so two views
            // showing one QR code share a single cache entry.
            File targetFile = new File(folderFile, md5(param));
            try {
                //获取缓存中存储的图片
                // If the cache file is missing or unreadable, the IOException is swallowed and
                // loading falls through to the download.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.fromFile(targetFile));
                //如果存在缓存图片，则立即加载展示
                if (bmp != null) {
                    Log.d(TAG, "缓存图片已存在：" + targetFile.getAbsolutePath());
                    return bmp;
                }
            } catch (IOException e) {
            }
            // The second check decodes the file directly. It is reached when the content-resolver
            // read returned null or threw.
            Bitmap result = isImage(targetFile.getAbsolutePath());
            if (result != null) {
                Log.d(TAG, "图片已存在：" + targetFile.getAbsolutePath());
                return result;
            }

            // A file that neither read could decode is treated as corrupt or empty, and it is
            // deleted and recreated before downloading.
            if (targetFile.exists()) {
                if (!targetFile.delete()) {
                    Log.e(TAG, "文件删除失败：" + targetFile.getAbsolutePath());
                }
            }
            try {
                if (!targetFile.createNewFile()) {
                    Log.e(TAG, "文件创建失败：" + targetFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "文件创建失败：" + targetFile.getAbsolutePath());
            }
            // Up to three attempts are made. A non-200 response uses up an attempt at once with no
            // wait, and an IOException uses one plus a one-second sleep. After the third failure
            // the method returns null, and the view keeps its current image.
            int tryTime = 3;
            while (tryTime > 0) {
                try {
                    URL url = new URL(param);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        // decodeStream yields null for a body that is not an image. That null is
                        // returned at once without retrying, and the empty cache file stays on
                        // disk until the checks above delete it on the next load.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        urlConnection.disconnect();
                        if (bitmap != null) {
                            OutputStream ous = new FileOutputStream(targetFile);
                            // Always stored as PNG whatever the source format, so the cached file
                            // decodes on the next call; the quality value 100 has no effect for
                            // PNG.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ous);
                            ous.flush();
                            ous.close();
                        }
                        return bitmap;
                    } else {
                        urlConnection.disconnect();
                        tryTime--;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    tryTime--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    if (tryTime == 0) {
                        Log.d(TAG, "图片下载失败：" + param);
                    }
                }
            }
            return null;
        }

        /**
         * 对图片路径取md5，作为文件名称
         */
        public String md5(String string) {
            try {
                // Create MD5 Hash
                MessageDigest digest = MessageDigest
                        .getInstance("MD5");
                digest.update(string.getBytes());
                byte messageDigest[] = digest.digest();

                // Create Hex String
                StringBuilder hexString = new StringBuilder();
                for (byte aMessageDigest : messageDigest) {
                    // Masking with 0xFF maps negative bytes into 0–255, so byte -1 becomes "ff"
                    // rather than "ffffffff", and the padding below makes byte 10 "0a".
                    String temp = Integer.toHexString(0xFF & aMessageDigest);
                    // pad single hex digits with a leading zero
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    hexString.append(temp);
                }
                return hexString.toString();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Also called with null after a failed download, in which case the view is left
            // unchanged.
            if (bitmap != null && weakReference.get() != null) {
                weakReference.get().setImageBitmap(bitmap);
            }
        }

        /**
         * 判断是否是图片
         */
        private Bitmap isImage(String filePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the header without allocating pixels. outWidth and
            // outHeight stay -1 for a missing, empty or non-image file, and the null bitmap from
            // this pass is then returned.
            options.inJustDecodeBounds = true;
            // 设置为true时，读取图片边框信息。options.outWidth和options.outHeight会被设置
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (!options.mCancel && options.outWidth != -1
                    && options.outHeight != -1) {
                return BitmapFactory.decodeFile(filePath);
            } else {
                return bitmap;
            }
        }

    }
}
