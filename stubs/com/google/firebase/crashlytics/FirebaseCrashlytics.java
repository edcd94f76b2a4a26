// Stand-in for Google's Firebase Crashlytics (a crash-report service that needs a Firebase project
// and Google's servers). It keeps the custom keys and recorded exceptions so a caller can see them.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  public final Map<String, String> customKeys = new HashMap<>();
  public final List<Throwable> recordedExceptions = new ArrayList<>();

  /**
   * Unlike the real one, it needs no initialized FirebaseApp.
   */
  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public synchronized void setCustomKey(String key, String value) {
    customKeys.put(key, value);
  }

  public synchronized void recordException(Throwable throwable) {
    recordedExceptions.add(throwable);
  }
}
