/*
 * Status holder carried in the checkSupport response; status starts at 0.
 */
package com.talbezo.karaoke.business.skymodel.impls;

public class SkyworthListenerInfo {
    public int status;

    public SkyworthListenerInfo(){
        super();
        status=0;
    }
}
