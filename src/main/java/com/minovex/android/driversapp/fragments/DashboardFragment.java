/*
 * Shows a driver's weekly earnings as a bar chart, a stats binding and a per-day list. Creating
 * the view posts a loading-start event with date parameters from DateUtils, and the prev and next
 * buttons post the same event with the previous or next week's dates. A network handler on the
 * event bus answers with OnLoaded or OnLoadingError. The loaded reply fills the binding, the chart
 * and the list, and decides whether next is allowed. The progress HUD is shown before each request
 * and dismissed by either reply, and the fragment stays on the bus from onCreate until onDestroy.
 */
package com.minovex.android.driversapp.fragments;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.DashboardAdapter;
import com.minovex.android.driversapp.customViews.RoundBarChartRenderer;
import com.minovex.android.driversapp.databinding.FragmentDashboardBinding;
import com.minovex.android.driversapp.events.DashboardNetworkEvents;
import com.minovex.android.driversapp.models.Breakdown;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitDashboardHandler;
import com.minovex.android.driversapp.utils.DateUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;

public class DashboardFragment extends Fragment {

	private ListView dashboard_listview;
	private FragmentDashboardBinding binding;
	ImageView dashboardBackgroundImage;
	KProgressHUD acProgressLayout;
	private DashboardAdapter dashboardAdapter;
	private String driverId;
	private DashboardAdapter adapter;
	private BarChart mChart;
	ArrayList<Breakdown> breakdownResponse;
	ImageButton dashNextBtn;
	ImageButton dashPrevBtn;
	public RetrofitDashboardHandler retrofitDashboardHandler;
	public static RetrofitDashboardHandler mDashboardHandler;
	ArrayList<String> XAxisDateLabels;
	ArrayList<BarEntry> commission;

