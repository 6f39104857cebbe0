package com.adobe.fmdita.output.helpers;

/**
 * Storage for text property target information in the mapping file
 */
public class TargetPropertiesInfo {
	public String name;
	public String target;
	public PropertyMode mode;
	
	/**
	 * target is null when the textprop tag has no path attribute.
	 */
	public TargetPropertiesInfo(String _name, String _target, PropertyMode _mode) {
		name = _name;
		target = _target;
		mode = _mode;
	}
}
