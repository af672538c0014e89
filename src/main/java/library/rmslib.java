/*
 * Exposes five record-store functions to scripts and no object types. Each public method opens the
 * named RecordStore, does one operation, and closes it in finally. callFunction converts between
 * script byte arrays, which arrive as Object[] of Integer, and Java byte[]. The second argument to
 * openRecordStore decides whether a missing store is created.
 */
package library;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import runtime.JccVoid;

public class rmslib extends BaseLibrary {
  private JccFunction functions[];
  
  private Hashtable functionsBySpec;
  private Hashtable objectsByName;

  public JccObject getObject(String name) {
    return (JccObject)objectsByName.get(name);
  }
  
  @Override
  public JccObject createObject(int type) {
    JccObject obj = null;
    
    // The switch has no cases, so every type number yields null.
    switch (type) {
    }
    
    return obj;
  }

  @Override
  public String getName() {
    return "rmslib";
  }

  @Override
  public String[] requires() {
    return new String[]{ };
  }

  @Override
  public String getFuncName(int index) {
    return new String(functions[index].name);
  }

  @Override
  public void init(boolean local) {
    if (local) {
      functionsBySpec = new Hashtable();
      objectsByName = new Hashtable();
            
      functions = new JccFunction[5];
      
      // Appends a record and returns its new record id.
      JccFunction f = new JccFunction("rmsWrite", JccType.TYPE_INT, false);
      f.iFunc = 0;
      f.args = new JccType[] { JccType.TYPE_STRING, JccType.TYPE_BYTE_A };
      functions[0] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("rmsRead", JccType.TYPE_BYTE_A, false);
      f.iFunc = 1;
      f.args = new JccType[] { JccType.TYPE_STRING, JccType.TYPE_INT };
      functions[1] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("deleteRecord", JccType.TYPE_VOID, false);
      f.iFunc = 2;
      f.args = new JccType[] { JccType.TYPE_STRING, JccType.TYPE_INT };
      functions[2] = f;
      functionsBySpec.put(f.getSpec(), f);

      // Shares the name rmsWrite but takes a record id and overwrites that record; it returns
      // nothing.
      f = new JccFunction("rmsWrite", JccType.TYPE_VOID, false);
      f.iFunc = 3;
      f.args = new JccType[] { JccType.TYPE_STRING, JccType.TYPE_INT, JccType.TYPE_BYTE_A };
      functions[3] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("numRecords", JccType.TYPE_INT, false);
      f.iFunc = 4;
      f.args = new JccType[] { JccType.TYPE_STRING };
      functions[4] = f;
      functionsBySpec.put(f.getSpec(), f);
    }
  }

  @Override
  public JccFunction getFunction(String spec) {
    return (JccFunction)functionsBySpec.get(spec);
  }

  @Override
  public Object callFunction(int function, Object[] args) throws RecordStoreException {
    switch (function) { 
    // f: rmsWrite
    case 0: {
      Object[] items = (Object[])args[1];
      byte[] bytes = new byte[items.length];
      for (int i = 0; i < bytes.length; i++) {
        // byteValue keeps only the low 8 bits: 300 becomes 44 and 255 becomes -1.
        bytes[i] = ((Integer)items[i]).byteValue();
      }
      return new Integer(this.rmsWrite((String)args[0], bytes));
    }
    // f: rmsRead
    case 1: {
      byte[] bytes = this.rmsRead((String)args[0], ((Integer)args[1]).intValue());
      Integer values[] = new Integer[bytes.length];
      for (int i = 0; i < values.length; i++) {
        // Bytes are signed, so a stored 255 reads back as -1 and values lie in -128..127.
        values[i] = new Integer(bytes[i]);
      }
      return values;
    }
    // f: deleteRecord
    case 2: {
      this.deleteRecord((String)args[0], ((Integer)args[1]).intValue());
      return JccVoid.singleton;
    }
    // f: rmsWrite
    case 3: {
      Object[] items = (Object[])args[2];
      byte[] bytes = new byte[items.length];
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] = ((Integer)items[i]).byteValue();
      }
      this.rmsWrite((String)args[0], ((Integer)args[1]).intValue(), bytes);
      return JccVoid.singleton;
    }
    // f: numRecords
    case 4: {
      String string = (String)args[0]; 
      // Opens with create true, so counting a store that does not exist creates it and returns 0.
      RecordStore store = RecordStore.openRecordStore(string, true);
      int n = store.getNumRecords();
      store.closeRecordStore();
      return new Integer(n);
    }
}
    
    return JccVoid.singleton;
  }
  
  public int rmsWrite(String name, byte[] data) throws RecordStoreException {
    // create true makes writing to a new name create the store; the first record added to a store
    // gets id 1.
    RecordStore store = RecordStore.openRecordStore(name, true);
    try {
      return store.addRecord(data, 0, data.length);
    } finally {
      // RMS counts opens, so each openRecordStore needs a matching close. finally supplies it even
      // when addRecord throws.
      store.closeRecordStore();
    }
  }
  
  public void rmsWrite(String name, int recordId, byte[] data) throws RecordStoreException {
	RecordStore store = RecordStore.openRecordStore(name, true);
    try {
      // The store may be created here, but setRecord still throws InvalidRecordIDException unless
      // recordId already exists.
      store.setRecord(recordId, data, 0, data.length);
    } finally {
      store.closeRecordStore();
    }
  }

  public byte[] rmsRead(String name, int recordId) throws RecordStoreException {
    // create false makes a missing store throw RecordStoreNotFoundException instead of creating an
    // empty one.
    RecordStore store = RecordStore.openRecordStore(name, false);
    try {
      // A record stored with no data may come back as null; it reads as an empty array.
      byte[] record = store.getRecord(recordId);
      return record == null ? new byte[0] : record;
    } finally {
      store.closeRecordStore();
    }
  }
  
  public void deleteRecord(String name, int recordId) throws RecordStoreException {
	RecordStore store = RecordStore.openRecordStore(name, false);
    try {
      // RMS does not reuse deleted ids, so later adds get new numbers.
      store.deleteRecord(recordId);
    } finally {
      store.closeRecordStore();
    }
  }
}
