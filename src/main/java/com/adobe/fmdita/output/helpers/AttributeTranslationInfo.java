package com.adobe.fmdita.output.helpers;

/**
 * Storage for information about an individual attribute in the mapping file
 */
public class AttributeTranslationInfo {

	// From: this is the source attribute name from the FrameMaker data
	public String from;
	
	// To: the name the attribute is translated to
	public String to;

	// isPath: Indicates if the attribute value is a link or path 
	public Boolean isPath;

	// pathRelation: this indicates how to resolve any paths in the attribute
	public PathResolveRelation pathRelation;

	// value: This is a value expression, optionally supplied by the mapping file
	public String value;
	
	/**
	 * Stores the references as given. The mapping parser passes a null relation when rel is absent
	 * or not a PathResolveRelation name.
	 */
	public AttributeTranslationInfo(String _from, String _to, Boolean _isPath, PathResolveRelation _relation, String _value) {
		from = _from;
		to = _to;
		isPath = _isPath;
		pathRelation = _relation;
		value = _value;
	}
}