	public static DashboardFragment newInstance() {
		DashboardFragment fragment = new DashboardFragment();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// Read once; every request this fragment posts uses this id.
			driverId = ApplicationClass.mobileState.driver.id;
			// Registered in onCreate rather than onStart, so replies are still delivered while the
			// fragment is stopped, up to onDestroy.
			GreenBusProvider.register(this);
			if (retrofitDashboardHandler == null) {
				retrofitDashboardHandler = new RetrofitDashboardHandler();
			}
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		try{
			// Registered before the first request below is posted, so the handler is already on
			// the bus when that request goes out.
			retrofitDashboardHandler.registerToBus();
			binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
			View view = binding.getRoot();
			dashboardBackgroundImage = (ImageView) view.findViewById(R.id.dashboard_brand_img_bg);
			Picasso.with(getActivity()).load(R.drawable.loginscreen_background).into(dashboardBackgroundImage);
			acProgressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
			acProgressLayout.show();
			dashPrevBtn = (ImageButton) view.findViewById(R.id.dash_prev);
			dashNextBtn = (ImageButton) view.findViewById(R.id.dash_next);
			// to slide to previous dates
			dashPrevBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DashboardBtnPrev();
				}
			});
			// to slide to next dates
			dashNextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DashboardBtnNext();
				}
			});

			// Network request to show Dashboard for current weekly dates
			GreenBusProvider.post(new DashboardNetworkEvents.OnLoadingStart(DateUtils.onCreateDateParams(driverId)));
			// Chart
			setupChart(view);
			// listview
			breakdownResponse = new ArrayList<>();
			dashboard_listview = (ListView) view.findViewById(R.id.dashboard_listview);
			dashboardAdapter = new DashboardAdapter(getActivity(), breakdownResponse);
			// The adapter starts on an empty list; each loaded reply hands it the new breakdown
			// through swapDataSource.
			dashboard_listview.setAdapter(dashboardAdapter);
			return view;
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
			return null;
		}
	}

	public void DashboardBtnPrev() {
		try {
			// Shows the HUD and posts only; DateUtils.getPrevDates works out the shifted dates.
			acProgressLayout.show();
			// Previous Dates Pass as arguements to network request
			GreenBusProvider.post(new DashboardNetworkEvents.OnLoadingStart(DateUtils.getPrevDates(driverId)));
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
		}
	}

	public void DashboardBtnNext() {
		try {
			acProgressLayout.show();
			// Next Dates Pass as arguements to network request
			GreenBusProvider.post(new DashboardNetworkEvents.OnLoadingStart(DateUtils.getNextDates(driverId)));
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
		}
	}

	@Subscribe
	public void onDashboardStatsLoaded(DashboardNetworkEvents.OnLoaded dashboardLoaded) {
		try{
			// Made visible again in case an earlier error reply hid it.
			getActivity().findViewById(R.id.dashboard_root_layout).setVisibility(View.VISIBLE);
			// Expects a non-empty breakdown, since its last entry is read below to decide the next
			// button's state.
			breakdownResponse = (ArrayList<Breakdown>) dashboardLoaded.getResponse().getBreakdown();
			binding.setDashboardStats(dashboardLoaded.getResponse());
			// setData relies on mChart, which setupChart set in onCreateView.
			setData(breakdownResponse);
			dashboardAdapter.swapDataSource(breakdownResponse);
			// to disable and enable next button when no next week.
			LocalDate lastDate = LocalDate.parse(breakdownResponse.get(breakdownResponse.size() - 1).getDate().substring(0, 10));
			// Dates are parsed from the first ten characters as YYYY-MM-DD. If the shown week's
			// last day is later than today, that week is still running, so next is disabled and
			// dimmed to half opacity. For any past week, next is enabled at full opacity.
			if (lastDate.isAfter(LocalDate.now())) {
				dashNextBtn.setEnabled(false);
				dashNextBtn.setAlpha(0.5f);
			} else {
				dashNextBtn.setEnabled(true);
				dashNextBtn.setAlpha(1.0f);
			}
			acProgressLayout.dismiss();
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
		}

	}
	@Subscribe
	public void onDashboardStatsLoadingError(DashboardNetworkEvents.OnLoadingError error) {
		try{
			// Hides the whole dashboard and shows the activity's empty-view text in its place; the
			// HUD is dismissed last.
			getActivity().findViewById(R.id.dashboard_root_layout).setVisibility(View.GONE);
			((TextView) getActivity().findViewById(R.id.emptyViewText)).setText("Something went wrong.Please check your internet connection and try again");
			((TextView) getActivity().findViewById(R.id.emptyViewText)).setVisibility(View.VISIBLE);
			acProgressLayout.dismiss();
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
		}
	}

	public void setupChart(View view) {
		try{
			mChart = (BarChart) view.findViewById(R.id.mpcharts);
			// The chart draws through the app's RoundBarChartRenderer instead of the library's
			// default renderer.
			RoundBarChartRenderer renderer = new RoundBarChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler());
			mChart.setRenderer(renderer);
			mChart.setMinimumHeight(120);
			mChart.getDescription().setEnabled(false);
			XAxis xAxis = mChart.getXAxis();
			xAxis.setEnabled(true);
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawLabels(true);
			xAxis.setDrawAxisLine(false);
			xAxis.setTextSize(12f);
			xAxis.setTextColor(Color.WHITE);

			YAxis leftAxis = mChart.getAxisLeft();
			// With the minimum fixed at zero and no top spacing, the axis runs from zero up to the
			// tallest bar.
			leftAxis.setSpaceTop(0f);
			leftAxis.setEnabled(true);
			leftAxis.setAxisMinimum(0f);
			leftAxis.setDrawGridLines(false);
			leftAxis.setDrawLabels(true);
			leftAxis.setTextSize(12f);
			leftAxis.setTextColor(Color.WHITE);
			leftAxis.setDrawAxisLine(false);
			leftAxis.setAxisLineWidth(1.3f);

			YAxis rightAxis = mChart.getAxisRight();
			// Only the left axis shows values; scaling and touch are off as well, so the chart is
			// display-only.
			rightAxis.setEnabled(false);
			mChart.setScaleEnabled(false);
			mChart.setDrawBarShadow(true);
			mChart.setTouchEnabled(false);
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
		}
	}

	private void setData(List<Breakdown> breakdown) {
		try{
			// Both lists are rebuilt on every reply, so bars and labels from an earlier week are
			// not carried over.
			commission = new ArrayList<>();
			XAxisDateLabels = new ArrayList<>();

			for (Breakdown day : breakdown) {

				LocalDate date = LocalDate.parse(day.getDate().substring(0, 10));
				// Keeps only days from DateUtils.monday through DateUtils.sunday, both ends
				// included.
				if ((date.isEqual(DateUtils.monday) || date.isAfter(DateUtils.monday)) && (date.isBefore(DateUtils.sunday) || date.isEqual(DateUtils.sunday))) {
					XAxisDateLabels.add(day.getDateForChart());
					// A bar's x is the day's index in the full breakdown (indexOf finds the first
					// equal entry), while its label takes the next slot of XAxisDateLabels. The
					// two line up when every day of the reply falls in the week: seven days give x
					// values 0 to 6 and labels 0 to 6. A null commission draws a zero-height bar.
					if(day.getCommission() != null)
					commission.add(new BarEntry(breakdown.indexOf(day), day.getCommission().floatValue()));
					else{
						commission.add(new BarEntry(breakdown.indexOf(day), 0));
					}
				}
			}

			mChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					String axisVal = "";
					try {
						axisVal = "\u00A3" + (int) Math.floor(value);
					}
					catch (Exception e) {
						ApplicationClass.handleException(e);
					}
					return axisVal;
				}
			});

			mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					// Truncates the axis position to a label index; positions past the last label
					// get an empty string.
					int axisVal = (int) value;
					try {
						if(axisVal < XAxisDateLabels.size())
							return XAxisDateLabels.get(axisVal);
						else return "";
					}
					catch (Exception e) {
						ApplicationClass.handleException(e);
					}
					return "";
				}
			});

			// The label is left null because the legend is disabled below.
			BarDataSet set = new BarDataSet(commission, null);
			set.setDrawValues(false);
			set.setBarShadowColor(getResources().getColor(R.color.BrandWhite));
			set.setColor(Color.rgb(255, 193, 0));

			BarData data = new BarData(set);
			// Each bar takes 60% of the space between neighbouring x values.
			data.setBarWidth(0.6f);
			mChart.setData(data);
			Legend legend = mChart.getLegend();
			legend.setEnabled(false);

			mChart.setExtraBottomOffset(5f);
			// Bars grow upward over 800 ms. notifyDataSetChanged and invalidate then make the
			// chart recompute its ranges and redraw with the new data set.
			mChart.animateY(800);
			mChart.notifyDataSetChanged();
			mChart.invalidate();
		}
		catch (Exception e){
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onStart() {
		try {
			super.onStart();
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onStop() {
		try {
			super.onStop();
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			driverId = null;
			// Undoes the bus registrations made in onCreate and onCreateView, for the fragment and
			// its handler.
			GreenBusProvider.unregister(this);

			if (retrofitDashboardHandler != null) {
				retrofitDashboardHandler.unregisterFromBus();
			}
			clearMemory();
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	/**
	 * Drops references to the views, the adapter and the data lists so they can be collected once
	 * the fragment is destroyed.
	 */
	private void clearMemory() {
		mChart = null;
		dashboard_listview = null;
		dashboardAdapter = null;
		acProgressLayout = null;
		dashNextBtn = null;
		dashPrevBtn = null;
		XAxisDateLabels = null;
		commission = null;
		breakdownResponse = null;
	}

	public DashboardFragment() {

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			FragmentActivity activity = this.getActivity();
			TextView toolbarTitle = (TextView) activity.findViewById(R.id.toolbar_title);
			// Sets the shared activity toolbar's title for this screen.
			toolbarTitle.setText("Dashboard");
			Button chatButton = (Button) activity.findViewById(R.id.btn_chat_tb);
			View chatLayout = activity.findViewById(R.id.chat_layout);
			Button dashboardButton = (Button) activity.findViewById(R.id.btn_dashboard_tb);

			// The chat layout and the dashboard button are hidden whenever the chat layout is
			// visible.
			if (chatLayout.getVisibility() == View.VISIBLE && chatLayout.getVisibility() == View.VISIBLE) {
				chatLayout.setVisibility(View.GONE);
				dashboardButton.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}
}
