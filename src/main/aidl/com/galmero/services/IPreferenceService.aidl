package com.galmero.services;

import android.os.Bundle;

/** "Preference": one bundle per section. */
interface IPreferenceService {
    Bundle getBundle(String section);
    void setBundle(String section, in Bundle bundle);
}
