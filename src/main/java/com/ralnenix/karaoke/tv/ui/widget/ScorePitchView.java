/*
 * Hosts a PitchView that draws a reference pitch line, the sung pitch and the play position. Every
 * public setter does nothing when sscoreLib.isSupportScore is false. setBasePitchUrl reads a pitch
 * file and hands the parsed data to the view. AppConfig.useTlkgService decides whether sscoreLib
 * or the Tlkg service parses it.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.ui.widget2.BaseWidget;
import com.ralnenix.libs.sscoreLib;
import com.audiocnlab.singscore.MI;
import com.audiocnlab.singscore.SingMI;

import java.io.FileInputStream;
import java.io.InputStream;

public class ScorePitchView extends BaseWidget {
	com.ralnenix.tlkg.kalaokservice.MI kalaokService;

	public ScorePitchView(Context context) {
		super(context);
	}

	/**
	 * Reads the whole file into a buffer sized by available(). Any exception is printed, and the
	 * result stays null or partly filled.
	 */
	private MI parsePitchFile(String filePath) {
		MI pitch = null;
		if(!sscoreLib.isSupportScore){
			return pitch;
		}
		InputStream fi;
		try {
			fi = new FileInputStream(filePath);
			byte[] b = new byte[fi.available()];
			fi.read(b);
			fi.close();
			if(!AppConfig.useTlkgService) {
				pitch = sscoreLib.doInit(b, getContext2());
			}else {
				// let the service parse the file into pitch, start and end arrays
				pitch = new MI();
				kalaokService = new com.ralnenix.tlkg.kalaokservice.MI();
				// The service fills up to 2048 entries, and its return value is the count copied
				// into the MI arrays, with each pitch narrowed to short.
				int[] pitches = new int[2048];
				int[] starts = new int[2048];
				int[] ends = new int[2048];
				int i=TlkgServiceManager.getInstance().getTlkgService().parsePitch(b, pitches, starts, ends);
				pitch.pitch = new short[i];
				pitch.Start = new int[i];
				pitch.End = new int[i];
				for(int k=0;k<i;k++) {
					pitch.pitch[k] = (short) pitches[k];
					pitch.Start[k] = starts[k];
					pitch.End[k] = ends[k];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pitch;
	}

    @Override
    protected View createView() {

        // The setters below cast getView2() to this PitchView.
        return new PitchView(getContext2());
    }

    public void setPlayPosition(long timeMs) {
		if(sscoreLib.isSupportScore) {
			((PitchView) getView2()).setPlayPos(timeMs);
		}
    }

	public void setSingPitch2(SingMI singMI) {
		if(sscoreLib.isSupportScore) {
			((PitchView) getView2()).setSingPitch(singMI);
		}
	}



    public void setBasePitchUrl(String filename) {
		Log.e("score","setBasePitch----url="+filename);
		if(sscoreLib.isSupportScore) {
			MI pitch = null;
			// A null or empty name passes a null base pitch to the view.
			if (!TextUtils.isEmpty(filename))
				pitch = parsePitchFile(filename);
			((PitchView) getView2()).setBasePitch(pitch);
			// The sung pitch is reset to null each time the base pitch is replaced.
			setSingPitch2(null);
		}
    }

}
