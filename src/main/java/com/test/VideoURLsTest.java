/*
 * Shows a list of labelled video addresses and, when a row that has an address is tapped, logs the
 * address and passes it to ActivityManager to start a video offer activity. onCreate builds the
 * list and its adapter, wires up the click listener, fills the adapter through setData and then
 * sets the layout as the content view. Each row's TextView carries its entry's full URL as its
 * tag, and the click listener reads the URL from that tag. Entries with a null URL are drawn as
 * padded blank separators, and tapping them does nothing.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.ActivityManager;

import java.util.ArrayList;

public class VideoURLsTest extends Activity {

	/**
	 * Assigned in onCreate before setData runs, because setData adds every entry through this
	 * field.
	 */
	CustomArrayAdapter adapter = null;
	
	/**
	 * One list entry: a display label and an absolute URL, or a null URL and null name for a
	 * separator row.
	 */
	private class URLNamePair {
		private static final String host = "http://dl5.media-cdn.example/";
		private String url, name;
		
		public URLNamePair(String url, String name) {
			if (url == null) {
				this.url = null;
			} else if (url.startsWith("http")) {
				this.url = url;
			} else {
				this.url = host + url;
			}
			this.name = name;
		}
	}
	
	private class CustomArrayAdapter extends ArrayAdapter<URLNamePair> {
		
		/**
		 * This is the same list handed to ArrayAdapter, which does not copy it, so entries added
		 * through add() are visible through items.get.
		 */
		private ArrayList<URLNamePair> items = null;
		
		public CustomArrayAdapter(ArrayList<URLNamePair> items) {
			super(VideoURLsTest.this, android.R.layout.simple_list_item_1, items);
			this.items = items; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			
			// A recycled row is reused, and since this adapter only ever creates TextViews, the
			// cast holds.
			if (convertView == null) {
				view = new TextView(getContext());
			} else {
				view = (TextView) convertView;
			}
			
			URLNamePair item = items.get(position);
			
			// Entries without a URL act as separators between groups
			if (item.url == null) {
				// Separator rows get 25px of top and bottom padding and URL rows get 15px. Both
				// branches must set padding, because a recycled view may still carry the other
				// kind's padding.
				view.setPadding(0, 25, 0, 25);
			} else {
				view.setPadding(0, 15, 0, 15);
			}
			view.setText(item.name);
			// The tag is how the click listener finds the URL. For separator rows it is null.
			view.setTag(item.url);
			return view;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rl = new RelativeLayout(this);
		ListView lv = new ListView(this);
		adapter = new CustomArrayAdapter(new ArrayList<URLNamePair>());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lv.setLayoutParams(lp);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view instanceof TextView) {
					String url = (String) view.getTag();
					// A null tag marks a separator row, so the tap is ignored.
					if (url != null) {
						Log.d("VideoURLsTest: " + url);
						// A new ActivityManager is created for each tap and given this activity,
						// the full URL, null and two fixed literal arguments as they stand.
						new ActivityManager().startComplexVideoOfferActivity(VideoURLsTest.this, url, null, "434", 1000l);
					}
				}
			}
		});
		rl.addView(lv);
		// The adapter is filled before the content view is set, and each add notifies the attached
		// ListView.
		setData();
		setContentView(rl);
	}
	
	private void setData() {
		adapter.add(new URLNamePair("prometheus-trl-320p_aac.mp4", "320p 500k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_320p_768k_aac.mp4", "320p 768k AAC"));		
		adapter.add(new URLNamePair("prometheus-tlr1_320p_1M_aac.mp4", "320p 1M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_320p_2M_aac.mp4", "320p 2M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_320p_4M_aac.mp4", "320p 4M AAC"));

		// A separator entry between two groups of addresses.
		adapter.add(new URLNamePair(null, null));
		
		adapter.add(new URLNamePair("prometheus-tlr1_WVGA_500k_aac.mp4", "WVGA 500k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_WVGA_768k_aac.mp4", "WVGA 768k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_WVGA_1M_aac.mp4", "WVGA 1M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_WVGA_2M_aac.mp4", "WVGA 2M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_WVGA_4M_aac.mp4", "WVGA 4M AAC"));

		adapter.add(new URLNamePair(null, null));

		adapter.add(new URLNamePair("prometheus-tlr1_1024x600_500k_aac.mp4", "1024x600 500k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_1024x600_768k_aac.mp4", "1024x600 768k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_1024x600_1M_aac.mp4", "1024x600 1M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_1024x600_2M_aac.mp4", "1024x600 2M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_1024x600_4M_aac.mp4", "1024x600 4m AAC"));
		
		adapter.add(new URLNamePair(null, null));
		
		adapter.add(new URLNamePair("prometheus-tlr1_720p_500k_aac.mp4", "720p 500k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_720p_768k_aac.mp4", "720p 768k AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_720p_1Mbps_aac.mp4", "720p 1M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_720p_aac.mp4", "720p 2M AAC"));
		adapter.add(new URLNamePair("prometheus-tlr1_720p_4M_aac.mp4", "720p 4M AAC"));
		
		adapter.add(new URLNamePair(null, null));

		// Addresses that start with "http" are kept exactly as written.
		adapter.add(new URLNamePair("http://clips-site.example/Prince+of+Persia.3gp", "Hit bg Prince of Persia"));
		adapter.add(new URLNamePair("http://clips-site.example/BigBuck.mp4", "Hit bg Dark Knight"));

		// A relative name, so it receives the host prefix.
		adapter.add(new URLNamePair("Super-Stickman-Golf-Android-Trailer[www.savevid.com].mp4", "Super Stickman Golf"));
	}
}
