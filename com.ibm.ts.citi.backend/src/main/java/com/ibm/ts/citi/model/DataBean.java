package com.ibm.ts.citi.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Standard object in the CiTi framework to hold data.</br>
  * It is a collection of key-value pairs.</br>
  * Values can be stored as Vectors.</br>
**/
public class DataBean
  implements Cloneable {
  
  /**
   * Each key maps to a Vector of slots; every method that stores something stores a Vector.
   * Hashtable rejects null keys.
   */
  private Hashtable htContent = null;

  /** Creates new DataBean **/
  public DataBean() {
    htContent = new Hashtable();
  }

  /** Sets all occurences of the value represented by the key (regardless of the number
   * of slots in the respective Vector to the new value.
   * Is ignored if the key is not found in the DataBean.
   * 
   * @param key The key of the Vector which values are to be set.
   * @param value The new value of all of the slots within the Vector addressed by key
   */
  public void setValues(String key, Object value) {
    // Only existing slots are replaced; no slot is added and a missing key is ignored.
    Vector v;
    v = (Vector)htContent.get(key);
    if (v!=null) {
      for (int i=0; i<v.size(); i++) {
        v.set(i, value);
      }
    }
  }
  
  
  /** Sets the value represented by the key and index to the given value.
   *  If index is equal to the number of entries in the slot, a new slot is added.
   *  Returns false if index is greater than number of entries.
   * 
   * @param key The key of the Vector which value is to be set.
   * @param index The index of the value to be set within the Vector addressed by key
   * @param value The new value of the slot in the Vector addressed by key
   * @return Returns true if Value was set correctly, false otherwise.
   */
  public boolean setValue(String key, int index, Object value) {
    boolean retValue = false;
    if (key != null) {
      Object val = htContent.get(key);
      // Only index 0 creates a missing key. Example: for an absent key, index 0 stores a one-slot
      // Vector, while index 1 returns false.
      if (val == null && index == 0) {
        val = new Vector();
        htContent.put(key,val);
      }
      if (val != null && val instanceof Vector) {
        Vector v = (Vector)val;
        int size = v.size();
        // Example with 3 slots: index 0 to 2 replaces, index 3 appends, index 5 returns false. A
        // negative index makes Vector.set throw.
        if (size > index) {
          v.set(index, value);
          retValue = true;
        } else if (size == index) {
          v.add(value);
          retValue = true;
        } else if (size < index) {
          retValue = false;
        }
      }
    }
    return retValue;
  }
  
  /** Adds a value to the slot represented by the given keyname. </br>
   * This adds multiple slots for one key.
   *  If key is not yet available, it is added to the list </br>
   *  and a new slot with value is added. </br>
   * 
   * @param key The key of the Vector which to add the value
   * @param value The new value of the since slot in the Vector which is addressed by key
   * @return Returns true if Value was set correctly, false otherwise.
   */
  public boolean addValue(String key, Object value) {
    // Always appends, so repeated calls for one key build up slots in call order. A null value
    // becomes a null slot.
    if (key != null) {
      Object val = htContent.get(key);
      if (val != null && val instanceof Vector) {
        ((Vector)val).add(value);
      } else {
        Vector vector = new Vector();
        vector.add(value);
        htContent.put(key, vector);
      }
      return true;
    }
    return false;
  }
  
  /** Method to get the value stored with the given key at the 
   * specified index. If that entry is not available, null is returned.
   * 
   * @param key The key of the vector which shall contain the value to be extracted
   * @param index The index of the value within the Vector
   * @return Returns the value (single instance, no vectors) that is in the slot addressed by keydata and index 
   */
  public Object getValue(String key, int index) {
    Object value = null;
    
    // The key must not be null, because Hashtable.get throws on null. A negative index passes the
    // size check and makes Vector.get throw.
    Object val = htContent.get(key);
    if (val != null && val instanceof Vector) {
      if (index < ((Vector)val).size()) {
        value = ((Vector)val).get(index);
      }
    }    
    
    return value;
  }
  
  /**
   * Returns null both when the slot is missing and when it holds another type; nothing is
   * converted. For example, a stored Integer 5 gives null here. The typed getters below follow the
   * same rule.
   */
  public String getStringValue(String key, int index) {
    String retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof String) {
      retValue = (String) obj;
    }
    
    return retValue;
  }

  public Integer getIntegerValue(String key, int index) {
    Integer retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof Integer) {
      retValue = (Integer) obj;
    }
    
    return retValue;
  }
  
  public Short getShortValue(String key, int index) {
    Short retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof Short) {
      retValue = (Short) obj;
    }
    
    return retValue;
  }

  public Boolean getBooleanValue(String key, int index) {
    Boolean retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof Boolean) {
      retValue = (Boolean) obj;
    }
    
    return retValue;
  }

  public Byte getByteValue(String key, int index) {
    Byte retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof Byte) {
      retValue = (Byte) obj;
    }
    
    return retValue;
  }

  /**
   * Returns the stored array itself, so changes to it change the bean.
   */
  public byte[] getByteArrayValue(String key, int index) {
    byte[] retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof byte[]) {
      retValue = (byte[]) obj;
    }
    
    return retValue;
  }
  
  public DataBean getDataBeanValue(String key, int index) {
    DataBean retValue = null;
    
    Object obj = getValue(key,index);
    if (obj != null && obj instanceof DataBean) {
      retValue = (DataBean) obj;
    }
    
    return retValue;
  }

  /**
   * Hashtable gives no defined key order.
   */
  public Enumeration getAllKeys() {
    return htContent.keys();
  }

  /** Return the current number of keys stored in the DataBean.</br>
   * This must not be confused with the number of slots of a specific value.
   * 
   * @return The current size of keys stored in the DataBean
   */
  public int size() {
    return htContent.size();
  }
  
  /** Method to get all data of a specific field
   * @param key Name of the data field
   * @return a clone Vector-Object containing all fields or null if not available
   */
  public Vector getAllValues(String key) {
    
    Vector values = null;
    
    if (key != null) {
      values = (Vector) htContent.get(key);
    }
    
    // we have to return a copy of the Vector. So when someone else sets a new value,
    // it wouldn't affect our data object!
    if (values != null) {
      // A shallow copy: the Vector is new but its elements are shared.
      return (Vector) values.clone();
    } else {
      return null;
    }
  }
  
  /** Method to set all data of a specific key
   * Overwrites any existing data!
   * @param key Name of the data field
   * @param values The new Vector (values will be copied into member variable!)
   */
  public void setAllValues(String key, Vector values) {
    Vector valuesCopy;
    
    // we have to clone the Vector. So when someone else changes the data, it would
    // change our data object, too!
    if (values == null) {
      // A null Vector still stores the key with no slots, so size(key) then returns 0 rather than
      // -1.
      valuesCopy = new Vector(0);
    } else {
      valuesCopy = (Vector) values.clone();
    }
    
    if (key != null) {
      htContent.put(key, valuesCopy);
    }
  }
  
  /** Returns the number of values stored for a specific key
   * @param key The Vector to be measured
   * @return -1, if Vector with key is not found, size of the Vector otherwise
   */
  public int size(String key) {
    // -1 means the key is absent; 0 means the key is present with no slots, e.g. after clear(key).
    int retValue = -1;
    Object obj = htContent.get(key);
    if (obj != null && obj instanceof Vector) {
      retValue = ((Vector)obj).size(); 
    }
    return retValue;
  }
  
  /** Returns whether a specific key is available
   * @param key The key to look for
   * @return True if key is found, false otherwise
   */
  public boolean containsKey(String key) {
    if (key != null) {
      return htContent.containsKey(key);
    }
    return false;
  }
  
  /** Method to check if the databean contains a value for user specified key.
   * @param key The Vector to be searched in
   * @param value Value to look for
   * @return True when Vector with key is found and the value is within that Vector, false otherwise
   */
  public boolean containsPair(String key, Object value) {
    if (key != null) {
      Vector keyData = getAllValues(key);
      if (keyData != null && keyData.contains(value)) {
        return true;
      }
    }

    return false;
  }
  
  /** Method to check search the index of the value in the given key.
   * @param key The Vector to be searched in
   * @param value Value to look for
   * @return Index if key and value are found, -1 otherwise
   */
  public int indexOf(String key, Object value) {
    
    // A null value always gives -1, even if a null slot exists; containsPair does find null slots.
    if (key != null && value != null) {
      Vector keyData = getAllValues(key);
      if (keyData != null) {
        return keyData.indexOf(value);
      }
    }

    return -1;
  }
  
  /** Method to check search and return all indizes of the value in the given key.
   * @param key The Vector to be searched in
   * @param value Value to look for
   * @return Vector with all index if key is found, null otherwise
   */
  public Vector<Integer> allIndex(String key, Object value) {
    Vector<Integer> retVector = null;
    
    if (key != null && value != null) {
      Vector keyData = getAllValues(key);
      if (keyData != null) {
        retVector = new Vector<Integer>();

        // Example: slots [a, b, a] for value a give [0, 2]. A present key without the value gives
        // an empty Vector, while an absent key gives null.
        int index = 0;
        index = keyData.indexOf(value);
        while (index != -1) {
          retVector.add(index);
          if (index + 1 < keyData.size()) {
            index = keyData.indexOf(value, index+1);
          } else {
            index = -1;
          }
        }
        
        return retVector;
      }
    }

    return null;
  }
  
  /** Clear all data in the keyed fiels
   * @param key Key of the Vector to be changed
   */
  public void clear(String key) {
    // The key stays with an empty Vector, so containsKey stays true.
    Object obj = htContent.get(key);
    if (obj != null && obj instanceof Vector) {
      ((Vector)obj).clear();
    }
  }
  
  /** Remove the last elements in the vector  
   * @param key Key of the Vector to be changed
   * @param count Count of elements to be removed (at most the size of the Vector)
   */
  public void removeLast(String key, int count) {
    Object obj = htContent.get(key);
    if (obj != null && obj instanceof Vector) {
      Vector v = ((Vector)obj);
      int maxIndex = v.size() - 1;
      // Removes from the end. Example: with 5 slots and count 2, indices 4 and 3 are removed. A
      // count above the size empties the Vector; zero or a negative count removes nothing.
      for (int i=maxIndex; i>=0 && i > maxIndex-count; i--) {
        v.remove(i);
      }
    }
  }

  public Object clone() {
    DataBean clone = new DataBean();
    String key;

    Enumeration allKeys = getAllKeys();
    while (allKeys.hasMoreElements()) {
      key = (String) allKeys.nextElement();
      Object obj = htContent.get(key);
      if (obj != null && obj instanceof Vector) {
        // New Vectors per key, but the slot values are shared with this bean.
        clone.htContent.put(key.substring(0), ((Vector) obj).clone());
      }
    }
    
    return clone;
  }

  /**
   * Appends the other bean's slots after this bean's own. Example: key0 [A] plus [B] gives [A, B],
   * whereas merge would give [B].
   */
  public void add(DataBean bean) {
    Vector v;
    if (bean != null) {
      Enumeration e = bean.getAllKeys();
      
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        if (key != null) {
          v = bean.getAllValues(key);
          if (v != null) {
            for (int i=0; i<v.size(); i++) {
              addValue(key, v.get(i));
            }
          }
        }
      }
    }
  }
  
  /** Clears all contents of the DataBean
   */
  public void clear() {
    htContent.clear();
  }

  /** Clears all contents and merges the DataBean with the new one
   * @param bean The other bean to merge in
   */
  public void set(DataBean bean) {
    // Copy before clearing so that set(this) keeps its data; clearing first would empty the
    // source. bean must not be null.
    DataBean temp = (DataBean) bean.clone();
    clear();
    merge(temp);
  }
  
  /** Merge all contents of a bean in this databean
   * @param bean The other bean to merge in
   */
  public void merge(DataBean bean) {
    if (bean != null) {
      Enumeration e = bean.getAllKeys();
  
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        if (key != null) {
        // Replaces the whole Vector for each key in bean. Keys found only in this bean are kept.
        htContent.put(key, ((Vector)bean.htContent.get(key)).clone());
        }
      }
    }
  }  

  /** Merge all contents of a bean in this databean  
   * if and only if all primary key fields are given
   * @param bean The other bean to merge in
   */
  public void mergePrimary(DataBean bean, String[] primaryKeys) {
    // Each record of bean updates the first record here whose primary-key values all equal it.
    // Example: primary {"ID"}, own ID [1, 2] and NAME [a, b], bean ID [2] and NAME [x] give NAME
    // [a, x]. Keys this bean lacks are not added, and bean must not be null.
    if (primaryKeys != null && primaryKeys.length != 0) {
      int mySize = getMaximumSizeForKeys(primaryKeys);
      int beanSize = bean.getMaximumSizeForKeys(primaryKeys);

      // offset for own entries. MUST be incremented when iterating over own entries!
      int mc = 0;
      
      // iterate over bean contents
      for (int bc = 0; bc < beanSize; bc++) {

      // iterate over own contents for every bean record
        mc=0;
        while (mc < mySize) {
          // check if all primary keys are met and data matches
          boolean match = true;
          for (int pk=0; pk < primaryKeys.length; pk++) {
            String pKey = primaryKeys[pk];
            Object bObject = bean.getValue(pKey, bc);
            Object mObject = getValue(pKey, mc);
            
            // check if data matches
              if(bObject == null || !bObject.equals(mObject)) {
                match = false;
                break;
              }
          } // end for all primary keys
          
          // merge if all primary keys are in and match
          if (match) {
          // merge all entries of the bean
            Enumeration e = bean.getAllKeys();
            while (e.hasMoreElements()) {
              String key = (String) e.nextElement();
              if (htContent.containsKey(key)) {
                // If this key has fewer than mc slots, setValue returns false and the value is
                // dropped.
                setValue(key, mc, bean.getValue(key, bc));
              }
            }
            break;
          } else {
          // increment offset to keep up consistency
            mc++;
          }
        } // end for all own entries
      } // end for all bean entries
    }
    return;
  }

  /** Method to get the maximum size for multiple keys.
   * @param primaryKeys The keys for which to search
   * @return 0 if none of the keys match, size otherwise
   */
  public int getMaximumSizeForKeys(String[] primaryKeys) {
    // Example: keys with 3 and 5 slots give 5. Missing keys count as 0.
    if (primaryKeys == null || primaryKeys.length == 0) {
      return 0;
    }

    Vector values;
    int entries = 0;
    for (int i=0; i<primaryKeys.length; i++) {
      values = getAllValues(primaryKeys[i]);
      if (values != null && entries < values.size()) {
        entries = values.size();
      }
    }
    return entries;
  }
  
  
  /** Converts data into a string that can be used for printouts.
      Byte arrays are shown with at most 128 bytes.
   * @return a printable representation of all keys and values
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    Enumeration keys = htContent.keys();
    String key;
    Vector    v;
    
    buffer.append(">> DATABEAN START --------------------------------------------");
    buffer.append(System.getProperty("line.separator"));
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      buffer.append(key + System.getProperty("line.separator"));
      v = (Vector) htContent.get(key);
      if (v != null) {
        for (int i=0; i<v.size(); i++) {
          buffer.append("\t(" + i + " - ");
          Object obj = v.get(i);
          if (obj != null) {
            buffer.append(obj.getClass().getName() + "): ");
            if (obj instanceof byte[]) {
              int length;
              byte[] bytes = (byte[]) obj;
              
              length = bytes.length;
              // Byte arrays are cut to 128 entries, printed as signed decimals.
              if (length > 128) {
                length = 128;
              }
              for (int j=0; j < length; j++) {
                buffer.append(bytes[j] + " ");
              }
              buffer.append(System.getProperty("line.separator"));
            } else {
              buffer.append(obj + System.getProperty("line.separator"));
            }
          } else {
            // Null slots are shown as INVALID.
            buffer.append("INVALID) "  + System.getProperty("line.separator"));
          }
        }
      }
    }
    buffer.append("---------------------------------------------- DATABEAN END <<");
    
    return buffer.toString();
  }
  
  public static void main(String[] args) {
    DataBean b = new DataBean();
    
    for (int i=0; i<100; i++) {
      // Each index equals the current size, so every call appends: "eins" ends with 100 null
      // slots, and the print shows 1:100.
      b.setValue("eins", i, null);
    }
    System.err.println("b-size: " + b.size() + ":" + b.size("eins"));
    
    b.setValue("eins", 50, "HELLO");
    System.err.println("b-size: " + b.size() + ":" + b.size("eins"));
    
    // Prints null, the same result a missing slot would give.
    System.err.println("b-10-: " + b.getValue("eins", 10));
    System.err.println("b-50-: " + b.getValue("eins", 50));
    
  }
}
