/*
 * Another TextCaption subtype that adds no members.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface TextLabel extends TextCaption{
}
