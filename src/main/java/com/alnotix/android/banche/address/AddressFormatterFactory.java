package com.alnotix.android.banche.address;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * AppComponentImpl passes this factory to DoubleCheck.provider before sharing it with its consumers.
 */
public final class AddressFormatterFactory implements Factory<AddressFormatter> {
    private final MembersInjector<AddressFormatter> provider;

    public AddressFormatterFactory(MembersInjector<AddressFormatter> provider) {
        this.provider = provider;
    }

    public static Factory<AddressFormatter> create(MembersInjector<AddressFormatter> provider) {
        return new AddressFormatterFactory(provider);
    }

    @Override
    public AddressFormatter get() {
        // Each call constructs a new AddressFormatter.
        return MembersInjectors.injectMembers(provider, new AddressFormatter());
    }
}
