/*
 * Builds an in-memory catalog of script text and table descriptors for the "AIRTABLE" provider,
 * once, when the class loads. The static block first fills the descriptor list through initTables,
 * then assembles each XML-like script with one reused StringBuilder and stores it under an
 * upper-cased file key ending in .RSD or .RSB. Instances exist only through forProvider or
 * forAirtable, which hand each new instance the provider's shared map and list rather than copies.
 * getResource, hasResource, getResourceNames and getTables then only read that shared state, and
 * lookup names are upper-cased so their case does not matter. An unknown provider name does not
 * fail; it yields an instance whose own map and list are empty.
 */
package JaldeVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds one provider's resources and descriptors per instance, with the provider data itself kept
 * in the two static maps and filled in full before any instance can exist.
 */
public class SchemaCatalog {
	/**
	 * Maps an upper-cased provider name to that provider's resource map, which in turn maps an
	 * upper-cased key such as SYS_TABLES.RSD to the script text. The static block adds only the
	 * "AIRTABLE" entry, and every instance made for that provider points at the same inner map.
	 */
	private static Hashtable<String, Hashtable<String, String>> resourcesByProvider = new Hashtable<String, Hashtable<String, String>>();
	/**
	 * Maps an upper-cased provider name to its list of table descriptors. initTables fills it
	 * before any script is built, and the key it uses is the same single key as in
	 * resourcesByProvider.
	 */
	private static Hashtable<String, List<String[]>> tablesByProvider = new Hashtable<String, List<String[]>>();
	/**
	 * Starts as a fresh empty map. forProvider replaces it with the shared provider map when the
	 * name is known; otherwise it stays empty, so every lookup on that instance returns null.
	 */
	private Hashtable<String, String> resources = new Hashtable<String, String>();
	/**
	 * Starts as a fresh empty list and is replaced by the shared provider list for a known name.
	 * An instance for an unknown name therefore returns an empty list from getTables, not null.
	 */
	private List<String[]> tables = new ArrayList<String[]>();

