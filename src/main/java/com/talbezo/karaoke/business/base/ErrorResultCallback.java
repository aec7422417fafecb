/*
 * Result callback that can also receive the failed response object itself.
 */
package com.talbezo.karaoke.business.base;

public interface ErrorResultCallback<E> extends ResultCallback<E>
{
    void onError(String code, String message, E data);
}
