package com.adobe.fmdita.output.helpers;

import com.adobe.fmdita.common.NodeUtils;

import java.text.MessageFormat;
import java.util.HashMap;

import org.apache.commons.collections4.MultiValuedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one ComponentData per ditaelement and files it under its name and its
 * class in the shared multimaps.
 */
class MappingParser extends DefaultHandler {
	private static final Logger LOG = LoggerFactory.getLogger(MappingParser.class.getName());
	
	private enum ElementName {
		DITAELEMENT,
		NAME,
		CLASS,
		COMPONENTPATH,
		TYPE,
		ATTRIBUTEPROP,
		TEXTPROP,
		XMLPROP,
		XPATH,
		SKIP,
		TARGET,
		OUTPUTCLASSFLAG,
		WRAPELEMENT,
		WRAPCLASS,
		FLATTEN,
		PREVENTANCESTORFLATTENING
		
	}
	
	MultiValuedMap<String, ComponentData> nameMap;
	MultiValuedMap<String, ComponentData> classMap;

	/**
	 * State of the ditaelement being parsed. content holds the trimmed text read since the last
	 * start tag, gathered in text.
	 */
	ComponentData data = null;
	StringBuilder text = new StringBuilder();
	String content = null;
	String name = null;
	String cls = null;
	String propTarget = null;
	PropertyMode propMode = null;

	public MappingParser(MultiValuedMap<String, ComponentData> _nameMap, MultiValuedMap<String, ComponentData> _classMap) {
		nameMap = _nameMap;
		classMap = _classMap;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
		content = "";
		// Start tags are matched case-insensitively. End tags are uppercased and matched against
		// ElementName.
		switch (qName.toLowerCase()) {
		case "ditaelement":
			data = new ComponentData();
			// Reset for each element so a name or class from the previous ditaelement is not
			// reused.
			content = null;
			name = null;
			cls = null;
			break;
		case "attribute":
			// we may have the case of multiple <attribute> tags per element
			// create or add to a string map for translations
			if (data != null) {
				//from: this is the source attribute name from the FrameMaker data
				String from = attributes.getValue("from");
				//to: the name the attribute is translated to
				String to = attributes.getValue("to");
				if (to != null)
					to = to.trim();
				//isPath: Indicates if the attribute value is a link or path 
				Boolean isPath = attributes.getIndex("ispath") > -1;
				//value: This is a value expression, optionally supplied by the mapping file
				String value = attributes.getValue("value");
				//pathRelation: this indicates how to resolve any paths in the attribute
				PathResolveRelation relation;
				try {
					// A missing rel makes trim throw and an unknown one makes valueOf throw.
					// Either way the relation is left null.
					relation = PathResolveRelation.valueOf(attributes.getValue("rel").trim().toUpperCase());
				} catch (Exception ex) {
					relation = null;
				}
				// determine if there is a translate attribute
				if (from != null && from.length() > 0 && to != null && to.length() > 0) {
					// Pairs without a non-empty from and a non-empty to are dropped.
					if (data.attributeTranslationMap == null)
						data.attributeTranslationMap = new HashMap<String, AttributeTranslationInfo>();
					
					// isPath is true whenever the ispath attribute is present, even as
					// ispath="false".
					// A repeated from name replaces the earlier entry.
					data.attributeTranslationMap.put(from, new AttributeTranslationInfo(from, to, isPath, relation, value));
				}
			}
			break;
		case "textprop":
			propTarget = attributes.getValue("path");
			// Target and mode persist until the next textprop start tag. The matching end tag
			// reads them.
			propMode = PropertyMode.APPEND; // default is APPEND
			String mode = attributes.getValue("mode"); // "replace|append"
			try {
				if (mode != null) {
					propMode = PropertyMode.valueOf(mode.toUpperCase());
				}
			} catch (IllegalArgumentException e) {
				// An unknown mode is logged and APPEND is kept.
				LOG.error(MessageFormat.format("Illegal value ''{0}'' for attribute ''mode''",mode));
			}
			break;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			ElementName element = ElementName.valueOf(qName.toUpperCase());
			switch (element) {
			case DITAELEMENT:
				// An element without a name is left out of nameMap, and one without a class is
				// left out of classMap. With neither, the component is not stored.
				if (name != null) {
					nameMap.put(name, data);
				}

				if (cls != null) {
					classMap.put(cls, data);
				}
				data = null;
				break;
			case NAME:
				name = content;
				break;
			case CLASS:
				// The class key is normalized through NodeUtils, while className keeps the text as
				// written.
				cls = NodeUtils.getClassWithoutSign(content);
				data.className = content;
				break;
			case COMPONENTPATH:
				data.path = content;
				break;
			case TYPE:
				endTypeElement();
				break;
			case ATTRIBUTEPROP:
				data.attributeProperty = content;
				break;
			case TEXTPROP:
				if (data != null) {
					if (content != null && content.length() > 0) {
						if (data.targetPropsMap == null)
							data.targetPropsMap = new HashMap<String, TargetPropertiesInfo>();
						// A repeated text property name replaces the earlier target.
						data.targetPropsMap.put(content, new TargetPropertiesInfo(content,propTarget,propMode));
					}
				}
				break;
			case XMLPROP:
				data.xmlProperty = content;
				break;
			case OUTPUTCLASSFLAG:
				data.outputClassFlag =  content;
				break;
			case WRAPELEMENT:
				data.wrapElementProp =  content;
				break;
			case WRAPCLASS:
				data.wrapClassProp =  content;
				break;
			case XPATH:
				data.xPath = content;
				break;
			case FLATTEN:
				// Any text other than true, in any case, gives false.
				data.flatten = content.toLowerCase().equals("true");
				break;
			case PREVENTANCESTORFLATTENING:
				data.preventAncestorFlattening = content.toLowerCase().equals("true");
				break;
			case SKIP:
				data.skip = content.toLowerCase().equals("true");
				break;
			case TARGET:
				// Case-sensitive: only exactly "head" selects Head, and anything else gives Para.
				if (content.equals("head"))
					data.pubType = ComponentData.PublishType.Head;
				else
					data.pubType = ComponentData.PublishType.Para;
				break;
			}
		}
		catch (Exception e) {
			
		}
	}

	private void endTypeElement() {
		try {
			// Text that is not a recognized type falls back to COMPOSITE.
			data.type = ElementType.valueOf(content.toUpperCase());
		} catch (IllegalArgumentException e) {
			data.type = ElementType.COMPOSITE;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
		content = text.toString().trim();
	}
}
