package com.ibm.ts.web.ui.mde;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.ts.ui.common.utils.ServletUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the master data navigation tree as JSON. Only GET is supported.
 */
public class NavigationServlet extends HttpServlet {
	private static final String JSON_PROPERTY_ID = "id";
	private static final String JSON_PROPERTY_NAME = "name";
	private static final String JSON_PROPERTY_CHILDREN = "children";

	private static final String MASTER_DATA_ARTIFACT_TYPE_ENTITY = "Entity";
	private static final String MASTER_DATA_ARTIFACT_TYPE_VOCABULARY = "Vocabulary";

	/**
	 * Version identifier for the NavigationServlet class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Reference to the logger of this instance.
	 */
	private static Logger logger = Logger.getLogger(NavigationServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Request parameters are not read, so every GET returns the same tree.
		JSONArray result = convertMetaDataArtifacts(getMockData());

		ServletUtils.writeJSONDirectToResponse(result, response);

	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Only GET returns data. POST, PUT and DELETE answer 405 Method Not Allowed.
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}

	/**
	 * Traverses the list of {@link MasterDataArtifact}s and creates a JSON Tree of those.
	 * 
	 * @param artifacts
	 *              The list of the {@link MasterDataArtifact} to create a tree from.
	 * @return The JSONArray which contains the tree of the {@link MasterDataArtifact}s. The array is first ordered by Type. Below each type (Entity,
	 *         Vocabulary), the names of the items will be listed.
	 */
	private JSONArray convertMetaDataArtifacts(List<MasterDataArtifact> artifacts) {
		JSONArray items = new JSONArray();
		JSONArray entitiesArr = new JSONArray();
		JSONArray vocabulariesArr = new JSONArray();
		for (MasterDataArtifact mda : artifacts) {

			String artifactType = mda.getArtifactType();
			String artifactName = mda.getArtifactName();

			// The comparison is exact and case-sensitive, and anything other than "Entity" or
			// "Vocabulary" is dropped without notice. A null artifact type throws a
			// NullPointerException here.
			if (artifactType.equals(MASTER_DATA_ARTIFACT_TYPE_ENTITY)) {
				// Children keep their input order within each group. Duplicate names are not
				// merged, so two nodes can share the same id.
				entitiesArr.add(createItem(artifactName));
			} else if (artifactType.equals(MASTER_DATA_ARTIFACT_TYPE_VOCABULARY)) {
				vocabulariesArr.add(createItem(artifactName));
			}
		}

		// A group with no children is left out entirely, so an empty artifact list yields an empty
		// array. When both groups are present, Entity always comes before Vocabulary, whatever the
		// input order.
		if (entitiesArr.size() > 0) {
			// The group id stays the fixed type constant and only the name comes from the message
			// catalog, so clients can match on id whatever the display language.
			JSONObject entities = createItem(MASTER_DATA_ARTIFACT_TYPE_ENTITY, RFIDICMessages.getMessage(10560062).getMessage());
			entities.put(JSON_PROPERTY_CHILDREN, entitiesArr);
			items.add(entities);
		}

		if (vocabulariesArr.size() > 0) {
			JSONObject vocabularies = createItem(MASTER_DATA_ARTIFACT_TYPE_VOCABULARY, RFIDICMessages.getMessage(10560063).getMessage());
			vocabularies.put(JSON_PROPERTY_CHILDREN, vocabulariesArr);
			items.add(vocabularies);
		}

		return items;
	}

	/**
	 * Creates a Tree node with the name as id and name.
	 * 
	 * @param name
	 *              The name to create the node from. The node's properties id and name will be set to the name value.
	 * @return {@link JSONObject} Instance which contains the properties.
	 */
	private JSONObject createItem(String name) {
		JSONObject item = new JSONObject();
		// Leaf nodes use the artifact name as both id and name. For example, "Contacts" becomes
		// {"id":"Contacts","name":"Contacts"}.
		item.put(JSON_PROPERTY_ID, name);
		item.put(JSON_PROPERTY_NAME, name);
		return item;
	}

	/**
	 * Creates a Tree node with id and name property with different values.
	 * 
	 * @param id
	 *              The value of the id property of the node.
	 * @param name
	 *              The value of the name property of the node.
	 * @return {@link JSONObject} Instance which contains the properties.
	 */
	private JSONObject createItem(String id, String name) {
		JSONObject item = new JSONObject();
		item.put(JSON_PROPERTY_ID, id);
		item.put(JSON_PROPERTY_NAME, name);
		return item;
	}

	private List<MasterDataArtifact> getMockData() {
		List<MasterDataArtifact> artifacts = new ArrayList<MasterDataArtifact>();
		artifacts.add(createMasterDataArtifact("Contacts", "Entity"));
		artifacts.add(createMasterDataArtifact("Licenses", "Entity"));
		artifacts.add(createMasterDataArtifact("LocationAlternates", "Entity"));
		artifacts.add(createMasterDataArtifact("PartnerPrivate", "Entity"));
		artifacts.add(createMasterDataArtifact("Partners", "Entity"));
		artifacts.add(createMasterDataArtifact("Products", "Entity"));

		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:Action", "Vocabulary"));
		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:BusinessLocation", "Vocabulary"));
		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:BusinessStep", "Vocabulary"));
		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:BusinessTransactionType", "Vocabulary"));
		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:Disposition", "Vocabulary"));
		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:Partner", "Vocabulary"));
		artifacts.add(createMasterDataArtifact("urn:epcglobal:epcis:vtype:ReadPoint", "Vocabulary"));
		return artifacts;
	}

	private MasterDataArtifact createMasterDataArtifact(String artifactName, String artifactType) {
		MasterDataArtifact mda = new MasterDataArtifact();
		mda.setArtifactName(artifactName);
		mda.setArtifactType(artifactType);
		return mda;
	}
}
