/*
 * Turns platform location callbacks into AMapLocation reports. Each fix, or a null one, becomes a
 * what=100 Message sent through owner.c and is also passed to owner.d.b.a_3.a. The fix's latitude
 * and longitude may first be replaced by the pair that u_2.a returns. Along the way, timestamps
 * and a flag on owner.d are updated. Provider and status callbacks do nothing.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

import com.aps.u_2;

class LocationListenerAdapter implements LocationListener {
    final d owner;

    LocationListenerAdapter(d owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        Message message;
        try {
            // Runs before the null check, so owner.d.b(true) is called and d_2 is stamped for
            // every callback, including a null fix.
            this.owner.d.b(true);
            this.owner.d.d_2 = System.currentTimeMillis();
            // A null fix is still reported: the message carries obj null and a_3.a receives null,
            // so receivers must accept null.
            if (location == null) {
                message = new Message();
                message.obj = null;
                message.what = 100;
                if (this.owner.c != null) {
                    this.owner.c.sendMessage(message);
                }
                this.owner.d.c = true;
                this.owner.d.d_2 = System.currentTimeMillis();
                if (this.owner.d.b != null && this.owner.d.b.a_3 != null) {
                    this.owner.d.b.a_3.a((AMapLocation) null);
                }

            } else {
                AMapLocation aMapLocation = null;
                try {
                    // convert the coordinates when required
                    if (com.amap.api.location.core.c.a(location.getLatitude(), location.getLongitude())) {
                        // Longitude goes in first, and the result is read with index 0 as
                        // longitude and index 1 as latitude by the two setters below.
                        double[] converted = u_2.a(location.getLongitude(), location.getLatitude());
                        aMapLocation = new AMapLocation(location);
                        aMapLocation.setLatitude(converted[1]);
                        aMapLocation.setLongitude(converted[0]);
                    } else {
                        aMapLocation = new AMapLocation(location);
                    }
                } catch (Exception e) {
                    // If building or converting throws, aMapLocation may still be null or may keep
                    // the unconverted coordinates, and the finally block reports that value.
                    e.printStackTrace();
                } finally {
                    // always report whatever location was built, even on failure
                    message = new Message();
                    message.obj = aMapLocation;
                    message.what = 100;
                    if (this.owner.c != null) {
                        this.owner.c.sendMessage(message);
                    }
                    this.owner.d.c = true;
                    this.owner.d.d_2 = System.currentTimeMillis();
                    if (this.owner.d.b != null && this.owner.d.b.a_3 != null) {
                        this.owner.d.b.a_3.a(aMapLocation);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Provider enable/disable and status changes are ignored, so only onLocationChanged drives
     * reporting.
     */
    @Override
    public void onProviderDisabled(String str) {
    }

    @Override
    public void onProviderEnabled(String str) {
    }

    @Override
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
