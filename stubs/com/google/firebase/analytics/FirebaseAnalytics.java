// Stand-in for Google's Firebase Analytics (an analytics service that needs a Firebase project and
// Google's servers, and is not served here). It keeps the events it is given so a caller can see them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  /** Events logged so far, each as its name and its parameters. */
  public final List<String> eventNames = new ArrayList<>();
  public final List<Bundle> eventParams = new ArrayList<>();

  /**
   * The context is ignored here; the real getInstance uses it.
   */
  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public synchronized void logEvent(String name, Bundle params) {
    eventNames.add(name);
    eventParams.add(params);
  }
}
