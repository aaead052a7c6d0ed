/*
 * Configures the application's main workbench window and drives its startup and shutdown through
 * configuration sequences. preWindowOpen sizes and styles the window, fillActionBars builds the
 * File, Location, Window and Help menus, and postWindowOpen registers a "StartupBean" data bean in
 * the ModelCommand singleton, starts the startup sequence on a background thread and then checks
 * for updates. preShutdown reads that same bean's SHUTDOWN_STATUS value, runs the shutdown
 * sequence on another thread and vetoes closing until the status allows it. If the bean is
 * missing, shutdown proceeds at once.
 */
package com.ibm.ts.citi.app;

import com.ibm.ts.citi.i18n.Messages;
import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.perspective.CitiPerspective;
import com.ibm.ts.citi.sequence.SequenceHandler;
import com.ibm.ts.citi.update.UpdateHandler;
import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.visual.action.CitiMenuAction;
import com.ibm.ts.citi.xml.XmlCommand;

import java.io.File;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.FrameworkUtil;

/**
 * This workbench advisor sets up the window and specifies
 * the perspective id for the initial window.
 */
public class CitiWorkbenchAdvisor extends WorkbenchAdvisor
{
    /**
     * Names the perspective the first window opens with; CitiPerspective builds its layout.
     */
    public String getInitialWindowPerspectiveId()
    {
        return CitiPerspective.ID_PERSPECTIVE;
    }

