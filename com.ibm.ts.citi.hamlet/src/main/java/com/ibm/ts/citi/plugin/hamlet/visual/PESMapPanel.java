/*
 * Shows a tape map coloured by PES values per wrap and LPOS region, built on TapeMapBasePanel with
 * a PESPlot as its drawing area. createComposite builds the plot, the read-only PES Sigma, PES Max
 * and region-count fields, and two radio buttons. showInitialData then sizes the scroll bars,
 * fills and selects the wrap list, and sets up both legends and the colour key from the formatter
 * tmf. showCursorPos refreshes the readouts as the cursor moves. The radio buttons are public
 * because PESPlot reads radioPesSigma while painting to choose which value set to draw, so a
 * toggle only needs a redraw.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.hamlet.listener.ResourceLoaderUtil;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapData;
import com.ibm.ts.citi.util.CitiProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.osgi.framework.Bundle;

public class PESMapPanel extends TapeMapBasePanel {
    
    
    // controls on the CTabFolder (info)-Group
    private Label labelPesSigma = null;
    private Label labelPesMax = null;
    private Text pesSigma = null;
    private Text pesMax = null;
    private Label labelAccessedRegions = null;
    private Text accessedRegions = null;
    
    /**
     * Its selection decides what is plotted: PESPlot.drawGraph takes pesSigma values while this is
     * selected and pesMax values otherwise. It starts selected.
     */
    public Button radioPesSigma = null;    
    public Button radioPesMax = null;    
    
    public PESMapPanel(Composite parent, int style, TapeMapFormatter tapeMapFormatter) {
        super(parent, style, tapeMapFormatter);
        // Only the class name of the 3D view is stored for the base panel; nothing is loaded in
        // this constructor.
        className3dMap = "com.ibm.ts.citi.graph3d.swt.PesMap3dGrid";
    }

    
    /**
     * Fills the controls made by createComposite with data from tmf, so it relies on them
     * existing, for example accessedRegions at the end.
     */
    public void showInitialData(BlobCommand blobio, DataBean contentbean) {
        initialize();

        /*
         * In case of RAP, we have to register the tracked controls of this
         * widget with a Javascript-post-processing event handler.
         */
        if (CitiProperties.isRAP()) {
            // On RAP the cursor readouts are updated in the browser. A ClientListener running the
            // script is attached to mouse moves, and the ids of the five readout widgets are
            // stored under registered data keys so the script can find them. The RAP classes are
            // loaded by reflection from this bundle, and any failure is only logged, so the panel
            // stays usable without the client-side updates.
            Bundle platformBundle = Platform.getBundle("com.ibm.ts.citi.hamlet");
            try {
                Class<?> fClientListenerClass =
                        platformBundle.loadClass("org.eclipse.rap.rwt.scripting.ClientListener");
                Class<?> fWidgetClass = platformBundle.loadClass("org.eclipse.rap.rwt.widgets.WidgetUtil");

                if (null != fClientListenerClass && null != fWidgetClass) {
                    // Read Javascript from an extra file.
                    String scriptCode = ResourceLoaderUtil.readTextContent("scripts/pesMapPanelUpdate.js");
                    //  Have the updateTrackerWidgetTextValues implemented in javascript.
                    Constructor<?> c = fClientListenerClass.getConstructor(new Class<?>[] { String.class });
                    addListener(SWT.MouseMove, (Listener) c.newInstance(new Object[] { scriptCode }));

                    //  Enable WidgetUtil.getId().
                    Method mRegister = fWidgetClass.getDeclaredMethod("registerDataKeys", new Class[] { String[].class });
                    Method mId = fWidgetClass.getDeclaredMethod("getId", new Class[] { Widget.class });

                    if (null != mRegister && null != mId) {
                        // Only data stored under registered keys reaches the client, so
                        // registration must come before the setData calls. The method is static,
                        // so the receiver argument passed to invoke is ignored.
                        mRegister.invoke(fWidgetClass, new Object[] { new String[] { "wrapText", // 
                                        "regionText", // 
                                        "lposText", //
                                        "pesSigma", //
                                        "pesMax",  //
                                    } });
                        setData("wrapText", mId.invoke(null, new Object[] { wrap }));
                        setData("regionText", mId.invoke(null, new Object[] { region }));
                        setData("lposText", mId.invoke(null, new Object[] { lpos }));
                        setData("pesSigma", mId.invoke(null, new Object[] { pesSigma }));
                        setData("pesMax", mId.invoke(null, new Object[] { pesMax }));
                    }
                }
            } catch (Exception e) {
                System.err.println("ITDT RAP - SpeedMapPanel() - dynamic class loading error");
            }
        }

        //  Setup scrollbars.
        //  Horizontal line is "regions".
        horizontalScrollBar.setMinimum(0);
        horizontalScrollBar.setMaximum(tmf.getRegionCount());
        // The thumb is made 5 larger than the range; for example, 200 regions give a thumb of 205
        // against a maximum of 200, so the thumb fills the whole track at first.
        horizontalScrollBar.setThumb(tmf.getRegionCount() + 5);

        // Vertical line is "wraps".
        verticalScrollBar.setMinimum(0);
        verticalScrollBar.setMaximum(tmf.getWrapCount());
        verticalScrollBar.setThumb(tmf.getWrapCount() + 5);

        // Reset current scroll bar position.
        oldScrollPosX = horizontalScrollBar.getSelection();
        oldScrollPosY = verticalScrollBar.getSelection();

        // Adds one entry per wrap and selects them all, because PESPlot.drawGraph paints only
        // wraps whose index is selected here; for example, 4 wraps give Wrap 0 to Wrap 3, all
        // drawn.
        for (int i = 0; i < tmf.getWrapCount(); i++) {
            listWraps.add("Wrap " + i);
        }
        listWraps.selectAll();

        // calculateSizes must run first, because the legends read lengthOneSector, widthOneTrack,
        // the offsets and the first and last visible region and track from the plot.
        tapePlot.calculateSizes();
        xLegend.initialize("LPOS Region", tmf.getRegionCount());
        yLegend.initialize("Wrap");

        //  Region + offset to top left corner.
        xLegend.updateData(tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion, tapePlot.lastVisibleRegion);
        //  Wrap + offset to top left corner.
        yLegend.updateData(tapePlot.widthOneTrack, tapePlot.offsetY, tapePlot.firstVisibleTrack, tapePlot.lastVisibleTrack);

        // Fill legend of colors.
        if (tmf.getSpeedTable() != null && tmf.getSpeedTable().length > 7) {
            //  Print tables with color legends.
            int yOffset = 100;
            int xOffset = 5;
            // Builds fourteen labels, one per 20-wide PES band, in two rows of seven. After i == 6
            // the row moves down 25 pixels and x resets; otherwise x advances 78, which is the
            // 75-pixel width plus a 3-pixel gap.
            for (int i = 0; i < 14; i++) {
                Label l = new Label(compositeInfo, SWT.CENTER | SWT.BORDER);
                l.setBounds(new Rectangle(xOffset, yOffset, 75, 22));
                // The text for i = 2 is 40..59. The last label, i = 13, stays open as 260.., since
                // getColor4PesSignal gives one colour to every value from 260 up.
                String msg = i * 20 + "..";
                if (i != 13) {
                    msg = msg += (i + 1) * 20 - 1;
                }
                l.setText(msg);
                // The label owns this colour, which is released when the label is disposed.
                final Color c = new Color(Display.getDefault(), PESPlot.getColor4PesSignal(i * 20));
                l.setBackground(c);
                l.addListener(SWT.Dispose, new Listener() {
                    public void handleEvent(Event event) {
                        c.dispose();
                    }
                });

                if (i == 6) {
                    yOffset += 25;
                    xOffset = 5;
                } else {
                    xOffset += 78;
                }
            }
        }


        // Add text information (number of data in regions)
        accessedRegions.setText(Integer.toString(tmf.getAccessedRegions()));
    }
    
    /**
     * Creates the PES plot and the PES detail controls.
     */
    @Override 
    protected void createComposite() {
        // The base panel's setup runs before the PES plot and the controls are added to
        // compositeMap and compositeInfo.
        super.createComposite();
        Font theFont;
        
        // On RAP the shared system font is used and must not be disposed. On the desktop a bold
        // Tahoma font is created here and released when this panel is disposed.
        if(CitiProperties.isRAP()) {
            theFont = Display.getCurrent().getSystemFont();
        } else {
            theFont = new Font(Display.getDefault(), "Tahoma", 8, SWT.BOLD);
            final Font ownFont = theFont;
            addListener(SWT.Dispose, new Listener() {
                public void handleEvent(Event event) {
                    ownFont.dispose();
                }
            });
        }
        
        /** create the PES plot **/
        tapePlot = new PESPlot(compositeMap, SWT.BORDER, tmf.getWrapCount(), tmf.getRegionCount());

        // Add text information.
        labelPesSigma = new Label(compositeInfo, SWT.NONE);
        labelPesMax = new Label(compositeInfo, SWT.NONE);
        pesSigma = new Text(compositeInfo, SWT.BORDER);
        pesMax = new Text(compositeInfo, SWT.BORDER);

        labelAccessedRegions = new Label(compositeInfo, SWT.NONE);
        accessedRegions = new Text(compositeInfo, SWT.BORDER);
        
        radioPesSigma = new Button(compositeInfo, SWT.RADIO);
        radioPesMax = new Button(compositeInfo, SWT.RADIO);

        // Uses a fixed pixel layout: the region count sits at the left at y 75, the PES labels and
        // fields to the right at y 5 and 25, and the radio buttons below them at y 60 and 80.
        labelAccessedRegions.setBounds(new Rectangle(10, 75, 58, 20));
        labelAccessedRegions.setText("#Regions");
        labelAccessedRegions.setFont(theFont);
        
        accessedRegions.setBounds(new Rectangle(80, 75, 70, 20));
        // The text fields are read-only; showInitialData and showCursorPos fill them.
        accessedRegions.setEditable(false);
        accessedRegions.setFont(theFont);
        accessedRegions.setToolTipText("Total count of regions accessed ");

        labelPesSigma.setBounds(new Rectangle(170, 5, 80, 20));
        labelPesSigma.setText("PES Sigma");
        labelPesSigma.setFont(theFont);

        labelPesMax.setBounds(new Rectangle(170, 25, 80, 20));
        labelPesMax.setText("PES Max");
        labelPesMax.setFont(theFont);

        pesSigma.setBounds(new Rectangle(255, 5, 60, 20));
        pesSigma.setEditable(false);
        pesSigma.setFont(theFont);
        pesSigma.setToolTipText("PES Sigma at Position");
        
        pesMax.setBounds(new Rectangle(255, 25, 60, 20));
        pesMax.setEditable(false);
        pesMax.setFont(theFont);
        pesMax.setToolTipText("PES Max at Position");

        radioPesSigma.setBounds(new Rectangle(174, 60, 140, 16));
        radioPesMax.setBounds(new Rectangle(174, 80, 139, 16));

        radioPesMax.setText("Show PES Max");
        radioPesMax.setFont(theFont);
        radioPesSigma.setText("Show PES Sigma");
        radioPesSigma.setFont(theFont);
        // Sigma is the default view, which matches the first branch in PESPlot.drawGraph.
        radioPesSigma.setSelection(true);

        organizeComponents();

        // A repaint is enough here because the plot reads the radio state while it draws.
        radioPesSigma.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                tapePlot.redraw();
                reset3dInstance();
            }
        });
        
        radioPesMax.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                tapePlot.redraw();        
                reset3dInstance();
            }
        });
    }

    
    @Override
    public void showCursorPos(int region, int wrap, int lpos) {
        // The base class updates the shared readouts first; this method adds the PES values at the
        // cursor.
        super.showCursorPos(region, wrap, lpos);
         
        // The buffer is sized to the region count and filled by getWrapData; a false result leaves
        // both readouts empty.
        WrapData wd = new WrapData(tmf.getRegionCount());
        
        String pesSigma = "";
        String pesMax = "";
        
        // A negative region, a failed lookup, or a value of 0 or below leaves the field empty, so
        // stale values are cleared. A value of 12.345 shows as 12.35.
        if( region >= 0 && tmf.getWrapData(wrap, wd) ) {
            if(wd.pesSigma[region] > 0) {
                pesSigma = String.format("%.2f", wd.pesSigma[region]);
            } 
            
            if(wd.pesMax[region] > 0) {
                pesMax = String.format("%.2f", wd.pesMax[region]);
            }
        }
        
        // The local strings shadow the fields, which is why this. is needed.
        this.pesSigma.setText(pesSigma);        
        this.pesMax.setText(pesMax);
    }
   

}
