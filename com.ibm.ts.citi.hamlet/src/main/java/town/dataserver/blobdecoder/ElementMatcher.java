package town.dataserver.blobdecoder;

import java.util.LinkedList;
import java.util.List;

import town.dataserver.blobdecoder.descriptor.DescriptorElement;
import town.dataserver.tools.AclKeys;

/**
 * Picks the descriptor element for an event among the candidates of its ID and version: the first
 * one the ACL keys open whose model (if it names one) covers the dump's product and whose control
 * field (if it names one) decodes to the compare value.
 */
public class ElementMatcher
{
	private final List<String[]> models;
	private final List candidates;
	private final int[] aclKeys;

	public ElementMatcher(LinkedList eventList, List<String[]> models, LinkedList candidates, int[] aclKeys)
	{
		this.models = models;
		this.candidates = candidates;
		this.aclKeys = aclKeys;
	}

	public DescriptorElement match(Event event)
	{
		for (Object o : candidates)
		{
			DescriptorElement candidate = (DescriptorElement) o;
			if (!AclKeys.hasKey(candidate.getACLKey(), aclKeys) || !modelFits(candidate.getModel(), event))
				continue;
			if (!candidate.getControlFieldName().isEmpty())
			{
				LinkedList<EventElement> trial = new LinkedList<EventElement>();
				event.decodeWith(candidate, trial);
				EventElement control = null;
				for (EventElement e : trial)
					if (e.getName().equals(candidate.getControlFieldName()))
						control = e;
				if (control == null || !candidate.getControlFieldCompare().equalsIgnoreCase(control.getFirst()))
					continue;
			}
			return candidate;
		}
		return null;
	}

	private boolean modelFits(String model, Event event)
	{
		if (model.isEmpty())
			return true;
		String product = event.getDecoder() instanceof BlobDecoder ? ((BlobDecoder) event.getDecoder()).getProduct() : null;
		if (product == null)
			return false;
		for (String[] m : models)
			if (m[0].equals(model) && product.startsWith(m[1]))
				return true;
		return false;
	}
}
