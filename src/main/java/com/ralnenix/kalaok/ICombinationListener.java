package com.ralnenix.kalaok;

//混音处理进度回调.
public interface ICombinationListener {
    //处理进度
    int onUpdateProcess(int curent, int total);

}
