package com.ralnenix.karaoke.impls.model;

/**
 * Base of the work/video models that carry an id and a name; subclasses parcel both themselves.
 */
public abstract class BaseUgcModel extends BaseModel {
	protected int id;
	protected String name;
}
