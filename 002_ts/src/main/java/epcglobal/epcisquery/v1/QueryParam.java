package epcglobal.epcisquery.v1;

/**
 * One parameter of an EPCIS query (EPCIS 1.0 query schema, type QueryParam): a name and a value
 * of any type.
 */
public class QueryParam {

	protected String name;
	protected Object value;

	public QueryParam() {
	}

	public QueryParam(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
