/*
 * Interface with no methods; DefaultMySongSource implements it.
 */
package com.ralnenix.karaoke.tv.mysonglist;

public interface MySongSource {
}
