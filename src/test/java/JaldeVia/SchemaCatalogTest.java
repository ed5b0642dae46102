package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class SchemaCatalogTest {

	@Test
	void servesEmbeddedScriptsAndTables() throws Exception {
		SchemaCatalog catalog = SchemaCatalog.forAirtable();

		assertTrue(catalog.getResource("base_comments.rsd").startsWith("<rsb:script"));
		assertTrue(catalog.getResource("BASE_COMMENTS.RSD").contains("Comments"));
		assertNull(catalog.getResource("nothing.rsd"));
		assertEquals(26, catalog.getResourceNames().length);

		List<String[]> tables = catalog.getTables();
		assertEquals(8, tables.size());
		for (String[] table : tables)
			assertEquals(table[2].equals("Comments") ? "TABLE" : "VIEW", table[0]);

		assertTrue(SchemaCatalog.hasProvider("airtable"));
		assertFalse(SchemaCatalog.hasProvider("Salesforce"));
	}
}
