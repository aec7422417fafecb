/*
 * ViewNode whose text is set through setText2 with any CharSequence.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface TextCaption extends ViewNode {
    void setText2(CharSequence text);
}
