/*
 * Empty subtype of IBaseHeader, so it shares that type's MessageType enum.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IMessageModel extends IBaseHeader {
}
