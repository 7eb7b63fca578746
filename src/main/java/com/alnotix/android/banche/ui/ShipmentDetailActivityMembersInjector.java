package com.alnotix.android.banche.ui;

import android.app.NotificationManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShipmentDetailActivityMembersInjector implements MembersInjector<ShipmentDetailActivity> {
  private final Provider<NotificationManager> notificationManagerProvider;

  public ShipmentDetailActivityMembersInjector(Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(ShipmentDetailActivity instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.notificationManager = notificationManagerProvider.get();
  }

  public static MembersInjector<ShipmentDetailActivity> create(Provider<NotificationManager> notificationManagerProvider) {
    return new ShipmentDetailActivityMembersInjector(notificationManagerProvider);
  }
}
