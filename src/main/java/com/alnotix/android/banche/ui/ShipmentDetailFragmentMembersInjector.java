package com.alnotix.android.banche.ui;

import app.common.account.AccountService;
import app.common.account.ApiService;
import com.alnotix.android.banche.address.AddressFormatter;
import com.alnotix.android.common.model.ShipmentStatus;
import java.text.NumberFormat;
import java.util.Map;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShipmentDetailFragmentMembersInjector implements MembersInjector<ShipmentDetailFragment> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<AccountService> accountServiceProvider;
  private final Provider<Map<ShipmentStatus, String>> statusLabelsProvider;
  private final Provider<NumberFormat> priceFormatProvider;
  private final Provider<AddressFormatter> addressFormatterProvider;

  public ShipmentDetailFragmentMembersInjector(Provider<ApiService> apiServiceProvider, Provider<AccountService> accountServiceProvider, Provider<Map<ShipmentStatus, String>> statusLabelsProvider, Provider<NumberFormat> priceFormatProvider, Provider<AddressFormatter> addressFormatterProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.statusLabelsProvider = statusLabelsProvider;
    this.priceFormatProvider = priceFormatProvider;
    this.addressFormatterProvider = addressFormatterProvider;
  }

  @Override
  public void injectMembers(ShipmentDetailFragment instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.accountService = accountServiceProvider.get();
    instance.statusLabels = statusLabelsProvider.get();
    instance.priceFormat = priceFormatProvider.get();
    instance.addressFormatter = addressFormatterProvider.get();
  }

  public static MembersInjector<ShipmentDetailFragment> create(Provider<ApiService> apiServiceProvider, Provider<AccountService> accountServiceProvider, Provider<Map<ShipmentStatus, String>> statusLabelsProvider, Provider<NumberFormat> priceFormatProvider, Provider<AddressFormatter> addressFormatterProvider) {
    return new ShipmentDetailFragmentMembersInjector(apiServiceProvider, accountServiceProvider, statusLabelsProvider, priceFormatProvider, addressFormatterProvider);
  }
}
