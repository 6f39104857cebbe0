/*
 * Tests DitaComponentMap by storing mapping XML as files in a shared in-memory Oak repository and
 * loading it through parseFromRepositoryXML, as callers do. Each test builds its own map, so only
 * the repository and session are shared, and a counter gives every stored file a fresh name. The
 * tests cover reading every tag, look-up order by element name and by class, wrapping of failures
 * in ApplicationException, and the parser's defaults for bad or missing values.
 */
package com.adobe.fmdita.output.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.fmdita.exception.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.jcr.Node;
import javax.jcr.PathNotFoundException;
import javax.jcr.Repository;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.api.JackrabbitRepository;
import org.apache.jackrabbit.commons.JcrUtils;
import org.apache.jackrabbit.oak.Oak;
import org.apache.jackrabbit.oak.jcr.Jcr;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXParseException;

public class DitaComponentMapTest {
	private static Repository repository;
	private static Session session;
	/**
	 * Incremented on each load so every test's file gets its own node name and none overwrites
	 * another in the shared root.
	 */
	private static int files;

	/**
	 * One repository and session serve all tests; they are opened once before the class and closed
	 * once after it.
	 */
	@BeforeClass
	public static void startRepository() throws Exception {
		repository = new Jcr(new Oak()).createRepository();
		session = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
	}

	@AfterClass
	public static void stopRepository() {
		session.logout();
		((JackrabbitRepository) repository).shutdown();
	}

	// Stores the mapping as an nt:file and loads it as a caller would
	private static DitaComponentMap load(String xml) throws Exception {
		InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		// Files go directly under the root as mapping0.xml, mapping1.xml and so on, and are saved
		// before the map reads them.
		Node file = JcrUtils.putFile(session.getRootNode(), "mapping" + (files++) + ".xml", "application/xml", in);
		session.save();
		DitaComponentMap map = new DitaComponentMap();
		map.parseFromRepositoryXML(file.getPath(), session);
		return map;
	}

	@Test
	public void loadReadsEveryTag() throws Exception {
		// The full sample mapping comes from the test classpath; each block below checks one
		// element's tags.
		DitaComponentMap map = load(new String(DitaComponentMapTest.class.getResourceAsStream("/mapping.xml").readAllBytes(), StandardCharsets.UTF_8));

		ComponentData title = map.getComponentByElementName("title").get(0);
		assertEquals("- topic/title", title.className);
		assertEquals("components/title", title.path);
		assertEquals(ElementType.STANDALONE, title.type);
		assertEquals(ComponentData.PublishType.Head, title.pubType);
		assertEquals("attributes", title.attributeProperty);
		TargetPropertiesInfo text = title.targetPropsMap.get("text");
		assertEquals("jcr:title", text.target);
		assertEquals(PropertyMode.REPLACE, text.mode);

		ComponentData p = map.getComponentByElementName("p").get(0);
		assertEquals(ElementType.COMPOSITE, p.type);
		assertEquals(ComponentData.PublishType.Para, p.pubType);
		assertEquals("xml", p.xmlProperty);
		assertEquals("true", p.outputClassFlag);
		AttributeTranslationInfo outputclass = p.attributeTranslationMap.get("outputclass");
		assertEquals("cssClass", outputclass.to);
		assertFalse(outputclass.isPath);
		assertNull(outputclass.pathRelation);

		ComponentData note = map.getComponentByElementName("note").get(0);
		assertEquals("./@type = \"tip\"", note.xPath);
		assertEquals("div", note.wrapElementProp);
		assertEquals("note", note.wrapClassProp);
		assertTrue(note.flatten);
		AttributeTranslationInfo href = note.attributeTranslationMap.get("href");
		assertEquals("link", href.to);
		assertTrue(href.isPath);
		assertEquals(PathResolveRelation.SOURCE, href.pathRelation);
		assertEquals("{href}", href.value);

		assertTrue(map.getComponentByElementName("step").get(0).preventAncestorFlattening);
		assertTrue(map.getComponentByElementName("draft-comment").get(0).skip);
	}

