/*
 * Funnels five MediaRouter.SimpleCallback notifications into one no-argument onRouteChanged call.
 * The router, route type and RouteInfo are dropped, so the listener must read the current route
 * state itself.
 */
package com.drateno.knowledge.ui;

import android.media.MediaRouter;

/**
 * Passes every live-video route change (a route selected, added, changed, or its presentation
 * display changed) to the listener, which decides whether the screen is being mirrored.
 */
public class ScreenMirroringMediaRouterCallback extends MediaRouter.SimpleCallback {

    public interface RouteChangeListener {
        void onRouteChanged();
    }

    /**
     * Never null-checked, so a null listener throws on the first route event.
     */
    private final RouteChangeListener listener;

    public ScreenMirroringMediaRouterCallback(RouteChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
        listener.onRouteChanged();
    }

    @Override
    public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
        // Deselection is forwarded too. Route removal is not overridden, so SimpleCallback's empty
        // default handles it.
        listener.onRouteChanged();
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        listener.onRouteChanged();
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
        listener.onRouteChanged();
    }

    @Override
    public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
        listener.onRouteChanged();
    }
}
