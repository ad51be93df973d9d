/*
 * Wraps a private copy of an int array behind bounds-checked access. Out-of-range reads return
 * HGBaseTools.NO_VALUE and out-of-range writes are ignored, and values() hands out a copy. Cloning
 * goes through the runtime class's int[] constructor; equality needs the same runtime class and
 * equal elements, and hashCode follows from the text form.
 */
package hgb.lib;

import java.lang.reflect.Constructor;

public class IntCollection implements Cloneable {
  int[] values;
  
  public IntCollection(int[] t) {
    // Copied so later changes to the caller's array do not reach this collection; a null array
    // throws NullPointerException.
    values=t.clone();
  }

  public int get(int pos) {
    if ((pos<0) || (pos>=values.length)) return HGBaseTools.NO_VALUE;
    return values[pos];
  }
  
  public void set(int pos, int newValue) {
    if ((pos<0) || (pos>=values.length)) return;
    values[pos]=newValue;
  }  

  public int length() {
	  return size();
  }  
  public int size() {
	  return values.length;
  }

  public int[] values() {
	  return values.clone(); 
  }    
  
  
  protected Object clone() throws CloneNotSupportedException {
    try {
      Class[] cs=new Class[]{int[].class};
      Class cl=getClass();
      Constructor constr=cl.getConstructor(cs); //Uses the runtime class so that subclasses are copied as their own type
      Object[] objs={values};
      return constr.newInstance(objs);
    }
    catch(Exception e) {
    	// Subclasses without an int[] constructor fall back to Object.clone, with their own values.
    	IntCollection copy=(IntCollection)super.clone();
    	copy.values=values.clone();
    	return copy;
    }
  
  }
  
  public String toString() {
    StringBuffer text=new StringBuffer("");
    for (int i=0;i<size();i++) {
    	if (i>0) text.append(" / ");
    	// Produces text such as "0=5 / 1=7".
    	text.append(String.valueOf(i)+"="+get(i));
    }  
    return text.toString();
  }
  
  public boolean equals(Object o2) {
	  if (o2==null) return false;
	  // The classes must match exactly, so a subclass instance never equals a plain IntCollection
	  // with the same values.
	  if (o2.getClass().equals(getClass())) {
		  IntCollection ic2=(IntCollection)o2;
		  if (size()!=ic2.size()) return false;
		  for (int i=0;i<size();i++) {
			  if (get(i)!=ic2.get(i)) return false;
		  }
		  return true;
	  }
	  else return super.equals(o2);
  }

  public int hashCode() {
	  // Equal contents give equal text, so the hash agrees with equals.
	  return toString().hashCode();
  }
}
