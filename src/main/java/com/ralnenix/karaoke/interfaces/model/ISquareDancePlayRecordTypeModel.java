/*
 * Read-only model with an int call type, an int show type and a String name.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ISquareDancePlayRecordTypeModel extends IModel {

    public int getCallType();

    public String getName();

    public int getShowType();
}
