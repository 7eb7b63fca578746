package com.alnotix.android.banche.ui;

import app.common.account.AccountService;
import app.common.account.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CarrierBookFragmentMembersInjector implements MembersInjector<CarrierBookFragment> {
  private final Provider<ApiService> carrierApiProvider;
  private final Provider<AccountService> sessionStoreProvider;

  public CarrierBookFragmentMembersInjector(Provider<ApiService> carrierApiProvider, Provider<AccountService> sessionStoreProvider) {
    this.carrierApiProvider = carrierApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public void injectMembers(CarrierBookFragment instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.carrierApi = carrierApiProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
  }

  public static MembersInjector<CarrierBookFragment> create(Provider<ApiService> carrierApiProvider, Provider<AccountService> sessionStoreProvider) {
    return new CarrierBookFragmentMembersInjector(carrierApiProvider, sessionStoreProvider);
  }
}
