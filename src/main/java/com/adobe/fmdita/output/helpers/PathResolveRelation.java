package com.adobe.fmdita.output.helpers;

/**
 * Enumeration for which side of the pipeline to resolve the attribute relative to 
 */
public enum PathResolveRelation {
	/**
	 * Parsed case-insensitively from the rel attribute. Any other value yields a null relation.
	 */
	SOURCE, TARGET 
}
