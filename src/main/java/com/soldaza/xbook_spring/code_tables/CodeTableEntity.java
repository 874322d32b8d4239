package com.soldaza.xbook_spring.code_tables;

/**
 * Interface for all entities representing code tables.
 */
public interface CodeTableEntity {

	/** 
	 * Id of the entity
	 */
	Integer getId();
	
	/**
	 * Returns the displayed value of the entity
	 */
	String getValue();
	
}
