package town.dataserver.blobdecoder.descriptor;

import java.util.LinkedList;

/**
 * The description of one event: the blob ID and version it decodes, its name, the ACL key it needs,
 * an optional model (a name of the descriptor's model list) and control field that must hold the
 * compare value, whether its fields repeat as rows to the end of the data (with an optional break
 * condition), and its fields.
 */
public class DescriptorElement
{
	String name;
	int blobId;
	int blobVersion;
	int aclKey;
	String model = "";
	String controlFieldName = "";
	String controlFieldCompare = "";
	boolean repeat;
	String breakName = "";
	LinkedList<DescriptorField> fields = new LinkedList<DescriptorField>();

	public String getName()
	{
		return name;
	}

	public int getBlobId()
	{
		return blobId;
	}

	public int getBlobVersion()
	{
		return blobVersion;
	}

	public int getACLKey()
	{
		return aclKey;
	}

	public String getModel()
	{
		return model;
	}

	public String getControlFieldName()
	{
		return controlFieldName;
	}

	public String getControlFieldCompare()
	{
		return controlFieldCompare;
	}

	public boolean isRepeat()
	{
		return repeat;
	}

	public String getBreakName()
	{
		return breakName;
	}

	public LinkedList<DescriptorField> getFields()
	{
		return fields;
	}
}
