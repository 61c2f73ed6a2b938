package com.dalsafen.parsing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Loads a local image file into an ImageView on a background thread. With fitToScreen the file
 * is decoded at the largest power-of-two reduction that still covers the screen, so a large photo
 * in the full-screen preview does not take its full resolution in memory.
 */
public class ImageDownloader {

    public void download(Context context, String filePath, ImageView imageView, boolean fitToScreen) {
        // The tag lets a late result for an earlier path be dropped if the view was reused.
        imageView.setTag(filePath);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int reqWidth = fitToScreen ? metrics.widthPixels : 0;
        int reqHeight = fitToScreen ? metrics.heightPixels : 0;
        new BitmapLoaderTask(filePath, imageView, reqWidth, reqHeight).execute();
    }

    private static class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {
        private final String filePath;
        private final ImageView imageView;
        private final int reqWidth, reqHeight;

        BitmapLoaderTask(String filePath, ImageView imageView, int reqWidth, int reqHeight) {
            this.filePath = filePath;
            this.imageView = imageView;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (reqWidth > 0 && reqHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeFile(filePath, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && filePath.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
