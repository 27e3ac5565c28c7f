/*
 * Lets the user search for an address and returns the chosen place to the caller. Typing in the
 * search box is debounced by a timer. When the timer fires, the current query first narrows the
 * locally held predictions and then posts a network start event with lookup parameters. The bus
 * subscriber later receives the done event and pushes the response predictions into the adapter.
 * The bus subscription and the RetrofitLocationHandler exist only between onResume and onPause, so
 * events posted while paused are not delivered here. Picking a row sets result code 200 with the
 * place id and name, then finishes.
 */
package com.minovex.android.driversapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.PredictionsAdapter;
import com.minovex.android.driversapp.customViews.ClearableEditText;
import com.minovex.android.driversapp.events.LocationNetworkEvent;
import com.minovex.android.driversapp.models.locationparsing.AddressPredictions;
import com.minovex.android.driversapp.models.locationparsing.GoogleAddressPredictions;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitLocationHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddAddressActivity extends AppCompatActivity {
    private TextView mAddress_type;
    private TextView mAddress_summary;
    /**
     * Non-null exactly while the bus is registered; registerGreenBus uses it as the flag that
     * stops a second registration.
     */
    private RetrofitLocationHandler retrofitLocationHandler;
    /**
     * Full prediction list handed to the adapter at creation; the clear button restores it and
     * filterPredictions searches it. It is nulled in onDestroy, which is why its readers check for
     * null.
     */
    private ArrayList<AddressPredictions> mAddressPredictions;
    private RecyclerView mAddressPredictionrecyclerview;
    private TextView mAddressInfoLabel;
    private PredictionsAdapter mPredicationsAdapter;
    private ClearableEditText mSearchEditTextView;
    /**
     * Scratch list rebuilt on every filter pass; it is cleared rather than replaced, so the
     * adapter is handed the same list object each time.
     */
    private ArrayList<AddressPredictions> mfilteredPredictions;
    private String mAddressName;
    private Boolean addAddress = false;
    private TextView mResultsInfoTextview;
    private Toolbar mToolbar;
    private TextView toolbar_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are created before setUpPredictionsView runs, because the adapter is
        // constructed with mAddressPredictions.
        mAddressPredictions = new ArrayList<>();
        mfilteredPredictions = new ArrayList<>();
        setContentView(R.layout.activity_address);
        setupToolbar();
        setUpPredictionsView();
    }

    /*The UI elements are declared here*/
    private void setUpPredictionsView()
    {
        mAddressInfoLabel=(TextView)findViewById(R.id.address_results_primary_info);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddressPredictionrecyclerview=(RecyclerView)findViewById(R.id.address_predictions_recyclerview);
        mPredicationsAdapter=new PredictionsAdapter(mAddressPredictions,this);
        mAddressPredictionrecyclerview.setLayoutManager(linearLayoutManager);
        mAddressPredictionrecyclerview.setAdapter(mPredicationsAdapter);
        mAddressPredictionrecyclerview.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        mAddressPredictionrecyclerview.addItemDecoration(dividerItemDecoration);
        mSearchEditTextView = (ClearableEditText) findViewById(R.id.search_edit_text);
        mSearchEditTextView.getClearBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text shows the full list again; the null check covers the lists
                // having been dropped in onDestroy.
                if(mAddressPredictions != null&&mPredicationsAdapter!=null)
                {
                    mPredicationsAdapter.addFilteredPredictions(mAddressPredictions);
                }
            }
        });
        // Debounces typing: the search runs once no key was pressed for DELAY ms
        mSearchEditTextView.getEditText().addTextChangedListener(new TextWatcher() {
            final private long DELAY = 700;
            // Only decides whether the "started typing" log line is written; it is reset when the
            // delayed search runs.
            boolean isTyping = false;
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(final Editable s) {
                if (!isTyping) {
                    Log.d(EventBus.TAG, "started typing");
                    isTyping = true;
                }
                // A cancelled java.util.Timer cannot accept new tasks, so each keystroke discards
                // the old timer along with its pending search and starts a fresh one. Example:
                // keys at 0 ms and 300 ms leave only the second task, which runs at 1000 ms.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the timer's background thread, which is why
                                // filterPredictions hands its adapter update to the UI thread. An
                                // empty query, or a screen destroyed meanwhile, neither filters
                                // nor fetches, leaving the list as it was.
                                isTyping = false;
                                final String query=mSearchEditTextView.getText().toString();
                                if(!query.isEmpty() && !isDestroyed())
                                {
                                        filterPredictions(query);
                                       // The parameter map becomes the payload of the start event;
                                       // results come back through OnGooglePredictionDone.
                                       GreenBusProvider.post(new LocationNetworkEvent.OnLocationNetworkEventStart(googlePredictionParams(query)));
                            }
                            }
                        }, DELAY);
            }
        });


    }


    /**
     * The actual toolbar is created here
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The built-in title is hidden because the custom toolbar_title view shows the text
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText("Enter Address");
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
        }
    }
    /*
    * This function is executed once the google predications has been successfully retrieved
    * to update the autocomplete view
    * */
    @Subscribe
    public void OnGooglePredictionDone(LocationNetworkEvent.OnLocationNetworkEventDone event) {
        // The response is cast without a check, so the done event is expected to carry
        // GoogleAddressPredictions. The list is made visible first in case it was hidden, then the
        // new predictions go to the adapter and the info label appears.
        GoogleAddressPredictions googleAddressPredictions = (GoogleAddressPredictions) event.getResponse();
        if (mAddressPredictionrecyclerview.getVisibility() == View.GONE) {
            mAddressPredictionrecyclerview.setVisibility(View.VISIBLE);
        }
        mPredicationsAdapter.addPredictions(googleAddressPredictions.predictions);
        showInfoLabel();
    }
    /*
    * Shows the information text*/
    private void showInfoLabel()
    {
        if(mAddressInfoLabel!=null) {
            mAddressInfoLabel.setVisibility(View.VISIBLE);
        }
    }
    @Override public void onBackPressed()
    {
        // The up arrow routes here too; both paths leave without calling setResult, so the caller
        // gets the Activity default RESULT_CANCELED unless a row was picked.
        finish();
    }
    @Override public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }
    @Override protected void onResume()
    {
        super.onResume();
        registerGreenBus();
    }
    @Override protected void onPause()
    {
        super.onPause();
        unregisterGreenBus();
    }
    private void registerGreenBus()
    {
        // onResume can run many times; the null check ensures the activity and a handler are
        // registered only once per resumed period.
        if (retrofitLocationHandler == null)
        {
            GreenBusProvider.register(this);
            retrofitLocationHandler = new RetrofitLocationHandler();
            retrofitLocationHandler.registerToBus();
        }
    }
    private void unregisterGreenBus() {
        // Unregistering in onPause and nulling the handler lets the next onResume register a fresh
        // one.
        GreenBusProvider.unregister(this);
        if (retrofitLocationHandler != null) {
            retrofitLocationHandler.unregisterFromBus();
            retrofitLocationHandler = null;
        }
    }
    @Subscribe
    public void OnGetSavedLocationError(LocationNetworkEvent.OnLocationNetworkEventError event) {

    }

    /**
     * Lookup parameters: the raw typed text as input, plus fixed sensor and country-restriction
     * entries. For example, "baker" gives input=baker, sensor=true and components=country:UK.
     */
    private Map<String, String> googlePredictionParams(String query) {
        Map<String, String> inputKeyValues = new HashMap<>();
        inputKeyValues.put("input", query);
        inputKeyValues.put("sensor", "true");
        inputKeyValues.put("components", "country:UK");
        return inputKeyValues;
    }

    /**
     * A null prediction is ignored. Otherwise the launching intent is reused to carry PlaceId and
     * LocationName back with result code 200 before finishing.
     */
    public void onAddressItemClicked(AddressPredictions addressPrediction) {
        if (addressPrediction != null) {
            Intent intent = getIntent();
            intent.putExtra("PlaceId", addressPrediction.placeId);
            intent.putExtra("LocationName", addressPrediction.description);
            setResult(200, intent);
            finish();
        }
    }
    /**
     * Keeps every prediction whose PredictionName or stop summary contains the query, ignoring
     * case; taken together, the three branches amount to name-or-summary. Example: the query
     * "Road" with name "Baker St" and summary "Baker Street Road" matches through the summary
     * branch. When the name is null, only the summary is checked.
     */
    public void filterPredictions(String query)
    {
        query = query.toLowerCase();
        mfilteredPredictions.clear();
        if(mAddressPredictions!=null)
        {
            for(AddressPredictions addressPredictions:mAddressPredictions)
            {
                if(addressPredictions.PredictionName!=null)
                {
                    if (addressPredictions.PredictionName.toLowerCase().contains(query) && addressPredictions.getStopSummary().toLowerCase().contains(query))
                    {
                        mfilteredPredictions.add(addressPredictions);
                    }
                    else if(!addressPredictions.PredictionName.toLowerCase().contains(query) && addressPredictions.getStopSummary().toLowerCase().contains(query))
                    {
                        mfilteredPredictions.add(addressPredictions);
                    }
                    else if(addressPredictions.PredictionName.toLowerCase().contains(query))
                    {
                        mfilteredPredictions.add(addressPredictions);
                    }

                }
                else
                    {
                    if(addressPredictions.getStopSummary().toLowerCase().contains(query))
                    {
                        mfilteredPredictions.add(addressPredictions);
                    }
                }
            }
        }
        // Adapter changes are posted to the UI thread because this method is called from the timer
        // thread. With no matches nothing is changed, so the adapter keeps showing its previous
        // rows.
        if(!mfilteredPredictions.isEmpty())
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPredicationsAdapter.addFilteredPredictions(mfilteredPredictions);
                }
            });
        }
        else
            {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        mfilteredPredictions=null;
        mAddressPredictions=null;
    }
}
