package bbc.glue.data;

import java.util.Comparator;
import java.util.List;

/**
 * Defines the interface of a table with several columns and arbitrary number of rows.
 * 
 * For consistency, key used to export and import data to/from a DataTable 
 * instance must be a DataKey and not an arbitrary string or straight numeric ID.
 * 
 * The table as the following form :
 * 
 * [X,X,X]
 * [X,X,X]
 * [X,X,X]
 * [X,X,X]
 * [X,X,X]
 * 
 * The first row can be defined as the reference row, and is defined by the DataKeySet
 * used to set that DataTable instance. In other words, the keys used to represents 
 * values of first and second columns were passed to the DataTable instance on Set-Up
 * using the setKeys(DataKeySet keys) method.
 * 
 * For user friendly purpose, the first row use the Name and/or Alias associated to
 * DataKey instances defined in the DataKeySet used to feed the table with keys.  
 * 
 * Values can be of any type depending the key used to identify the value.
 * DataKey for each column ensure that a column will always contains the same 
 * type of data.
 * For example, a column defined with a DataKey wich type is String will always
 * contains only String.
 * 
 * This interface provide various 'catch-all' methods ( setAs(...)/getAs(...) ) that 
 * let the Map be used in situations where the data should be stored/read from
 * the implementation, of unknown type until run-time, to the appropriate concrete 
 * data-type.
 * 
 **/
public interface DataTable extends DataTableRead, DataTableWrite, 
                                    Cloneable, Refreshable 
{
	
	/**
	 * Adds a row into the table, converting through the defined keys
	 * unloaded values as defined by the provided unloadReferences;
	 **/
	void addRow(DataMap row);
	
	/**
	 * Get sub rows starting at the row nbr defined as
	 * fromRow argument and ending at the row nbr defined
	 * by toRow argument ( followed by '-1' ).
	 * Returns an implementation of DataTable wich dataSet
	 * points to the corresponding rows.
	 * Typically, this operation is implemented as a form of
	 * 'copy-by-reference' indexing into the original table or
	 * by the DataKeySet to reflect the changes made from
	 * this table into and from the returned copy and vice-versa. 
	 **/	
	DataTable getSubDataTable(int fromRow, int toRow);
	
	/**
	 * Retrieve a row by nbr using the optimize setKeys from the
	 * internal representation ( not necessarily those provided in
	 * the DataKeySet object ). The row can then be used as a 'DataMap'
	 * to read or change values without having to make the difference between
	 * various keys values.
	 **/
	DataMap getRow(int nbrRow);

	/**
	 * Replace the entire row at the provided idx number with the 
	 * provided row object.
	 * If idx number correspond to an un-defined row, a runtime exception
	 * is thrown.
	 **/
	void setRow(int idxRow, DataMap aRow);
	
	/**
	 * Merge provided row into the specified table row.
	 * Specified updated row can be a DataMap in a different
	 * orientation, but table must contains all keys used 
	 * by the DataMap. 
	 * If idx number correspond to an un-defined row, a runtime exception
	 * is thrown.
	 **/
	void mergeRow(int idxRow, DataMap aRow);
	
	/**
	 * Looking for the first row index wich contains the provided value
	 * under the provided key.
	 **/
	int searchRowWithKeyEquals(DataKey inKey, String valueToFind);
	
	/**
	 * Join the content of the related table to the current table using 
	 * the provided key to identify the source table related to the 
	 * current table. For example for a table define as 3 series of linked 
	 * stations, each station wanting to retrieve info about its related 
	 * series of stations : 
	 <table>
		 <tr><td> <b>Table SR : </b></td><td><b>Table SS : </b></td></tr>
		 <tr><td> idSeries  | SR_Key<br/>
		    1   |     S1   <br/>
		    2   |     S2    <br/>
			3   |    	S3    <br/> </td><td>
		    idSeries | SS_Stations<br/>
		    1   |  	 S1.1 <br/>
		    1   |  	 S1.2 <br/>
		    2   |  	 S2.1 <br/>
		    2   |  	 S2.2 <br/>
		    3   |        S3.1 <br/>
		    3   |        S3.2 <br/>
		    3   |        S3.3  <br/> <br/> </td></tr>
	 </table>
	  
	  
	  <table>
	  <tr><td><b>ColnNB:</b></td><td>| 0 |     |1| </td></tr> 
	  <tr><td><b>Content : </b> </td><td>| idSeries |     SubStations |</td></tr>
	   <tr><td></td><td><br/>    1      | { {{{S1.1 },{S1.2 } } },
	   						                {{{S2.1 },{S3.2 } } },
	                                        {{{S2.1 },{S3.2 } }} }<br/>
	   </td></tr>
	  </table>
	  
	 <br/> Theses sub-table reference restricts source table so that it cannot be
	 freely modified.<br/> 
	 
	 Some restrictions :<br/>
	 - Source table cannot be specified as an 'append' table<br/>
	 - DataTable shared for the different series, so no columns can be added to theses tables.
	 However a new Series rows can be freely added to the source table.<br/>
	 - Sub-Table rows replaced are the referenced one in the source table, and not the
	   related reference table.<br/><br/>
	 
		*
     * @param key 
     * @param table 
	 **/
	void joinWith(DataKey key, DataTableRead table);	
	
	
	/**
	 * Return a list of Strings representing the first column of the table,
	 * containing headers of the table.
	 **/
	List<String> getAllAsList();
	
	/**
	 * The comparator sees each row as a DataMap, so it compares cells by DataKey rather than by
	 * column position.
	 */
	void sort(Comparator<DataMap> comparator);
	
}
