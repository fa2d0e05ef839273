/*
 * Stateless singleton audio-focus listener that ignores the focus-change code and calls
 * AutoPlaySettings.handleAudioFocusChange on every change.
 */
package com.oblaza.android.view.dashboard2;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
  static final AudioManager.OnAudioFocusChangeListener INSTANCE = new AudioFocusListener();

  private AudioFocusListener() {
  }

  @Override public final void onAudioFocusChange(int focusChange) {
    AutoPlaySettings.handleAudioFocusChange();
  }
}
