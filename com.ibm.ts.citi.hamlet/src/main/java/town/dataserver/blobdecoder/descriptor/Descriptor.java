package town.dataserver.blobdecoder.descriptor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The event descriptor, read from an XML file:
 * <pre>
 * &lt;descriptor&gt;
 *   &lt;model name="LTO" product="ULT3580"/&gt;                     models: product id prefixes
 *   &lt;vpd name="load_id" type="80" label="Load ID"/&gt;            VPD entry type codes (and element label)
 *   &lt;formatter name="FFD_LINK" link="LINK" style="0" foreground="2" background="255"/&gt;
 *   &lt;match table="t" value="1" text="SAS"/&gt;                    value to text tables
 *   &lt;break name="b" field="PO(count)" value="0"/&gt;              ends repeated rows
 *   &lt;element name="..." id="C0030101" version="10A" acl="0" model="" repeat="true" break="b"
 *            controlField="" controlCompare=""&gt;                 id and version in hex
 *     &lt;field name="..." type="UINT" length="4" count="1" match="" formatter="" decoder="" acl="0"/&gt;
 *   &lt;/element&gt;
 * &lt;/descriptor&gt;
 * </pre>
 */
public class Descriptor
{
	private final LinkedList<DescriptorElement> elementList = new LinkedList<DescriptorElement>();
	private final LinkedList<String[]> modelList = new LinkedList<String[]>();
	private final LinkedList<String[]> matchList = new LinkedList<String[]>();
	private final LinkedList<String[]> breakList = new LinkedList<String[]>();
	private final HashMap<String, FormatterValues> formatterMap = new HashMap<String, FormatterValues>();
	private final HashMap<String, Integer> vpdTypes = new HashMap<String, Integer>();
	private final HashMap<String, String> vpdLabels = new HashMap<String, String>();

	public Descriptor(InputStream in) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		for (Element e : children(doc.getDocumentElement(), "model"))
			modelList.add(new String[] { e.getAttribute("name"), e.getAttribute("product") });
		for (Element e : children(doc.getDocumentElement(), "vpd"))
		{
			vpdTypes.put(e.getAttribute("name"), Integer.valueOf(e.getAttribute("type")));
			if (e.hasAttribute("label"))
				vpdLabels.put(e.getAttribute("name"), e.getAttribute("label"));
		}
		for (Element e : children(doc.getDocumentElement(), "formatter"))
			formatterMap.put(e.getAttribute("name"), new FormatterValues(e.getAttribute("name"), e.getAttribute("link"),
					number(e, "style", 0), number(e, "foreground", 0), number(e, "background", 255)));
		for (Element e : children(doc.getDocumentElement(), "match"))
			matchList.add(new String[] { e.getAttribute("table"), e.getAttribute("value"), e.getAttribute("text") });
		for (Element e : children(doc.getDocumentElement(), "break"))
			breakList.add(new String[] { e.getAttribute("name"), e.getAttribute("field"), e.getAttribute("value") });
		for (Element e : children(doc.getDocumentElement(), "element"))
		{
			DescriptorElement de = new DescriptorElement();
			de.name = e.getAttribute("name");
			de.blobId = (int) Long.parseLong(e.getAttribute("id"), 16);
			de.blobVersion = Integer.parseInt(e.getAttribute("version"), 16);
			de.aclKey = number(e, "acl", 0);
			de.model = e.getAttribute("model");
			de.controlFieldName = e.getAttribute("controlField");
			de.controlFieldCompare = e.getAttribute("controlCompare");
			de.repeat = Boolean.parseBoolean(e.getAttribute("repeat"));
			de.breakName = e.getAttribute("break");
			for (Element f : children(e, "field"))
				de.fields.add(new DescriptorField(f.getAttribute("name"), f.getAttribute("type"), number(f, "length", 0),
						number(f, "count", 1), f.getAttribute("match"), f.getAttribute("formatter"),
						f.getAttribute("decoder"), number(f, "acl", 0)));
			elementList.add(de);
		}
	}

	private static LinkedList<Element> children(Element parent, String tag)
	{
		LinkedList<Element> list = new LinkedList<Element>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			list.add((Element) nodes.item(i));
		return list;
	}

	private static int number(Element e, String attribute, int dflt)
	{
		String value = e.getAttribute(attribute);
		return value.isEmpty() ? dflt : Integer.parseInt(value);
	}

	public LinkedList<DescriptorElement> getElementList()
	{
		return elementList;
	}

	/** entries {model name, product id prefix} */
	public LinkedList<String[]> getModelDescriptorList()
	{
		return modelList;
	}

	/** entries {table, value, text} */
	public LinkedList<String[]> getMatchList()
	{
		return matchList;
	}

	/** entries {name, field, value} */
	public LinkedList<String[]> getBreakConditionList()
	{
		return breakList;
	}

	public HashMap<String, FormatterValues> getFormatterMap()
	{
		return formatterMap;
	}

	/** VPD type code of an entry name, or null */
	public Integer getVpdType(String vpdEntryName)
	{
		return vpdTypes.get(vpdEntryName);
	}

	/** element name under which a VPD entry is also shown, or null */
	public String getVpdLabel(String vpdEntryName)
	{
		return vpdLabels.get(vpdEntryName);
	}
}
