/*
 * Holds the table and column that a Column's foreign key points to;
 * SQLiteRepository.getCreateTableSQL turns it into a FOREIGN KEY clause of the table definition.
 */
package com.ixnerex.commons.repository.sqlite;

/**
 * Foreign key target of a {@link Column}: a column of another table. Rows that refer to a deleted
 * row are deleted with it (ON DELETE CASCADE) while foreign keys are enforced.
 */
public class Reference {

	private String tableName;
	private String columnName;

	public Reference(String tableName, String columnName) {
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}
}
