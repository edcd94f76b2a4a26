// Stand-in for Google's Firebase instance-ID service (it needs a Firebase project and Google's
// servers). It holds one random instance ID; deleteInstanceId drops it, and a new one is made on
// the next getId.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

  private String id;

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public synchronized String getId() {
    if (id == null) {
      id = UUID.randomUUID().toString();
    }
    return id;
  }

  /** Runs off the main thread on a device, as the caller does. */
  public synchronized void deleteInstanceId() {
    // Unlike the real call, it never blocks or throws IOException.
    id = null;
  }
}
