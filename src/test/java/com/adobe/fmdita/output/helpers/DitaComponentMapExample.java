/*
 * Command-line demo that copies a mapping file from disk into a throwaway in-memory repository and
 * loads a DitaComponentMap from it by node path. It then looks up each further argument both as an
 * element name and as a DITA class. The first argument is required; without it only a usage line
 * is printed.
 */
package com.adobe.fmdita.output.helpers;

import com.adobe.fmdita.exception.ApplicationException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.jcr.Node;
import javax.jcr.Repository;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.api.JackrabbitRepository;
import org.apache.jackrabbit.commons.JcrUtils;
import org.apache.jackrabbit.oak.Oak;
import org.apache.jackrabbit.oak.jcr.Jcr;

/**
 * Example caller: stores a mapping file in an in-memory Oak repository, which stands in for the
 * caller's repository, loads it and prints the components found for each look-up.
 */
public class DitaComponentMapExample {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("usage: DitaComponentMapExample <mapping.xml> [element name or DITA class]...");
			return;
		}
		// A fresh Oak repository lives only for this run, so nothing persists between runs.
		Repository repository = new Jcr(new Oak()).createRepository();
		Session session = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
		int status = 0;
		try (InputStream in = new FileInputStream(args[0])) {
			// The file is stored as mapping.xml under the root and saved, so the map reads it
			// through the session by path like any repository file.
			Node file = JcrUtils.putFile(session.getRootNode(), "mapping.xml", "application/xml", in);
			session.save();
			DitaComponentMap map = new DitaComponentMap();
			map.parseFromRepositoryXML(file.getPath(), session);
			for (int i = 1; i < args.length; i++) {
				print("name '" + args[i] + "'", map.getComponentByElementName(args[i]));
				print("class '" + args[i] + "'", map.getComponentByClass(args[i]));
			}
		} catch (ApplicationException e) {
			// A load failure prints its message together with the cause's message and ends with
			// exit status 1; other exceptions leave main through the finally block.
			System.out.println(e.getMessage() + ": " + e.getCause().getMessage());
			status = 1;
		} finally {
			session.logout();
			((JackrabbitRepository) repository).shutdown();
		}
		// Exit runs only after the finally block has logged out and shut the repository down.
		System.exit(status);
	}

	private static void print(String foundBy, List<ComponentData> components) {
		for (ComponentData c : components) {
			StringBuilder line = new StringBuilder(foundBy).append(": path=").append(c.path)
					.append(" type=").append(c.type).append(" class='").append(c.className)
					.append("' pubType=").append(c.pubType).append(" attributes=[");
			// Null maps are skipped, so components without attribute or text settings print empty
			// brackets.
			if (c.attributeTranslationMap != null)
				for (AttributeTranslationInfo a : c.attributeTranslationMap.values())
					line.append(' ').append(a.from).append("->").append(a.to);
			line.append(" ] text=[");
			if (c.targetPropsMap != null)
				for (Map.Entry<String, TargetPropertiesInfo> t : c.targetPropsMap.entrySet())
					line.append(' ').append(t.getKey()).append("->").append(t.getValue().target).append(' ').append(t.getValue().mode);
			System.out.println(line.append(" ]"));
		}
	}
}
