/*
 * Lets Picasso load thumbnails for URIs whose scheme is exactly video. load builds a mini-kind
 * video thumbnail from the URI path through ThumbnailUtils and reports it as loaded from disk.
 */
package com.android.systemoptimizer.setcontent;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {
    /**
     * Compared with equals, so a scheme in a different case is not handled.
     */
    public String SCHEME_VIEDEO = "video";
    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return (SCHEME_VIEDEO.equals(scheme));
    }

    @Override
    public Result load(Request data, int arg1) throws IOException {
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(),  MediaStore.Video.Thumbnails.MINI_KIND);
        return new Result(bm, Picasso.LoadedFrom.DISK);
    }
}
