/*
 * Passes lifecycle events on to an AppOpenManager so that its onStart runs when ON_START arrives;
 * events delivered with onAny set, and all other events, are ignored.
 */
package com.belnozo.nevramevzuathmk;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager appOpenManager;

  AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is passed, onStart is called only if the logger approves it.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        appOpenManager.onStart();
      }
    }
  }
}
