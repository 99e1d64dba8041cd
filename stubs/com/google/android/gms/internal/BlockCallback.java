// Stand-in: compile-only callback type that StateUpdater implements; no job runs it.
package com.google.android.gms.internal;

interface BlockCallback {
    void update(byte[] first, byte[] second);
}