	// Embedded script resources, keyed by upper-cased file name.
	static {
		// Called first so that tablesByProvider already has its "AIRTABLE" entry. The static field
		// initializers above run before this block in text order, so both static maps exist by the
		// time it is called.
		initTables();
		// Upper-cased the same way hasProvider and forProvider upper-case their argument, so
		// "airtable" and "AirTable" both reach the key "AIRTABLE".
		String normalizedProviderName = "Airtable".toUpperCase();
		Hashtable<String, String> providerResources = new Hashtable<String, String>();
		// The inner map is registered before it is filled. Each later put goes into this same
		// object, so the registry sees every script once the block ends.
		resourcesByProvider.put(normalizedProviderName, providerResources);

		// One builder serves every script in turn: its pieces are appended, toString copies the
		// finished text into the map, and setLength(0) empties the builder before the next script
		// starts.
		StringBuilder resourceBuilder = new StringBuilder();
		// Each rsb script opens with this namespace-declaring root element and appends the
		// matching end tag last, just before it is stored.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// These info attributes repeat the Comments descriptor in addTableDescriptors. Here
		// isInsertable, isUpdateable and isDeletable are "true", and this is the only descriptor
		// typed TABLE rather than VIEW.
		resourceBuilder.append(
				"<rsb:info title=\"Comments\" description=\"Allows creating, updating, deleting, and querying comments associated with records in an Airtable table, including threaded replies, user mentions, and reaction metadata.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json,/json/comments\" other:possible_paths=\"{BaseId}/{TableId}/{RecordId}/comments\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isDeletable=\"true\">");
		// TableName and RecordId are mirror columns that accept only "=" and carry no xPath. The
		// comment columns below, by contrast, are read from paths under /json/comments.
		resourceBuilder.append(
				"<attr name=\"TableName\" xs:type=\"string\" readonly=\"false\" other:supportedOperators=\"=\" desc=\"The name of the Airtable table from which comments are retrieved or to which comments are added.\" other:mirror=\"true\" other:required=\"true\" other:columnCapabilities=\"3\" />");
		// RecordId and Id are both keys, so a comment row is identified by the record it belongs
		// to together with its own id.
		resourceBuilder.append(
				"<attr name=\"RecordId\" xs:type=\"string\" readonly=\"false\" other:supportedOperators=\"=\" desc=\"The unique identifier of the record whose comments are being retrieved or modified.\" other:mirror=\"true\" other:columnCapabilities=\"3\" key=\"true\" />");
		// Id is read-only, yet it is the column that update and delete match on, each allowing
		// only "=".
		resourceBuilder.append(
				"<attr name=\"Id\" xs:type=\"string\" readonly=\"true\" desc=\"The unique identifier assigned to the comment.\" other:xPath=\"/json/comments/id\" key=\"true\" other:deleteSupportedOperators=\"=\" other:updateSupportedOperators=\"=\" />");
		// insert_path gives the JSON property written on create. ParentCommentId has an insert
		// path but no update path, so a reply's parent can be set on create but not changed
		// afterwards.
		resourceBuilder.append(
				"<attr name=\"ParentCommentId\" xs:type=\"string\" readonly=\"false\" desc=\"The unique identifier of the parent comment, if the current comment is a reply in a threaded discussion.\" other:columnCapabilities=\"2\" other:xPath=\"/json/comments/parentCommentId\" other:insert_path=\"parentCommentId\" />");
		resourceBuilder.append(
				"<attr name=\"CreatedTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"The date and time when the comment was originally created.\" other:xPath=\"/json/comments/createdTime\" />");
		resourceBuilder.append(
				"<attr name=\"LastUpdatedTime\" xs:type=\"datetime\" readonly=\"true\" desc=\"The date and time when the comment was last updated.\" other:xPath=\"/json/comments/lastUpdatedTime\" />");
		// Text is required, and it is the only column here with both insert_path and update_path,
		// which makes it the one property sent on both create and update.
		resourceBuilder.append(
				"<attr name=\"Text\" xs:type=\"string\" readonly=\"false\" desc=\"The text content of the comment, which may include mentions of other Airtable users.\" other:required=\"true\" other:columnCapabilities=\"7\" other:xPath=\"/json/comments/text\" other:insert_path=\"text\" other:update_path=\"text\" />");
		// The three Author columns read nested properties of the comment's author object, and each
		// is read-only.
		resourceBuilder.append(
				"<attr name=\"AuthorId\" xs:type=\"string\" readonly=\"true\" desc=\"The unique identifier of the user who created the comment.\" other:xPath=\"/json/comments/author/id\" />");
		resourceBuilder.append(
				"<attr name=\"AuthorEmail\" xs:type=\"string\" readonly=\"true\" desc=\"The email address of the user who created the comment.\" other:xPath=\"/json/comments/author/email\" />");
		resourceBuilder.append(
				"<attr name=\"AuthorName\" xs:type=\"string\" readonly=\"true\" desc=\"The display name of the user who created the comment.\" other:xPath=\"/json/comments/author/name\" />");
		// Mentioned carries the aggregate flag. Reactions, two lines below, is also read from
		// nested comment data but has no such flag.
		resourceBuilder.append(
				"<attr name=\"Mentioned\" xs:type=\"string\" readonly=\"true\" desc=\"A list of users mentioned within the comment text.\" other:xPath=\"/json/comments/mentioned\" other:aggregate=\"true\" />");
		resourceBuilder.append(
				"<attr name=\"Reactions\" xs:type=\"string\" readonly=\"true\" desc=\"A list of reactions applied to the comment, where each entry contains the emoji used and metadata about the user who reacted.\" other:xPath=\"/json/comments/reactions\" />");
		resourceBuilder.append("</rsb:info>");
		// Each of the four blocks is keyed by a request method and pushes to the same operation,
		// so the method the caller uses picks the block. The read-only resources that follow
		// define only a GET block.
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("<rsb:script method=\"POST\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("<rsb:script method=\"MERGE\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("<rsb:script method=\"DELETE\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		// Stored under BASE_COMMENTS.RSD even though its title is Comments. Lookups must use this
		// key in full, extension included, though in any case.
		providerResources.put("BASE_COMMENTS.RSD", resourceBuilder.toString());
		// This reset is required here: without it, the next script would be appended after this
		// one's text and both would be stored together.
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// possible_paths is meta/bases with no placeholders, so no input value has to fill the
		// path. repeat_path names both the root and the bases array.
		resourceBuilder.append(
				"<rsb:info title=\"Bases\" description=\"Retrieves a list of all bases the authenticated user has access to in Airtable, including their identifiers, names, and associated permissions.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json,/json/bases/\" other:possible_paths=\"meta/bases\">");
		// These columns use internalName instead of xPath; each one names the property read from
		// every repeated base element.
		resourceBuilder.append(
				"<attr name=\"Id\" xs:type=\"string\" desc=\"The unique identifier assigned to each Airtable base, used to reference the base in API calls, integrations, and scripts.\" key=\"true\" other:internalName=\"id\" />");
		resourceBuilder.append(
				"<attr name=\"Name\" xs:type=\"string\" desc=\"The display name of the base as it appears in the Airtable workspace interface.\" other:internalName=\"name\" />");
		resourceBuilder.append(
				"<attr name=\"PermissionLevel\" xs:type=\"string\" desc=\"The permission level granted to the authenticated user or integration for this base, such as read-only, editor, or creator access.\" other:internalName=\"permissionLevel\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		// Key INFORMATION_BASES.RSD pairs with the "Bases" VIEW descriptor, and the other
		// INFORMATION_ keys pair with their descriptors the same way.
		providerResources.put("INFORMATION_BASES.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Uses the same possible_paths as IndividualCollaborators but repeats over
		// groupCollaborators instead, and pagination is turned off for it.
		resourceBuilder.append(
				"<rsb:info title=\"GroupCollaborators\" description=\"Retrieves a list of collaborators in a specific Airtable group, including their identifiers, display names, permission levels, and whether base access is granted directly or inherited from workspace permissions.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json,/json/groupCollaborators/*/\" other:possible_paths=\"meta/bases/{BaseId}?include=collaborators\" other:disable_pagination=\"true\">");
		// WorkspaceId, BaseId and BaseName are read from the top-level object, so every group row
		// repeats its base's values. Only BaseId accepts "=", the column matching the {BaseId}
		// placeholder.
		resourceBuilder.append(
				"<attr name=\"WorkspaceId\" xs:type=\"string\" desc=\"The unique identifier for the Airtable workspace that contains the base and defines overarching access permissions.\" key=\"true\" other:internalname=\"workspaceId\" other:xPath=\"/json/workspaceId\" />");
		resourceBuilder.append(
				"<attr name=\"BaseId\" xs:type=\"string\" desc=\"The unique identifier for the Airtable base to which the group has been granted access.\" key=\"true\" other:internalname=\"baseId\" other:xPath=\"/json/id\" other:supportedOperators=\"=\" />");
		resourceBuilder.append(
				"<attr name=\"BaseName\" xs:type=\"string\" desc=\"The display name of the base as presented in the Airtable interface.\" other:internalname=\"baseName\" other:xPath=\"/json/name\" />");
		resourceBuilder.append(
				"<attr name=\"GroupId\" xs:type=\"string\" desc=\"The unique identifier for the group that has been assigned permissions to the base.\" key=\"true\" other:internalname=\"groupId\" other:xPath=\"/json/groupCollaborators/*/groupId\" />");
		resourceBuilder.append(
				"<attr name=\"GroupName\" xs:type=\"string\" desc=\"The display name of the group as defined within the Airtable workspace.\" other:internalname=\"name\" other:xPath=\"/json/groupCollaborators/*/name\" />");
		resourceBuilder.append(
				"<attr name=\"GrantedByUserId\" xs:type=\"string\" desc=\"The unique identifier of the user who assigned or modified the group\u2019s permissions for the base.\" other:internalname=\"grantedByUserId\" other:xPath=\"/json/groupCollaborators/*/grantedByUserId\" />");
		// The internalname here is userpermissionlevel, while the xPath reads permissionLevel.
		// Both values are stored as written.
		resourceBuilder.append(
				"<attr name=\"PermissionLevel\" xs:type=\"string\" desc=\"The specific permission level granted to the group for the base, such as read-only, editor, or creator access.\" other:internalname=\"userpermissionlevel\" other:xPath=\"/json/groupCollaborators/*/permissionLevel\" />");
		// IsAccessedFromWorkspace has neither an xPath nor an internalname, unlike every other
		// column in this view.
		resourceBuilder.append(
				"<attr name=\"IsAccessedFromWorkspace\" xs:type=\"boolean\" desc=\"Indicates whether the group\u2019s access to the base is inherited automatically from workspace-level permissions, rather than being granted directly at the base level.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		// Each put overwrites nothing, because no two keys in this block repeat. That gives 26
		// distinct keys once the block ends.
		providerResources.put("INFORMATION_GROUPCOLLABORATORS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Repeats over the members array of one group, taken from the {GroupId} placeholder in the
		// scim path, and pagination is disabled.
		resourceBuilder.append(
				"<rsb:info title=\"GroupMembers\" description=\"Retrieves a list of members belonging to a specific Airtable user group, including their unique identifiers and associated group information.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json,/json/members/\" other:possible_paths=\"scim/v2/Groups/{GroupId}\" other:disable_pagination=\"true\">");
		// GroupId reads the JSON property id, and the member's Id reads value. Both are keys, so
		// each row stands for one pair of group and member.
		resourceBuilder.append(
				"<attr name=\"GroupId\" xs:type=\"string\" desc=\"The unique identifier for the Airtable user group whose members are being retrieved.\" key=\"true\" other:supportedOperators=\"=\" other:internalName=\"id\" />");
		resourceBuilder.append(
				"<attr name=\"Id\" xs:type=\"string\" desc=\"The unique identifier of a member belonging to the specified user group.\" key=\"true\" other:internalName=\"value\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("INFORMATION_GROUPMEMBERS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Groups and Users both repeat over /json/Resources/ from scim paths. Unlike the other
		// collaborator and member views, neither turns pagination off.
		resourceBuilder.append(
				"<rsb:info title=\"Groups\" description=\"Retrieves a list of user groups within an Airtable workspace, including their unique identifiers and display names.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json/Resources/\" other:possible_paths=\"scim/v2/Groups\">");
		// Id has no internalName or xPath, unlike DisplayName, which maps to displayName.
		resourceBuilder.append(
				"<attr name=\"Id\" xs:type=\"string\" desc=\"The unique identifier for the Airtable user group.\" key=\"true\" />");
		resourceBuilder.append(
				"<attr name=\"DisplayName\" xs:type=\"string\" desc=\"The display name of the group as defined within the Airtable workspace.\" other:internalName=\"displayName\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("INFORMATION_GROUPS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Sends the same request path as GroupCollaborators, but its rows come from the
		// individualCollaborators entries.
		resourceBuilder.append(
				"<rsb:info title=\"IndividualCollaborators\" description=\"Retrieves a list of individual collaborators for Airtable bases and workspaces, including their identifiers, contact details, permission levels, and whether base access is granted directly or inherited from workspace permissions.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json,/json/individualCollaborators/*/\" other:possible_paths=\"meta/bases/{BaseId}?include=collaborators\" other:disable_pagination=\"true\">");
		resourceBuilder.append(
				"<attr name=\"WorkspaceId\" xs:type=\"string\" desc=\"The unique identifier for the Airtable workspace that contains the base and manages overarching access.\" key=\"true\" other:internalname=\"workspaceId\" other:xPath=\"/json/workspaceId\" />");
		resourceBuilder.append(
				"<attr name=\"BaseId\" xs:type=\"string\" desc=\"The unique identifier for the Airtable base to which the collaborator has access.\" key=\"true\" other:internalname=\"baseId\" other:xPath=\"/json/id\" other:supportedOperators=\"=\" />");
		resourceBuilder.append(
				"<attr name=\"BaseName\" xs:type=\"string\" desc=\"The display name of the base as shown in the Airtable interface.\" other:internalname=\"baseName\" other:xPath=\"/json/name\" />");
		// UserId is a key alongside WorkspaceId and BaseId, so each row stands for one
		// collaborator on one base.
		resourceBuilder.append(
				"<attr name=\"UserId\" xs:type=\"string\" desc=\"The unique identifier for the collaborator who has been granted permissions.\" key=\"true\" other:internalname=\"userId\" other:xPath=\"/json/individualCollaborators/*/userId\" />");
		resourceBuilder.append(
				"<attr name=\"UserEmail\" xs:type=\"string\" desc=\"The email address associated with the collaborator\u2019s Airtable account.\" other:internalname=\"email\" other:xPath=\"/json/individualCollaborators/*/email\" />");
		resourceBuilder.append(
				"<attr name=\"GrantedByUserId\" xs:type=\"string\" desc=\"The unique identifier of the user who assigned or modified the collaborator\u2019s permissions for the base.\" other:internalname=\"grantedByUserId\" other:xPath=\"/json/individualCollaborators/*/grantedByUserId\" />");
		resourceBuilder.append(
				"<attr name=\"PermissionLevel\" xs:type=\"string\" desc=\"The specific permission level granted to the collaborator for this base, such as read-only, editor, or creator access.\" other:internalname=\"userpermissionlevel\" other:xPath=\"/json/individualCollaborators/*/permissionLevel\" />");
		// Declared without any path, the same way as its counterpart in GroupCollaborators.
		resourceBuilder.append(
				"<attr name=\"IsAccessedFromWorkspace\" xs:type=\"boolean\" desc=\"Indicates whether the collaborator\u2019s access to the base is inherited automatically from workspace-level permissions, rather than being granted directly at the base level.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("INFORMATION_INDIVIDUALCOLLABORATORS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The placeholder is written {baseId} here, and the query string asks for visibleFieldIds.
		// Pagination is disabled and rows repeat over /json/tables/.
		resourceBuilder.append(
				"<rsb:info title=\"Tables\" description=\"Retrieves a list of tables available in Airtable bases, including their identifiers, names, descriptions, primary fields, associated fields, and related views.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json/tables/\" other:possible_paths=\"meta/bases/{baseId}/tables?include=visibleFieldIds\" other:disable_pagination=\"true\">");
		// BaseId and BaseName are the only filterable columns in this view, both "=" only and both
		// flagged mirror.
		resourceBuilder.append(
				"<attr name=\"BaseId\" xs:type=\"string\" desc=\"The unique identifier for the Airtable base that contains the table and defines its structure and data.\" key=\"true\" other:internalName=\"baseId\" other:supportedOperators=\"=\" other:mirror=\"true\" />");
		resourceBuilder.append(
				"<attr name=\"BaseName\" xs:type=\"string\" desc=\"The display name of the base as shown in the Airtable interface, helping identify where the table belongs.\" other:internalName=\"baseName\" other:supportedOperators=\"=\" other:mirror=\"true\" />");
		resourceBuilder.append(
				"<attr name=\"Id\" xs:type=\"string\" desc=\"The unique identifier assigned to the table within its base, used to reference the table in API calls and integrations.\" key=\"true\" other:internalName=\"id\" />");
		resourceBuilder.append(
				"<attr name=\"Name\" xs:type=\"string\" desc=\"The display name of the table as defined in the base, typically reflecting the type of data it stores.\" other:internalName=\"name\" />");
		resourceBuilder.append(
				"<attr name=\"Description\" xs:type=\"string\" desc=\"A descriptive summary explaining the table\u2019s purpose, the type of records it contains, or how it is used within workflows.\" other:internalName=\"description\" />");
		resourceBuilder.append(
				"<attr name=\"PrimaryFieldId\" xs:type=\"string\" desc=\"The unique identifier for the table\u2019s primary field, which acts as the main reference column and is often used for record naming or linking.\" other:internalName=\"primaryFieldId\" />");
		// Fields and Views are aggregate columns; each holds one table's whole collection in a
		// single string value.
		resourceBuilder.append(
				"<attr name=\"Fields\" xs:type=\"string\" desc=\"A collection of fields (columns) that make up the table, including details such as field names, data types, formatting, and configuration options.\" other:internalName=\"fields\" other:aggregate=\"true\" />");
		resourceBuilder.append(
				"<attr name=\"Views\" xs:type=\"string\" desc=\"A collection of views created from the table, each offering a specific way to display, filter, sort, or group the table\u2019s records.\" other:internalName=\"views\" other:aggregate=\"true\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("INFORMATION_TABLES.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// Users repeats over /json/Resources/ from the scim Users path. Its nested name and meta
		// values are reached through xPath below.
		resourceBuilder.append(
				"<rsb:info title=\"Users\" description=\"Retrieves a list of Airtable users, including their identifiers, status, names, creation dates, and associated groups.\" other:isinternal=\"true\" other:type=\"STATIC\" other:repeat_path=\"/json/Resources/\" other:possible_paths=\"scim/v2/Users\">");
		resourceBuilder.append(
				"<attr name=\"Id\" xs:type=\"string\" desc=\"The unique identifier assigned to the Airtable user, used to reference the account in API calls and integrations.\" key=\"true\" />");
		// The type strings are stored exactly as written, so this column is "bool" and CreatedAt
		// is "timestamp".
		resourceBuilder.append(
				"<attr name=\"Active\" xs:type=\"bool\" desc=\"Indicates whether the user account is currently active or has been deactivated.\" />");
		resourceBuilder.append(
				"<attr name=\"UserName\" xs:type=\"string\" desc=\"The username chosen by the user for their Airtable account.\" other:xPath=\"/json/Resources/userName\" />");
		resourceBuilder.append(
				"<attr name=\"GivenName\" xs:type=\"string\" desc=\"The given (first) name associated with the user\u2019s profile.\" other:xPath=\"/json/Resources/name/givenName\" />");
		resourceBuilder.append(
				"<attr name=\"FamilyName\" xs:type=\"string\" desc=\"The family (last) name associated with the user\u2019s profile.\" other:xPath=\"/json/Resources/name/familyName\" />");
		resourceBuilder.append(
				"<attr name=\"CreatedAt\" xs:type=\"timestamp\" desc=\"The date and time when the user account was created in Airtable.\" other:xPath=\"/json/Resources/meta/created\" />");
		// Groups is a plain string column read from each user's groups array, with no aggregate
		// flag.
		resourceBuilder.append(
				"<attr name=\"Groups\" xs:type=\"string\" desc=\"A JSON-formatted list of user groups the account is a member of, including each group\u2019s identifiers and names.\" other:xPath=\"/json/Resources/groups\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("INFORMATION_USERS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// From here on the scripts describe system objects. Except Sys_Data, none of them has
		// method blocks, so a single push runs whatever the request method.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append(
				"<rsb:info title=\"sys_call\" description=\"This is a system table which allows you call a stored procedure. Normally you do not use this table directly.\">");
		// The wildcard input and output let sys_call accept and return any named values.
		resourceBuilder.append("<input name=\"*\" description=\"The query we want to execute.\" />");
		resourceBuilder.append("<output name=\"*\" description=\"The query result.\" />");
		resourceBuilder.append("</rsb:info>");
		// operationName tells the shared operation what to do. SysCall is also set by CreateSchema
		// and DownloadAttachment.
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"SysCall\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_CALL.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Sys_Connect declares no columns and no inputs; it only sets the TestConnection operation
		// name and pushes.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info>");
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"TestConnection\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_CONNECT.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Sys_Data is the one system script with per-method blocks, and each of them passes _input
		// on to the operation.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append(
				"<rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified Airtable List. Normally you do not use this table directly. It is used when you access data from custom lists.\">");
		// The wildcard accepts any parameter besides Table, which is the only required input.
		resourceBuilder.append("<input name=\"*\" desc=\"Input varies depending on the table.\" />");
		resourceBuilder.append("<input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />");
		resourceBuilder.append("</rsb:info>");
		// Unlike every block above, these four pass input="_input" on the push.
		resourceBuilder.append("<rsb:script method=\"GET\"><rsb:push op=\"airtableadoProviderOperationCaller\" input=\"_input\" /></rsb:script>");
		resourceBuilder.append("<rsb:script method=\"POST\"><rsb:push op=\"airtableadoProviderOperationCaller\" input=\"_input\" /></rsb:script>");
		resourceBuilder.append("<rsb:script method=\"MERGE\"><rsb:push op=\"airtableadoProviderOperationCaller\" input=\"_input\" /></rsb:script>");
		resourceBuilder.append("<rsb:script method=\"DELETE\"><rsb:push op=\"airtableadoProviderOperationCaller\" input=\"_input\" /></rsb:script>");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_DATA.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Sys_Indexes, the two license scripts and the cache-clearing script push core operations
		// instead of the provider operation, and none of them sets an operationName.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">");
		resourceBuilder.append("<attr name=\"IndexName\" desc=\"The name of the index.\" />");
		resourceBuilder.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
		resourceBuilder.append("<attr name=\"CatalogName\" desc=\"The name of the catalog.\" />");
		resourceBuilder.append("<attr name=\"SchemaName\" desc=\"The name of the schema.\" />");
		resourceBuilder.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
		resourceBuilder.append("<attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" />");
		resourceBuilder.append("<attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" />");
		resourceBuilder.append("<attr name=\"Type\" desc=\"The type of the column.\" />");
		resourceBuilder.append("<attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" />");
		// TableName is both a column and the input that chooses the table whose indexes are
		// listed.
		resourceBuilder.append("<input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:push op=\"coreListIndexes\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_INDEXES.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Sets ListSchemas; per its description, each schema row corresponds to an Airtable base.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append(
				"<rsb:info title=\"Sys_Schemas\" description=\"This is a system table that provides a list of schemas, this matches to bases in Airtable.\"></rsb:info>");
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"ListSchemas\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_SCHEMAS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Stored as SYS_SPPARAMS.RSD although its title is Sys_ProcedureParameters, so callers
		// must look it up by the key.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append(
				"<rsb:info title=\"Sys_ProcedureParameters\" description=\"This is a system table that provides a list of available parameters for a specified procedure.\"></rsb:info>");
		// Declares no inputs in its info element and just sets ListProcedureParams before pushing.
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"ListProcedureParams\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_SPPARAMS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Its procedureName input and wildcard output are declared, and it sets the ListProcedures
		// operation name.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"sys_sps\" description=\"This lists the available procedures.\">");
		resourceBuilder.append("<input name=\"procedureName\" description=\"The name of procedures\" />");
		resourceBuilder.append("<output name=\"*\" description=\"The parameter of procedures.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"ListProcedures\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_SPS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// sys_tablecolumns takes TableName as input and returns one row per column with these five
		// attributes.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\">");
		resourceBuilder.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
		resourceBuilder.append("<attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />");
		resourceBuilder.append("<attr name=\"SystemDataType\" desc=\"The data type of the column.\" />");
		resourceBuilder.append("<attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />");
		resourceBuilder.append("<attr name=\"Description\" desc=\"The description of the column.\" />");
		resourceBuilder.append("<input name=\"TableName\" desc=\"The name of the table to describe.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"ListColumns\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_TABLECOLUMNS.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"sys_tables\" description=\"This lists the available tables.\">");
		resourceBuilder.append("<attr name=\"Id\" />");
		resourceBuilder.append("<attr name=\"SchemaName\" />");
		resourceBuilder.append("<attr name=\"CatalogName\" />");
		// The attribute name TableType# keeps its trailing # exactly as written.
		resourceBuilder.append("<attr name=\"TableType#\" />");
		resourceBuilder.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
		resourceBuilder.append("</rsb:info>");
		// One operation serves both TABLE and VIEW objects, matching the two descriptor types in
		// addTableDescriptors.
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"ListTablesAndViews\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_TABLES.RSD", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// CreateSchema is stored under an .RSB key and declares inputs and outputs instead of
		// columns.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append(
				"<rsb:info title=\"CreateSchema\" desc=\"Generates a schema file for a specified Airtable table or view, capturing its structure and metadata for use in integrations, automation, or development workflows.\">");
		resourceBuilder.append(
				"<input name=\"TableName\" desc=\"The name of the Airtable table or view for which the schema will be generated.\" required=\"True\" />");
		resourceBuilder.append(
				"<input name=\"SchemaName\" desc=\"The name to assign to the generated schema, representing the table or view\u2019s structure.\" />");
		// FileName and FileStream are alternative destinations, and FileData is the output used
		// when FileName is not supplied.
		resourceBuilder.append(
				"<input name=\"FileName\" desc=\"The complete file path and name where the schema file will be saved, for example 'C:\\Users\\User\\Desktop\\Filters\\Filters.rsd'.\" other:ispath=\"true\" />");
		resourceBuilder.append(
				"<input name=\"FileStream\" desc=\"An output stream instance that receives the schema file data if no local folder path is specified.\" streamoutput=\"true\" />");
		resourceBuilder.append(
				"<output name=\"Result\" desc=\"Indicates whether the schema creation process completed successfully or failed.\" />");
		resourceBuilder.append(
				"<output name=\"FileData\" desc=\"The binary or encoded contents of the generated schema file, returned when the FileName input is not provided.\" />");
		resourceBuilder.append("</rsb:info>");
		// These four set the same operation on _input as the get, post, merge and delete handler
		// before the call runs.
		resourceBuilder.append("<rsb:set attr=\"_input.getop\" value=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("<rsb:set attr=\"_input.postop\" value=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("<rsb:set attr=\"_input.mergeop\" value=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("<rsb:set attr=\"_input.deleteop\" value=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("<rsb:set attr=\"operationName\" value=\"SysCall\" />");
		// This is the only script that wraps its push inside a call element on the operation
		// instead of pushing directly.
		resourceBuilder.append("<rsb:call op=\"airtableadoProviderOperationCaller\"><rsb:push /></rsb:call>");
		resourceBuilder.append("</rsb:script>");
		// CREATESCHEMA.RSB is the first of the .RSB keys; the remaining procedure-style scripts
		// below are stored the same way.
		providerResources.put("CREATESCHEMA.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// This and the three OAuth scripts use the api prefix and a different root namespace from
		// the rsb scripts. Their xmlns:other value differs between this script and the OAuth ones.
		resourceBuilder.append(
				"<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/ns?v1\">");
		resourceBuilder.append(
				"<api:info title=\"DownloadAttachment\" description=\"Downloads an attachment from a table by providing the table name or ID (depending on the DisplayObjectIds connection property) and attachment ID.\">");
		// SchemaIdentifier, TableIdentifier and AttachmentId are typed string; none of them is
		// marked required.
		resourceBuilder.append(
				"<input name=\"SchemaIdentifier\" description=\"The name or unique identifier of the schema or base that contains the target table. Supplying this value helps prevent ambiguity when working with multiple bases containing similarly named tables.\" xs:type=\"string\" />");
		resourceBuilder.append(
				"<input name=\"TableIdentifier\" description=\"The name or unique identifier of the table where the attachment is stored.\" xs:type=\"string\" />");
		resourceBuilder.append(
				"<input name=\"AttachmentId\" description=\"The unique identifier of the specific attachment to download.\" xs:type=\"string\" />");
		resourceBuilder.append(
				"<input name=\"LocalPath\" description=\"The complete file path on the local system where the downloaded attachment will be stored.\" other:ispath=\"true\" />");
		// By these descriptions the destination is chosen in order: LocalPath if given, else
		// FileStream, else the data is returned as Base64 in FileData.
		resourceBuilder.append(
				"<input name=\"FileStream\" description=\"An output stream that receives the attachment\u2019s file data if a local save path is not provided.\" streamoutput=\"true\" />");
		resourceBuilder.append(
				"<output name=\"FileData\" description=\"If both the local save path and output stream are not provided, the attachment\u2019s file data is returned encoded as a Base64 string for direct use or decoding.\" />");
		// Success and Details are returned alongside FileData.
		resourceBuilder.append(
				"<output name=\"Success\" description=\"Indicates whether the attachment download finished successfully without errors.\" />");
		resourceBuilder.append(
				"<output name=\"Details\" description=\"Provides detailed information about the download operation, such as progress notes, warnings, or error messages.\" />");
		resourceBuilder.append("</api:info>");
		// Routes through SysCall, like CreateSchema, rather than through an operation name of its
		// own.
		resourceBuilder.append("<api:set attr=\"operationName\" value=\"SysCall\" />");
		resourceBuilder.append("<api:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</api:script>");
		providerResources.put("DOWNLOADATTACHMENT.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append(
				"<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">");
		resourceBuilder.append(
				"<api:info title=\"GetOAuthAccessToken\" desc=\"Retrieve the OAuth access token to be used for authentication with Airtable using OAuth.\">");
		// AuthMode is limited to APP or WEB and defaults to APP when it is omitted.
		resourceBuilder.append(
				"<input name=\"AuthMode\" description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\" values=\"APP,WEB\" default=\"APP\" />");
		resourceBuilder.append(
				"<input name=\"CallbackUrl\" description=\"The URI for the authorize response redirect. Must exactly match a redirect URI associated with your integration.\" />");
		resourceBuilder.append(
				"<input name=\"State\" description=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Airtable server and back. Possible uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />");
		resourceBuilder.append(
				"<input name=\"Scope\" description=\"The permissions required by your integration. A string that is a space delimited list of unique scopes. All scopes must be valid, Airtable defined scopes that have been selected for your integration in the integration management page. You must request at least one scope.\" />");
		// PKCEVerifier is fed from the output of the same name in GetOAuthAuthorizationURL, so
		// that script has to run before this one.
		resourceBuilder.append(
				"<input name=\"PKCEVerifier\" description=\"The PKCEVerifier returned by GetOAuthAuthorizationURL.\" />");
		resourceBuilder.append(
				"<input name=\"Verifier\" description=\"The grant code returned from Airtable after the user has authorized your app to have access to their data. This value will be returned as a code parameter to the callback URL.\" />");
		// The wildcard input lets further named parameters through beyond those declared.
		resourceBuilder.append("<input name=\"*\" />");
		resourceBuilder.append("<output name=\"TokenType\" description=\"The type of the generated token.\" />");
		resourceBuilder.append(
				"<output name=\"Scope\" description=\"A string that is a space delimited list of scopes granted to this access token.\" />");
		resourceBuilder.append(
				"<output name=\"OAuthAccessToken\" description=\"A token that is used to make requests to the Airtable API on behalf of the user.\" />");
		resourceBuilder.append(
				"<output name=\"ExpiresIn\" description=\"Time in seconds until the access token expires.\" />");
		resourceBuilder.append(
				"<output name=\"OAuthRefreshToken\" description=\"A token that may be used to obtain a new access token.\" />");
		resourceBuilder.append(
				"<output name=\"RefreshExpiresIn\" description=\"Time in seconds until the refresh token expires.\" />");
		resourceBuilder.append("</api:info>");
		// The operation name matches the title, as it does for GetOAuthAuthorizationURL and
		// RefreshOAuthAccessToken.
		resourceBuilder.append("<api:set attr=\"operationName\" value=\"GetOAuthAccessToken\" />");
		resourceBuilder.append("<api:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</api:script>");
		providerResources.put("GETOAUTHACCESSTOKEN.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append(
				"<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">");
		resourceBuilder.append(
				"<api:info title=\"GetOAuthAuthorizationURL\" desc=\"Generate the OAuth authorization URL used for authentication with Airtable using OAuth.\">");
		resourceBuilder.append(
				"<input name=\"CallbackURL\" description=\"The URI for the authorize response redirect. Must exactly match a redirect URI associated with your integration.\" />");
		resourceBuilder.append(
				"<input name=\"Scope\" description=\"The permissions required by your integration. A string that is a space delimited list of unique scopes. All scopes must be valid, Airtable defined scopes that have been selected for your integration in the integration management page. You must request at least one scope.\" />");
		resourceBuilder.append(
				"<input name=\"State\" description=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Airtable server and back. Possible uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />");
		resourceBuilder.append("<input name=\"*\" />");
		resourceBuilder.append("<output name=\"URL\" description=\"The URL to complete user authorization.\" />");
		// PKCEVerifier comes out here together with the URL and must be kept so it can be passed
		// into GetOAuthAccessToken.
		resourceBuilder.append(
				"<output name=\"PKCEVerifier\" description=\"A random value used as input for GetOAuthAccessToken.\" />");
		resourceBuilder.append("</api:info>");
		resourceBuilder.append("<api:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" />");
		resourceBuilder.append("<api:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</api:script>");
		providerResources.put("GETOAUTHAUTHORIZATIONURL.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append(
				"<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\">");
		resourceBuilder.append(
				"<api:info title=\"RefreshOAuthAccessToken\" desc=\"Exchanges a refresh token for a new access token.\">");
		// OAuthRefreshToken is the one required input. Scope, by its description, can only keep or
		// narrow what the original token was granted.
		resourceBuilder.append(
				"<input name=\"OAuthRefreshToken\" description=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" />");
		resourceBuilder.append(
				"<input name=\"Scope\" description=\"A space delimited list of unique scopes. If not specified the existing scopes of the token will be used, otherwise the scopes must be a subset of the scopes granted to the original token.\" />");
		resourceBuilder.append("<input name=\"*\" />");
		resourceBuilder.append("<output name=\"TokenType\" description=\"The type of the generated token.\" />");
		resourceBuilder.append(
				"<output name=\"Scope\" description=\"A string that is a space delimited list of scopes granted to this access token.\" />");
		resourceBuilder.append(
				"<output name=\"OAuthAccessToken\" description=\"A token that is used to make requests to the Airtable API on behalf of the user.\" />");
		resourceBuilder.append(
				"<output name=\"ExpiresIn\" description=\"Time in seconds until the access token expires.\" />");
		resourceBuilder.append(
				"<output name=\"OAuthRefreshToken\" description=\"A token that may be used to obtain a new access token.\" />");
		resourceBuilder.append(
				"<output name=\"RefreshExpiresIn\" description=\"Time in seconds until the refresh token expires.\" />");
		resourceBuilder.append("</api:info>");
		// Sets the RefreshOAuthAccessToken operation name before the push that follows.
		resourceBuilder.append("<api:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" />");
		resourceBuilder.append("<rsb:push op=\"airtableadoProviderOperationCaller\" />");
		resourceBuilder.append("</api:script>");
		providerResources.put("REFRESHOAUTHACCESSTOKEN.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// The three SYS_ scripts from here are hidden, carry empty descriptions, and push core
		// operations.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
		resourceBuilder.append("<input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" />");
		resourceBuilder.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
		resourceBuilder.append("</rsb:info>");
		// SYS_ACTIVATELICENSE and SYS_INSTALLTRIALLICENSE both push coreInstallLicense but declare
		// different required inputs.
		resourceBuilder.append("<rsb:push op=\"coreInstallLicense\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_ACTIVATELICENSE.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");
		// CacheType is restricted to the six listed values; Name narrows the clear to one table or
		// procedure.
		resourceBuilder.append(
				"<input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
		resourceBuilder.append("<input name=\"Name\" desc=\"The table or procedure name.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:push op=\"coreClearMetadataCache\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_CLEARMETADATACACHE.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// This script requires Name, Email and FileLocation, where the activation script above
		// requires ProductKey and FileLocation.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
		resourceBuilder.append("<input name=\"Name\" required=\"true\" desc=\"The user name.\" />");
		resourceBuilder.append("<input name=\"Email\" required=\"true\" desc=\"The user email address.\" />");
		resourceBuilder.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("<rsb:push op=\"coreInstallLicense\" />");
		resourceBuilder.append("</rsb:script>");
		providerResources.put("SYS_INSTALLTRIALLICENSE.RSB", resourceBuilder.toString());
		resourceBuilder.setLength(0);

		// Declares a single extension column and has no push or method blocks, so it only supplies
		// metadata.
		resourceBuilder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		resourceBuilder.append("<rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
		// NextPageToken is typed string, has columnsize 255, and is marked other:extension
		// "api_call".
		resourceBuilder.append(
				"<attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
		resourceBuilder.append("</rsb:info>");
		resourceBuilder.append("</rsb:script>");
		// No reset follows this last put because the builder is not used again.
		providerResources.put("SYS_EXTENSIONCOLUMNS.RSD", resourceBuilder.toString());
	}

	/**
	 * Private so that instances come only from forProvider, which gives each one the provider's
	 * data.
	 */
	private SchemaCatalog() {

	}

	/**
	 * Returns null for a null or empty name and for a key that is not present; otherwise it
	 * upper-cases the name first, so "sys_tables.rsd" finds SYS_TABLES.RSD. The extension is part
	 * of the key, so "SYS_TABLES" alone returns null.
	 */
	public String getResource(String resourceName) {
		String resource = null;

		if (resourceName != null && resourceName.length() > 0) {
			// Reassigning the parameter affects only this call; the caller's string is unchanged.
			resourceName = resourceName.toUpperCase();

			if (this.resources.containsKey(resourceName)) {
				resource = this.resources.get(resourceName);
			}
		}

		return resource;
	}

	/**
	 * Returns the shared descriptor list itself, the same object held in tablesByProvider, so
	 * anything added through it is seen by every instance for that provider.
	 */
	public List<String[]> getTables() {
		return this.tables;
	}

	/**
	 * True exactly when getResource returns a script, following the same null, empty and case
	 * rules.
	 */
	public boolean hasResource(String resourceName) {
		return (this.getResource(resourceName) != null);
	}

	/**
	 * Returns the stored upper-cased keys with their extensions in Hashtable enumeration order,
	 * which need not match insertion order. For AIRTABLE that is 26 names; for an unknown provider
	 * it is an empty array.
	 */
	public String[] getResourceNames() {
		Enumeration<String> keys = this.resources.keys();
		// The array is sized from size() before enumerating, and the loop fills one slot per key
		// until the enumeration runs out.
		String[] result = new String[this.resources.size()];

		for (int i = 0; keys.hasMoreElements(); i++) {
			result[i] = keys.nextElement();
		}

		return result;
	}

	/**
	 * Equivalent to forProvider("Airtable"), which upper-cases to the only registered key.
	 */
	public static SchemaCatalog forAirtable() throws ProviderException {
		return forProvider("Airtable");
	}

	/**
	 * The name is upper-cased so case does not matter; a null name throws NullPointerException
	 * from toUpperCase.
	 */
	public static boolean hasProvider(String providerName) {
		providerName = providerName.toUpperCase();
		return resourcesByProvider.containsKey(providerName);
	}

	/**
	 * Each call makes a new instance. For a known name, that instance shares the static map and
	 * list; for an unknown name it keeps its own empty ones, so the caller gets no error, only
	 * null lookups. A null name throws NullPointerException.
	 */
	public static SchemaCatalog forProvider(String providerName) throws ProviderException {
		providerName = providerName.toUpperCase();

		SchemaCatalog schema = new SchemaCatalog();

		// The lookup uses resourcesByProvider alone; for AIRTABLE, tablesByProvider also has an
		// entry, so tables is never set to null here.
		if (resourcesByProvider.containsKey(providerName)) {
			schema.resources = resourcesByProvider.get(providerName);
			schema.tables = tablesByProvider.get(providerName);
		}

		return schema;
	}

	/**
	 * Registers an empty descriptor list under the upper-cased provider name, then fills it in
	 * place.
	 */
	private static void initTables() {
		String providerName = "Airtable".toUpperCase();
		List<String[]> tables = new ArrayList<String[]>();
		tablesByProvider.put(providerName, tables);
		// Filled after registration: the map holds the same list object, so these additions are
		// visible through it.
		addTableDescriptors(tables);
	}

	// Each descriptor: object type followed by attribute name/value pairs.
	private static void addTableDescriptors(List<String[]> list) {
		// The layout is the object type at index 0, then name/value pairs. Here index 1 is
		// "title", index 2 is "Comments", and index 17 "other:isDeletable" pairs with index 18
		// "true", giving 19 elements and the only TABLE entry.
		list.add(new String[] { "TABLE", "title", "Comments", "description",
				"Allows creating, updating, deleting, and querying comments associated with records in an Airtable table, including threaded replies, user mentions, and reaction metadata.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path", "/json,/json/comments",
				"other:possible_paths", "{BaseId}/{TableId}/{RecordId}/comments", "other:isInsertable", "true",
				"other:isUpdateable", "true", "other:isDeletable", "true" });

		// Index 0 is VIEW, and the three capability flags at indexes 13 to 18 are all "false".
		// These flags are absent from the matching script's info element.
		list.add(new String[] { "VIEW", "title", "Bases", "description",
				"Retrieves a list of all bases the authenticated user has access to in Airtable, including their identifiers, names, and associated permissions.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path", "/json,/json/bases/",
				"other:possible_paths", "meta/bases", "other:isInsertable", "false", "other:isUpdateable", "false",
				"other:isDeletable", "false" });

		// Carries one more pair, other:disable_pagination "true", than Bases, so it has 21
		// elements; a value always sits right after its name.
		list.add(new String[] { "VIEW", "title", "GroupCollaborators", "description",
				"Retrieves a list of collaborators in a specific Airtable group, including their identifiers, display names, permission levels, and whether base access is granted directly or inherited from workspace permissions.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path",
				"/json,/json/groupCollaborators/*/", "other:possible_paths",
				"meta/bases/{BaseId}?include=collaborators", "other:disable_pagination", "true", "other:isInsertable",
				"false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Also has 21 elements because it includes disable_pagination, matching GroupMembers'
		// script.
		list.add(new String[] { "VIEW", "title", "GroupMembers", "description",
				"Retrieves a list of members belonging to a specific Airtable user group, including their unique identifiers and associated group information.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path", "/json,/json/members/",
				"other:possible_paths", "scim/v2/Groups/{GroupId}", "other:disable_pagination", "true",
				"other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Has no pagination pair, so it has 19 elements; its repeat_path is /json/Resources/ like
		// Users.
		list.add(new String[] { "VIEW", "title", "Groups", "description",
				"Retrieves a list of user groups within an Airtable workspace, including their unique identifiers and display names.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path", "/json/Resources/",
				"other:possible_paths", "scim/v2/Groups", "other:isInsertable", "false", "other:isUpdateable", "false",
				"other:isDeletable", "false" });

		// Has 21 elements and shares its possible_paths value with GroupCollaborators.
		list.add(new String[] { "VIEW", "title", "IndividualCollaborators", "description",
				"Retrieves a list of individual collaborators for Airtable bases and workspaces, including their identifiers, contact details, permission levels, and whether base access is granted directly or inherited from workspace permissions.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path",
				"/json,/json/individualCollaborators/*/", "other:possible_paths",
				"meta/bases/{BaseId}?include=collaborators", "other:disable_pagination", "true", "other:isInsertable",
				"false", "other:isUpdateable", "false", "other:isDeletable", "false" });

		// Has 21 elements, and its possible_paths value is kept exactly as in the Tables script.
		list.add(new String[] { "VIEW", "title", "Tables", "description",
				"Retrieves a list of tables available in Airtable bases, including their identifiers, names, descriptions, primary fields, associated fields, and related views.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path", "/json/tables/",
				"other:possible_paths", "meta/bases/{baseId}/tables?include=visibleFieldIds",
				"other:disable_pagination", "true", "other:isInsertable", "false", "other:isUpdateable", "false",
				"other:isDeletable", "false" });

		// The last of eight descriptors, one per INFORMATION_ or BASE_ resource; it has 19
		// elements.
		list.add(new String[] { "VIEW", "title", "Users", "description",
				"Retrieves a list of Airtable users, including their identifiers, status, names, creation dates, and associated groups.",
				"other:isinternal", "true", "other:type", "STATIC", "other:repeat_path", "/json/Resources/",
				"other:possible_paths", "scim/v2/Users", "other:isInsertable", "false", "other:isUpdateable", "false",
				"other:isDeletable", "false" });
	}
}
