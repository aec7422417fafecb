/*
 * Carries a keyword, a type and a start and length pair for searchVoiceVideos, all set once
 * through the constructor.
 */
package com.talbezo.karaoke.business.videocategory.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class VoiceVidioSearchParams extends TLBaseParamas {


    String keyWord;

    int type;

    int start;

    int length;




    public VoiceVidioSearchParams(String keyWord,int type,int start,int length){
        this.keyWord=keyWord;
        this.type=type;
        this.start=start;
        this.length=length;
    }





}
