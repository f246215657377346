/*
 * Process-wide holder of the current toolbar, kept through a weak reference so that holding it
 * does not keep the view alive. getToolbar returns null until setToolbar is called, or once the
 * view is collected.
 */
package bbc.mobile.news.view;

import java.lang.ref.WeakReference;

public class ToolbarProvider {

	private static final ToolbarProvider mInstance = new ToolbarProvider();
	private static WeakReference<ToolbarView> mToolbarRef;

	public static ToolbarProvider getInstance() {
		synchronized (ToolbarProvider.class) {
			return mInstance;
		}
	}
	
	public ToolbarView getToolbar() {
		
		ToolbarView tbv = null;
		
		// The static field is guarded by the single instance's lock.
		synchronized (this) {
			
			if (mToolbarRef != null) {
				tbv = mToolbarRef.get();
			}
		}
		
		return tbv;
	}
	
	public WeakReference<ToolbarView> getToolbarRef() {
		
		WeakReference<ToolbarView> tbv = null;
		
		synchronized (this) {
			
			tbv = mToolbarRef;
		}
		
		return tbv;
	}
	
	public void setToolbar(ToolbarView mToolbar) {
			
		synchronized (this) {
			mToolbarRef = new WeakReference<ToolbarView>(mToolbar);
		}
	}
}
