package town.dataserver.tools;

/**
 * Access keys of the licence: a descriptor element or a feature with key 0 (or less) is open to
 * all, any other key only when the key list holds it.
 */
public class AclKeys
{
	public static boolean hasKey(int key, int[] keyList)
	{
		if (key <= 0)
			return true;
		if (keyList == null)
			return false;
		for (int k : keyList)
			if (k == key)
				return true;
		return false;
	}
}
