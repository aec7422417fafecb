/*
 * Marker over Reportable adding nothing; ErrorListener is nested in Reportable.
 */
package com.ralnenix.karaoke.interfaces.status;

public interface ErrorReporter extends Reportable {

}
