/*
 * Holds one DataTable, with get, set and clear operations on it.
 */
package bbc.glue.data;

public interface DataTableHolder {
	DataTable getAsDataTable();
	void setAsDataTable(DataTable value);
	void clear();
}
