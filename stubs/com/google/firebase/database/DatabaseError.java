/*
 * Stand-in for the Firebase Realtime Database's error. The local database raises none.
 */
package com.google.firebase.database;

public class DatabaseError {
}
