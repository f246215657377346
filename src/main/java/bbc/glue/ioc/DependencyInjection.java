package bbc.glue.ioc;

/**
 * 
 * DependencyInjection is an interface that provide method accessor to all factories and singleton used in the application
 * 
 * !!!!!!! IS ONE SINGLE POINT OF FAILURE !!!!!!!! 
 * 
 */
public interface DependencyInjection {
	/**
	 * 
	 * get objects of your application using an integer index 
	 * index are defined in ServiceConstants
	 * 
	 * @param index of the service you are looking for
	 * @return undefine object, mostly singleton of your application, it could be a factory producing an xml converter or a connector for your application
	 */
	Object get(int index);
}
