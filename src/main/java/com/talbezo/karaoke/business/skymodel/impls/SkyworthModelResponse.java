/*
 * Response type adding a long errCode, which is set to 0 by both its initializer and the
 * constructor.
 */
package com.talbezo.karaoke.business.skymodel.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class SkyworthModelResponse extends BaseHttpRespons {

     public long errCode=0;
     public SkyworthModelResponse(){
         super();
         errCode=0;
     }
}
