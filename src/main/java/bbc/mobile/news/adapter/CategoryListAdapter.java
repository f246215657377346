/*
 * Supplies home-screen category rows, with position 0 using a featured layout and every other
 * position using the normal one. Two view types keep recycling within each layout. addCategory
 * removes any category with the same name and appends the new one at the end. updateCategory
 * instead replaces it in place and does not notify. Each new view gets the shared refresh
 * listener.
 */
package bbc.mobile.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.HomeScreenActivity;
import bbc.mobile.news.R;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.view.CategoryView;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

	private static final String TAG = "CategoryListAdapter";
	/**
	 * Volatile, so a list set by setCategoryArray on one thread is seen by readers on another;
	 * changes to the list's contents get no such guarantee.
	 */
	private volatile ArrayList<Category> mCategoryArray = new ArrayList<Category>();
	private HomeScreenActivity.OnRefreshFeedListener mRefreshFeedListener;
	private static final int TYPE_COUNT = 2;
	private static final int FEATURED_ITEM = 0;
	private static final int NORMAL_ITEM = 1;

	public CategoryListAdapter() {
	}

	@Override
	public int getCount() {
		return mCategoryArray.size();
	}

	@Override
	public Category getItem(int position) {
		return mCategoryArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the position plus one, so they shift when categories are added or removed.
		return position + 1;
	}

	/**
	 * Matching is by name, so re-adding an existing category moves it to the end. For example, [A,
	 * B, C] plus a new B gives [A, C, B].
	 */
	public void addCategory(Category cat) {
		// Remove the category with the given name if it exists.
		for (int i = 0; i < mCategoryArray.size(); i++) {
			if (mCategoryArray.get(i).getName().equals(cat.getName())) {
				mCategoryArray.remove(i);
				break;
			}
		}

		mCategoryArray.add(cat);
		notifyDataSetChanged();

	}

	/**
	 * cat must be present by equals; otherwise indexOf gives -1 and ArrayList.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeCategory(Category cat) {
		mCategoryArray.remove(mCategoryArray.indexOf(cat));
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BBCLog.i(TAG, "getView() called " + position);
		CategoryView view = (CategoryView) convertView;

		if (view == null) {

			if (position == 0) {
				// Featured View.
				view = (CategoryView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.category_view_topstories_layout,
								parent, false);
			} else // Every other view.
				view = (CategoryView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.category_view_layout, parent, false);

			// The listener is attached only at inflation, so a listener set later reaches only
			// views created after that.
			view.setOnRefreshFeedListener(mRefreshFeedListener);
		}

		view.setCategory(mCategoryArray.get(position));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when a category is added or removed.
		return false;
	}

	/**
	 * Returns the live list; changes made through it do not notify the adapter.
	 */
	public ArrayList<Category> getCategorys() {
		return mCategoryArray;
	}

	public void clearCategorys() {
		mCategoryArray.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the replaced index, or -1 if no category has that name; callers must call
	 * notifyDataSetChanged themselves.
	 */
	public int updateCategory(Category category) {
		int foundIndex = -1;
		for (int i = 0; i < mCategoryArray.size(); i++) {
			if (mCategoryArray.get(i).getName().equals(category.getName())) {
				foundIndex = i;
				break;
			}
		}

		if (foundIndex != -1) {
			mCategoryArray.remove(foundIndex);
			mCategoryArray.add(foundIndex, category);
		}

		return foundIndex;
	}

	public void setCategoryArray(ArrayList<Category> mCategoryArray) {
		this.mCategoryArray = mCategoryArray;
		notifyDataSetChanged();
	}

	public void setOnRefreshFeedListener(
			HomeScreenActivity.OnRefreshFeedListener onRefreshFeedListener) {
		mRefreshFeedListener = onRefreshFeedListener;
	}

	public boolean isEmpty() {
		if (mCategoryArray.size() == 0)
			return true;
		else
			return false;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return FEATURED_ITEM;
		else
			return NORMAL_ITEM;
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

}
