package town.dataserver.blobdecoder;

import java.util.List;

/** The descriptor's conditions {name, field, value} that end the rows of a repeating event. */
public class BreakConditionSet
{
	private final List<String[]> conditions;

	public BreakConditionSet(List<String[]> conditions)
	{
		this.conditions = conditions;
	}

	/** true when the condition named breakName holds for the field values of a row */
	boolean isBreak(String breakName, java.util.Map<String, String> row)
	{
		for (String[] c : conditions)
			if (c[0].equals(breakName) && c[2].equals(row.get(c[1])))
				return true;
		return false;
	}
}
