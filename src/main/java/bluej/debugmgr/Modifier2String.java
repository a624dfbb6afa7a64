/*
 * Pairs Java reflection modifier flags with the text shown in dialogs and the text written into
 * generated code, and marks which entries are access modifiers. The static helpers build combo
 * lists from the access entries and map a chosen display string back to its entry.
 */
package bluej.debugmgr;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public enum Modifier2String{ 
  
  /**
   * The access entries keep the declaration order public, protected, package private, private,
   * which sets the combo order; package private writes no code text.
   */
  PUBLIC (Modifier.PUBLIC, "public", "public", true), PROTECTED(Modifier.PROTECTED, 
      "protected", "protected", true), PACKAGE_PRIVATE(6, "package private", "",true), PRIVATE(Modifier.PRIVATE, 
      "private", "private", true), FINAL(Modifier.FINAL, "final", "final", false), STATIC(Modifier.STATIC, 
      "static", "static", false), ABSTACT(Modifier.ABSTRACT, "abstract", "abstract", false), DEFAULT(0, "default", "default", false), NONE(-1, "", "", false);
  
  private final int MODIFIER;
  public final boolean ACCESS_MODIFIER;
  public final String VIEW_STRING;
  public final String CODE_INSERT_STRING;
  
  private Modifier2String(int modifier, String displayText, String codeInsert, boolean accessMod){
    this.MODIFIER = modifier;
    this.VIEW_STRING = displayText;
    this.CODE_INSERT_STRING = codeInsert;
    this.ACCESS_MODIFIER = accessMod;
  }
  
  static String[] getInterfaceAccessModifiersViewString(){
    return new String[]{Modifier2String.PUBLIC.VIEW_STRING};
  }
  
  static String[] getAccessModifiersViewString(){
    List<String> toReturn = new ArrayList<String>();
    for(Modifier2String m2s: Modifier2String.values()){
      if(m2s.ACCESS_MODIFIER){
        toReturn.add(m2s.VIEW_STRING);
      }
    }
    return toReturn.toArray(new String[0]);
  }
  
  
  /**
   * Trims the input before comparing; blank input matches NONE, and null is returned when nothing
   * matches.
   */
  static Modifier2String parseViewString(String viewString){
    for(Modifier2String m2s: Modifier2String.values()){
      if(m2s.VIEW_STRING.equals(viewString.trim())){
        return m2s;
      }
    }
    return null;
  }
  
  /**
   * Counts entries whose access flag is set; with the entries above this is four.
   */
  static int getAccessModifiersCount(){
    int count = 0;
    for(Modifier2String m2s: Modifier2String.values()){
      if(m2s.ACCESS_MODIFIER){
        count++;
      }
    }
    return count;
  }
}
