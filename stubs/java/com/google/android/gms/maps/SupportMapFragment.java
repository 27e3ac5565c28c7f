// Stand-in for Google Maps (play-services-maps, pre-AndroidX shape; only 17+ is served, which is AndroidX):
// a support Fragment whose view is a plain FrameLayout; getMapAsync calls back on the main looper once
// the fragment has a view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.setView(view);
        }
        deliverPending();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) {
            deliverPending();
        }
    }

    private void deliverPending() {
        for (final OnMapReadyCallback callback : pending) {
            handler.post(() -> callback.onMapReady(map));
        }
        pending.clear();
    }
}
