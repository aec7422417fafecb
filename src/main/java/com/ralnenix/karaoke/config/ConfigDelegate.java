/*
 * Implements AppInfoProvider by forwarding every call to the delegate field; while delegate is
 * null, each getter returns null and reset and initPlatform do nothing.
 */
package com.ralnenix.karaoke.config;

public class ConfigDelegate implements AppInfoProvider{
    static ConfigDelegate instance;
    /**
     * Target of every forwarded call; null means there is no provider, and no call fails because
     * of it.
     */
    AppInfoProvider delegate;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ConfigDelegate getInstance(){
        if (instance == null){
            synchronized(ConfigDelegate.class){
                if (instance == null){
                    instance = new ConfigDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public void reset(){
        if (delegate != null){
            delegate.reset();
        }
    }

    @Override
    public String getChannel() {
        return delegate == null ? null : delegate.getChannel();
    }

    @Override
    public String getVersion() {
        return delegate == null ? null : delegate.getVersion();
    }

    @Override
    public String getDeviceId() {
        return delegate == null ? null : delegate.getDeviceId();
    }

    @Override
    public String getType() {
        return delegate == null ? null : delegate.getType();
    }

    @Override
    public String getModel() {
        return delegate == null ? null : delegate.getModel();
    }

    @Override
    public String getBrand() {
        return delegate == null ? null : delegate.getBrand();
    }

    @Override
    public void initPlatform() {
        if (delegate != null) {
            delegate.initPlatform();
        }
    }
}
