/*
 * Stand-in for xUtils 2's Selector (see DbUtils): the query of one bean class, with one condition
 * whose value is bound as a parameter, and one order.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private String where = "";
	private String[] args;
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = " WHERE " + columnName + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		// A second call replaces the order here, while xUtils 2 adds it after the first.
		orderBy = " ORDER BY " + columnName + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getClause() {
		return where + orderBy;
	}

	public String[] getArgs() {
		return args;
	}
}
