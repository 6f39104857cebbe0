package com.adobe.fmdita.output.helpers;

import com.adobe.fmdita.common.MiscUtils;
import com.adobe.fmdita.exception.ApplicationException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.jcr.Binary;
import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.Session;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.collections4.ListValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

/**
 * This class helps in managing and storing of component maps Map. it also
 * provides functionality like get component from a particular element,
 */
public class DitaComponentMap {

	/**
	 * Multimaps, because one element name or class key can map to several components; each key's
	 * list keeps insertion order.
	 */
	private ListValuedMap<String, ComponentData> nameMap;
	private ListValuedMap<String, ComponentData> classMap;

	public DitaComponentMap() {
		nameMap = new ArrayListValuedHashMap<>();
		classMap = new ArrayListValuedHashMap<>();
	}

	/**
	 * Parsing of mapping xml file stored in the repository
	 * 
	 * @throws ApplicationException
	 */
	public void parseFromRepositoryXML(String absPath, Session session) throws ApplicationException {
		InputStream is = null;
		
		try {
			Node ntFileNode = session.getNode(absPath);

			Node ntResourceNode = ntFileNode.getNode("jcr:content");

			Property data = ntResourceNode.getProperty("jcr:data");
			Binary binary = data.getBinary();
			is = binary.getStream();
			
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// do not resolve external entities or DTDs
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = parserFactory.newSAXParser();
			MappingParser handler = new MappingParser(nameMap, classMap);
			parser.parse(is, handler);
			
		} catch (Exception e) {
			throw new ApplicationException("Error: in parsing XML from Repository", e);
		} finally {
			// Runs on success and on failure. The stream stays null if a node or property lookup
			// fails before it is opened.
			MiscUtils.silentCloseInputStream(is);
		}
	}

	// / <summary>
	// / returns the components mapped to the given element name
	// / </summary>
	// / <param name="elName"></param>
	// / <returns></returns>
	public List<ComponentData> getComponentByElementName(String elName) {
		// Returns a new list, so callers can change it without touching the map. An unknown name
		// gives an empty list.
		List<ComponentData> retVal = new ArrayList<ComponentData>();
		retVal.addAll(nameMap.get(elName));
		return retVal;
	}

	/**
	 * Collects components for the class and then for each shorter prefix, most specific first. For
	 * "a b c" the lookups are "a b c", "a b", "a", and finally "".
	 */
	public List<ComponentData> getComponentByClass(String cls) {
		String superClass = cls;
		// start with most specific class specification
		List<ComponentData> retVal = new ArrayList<ComponentData>(classMap.get(superClass));

		while (superClass.length() > 0) {
			int index = superClass.lastIndexOf(" ");
			if (index > -1) {
				superClass = superClass.substring(0, index);
			} else {
				superClass = "";
			}
			// The loop always ends right after one lookup of the empty key.
			retVal.addAll(classMap.get(superClass));
		}
		return retVal;
	}

};
