/*
 * Fills the Bundles tab with a sortable table of the bundles installed in the OSGi framework,
 * showing signature state, name, symbolic name, version and vendor. The constructor builds the
 * viewer through init and createColumns, installs the table as the tab's control and then sets a
 * column comparator, which sorts the rows already loaded. Every column header shares that
 * comparator through getSelectionAdapter, and the index passed there picks the sort key. Each
 * instance creates two signature icons, and close() releases them when the owning dialog calls it
 * on closing.
 */
package com.ibm.ts.citi.about;

import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.osgi.framework.Bundle;

/**
 * 
 * Tab content listing the installed bundles.
 * 
 */
public class AboutDialogCollectBundles {
    boolean PRINT_USED_PLUGINS = false;
      private Composite parent;
      private TableViewer viewer;
      private ViewerComparator comparator;
      /**
       * Owned by this object and disposed in close(); the same two images are reused for every
       * row.
       */
      private Image signedImage = ImgUtil.createImage("certstore_obj.gif");
      private Image unsignedImage = ImgUtil.createImage("cert_no_accept.gif");
      
      public AboutDialogCollectBundles(CTabItem cti)
      {
      // A FillLayout composite lets the table fill the whole tab.
      this.parent = new Composite(cti.getParent(), SWT.NONE);
      parent.setLayout(new FillLayout());      
      init();
      cti.setControl(this.parent);
      
      // Setting the comparator sorts the input loaded by init; it starts at column 0 descending,
      // so signed bundles come before unsigned ones.
      comparator = new AboutDialogCollectBundlesComparator();
      viewer.setComparator(comparator);

      }
      
      public void init() {
        
        viewer = new TableViewer(parent
                , SWT.V_SCROLL
                  | SWT.H_SCROLL
                  | SWT.MULTI
                  | SWT.FULL_SELECTION
                  | SWT.BORDER);
        createColumns();
        final Table table = viewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        // ArrayContentProvider turns the Bundle array into one row per bundle.
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        // getBundles returns an array, so the rows reflect the bundles installed at this moment;
        // bundles installed later do not appear.
        Bundle[] bundles = Platform.getBundle("com.ibm.ts.citi.backend").getBundleContext().getBundles();
        viewer.setInput(bundles);
        if (PRINT_USED_PLUGINS) {
            for (Bundle b : bundles) {
                    @SuppressWarnings({ "unused" })
                    String symbolicName = b.getSymbolicName();
                            } 
        return;
    }    
        
      }

