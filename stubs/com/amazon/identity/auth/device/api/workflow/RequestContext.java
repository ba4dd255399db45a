package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Login with Amazon's RequestContext (vendor SDK, never in a registry): the screen an
 * authorization starts from, with the listeners that get its answer. The app's
 * amazonclient.AuthorizationClient can extend it.
 */
public class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new CopyOnWriteArrayList<>();

    protected RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    public List<AuthorizeListener> getListeners() {
        return listeners;
    }

    public void onResume() {
    }
}
