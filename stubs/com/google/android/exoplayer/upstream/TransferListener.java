// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.upstream.TransferListener, told of data transfers.
package com.google.android.exoplayer.upstream;

public interface TransferListener {

    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
