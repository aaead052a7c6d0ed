package com.ibm.ts.snm.web.rule.space.definition.ws;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of a rule's space definition; the concrete kind travels as xsi:type.
 */
@XmlType(name = "SpaceDefinitionType")
@XmlSeeAlso(RangeType.class)
public abstract class SpaceDefinitionType
{
}
