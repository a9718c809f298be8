package com.galmero.services;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's "Preference" service: one bundle per section, kept as set.
 */
public class PreferenceService extends IPreferenceService.Stub {
    private final Map<String, Bundle> sections = new HashMap<>();

    @Override
    public synchronized Bundle getBundle(String section) {
        Bundle bundle = sections.get(section);
        return bundle == null ? null : new Bundle(bundle);
    }

    @Override
    public synchronized void setBundle(String section, Bundle bundle) {
        sections.put(section, new Bundle(bundle));
    }
}
