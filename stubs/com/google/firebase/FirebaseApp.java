// Stand-in for the Firebase Realtime Database client, which is not served here: the data lives
// in memory, per application, and listeners hear of it on the main thread as with the real client.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;
    private final FirebaseDatabase database = new FirebaseDatabase();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new FirebaseApp(application);
        }
        return defaultApp;
    }

    /** The database of the app last initialized; FirebaseDatabase.getInstance() hands it on. */
    public static FirebaseDatabase getDatabase() {
        return defaultApp.database;
    }
}
