package epcglobal.epcisquery.v1;

/**
 * One parameter of an EPCIS query (EPCIS 1.0 query schema, type QueryParam): a name and a value
 * of any type.
 */
public class QueryParam {

	protected String name;
	protected Object value;

	public QueryParam(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
