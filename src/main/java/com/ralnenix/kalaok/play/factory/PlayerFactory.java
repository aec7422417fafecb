/*
 * Process-wide singleton that builds players. Each create method wraps either an ExoPlayer-based
 * or a MediaPlayer-based implementation through PlayerWrapper, so callers receive one
 * PlayInterface type. Get the factory with getInstance, then call a create method for each new
 * player.
 */
package com.ralnenix.kalaok.play.factory;

import android.content.Context;

import com.ralnenix.kalaok.play.PlayInterface;
import com.ralnenix.kalaok.play.impl.ExoPlayerImpl;
import com.ralnenix.kalaok.play.impl.MediaPlayerImpl;
import com.ralnenix.kalaok.play.impl.PlayerWrapper;

public class PlayerFactory {
    private static PlayerFactory instance=null;
    private  Context context;

    private PlayerFactory(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取对象
     */
    public static PlayerFactory getInstance(Context context){
        // Only the context from the first call is kept; contexts passed on later calls are
        // ignored.
        if(instance==null){
            synchronized (PlayerFactory.class){
                if(instance==null){
                    instance=new PlayerFactory(context);
                }
            }
        }
        return instance;
    }


    /**
     * 创建exoPlayer
     */
    public PlayInterface createExoPlayer(){
        return PlayerWrapper.wrap(new ExoPlayerImpl(context));
    }

    /**
     * 创建MediaPlayer
     */
    public PlayInterface createMediaPlayer(){
        return PlayerWrapper.wrap(new MediaPlayerImpl(context));
    }
}
