package com.ibm.ts.citi.model;

import com.ibm.ts.citi.common.CitiCommand;

import java.util.Hashtable;

/**
 * Type:        Singleton
 *
 * Description: The program's store of DataBeans, kept by their DATABEAN_ID. Commands and
 *              sequences hand beans over to each other through it.
 *              As a command (TYPE CONFIG-MODEL) it knows the ACTION GETBEAN, which copies the
 *              values of the stored bean named by the content's DATABEAN_ID into the content bean.
 */
public class ModelCommand implements CitiCommand
{
	/** TYPE value of a model configuration */
	public static final String VALUE_CONFIG_MODEL = "CONFIG-MODEL";
	/** KEY of the action in the config bean */
	public static final String KEY_ACTION = "ACTION";
	/** ACTION value to copy a stored bean into the content bean */
	public static final String VALUE_GETBEAN = "GETBEAN";

	private static ModelCommand command;

	private Hashtable<String, DataBean> beans = new Hashtable<String, DataBean>();

	private ModelCommand()
	{
	}

	public static ModelCommand getInstance()
	{
		synchronized (ModelCommand.class)
		{
			if (command == null)
				command = new ModelCommand();
		}
		return command;
	}

	/**
	 * @return the stored bean itself, so changes to it are seen by every later reader, or null
	 */
	public DataBean getDataBean(String dataBeanId)
	{
		if (dataBeanId == null)
			return null;
		return beans.get(dataBeanId);
	}

	/**
	 * @return a copy of the stored bean, or null
	 */
	public DataBean getDataBeanByCopy(String dataBeanId)
	{
		DataBean bean = getDataBean(dataBeanId);
		if (bean == null)
			return null;
		return (DataBean) bean.clone();
	}

	/**
	 * Stores a copy of the bean under its DATABEAN_ID, replacing a bean of the same id; the caller
	 * may clear or reuse its own bean afterwards.
	 *
	 * @return false if the bean has no DATABEAN_ID
	 */
	public boolean addDataBean(DataBean dataBean)
	{
		if (dataBean == null)
			return false;
		String dataBeanId = dataBean.getStringValue(KEY_DATABEAN_ID, 0);
		if (dataBeanId == null)
			return false;
		beans.put(dataBeanId, (DataBean) dataBean.clone());
		return true;
	}

	public void execute(DataBean configBean, DataBean contentBean)
	{
		if (configBean == null || contentBean == null)
			return;
		String action = configBean.getStringValue(KEY_ACTION, 0);
		if (action != null && action.equalsIgnoreCase(VALUE_GETBEAN))
		{
			DataBean stored = getDataBean(contentBean.getStringValue(KEY_DATABEAN_ID, 0));
			if (stored != null)
				contentBean.merge(stored);
		}
	}
}
