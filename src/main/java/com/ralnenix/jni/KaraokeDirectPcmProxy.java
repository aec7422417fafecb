/*
 * Process-wide access point to a KaraokeDirectPcm. An implementation installed with setProxy takes
 * precedence. Until one is set, getProxy and init fall back to the instance DirectPcm.getDirectPcm
 * returns for DirectPcm.directPcmClass, and getPlaytype returns the field default 0.
 */
package com.ralnenix.jni;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;

public final class KaraokeDirectPcmProxy {
	static KaraokeDirectPcmProxy instance;
	KaraokeDirectPcm proxy;
	private KaraokeDirectPcmProxy() {
	}
	
	public static KaraokeDirectPcmProxy getInstance(){
		if (instance == null) {
			synchronized (KaraokeDirectPcmProxy.class) {
				if (instance == null) {
					instance = new KaraokeDirectPcmProxy();
				}
			}
		}
		return instance;
	}
	private int playtype = 0;
	public int getPlaytype() {


        if (proxy != null) {

            return proxy.getPlaytype();
        }
        return playtype;
    }

	public static String directPcmFlag = "directpcm";
	public static String middleFlag = "middle";
	/**
	 * The sample rate always comes from DirectPcm's static field, never from the installed proxy.
	 */
	public int getSampleRate() {
		return DirectPcm.sampleRate;
	}

	public KaraokeDirectPcm getProxy() {
        if (proxy == null) {


            return DirectPcm.getDirectPcm(DirectPcm.directPcmClass);


        }
        return proxy;



    }

	public boolean init(PlatformConfig.PlatformType platformType) {
        if (proxy == null) {



            return DirectPcm.getDirectPcm(DirectPcm.directPcmClass).init(platformType);

        }
        return proxy.init(platformType);
    }

	/**
	 * Passing null puts getProxy, init and getPlaytype back on their fallback paths.
	 */
	public void setProxy(KaraokeDirectPcm proxy) {
		this.proxy = proxy;
	}
}
