package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

class ScriptFunctionsTest
{
	public static class Echo implements Operation
	{
		public void execute(RequestContext call)
		{
		}

		public String getName()
		{
			return "echo";
		}

		public String twice(String s)
		{
			return s + s;
		}
	}

	public static class Upper implements ItemFormatter, FeedFormatter, CompiledScript
	{
	}

	static String message(org.junit.jupiter.api.function.Executable run)
	{
		return assertThrows(OperationException.class, run).getMessage();
	}

	@Test
	void loaderCreatesRegisteredTypes() throws Exception
	{
		ScriptContext c = new ScriptContext();
		ComponentLoader loader = new ComponentLoader();
		assertEquals("0.25", loader.loadScalarFunction("SQUARE", c).evaluate(new String[] { "0.5" }));
		assertInstanceOf(AsinFunction.class, loader.loadScalarFunction("Asin", c));
		assertEquals("66", loader.loadScalarFunction("ascii", c).evaluate(new String[] { "Bee" }));
		c.getTypeRegistry().register("rssbus.echo", Echo.class);
		c.getTypeRegistry().register("rssbus.itemformatters.upper", Upper.class);
		c.getTypeRegistry().register("upperfeed", Upper.class);
		c.getTypeRegistry().register("upperscript", Upper.class);
		ComponentNames.addAlias("Repeat", "echo");
		assertInstanceOf(Echo.class, loader.loadOperation("repeat", c));
		assertInstanceOf(Upper.class, loader.loadItemFormatter("UPPER", c));
		assertInstanceOf(Upper.class, loader.loadFormatter("upperfeed", c));
		assertInstanceOf(Upper.class, loader.loadCompiledScript("upperscript", c));
		Method twice = loader.loadFunction("rssbus.echo", "TWICE", new String[] { "a" }, c);
		assertEquals("aa", twice.invoke(new Echo(), "a"));
		assertSame(twice, loader.loadFunction("rssbus.echo", "TWICE", new String[] { "b" }, new ScriptContext()));
	}

	@Test
	void loaderFailsForWhatIsNotRegisteredUnderThatKind()
	{
		ScriptContext c = new ScriptContext();
		ComponentLoader loader = new ComponentLoader();
		assertEquals("The formatter 'cube' could not be found.", message(() -> loader.loadScalarFunction("cube", c)));
		assertEquals("The operation 'formatters.asin' could not be found.", message(() -> loader.loadOperation("formatters.asin", c)));
		assertEquals("The formatter 'asin' could not be found.", message(() -> loader.loadItemFormatter("asin", c)));
		assertEquals("The compiled script type 'js' could not be found.", message(() -> loader.loadCompiledScript("js", c)));
		c.getTypeRegistry().register("rssbus.echo2", Echo.class);
		assertEquals("The function 'twice' could not be found.", message(() -> loader.loadFunction("rssbus.echo2", "twice", null, c)));
		assertEquals("The function type 'echo2' could not be found.", message(() -> loader.loadFunction("echo2", "twice", null, c)));
	}

	@Test
	void functionsAndFormatter() throws Exception
	{
		assertEquals("" + Math.asin(0.5), new AsinFunction().evaluate(new String[] { " 0.5" }));
		assertEquals("6.25", new SquareFunction().evaluate(new String[] { "-2.5" }));
		assertEquals("0", new FirstCharCodeFunction().evaluate(new String[] { "" }));
		assertEquals("", new NullSafeFunction().evaluate(null, null));
		assertEquals("\u00e9", new NullSafeFunction().evaluate("e\u0301", null));
		SingleValueFormatter upper = new SingleValueFormatter()
		{
			public String formatAttribute(String inputValue, String[] parameters)
			{
				return inputValue.toUpperCase() + parameters.length;
			}
		};
		assertEquals("AB1", upper.format(new String[] { "ab" }, new String[] { "p" }));
		assertEquals("Attribute value is required.", message(() -> upper.format(new String[0], null)));
		assertEquals("This formatter accepts only single valued attributes.", message(() -> upper.format(new String[] { "a", "b" }, null)));
	}

	@Test
	void functionsCheckTheirParameters()
	{
		assertEquals("You must set one parameter.", message(() -> new AsinFunction().evaluate(new String[0])));
		assertEquals("You must set one parameter.", message(() -> new SquareFunction().evaluate(new String[0])));
		assertEquals("Invalid number: '1e'.", message(() -> new SquareFunction().evaluate(new String[] { "1e" })));
		assertEquals("Invalid number: 'NaN'.", message(() -> new AsinFunction().evaluate(new String[] { "NaN" })));
	}
}
