package com.ibm.ts.engine.configure.policy.beans;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.ibm.ts.engine.configure.policy.beans package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 *
 *
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Any_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "Any");
	private final static QName _HandlerPolicies_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "HandlerPolicies");
	private final static QName _ValidationPolicies_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "ValidationPolicies");
	private final static QName _ServicePolicies_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "ServicePolicies");
	/**
	 * Not has its own QName because it wraps a single RuleFilterType, while All and Any wrap a
	 * RuleFilterMultiType.
	 */
	private final static QName _Not_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "Not");
	private final static QName _ParsingPolicies_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "ParsingPolicies");
	private final static QName _MigrationPolicy_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "MigrationPolicy");
	private final static QName _All_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "All");
	/**
	 * The local name "Enabled" is used only by the scoped declaration for RuleReferenceType.
	 */
	private final static QName _RuleReferenceTypeEnabled_QNAME = new QName(
			"http://www.ibm.com/ts/engine/policies", "Enabled");

	/**
	 * Create a new ObjectFactory that can be used to 
	 * create new instances of schema derived classes 
	 * for package: com.ibm.ts.engine.configure.policy.beans
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of	{@link ValidationPolicyType }
	 * 
	 */
	public ValidationPolicyType createValidationPolicyType() {
		// The no-argument factories only construct beans. JAXB reads this @XmlRegistry class to
		// find the bean classes of the package and the element declarations below.
		return new ValidationPolicyType();
	}

	/**
	 * Create an instance of	{@link ValidationPoliciesType }
	 * 
	 */
	public ValidationPoliciesType createValidationPoliciesType() {
		return new ValidationPoliciesType();
	}

	/**
	 * Create an instance of	{@link SchemaType }
	 * 
	 */
	public SchemaType createSchemaType() {
		return new SchemaType();
	}

	/**
	 * Create an instance of	{@link HandlerPoliciesType }
	 * 
	 */
	public HandlerPoliciesType createHandlerPoliciesType() {
		return new HandlerPoliciesType();
	}

	/**
	 * Create an instance of	{@link RuleReferenceType }
	 * 
	 */
	public RuleReferenceType createRuleReferenceType() {
		return new RuleReferenceType();
	}

	/**
	 * Create an instance of	{@link RulesEngineType }
	 * 
	 */
	public RulesEngineType createRulesEngineType() {
		return new RulesEngineType();
	}

	/**
	 * Create an instance of	{@link PoliciesContainerType }
	 * 
	 */
	public PoliciesContainerType createPoliciesContainerType() {
		return new PoliciesContainerType();
	}

	/**
	 * Create an instance of	{@link ValidationRuleGroupType }
	 * 
	 */
	public ValidationRuleGroupType createValidationRuleGroupType() {
		return new ValidationRuleGroupType();
	}

	/**
	 * Create an instance of	{@link ServicePolicyType }
	 * 
	 */
	public ServicePolicyType createServicePolicyType() {
		return new ServicePolicyType();
	}

	/**
	 * Create an instance of	{@link HandlerPolicyType }
	 * 
	 */
	public HandlerPolicyType createHandlerPolicyType() {
		return new HandlerPolicyType();
	}

	/**
	 * Create an instance of	{@link ValidationRuleType }
	 * 
	 */
	public ValidationRuleType createValidationRuleType() {
		return new ValidationRuleType();
	}

	/**
	 * Create an instance of	{@link ValidationRuleGroupsType }
	 * 
	 */
	public ValidationRuleGroupsType createValidationRuleGroupsType() {
		return new ValidationRuleGroupsType();
	}

	/**
	 * Create an instance of	{@link RulesEnginesType }
	 * 
	 */
	public RulesEnginesType createRulesEnginesType() {
		return new RulesEnginesType();
	}

	/**
	 * Create an instance of	{@link ParsingPoliciesType }
	 * 
	 */
	public ParsingPoliciesType createParsingPoliciesType() {
		return new ParsingPoliciesType();
	}

	/**
	 * Create an instance of	{@link ServiceProviderType }
	 * 
	 */
	public ServiceProviderType createServiceProviderType() {
		return new ServiceProviderType();
	}

	/**
	 * Create an instance of	{@link ServicePoliciesType }
	 * 
	 */
	public ServicePoliciesType createServicePoliciesType() {
		return new ServicePoliciesType();
	}

	/**
	 * Create an instance of	{@link MigrationPolicyType }
	 * 
	 */
	public MigrationPolicyType createMigrationPolicyType() {
		return new MigrationPolicyType();
	}

	/**
	 * Create an instance of	{@link ParsingPolicyType }
	 * 
	 */
	public ParsingPolicyType createParsingPolicyType() {
		return new ParsingPolicyType();
	}

	/**
	 * Create an instance of	{@link DataCapturePolicies }
	 * 
	 */
	public DataCapturePolicies createDataCapturePolicies() {
		return new DataCapturePolicies();
	}

	/**
	 * Create an instance of	{@link RuleTargetsType }
	 * 
	 */
	public RuleTargetsType createRuleTargetsType() {
		return new RuleTargetsType();
	}

	/**
	 * Create an instance of	{@link ValidationRuleReferenceType }
	 * 
	 */
	public ValidationRuleReferenceType createValidationRuleReferenceType() {
		return new ValidationRuleReferenceType();
	}

	/**
	 * Create an instance of	{@link PropertyType }
	 * 
	 */
	public PropertyType createPropertyType() {
		return new PropertyType();
	}

	/**
	 * Create an instance of	{@link HandlersType }
	 * 
	 */
	public HandlersType createHandlersType() {
		return new HandlersType();
	}

	/**
	 * Create an instance of	{@link HandlerType }
	 * 
	 */
	public HandlerType createHandlerType() {
		return new HandlerType();
	}

	/**
	 * Create an instance of	{@link Eq }
	 * 
	 */
	public Eq createEq() {
		return new Eq();
	}

	/**
	 * Create an instance of	{@link RuleFilterMultiType }
	 * 
	 */
	public RuleFilterMultiType createRuleFilterMultiType() {
		return new RuleFilterMultiType();
	}

	/**
	 * Create an instance of	{@link SchemasType }
	 * 
	 */
	public SchemasType createSchemasType() {
		return new SchemasType();
	}

	/**
	 * Create an instance of	{@link ValidationRulesType }
	 * 
	 */
	public ValidationRulesType createValidationRulesType() {
		return new ValidationRulesType();
	}

	/**
	 * Create an instance of	{@link Present }
	 * 
	 */
	public Present createPresent() {
		return new Present();
	}

	/**
	 * Create an instance of	{@link RuleFilterType }
	 * 
	 */
	public RuleFilterType createRuleFilterType() {
		return new RuleFilterType();
	}

	/**
	 * Create an instance of	{@link PropertiesType }
	 * 
	 */
	public PropertiesType createPropertiesType() {
		return new PropertiesType();
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link RuleFilterMultiType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "Any")
	public JAXBElement<RuleFilterMultiType> createAny(
			RuleFilterMultiType value) {
		// A null scope makes Any a global element. All is built the same way with the same content
		// type, so after unmarshalling only the wrapper's QName tells an Any from an All.
		return new JAXBElement<RuleFilterMultiType>(_Any_QNAME,
				RuleFilterMultiType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link HandlerPoliciesType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "HandlerPolicies")
	public JAXBElement<HandlerPoliciesType> createHandlerPolicies(
			HandlerPoliciesType value) {
		// The policy root elements below are global declarations, so each can be unmarshalled as a
		// document root and comes back wrapped in a JAXBElement.
		return new JAXBElement<HandlerPoliciesType>(_HandlerPolicies_QNAME,
				HandlerPoliciesType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link ValidationPoliciesType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "ValidationPolicies")
	public JAXBElement<ValidationPoliciesType> createValidationPolicies(
			ValidationPoliciesType value) {
		return new JAXBElement<ValidationPoliciesType>(
				_ValidationPolicies_QNAME, ValidationPoliciesType.class, null,
				value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link ServicePoliciesType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "ServicePolicies")
	public JAXBElement<ServicePoliciesType> createServicePolicies(
			ServicePoliciesType value) {
		return new JAXBElement<ServicePoliciesType>(_ServicePolicies_QNAME,
				ServicePoliciesType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link RuleFilterType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "Not")
	public JAXBElement<RuleFilterType> createNot(
			RuleFilterType value) {
		// Not carries one RuleFilterType, so a negated filter holds exactly one child filter.
		return new JAXBElement<RuleFilterType>(_Not_QNAME,
				RuleFilterType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link ParsingPoliciesType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "ParsingPolicies")
	public JAXBElement<ParsingPoliciesType> createParsingPolicies(
			ParsingPoliciesType value) {
		return new JAXBElement<ParsingPoliciesType>(_ParsingPolicies_QNAME,
				ParsingPoliciesType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link MigrationPolicyType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "MigrationPolicy")
	public JAXBElement<MigrationPolicyType> createMigrationPolicy(
			MigrationPolicyType value) {
		return new JAXBElement<MigrationPolicyType>(_MigrationPolicy_QNAME,
				MigrationPolicyType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link RuleFilterMultiType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "All")
	public JAXBElement<RuleFilterMultiType> createAll(RuleFilterMultiType value) {
		// If this QName and the one in createAny are swapped, every All and Any element is swapped
		// on output.
		return new JAXBElement<RuleFilterMultiType>(_All_QNAME,
				RuleFilterMultiType.class, null, value);
	}

	/**
	 * Create an instance of	{@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/ts/engine/policies", name = "Enabled", scope = RuleReferenceType.class)
	public JAXBElement<Boolean> createRuleReferenceTypeEnabled(Boolean value) {
		// The scope limits this declaration to Enabled children of RuleReferenceType. Passing
		// RuleReferenceType.class as the scope keeps it from clashing with any other element named
		// Enabled.
		return new JAXBElement<Boolean>(_RuleReferenceTypeEnabled_QNAME,
				Boolean.class, RuleReferenceType.class, value);
	}

}
