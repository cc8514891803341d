/*
 * A LiveData that hands each set value to an observer at most once, so events such as navigation
 * are not replayed on resubscription or rotation. setValue raises a pending flag, and the wrapped
 * observer clears it atomically before forwarding. With several observers only the first to run
 * receives the value, so the class warns when a second one registers.
 */
package com.welmeren.common.data.models.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

public class SingleLiveData<T> extends MutableLiveData<T> {

  /**
   * True between a setValue and the first observer that consumes it.
   */
  private final AtomicBoolean mPending = new AtomicBoolean(false);

  public void call() {
    // Signals an event that has no payload; observers receive null.
    setValue(null);
  }

  @Override
  public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

    if (hasActiveObservers()) {
      Logger.e("Multiple observers registered but only one will be notified of changes.");
    }

    // Deliver each value set only once
    super.observe(owner, t -> {
      // compareAndSet lets exactly one wrapper forward the value. A re-delivery after
      // resubscription finds the flag false and is dropped.
      if (mPending.compareAndSet(true, false)) {
        observer.onChanged(t);
      }
    });
  }

  @Override
  public void setValue(T t) {
    // The flag must be raised before super.setValue, which dispatches synchronously to observers
    // that check it. postValue ends in setValue on the main thread, so it also sets the flag.
    mPending.set(true);
    super.setValue(t);
  }
}
