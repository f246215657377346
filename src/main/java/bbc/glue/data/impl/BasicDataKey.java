/*
 * Immutable description of one column of a data key set: its slot id, a name, an optional alias
 * and an int type code. The static INTERNAL_STATUS key sits in slot 0 and has no alias.
 */
package bbc.glue.data.impl;

import bbc.glue.data.DataKey;

import java.io.Serializable;

/**
 * Basic implementation of the DataKey interface.
 * The id is the column slot of the key inside its DataKeySet.
 **/
public class BasicDataKey implements DataKey, Serializable {

	/**
	 * Slot 0 of every BasicDataKeySet: the internal status of a row.
	 */
	public static final BasicDataKey INTERNAL_STATUS = new BasicDataKey(0, "__internal_status__", null, DataKey.STRING);

	private final int id;
	private final String name;
	private final String alias;
	private final int type;

	public BasicDataKey(int id, String name, String alias, int type) {
		this.id = id;
		this.name = name;
		this.alias = alias;
		this.type = type;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public String getAliasOrName() {
		// Falls back to the name when no alias was given, so INTERNAL_STATUS shows its name.
		return alias != null ? alias : name;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		// A key named title in slot 1 prints as "title(1)".
		return name + "(" + id + ")";
	}
}