      /**
       * Column order fixes the index passed to getSelectionAdapter, and indexes 0 to 4 must match
       * the cases in AboutDialogCollectBundlesComparator.compare.
       */
      private void createColumns() {     
          TableViewerColumn colSigner = new TableViewerColumn(viewer, SWT.NONE);
          colSigner.getColumn().setWidth(50);
          colSigner.getColumn().setText("Signed");

          colSigner.setLabelProvider(new ColumnLabelProvider()
          {
                      // Returning no text leaves only the signed or unsigned icon in the cell.
                      @Override
                      public String getText(Object element)
                      { return null; }
                      
                      @Override
                      public Image getImage(Object element)
                      {
                          // The signature state is recomputed by reflection each time the viewer
                          // asks for this row's image.
                          if (isCertificateFromBundleSigned(element)){
                              return signedImage;
                          
                          } else {
                              return unsignedImage;
                          }
                      }

             });

          colSigner.getColumn().addSelectionListener(getSelectionAdapter(colSigner.getColumn(), 0));

          TableViewerColumn colName = new TableViewerColumn(viewer, SWT.NONE);
          colName.getColumn().setWidth(100);
          colName.getColumn().setText("Bundle-Name");
      
          colName.setLabelProvider(new ColumnLabelProvider()
          {       
          @Override
            public String getText(Object element)
            {
              if (element instanceof Bundle)
              {
                         // Returns the raw header value, which is null when the bundle has no
                         // Bundle-Name.
                         String bundleName = ((Bundle) element).getHeaders().get("Bundle-Name");
                  return bundleName;
              }
              return "";
            }
          });
      
          colName.getColumn().addSelectionListener(getSelectionAdapter(colName.getColumn(), 1));
      
          TableViewerColumn colSymbolicName = new TableViewerColumn(viewer, SWT.NONE);
          colSymbolicName.getColumn().setWidth(200);
          colSymbolicName.getColumn().setText("Bundle-Id");
      
          colSymbolicName.setLabelProvider(new ColumnLabelProvider()
          {
            @Override
            public String getText(Object element)
            {
              if (element instanceof Bundle)
              {
                return ((Bundle) element).getSymbolicName();
              }
              return null;
            }
          });
      
          colSymbolicName.getColumn().addSelectionListener(getSelectionAdapter(colSymbolicName.getColumn(), 2));

          TableViewerColumn colBundleVersion = new TableViewerColumn(viewer, SWT.NONE);
          colBundleVersion.getColumn().setWidth(100);
          colBundleVersion.getColumn().setText("Bundle Version");

          colBundleVersion.setLabelProvider(new ColumnLabelProvider()
          {
                      @Override
                      public String getText(Object element)
                      {
                          if (element instanceof Bundle)
                          {
                              // A missing Bundle-Version header is shown as an empty string.
                              Object bundleVersion = ((Bundle) element).getHeaders().get("Bundle-Version");
                              return bundleVersion != null ? bundleVersion.toString() : "";
                          }
                          return null;
                      } 
                  });

          colBundleVersion.getColumn().addSelectionListener(getSelectionAdapter(colBundleVersion.getColumn(), 3));

          TableViewerColumn colProvider = new TableViewerColumn(viewer, SWT.NONE);
          colProvider.getColumn().setWidth(100);
          colProvider.getColumn().setText("Provider");

          colProvider.setLabelProvider(new ColumnLabelProvider()
          {
                      @Override
                      public String getText(Object element)
                      {
                          // Bundles without a Bundle-Vendor header get an empty cell.
                          if (element instanceof Bundle && (((Bundle) element).getHeaders().get("Bundle-Vendor")!=null))
                          {
                              return ((Bundle) element).getHeaders().get("Bundle-Vendor").toString();
                          }
                          return "";
                      }
                  });
          
          colProvider.getColumn().addSelectionListener(getSelectionAdapter(colProvider.getColumn(), 4));          
    }

      /**
       * Clicking a header sets the comparator's column, which toggles the direction when it is
       * already the sort column, copies that direction to the table's sort arrow and refreshes so
       * the viewer sorts again. The casts require the comparator set in the constructor to be an
       * AboutDialogCollectBundlesComparator.
       */
      private SelectionAdapter getSelectionAdapter(final TableColumn column, final int index) {
          SelectionAdapter selectionAdapter = new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        ((AboutDialogCollectBundlesComparator) comparator).setColumn(index);
                        int dir = ((AboutDialogCollectBundlesComparator) comparator).getDirection();
                        viewer.getTable().setSortDirection(dir);        
                        viewer.getTable().setSortColumn(column);
                        viewer.refresh();        
                    }         
                    };
            return selectionAdapter;
      }

    /**
    Checks if the certificate of the element is signed.
    Therefor a class specific method of a Equinox internal class will be
    used. 
    The get method returns a list of signed elements. Will get the List by reflection. 
    @param element
    @return boolean
    */
     @SuppressWarnings("unchecked")
    public static boolean isCertificateFromBundleSigned(Object element){
         // getSignerCertificates is found by reflection with an int parameter and called with 1. A
         // null or empty map gives false, and so does any exception, such as a missing method on
         // an element that is not a bundle, so unsigned is the fallback.
         Map<java.security.cert.X509Certificate,
         List<java.security.cert.X509Certificate>> signerCerts;

          Method method;
          try {
              method = element.getClass().getMethod("getSignerCertificates", Integer.TYPE);
              signerCerts = (Map<java.security.cert.X509Certificate, List<java.security.cert.X509Certificate>>) method.invoke(element, 1);
              if( null == signerCerts || 0 == signerCerts.size())
              {
                  return false;
              }
          } catch (Exception e) {
              return false;
          }
          return true;
    }
      
      /**
       * The null and disposed checks make a repeated call do nothing.
       */
      public void close() {
          if(this.signedImage!=null&&!this.signedImage.isDisposed()){
              this.signedImage.dispose();
          }
          if(this.unsignedImage!=null&&!this.unsignedImage.isDisposed()){
              this.unsignedImage.dispose();
          }
      }
}
