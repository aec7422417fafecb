/*
 * Plain concrete BaseFragment that serves as SearchResultFragment's superclass.
 */
package com.ralnenix.karaoke.tv.impls.base;

public class DefaultFragment extends BaseFragment {

}
