/*
 * TextCaption subtype that adds no members.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface TextButton extends TextCaption {
}
