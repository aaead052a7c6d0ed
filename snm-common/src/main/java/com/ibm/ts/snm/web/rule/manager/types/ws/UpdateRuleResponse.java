package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Response of updateRule; it carries no data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateRuleResponse", propOrder = {})
public class UpdateRuleResponse
{
}
