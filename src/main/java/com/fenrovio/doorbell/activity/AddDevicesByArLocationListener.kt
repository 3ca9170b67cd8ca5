/*
 * Implements the platform location callbacks with empty bodies, so location fixes, status changes
 * and provider switches are all received and discarded.
 */
package com.fenrovio.doorbell.activity

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

class AddDevicesByArLocationListener : LocationListener {
    override fun onLocationChanged(location: Location) {
    }

    override fun onStatusChanged(provider: String, i: Int, extras: Bundle) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
