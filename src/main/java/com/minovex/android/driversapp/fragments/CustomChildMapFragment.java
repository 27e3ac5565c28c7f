/*
 * A map fragment meant to be nested inside another fragment. After the base class builds the view,
 * it calls back the parent fragment if that parent implements onMapFragmentReadyListener.
 */
package com.minovex.android.driversapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomChildMapFragment extends SupportMapFragment {

	public CustomChildMapFragment() {
		// Required empty public constructor

	}

	public static CustomChildMapFragment newInstance() {
		CustomChildMapFragment fragment = new CustomChildMapFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		Fragment parentFragment = getParentFragment();

		// Fires on every view creation and signals only that the view exists; no map object is
		// passed. A host activity is never notified.
		if (parentFragment != null && parentFragment instanceof onMapFragmentReadyListener) {
			((onMapFragmentReadyListener)parentFragment).onMapFragmentReady();
		}

		return view;
	}

	public interface onMapFragmentReadyListener {
		public void onMapFragmentReady();
	}
}
