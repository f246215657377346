package bbc.mobile.news.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class TextSizeHelper {
	/**
	 * Interface for the size changed listener. Needed to make sure that all classes can handle this.
	 */
	public interface OnSizeChangedListener {

		/**
		 * Called in the registered objects when the text size changes.
		 * 
		 * @param sizeStep
		 *            The new text size step, as saved in the TextSizeHelper.
		 */
		public void onTextSizeChanged(int sizeStep);
	}

	private static final String TEXT_SIZE_KEY = "TxtSize";
	private static final String TEXT_SIZE_PREF_KEY = "TxtSizeKey";

	/**
	 * Steps run from SIZE_0 (-1) to MAX_SIZE (5), seven in all; DEFAULT_SIZE equals SIZE_1.
	 */
	public static final int DEFAULT_SIZE = 0;
	public static final int SIZE_0 = -1;
	public static final int SIZE_1 = 0;
	public static final int SIZE_2 = 1;
	public static final int SIZE_3 = 2;
	public static final int SIZE_4 = 3;
	public static final int SIZE_5 = 4;
	public static final int SIZE_6 = 5;
	public static final int MAX_SIZE = 5;

	private int mCurrentSize = DEFAULT_SIZE;

	private SharedPreferences mSharedPreferences;

	private boolean mSaveSize = false;

	private ArrayList<OnSizeChangedListener> mListeners = new ArrayList<TextSizeHelper.OnSizeChangedListener>();
	private static final String TAG = "TextSizeHelper";

	/**
	 * The default instance does not persist; getInstance(Context) replaces it on every call and
	 * drops its registered listeners.
	 */
	private static TextSizeHelper mInstance = new TextSizeHelper();

	/**
	 * Constructor without persisting of the text size
	 */
	public TextSizeHelper() {
	}

	/**
	 * Constructor which loads and persists the text size in the shared preferences
	 * 
	 * @param context
	 *            The application context
	 */
	public TextSizeHelper(Context context) {
		mSharedPreferences = context.getSharedPreferences(TEXT_SIZE_PREF_KEY, Context.MODE_PRIVATE);
		// loading the shared size
		mCurrentSize = mSharedPreferences.getInt(TEXT_SIZE_KEY, DEFAULT_SIZE);
		// Only instances built with a context write changes back.
		mSaveSize = true;
	}

	/**
	 * Get the instance of the TextSizeHelper
	 * 
	 * @return The instance of the TextSizeHelper
	 */
	public static TextSizeHelper getInstance() {
		return mInstance;
	}

	/**
	 * Creates a new instance of the TextSizeHelper with the given context and returns it.
	 * 
	 * @param context
	 *            The application context
	 * @return The instance of the TextSizeHelper
	 */
	public static TextSizeHelper getInstance(Context context) {
		mInstance = new TextSizeHelper(context);
		return mInstance;
	}

	/**
	 * Updates the values of the sharesPreference
	 * 
	 * @param newSize
	 */
	private void saveNewSize(int newSize) {
		SharedPreferences.Editor spe = mSharedPreferences.edit();
		spe.putInt(TEXT_SIZE_KEY, newSize);
		// commit writes synchronously on the calling thread.
		spe.commit();
	}

	/**
	 * Checks if the current text size can be decreased
	 * 
	 * @return true if it can be decreased
	 */
	public boolean canDecreaseTextSize() {
		return mCurrentSize > SIZE_0;
	}

	/**
	 * Checks if the current text size can be increased
	 * 
	 * @return true if it can be increased
	 */
	public boolean canIncreaseTextSize() {
		return mCurrentSize < MAX_SIZE;
	}

	/**
	 * Decrease the text size by one step. Notifies all listeners except the caller about the change
	 * 
	 * @param caller
	 *            The caller UI interface widget
	 */
	public int decreaseTextSize(OnSizeChangedListener caller) {
		if (canDecreaseTextSize()) {
			mCurrentSize--;
			if (mSaveSize) {
				saveNewSize(mCurrentSize);
			}
			// The caller is told first even if it is not registered, then each other registered
			// listener once per registration, so duplicates hear twice.
			if (caller != null) {
				caller.onTextSizeChanged(mCurrentSize);
			}
			for (OnSizeChangedListener listener : mListeners) {
				if (listener != caller) {
					listener.onTextSizeChanged(mCurrentSize);
				}
			}
		}
		// At a limit nothing changes and no one is notified; the current step is still returned.
		return mCurrentSize;
	}

	/**
	 * Get the current used text size
	 * 
	 * @return The current text size
	 */
	public int getTextSize() {
		return mCurrentSize;
	}

	/**
	 * Increase the text size by one step. Notifies all listeners except the caller about the change
	 * 
	 * @param caller
	 *            The caller UI interface widget
	 */
	public int increaseTextSize(OnSizeChangedListener caller) {
		if (canIncreaseTextSize()) {
			mCurrentSize++;
			if (mSaveSize) {
				saveNewSize(mCurrentSize);
			}
			// The caller is told first even if it is not registered; the loop below skips it so it
			// hears once.
			if (caller != null) {
				caller.onTextSizeChanged(mCurrentSize);
			}
			for (OnSizeChangedListener listener : mListeners) {
				if (listener != caller) {
					listener.onTextSizeChanged(mCurrentSize);
				}
			}
		}
		return mCurrentSize;
	}

	/**
	 * Register an listener in the helper, so each listener can react to the change of the text size.
	 * 
	 * @param listener
	 *            The listener to register
	 */
	public void registerChangeListener(OnSizeChangedListener listener) {
		// Duplicates are allowed; registering or unregistering from inside onTextSizeChanged may
		// throw ConcurrentModificationException during notification.
		mListeners.add(listener);
	}

	/**
	 * Passes the current text size to the given callback
	 * 
	 * @param callback
	 *            The callback to inform about the current text size
	 */
	public int setTextSize(OnSizeChangedListener callback) {
		if (callback != null) {
			// Only this callback is told; nothing is stored or broadcast.
			callback.onTextSizeChanged(mCurrentSize);
		}

		return mCurrentSize;
	}

	/**
	 * Unregister all listeners from the helper
	 */
	public void unregisterAllListeners() {
		mListeners.clear();
	}

	/**
	 * Unregister an listener from the helper, so the listener won't get informations about changes in the text size
	 * 
	 * @param listener
	 *            The listener to unregister
	 */
	public void unregisterChangeListener(OnSizeChangedListener listener) {
		// Removes only the first occurrence of a listener registered more than once.
		mListeners.remove(listener);
	}
}
