/*
 * Engine-package callback reporting mixing progress as a current value against a total.
 */
package com.ralnenix.kalaok.lib.engine;

//混音处理进度回调.
public interface OnCombinationListener {

    int onUpdateProcess(int curent, int total);

}
