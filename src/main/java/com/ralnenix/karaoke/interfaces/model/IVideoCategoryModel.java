/*
 * Empty subtype of IUgcModel that adds no members of its own.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.IUgcModel;

public interface IVideoCategoryModel extends IUgcModel {
}
