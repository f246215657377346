/*
 * Lists Feed entries for a personalisation screen. Each row shows the title, a check state taken
 * from the explicit visibility if one is set and from the feed's default otherwise, and an enabled
 * state that follows movability.
 */
package bbc.mobile.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bbc.mobile.news.R;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.view.FeedView;

import java.util.ArrayList;

public class PersonalisationAdapter<T> extends BaseAdapter {
	
	public static final String TAG = "PersonalisationAdapter";

	private static final boolean HAS_STABLE_IDS = false;
	
	private static final int TYPE_COUNT = 1;
	
	/**
	 * Public and replaced wholesale by setFeeds; the adapter is not notified when this happens.
	 */
	public ArrayList<Feed> mFeeds = new ArrayList<Feed>();
	
	public PersonalisationAdapter() {
	}
	

	@Override
	public int getCount() {
		return mFeeds.size();
	}

	@Override
	public Feed getItem(int position) {
		return mFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		if (convertView == null) {
		    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		    convertView = inflater.inflate(R.layout.feed_view_layout, null);
		}
		
		FeedView view = (FeedView) convertView;
		
		Feed feed = getItem(position);
		
		view.setTitle(feed.getTitle());
		if(feed.isVisibilitySet()) {
		    view.setChecked(feed.isVisible());
		}
		else {
		    view.setChecked(feed.isDefault());
		}
		
		boolean movable = feed.isMovable();
		view.setMovable(movable);
		// Rows for feeds that cannot be moved are also disabled.
		view.setEnabled(movable);
		view.setFeed(feed);
		
		return view;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With IGNORE_ITEM_VIEW_TYPE, the AdapterView does not hand these views back for
		// conversion, so each call normally inflates a new FeedView.
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public boolean hasStableIds() {
		return HAS_STABLE_IDS;
	}



    /**
     * Does not call notifyDataSetChanged; callers must refresh the list themselves.
     */
    public void setFeeds(ArrayList<Feed> feeds) {
        mFeeds = feeds;
    }


    @Override
    public boolean isEmpty() {
        if(mFeeds.size() == 0)
            return true;
        return false;
    }
}
