/*
 * Carries the single url string that DownLoadLink wraps as data.
 */
package com.talbezo.karaoke.model.mainpage;

public class DownLoadLinkData {
  public String url;
}
