/*
 * Routes in-app messages by name from a static map of name to listeners. Adding and removing
 * synchronize on the class. fireNull copies a name's list under that lock and then calls each
 * listener outside it, on the caller's thread, with a null sender. A listener may therefore add or
 * remove listeners during dispatch without changing the current round.
 */
package com.telradex.shangdoor.client.broad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内消息中心: 按消息名注册监听, 发送时通知该消息的每个监听
 */
public class MsgCenter {

    /**
     * One list per message name, created on first add and kept even after it empties.
     */
    private static final Map<String, List<MsgListener>> listeners = new HashMap<String, List<MsgListener>>();

    public static synchronized void addListener(MsgListener listener, String... types) {
        for (String type : types) {
            List<MsgListener> list = listeners.get(type);
            if (list == null) {
                list = new ArrayList<MsgListener>();
                listeners.put(type, list);
            }
            // Adding the same listener twice for one name keeps a single entry, so it is called
            // once per message.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public static synchronized void removeListener(MsgListener listener, String... types) {
        for (String type : types) {
            List<MsgListener> list = listeners.get(type);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * 发送消息(没有发送者), 数据原样交给监听
     */
    public static void fireNull(String type, Object... data) {
        List<MsgListener> list;
        synchronized (MsgCenter.class) {
            // An unknown name yields an empty copy; copying means changes during dispatch take
            // effect only from the next message.
            list = listeners.containsKey(type) ? new ArrayList<MsgListener>(listeners.get(type)) : new ArrayList<MsgListener>();
        }
        for (MsgListener listener : list) {
            listener.onMsg(null, type, data);
        }
    }
}
