package JaldeVia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

// ===== Table syncer =====
public class TableSyncer extends SchemaReader {
    private final String baseName;
    private final String baseId;
    private final HashSet<String> knownTableNames = new HashSet<>();
    private TableDefinition currentTable = null;

    public TableSyncer(TableConfig config) {
        baseName = config.getName();
        baseId = config.getProperty("other:baseid");
    }

    @Override
    public void sync(RequestContext context) throws ProviderException {
        configureRequest(context);
        fetchTables();
        finish();
    }

    @Override
    public void configureRequest(RequestContext context) throws ProviderException {
        super.prepare(context);
        httpMethod = "GET";
        rootPath = "/json/tables/";
        parser.setFormat(ParseFormat.JSON_STREAM);
        parser.setRepeatPath("/json/tables/");
        parser.addNestedRepeatPath("/json/tables/views");
        parser.mapColumn("TableId", "/json/tables/id");
        parser.mapColumn("TableName", "/json/tables/name");
        parser.mapColumn("TableDescription", "/json/tables/description");
        parser.mapColumn("ViewId", "/json/tables/views/id");
        parser.mapColumn("ViewName", "/json/tables/views/name");
        parser.mapColumn("ViewType", "/json/tables/views/type");
        parser.mapColumn("ViewVisibleFieldIds", "/json/tables/views/visibleFieldIds");
    }

    @Override
    public void fetchTables() throws ProviderException {
        if (SchemaNames.isInformationSchema(baseName)) {
            addStandardTables("Information_%.rsd");
            return;
        }
        addStandardTables("BASE_%.rsd");
        if (StringUtil.isNullOrEmpty(baseId)) {
            return;
        }
        try {
            super.fetchTables();
        } catch (ProviderException ex) {
            String error = StringUtil.getMessage(ex);
            if (StringUtil.contains(error, "403", true)) {
                throw ErrorFactory.wrap(ex).build(false);
            } else {
                throw ex;
            }
        }
    }

    private void addStandardTables(String table) {
        Iterator<TableDefinition> it = loadDefinitions(null, baseName, table, schemaSource, true).iterator();
        while (it.hasNext()) {
            TableDefinition t = it.next();
            t.setProperty("IsStandardTable", StringUtil.valueOf(true));
            addTable(t);
        }
    }

    @Override
    public void buildUrl() throws ProviderException {
        requestUrl = urlBuilder().addPath(new String[]{"meta", "bases", baseId, "tables"}).addQuery("include", "visibleFieldIds").toString();
    }

    @Override
    public void readRecord(JsonRow record) throws ProviderException {
        String tableId = record.getValue("TableId");
        String tableName = record.getValue("TableName");
        String internalName = currentTable == null ? null : currentTable.getProperties().get("other:internalname");
        if (!StringUtil.areEqual(internalName, tableId)) {
            currentTable = createTable(tableName, tableId, record.getValue("TableDescription"));
            addTable(currentTable);

            addTable(createAttachmentsView(currentTable.getName(), tableName, tableId));

            addTable(createCollaboratorsView(currentTable.getName(), tableName, tableId));
        }

        if (record.getCount("ViewId") > 0) {
            String viewId = record.getValue("ViewId");
            String viewName = record.getValue("ViewName");
            String viewType = record.getValue("ViewType");
            ArrayList<String> visibleFieldIds = new ArrayList<>();
            for (int i = 0, viewVisibleFieldIdsCount = record.getCount("ViewVisibleFieldIds"); i < viewVisibleFieldIdsCount; i++) {
                String fieldId = record.getValueAt("ViewVisibleFieldIds", i);
                visibleFieldIds.add(fieldId);
            }
            TableDefinition viewTable = createViewTable(tableName, tableId, viewName, viewId, viewType, visibleFieldIds);
            addTable(viewTable);
        }
    }

    private void addTable(TableDefinition table) {
        String name = table.getName();
        tables.add(table);
        knownTableNames.add(StringUtil.normalize(name));
    }

    private TableDefinition createTable(String name, String internalName, String description) {
        description = resolveDescription(name, description);
        description = StringUtil.coalesce(description, "");
        String tableName = resolveTableName(name, internalName);
        if (!allowDuplicateNames) {
            tableName = StringUtil.makeUnique(knownTableNames, tableName, false, "");
        }
        TableDefinition table = new TableDefinition(tableName);
        table.setSchema(baseName);
        table.setDescription(description);
        table.setProperty("other:internalname", internalName);
        table.setProperty("other:baseid", baseId);
        table.setProperty("TableType", "TABLE");
        table.setProperty("IsInsertable", "true");
        table.setProperty("IsUpdateable", "true");
        table.setProperty("IsDeletable", "true");
        return table;
    }

    private TableDefinition createCollaboratorsView(String tableName, String name, String internalName) {
        TableDefinition table = new TableDefinition(tableName + "_Collaborators");
        table.setSchema(baseName);
        table.setDescription(resolveDescription(name, "Collaborators view."));
        table.setProperty("other:internalname", StringUtil.coalesce(internalName, tableName));
        table.setProperty("other:type", "COLLABORATORS");
        table.setProperty("other:baseid", baseId);
        table.setProperty("TableType", "VIEW");
        return table;
    }

    private TableDefinition createAttachmentsView(String tableName, String name, String internalName) {
        TableDefinition table = new TableDefinition(tableName + "_Attachments");
        table.setSchema(baseName);
        table.setDescription(resolveDescription(name, "Attachments view."));
        table.setProperty("other:internalname", StringUtil.coalesce(internalName, tableName));
        table.setProperty("other:type", "ATTACHMENTS");
        table.setProperty("other:baseid", baseId);
        table.setProperty("TableType", "VIEW");
        return table;
    }

    private TableDefinition createViewTable(String tableName, String internalName, String viewName, String viewId, String viewType, List<String> visibleFieldIds) {
        String separator = quoteSeparator ? StringUtil.quote(".") : ".";
        String newTableName = resolveTableName(tableName + separator + viewName, internalName + separator + viewId);
        String desc = resolveDescription(tableName, StringUtil.capitalize(viewType) + " type view.");
        TableDefinition table = new TableDefinition(newTableName);
        table.setSchema(baseName);
        table.setDescription(desc);
        table.setProperty("other:internalname", internalName);
        table.setProperty("other:baseid", baseId);
        table.setProperty("ViewName", viewId);
        table.setProperty("VisibleFieldIds", StringUtil.join(",", visibleFieldIds));
        table.setProperty("TableType", "VIEW");
        return table;
    }
}
