/*
 * Holds the mapping settings for one element, which MappingParser builds with the no-argument
 * constructor, fills field by field as each child tag closes, then files under its name and class
 * in DitaComponentMap's lookups.
 */
package com.adobe.fmdita.output.helpers;

import java.util.Map;

/**
 * Basic model object for mapping XML definition information 
 */
public class ComponentData {
	public enum PublishType {
		Head, Para
	}

	public String className = "";
	public String path;
	public String attributeProperty;
	public String textProperty;
	public String xPath = "";
	public Boolean skip;
	public PublishType pubType = PublishType.Para;
	public ElementType type;
	public String xmlProperty;
	public Map<String, AttributeTranslationInfo> attributeTranslationMap;
	public Map<String, TargetPropertiesInfo> targetPropsMap;
	/**
	 * Kept as the trimmed tag text, not parsed to a boolean.
	 */
	public String outputClassFlag = "false";
	public String wrapElementProp = "";
	public String wrapClassProp = "";
	/**
	 * The parser sets this true only for text "true", ignoring case.
	 */
	public boolean flatten;
	public boolean preventAncestorFlattening;
	
	public ComponentData(String _path, ElementType _type, String _attributeProperty, String _textProperty,	String _xmlProperty, String _xPath, Boolean _skip) {
		this.path = _path;
		this.type = _type;
		this.attributeProperty = _attributeProperty;
		this.textProperty = _textProperty;
		this.xmlProperty = _xmlProperty;
		this.xPath = _xPath;
		this.skip = _skip;	
	}
	
	public ComponentData(String _path, ElementType _type) {
		this(_path, _type,	"attributes", "text", "xml", "", false);
	}
	
	// This default constructor is used by the mapping xml parser
	public ComponentData() {
		// The parser overwrites these empty defaults only for tags the mapping supplies.
		this("", ElementType.COMPOSITE, "", "", "", "", false);
	}

} // End of class ComponentData
