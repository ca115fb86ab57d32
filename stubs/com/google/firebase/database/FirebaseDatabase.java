/*
 * Stand-in for the Firebase Realtime Database: one local database held in this process, whatever
 * URL the code names; no network. Its contents are what the app, and whoever plays the database's
 * console, write through this API.
 */
package com.google.firebase.database;

import java.net.URI;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The root node: a tree of TreeMaps (children in key order) with String, Number and Boolean leaves. */
    final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        // Only the URL's path counts here; Firebase throws if the URL names another database.
        return getReference().child(URI.create(url).getPath());
    }
}
