/*
 * Callbacks that BaseActivity's shared header click listener calls, chosen by the id of the
 * clicked view.
 */
package bbc.mobile.news;

public interface HeaderBarClickListener {

    public void onAudioVideoButtonClicked();
    public void onHomeButtonClicked();
    public void onEditButtonClicked();
    public void onRefreshButtonClicked();
    public void onLiveButtonClicked();
    public void onRedrawButtonClicked();
}
