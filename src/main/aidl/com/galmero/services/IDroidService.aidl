package com.galmero.services;

/** Looked up as "reglink.droid"; hands out the platform's services by the names in ServiceNames. */
interface IDroidService {
    IBinder getService(String name);
}
