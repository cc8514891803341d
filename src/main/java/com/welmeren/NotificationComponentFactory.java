/*
 * Builds a NotificationComponent from an AppComponent: builder() gives a fresh Builder,
 * appComponent(...) must receive a non-null component before build(), and build() wraps it in a
 * private implementation that only keeps the reference.
 */
package com.welmeren;

import app.di2.AppComponent;

import component.NotificationComponent;

import dagger.internal.Preconditions;

/**
 * Builds the NotificationComponent on top of the app component.
 */
public final class NotificationComponentFactory {

  private NotificationComponentFactory() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public NotificationComponent build() {
      // Calling build() before appComponent(...) fails here; a null argument already fails
      // earlier, in appComponent, via checkNotNull.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new NotificationComponentImpl(appComponent);
    }
  }

  private static final class NotificationComponentImpl implements NotificationComponent {
    private final AppComponent appComponent;

    private NotificationComponentImpl(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }
}
