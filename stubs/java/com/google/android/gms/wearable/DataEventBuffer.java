// Stand-in for the Wearable DataEventBuffer (the data layer items are not used here).
package com.google.android.gms.wearable;

public class DataEventBuffer {
}
