/*
 * Lets a component ask its owner for the ViewGroup to place views into.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.view.ViewGroup;

public interface ContainerProvider {
  ViewGroup getContainer();
}
