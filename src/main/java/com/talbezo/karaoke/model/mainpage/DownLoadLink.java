/*
 * Wraps the DownLoadLinkData payload under a single data field.
 */
package com.talbezo.karaoke.model.mainpage;

public class DownLoadLink {
  public DownLoadLinkData data;
}
