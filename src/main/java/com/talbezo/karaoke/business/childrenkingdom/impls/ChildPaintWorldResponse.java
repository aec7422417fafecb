package com.talbezo.karaoke.business.childrenkingdom.impls;

/**
 * 乐库Response
 */
public class ChildPaintWorldResponse extends LittleSinglerResponse{
}
