/*
 * Receives the ping output, then the traceroute output, of each diagnosis run.
 */
package com.ralnenix.karaoke.tv.setting.networkchecke;

public interface PingResultListener {

    public void onPingResult(String pingResult);

    public void onTracerouteResult(String tracerouteResult);

}
