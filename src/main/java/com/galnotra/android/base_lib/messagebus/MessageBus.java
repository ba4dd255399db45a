/*
 * Routes EventBus events of type MessageIntf to local listeners grouped by their integer code. The
 * single instance registers itself with the default EventBus when first created, so each posted
 * MessageIntf reaches message on the main thread. message looks up the listeners registered under
 * the event's code and hands each one the event's payload. registerMessage and unregisterMessage
 * edit the shared code-to-list map, and release empties that map without unregistering from
 * EventBus.
 */
package com.galnotra.android.base_lib.messagebus;

import androidx.annotation.NonNull;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageBus {

    private final String TAG = getClass().getSimpleName();
    /**
     * Listener lists keyed by code(). A list can stay in the map empty after unregisterMessage,
     * and message treats that the same as a missing entry.
     */
    private final HashMap<Integer, List<MessageIntf>> messageMap = new HashMap<>();
    /**
     * Guards lazy creation of the single instance; getInstance takes this lock on every call, not
     * only the first.
     */
    private static final Object lock = new Object();
    private static MessageBus messageBus;

    private MessageBus() {
        // Registering here means the singleton starts receiving posted events as soon as
        // getInstance first runs.
        EventBus.getDefault().register(this);
    }

    public static MessageBus getInstance() {
        synchronized (lock) {
            if (messageBus == null) {
                messageBus = new MessageBus();
            }
            return messageBus;
        }
    }

    /**
     * Called by EventBus on the main thread for each posted MessageIntf. The posted object
     * supplies both the code to look up and, through getMessage, the payload given to each
     * listener; its own onMessage runs only if it is itself registered.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(MessageIntf message) {
        Logger.d(TAG, "message: " + message.toString());
        List<MessageIntf> messageIntfList = messageMap.get(message.code());
        if (messageIntfList != null && messageIntfList.size() > 0) {
            sendMessage(messageIntfList, message.getMessage());
        }
    }


    private void sendMessage(List<MessageIntf> messageIntfList, Object o) {
        Logger.d(TAG, "sendMessage: " + (o != null ? o.toString() : "o ==null"));
        // Iterates a copy, so a listener that registers or unregisters during onMessage does not
        // change the list being looped over.
        for (MessageIntf messageIntf : new ArrayList<>(messageIntfList)) {
            messageIntf.onMessage(o);
        }
    }

    public void registerMessage(@NonNull MessageIntf messageIntf) {
        Logger.d(TAG, "registerMessage: " + messageIntf);
        // The @NonNull annotation is not enforced at runtime, so null is still checked here; the
        // log line above has already run by then.
        if (messageIntf == null) return;
        List<MessageIntf> messageIntfList = messageMap.get(messageIntf.code());
        if (messageIntfList == null) {
            messageIntfList = new ArrayList<>();
        }
        //不存在直接添加
        if (!messageIntfList.contains(messageIntf)) {
            messageIntfList.add(messageIntf);
            messageMap.put(messageIntf.code(), messageIntfList);
        }
    }

    public void unregisterMessage(@NonNull MessageIntf messageIntf) {
        Logger.d(TAG, "unregisterMessage: " + messageIntf);
        if (messageIntf == null) return;
        List<MessageIntf> messageIntfList = messageMap.get(messageIntf.code());
        if (messageIntfList != null) {
            // Removes one equal entry; a listener that was never registered is ignored.
            messageIntfList.remove(messageIntf);
        }
    }

    public void release() {
        Logger.d(TAG, "release: ");
        // Only drops listeners. The instance stays registered with EventBus and keeps receiving
        // events, which then find no listeners.
        messageMap.clear();
    }

}
