/*
 * Parcelable creator that rebuilds a VpnConfig through its Parcel constructor and allocates typed
 * arrays when unparcelling.
 */
package com.evtatix.inesdk;

import android.os.Parcel;
import android.os.Parcelable;

final class VpnStateCreator implements Parcelable.Creator<VpnConfig> {
    @Override
    public VpnConfig createFromParcel(Parcel source) {
        return new VpnConfig(source);
    }

    @Override
    public VpnConfig[] newArray( int size ) {
        return new VpnConfig[size];
    }
}
