/*
 * Stand-in for Firebase Storage's upload: StorageReference.putFile copies at once, so the upload
 * is a completed Task of this TaskSnapshot.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class UploadTask {

    public static class TaskSnapshot {
        private final Uri uploadSessionUri;

        TaskSnapshot(Uri uploadSessionUri) {
            this.uploadSessionUri = uploadSessionUri;
        }

        /**
         * Here this is the stored file's uri, not an upload session's.
         */
        public Uri getUploadSessionUri() {
            return uploadSessionUri;
        }
    }
}
