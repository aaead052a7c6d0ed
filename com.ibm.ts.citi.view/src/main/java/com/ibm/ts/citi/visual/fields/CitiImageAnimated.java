/*
 * Shows an image file, named by the first value under the image directory, in an SWT Label scaled
 * to the field's width and height, and animates it when the file holds several frames.
 * createControl must run before setValues, which uses the loader and label it creates. Each new
 * name loads all frames and shows frame 0. The first multi-frame load starts one thread whose
 * ticks advance imageDataIndex and swap img on the UI thread, so imageDataArray, imageDataIndex
 * and img are shared by both threads and later loads feed the running animation.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class CitiImageAnimated extends CitiFieldContentChangeable {

  private Image img;

  private ImageLoader loader;

  private Label control;
  private ImageData[] imageDataArray;
  private int imageDataIndex;

  private int repeatCount = 0;
  private Thread animateThread = null;
  /**
   * Per instance, so each field has its own flag. Starting this field's animation clears it, and
   * disposal of this field's parent sets it; while only the label is disposed, ticks are skipped.
   */
  private volatile boolean endOfUpdate;
  private String currentImageName = "";

  protected Control createControl() {

    loader = new ImageLoader();
    control = new Label(parent, checkStyle(style));
    // When the label is disposed, its current image is disposed with it, because SWT images hold
    // native resources that are not freed with the widget.
    control.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        Image i = ((Label) e.widget).getImage();
        if (i != null && !i.isDisposed()) i.dispose();
      }
    });
    return control;

  }

  protected void setValues(Vector values) {
    String citiImgDir = CitiProperties.getImageDir();

    if (values == null || values.size() <= 0 || values.get(0) == null) return;
    String newImageName = citiImgDir + TypeConverter.toString(values.get(0), matchlist);

    // A case-insensitive match with the shown name returns early, so repeated updates with the
    // same value neither reload the file nor disturb the running animation.
    if (currentImageName.equalsIgnoreCase(newImageName)) return;
    // The name is stored before loading. If the load throws, it is cleared so the same name is
    // retried on the next call.
    currentImageName = newImageName;

    try {

      imageDataArray = loader.load(currentImageName);

      imageDataIndex = 0;
      ImageData imageData = imageDataArray[imageDataIndex];

      // The new image is set on the label before the old one is disposed, so the label never holds
      // a disposed image.
      Image oldImg = img;
      img = new Image(parent.getDisplay(), imageData.scaledTo(width, height));
      img.setBackground(parent.getBackground());

      control.setImage(img);
      if (oldImg != null && !oldImg.isDisposed()) oldImg.dispose();

      if (imageDataArray.length > 1) {

        // At most one animation thread is started per field. A later single-frame load leaves it
        // running, but its ticks then change nothing because of the length check inside the tick.
        if (animateThread == null) {
          animateThread = new Thread("Animation") {

            public void run() {

              repeatCount = loader.repeatCount;

              endOfUpdate = false;

              while (!endOfUpdate) {

                // syncExec runs the tick on the UI thread, which SWT requires for widget and image
                // calls, and blocks this thread until the tick ends.
                Display.getDefault().syncExec(new Runnable() {

                  public void run() {

                    if (imageDataArray.length > 1) {
                      // With three frames, index 2 wraps to 0.
                      imageDataIndex = (imageDataIndex + 1) % imageDataArray.length;

                      ImageData imgData = imageDataArray[imageDataIndex];

                      if (img != null && !img.isDisposed()) {
                        img.dispose();
                      }

                     if (!parent.isDisposed() && !control.isDisposed()) {
                         
                       img = new Image(parent.getDisplay(), imgData.scaledTo(width, height));
                        img.setBackground(parent.getBackground());
                          
                        try {
                         control.setImage(img);

                        }
                        catch (Exception e) {
                         
                          return;
                        }

                        // repeatCount drops by one each time the last frame is shown.
                        if (imageDataIndex == imageDataArray.length - 1) {
                          repeatCount = repeatCount - 1;
                         
                        }

                         

                     } else {
                       endOfUpdate = parent.isDisposed();
                     }

                    }

                    if (parent.isDisposed()) {
                      endOfUpdate = true;                 
                    }

                  }

                });

                try {

                  // delayTime is in hundredths of a second and comes from frame 0 of the load that
                  // started the thread. The sleep is at least 30 ms: 0 gives 0 then 30; 1 gives 10
                  // then 40; 2 gives 20 then 30; 5 stays 50.
                  int ms = imageData.delayTime * 10;
                  if (ms < 20) ms += 30;
                  if (ms < 30) ms += 10;

                  Thread.sleep(ms);
                }
                catch (Exception e) {}

              }

            }

          };

          animateThread.start();
        }

      }
    }
    catch (SWTException e) {
      currentImageName = "";

    }
  }


  /**
   * Caller style bits inside the mask are kept and ORed onto the superclass result, so they
   * survive even if the superclass drops them.
   */
  protected int checkStyle(int style) {
    int mask = 16925484;
    int tmpStyle = style & mask;
    style = super.checkStyle(style);
    style = style | tmpStyle;
    return style;
  }

  protected void prepareBeforeUpdate(int size) {
    for (int i = 0; i < getControlCount(); i++) {
      Label label = (Label) getControl(i);
      label.setData(null);
    }
  }

  /**
   * Returns one entry per label: the object stored under the "IMAGE" data key, cast to String, or
   * null where none is set. prepareBeforeUpdate clears only the unkeyed data slot, not this key.
   */
  public Vector getValues() {
    Vector values = new Vector();
    for (int i = 0; i < getControlCount(); i++) {
      Label label = (Label) getControl(i);
      values.add((String) label.getData("IMAGE"));
    }
    return values;
  }

}
