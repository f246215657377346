/*
 * Gives the whole program one static lookup point for shared services and factories. When the
 * class is first initialized it loads bbc.glue.ioc.init.CustomDependencyInjection by reflection
 * and wraps it in DEFAULT. Every static getter then goes through get, which asks that object for
 * an integer key and rejects a null result. The getAs methods only cast that result to the
 * expected type, and getComponentName builds on getApplicationPackage.
 */
package bbc.glue.ioc;

import android.content.ComponentName;
import android.content.Context;

import bbc.glue.context.StatusScanner;
import bbc.glue.data.CalendarHolder;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataTableHolder;
import bbc.glue.data.ObjectHolder;
import bbc.glue.data.URIHolder;
import bbc.glue.io.BitmapScanner;
import bbc.glue.io.DataMapScanner;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.FileScanner;
import bbc.glue.io.TextScanner;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.xml.ResultsHandlerFactory;
import bbc.glue.xml.transformer.AttributeTransformer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class DI {
	private final DependencyInjection dependencyInjection;
	public static final DI DEFAULT;
	
	static {
		DependencyInjection dependencyInjection;
		try {
			// newInstance needs an accessible no-argument constructor. Any RuntimeException thrown
			// in this block fails class initialization, so the first use of DI raises
			// ExceptionInInitializerError and DI stays unusable.
			dependencyInjection =  (DependencyInjection)Class.forName("bbc.glue.ioc.init.CustomDependencyInjection").newInstance();
		} catch(ClassNotFoundException e) {
			throw new RuntimeException("Cannot load class with custom class loader: "+e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("DependencyInjection illegal acesss: "+e);
		} catch (InstantiationException e) {
			throw new RuntimeException("DependencyInjection InstantiationException: "+e);
		}
		DEFAULT = new DI(dependencyInjection);
	}
	
	private DI(DependencyInjection dependencyInjection) {
		this.dependencyInjection = dependencyInjection;
	}

	/**
	 * index is a converted key from ServiceConstants, e.g. APPLICATION_CONTEXT is (8+1)*11 = 99. A
	 * null lookup becomes IndexOutOfBoundsException, so callers never receive null.
	 */
	public static final Object get(int index){
		Object obj = DEFAULT.dependencyInjection.get(index);
		if(obj==null) {
			throw new IndexOutOfBoundsException("No object available for this index (see CustomDependencyInjectionInit): "+index);
		}
		return obj;
	}

	public final static String getApplicationPackage(){
		return (String) get(ServiceConstants.APPLICATION_PACKAGE);
	}
	
	public final static Context getAsApplicationContext() {
		return (Context)get(ServiceConstants.APPLICATION_CONTEXT);
	}

	/**
	 * Each typed getter only casts the result of get, so an object of another type at that key
	 * fails with ClassCastException at the call site.
	 */
	public final static AttributeTransformer getAsAttributeTransformer(int index) {
		return (AttributeTransformer)get(index);
	}

	public final static BitmapScanner getAsBitmapScanner(int index) {
		return (BitmapScanner)get(index);
	}

	public final static CalendarHolder getAsCalendarHolder(int index) {
		return (CalendarHolder)get(index);
	}

	public final static DataKeySet getAsDataKeySet(int index) {
		return (DataKeySet)get(index);
	}

	public final static DataMapScanner getAsDataMapScanner(int index) {
		return (DataMapScanner)get(index);
	}

	public final static DataTableHolder getAsDataTableHolder(int index) {
		return (DataTableHolder)get(index);
	}

	public final static DataTableScanner getAsDataTableScanner(int index) {
		return (DataTableScanner)get(index);
	}

	public final static ExecutorService getAsExecutorService() {
		return (ScheduledExecutorService)get(ServiceConstants.EXECUTOR_SERVICE);
	}

	public final static FileScanner getAsFileScanner(int index) {
		return (FileScanner)get(index);
	}

	/**
	 * The cast is unchecked: T is not verified at runtime, so a mismatched element type shows up
	 * only where a value is later used.
	 */
	public final static <T> ObjectHolder<T> getAsObjectHolder(int index){
		return (ObjectHolder<T>)get(index);
	}
	
	public final static ResultsHandlerFactory getAsResultsHandlerFactory(int index) {
		return (ResultsHandlerFactory)get(index);
	}

	public final static Runnable getAsRunnable(int index) {
		return (Runnable)get(index);
	}

	public final static ScheduledExecutorService getAsScheduledExecutorService() {
		return (ScheduledExecutorService)get(ServiceConstants.SCHEDULED_EXECUTOR_SERVICE);
	}

	public final static StatusScanner getAsStatusScanner(int index) {
		return (StatusScanner)get(index);
	}

	public final static TextScanner getAsTextScanner(int index) {
		return (TextScanner)get(index);
	}

	public final static URIHolder getAsURIHolder(int index) {
		return (URIHolder)get(index);
	}


	/**
	 * componentName is relative to the application package, e.g. package "a.b" and "Main" give
	 * ComponentName("a.b", "a.b.Main").
	 */
	public final static ComponentName getComponentName(String componentName) {
		return new ComponentName(DI.getApplicationPackage(), DI.getApplicationPackage()+"."+componentName);
	}
}
