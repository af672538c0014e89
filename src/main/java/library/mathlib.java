/*
 * Provides eleven numeric script functions over boxed Integer and Float values, with no object
 * types. abs, max and min each come in an int and a float variant, registered as separate entries.
 * callFunction tells them apart only by iFunc, so the slot numbers in init must match its case
 * numbers.
 */
package library;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.util.Hashtable;

import runtime.JccVoid;

public class mathlib extends BaseLibrary {
  /**
   * Lookup table from each function's getSpec() to its JccFunction, used by getFunction.
   */
  private Hashtable functionsBySpec;
  /**
   * Slot i holds the function whose iFunc is i.
   */
  private JccFunction functions[];
  
  @Override
  public void init(boolean local) {
    if (local) {
      functionsBySpec = new Hashtable();
      
      functions = new JccFunction[11];

      JccFunction f = new JccFunction("abs", JccType.TYPE_INT, false);
      f.iFunc = 0;
      f.args = new JccType[] { JccType.TYPE_INT };
      functions[0] = f;
      functionsBySpec.put(f.getSpec(), f);

      // Same name as slot 0, but with float types and iFunc 1, so the call dispatches to the float
      // case.
      f = new JccFunction("abs", JccType.TYPE_FLOAT, false);
      f.iFunc = 1;
      f.args = new JccType[] { JccType.TYPE_FLOAT };
      functions[1] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("max", JccType.TYPE_INT, false);
      f.iFunc = 2;
      f.args = new JccType[] { JccType.TYPE_INT, JccType.TYPE_INT };
      functions[2] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("max", JccType.TYPE_FLOAT, false);
      f.iFunc = 3;
      f.args = new JccType[] { JccType.TYPE_FLOAT, JccType.TYPE_FLOAT };
      functions[3] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("min", JccType.TYPE_INT, false);
      f.iFunc = 4;
      f.args = new JccType[] { JccType.TYPE_INT, JccType.TYPE_INT };
      functions[4] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("min", JccType.TYPE_FLOAT, false);
      f.iFunc = 5;
      f.args = new JccType[] { JccType.TYPE_FLOAT, JccType.TYPE_FLOAT };
      functions[5] = f;
      functionsBySpec.put(f.getSpec(), f);
      
      f = new JccFunction("sin", JccType.TYPE_FLOAT, false);
      f.iFunc = 6;
      f.args = new JccType[] { JccType.TYPE_FLOAT };
      functions[6] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("cos", JccType.TYPE_FLOAT, false);
      f.iFunc = 7;
      f.args = new JccType[] { JccType.TYPE_FLOAT };
      functions[7] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("sqrt", JccType.TYPE_FLOAT, false);
      f.iFunc = 8;
      f.args = new JccType[] { JccType.TYPE_FLOAT };
      functions[8] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("toRadians", JccType.TYPE_FLOAT, false);
      f.iFunc = 9;
      f.args = new JccType[] { JccType.TYPE_FLOAT };
      functions[9] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("toDegrees", JccType.TYPE_FLOAT, false);
      f.iFunc = 10;
      f.args = new JccType[] { JccType.TYPE_FLOAT };
      functions[10] = f;
      functionsBySpec.put(f.getSpec(), f);
    }
  }

  @Override
  public String getName() {
    return "mathlib";
  }

  @Override
  public String[] requires() {
    return new String[] { };
  }

  @Override
  public String getFuncName(int index) {
    return new String(functions[index].name);
  }

  @Override
  public JccFunction getFunction(String spec) {
    return (JccFunction)functionsBySpec.get(spec);
  }
  
  @Override
  public JccObject getObject(String name) {
    return null;
  }

  @Override
  public Object callFunction(int function, Object[] args) {
    // Scratch locals shared by all cases; each case sets the ones it reads.
    Integer i1, i2;
    Float f1, f2;
    float f;
    int i;
    
    switch (function) {
    // abs
    case 0:
      i1 = (Integer)args[0];
      i = i1.intValue();
      // Negating Integer.MIN_VALUE wraps back to itself, so abs(-2147483648) returns -2147483648.
      return new Integer(i < 0 ? -i : i);
    case 1:
      f1 = (Float)args[0];
      f = f1.floatValue();
      // abs(-2.5f) gives 2.5f. -0.0f is not below 0.0f, so it is returned unchanged, as is NaN.
      return new Float(f < 0.0F ? -f : f);
    // max
    case 2:
      i1 = (Integer)args[0];
      i2 = (Integer)args[1];
      // The argument object itself is returned, not a new box. On a tie, max(3, 3), the second
      // argument wins.
      return i1.intValue() > i2.intValue() ? i1 : i2;
    case 3:
      f1 = (Float)args[0];
      f2 = (Float)args[1];
      // Any comparison with NaN is false, so a NaN in either position makes the second argument
      // the result.
      return f1.floatValue() > f2.floatValue() ? f1 : f2;
    // min
    case 4:
      i1 = (Integer)args[0];
      i2 = (Integer)args[1];
      // Ties return the second argument, just as in max.
      return i1.intValue() < i2.intValue() ? i1 : i2;
    case 5:
      f1 = (Float)args[0];
      f2 = (Float)args[1];
      return f1.floatValue() < f2.floatValue() ? f1 : f2;
    // sin
    case 6:
      f1 = (Float)args[0];
      // The float is widened to double for Math.sin, which takes radians, and the result is
      // narrowed back to float.
      return new Float((float)Math.sin(f1.floatValue()));
    // cos
    case 7:
      f1 = (Float)args[0];
      return new Float((float)Math.cos(f1.floatValue()));
    // sqrt
    case 8:
      f1 = (Float)args[0];
      // A negative input gives NaN.
      return new Float((float)Math.sqrt(f1.floatValue()));
    // toRadians
    case 9:
      f1 = (Float)args[0];
      // toRadians(180f) gives about 3.1415927f after narrowing to float.
      return new Float((float)Math.toRadians(f1.floatValue()));
    // toDegrees
    case 10:
      f1 = (Float)args[0];
      return new Float((float)Math.toDegrees(f1.floatValue()));
    }
    
    // Reached only for function numbers outside 0..10.
    return JccVoid.singleton;
  }

  @Override
  public JccObject createObject(int type) {
    return null;
  }
}
