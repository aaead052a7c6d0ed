package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of updateRule's parameters; the concrete kind travels as xsi:type.
 */
@XmlType(name = "UpdateParametersType")
@XmlSeeAlso({ EndRangeUpdateType.class, AttributesUpdateType.class })
public abstract class UpdateParametersType
{
}
