// Stand-in for Google Maps (play-services-maps, pre-AndroidX shape; only 17+ is served, which is AndroidX):
// called with the map once its fragment has a view.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
