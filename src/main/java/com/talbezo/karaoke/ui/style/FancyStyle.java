/*
 * Holds a toast's look as six final ints copied from a FancyBuilder. Each builder setter returns
 * the builder, so calls chain before builder() creates the style.
 */
package com.talbezo.karaoke.ui.style;

/**
 * Look of a FancyToast: background colour, text colour and text paddings (in pixels). Built with
 * FancyBuilder.
 */
public class FancyStyle {
    /**
     * A colour int, set on the toast's GradientDrawable by FancyToast.
     */
    public final int backgroundColor;
    public final int textColor;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    /**
     * Private, so a style can only come from FancyBuilder.builder(). The values are copied, so
     * later builder changes don't alter a built style.
     */
    private FancyStyle(FancyBuilder b) {
        this.backgroundColor = b.backgroundColor;
        this.textColor = b.textColor;
        this.paddingLeft = b.paddingLeft;
        this.paddingTop = b.paddingTop;
        this.paddingRight = b.paddingRight;
        this.paddingBottom = b.paddingBottom;
    }

    public static class FancyBuilder {
        /**
         * These defaults apply when the setters are not called; the paddings default to 0.
         */
        private int backgroundColor = 0xcc000000;
        private int textColor = 0xffffffff;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        public FancyBuilder setBackGroudColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public FancyBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public FancyBuilder setTextPaddingLeft(int padding) {
            this.paddingLeft = padding;
            return this;
        }

        public FancyBuilder setTextPaddingTop(int padding) {
            this.paddingTop = padding;
            return this;
        }

        public FancyBuilder setTextPaddingRight(int padding) {
            this.paddingRight = padding;
            return this;
        }

        public FancyBuilder setTextPaddingBottom(int padding) {
            this.paddingBottom = padding;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new FancyStyle from the builder's
         * current values.
         */
        public FancyStyle builder() {
            return new FancyStyle(this);
        }
    }
}
