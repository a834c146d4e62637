// Stand-in for firebase-database: the value read at a path.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Maps are HashMap, lists ArrayList, whole numbers Long, other numbers Double; null when missing. */
    public Object getValue() {
        return value;
    }
}
