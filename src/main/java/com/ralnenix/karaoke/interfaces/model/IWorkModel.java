/*
 * Parcelable-only type with no members; unlike IModel it has no parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import android.os.Parcelable;

public interface IWorkModel extends Parcelable {

}
