/*
 * Declares the client-facing player contract: playback state, position and rate, listener
 * registration, access to audio, video and language controls, and the data source or locator being
 * played. PlayerImpl implements it on top of a native player handle.
 */
package org.ixnelix.media;

import android.view.Surface;

import org.davic.net.Locator;

public interface Player
{
  void setSurface(Surface plane);

  void addListener(PlayerListener listener)
  throws IllegalStateException;

  void deallocate();

  long getAbsoluteTimePosition();

  AudioControl getAudioControl();

  AudioLanguageControl getAudioLanguageControl();

  DataSource getDataSource();

  long getDuration();

  Locator getLocator();

  float getRate();

  long getRelativeTimePosition();

  SubtitleLanguageControl getSubtitleLanguageControl();

  VideoControl getVideoControl();

  void pause();

  void removeListener(PlayerListener listener)
  throws IllegalStateException;

  void resume();

  void seek(long ms);

  void setAbsoluteTimePosition(long ms);

  void setDataSource(DataSource dataSource);

  void setDataSource(Locator URL);

  void setRate(float rate);

  void setRelativeTimePosition(long ms);

  void start();

  void stop();
  
  void getVidFrameToPicture(String path);
}
