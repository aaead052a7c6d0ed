/*
 * Orders bundle rows for the Bundles tab by one of five columns, keeping a column index and a
 * direction that setColumn changes on header clicks. compare works out an ascending result for the
 * chosen column and negates it when the direction is descending.
 */
package com.ibm.ts.citi.about;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public class AboutDialogCollectBundlesComparator extends ViewerComparator {
        private int propertyIndex;
        /**
         * Direction is stored as 1 for descending and 0 for ascending, so 1 - direction toggles
         * between the two.
         */
        private static final int DESCENDING = 1;
        private int direction = DESCENDING;
      
        public AboutDialogCollectBundlesComparator() {
          this.propertyIndex = 0;
          direction = DESCENDING;
        }
      
        /**
         * Turns the stored direction into the SWT sort arrow constant shown in the table header.
         */
        public int getDirection() {
          return direction == 1 ? SWT.DOWN : SWT.UP;
        }
      
        public void setColumn(int column) {
          // Clicking column 2 twice selects it descending on the first click and flips it to
          // ascending on the second.
          if (column == this.propertyIndex) {
            // Same column as last sort; toggle the direction
            direction = 1 - direction;
          } else {
            // New column; start with a descending sort
            this.propertyIndex = column;
            direction = DESCENDING;
          }
        }
      
        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
          // The casts assume every element is a Bundle, as the bundles table supplies.
          Bundle bundle1 = (Bundle) e1;
          Bundle bundle2 = (Bundle) e2;
          int rc = 0;
          switch (propertyIndex) {
          // Signed compares greater than unsigned, so ascending order puts unsigned bundles first.
          case 0:
              boolean b1 = false;
              boolean b2 = false;
              b1 = AboutDialogCollectBundles.isCertificateFromBundleSigned(e1);
              b2 = AboutDialogCollectBundles.isCertificateFromBundleSigned(e2);
              if (b1 == b2){
                  rc = 0;
              } else if ( b1 ) {
                  rc = 1;
              } else {
                  rc = -1;
              }
              break;
          case 1:
            String name1 = bundle1.getHeaders().get("Bundle-Name");
            String name2 = bundle2.getHeaders().get("Bundle-Name");
            // If either name is missing, rc stays 0 and the rows count as equal; otherwise names
            // compare without regard to case, so alpha comes before Beta in ascending order.
            if( null != name1 && null != name2 ) rc = name1.toUpperCase().compareTo(name2.toUpperCase());
            break;
          case 2:
            String symbolicName1 = bundle1.getSymbolicName().toUpperCase();
            String symbolicName2 = bundle2.getSymbolicName().toUpperCase();
            rc = symbolicName1.compareTo(symbolicName2);
            break;
          case 3:
            // Versions compare numerically by major, minor and micro, then by qualifier, so 1.10.0
            // sorts after 1.9.0; a missing header parses as the empty version 0.0.0.
            Version version1 = Version.parseVersion(bundle1.getHeaders().get("Bundle-Version"));
            Version version2 = Version.parseVersion(bundle2.getHeaders().get("Bundle-Version"));
            rc = version1.compareTo(version2);
            break;
          case 4:
              // Before the direction flip, a bundle without a vendor compares greater than one
              // with a vendor, so missing vendors come last in ascending order. If bundle1 has no
              // vendor, the result is 1 unless bundle2 also has none, which gives 0.
              if (null == bundle1.getHeaders() || null == bundle1.getHeaders().get("Bundle-Vendor")) {
                  rc = (null == bundle2.getHeaders() || null == bundle2.getHeaders().get("Bundle-Vendor")) ? 0 : 1;
              } else {
                  if (null == bundle2.getHeaders() || null == bundle2.getHeaders().get("Bundle-Vendor")) {
                      rc = -1;
                  } else {                      
                      String vendor1 = bundle1.getHeaders().get("Bundle-Vendor").toUpperCase();
                      String vendor2 = bundle2.getHeaders().get("Bundle-Vendor").toUpperCase();
                      rc = vendor1.compareTo(vendor2);
                  }
              }
              break;              
          // Any other index treats all rows as equal.
          default:
            rc = 0;
          }
      
          // If descending order, flip the direction
          if (direction == DESCENDING) {
            rc = -rc;
          }
      
          return rc;
        }
      
      }
