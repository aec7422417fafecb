/*
 * Response class that checkSupport asks doTask to build, holding one SkyworthListenerInfo.
 */
package com.talbezo.karaoke.business.skymodel.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class SkyworthListenerlModelResponse extends BaseHttpRespons {

    public SkyworthListenerInfo info;

}
