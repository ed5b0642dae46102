package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptEngineTest
{
	@TempDir
	Path dir;

	static ScriptStatement parse(String script, String base) throws ScriptParseException
	{
		return ScriptParser.parse(script, base).get(0);
	}

	static String message(String script)
	{
		return assertThrows(ScriptParseException.class, () -> parse(script, null)).getMessage();
	}

	@Test
	void scriptsAndKeywordsGiveTheirStatements() throws Exception
	{
		SchemaCatalog catalog = SchemaCatalog.forAirtable();
		for (String name : catalog.getResourceNames())
		{
			assertInstanceOf(ScriptKeyword.class, parse(catalog.getResource(name), null), name);
		}
		List<ScriptStatement> comments = ((BlockStatement) parse(catalog.getResource("base_comments.rsd"), null)).children;
		assertInstanceOf(InfoKeyword.class, comments.get(0));
		assertInstanceOf(PushKeyword.class, ((BlockStatement) comments.get(1)).children.get(0));

		String words = "set call push each equals if else select case default try catch throw finally return break "
			+ "continue unset enum map match first last exists check info script import validate impersonate comment log while";
		for (String prefix : new String[] { "rsb:", "api:", "arc:" })
		{
			for (String w : words.split(" "))
			{
				Class<?> expected = Class.forName("JaldeVia." + Character.toUpperCase(w.charAt(0)) + w.substring(1) + "Keyword");
				assertEquals(expected, parse("<" + prefix + w + " attr=\"a\"/>", null).getClass(), prefix + w);
			}
			assertInstanceOf(NotExistsKeyword.class, parse("<" + prefix + "notexists/>", null));
			assertInstanceOf(IncludeFileTag.class, parse("<" + prefix + "includec file=\"x\"/>", null));
			assertInstanceOf(PrintElement.class, parse("<" + prefix + "print>x</" + prefix + "print>", null));
		}
	}

	@Test
	void equalsWithAnOperatorIsAComparison() throws Exception
	{
		CompareKeyword cmp = (CompareKeyword) parse("<rsb:equals attr=\"a\" operator=\"greater\" value=\"1\"/>", null);
		assertTrue(cmp.operatorMode);
		assertFalse(((CompareKeyword) parse("<rsb:notequals attr=\"a\" value=\"1\"/>", null)).operatorMode);
	}

	@Test
	void registeredKeywordIsAnExtension() throws Exception
	{
		assertTrue(message("<api:greet/>").startsWith("Could not recognize the keyword 'api:greet'"));
		KeywordRegistry.register("greet", "rssbus.greet");
		assertInstanceOf(ExtensionKeyword.class, parse("<api:greet/>", null));
	}

	@Test
	void statementsInsideABlockAreItsChildren() throws Exception
	{
		IfKeyword block = (IfKeyword) parse("<rsb:if attr=\"x\">\n<attr name=\"n\"/><rsb:set attr=\"y\" value=\"1\"/>"
			+ "<rsb:else><rsb:print>[y]</rsb:print></rsb:else></rsb:if>", null);
		assertEquals(2, block.children.size());
		assertInstanceOf(SetKeyword.class, block.children.get(0));
		ElseKeyword other = (ElseKeyword) block.children.get(1);
		assertInstanceOf(PrintElement.class, other.children.get(0));
	}

	@Test
	void unknownOrMalformedElementsFail()
	{
		assertEquals("Could not recognize the keyword 'rsb:bogus'. Please verify the keyword name.", message("<rsb:bogus/>"));
		assertEquals("Could not recognize the keyword 'foo:set'. Please verify the keyword name.", message("<foo:set/>"));
		assertEquals("The element 'rsb:if' at line 2 is not closed.", message("<!-- a -->\n<rsb:if attr=\"x\">"));
		assertEquals("Unexpected end tag '</rsb:else>' at line 1.", message("<rsb:if></rsb:else>"));
	}

	@Test
	void printWritesItsTextWithValues() throws Exception
	{
		ScriptContext c = new ScriptContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream(), feed = new ByteArrayOutputStream();
		c.output = out;
		c.feedStream = feed;
		c.set("name", "Zo\u00eb");
		((PrintElement) parse("<rsb:print printtofeed=\"true\">Hi [NAME]! [none]</rsb:print>", null)).process(c);
		assertEquals("Hi Zo\u00eb! ", out.toString(StandardCharsets.UTF_8));
		assertArrayEquals(out.toByteArray(), feed.toByteArray());
		((PrintElement) parse("<api:print literal=\"TRUE\"> [name]</api:print>", null)).process(c);
		assertEquals("Hi Zo\u00eb!  [name]", out.toString(StandardCharsets.UTF_8));
		assertEquals(9, feed.size());
	}

	@Test
	void printRefusesOtherAttributes()
	{
		assertEquals("Unknown attribute \"printtofeed\".", message("<rsb:print printtofeed=\"no\">x</rsb:print>"));
		assertEquals("Unknown attribute \"value\".", message("<arc:print value=\"x\"/>"));
	}

	@Test
	void includecAppendsTheFile() throws Exception
	{
		Files.writeString(dir.resolve("part.txt"), "included");
		ScriptContext c = new ScriptContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		c.output = out;
		c.home = dir.toString();
		c.set("f", "part.txt");
		((Tag) parse("<rsb:includec file=\"sub/../[f]\"/>", dir.toString())).process(c);
		((Tag) parse("<arc:includec document=\"~/part.txt\"/>", "/nowhere")).process(c);
		assertEquals("includedincluded", out.toString(StandardCharsets.UTF_8));
	}

	@Test
	void includecFailures() throws Exception
	{
		Tag missing = (Tag) parse("<rsb:includec file=\"missing.txt\"/>", dir.toString());
		ScriptContext c = new ScriptContext();
		missing.process(c);
		c.output = new ByteArrayOutputStream();
		TemplateException e = assertThrows(TemplateException.class, () -> missing.process(c));
		assertTrue(e.getMessage().startsWith("Could not include file " + dir.resolve("missing.txt") + ". "), e.getMessage());
		assertSame(e, c.error);
		assertEquals("Unknown attribute src.", message("<rsb:includec src=\"x\"/>"));
	}
}
