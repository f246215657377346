package bbc.glue.data;

/**
 * This interface might be implemented by class that store and retrieves
 * object.
 **/
public interface ObjectHolder<T> {

	/**
	 * Returns the object typed as T, as stored through setAsObject.
	 */
	public T getAsObject();
	
	public void setAsObject(T aObject);
	
}
