// Stand-in for the Firebase Realtime Database client, which is not served here: the data lives
// in memory, per application, and listeners hear of it on the main thread as with the real client.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Unlike Firebase, this stub does not reject keys with forbidden characters.
     */
    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    public void setValue(Object value) {
        int slash = path.lastIndexOf('/');
        database.setValue(slash < 0 ? "" : path.substring(0, slash), path.substring(slash + 1), value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildEventListener(path, listener);
    }
}