    /**
     * Sets some attributes for CITI window
     */
    public void preWindowOpen(IWorkbenchWindowConfigurer configurer)
    {
        super.preWindowOpen(configurer);

        // Both custom settings must be present to be used; if only one is set, the default size
        // applies. A value that is not a whole number makes Integer.parseInt throw
        // NumberFormatException out of preWindowOpen.
        if (CitiProperties.getCustomSetting("INITIAL_WINDOW_WIDTH") != null
                && CitiProperties.getCustomSetting("INITIAL_WINDOW_HEIGHT") != null)
        {
            int width = Integer.parseInt(CitiProperties
                    .getCustomSetting("INITIAL_WINDOW_WIDTH"));
            int height = Integer.parseInt(CitiProperties
                    .getCustomSetting("INITIAL_WINDOW_HEIGHT"));
            configurer.setInitialSize(new Point(width, height));
        }
        else
        {
            // Default when either setting is missing: 1000 pixels wide, 725 high.
            configurer.setInitialSize(new Point(1000, 725));
        }

        configurer.setShowCoolBar(false);
        configurer.setShowStatusLine(true);
        configurer.setTitle(Messages.getString("KEY_workbenchTitle"));
        // Title bar with close, maximize and minimize buttons, plus resizable borders.
        configurer.setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.MAX | SWT.MIN
                | SWT.RESIZE);
    }

    /**
     * Starts the startup sequence
     */
    public void postWindowOpen(IWorkbenchWindowConfigurer configurer)
    {
        // The same id preShutdown looks up, so the two methods share this bean's state.
        final  String dataBeanId = "StartupBean";
        // May be null when the system property is not set; it is passed on as is.
        final  String  startupSeq = System.getProperty("citi.startup.sequence");

        DataBean bean = null;
        bean = new DataBean();
        bean.addValue("DATABEAN_ID", dataBeanId);
        bean.addValue("TYPE", "CONFIG-MODEL");

        ModelCommand mc = ModelCommand.getInstance();
        // The bean is in the model before the sequence thread below starts.
        mc.addDataBean(bean);

        String fileName = XmlCommand.getCitiConfigFilename(startupSeq);
        File f = new File(fileName.toString());

        // The startup sequence runs only when its configuration file exists and is readable;
        // otherwise nothing is started and nothing is logged.
        if (f.canRead())
        {
            // Runs on its own thread so postWindowOpen returns to the UI without waiting for the
            // sequence.
            Thread t = new Thread(
                    new SequenceHandler(startupSeq, dataBeanId, "") );
            t.start();
         }

        // The automatic check for program updates; UpdateHandler shows its dialog only when the update
        // site holds an update.
        new UpdateHandler().check(FrameworkUtil.getBundle(getClass()).getBundleContext());
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.ui.application.WorkbenchAdvisor#fillActionBars(org.eclipse
     *      .ui.IWorkbenchWindow,
     *      org.eclipse.ui.application.IActionBarConfigurer, int)
     */
    public void fillActionBars(IWorkbenchWindow window,
            IActionBarConfigurer configurer, int flags)
    {
        super.fillActionBars(window, configurer, flags);

        // menu bar
        if ((flags & 2) != 0)
        {
            // Bit 2 asks for the menu bar, bit 4 for the cool bar and bit 8 for the status line;
            // several bits can be set at once, so each is tested separately.
            fillMenuBar(window, configurer);
        }

        // cool bar
        if ((flags & 4) != 0)
        {
            ICoolBarManager coolBar = configurer.getCoolBarManager();
            // preWindowOpen hides the cool bar, yet its layout is still unlocked here when
            // requested.
            coolBar.setLockLayout(false);
        }

        // status line
        if ((flags & 8) != 0)
        {
            IStatusLineManager statusLine = configurer.getStatusLineManager();
            statusLine.setErrorMessage(null);
        }

    }

    /**
     * This method is called to populate the main-menu
     * @param window
     * @param configurer
     */
    private void fillMenuBar(IWorkbenchWindow window,
            IActionBarConfigurer configurer)
    {
        IMenuManager menuBar = configurer.getMenuManager();

        // The order of these adds sets the left-to-right order of the menus.
        menuBar.add(createFileMenu(window));
        menuBar.add(createLocationMenu(window));
        menuBar.add(createWindowMenu(window));
        menuBar.add(createHelpMenu(window));
    }

    private MenuManager createLocationMenu(IWorkbenchWindow window)
    {
        MenuManager menu = new MenuManager(Messages.getString("KEY_Location"), "location");
        // The named group and separator give other contributions anchor ids for inserting location
        // entries; this code itself adds no actions.
        menu.add(new GroupMarker("list"));
        menu.add(new Separator("connectionSep"));
        return menu;
    }

    private MenuManager createFileMenu(IWorkbenchWindow window)
    {
        // The standard file menu id lets contributions address this menu by
        // IWorkbenchActionConstants.M_FILE.
        MenuManager menu = new MenuManager(Messages.getString("KEY_File"), IWorkbenchActionConstants.M_FILE);

        menu.add(new GroupMarker("fileStart"));
        // The additions group sits before Quit, so contributed items appear above it.
        menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

        menu.add(ActionFactory.QUIT.create(window));
        menu.add(new GroupMarker("fileEnd"));
        return menu;
    }

    private MenuManager createWindowMenu(IWorkbenchWindow window)
    {
        // Window Menu
        MenuManager menu = new MenuManager(Messages.getString("KEY_Window"), IWorkbenchActionConstants.M_WINDOW);
        menu.add(new Separator("perspective"));
        menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));

        ActionFactory.IWorkbenchAction preferences = ActionFactory.PREFERENCES.create(window);
        // The preferences action is handed to CitiMenuAction under its own id and also added to
        // this menu below.
        CitiMenuAction.addMenuItem(preferences.getId(), preferences);

        menu.add(preferences);
        // Lists the open workbench windows as dynamic entries at the end of the menu.
        menu.add(ContributionItemFactory.OPEN_WINDOWS.create(window));
        return menu;
    }

    /**
     * @param window
     * @return the Help Menu
     */
    private MenuManager createHelpMenu(IWorkbenchWindow window)
    {
        MenuManager menu = new MenuManager(Messages.getString("KEY_Help"), IWorkbenchActionConstants.M_HELP);
        // Help contents comes first, then the helpStart and helpEnd groups for contributions, a
        // separator and About last.
        menu.add(ActionFactory.HELP_CONTENTS.create(window));
        menu.add(new GroupMarker("helpStart"));
        menu.add(new GroupMarker("helpEnd"));
        menu.add(new Separator());
        menu.add(ActionFactory.ABOUT.create(window));
        return menu;
    }

    /**
     * Do Shutdown, finish if last sequence was finished
     * and shutdown is in progress otherwise please wait
     */
    public boolean preShutdown()
    {
        // Returning true lets the workbench shut down; returning false vetoes it. Repeated close
        // requests walk the StartupBean status. For example, the first close has no status, so it
        // becomes SHUTDOWN_INITIATED, then SHUTDOWN_RUNNING; the sequence thread starts and the
        // call returns false. A second close while the status is still RUNNING returns false
        // again, and a close after the status reads SHUTDOWN_FINISHED returns true.
        ModelCommand mc = ModelCommand.getInstance();
        DataBean bean = null;
        bean = mc.getDataBean("StartupBean");

        // Without the startup bean there is no status to track, so shutdown proceeds after a
        // message on standard error.
        if (bean == null)
        {
            System.err.println("CitiWorkBenchAdvisor::preShutdown() - " +
                    "Bean: StartupBean Could not be found in model");
            return true;
        }

        if (!bean.containsKey("SHUTDOWN_STATUS"))
        {
            bean.addValue("SHUTDOWN_STATUS", "SHUTDOWN_INITIATED");
        }

        String shutDownStatus = bean.getStringValue("SHUTDOWN_STATUS", 0);

        // All status comparisons ignore case.
        if (shutDownStatus.equalsIgnoreCase("SHUTDOWN_FORCED"))
        {
            return true;
        }
        else if (shutDownStatus.equalsIgnoreCase("SHUTDOWN_INITIATED") ||
                shutDownStatus.equalsIgnoreCase("SHUTDOWN_CANCELED"))
        {
            // The status is set to running before the thread starts, so a close request made while
            // the sequence works falls into the final else branch and is refused.
            bean.setValue("SHUTDOWN_STATUS", 0, "SHUTDOWN_RUNNING");

            String fileName = XmlCommand.getCitiConfigFilename("seq_ITDT-SHUTDOWN");
            File f = new File(fileName.toString());

            // If the shutdown sequence file is not readable, a warning is logged and shutdown
            // proceeds while the status stays SHUTDOWN_RUNNING.
            if ( f.canRead() )
            {
                LoggerCommand.getInstance().execute("INFO", "CitiWorkBenchAdvisor", "preShutdown()",
                        new StringBuffer("Shutdown sequence ")
                                .append(fileName.toString()).append(" initiated...").toString());

                // Runs the shutdown sequence against StartupBean on its own thread; this call then
                // returns false, so the window stays open until a later call finds
                // SHUTDOWN_FINISHED or SHUTDOWN_FORCED.
                Thread t = new Thread(
                        new SequenceHandler("seq_ITDT-SHUTDOWN","StartupBean","") );
                t.start();
            }
            else
            {
                LoggerCommand.getInstance().execute("WARNING",
                        "CitiWorkBenchAdvisor", "preShutdown()",
                        new StringBuffer("Sequence ").append(fileName.toString()).append(" not found")
                                .toString());
                return true;
            }
        }
        else if (shutDownStatus.equalsIgnoreCase("SHUTDOWN_FINISHED"))
        {
            return true;
        }
        else
        {
            // Any other status, such as SHUTDOWN_RUNNING, only logs a wait message and refuses
            // shutdown.
            LoggerCommand.getInstance().execute("INFO",
                    "CitiWorkBenchAdvisor", "preShutdown()",
                    new StringBuffer("Shutdown is in progress... please wait").toString());
        }

        // Reached after starting the shutdown sequence or from the wait branch; both veto
        // shutdown.
        return false;
    }

}
