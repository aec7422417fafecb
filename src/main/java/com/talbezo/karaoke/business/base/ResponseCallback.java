package com.talbezo.karaoke.business.base;

/**
 * The same success/failure callback as ResultCallback, under the name some callers use.
 */
public interface ResponseCallback<E> extends ResultCallback<E> {
}
