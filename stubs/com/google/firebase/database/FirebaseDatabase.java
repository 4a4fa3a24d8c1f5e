// Stand-in for the Firebase Realtime Database client, which is not served here: the data lives
// in memory, per application, and listeners hear of it on the main thread as with the real client.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores children per parent path in memory, posting callbacks to the main looper.
 */
public class FirebaseDatabase {
    private final Map<String, Map<String, Object>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void setValue(String parent, String key, Object value) {
        Map<String, Object> siblings = childrenOf(parent);
        // An overwrite notifies nobody; Firebase calls onChildChanged.
        if (siblings.put(key, value) == null) {
            for (ChildEventListener listener : listenersOf(parent)) {
                deliver(listener, key, value);
            }
        }
    }

    void addChildEventListener(String path, ChildEventListener listener) {
        listenersOf(path).add(listener);
        for (Map.Entry<String, Object> child : childrenOf(path).entrySet()) {
            deliver(listener, child.getKey(), child.getValue());
        }
    }

    void removeChildEventListener(String path, ChildEventListener listener) {
        listenersOf(path).remove(listener);
    }

    private void deliver(ChildEventListener listener, String key, Object value) {
        // previousChildName is always null, while Firebase gives the preceding sibling's key.
        mainThread.post(() -> listener.onChildAdded(new DataSnapshot(key, value), null));
    }

    private Map<String, Object> childrenOf(String path) {
        return children.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }

    private List<ChildEventListener> listenersOf(String path) {
        return listeners.computeIfAbsent(path, p -> new ArrayList<>());
    }
}
