/*
 * Receives either the parsed reply or an error code and message.
 */
package com.talbezo.karaoke.business.base;

public interface ResultCallback<E>
{
    void onSuccess(E data);

    void onFailure(String code, String message);
}
