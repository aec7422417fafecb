package com.talbezo.karaoke.ui.style;

/**
 * Display parameters of a FancyToast: how long it stays, in milliseconds.
 */
public class Parameter {
    public final int duration;

    private Parameter(Builder b) {
        this.duration = b.duration;
    }

    public static class Builder {
        private int duration = 2000;

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Parameter builder() {
            return new Parameter(this);
        }
    }
}
