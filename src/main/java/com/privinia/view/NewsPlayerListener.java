/*
 * Callbacks without arguments, one per event, so an owner implements all six.
 */
package com.privinia.view;

/**
 * What NewsPlayerView reports to its owner: the speech starting or resuming, pausing, the title
 * being tapped, and the exit, last and next buttons.
 */
public interface NewsPlayerListener {

    void onPlaying();

    void onPaused();

    void onTitleClicked();

    void onExit();

    void onLast();

    void onNext();
}
