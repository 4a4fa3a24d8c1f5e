// Stand-in for the Firebase Realtime Database client, which is not served here: the data lives
// in memory, per application, and listeners hear of it on the main thread as with the real client.
package com.google.firebase.database;

/**
 * Unlike Firebase's, this stub carries no code or message.
 */
public class DatabaseError {
}
