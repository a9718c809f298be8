package com.galmero.parcel;

parcelable Message;
