/*
 * Wraps a file together with the MIME type that Utils.getMimeType resolves for it, plus image,
 * video and audio flags derived from that type. The constructor sets the flags once by substring
 * checks on the type, and a null type leaves all three false.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.wrapper;

import android.content.Context;

import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;

import java.io.File;

public class Media {
    File file;
    String MimeType;
    boolean isImage ;
    boolean isVideo ;
    boolean isAudio ;

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public Media(Context context, File file) {
        this.file = file;
        MimeType = Utils.getMimeType(context, file);

        // Matching is by substring, so "image/png" sets isImage, and "application/ogg" counts as
        // audio alongside any type containing "audio"; a type matching none leaves every flag
        // false.
        if (MimeType!=null) {
            isImage = MimeType.contains("image");
            isVideo = MimeType.contains("video");
            isAudio = MimeType.contains("audio") || MimeType.contains("application/ogg");

        }
        setMimeType(MimeType);
    }

    /**
     * Splits "image.jpg" on literal dots (the regex needs the escape) and takes the last piece,
     * "jpg"; the result is neither returned nor printed.
     */
    public static void main(String[] args) {

            String visitors_IP = "image.jpg";
            String[] parts = visitors_IP.split("\\.");
            String extension = parts[parts.length - 1];

    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return MimeType;
    }

    public void setMimeType(String mimeType) {
        MimeType = mimeType;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }


    @Override
    public String toString() {
        return "Media{" +
                "file=" + file +
                ", MimeType='" + MimeType + '\'' +
                ", isImage=" + isImage +
                ", isVideo=" + isVideo +
                ", isAudio=" + isAudio +
                '}';
    }

    /**
     * Returns true when the argument contains any listed extension anywhere, case-sensitively, so
     * "jpg.bak" matches but "JPG" does not; a null argument throws NullPointerException.
     */
    public boolean isImageExtension(String extension){

        String [] imageExtensions ={"jpg", "png", "gif","jpeg"};

        for (int i = 0; i < imageExtensions.length; i++) {

            if (extension.contains(imageExtensions[i])) {
                return true;
            }
        }

        return false;

    }
}