	@Test
	public void byElementNameGivesAllInFileOrder() throws Exception {
		DitaComponentMap map = load("<map>"
				+ "<ditaelement><name>p</name><componentpath>first</componentpath></ditaelement>"
				+ "<ditaelement><name>ph</name><componentpath>other</componentpath></ditaelement>"
				+ "<ditaelement><name>p</name><componentpath>second</componentpath></ditaelement>"
				+ "</map>");

		List<ComponentData> found = map.getComponentByElementName("p");
		assertEquals(2, found.size());
		assertEquals("first", found.get(0).path);
		assertEquals("second", found.get(1).path);
		// Clearing the returned list leaves the map unchanged, so each call hands back a list the
		// caller may alter; an unknown name gives an empty list, not null.
		found.clear();
		assertEquals(2, map.getComponentByElementName("p").size());
		assertTrue(map.getComponentByElementName("unknown").isEmpty());
	}

	@Test
	public void byClassWalksToShorterClasses() throws Exception {
		DitaComponentMap map = load("<map>"
				+ "<ditaelement><name>any</name><class> </class></ditaelement>"
				+ "<ditaelement><name>p</name><class>- topic/p </class></ditaelement>"
				+ "<ditaelement><name>ph</name><class>- topic/ph </class></ditaelement>"
				+ "<ditaelement><name>step</name><class>- topic/p task/step </class></ditaelement>"
				+ "</map>");

		// Expected order is most specific first: the full class "topic/p task/step" matches step,
		// its prefix "topic/p" matches p, and any, whose class is a lone space, comes last; ph is
		// not a prefix and is absent.
		List<ComponentData> found = map.getComponentByClass("topic/p task/step");
		assertEquals(3, found.size());
		assertSame(map.getComponentByElementName("step").get(0), found.get(0));
		assertSame(map.getComponentByElementName("p").get(0), found.get(1));
		assertSame(map.getComponentByElementName("any").get(0), found.get(2));
	}

	@Test
	public void missingNodeAndBadXmlGiveApplicationException() throws Exception {
		try {
			// Both failures must surface as ApplicationException, with the repository's
			// missing-path error or the parser's error kept as the cause.
			new DitaComponentMap().parseFromRepositoryXML("/no/such/file.xml", session);
			fail("missing node");
		} catch (ApplicationException e) {
			assertTrue(e.getCause() instanceof PathNotFoundException);
		}
		try {
			// The ditaelement is never closed, so the XML is not well formed.
			load("<map><ditaelement><name>p</name></map>");
			fail("bad xml");
		} catch (ApplicationException e) {
			assertTrue(e.getCause() instanceof SAXParseException);
		}
	}

	@Test
	public void parserFallbacks() throws Exception {
		// Each entry exercises a default: an unknown type, a target, a bad or missing mode,
		// incomplete attributes, an element with neither name nor class, and a class with a plus
		// sign.
		DitaComponentMap map = load("<map>"
				+ "<ditaelement><name>x</name><type>widget</type><target>Head</target>"
				+ "<textprop mode='sideways'>one</textprop><textprop mode='replace'>r</textprop><textprop>two</textprop>"
				+ "<attribute from='a' to='b' ispath='false' rel='elsewhere'/>"
				+ "<attribute from='c'/><attribute to='d'/><attribute from='' to='e'/>"
				+ "</ditaelement>"
				+ "<ditaelement><componentpath>nowhere</componentpath></ditaelement>"
				+ "<ditaelement><class>+ topic/ph hi-d/b </class></ditaelement>"
				+ "</map>");

		ComponentData x = map.getComponentByElementName("x").get(0);
		// The unknown type "widget" falls back to COMPOSITE; a mode of "sideways" and a missing
		// mode both give APPEND.
		assertEquals(ElementType.COMPOSITE, x.type);
		assertEquals(ComponentData.PublishType.Para, x.pubType);
		assertEquals(PropertyMode.APPEND, x.targetPropsMap.get("one").mode);
		assertEquals(PropertyMode.APPEND, x.targetPropsMap.get("two").mode);
		assertNull(x.targetPropsMap.get("two").target);
		// Only the attribute with both a non-empty from and a to survives; the entries lacking
		// from, lacking to, or with an empty from are dropped.
		assertEquals(1, x.attributeTranslationMap.size());
		assertTrue(x.attributeTranslationMap.get("a").isPath);
		assertNull(x.attributeTranslationMap.get("a").pathRelation);
		// the nameless, classless element is stored nowhere, not even under ""; the class is keyed
		// without its sign
		List<ComponentData> ph = map.getComponentByClass("topic/ph hi-d/b");
		assertEquals(1, ph.size());
		assertEquals("+ topic/ph hi-d/b", ph.get(0).className);
	}
}
