/*
 * Relays reader events from the code that raises them to any number of registered listeners. Web
 * links, in-article page jumps, container animation ends, configuration changes and release are
 * kept in one EventListenerList keyed by listener interface and dispatched in registration order
 * by the matching perform method. Media and sublayout listeners are kept in plain lists that
 * outside code reads through the getters. release clears only the keyed listeners, so
 * performOnReleased has to run before it to reach anyone.
 */
package com.ralvavan.dp.reader.engine;

import android.content.res.Configuration;

import com.ralvavan.dp.reader.engine.navigation.LayoutContainer;
import com.ralvavan.dp.reader.layoutelements.LayoutElement;
import com.ralvavan.dp.reader.layoutelements.LayoutElementMedia;
import com.ralvavan.dp.reader.layoutelements.sublayout.LESubLayout;
import com.ralvavan.dp.reader.model.actions.AveActionGoToWeb;
import com.ralvavan.utils.EventListenerList;

import java.util.ArrayList;
import java.util.EventListener;

public class ReaderGlobalListener {

    /**
     * Only filled by addMediaListener here; getMediaListeners returns this live list, so callers
     * iterate it and can change it directly.
     */
    private ArrayList<LayoutElementMedia.MediaEventListener> _mediaListeners;
    private ArrayList<LESubLayout.SubLayoutEventListener> _subLayoutListeners;
    /**
     * Replaced wholesale by release, not cleared in place.
     */
    private EventListenerList _events;

    public ReaderGlobalListener() {

        _mediaListeners = new ArrayList<LayoutElementMedia.MediaEventListener>();
        _subLayoutListeners = new ArrayList<LESubLayout.SubLayoutEventListener>();
        _events = new EventListenerList();

    }

    public ArrayList<LayoutElementMedia.MediaEventListener> getMediaListeners() {
        return _mediaListeners;
    }

    public ArrayList<LESubLayout.SubLayoutEventListener> getSubLayoutListeners() {
        return _subLayoutListeners;
    }

    /**
     * Null listeners are dropped by every add and remove method here.
     */
    public void addOnReleasedListener(OnReleasedListener listener) {
        if (listener != null) {
            _events.add(OnReleasedListener.class, listener);
        }
    }

    public void addMediaListener(LayoutElementMedia.MediaEventListener listener) {

        if (listener != null) {
            _mediaListeners.add(listener);
        }
    }

    public void addSubLayoutListener(LESubLayout.SubLayoutEventListener listener) {

        if (listener != null) {
            _subLayoutListeners.add(listener);
        }
    }

    /**
     * Unlike the page-jump and animation listeners, this one is added without first removing an
     * earlier registration.
     */
    public void addOnGoToWebListener(OnGoToWebListener listener) {

        if (listener != null) {
            _events.add(OnGoToWebListener.class, listener);
        }
    }

    /**
     * Registers a listener notified by performConfigurationChanged.
     * @param listener the listener to register; ignored if null
     */
    public void addOnConfigurationChangedListener(OnConfigurationChangedListener listener) {

        if (listener != null) {
            _events.add(OnConfigurationChangedListener.class, listener);
        }
    }

    public void removeOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        if (listener != null) {
            _events.remove(OnConfigurationChangedListener.class, listener);
        }
    }
    /**
     * Registers a listener notified by performGoToPageInArticle.
     * A listener already registered is removed first so it is only notified once.
     * @param listener the listener to register; ignored if null
     */
    public void addOnGoToPageInArticleListener(OnGoToPageInArticleListener listener) {

        if(listener != null) {
            _events.remove(OnGoToPageInArticleListener.class, listener);
            _events.add(OnGoToPageInArticleListener.class, listener);
        }
    }

    public void removeOnGoToPageInArticleListener(OnGoToPageInArticleListener listener) {
        if(listener != null) {
            _events.remove(OnGoToPageInArticleListener.class, listener);
        }
    }

    /**
     * Removing before adding keeps one registration per listener object, as for the page-jump
     * listeners.
     */
    public void addOnLayoutContainerAnimationEnded(OnLayoutContainerAnimationEndedListener listener) {
        if(listener != null) {
            _events.remove(OnLayoutContainerAnimationEndedListener.class, listener);
            _events.add(OnLayoutContainerAnimationEndedListener.class, listener);
        }
    }

    public void removeOnLayoutContainerAnimationEnded(OnLayoutContainerAnimationEndedListener listener) {
        if(listener != null) {
            _events.remove(OnLayoutContainerAnimationEndedListener.class, listener);
        }
    }

    /**
     * Each listener gets the same element and action; a listener that throws stops the rest from
     * being notified.
     */
    public void performGoToWeb(LayoutElement<?> layoutElement, AveActionGoToWeb actionGoToWeb) {

        for (OnGoToWebListener listener : _events.getListeners(OnGoToWebListener.class)) {
            listener.onGoToWeb(layoutElement, actionGoToWeb);
        }
    }

    public void performGoToPageInArticle(LayoutContainer layoutContainer, int indexPage, int indexPageInSpread) {

        for (OnGoToPageInArticleListener listener : _events.getListeners(OnGoToPageInArticleListener.class)) {
            listener.onGoToPageInArticle(layoutContainer, indexPage, indexPageInSpread);
        }
    }

    public void performLayoutContainerAnimationEnded(LayoutContainer layoutContainer) {

        for (OnLayoutContainerAnimationEndedListener listener : _events.getListeners(OnLayoutContainerAnimationEndedListener.class)) {
            listener.onAnimationEnded(layoutContainer);
        }
    }

    /**
     * reader is passed through untyped, exactly as given by the caller.
     */
    public void performOnReleased(Object reader) {

        for (OnReleasedListener listener : _events.getListeners(OnReleasedListener.class)) {
            listener.onReleased(reader);
        }
    }

    /**
     * The catch wraps the whole loop, so a ClassCastException from one listener is printed and the
     * listeners after it are skipped.
     */
    public void performConfigurationChanged(Configuration newConfig) {
        try {
            for (OnConfigurationChangedListener listener : _events.getListeners(OnConfigurationChangedListener.class)) {
                listener.onConfigurationChanged(newConfig);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners added after this call go into the fresh list and are notified as before.
     */
    public void release() {
        _events = new EventListenerList();
    }


    //   Listeners ***********************************************
    public interface OnReleasedListener extends EventListener {

        void onReleased(Object reader);
    }

    public interface OnGoToWebListener extends EventListener {

        /**
         * layoutElement is typed with a wildcard, so an element of any kind can raise a web
         * action.
         */
        void onGoToWeb(LayoutElement<?> layoutElement, AveActionGoToWeb actionGoToWeb);
    }

    public interface OnConfigurationChangedListener extends EventListener {
        void onConfigurationChanged(Configuration config);
    }

    public interface OnGoToPageInArticleListener extends EventListener {
        /**
         * indexPage and indexPageInSpread arrive exactly as passed to performGoToPageInArticle.
         */
        void onGoToPageInArticle(LayoutContainer layoutContainer, int indexPage, int indexPageInSpread);
    }

    public interface OnLayoutContainerAnimationEndedListener extends EventListener {
        void onAnimationEnded(LayoutContainer layoutContainer);
    }
}
