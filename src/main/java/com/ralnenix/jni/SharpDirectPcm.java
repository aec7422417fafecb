/*
 * Singleton that drives karaoke playback through the service held by TlkgServiceManager. Most
 * calls fetch that service again on each use, check it for null and forward their arguments to one
 * remote method, often under an unrelated name. startPlay sets isPlaying and starts a 40 ms
 * polling loop on a Handler that reads the play-done count and reports it to the listener.
 * stopPlay clears the flag, which ends the loop at its next run. Several calls are no-ops or
 * return fixed values.
 */
package com.ralnenix.jni;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.tlkg.kalaokservice.EffectModel;
import com.ralnenix.logging.Logger;

/**
 * Forwards the direct PCM interface to the remote TlkgService. A RemoteException is printed and,
 * like a service that is not bound, replaced by a fixed result: -1, 0 or null.
 */
public class SharpDirectPcm extends DirectPcm implements IDataTransfer {

	private static SharpDirectPcm instance;
	private SharpDirectPcm() {

	}

	/**
	 * Handler() binds to the Looper of the thread that first builds the singleton, so that thread
	 * must have one or construction throws.
	 */
	public Handler handler = new Handler();
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The loop reschedules only while isPlaying is set; a run already posted when stopPlay
			// clears the flag fires once and exits. At 40 ms it reports about 25 times per second.
			if (isPlaying) {
				int done = getPlayDone();
				SharpDirectPcm.this.onPlayDone(done);
				handler.postDelayed(runnable, 40);
			}
		}
	};
	protected boolean isPlaying;
	protected DirectPcmListener listener;

	public static SharpDirectPcm getInstance() {
		if (instance == null) {
			synchronized (SharpDirectPcm.class) {
				if (instance == null) {
					instance = new SharpDirectPcm();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean init(PlatformConfig.PlatformType platformType) {
		// Always true without touching the service; readiness depends on the binding in
		// TlkgServiceManager.
		return true;
	}

	@Override
	public String getMicDeviceInfo() {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				return TlkgServiceManager.getInstance().getTlkgService().getInfo();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public int putData(byte[] data, int len) {
		// -1 stays as the result when the service is unbound.
		int success = -1;
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				success = TlkgServiceManager.getInstance().getTlkgService().convertBytes(data, len);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Sends to the same remote call as putData, so here the two behave alike.
	 */
	@Override
	public int putMusicBuffer(byte[] data, int len) {
		int success = -1;
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				success = TlkgServiceManager.getInstance().getTlkgService().convertBytes(data, len);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return success;
	}
	@Override
	public int getVoiceBuffer(byte[] data, int len) {
		int success = -1;
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				success = TlkgServiceManager.getInstance().getTlkgService().transformBytes(data, len);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return success;
	}
	@Override
	public int getScoreBuffer(byte[] data, int len) {
		// Always -1, so no score bytes are read through this class.
		return -1;
	}


	@Override
	public void onPlayDone(int done) {
		if (listener != null) {
			listener.onDirectPcmPlayDone(done);
		}

	}

	@Override
	public void setMicPolicy(int old) {

	}

	@Override
	public void setLineinPolicy(int old) {

	}

	@Override
	public void setPcmEffect(int value) {
		Log.v("fll", "------------setPcmEffect---------------");
		try {
			// Unlike the other forwards, this has no null check; an unbound service throws
			// NullPointerException, which the broad Exception catch prints.
			TlkgServiceManager.getInstance().getTlkgService().setSpeed(value);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPitch(int Pitch) {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				TlkgServiceManager.getInstance().getTlkgService().setGain(Pitch);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startPlay(long start, long end, long offset, long startTime) {
		Log.v("wlong", "SharpDirectPcm startPlay");
		// The flag is set before the remote call, so polling starts even when the service is
		// unbound or the call fails, and getPlayDone then reports 0.
		isPlaying = true;
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				TlkgServiceManager.getInstance().getTlkgService().setPositions(start, end, offset, startTime);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// Removing pending runs first keeps repeated startPlay calls from stacking several polling
		// loops.
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	public void stopPlay() {
		Log.v("wlong", "SharpDirectPcm stopPlay");
		// reset is sent only while playing, so a second stopPlay sends nothing.
		if (isPlaying) {
			try {
				if (TlkgServiceManager.getInstance().getTlkgService() != null) {
					TlkgServiceManager.getInstance().getTlkgService().reset();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		isPlaying = false;
	}

	@Override
	public void startAacPcm(int value) {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				TlkgServiceManager.getInstance().getTlkgService().setChannel(value);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void seekPlay(int value) {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				TlkgServiceManager.getInstance().getTlkgService().setEnabled(value);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPcmVolume(int value, int leftOrRight, int tp) {
		Logger.debug("wlong", "sharpDirectPcm---setPcmVolume---volume="+value+"---flag="+leftOrRight, new Object[0]);
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				TlkgServiceManager.getInstance().getTlkgService().setRange(value, leftOrRight,tp);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int setPause(int pause) {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				// Returns the remote int, or 0 when unbound or after a RemoteException.
				return TlkgServiceManager.getInstance().getTlkgService().getChannelValue(pause);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}



	@Override
	public int setIsAccompany(int isAccompany) {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				return TlkgServiceManager.getInstance().getTlkgService().getLevel(isAccompany);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void setListener(DirectPcmListener l) {
		this.listener = l;
	}

	@Override
	public int setPcmMixEq(int[] freq, float[] gain, int[] qvalue, int numofgain, int align) {
		// EQ arguments are ignored and 0 is returned.
		return 0;
	}

	@Override
	public void setEffectCustomPcm(int reverbVol, int[] interval, int size, int[] gain, float[] frequency, int[] qvalue,
			int numofgain) {
		Log.v("fll", "------------setEffectCustomPcm---------------");
		// All effect values travel as one EffectModel in a single remote call.
		EffectModel effectModel = new EffectModel(reverbVol, interval,size, gain, frequency ,qvalue,numofgain);
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				TlkgServiceManager.getInstance().getTlkgService().setEffect(effectModel);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getPlayDone() {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				// This count is what the polling loop passes to onPlayDone; it is 0 whenever the
				// service is missing.
				return TlkgServiceManager.getInstance().getTlkgService().getCount();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public int getSampleRate() {
		return super.getSampleRate();
	}



	@Override
	public String getMicSerialnum() {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				return TlkgServiceManager.getInstance().getTlkgService().getName();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int setIsRec(int isRec) {
		try {
			if (TlkgServiceManager.getInstance().getTlkgService() != null) {
				return TlkgServiceManager.getInstance().getTlkgService().getValue(
						isRec);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

    @Override
    public int getHisiDMAMode() {
        // Fixed at 0 for this implementation.
        return 0;
    }

    @Override
    public void setAudioOutputChannel(int direcoutputchannelt) {

    }
}
