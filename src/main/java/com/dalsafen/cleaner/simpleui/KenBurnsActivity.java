/*
 * Declares an activity base whose subclasses must supply play and pause click handling.
 */
package com.dalsafen.cleaner.simpleui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class KenBurnsActivity extends AppCompatActivity {

    protected abstract void onPlayClick();
    protected abstract void onPauseClick();

}
