/*
 * Paging parameters that pass start, length, id and common straight to LittleSingleParames.
 */
package com.talbezo.karaoke.business.childrenkingdom.impls;

public class ChildPaintWorldParmes extends LittleSingleParames{

    public ChildPaintWorldParmes(int start,int length,int id,String common){
        super(start,length,id,common);
    }
}
