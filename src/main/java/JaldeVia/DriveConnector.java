package JaldeVia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class DriveConnector extends HttpConnector implements ProgressListener {
    private RequestOptions options = new RequestOptions();
    private Vector permissions = new Vector();
    private OAuthClient authorizer;
    private boolean includeFolderProperties;
    private boolean includeItemsFromAllDrives;
    private TextBuffer authorization = new TextBuffer();
    private TextBuffer baseUrl = new TextBuffer();
    private boolean uploading;
    private Vector fileIds = new Vector();
    private TextBuffer fileHeaders = new TextBuffer();
    private TextBuffer uploadHeaders = new TextBuffer();
    private ByteBlock uploadBuffer = new ByteBlock();
    private int listResourcesMode;
    private int listResourcesScope;
    private int maxPermissionResults = -1;
    private int maxResults;
    private int maxRetries;
    private int maxSharedDriveResults;
    private TextBuffer responseHeaders = new TextBuffer();
    private ProgressListener listener = null;
    private boolean searchIncomplete;
    private Vector sharedDrives = new Vector();
    private Vector resultFilters = new Vector();
    private Vector resources = new Vector();
    private Vector queryFilters = new Vector();
    private TextBuffer extraParams = new TextBuffer();
    private TextBuffer requestBodies = new TextBuffer();
    private TextBuffer docsExportFormat = new TextBuffer();
    private TextBuffer drawingsExportFormat = new TextBuffer();
    private TextBuffer sheetsExportFormat = new TextBuffer();
    private TextBuffer slidesExportFormat = new TextBuffer();
    private TextBuffer sharedDriveBuffer = new TextBuffer();
    private TextBuffer uploadUrl = new TextBuffer();
    private TextBuffer sharedDriveId = new TextBuffer();
    private TextBuffer fieldsBuffer = new TextBuffer();
    private boolean transferOwnership;
    private boolean useDomainAdminAccess;
    private TextBuffer requestedFields = new TextBuffer();
    private TextBuffer clientCreatedTime = new TextBuffer();
    private TextBuffer clientModifiedTime = new TextBuffer();
    private boolean mustRefresh;
    private TextBuffer revisionId = new TextBuffer();
    private TextBuffer updateResourceFields = new TextBuffer();
    private TextBuffer fieldsMask = new TextBuffer();
    private boolean preserveUpload;

    public DriveConnector(Object keyProvider, Object accessToken) {
        super(keyProvider, accessToken);
        if (keyProvider instanceof ProgressListener) {
            this.listener = (ProgressListener) keyProvider;
        }
        this.authorizer = new OAuthClient(null, accessToken, this);
        this.authorizer.setEndpoints("https://accounts.google.com/o/oauth2/auth", "https://accounts.google.com/o/oauth2/token", "https://www.googleapis.com/auth/drive");
        this.authorizer.getSettings().setGrantType(1);
        resetState();
    }

    private void resetState() {
        this.uploading = false;
        this.includeFolderProperties = false;
        this.includeItemsFromAllDrives = true;
        this.listResourcesMode = 0;
        this.listResourcesScope = 0;
        this.maxPermissionResults = -1;
        this.maxResults = -1;
        this.maxSharedDriveResults = -1;
        this.searchIncomplete = false;
        this.preserveUpload = false;
        this.transferOwnership = false;
        this.useDomainAdminAccess = false;
        this.maxRetries = -1;
        setContentType("application/json");
        this.options.clear();
        this.permissions.clear();
        this.sharedDrives.clear();
        this.extraParams.clear();
        this.requestBodies.clear();
        this.docsExportFormat.setValue("docx");
        this.drawingsExportFormat.setValue("png");
        this.sheetsExportFormat.setValue("xlsx");
        this.slidesExportFormat.setValue("pptx");
        this.baseUrl.setValue("https://www.googleapis.com");
        this.fileHeaders.clear();
        this.fileIds.clear();
        this.uploadHeaders.clear();
        this.resultFilters.clear();
        this.resources.clear();
        this.uploadBuffer.clear();
        this.responseHeaders.clear();
        this.requestedFields.setValue("default");
        this.uploadUrl.clear();
        this.sharedDriveId.clear();
        this.queryFilters.clear();
        this.fieldsBuffer.clear();
        this.clientCreatedTime.clear();
        this.clientModifiedTime.clear();
        this.sharedDriveBuffer.clear();
        this.revisionId.clear();
        this.authorization.clear();
        this.updateResourceFields.clear();
        this.fieldsMask.setValue("files(copyRequiresWriterPermission,createdTime,description,fullFileExtension,iconLink,id,md5Checksum,mimeType,modifiedTime,name,originalFilename,owners(displayName,emailAddress),parents,driveId,resourceKey,size,starred,trashed,viewedByMe,webViewLink),nextPageToken,incompleteSearch");
        this.mustRefresh = false;
        if (initialized) {
            this.authorizer.setEndpoints("https://accounts.google.com/o/oauth2/auth", "https://accounts.google.com/o/oauth2/token", "https://www.googleapis.com/auth/drive");
            this.authorizer.getSettings().setGrantType(1);
        }
    }

    @Override
    public void setAuthorization(String authorization) {
        this.authorization.setValue(authorization);
        super.setAuthorization(authorization);
    }

    @Override
    public String getAuthorization() {
        return this.authorization.getValue();
    }

    public int getListResourcesMode() {
        return this.listResourcesMode;
    }

    public void setListResourcesMode(int newMode) {
        if (newMode >= 0 && newMode <= 2) {
            this.listResourcesMode = newMode;
            return;
        }
        throw new ConnectorException(202, "ListResourcesMode must be set to 0, 1, or 2.");
    }

    public int getListResourcesScope() {
        return this.listResourcesScope;
    }

    public void setListResourcesScope(int newScope) {
        if (newScope >= 0 && newScope <= 3) {
            this.listResourcesScope = newScope;
            return;
        }
        throw new ConnectorException(202, "ListResourcesScope must be set to 0, 1, 2, or 3.");
    }

    public int getMaxPermissionResults() {
        return this.maxPermissionResults;
    }

    public void setMaxPermissionResults(int maxPermissionResults) {
        if ((maxPermissionResults != -1 && maxPermissionResults < 1) || maxPermissionResults > 100) {
            throw new ConnectorException(202, "Valid values for MaxPermissionResults are -1 or 1-100 (inclusive).");
        }
        this.maxPermissionResults = maxPermissionResults;
    }

    public int getMaxResults() {
        return this.maxResults;
    }

    public void setMaxResults(int maxResults) {
        if ((maxResults != -1 && maxResults < 1) || maxResults > 1000) {
            throw new ConnectorException(202, "Valid values for MaxResults are -1 or 1-1000 (inclusive).");
        }
        this.maxResults = maxResults;
    }

    public int getMaxSharedDriveResults() {
        return this.maxSharedDriveResults;
    }

    public void setMaxSharedDriveResults(int maxSharedDriveResults) {
        if ((maxSharedDriveResults != -1 && maxSharedDriveResults < 1) || maxSharedDriveResults > 100) {
            throw new ConnectorException(202, "Valid values for MaxSharedDriveResults are -1 or 1-100 (inclusive).");
        }
        this.maxSharedDriveResults = maxSharedDriveResults;
    }

    @Override
    public void setRange(String newRange) {
        this.range.setValue(newRange);
    }

    public String getSharedDriveId() {
        return this.sharedDriveId.getValue();
    }

    public void setSharedDriveId(String sharedDriveId) {
        this.sharedDriveId.setValue(sharedDriveId);
    }

    @Override
    public void reset() {
        super.reset();
        resetState();
    }

    @Override
    protected String getProperty(PropertyRequest property) throws ConnectorException {
        int i;
        if (property.is("ClientCreatedTime")) {
            if (property.isGet()) {
                return this.clientCreatedTime.getValue();
            }
            this.clientCreatedTime.setValue(property.getString());
        } else if (property.is("ClientModifiedTime")) {
            if (property.isGet()) {
                return this.clientModifiedTime.getValue();
            }
            this.clientModifiedTime.setValue(property.getString());
        } else if (property.is("DocsExportFormat")) {
            if (property.isGet()) {
                return this.docsExportFormat.getValue();
            }
            this.docsExportFormat.setValue(property.getString());
        } else if (property.is("DrawingsExportFormat")) {
            if (property.isGet()) {
                return this.drawingsExportFormat.getValue();
            }
            this.drawingsExportFormat.setValue(property.getString());
        } else if (property.is("HostName") || property.is("URL")) {
            if (property.isGet()) {
                return this.baseUrl.getValue();
            }
            this.baseUrl.setValue(property.getString());
        } else if (property.is("IconLink") && property.isGet()) {
            int index = property.getIndex();
            if (index < 0 || index >= this.resources.size()) {
                throw new ConnectorException(605, "Invalid index.");
            }
            return ((DriveResource) this.resources.get(index)).getIconLink();
        } else if (property.is("IncludeFolderProperties")) {
            if (property.isGet()) {
                return this.includeFolderProperties ? "True" : "False";
            }
            this.includeFolderProperties = property.getBoolean();
        } else if (property.is("IncludeItemsFromAllDrives")) {
            if (property.isGet()) {
                return this.includeItemsFromAllDrives ? "True" : "False";
            }
            this.includeItemsFromAllDrives = property.getBoolean();
        } else if (property.is("ListResourcesMode")) {
            if (property.isGet()) {
                return getListResourcesMode() + "";
            }
            setListResourcesMode(property.getInt());
        } else if (property.is("ListResourcesScope")) {
            if (property.isGet()) {
                return getListResourcesScope() + "";
            }
            setListResourcesScope(property.getInt());
        } else if (property.is("MaxPermissionResults")) {
            if (property.isGet()) {
                return getMaxPermissionResults() + "";
            }
            setMaxPermissionResults(property.getInt());
        } else if (property.is("MaxResults")) {
            if (property.isGet()) {
                return getMaxResults() + "";
            }
            setMaxResults(property.getInt());
        } else if (property.is("MaxSharedDriveResults")) {
            if (property.isGet()) {
                return getMaxSharedDriveResults() + "";
            }
            setMaxSharedDriveResults(property.getInt());
        } else if (property.is("NormalizedFileName") && property.isGet()) {
            i = property.getIndex();
            if (i < 0 || i >= this.resources.size()) {
                throw new ConnectorException(605, "Invalid index.");
            }
            TextBuffer resultBuffer = new TextBuffer();
            getNormalizedName((DriveResource) this.resources.get(i), resultBuffer);
            return resultBuffer.getValue();
        } else if (property.is("ResourceKey") && property.isGet()) {
            i = property.getIndex();
            if (i < 0 || i >= this.resources.size()) {
                throw new ConnectorException(605, "Invalid index.");
            }
            return ((DriveResource) this.resources.get(i)).getResourceKey();
        } else if (property.is("SearchIncomplete") && property.isGet()) {
            return this.searchIncomplete + "";
        } else {
            if (property.is("SharedDriveId")) {
                if (property.isGet()) {
                    return getSharedDriveId();
                }
                setSharedDriveId(property.getString());
            } else if (property.is("SheetsExportFormat")) {
                if (property.isGet()) {
                    return this.sheetsExportFormat.getValue();
                }
                this.sheetsExportFormat.setValue(property.getString());
            } else if (property.is("SlidesExportFormat")) {
                if (property.isGet()) {
                    return this.slidesExportFormat.getValue();
                }
                this.slidesExportFormat.setValue(property.getString());
            } else if (property.is("TransferOwnership")) {
                if (property.isGet()) {
                    return this.transferOwnership ? "True" : "False";
                } else {
                    this.transferOwnership = property.getBoolean();
                }
            } else if (property.is("UseDomainAdminAccess")) {
                if (property.isGet()) {
                    return this.useDomainAdminAccess ? "True" : "False";
                } else {
                    this.useDomainAdminAccess = property.getBoolean();
                }
            } else if (property.is("IncludeAllFields")) {
                if (property.isGet()) {
                    return this.requestedFields.isEqualTo("*") ? "True" : "False";
                } else if (property.getBoolean()) {
                    this.requestedFields.setValue("*");
                } else {
                    this.requestedFields.setValue("default");
                }
            } else if (property.is("RequestedFields")) {
                if (property.isGet()) {
                    return this.requestedFields.getValue();
                }
                this.requestedFields.setValue(property.getString());
            } else if (property.is("RevisionId")) {
                if (property.isGet()) {
                    return this.revisionId.getValue();
                }
                this.revisionId.setValue(property.getString());
            } else if (property.is("UpdateResourceFields")) {
                if (property.isGet()) {
                    return this.updateResourceFields.getValue();
                }
                this.updateResourceFields.setValue(property.getString());
            } else if (this.authorizer != null && this.authorizer.handles(property)) {
                return this.authorizer.getProperty(property);
            } else {
                if (property.is("LogLevel")) {
                    if (property.isGet()) {
                        return super.getProperty(property);
                    }
                    this.authorizer.getProperty(property);
                    return super.getProperty(property);
                } else if (!property.is("Range")) {
                    return super.getProperty(property);
                } else {
                    if (property.isGet()) {
                        return this.range.getValue();
                    }
                    this.range.setValue(property.getString());
                }
            }
        }
        return "";
    }

    /** Lists the files (Drive API v3 files.list) into the resources, page after page. */
    public void listResources() {
        this.resources.clear();
        this.searchIncomplete = false;
        this.queryFilters.clear();
        this.queryFilters.addAll(requestParams);
        requestParams.clear(); // each page sends them once, from queryFilters
        String pageToken = "";
        try {
            do {
                this.resultFilters.clear();
                if (this.listResourcesMode > 0) {
                    this.resultFilters.add(new QueryParam("q", "mimeType " + (this.listResourcesMode == 1 ? "!=" : "=") + " 'application/vnd.google-apps.folder'"));
                }
                this.resultFilters.add(new QueryParam("corpora", new String[] {"user", "domain", "drive", "allDrives"}[this.listResourcesScope]));
                if (this.listResourcesScope == 2) {
                    this.resultFilters.add(new QueryParam("driveId", this.sharedDriveId.getValue()));
                }
                if (this.listResourcesScope >= 2) {
                    this.resultFilters.add(new QueryParam("includeItemsFromAllDrives", this.includeItemsFromAllDrives + ""));
                    this.resultFilters.add(new QueryParam("supportsAllDrives", "true"));
                }
                if (this.maxResults > 0) {
                    this.resultFilters.add(new QueryParam("pageSize", this.maxResults + ""));
                }
                this.resultFilters.add(new QueryParam("fields", (this.requestedFields.isEqualTo("default") ? this.fieldsMask : this.requestedFields).getValue()));
                if (pageToken.length() > 0) {
                    this.resultFilters.add(new QueryParam("pageToken", pageToken));
                }
                requestParams.addAll(this.queryFilters);
                sendData("/drive/v3/files", GET, new byte[0], 0, false);
                parseResponse();
                for (JsonElement file : jsonParser.select("/json/files").getAsJsonArray()) {
                    this.resources.add(new DriveResource(file.getAsJsonObject()));
                }
                this.searchIncomplete |= jsonParser.select("/json/incompleteSearch").toString().equals("true");
                JsonElement next = jsonParser.select("/json/nextPageToken");
                pageToken = next.isJsonNull() ? "" : next.getAsString();
            } while (pageToken.length() > 0);
        } finally {
            this.resultFilters.clear();
            this.queryFilters.clear();
        }
    }

    /** Uploads a file (Drive API v3 resumable upload) in chunks of 256 KB; returns the new file's id. */
    public String uploadFile(String name, byte[] data) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", name);
        sendData("/upload/drive/v3/files?uploadType=resumable", POST, metadata.toString().getBytes(StandardCharsets.UTF_8), -1, false);
        this.uploadUrl.setValue(getResponseHeader("Location"));
        uploadChunks(data, 256 * 1024);
        parseResponse();
        jsonParser.select("/json/id");
        return jsonParser.getText();
    }

    private void parseResponse() {
        prepareJsonParser();
        jsonParser.load(getResponseText());
        jsonParser.parse();
    }

    private void getNormalizedName(DriveResource file, TextBuffer dest) {
        boolean hasExtension = false;
        TextBuffer mimeTypeBuffer = new TextBuffer();
        TextBuffer extensionBuffer = new TextBuffer();
        dest.setValue(file.getName());
        mimeTypeBuffer.setValue(file.getMimeType());
        if (dest.length() > 0 && mimeTypeBuffer.length() > 0) {
            convertMimeType(mimeTypeBuffer, extensionBuffer);
            if (mimeTypeBuffer.length() > 0 && extensionBuffer.length() > 0) {
                TextBuffer titleContainer = new TextBuffer();
                TextBuffer extensionContainer = new TextBuffer();
                titleContainer.appendBuffer(dest);
                extensionContainer.appendBuffer(extensionBuffer);
                titleContainer.toLowerCase();
                extensionContainer.toLowerCase();
                hasExtension = titleContainer.endsWith(extensionContainer.getValue());
                if (!hasExtension) {
                    dest.append(extensionBuffer.getValue());
                }
            }
        }
    }

    // After a 308 response, continues the upload after the last byte in the Range header.
    private int handleIncompleteUpload() {
        TextBuffer tmpString = new TextBuffer();
        int lastRange = 0;
        TextBuffer headers = new TextBuffer();
        headers.setValue(getStatusLine());
        int i = headers.find("308");
        if (i > 0) {
            tmpString.setValue(getResponseHeader("Range"));
            if (tmpString.length() > 0) {
                i = lastRange + 1;
                lastRange = tmpString.find("-");
                if (lastRange > 0) {
                    tmpString.removePrefix(i + lastRange);
                    this.uploadOffset = tmpString.toLong() + 1;
                    return 0;
                }
            }
        }
        return 600;
    }

    private void convertMimeType(TextBuffer mimeTypeContainer, TextBuffer extensionContainer) {
        int delimiterIndex = 0;
        TextBuffer mimeTypeCopy = new TextBuffer();
        if (mimeTypeContainer.isEqualTo("application/vnd.google-apps.document")) {
            mimeTypeCopy.setValue(this.docsExportFormat.getValue());
            delimiterIndex = mimeTypeCopy.indexOf('.');
            if (delimiterIndex == 0) {
                mimeTypeCopy.removePrefix(1);
            }
            delimiterIndex = mimeTypeCopy.indexOf(',');
            if (delimiterIndex != -1) {
                mimeTypeContainer.setValue(mimeTypeCopy.substringFrom(delimiterIndex + 1));
                mimeTypeCopy.keepRange(0, delimiterIndex);
            } else if (compareValues(mimeTypeCopy.getValue(), "docx") == 0) {
                mimeTypeContainer.setValue("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (compareValues(mimeTypeCopy.getValue(), "epub") == 0) {
                mimeTypeContainer.setValue("application/epub+zip");
            } else if (compareValues(mimeTypeCopy.getValue(), "htm") == 0 || compareValues(mimeTypeCopy.getValue(), "html") == 0) {
                mimeTypeContainer.setValue("text/html");
            } else if (compareValues(mimeTypeCopy.getValue(), "odt") == 0) {
                mimeTypeContainer.setValue("application/vnd.oasis.opendocument.text");
            } else if (compareValues(mimeTypeCopy.getValue(), "pdf") == 0) {
                mimeTypeContainer.setValue("application/pdf");
            } else if (compareValues(mimeTypeCopy.getValue(), "rtf") == 0) {
                mimeTypeContainer.setValue("application/rtf");
            } else if (compareValues(mimeTypeCopy.getValue(), "txt") == 0) {
                mimeTypeContainer.setValue("text/plain");
            } else if (compareValues(mimeTypeCopy.getValue(), "zip") == 0) {
                mimeTypeContainer.setValue("application/zip");
            } else {
                throw new ConnectorException(202, "Invalid value set for DocsExportFormat setting.");
            }
        } else if (mimeTypeContainer.isEqualTo("application/vnd.google-apps.drawing")) {
            mimeTypeCopy.setValue(this.drawingsExportFormat.getValue());
            delimiterIndex = mimeTypeCopy.indexOf('.');
            if (delimiterIndex == 0) {
                mimeTypeCopy.removePrefix(1);
            }
            delimiterIndex = mimeTypeCopy.indexOf(',');
            if (delimiterIndex != -1) {
                mimeTypeContainer.setValue(mimeTypeCopy.substringFrom(delimiterIndex + 1));
                mimeTypeCopy.keepRange(0, delimiterIndex);
            } else if (compareValues(mimeTypeCopy.getValue(), "jpg") == 0 || compareValues(mimeTypeCopy.getValue(), "jpeg") == 0) {
                mimeTypeContainer.setValue("image/jpeg");
            } else if (compareValues(mimeTypeCopy.getValue(), "pdf") == 0) {
                mimeTypeContainer.setValue("application/pdf");
            } else if (compareValues(mimeTypeCopy.getValue(), "png") == 0) {
                mimeTypeContainer.setValue("image/png");
            } else if (compareValues(mimeTypeCopy.getValue(), "svg") == 0) {
                mimeTypeContainer.setValue("image/svg+xml");
            } else {
                throw new ConnectorException(202, "Invalid value set for DrawingsExportFormat setting.");
            }
        } else if (mimeTypeContainer.isEqualTo("application/vnd.google-apps.form")) {
            mimeTypeContainer.setValue("application/zip");
            mimeTypeCopy.setValue("zip");
        } else if (mimeTypeContainer.isEqualTo("application/vnd.google-apps.script")) {
            mimeTypeContainer.setValue("application/vnd.google-apps.script+json");
            mimeTypeCopy.setValue("json");
        } else if (mimeTypeContainer.isEqualTo("application/vnd.google-apps.spreadsheet")) {
            mimeTypeCopy.setValue(this.sheetsExportFormat.getValue());
            delimiterIndex = mimeTypeCopy.indexOf('.');
            if (delimiterIndex == 0) {
                mimeTypeCopy.removePrefix(1);
            }
            delimiterIndex = mimeTypeCopy.indexOf(',');
            if (delimiterIndex != -1) {
                mimeTypeContainer.setValue(mimeTypeCopy.substringFrom(delimiterIndex + 1));
                mimeTypeCopy.keepRange(0, delimiterIndex);
            } else if (compareValues(mimeTypeCopy.getValue(), "csv") == 0) {
                mimeTypeContainer.setValue("text/csv");
            } else if (compareValues(mimeTypeCopy.getValue(), "ods") == 0) {
                mimeTypeContainer.setValue("application/vnd.oasis.opendocument.spreadsheet");
            } else if (compareValues(mimeTypeCopy.getValue(), "pdf") == 0) {
                mimeTypeContainer.setValue("application/pdf");
            } else if (compareValues(mimeTypeCopy.getValue(), "tsv") == 0) {
                mimeTypeContainer.setValue("text/tab-separated-values");
            } else if (compareValues(mimeTypeCopy.getValue(), "xlsx") == 0) {
                mimeTypeContainer.setValue("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (compareValues(mimeTypeCopy.getValue(), "zip") == 0) {
                mimeTypeContainer.setValue("application/zip");
            } else {
                throw new ConnectorException(202, "Invalid value set for SheetsExportFormat setting.");
            }
        } else if (mimeTypeContainer.isEqualTo("application/vnd.google-apps.presentation")) {
            mimeTypeCopy.setValue(this.slidesExportFormat.getValue());
            delimiterIndex = mimeTypeCopy.indexOf('.');
            if (delimiterIndex == 0) {
                mimeTypeCopy.removePrefix(1);
            }
            delimiterIndex = mimeTypeCopy.indexOf(',');
            if (delimiterIndex != -1) {
                mimeTypeContainer.setValue(mimeTypeCopy.substringFrom(delimiterIndex + 1));
                mimeTypeCopy.keepRange(0, delimiterIndex);
            } else if (compareValues(mimeTypeCopy.getValue(), "odp") == 0) {
                mimeTypeContainer.setValue("application/vnd.oasis.opendocument.presentation");
            } else if (compareValues(mimeTypeCopy.getValue(), "pdf") == 0) {
                mimeTypeContainer.setValue("application/pdf");
            } else if (compareValues(mimeTypeCopy.getValue(), "pptx") == 0) {
                mimeTypeContainer.setValue("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            } else if (compareValues(mimeTypeCopy.getValue(), "txt") == 0) {
                mimeTypeContainer.setValue("text/plain");
            } else {
                throw new ConnectorException(202, "Invalid value set for SlidesExportFormat setting.");
            }
        } else {
            mimeTypeContainer.clear();
            extensionContainer.clear();
        }
        if (mimeTypeCopy.length() > 0) {
            extensionContainer.setValue(".");
            extensionContainer.append(mimeTypeCopy.getValue());
        }
    }

    @Override
    protected void uploadChunk(ByteBlock chunk, long totalSize) {
        this.uploading = true;
        setContentRangeHeader(chunk.length(), this.uploadOffset, this.uploadOffset + chunk.length() - 1L, totalSize);
        try {
            sendData(this.uploadUrl.getValue(), PUT, chunk.getBytes(), chunk.length(), true);
            this.uploadOffset = totalSize;
        } catch (ConnectorException error) {
            this.uploading = false;
            if (handleIncompleteUpload() > 0) {
                throw error;
            }
        }
    }

    private void setContentRangeHeader(long chunkSize, long rangeStart, long rangeEnd, long totalSize) {
        TextBuffer uploadData = new TextBuffer();
        uploadData.setValue("Content-Length: ");
        uploadData.appendLong(chunkSize);
        uploadData.append("\r\n");
        uploadData.append("Content-Range: bytes ");
        uploadData.appendLong(rangeStart);
        uploadData.appendChar('-');
        uploadData.appendLong(rangeEnd);
        uploadData.appendChar('/');
        uploadData.appendLong(totalSize);
        uploadData.append("\r\n");
        setExtraHeaders(uploadData.getValue());
    }

    // Merges all "q" parameters into a single one, joined with "and".
    private void applyQueryFilters() {
        int i;
        int idx = -1;
        TextBuffer queryBuffer = new TextBuffer();
        for (i = requestParams.size() - 1; i >= 0; i--) {
            QueryParam arg = (QueryParam) requestParams.get(i);
            if (compareKeys(arg.getName(), "q") == 0) {
                if (queryBuffer.length() > 0) {
                    queryBuffer.append(" and ");
                }
                queryBuffer.appendChar('(');
                queryBuffer.append(arg.getValue());
                queryBuffer.appendChar(')');
                requestParams.removeElementAt(i);
            }
        }
        if (queryBuffer.length() > 0) {
            idx = requestParams.size();
            addQueryParam("q", queryBuffer.getValue());
        }
        for (i = 0; i < this.resultFilters.size(); i++) {
            QueryParam arg = (QueryParam) this.resultFilters.get(i);
            if (compareKeys(arg.getName(), "q") == 0) {
                if (idx >= 0) {
                    if (lengthOf(arg.getValue()) > 0) {
                        QueryParam value = (QueryParam) requestParams.get(idx);
                        TextBuffer qvalue = new TextBuffer();
                        qvalue.appendChar('(');
                        qvalue.append(value.getValue());
                        qvalue.append(")");
                        qvalue.append(" and ");
                        qvalue.appendChar('(');
                        qvalue.append(arg.getValue());
                        qvalue.appendChar(')');
                        value.setValue(qvalue.getValue());
                    }
                    continue;
                } else {
                    idx = requestParams.size();
                }
            }
            addQueryParam(arg.getName(), arg.getValue());
        }
    }

    private void buildRequestUrl(String query, TextBuffer resolved) {
        if (this.uploading) {
            resolved.clear();
        } else {
            resolved.setValue(this.baseUrl.getValue());
            if (resolved.endsWith("/")) {
                resolved.keepRange(0, resolved.length() - 1);
            }
        }
        resolved.append(query);
        resolved.trim();
        applyQueryFilters();
        int idx = resolved.indexOf('?');
        if (idx > -1) {
            StringList queryParams = new StringList();
            split(resolved.substringFrom(idx + 1), "&", queryParams);
            resolved.keepRange(0, idx);
            TextBuffer qparam = new TextBuffer();
            TextBuffer qvalue = new TextBuffer();
            for (int i = 0; i < queryParams.size(); i++) {
                qparam.setValue(queryParams.get(i));
                idx = qparam.indexOf('=');
                if (idx >= 0 && idx < qparam.length() - 1) {
                    if (idx > 0) {
                        qvalue.setValue(qparam.substringFrom(idx + 1));
                        qparam.keepRange(0, idx);
                    } else {
                        continue;
                    }
                } else {
                    qvalue.clear();
                }
                addQueryParam(qparam.getValue(), qvalue.getValue());
            }
        }
        for (int i2 = 0; i2 < requestParams.size(); i2++) {
            QueryParam rparam = (QueryParam) requestParams.get(i2);
            resolved.appendChar(i2 > 0 ? '&' : '?');
            resolved.appendEncoded(rparam.getName());
            resolved.appendChar('=');
            resolved.appendEncoded(rparam.getValue());
        }
    }

    @Override
    protected void sendData(String resource, int dataType, byte[] data, int dataLength, boolean isUpload) {
        int len = dataLength < 0 ? data.length : dataLength;
        if (this.authorizer.isEnabled() && this.authorization.length() == 0) {
            if (this.authorizer.isTokenExpired()) {
                this.authorizer.refreshToken(false);
            }
            super.setAuthorization(this.authorizer.getAuthorization());
        }
        TextBuffer urlBuffer = new TextBuffer();
        try {
            buildRequestUrl(resource, urlBuffer);
            super.setUrl(urlBuffer.getValue());
            setPostData(data, 0, len);
            send(dataType, isUpload);
        } finally {
            if (!this.persistentConnection) {
                closeConnection();
            }
            clearRequest();
            endRequest();
        }
    }

    @Override
    protected void endRequest() {
        if (!this.preserveUpload) {
            this.uploading = false;
            super.endRequest();
        }
    }

    @Override
    protected void handleError(TextBuffer response) {
        TextBuffer errorMessage = new TextBuffer();
        prepareJsonParser();
        try {
            jsonParser.load(response.getValue());
            jsonParser.parse();
            jsonParser.select("/json/error/message");
            errorMessage.setValue(jsonParser.getText());
        } catch (Exception e) {
            errorMessage.setValue("Unable to parse the response error from the received data.");
        }
        if (errorMessage.contains("Invalid Credentials") || errorMessage.contains("Login Required")) {
            throw new ConnectorException(603, errorMessage.getValue());
        }
        throw new ConnectorException(600, errorMessage.getValue());
    }

    @Override
    public void notifyProgress(int totalBytes, int bytesDone, boolean[] proceed) {
        if (this.listener != null) {
            this.listener.notifyProgress(totalBytes, bytesDone, proceed);
        }
    }
}
