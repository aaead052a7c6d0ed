package com.ibm.ts.citi.plugin.citiview.views;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;
import com.ibm.ts.citi.visual.CitiFieldFactory;
import com.ibm.ts.citi.visual.fields.CitiField;
import com.ibm.ts.citi.visual.fields.CitiFieldContentChangeable;
import com.ibm.ts.citi.visual.fields.ICitiChangeable;
import com.ibm.ts.citi.visual.fields.ICitiParent;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The XML-driven view: registered under every id "com.ibm.ts.citi.plugin.citiview.views.CitiView.&lt;name&gt;"
 * that the perspectives name, it draws the fields of view/&lt;name&gt;.xml from the config folder.
 * <pre>
 * &lt;VIEW&gt;
 *   &lt;TYPE&gt;CONFIG-VIEW&lt;/TYPE&gt;
 *   &lt;FIELD NAME="bar" CLASS="CitiToolBar" PARENT="" X="5" Y="5" WIDTH="900" HEIGHT="40" STYLE="FLAT" VALUE="" TOOLTIP="" SEQ=""/&gt;
 *   &lt;FIELD NAME="start" CLASS="CitiToolItemText" PARENT="bar" X="0" Y="0" WIDTH="0" HEIGHT="0" STYLE="PUSH" VALUE="Start" TOOLTIP="Start" SEQ="seq_X"/&gt;
 * &lt;/VIEW&gt;
 * </pre>
 * Every FIELD carries all these attributes (the XML reader keeps them as parallel lists). CLASS is a
 * field class of com.ibm.ts.citi.visual.fields, PARENT an earlier field of the view, STYLE SWT
 * style names joined by '|', SEQ the sequence the field runs when selected.
 * <p>
 * It is also the command of CONFIG-VIEW steps (static getInstance()): the config's ACTION is
 * UPDATE (the fields NAME of the open view TARGET get the content bean's values under KEY, else
 * their VALUE), SHOW / HIDE (view TARGET, secondary id SID), PERSPECTIVE (perspective id TARGET),
 * EXIT (sets the content's SHUTDOWN_STATUS to SHUTDOWN_FINISHED and closes the workbench) or
 * ERROR (shows the content's extended code of the failed SEQUENCE).
 */
public class CitiView extends ViewPart implements CitiCommand {

	public static final String ID = "com.ibm.ts.citi.plugin.citiview.views.CitiView";

	public static final String KEY_ACTION = "ACTION";
	public static final String KEY_TARGET = "TARGET";
	public static final String KEY_SID = "SID";

	private static CitiView command;
	/** The open views by name, with ":secondary id" for views shown more than once. */
	private static final Hashtable<String, CitiView> openViews = new Hashtable<String, CitiView>();

	private String key;
	private Hashtable<String, CitiField> fields = new Hashtable<String, CitiField>();

	public static CitiView getInstance() {
		synchronized (CitiView.class) {
			if (command == null)
				command = new CitiView();
		}
		return command;
	}

	public static CitiView getOpenView(String name) {
		return name == null ? null : openViews.get(name);
	}

	public CitiField getField(String name) {
		return fields.get(name);
	}

	@Override
	public void createPartControl(Composite parent) {
		createFields(parent, getViewSite().getId(), getViewSite().getSecondaryId());
	}

	/**
	 * Draws the fields of view/&lt;name&gt;.xml into parent, for the view id ID.&lt;name&gt;.
	 */
	void createFields(Composite parent, String id, String sid) {
		String name = id.startsWith(ID + ".") ? id.substring(ID.length() + 1) : id;
		key = sid == null ? name : name + ":" + sid;

		parent.setLayout(new FormLayout());
		DataBean view = SequenceHandler.readConfig("view_" + name);
		DataBean uiBean = new DataBean();
		uiBean.addValue(KEY_DATABEAN_ID, "ui_" + key);
		ModelCommand.getInstance().addDataBean(uiBean);
		uiBean = ModelCommand.getInstance().getDataBean("ui_" + key);

		for (int i = 0; i < view.size("NAME"); i++) {
			String fieldName = view.getStringValue("NAME", i);
			try {
				CitiField field = createField(parent, view, i, id);
				if (field == null) {
					log("SEVERE", "createPartControl", "view " + name + ": no field " + fieldName + " of class " + view.getStringValue("CLASS", i));
					continue;
				}
				if (field instanceof CitiFieldContentChangeable)
					((CitiFieldContentChangeable) field).addFocusListener(fieldName, uiBean);
				fields.put(fieldName, field);
			} catch (RuntimeException e) {
				log("SEVERE", "createPartControl", "view " + name + ", field " + fieldName + ": " + e);
			}
		}
		parent.layout(true, true);
		openViews.put(key, this);
	}

	private CitiField createField(Composite parent, DataBean view, int i, String viewId) {
		String type = view.getStringValue("CLASS", i);
		int x = getInt(view, "X", i), y = getInt(view, "Y", i), w = getInt(view, "WIDTH", i), h = getInt(view, "HEIGHT", i);
		int style = getStyle(view.getStringValue("STYLE", i));
		CitiField parentField = fields.get(nullToEmpty(view.getStringValue("PARENT", i)));
		CitiField field;
		if (parentField instanceof ICitiParent) {
			field = ((ICitiParent) parentField).addChild(type, x, y, w, h, 1, style, 0, "");
		} else {
			field = CitiFieldFactory.getConcreteField(type);
			if (field != null)
				field.createField(parent, x, y, w, h, 1, style, 0, "", null);
		}
		if (field == null)
			return null;
		String seq = nullToEmpty(view.getStringValue("SEQ", i));
		if (seq.length() > 0) {
			try {
				Method m = field.getClass().getMethod("addEventHandler", String.class, String.class, String.class);
				m.invoke(field, seq, viewId, "");
			} catch (ReflectiveOperationException e) {
				log("WARNING", "createField", "field " + view.getStringValue("NAME", i) + " runs no sequence: " + e);
			}
		}
		field.setContent(nullToEmpty(view.getStringValue("VALUE", i)), nullToEmpty(view.getStringValue("TOOLTIP", i)), null);
		return field;
	}

	@Override
	public void setFocus() {
		if (getViewSite() != null && getViewSite().getShell() != null)
			getViewSite().getShell().setFocus();
	}

	@Override
	public void dispose() {
		if (key != null)
			openViews.remove(key, this);
		super.dispose();
	}

	/**
	 * CONFIG-VIEW command; see the class comment. Runs the UI work on the UI thread.
	 */
	@Override
	public void execute(final DataBean configBean, final DataBean contentBean) {
		if (configBean == null || contentBean == null)
			return;
		final CitiCommandCodes codes = CitiCommandCodes.getInstance();
		final String action = nullToEmpty(configBean.getStringValue(KEY_ACTION, 0)).toUpperCase();
		final String target = configBean.getStringValue(KEY_TARGET, 0);
		final String[] ec = { null };
		Display display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : Display.getDefault();
		if (action.equals("EXIT")) {
			// the advisor lets the workbench close once the shutdown sequence has finished
			contentBean.setValue("SHUTDOWN_STATUS", 0, "SHUTDOWN_FINISHED");
			display.asyncExec(() -> {
				if (PlatformUI.isWorkbenchRunning())
					PlatformUI.getWorkbench().close();
			});
		} else if (action.equals("ERROR")) {
			final String text = configBean.getStringValue("SEQUENCE", 0) + ": " + codes.getExtendedCode(contentBean);
			log("WARNING", "execute", text);
			display.asyncExec(() -> showError(text));
		} else {
			display.syncExec(() -> ec[0] = executeInUi(action, target, configBean, contentBean));
			codes.setReturnCode(contentBean, ec[0] == null ? CitiCommandCodes.VALUE_RC_NO_ERROR : CitiCommandCodes.VALUE_RC_ERROR);
			codes.setExtendedCode(contentBean, ec[0] == null ? CitiCommandCodes.VALUE_EC_NO_ERROR : ec[0]);
		}
	}

	/**
	 * @return null, or the extended code of the failure
	 */
	private String executeInUi(String action, String target, DataBean configBean, DataBean contentBean) {
		try {
			if (action.equals("UPDATE")) {
				CitiView view = getOpenView(target);
				if (view == null)
					return CitiCommandCodes.VALUE_EC_UI_HANDLER_NOT_EXIST;
				return view.update(configBean, contentBean);
			}
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window == null && workbench.getWorkbenchWindowCount() > 0)
				window = workbench.getWorkbenchWindows()[0];
			IWorkbenchPage page = window == null ? null : window.getActivePage();
			String sid = configBean.getStringValue(KEY_SID, 0);
			if (sid != null && sid.length() == 0)
				sid = null;
			if (action.equals("SHOW")) {
				page.showView(ID + "." + target, sid, IWorkbenchPage.VIEW_ACTIVATE);
			} else if (action.equals("HIDE")) {
				IViewReference ref = page.findViewReference(ID + "." + target, sid);
				if (ref != null)
					page.hideView(ref);
			} else if (action.equals("PERSPECTIVE")) {
				workbench.showPerspective(target, window);
			} else {
				return CitiCommandCodes.VALUE_EC_UI_INVALID_CONFIG;
			}
			return null;
		} catch (Exception e) {
			log("SEVERE", "execute", action + " " + target + ": " + e);
			return CitiCommandCodes.VALUE_EC_UI_EXCEPTION;
		}
	}

	/**
	 * Sets the fields NAME of the config to the content's values under KEY (or, with an empty
	 * KEY, under NAME), else to the config's VALUE. Every FIELD of such a config carries NAME,
	 * KEY and VALUE.
	 */
	private String update(DataBean configBean, DataBean contentBean) {
		for (int i = 0; i < configBean.size("NAME"); i++) {
			String name = configBean.getStringValue("NAME", i);
			CitiField field = fields.get(name);
			if (field == null || field.getFirstControl() == null || field.getFirstControl().isDisposed())
				return CitiCommandCodes.VALUE_EC_UI_CONTROL_DISPOSED;
			String key = configBean.getStringValue("KEY", i);
			if (key == null || key.length() == 0)
				key = name;
			Vector values = contentBean.containsKey(key) ? contentBean.getAllValues(key) : null;
			if (values == null) {
				values = new Vector();
				values.add(nullToEmpty(configBean.getStringValue("VALUE", i)));
			}
			if (field instanceof ICitiChangeable)
				((ICitiChangeable) field).updateContent(values);
			else
				field.setContent(values.isEmpty() ? "" : String.valueOf(values.get(0)), "", null);
		}
		return null;
	}

	private static void showError(String text) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), "CITI", text);
	}

	private static int getInt(DataBean bean, String key, int i) {
		try {
			return Integer.parseInt(bean.getStringValue(key, i).trim());
		} catch (RuntimeException e) {
			return SWT.DEFAULT;
		}
	}

	/**
	 * @return the SWT style of names like "PUSH|FLAT"
	 */
	static int getStyle(String names) {
		int style = SWT.NONE;
		for (String n : nullToEmpty(names).split("\\|")) {
			if (n.trim().length() == 0)
				continue;
			try {
				style |= SWT.class.getField(n.trim()).getInt(null);
			} catch (ReflectiveOperationException e) {
				log("WARNING", "getStyle", "unknown style " + n);
			}
		}
		return style;
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private static void log(String level, String method, String text) {
		LoggerCommand.getInstance().execute(level, "CitiView", method, text);
	}
}
