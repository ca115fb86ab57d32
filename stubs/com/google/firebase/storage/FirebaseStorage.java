/*
 * Stand-in for Firebase Storage: a folder of this machine, under java.io.tmpdir, holds the bucket
 * that the gs:// URL names. No network.
 */
package com.google.firebase.storage;

import java.io.File;
import java.net.URI;

public class FirebaseStorage {
    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "firebase-storage/" + URI.create(url).getHost()));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket);
    }
}
