/*
 * Supplies a string that SoLoadManager returns when it is non-empty.
 */
package com.ralnenix.libs;

public interface SoLoadListener {
	String loadKaraokeSo();
}
