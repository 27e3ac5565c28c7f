// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the chart legend (not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
