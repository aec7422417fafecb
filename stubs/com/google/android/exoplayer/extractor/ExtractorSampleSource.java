// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.extractor.ExtractorSampleSource:
// the media at a Uri, read through a DataSource.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private final int requestedBufferSize;

    /**
     * Only keeps its arguments; ExoPlayer's source also takes extractors and reads samples through
     * the data source.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public int getRequestedBufferSize() {
        return requestedBufferSize;
    }
}
