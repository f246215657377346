package bbc.glue.data;

/**
 * A DataKey is a symbolic and static ( so fully implemented and
 * instantiate by enumeration ), key used when accessing to data
 * associated to elements.
 * For example, a class might implement the DataKey interface using
 * an Enumeration and the following keys might represents various info
 * about a song : (TITLE, LENGTH, URL ...). 
 **/
public interface DataKey {
	
    /**
     * Type codes returned by getType(). Copy code switches on these numbers to pick a getter and
     * setter, so each must stay distinct and keep its value.
     */
    public static final int STRING = 0;
    public static final int INTEGER = 1;
    public static final int LONG = 2;
    public static final int BOOLEAN = 3;
    public static final int FLOAT = 4;
    public static final int DOUBLE = 5;
    public static final int URL = 6;
    public static final int URI = 7;
    public static final int CALENDAR = 8;
    
    
	/**
	 * Number of the related key, usually to be use 
	 * in a sequence of key names.
	 **/
	int getId();
	
	/**
	 * Name of the Key in human comprehensible form, can be 
	 * prefixed to represents the group of keys.
	 * Settings.GIGYA_ENGINE would have a name like : "Gigya" 
	 **/
	String getName();
	
	/**
	 * Alias given for this key, to get a short symbolic name
	 * Settings.Gigya_Engine would have an alias like : "GIGYA" 
	 **/
	String getAlias();
	
	/**
	 * Returns the alias value if not null, otherwise, return 
	 * the name value. 
	 **/
	String getAliasOrName();
	
	/**
	 * Theses constants define the different type of data
	 * used for the current DataKey. 
	 **/
	int getType();	
}
