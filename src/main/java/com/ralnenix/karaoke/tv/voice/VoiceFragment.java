/*
 * Fragment counterpart of the voice activity base. initContent builds the handler and delegate
 * from the factory methods, falling back to a default handler and to the fragment itself. onShow
 * registers the handler with the shared ChildAttachListener and onHide clears it, so the
 * registration follows the fragment's visibility; onDestroyView detaches the delegate.
 */
package com.ralnenix.karaoke.tv.voice;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;

public class VoiceFragment extends BaseFragment implements VoiceCommandDelegate {

    private VoiceCommandHandler handler;

    @Override
    public void initContent() {
        super.initContent();
        handler = createVoiceHandler();
        if(handler == null){
            handler = new VoiceCommandHandler(getActivity());
        }
        VoiceCommandDelegate delegate = createVoiceListener();
        if(delegate == null){
            delegate = this;
        }
        handler.setVoiceListener(delegate);
    }

    public VoiceCommandHandler createVoiceHandler(){
        return null;
    }

    public VoiceCommandDelegate createVoiceListener(){
        return null;
    }

    @Override
    public boolean onVoiceCommand(String result) {
        return false;
    }

    @Override
    public void onShow() {
        ChildAttachListener.getInstance().setVoiceHandler( handler);
    }

    @Override
    public void onHide() {
        ChildAttachListener.getInstance().setVoiceHandler(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes initContent has already run; handler is null otherwise.
        handler.setVoiceListener((VoiceCommandDelegate) null);
    }
}
