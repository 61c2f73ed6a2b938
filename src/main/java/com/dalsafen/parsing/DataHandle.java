package com.dalsafen.parsing;

import android.widget.TextView;

import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.ImageItem;

import java.util.ArrayList;

/**
 * What one WhatsAppModule1 scan produces: the eight size TextViews it writes when done and the
 * eight per-category file lists. The lists stay null until the scan's background step creates
 * them.
 */
public class DataHandle {

    public TextView picturesize, musicsize, videosize, wallpapersize, gifsize, docsize, profilepicsize, voicenotesize;

    public ArrayList<MediaWrapper> WhatsAppAudioReceived, WhatsAppVideoReceived, WhatsAppDocumentReceived, WhatsAppVoiceNotesReceived;

    public ArrayList<ImageItem> WhatsAppimagesReceived, WhatsAppAnimatedGIFReceived, WhatsAppWallpaperReceived, WhatsAppProfilePhotosReceived;
}
