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
  private final Provider<ApiService> shipmentApiProvider;
  private final Provider<AccountService> contactProviderProvider;
  private final Provider<Map<ShipmentStatus, String>> statusLabelsProvider;
  private final Provider<NumberFormat> priceFormatProvider;
  private final Provider<AddressFormatter> cityFormatterProvider;

  public ShipmentDetailFragmentMembersInjector(Provider<ApiService> shipmentApiProvider, Provider<AccountService> contactProviderProvider, Provider<Map<ShipmentStatus, String>> statusLabelsProvider, Provider<NumberFormat> priceFormatProvider, Provider<AddressFormatter> cityFormatterProvider) {
    this.shipmentApiProvider = shipmentApiProvider;
    this.contactProviderProvider = contactProviderProvider;
    this.statusLabelsProvider = statusLabelsProvider;
    this.priceFormatProvider = priceFormatProvider;
    this.cityFormatterProvider = cityFormatterProvider;
  }

  @Override
  public void injectMembers(ShipmentDetailFragment instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.shipmentApi = shipmentApiProvider.get();
    instance.contactProvider = contactProviderProvider.get();
    instance.statusLabels = statusLabelsProvider.get();
    instance.priceFormat = priceFormatProvider.get();
    instance.cityFormatter = cityFormatterProvider.get();
  }

  public static MembersInjector<ShipmentDetailFragment> create(Provider<ApiService> shipmentApiProvider, Provider<AccountService> contactProviderProvider, Provider<Map<ShipmentStatus, String>> statusLabelsProvider, Provider<NumberFormat> priceFormatProvider, Provider<AddressFormatter> cityFormatterProvider) {
    return new ShipmentDetailFragmentMembersInjector(shipmentApiProvider, contactProviderProvider, statusLabelsProvider, priceFormatProvider, cityFormatterProvider);
  }
}
