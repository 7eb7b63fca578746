package com.alnotix.android.banche;

public class Constants {
    /**
     * Shipments asked for per page; long because the search endpoints take it as a Long.
     */
    public static final long PAGE_SIZE = 20;

    private Constants() {
    }
}
