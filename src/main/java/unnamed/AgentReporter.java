/*
 * Keeps eight append-only event logs (screen, event, timing, click, usage, crash, install, update)
 * as single strings in one preferences store, along with session timestamps, a report switch and a
 * once-per-day reported flag. Each record call checks the shared AppConfig first. While no upload
 * is running, the event goes into the main slot (keys 100–106 and 109), and a slot that grows past
 * 30000 bytes triggers an upload. While an upload runs, the event goes into the matching locked
 * slot (keys 200–206 and 209), and the main slot is left untouched. Getters and clearers each read
 * or empty one slot.
 */
package unnamed;

import android.content.Context;

public class AgentReporter {

 /**
  * Set to null by close, after which any other method here throws NullPointerException, so close
  * must be the last call on an instance.
  */
 private PrefStore prefStore;

 /**
  * Opens the named preferences file at once through the two-argument PrefStore constructor.
  */
 public AgentReporter(Context appContext)
  {
  this.prefStore=new PrefStore(appContext, "qiigameAgent@v2");
  }

  public void close()
  {
  if(this.prefStore!=null)
   {
   this.prefStore.close();
   }
  this.prefStore=null;
  }

  public void recordScreenLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getScreenLog();
      // New events are prepended, so the newest comes first: with "b<>a" stored, recording "c"
      // stores "c<>b<>a", and on an empty log it stores "c<>".
      this.prefStore.putString(100, event+"<>"+old);
      // Size is measured after the write, in the platform default charset (UTF-8 on Android), so
      // the event that crosses 30000 bytes is already stored when upload() is called; every later
      // event re-triggers upload while the log stays over the limit and no upload is running.
      if(getScreenLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      // During an upload the event goes to key 200, which getLockedScreenLog reads, and no size
      // check is made on that slot.
      String old=getLockedScreenLog();
      this.prefStore.putString(200, event+"<>"+old);
    }
  }
  public String getScreenLog()
  {
    // Returns "" when nothing has been recorded yet.
    return this.prefStore.getString(100, "");
  }

  public void clearScreenLog()
  {
     // Stores an empty string instead of removing the key; getScreenLog returns "" either way.
     this.prefStore.putString(100, "");
  }

 /**
  * Same scheme as recordScreenLog, with main key 101 and locked key 201.
  */
 public void recordEventLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getEventLog();
      this.prefStore.putString(101, event+"<>"+old);
      if(getEventLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedEventLog();
      this.prefStore.putString(201, event+"<>"+old);
    }
  }
  public String getEventLog()
  {
    return this.prefStore.getString(101, "");
  }

  public void clearEventLog()
  {
     this.prefStore.putString(101, "");
  }

 /**
  * Same scheme as recordScreenLog, with main key 102 and locked key 202.
  */
 public void recordTimingLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getTimingLog();
      this.prefStore.putString(102, event+"<>"+old);
      if(getTimingLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedTimingLog();
      this.prefStore.putString(202, event+"<>"+old);
    }
  }
  public String getTimingLog()
  {
    return this.prefStore.getString(102, "");
  }

  public void clearTimingLog()
  {
     this.prefStore.putString(102, "");
  }

  /**
   * Same scheme as recordScreenLog, with main key 103 and locked key 203.
   */
  public void recordClickLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getClickLog();
      this.prefStore.putString(103, event+"<>"+old);
      if(getClickLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedClickLog();
      this.prefStore.putString(203, event+"<>"+old);
    }
  }

  public String getClickLog()
  {
    return this.prefStore.getString(103, "");
  }

  public void clearClickLog()
  {
     this.prefStore.putString(103, "");
  }

  /**
   * Same scheme as recordScreenLog, with main key 104 and locked key 204.
   */
  public void recordUsageLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getUsageLog();
      this.prefStore.putString(104, event+"<>"+old);
      if(getUsageLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedUsageLog();
      this.prefStore.putString(204, event+"<>"+old);
    }
  }
  public String getUsageLog()
  {
    return this.prefStore.getString(104, "");
  }

  public void clearUsageLog()
  {
     this.prefStore.putString(104, "");
  }

  /**
   * Same scheme as recordScreenLog, with main key 105 and locked key 205.
   */
  public void recordCrashLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getCrashLog();
      this.prefStore.putString(105, event+"<>"+old);
      if(getCrashLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedCrashLog();
      this.prefStore.putString(205, event+"<>"+old);
    }
  }

  public String getCrashLog()
  {
    return this.prefStore.getString(105, "");
  }

  public void clearCrashLog()
  {
     this.prefStore.putString(105, "");
  }

  /**
   * Same scheme as recordScreenLog, with main key 106 and locked key 206.
   */
  public void recordInstallLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getInstallLog();
      this.prefStore.putString(106, event+"<>"+old);
      if(getInstallLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedInstallLog();
      this.prefStore.putString(206,event+"<>"+old);
    }
  }
  public String getInstallLog()
  {
    return this.prefStore.getString(106, "");
  }

  public void clearInstallLog()
  {
     this.prefStore.putString(106, "");
  }


  /**
   * Same scheme as recordScreenLog, with main key 109 and locked key 209.
   */
  public void recordUpdateLog(String event)
  {
    if(!AppConfig.getInstance().isUploading())
    {
      String old=getUpdateLog();
      this.prefStore.putString(109, event+"<>"+old);
      if(getUpdateLog().getBytes().length>30000)
      AppConfig.getInstance().upload();
    } else {
      String old=getLockedUpdateLog();
      this.prefStore.putString(209,event+"<>"+old);
    }
  }
  public String getUpdateLog()
  {
    return this.prefStore.getString(109, "");
  }

  public void clearUpdateLog()
  {
     this.prefStore.putString(109, "");
  }

  // Backup

   public String getLockedScreenLog()
  {
    // Locked slots fill only while AppConfig reports an upload in progress, and this class never
    // merges them back into the main logs, so callers must read and clear them separately.
    return this.prefStore.getString(200, "");
  }

  public void clearLockedScreenLog()
  {
     this.prefStore.putString(200, "");
  }

  public String getLockedEventLog()
  {
    return this.prefStore.getString(201, "");
  }

  public void clearLockedEventLog()
  {
     this.prefStore.putString(201, "");
  }

  public String getLockedTimingLog()
  {
    return this.prefStore.getString(202, "");
  }

  public void clearLockedTimingLog()
  {
     this.prefStore.putString(202, "");
  }

  public String getLockedClickLog()
  {
    return this.prefStore.getString(203, "");
  }

  public void clearLockedClickLog()
  {
     this.prefStore.putString(203, "");
  }

  public String getLockedUsageLog()
  {
    return this.prefStore.getString(204, "");
  }

  public void clearLockedUsageLog()
  {
     this.prefStore.putString(204, "");
  }

 public String getLockedCrashLog()
  {
    return this.prefStore.getString(205, "");
  }

  public void clearLockedCrashLog()
  {
     this.prefStore.putString(205, "");
  }

 public String getLockedInstallLog()
  {
    return this.prefStore.getString(206, "");
  }

  public void clearLockedInstallLog()
  {
     this.prefStore.putString(206, "");
  }


 public String getLockedUpdateLog()
  {
    return this.prefStore.getString(209, "");
  }

  public void clearLockedUpdateLog()
  {
     this.prefStore.putString(209, "");
  }



 public void setSessionStart(long lastSession)
  {
  this.prefStore.putLong(400, lastSession);
  }
 public long getSessionStart()
  {
  // Session start and end are raw longs under keys 400 and 401, and both getters return 0 when the
  // value was never set.
  return this.prefStore.getLong(400, 0);
  }
 public void setSessionEnd(long session)
  {
  this.prefStore.putLong(401, session);
  }
 public long getSessionEnd()
  {
  return this.prefStore.getLong(401, 0);
  }
 public void setReportEnabled(boolean enable)
  {
  this.prefStore.putBoolean(501, enable);
  }

  public void markTodayReported()
  {
    // The day key is the digits 404 followed by TimeUtil.currentDay(); for example, a day value of
    // 19000 gives "40419000".
    String today=new StringBuilder().append(404).append(String.valueOf(TimeUtil.currentDay())).toString();
    String lastReportedDay=prefStore.getString(503, "");
    // Key 503 remembers the last day key written; when the day changes, the previous day's flag is
    // removed first, so this method keeps only one day flag. On the first call, 503 holds the
    // default "".
    if(!lastReportedDay.equals(today))
    {
      this.prefStore.remove(lastReportedDay);
      this.prefStore.putString(503, today);
    }
    // The flag is written on every call, including when today is already marked.
    this.prefStore.putFlag(today, true);
  }
  public boolean isTodayReported()
  {
    // Must build the key exactly as markTodayReported does, or marks will not be found; returns
    // false when today has no flag.
    String today=new StringBuilder().append(404).append(String.valueOf(TimeUtil.currentDay())).toString();
    return this.prefStore.getFlag(today, false);
  }

}
