package com.ralvavan.dp.reader.model;

import android.graphics.Path;

/**
 * Holds animation info.
 */
public class AnimationDescription implements Cloneable {
    public static final int ANIM_FADE_NONE = 0;
    public static final int ANIM_FADE_IN = 1;
    public static final int ANIM_FADE_OUT = 2;

    /**
     * Kept apart from _fade; setAlphaAnimType and setFadeType never touch each other's field.
     */
    protected int _alphaAnimType;

    protected int _easin;

    /**
     * Never null and has no setter: callers build the path by changing the object returned from
     * getPath().
     */
    protected Path _path = new Path();

    protected float _offsetX = 0.5f;
    protected float _offsetY = 0.5f;

    protected int _duration = 0;

    protected boolean _autoPlay = false;

    /**
     * 1.0 on both axes means no scaling until a setter changes it.
     */
    protected float _scaleX = 1.0f;
    protected float _scaleY = 1.0f;

    /**
     * Default 0 equals ANIM_FADE_NONE. setFadeType stores any int, not only the three constants.
     */
    protected int _fade = 0;

    protected boolean _reversed = false;

    protected boolean _loop = false;

    protected int _delay = 0;

    /**
     * Independent of _loop; both are stored exactly as given.
     */
    protected int _repeatCount = 0;

    /**
     * Get the alpha animation type.
     * 
     * @return the alpha animation type.
     */
    public int getAlphaAnimType() {
        return _alphaAnimType;
    }

    /**
     * Set the alpha animation type.
     * 
     * @param alphaAnimType
     *            the alpha animation type.
     */
    public void setAlphaAnimType(final int alphaAnimType) {
        _alphaAnimType = alphaAnimType;
    }

    /**
     * Get the easin of the animation.
     * 
     * @return the easin of the animation.
     */
    public int getEasing() {
        // Reads the field written by setEasin.
        return _easin;
    }

    /**
     * Set the easin of the animation.
     * 
     * @param easin
     *            the easin of the animation.
     */
    public void setEasin(final int easin) {
        _easin = easin;
    }

    /**
     * Get the Offset X of the animation.
     * 
     * @return the Offset X of the animation.
     */
    public float getOffsetX() {
        return _offsetX;
    }

    /**
     * Set the Offset X of the animation.
     * 
     * @param offsetX
     *            the Offset X of the animation.
     */
    public void setOffsetX(final float offsetX) {
        _offsetX = offsetX;
    }

    /**
     * Get the Offset Y of the animation.
     * 
     * @return the Offset Y of the animation.
     */
    public float getOffsetY() {
        return _offsetY;
    }

    /**
     * Set the Offset Y of the animation.
     * 
     * @param offsetY
     *            the Offset Y of the animation.
     */
    public void setOffsetY(final float offsetY) {
        _offsetY = offsetY;
    }

    /**
     * Get the duration of the animation.
     * 
     * @return the duration of the animation.
     */
    public int getDuration() {
        return _duration;
    }

    /**
     * Set the duration of the animation.
     * 
     * @param duration
     *            the duration of the animation.
     */
    public void setDuration(final int duration) {
        _duration = duration;
    }

    /**
     * Get if the animation will auto-play when it is displayed.
     * 
     * @return <code>true</code> if the animation will auto-play when it is displayed, <code>false</code> otherwise.
     */
    public boolean isAutoPlay() {
        return _autoPlay;
    }

    /**
     * Set if the animation will auto-play when it is displayed.
     * 
     * @param autoPlay
     *            <code>true</code> if the animation will auto-play when it is displayed, <code>false</code> otherwise.
     */
    public void setAutoPlay(final boolean autoPlay) {
        _autoPlay = autoPlay;
    }

    /**
     * Get the ScaleX of the animation.
     * 
     * @return the ScaleX of the animation.
     */
    public float getScaleX() {
        return _scaleX;
    }

    /**
     * Set the ScaleX of the animation.
     * 
     * @param scaleX
     *            the ScaleX of the animation.
     */
    public void setScaleX(final float scaleX) {
        _scaleX = scaleX;
    }

    /**
     * Get the ScaleY of the animation.
     * 
     * @return the ScaleY of the animation.
     */
    public float getScaleY() {
        return _scaleY;
    }

    /**
     * Set the ScaleY of the animation.
     * 
     * @param scaleY
     *            the ScaleY of the animation.
     */
    public void setScaleY(final float scaleY) {
        _scaleY = scaleY;
    }

    /**
     * Get the FadeType of the animation.
     * 
     * @return the FadeType of the animation.
     * @see #ANIM_FADE_NONE
     * @see #ANIM_FADE_IN
     * @see #ANIM_FADE_OUT
     */
    public int getFadeType() {
        return _fade;
    }

    /**
     * Set the FadeType of the animation.
     * 
     * @param fadeType
     *            the FadeType of the animation.
     * @see #ANIM_FADE_NONE
     * @see #ANIM_FADE_IN
     * @see #ANIM_FADE_OUT
     */
    public void setFadeType(final int fadeType) {
        _fade = fadeType;
    }

    /**
     * Get if the animation will be played backward.
     * 
     * @return <code>true</code> if the animation will be played backward, <code>false</code> otherwise.
     */
    public boolean isReversed() {
        return _reversed;
    }

    /**
     * Set if the animation will be played backward.
     * 
     * @param reversed
     *            <code>true</code> if the animation will be played backward, <code>false</code> otherwise.
     */
    public void setReversed(final boolean reversed) {
        _reversed = reversed;
    }

    /**
     * Check if the animation will be loop played.
     * 
     * @return <code>true</code> if the animation will be loop played, <code>false</code> otherwise.
     */
    public boolean isLooped() {
        return _loop;
    }

    /**
     * Set if the animation will be loop played.
     * 
     * @param loop
     *            <code>true</code> if the animation will be loop played, <code>false</code> otherwise.
     */
    public void setLoop(final boolean loop) {
        _loop = loop;
    }

    /**
     * Get the path for the animation.
     * 
     * @return the path for the animation.
     */
    public Path getPath() {
        // Returns the stored instance itself, so edits show up in this description and in every
        // clone of it.
        return _path;
    }

    /**
     * Get the delay for the animation.
     * 
     * @return the delay for the animation.
     */
    public int getDelay() {
        return _delay;
    }

    /**
     * Set the delay for the animation.
     * 
     * @param delay
     *            the delay for the animation.
     */
    public void setDelay(final int delay) {
        _delay = delay;
    }

    /**
     * Get the repeat count for the animation
     * 
     * @return the repeat count for the animation
     */
    public int getRepeatCount() {
        return _repeatCount;
    }

    /**
     * Set the repeat count for the animation
     * 
     * @param repeatCount
     *            the repeat count for the animation
     */
    public void setRepeatCount(int repeatCount) {
        _repeatCount = repeatCount;
    }

    /**
     * Object.clone copies fields one by one, so the Path is not duplicated. Since this class
     * implements Cloneable, the catch is not reached and null is not returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }
}
