package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class DriveConnectorTest {
    private static final String DOC = "application/vnd.google-apps.document";
    private DriveStubServer stub;

    @BeforeEach
    void start() throws Exception {
        stub = new DriveStubServer("token-1");
        stub.addFile("Report Q1", DOC, null);
        stub.addFile("Report Sales", "application/vnd.google-apps.spreadsheet", null);
        stub.addFile("Report Folder", "application/vnd.google-apps.folder", null);
        stub.addFile("Report deck.PPTX", "application/vnd.google-apps.presentation", null);
        stub.addFile("Report.pdf", "application/pdf", null);
        stub.addFile("Report old", DOC, null).addProperty("trashed", true);
        stub.addFile("Other", DOC, null);
        stub.addFile("Report shared", DOC, "drive-9");
    }

    @AfterEach
    void stop() {
        stub.close();
    }

    private DriveConnector connect(Object token) {
        DriveConnector drive = new DriveConnector(null, token);
        drive.config("URL=" + stub.url());
        return drive;
    }

    private static void fails(int code, String message, Executable action) {
        ConnectorException e = assertThrows(ConnectorException.class, action);
        assertEquals(code, e.getCode());
        assertEquals(message, e.getMessage());
    }

    @Test
    void settingsAreCheckedReadBackAndReset() {
        DriveConnector drive = connect("token-1");
        drive.setMaxResults(1000);
        drive.config("ListResourcesMode=2");
        drive.config("MaxPermissionResults=100");
        assertEquals("1000", drive.config("MaxResults"));
        assertEquals(2, drive.getListResourcesMode());
        assertEquals(100, drive.getMaxPermissionResults());
        fails(202, "ListResourcesMode must be set to 0, 1, or 2.", () -> drive.config("ListResourcesMode=3"));
        fails(202, "ListResourcesScope must be set to 0, 1, 2, or 3.", () -> drive.setListResourcesScope(-1));
        fails(202, "Valid values for MaxResults are -1 or 1-1000 (inclusive).", () -> drive.config("MaxResults=0"));
        fails(202, "Valid values for MaxPermissionResults are -1 or 1-100 (inclusive).", () -> drive.setMaxPermissionResults(101));
        fails(202, "Valid values for MaxSharedDriveResults are -1 or 1-100 (inclusive).", () -> drive.config("MaxSharedDriveResults=-2"));

        drive.config("IncludeAllFields=true");
        drive.config("SheetsExportFormat=csv");
        drive.config("RevisionId=r7");
        drive.config("UpdateResourceFields=name,description");
        drive.config("TransferOwnership=True");
        drive.config("SharedDriveId=drive-9");
        drive.setRange("0-99");
        assertEquals("*", drive.config("RequestedFields"));
        assertEquals("True", drive.config("IncludeAllFields"));
        assertEquals("csv", drive.config("SheetsExportFormat"));
        assertEquals("r7", drive.config("RevisionId"));
        assertEquals("name,description", drive.config("UpdateResourceFields"));
        assertEquals("True", drive.config("TransferOwnership"));
        assertEquals("drive-9", drive.getSharedDriveId());
        assertEquals("0-99", drive.config("Range"));
        assertEquals(stub.url(), drive.config("HostName"));

        drive.reset();
        assertEquals(-1, drive.getMaxResults());
        assertEquals(0, drive.getListResourcesMode());
        assertEquals("default", drive.config("RequestedFields"));
        assertEquals("xlsx", drive.config("SheetsExportFormat"));
        assertEquals("False", drive.config("TransferOwnership"));
        assertEquals("", drive.config("Range"));
        assertEquals("https://www.googleapis.com", drive.config("URL"));
    }

    @Test
    void listingMergesFiltersFollowsPagesAndNamesFiles() {
        DriveConnector drive = connect("token-1");
        drive.setListResourcesMode(1);
        drive.setMaxResults(2);
        drive.addQueryParam("q", "name contains 'Report'");
        drive.addQueryParam("q", "trashed = false");
        drive.listResources();

        assertEquals("((trashed = false) and (name contains 'Report')) and (mimeType != 'application/vnd.google-apps.folder')",
            stub.lastParams.get("q"));
        assertEquals("2", stub.lastParams.get("pageSize"));
        assertEquals("user", stub.lastParams.get("corpora"));
        assertTrue(stub.lastParams.get("fields").startsWith("files(copyRequiresWriterPermission,"));
        assertEquals("2", stub.lastParams.get("pageToken"));
        assertEquals("false", drive.config("SearchIncomplete"));
        assertEquals("Report Q1.docx", drive.config("NormalizedFileName[0]"));
        assertEquals("Report Sales.xlsx", drive.config("NormalizedFileName[1]"));
        assertEquals("Report deck.PPTX", drive.config("NormalizedFileName[2]"));
        assertEquals("Report.pdf", drive.config("NormalizedFileName[3]"));
        assertEquals("https://drive-thirdparty.googleusercontent.com/16/type/application/pdf", drive.config("IconLink[3]"));
        assertEquals("0-f2", drive.config("ResourceKey[1]"));
        fails(605, "Invalid index.", () -> drive.config("NormalizedFileName[4]"));
        fails(605, "Invalid index.", () -> drive.config("IconLink[-1]"));
    }

    @Test
    void exportFormatsGiveTheExtension() {
        DriveConnector drive = connect("token-1");
        drive.addQueryParam("q", "mimeType = '" + DOC + "'");
        drive.listResources();
        assertEquals("(mimeType = '" + DOC + "')", stub.lastParams.get("q")); // each filter sent once
        drive.config("DocsExportFormat=.PDF");
        assertEquals("Report Q1.PDF", drive.config("NormalizedFileName[0]"));
        drive.config("DocsExportFormat=md,text/markdown");
        assertEquals("Other.md", drive.config("NormalizedFileName[2]"));
        drive.config("DocsExportFormat=xyz");
        fails(202, "Invalid value set for DocsExportFormat setting.", () -> drive.config("NormalizedFileName[0]"));
    }

    @Test
    void scopesPickTheCorpusAndReportIncompleteSearches() {
        DriveConnector drive = connect("token-1");
        drive.config("ListResourcesScope=2");
        drive.setSharedDriveId("drive-9");
        drive.listResources();
        assertEquals("drive-9", stub.lastParams.get("driveId"));
        assertEquals("Report shared.docx", drive.config("NormalizedFileName[0]"));
        fails(605, "Invalid index.", () -> drive.config("ResourceKey[1]"));

        drive.setListResourcesScope(3);
        drive.config("ListResourcesMode=2");
        drive.listResources();
        assertEquals("allDrives", stub.lastParams.get("corpora"));
        assertEquals("true", drive.config("SearchIncomplete"));
        assertEquals("Report Folder", drive.config("NormalizedFileName[0]"));
    }

    @Test
    void uploadSendsChunksAndResumesAfterTheRange() {
        List<Integer> progress = new ArrayList<>();
        DriveConnector drive = new DriveConnector((ProgressListener) (total, done, proceed) -> progress.add(done), "token-1");
        drive.config("HostName=" + stub.url() + "/");
        stub.persistLimit = 200_000;
        byte[] data = new byte[600_000];
        new Random(7).nextBytes(data);

        String id = drive.uploadFile("big.bin", data);

        assertArrayEquals(data, stub.contents.get(id));
        assertEquals("big.bin", stub.files.get(id).get("name").getAsString());
        assertEquals(List.of(0, 200_000, 400_000, 600_000), progress);
        fails(603, "Invalid Credentials", () -> connect("wrong").uploadFile("x.bin", data));
        fails(603, "Login Required", () -> connect(null).uploadFile("x.bin", data));
    }

    @Test
    void errorAnswersGiveTheirCodes() {
        fails(603, "Invalid Credentials", () -> connect("wrong").listResources());
        DriveConnector anonymous = connect(null);
        fails(603, "Login Required", anonymous::listResources);
        anonymous.config("OAuthAccessToken=token-1");
        anonymous.listResources();

        DriveConnector drive = connect("token-1");
        drive.addQueryParam("q", "name =");
        fails(600, "Invalid Value", drive::listResources);
        drive.config("URL=" + stub.url() + "/elsewhere");
        fails(600, "Unable to parse the response error from the received data.", drive::listResources);
    }
}
