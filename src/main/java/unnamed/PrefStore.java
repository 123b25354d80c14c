/*
 * Wraps one SharedPreferences file opened in multi-process mode. Values are stored under int keys
 * turned into decimal strings, and flags under caller-chosen string keys. The two-argument
 * constructor opens the file at once; with the one-argument constructor nothing is read or stored
 * until open succeeds. Every accessor checks the preferences reference, so after close or a failed
 * open, writes do nothing and reads return the default. Writes use apply on API 9 and above, which
 * updates memory at once and saves to disk in the background, and commit below that.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class PrefStore  {

public PrefStore(Context context)
  {
       this.context=context;
  }
 public PrefStore(Context context,String prefName)
  {
       this(context);
       this.open(prefName);
  }
 
  /**
   * Any exception is swallowed and leaves prefs as it was, so a failed first open leaves the store
   * inert.
   */
  public void open(String storeName)
  {
        try {
          if(this.context!=null)
        {
          this.prefs=this.context.getSharedPreferences(storeName, Context.MODE_MULTI_PROCESS);
        }
        } catch (Exception e) {
        }
  }
  public void close()
  {
        // Only drops the references; afterwards every method behaves as if no file had been
        // opened.
        try {
           context=null;
           prefs=null;
        } catch (Exception e) {
        }
  }
  public boolean hasKey(int key)
  {
  boolean has=false;
  if(this.prefs!=null)
     {
      try{
         // Key 100 is looked up as "100"; returns false without an open file or on any exception.
         has= this.prefs.contains(""+key);
      }catch(Exception ex)
               {
               }          
     }
   return has;
  }
public void putString(int key,String value)
  {
        if(this.prefs!=null)
        {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(""+key, value);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                 editor.apply();
            else
                 editor.commit();
        }
  }
  public void putLong(int key,long value)
  {
        if(this.prefs!=null)
        {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putLong(""+key, value);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                 editor.apply();
            else
                 editor.commit();
        }
  }
 public void putBoolean(int key,boolean value)
  {
        if(this.prefs!=null)
        {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(""+key, value);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                 editor.apply();
            else
                 editor.commit();
        }
  }

  /**
   * Uses the string as given, so putFlag("100", …) and putString(100, …) share one entry.
   */
  public void putFlag(String key,boolean value)
  {
        if(this.prefs!=null)
        {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(key, value);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                 editor.apply();
            else
                 editor.commit();
        }
  }

  public boolean getFlag(String key,boolean defValue)
  {
    try {
      if(this.prefs!=null)
      {
        // A stored value that is not a boolean makes getBoolean throw ClassCastException, which is
        // printed, and the default is returned.
        if(this.prefs.contains(key))
           defValue=this.prefs.getBoolean(key, defValue);
      }
      } catch (Exception e) {
           e.printStackTrace();
      }
      return defValue;
  }

 public void remove(String key)
  {
      if(this.prefs!=null)
      {
        // A missing key is skipped without opening an editor.
        if(this.prefs.contains(key))
        {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.remove(key);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                 editor.apply();
            else
                 editor.commit();
        }
      }
  }

  public String getString(int key,String defValue)
  {
    // Returns the default when the key is absent, or when it holds another type, because the
    // ClassCastException is caught.
    if(hasKey(key))
    {
     try {
        defValue=this.prefs.getString(""+key,defValue);
     } catch (Exception e) {
          e.printStackTrace();
     }
    }
    return defValue;
  }

 public long getLong(int key,long defValue)
  {
    // Returns defValue when the key is absent or holds a non-long value.
    if(hasKey(key))
    {
     try {
        defValue=this.prefs.getLong(""+key,0);
     } catch (Exception e) {
          e.printStackTrace();
     }
    }
    return defValue;
  }


  /**
   * Both fields are nulled by close, and prefs stays null until open succeeds.
   */
  private Context context;
  private SharedPreferences prefs;
}
