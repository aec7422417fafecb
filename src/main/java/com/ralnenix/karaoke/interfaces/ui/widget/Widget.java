/*
 * FocusableView subtype that adds no members of its own.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.view.FocusableView;

public interface Widget extends FocusableView {
}
