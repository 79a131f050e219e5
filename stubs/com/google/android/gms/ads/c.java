// Stand-in for the ad SDK's ad request and its builder: it only holds what the builder was given.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c {

    private final List<String> testDevices;
    private final Map<String, Bundle> networkExtras;

    private c(a_2 builder) {
        this.testDevices = new ArrayList<>(builder.testDevices);
        this.networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    @Override
    public String toString() {
        return "testDevices=" + testDevices + " extras=" + networkExtras;
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

        /** Adds a test device. */
        public a_2 b(String device) {
            testDevices.add(device);
            return this;
        }

        /** Adds the extras for one mediation adapter. */
        public a_2 a(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter.getSimpleName(), extras);
            return this;
        }

        /** Builds the request. */
        public c a() {
            return new c(this);
        }
    }
}
