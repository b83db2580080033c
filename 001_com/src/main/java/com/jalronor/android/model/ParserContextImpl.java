/*
 * Supplies the environment that a parser plugin runs in: the application context, the class loader
 * of WebVideoUrlParserManager, fixed flags (URL testing on, server mode off), a logger, and a map
 * of extra details. The map combines the IDs of the manager's current play item with app, user and
 * device values read from AppConfig, android.os.Build and CpuInfo.
 */
package com.jalronor.android.model;

import android.content.Context;
import android.os.Build;

import com.belnovio.android.player.CpuInfo;
import com.belnovio.android.plugin.IParserContext;
import com.belnovio.android.plugin.IPluginLoger;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

final class ParserContextImpl
  implements IParserContext
{
  final WebVideoUrlParserManager manager;

  ParserContextImpl(WebVideoUrlParserManager manager)
  {
    this.manager = manager;
  }

  public final boolean enableUrlTest() {
    return true;
  }

  public final Context getContext() {
    return Utility.getContext();
  }

  /**
   * A new ParserLogger is created on each call, and its log method does nothing, so plugin log
   * entries are dropped.
   */
  public final IPluginLoger getLoger() {
    return new ParserLogger(this);
  }

  public final boolean isServerMod() {
    return false;
  }

  public final ClassLoader getClassLoader() {
    return WebVideoUrlParserManager.class.getClassLoader();
  }

  /**
   * Builds a new raw-typed map on every call, keyed by fixed strings.
   */
  public final Map getExtraInfo()
  {
    HashMap extraInfo = new HashMap();
    // The play item fields are in a separate try, so a failure there still lets the device fields
    // below be added.
    try {
      if (this.manager.playItem != null) {
        extraInfo.put("vid", this.manager.playItem.getWebVideoId());
        extraInfo.put("cid", this.manager.playItem.getCollectionId());
        extraInfo.put("epid", this.manager.playItem.getEpisodeId());
        extraInfo.put("session", this.manager.playItem.getSessionId());
      }
    }
    catch (Exception e)
    {
    }
    // An exception in this block stops any further keys from being added, but the entries added
    // before it are still returned.
    try {
      extraInfo.put("logdomain", AppConfig.getLogDomain());
      extraInfo.put("version", Utility.getMoliVersionName());
      extraInfo.put("uuid", AppConfig.getMyUUID());
      extraInfo.put("os", Build.VERSION.RELEASE);
      extraInfo.put("device", "android");
      extraInfo.put("deviceid", AppConfig.getDeviceID());
      extraInfo.put("userid", AppConfig.getUserID());
      extraInfo.put("app", AppConfig.getAppArg());
      extraInfo.put("region", AppConfig.getEncodedIpInfo());
      extraInfo.put("model", Build.MODEL);

      extraInfo.put("buildboard", Build.BOARD);
      extraInfo.put("buildbrand", Build.BRAND);
      extraInfo.put("buildcpuabi", Build.CPU_ABI);
      extraInfo.put("builddevice", Build.DEVICE);
      extraInfo.put("builddisplay", Build.DISPLAY);
      // NoSuchFieldError is an Error, not an Exception, so the outer catch would not handle it if
      // the field is missing at run time; this guard skips only that key.
      try {
        extraInfo.put("buildfingerprint", Build.FINGERPRINT);
      }
      catch (NoSuchFieldError e)
      {
      }
      extraInfo.put("buildhost", Build.HOST);
      extraInfo.put("buildid", Build.ID);
      extraInfo.put("buildmanufacturer", Build.MANUFACTURER);
      extraInfo.put("buildproduct", Build.PRODUCT);
      extraInfo.put("buildtags", Build.TAGS);
      extraInfo.put("buildtype", Build.TYPE);
      extraInfo.put("builduser", Build.USER);
      CpuInfo cpuInfo = new CpuInfo();
      extraInfo.put("cpuprocessor", cpuInfo.getProcessor());
      extraInfo.put("cpufeature", cpuInfo.getFeatures());
    } catch (Exception e) {
    }
    return extraInfo;
  }
}
