/*
 * Holds one installed app's details for display and selection, along with ready-made text for its
 * size, cache size and install date. The setters for size, cache size and install date also
 * refresh the matching text through Formatter, so that text stays in step only when values go
 * through those setters. Setting the icon notifies every listener registered through
 * addOnIconChanged, passing it the new drawable.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.valbeto.EventListenerList;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;

public class AppInfo {

    /**
     * String fields start as empty strings rather than null, so their getters return "" until a
     * setter runs; the icon, dates and applicationInfo start null.
     */
    private String appname = "" ;
    private String packageName = "";
    private String versionName = "";
    private int versionCode = 0;
    private Drawable icon ;
    private String humanreadableCache = "";
    private long cacheSize;
    private Date installitionDate;
    private String humanreadableInstallitionDate = "";
    private String humanreadableSize = "";
    /**
     * Listeners are stored as (class, instance) pairs; IconChanged relies on this layout.
     */
    protected EventListenerList listenerList = new EventListenerList();
    private long size;
    private Date lastUpdate;
    private boolean checked = false ;
    private String PublicSourceDir = "";
    private String sourceDir = "";
    private ApplicationInfo applicationInfo ;
    private boolean hasExpansion ;
    /**
     * setExpansions stores the caller's list itself, so later changes to that list show through
     * getExpansions.
     */
    private ArrayList<String> expansions = new ArrayList<String>();

    public ArrayList<String> getExpansions() {
        return expansions;
    }

    public void setExpansions(ArrayList<String> obbs) {
        this.expansions = obbs;
    }

    public String getHumanreadableSize() {
        return humanreadableSize ;
    }

    public void setHumanreadableSize(String humanreadableSize) {
        this.humanreadableSize = humanreadableSize;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public  ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public String getHumanreadableCache() {
        return humanreadableCache;
    }

    public void setHumanreadableCache(String humanreadableCache) {
        this.humanreadableCache = humanreadableCache;
    }

    public String getHumanreadableInstallitionDate() {
        return humanreadableInstallitionDate;
    }

    public void setHumanreadableInstallitionDate(String humanreadableInstallitionDate) {
        this.humanreadableInstallitionDate = humanreadableInstallitionDate;
    }

    public String getPublicSourceDir() {
        return PublicSourceDir;
    }

    public void setPublicSourceDir(String publicSourceDir) {
        PublicSourceDir = publicSourceDir;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
        // The cache text uses decimal units, so 2,048 bytes reads "2.0 kB".
        setHumanreadableCache(Formatter.GetHumanReadableByteCount(getCacheSize(),true));
    }

    public Date getInstallitionDate() {
        return installitionDate;
    }

    public void setInstallitionDate(Date installitionDate) {
        this.installitionDate = installitionDate;
        // GetDate turns any formatting failure into an empty string, so the text becomes ""
        // instead of the setter throwing.
        setHumanreadableInstallitionDate(Formatter.GetDate(installitionDate));
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long externalDataSize) {
        long kb = Math.abs(externalDataSize/1024);
        this.humanreadableSize =Formatter.GetHumanReadableByteCount(kb*1000,true);
        // size keeps the raw value, so Comparer's size modes order by exact bytes while the text
        // shows the rounded figure.
        this.size = externalDataSize;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isChecked() {
        return checked ;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPackageName() {
        return packageName ;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Every onIconChanged listener is notified with the new icon, including when it is null.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        IconChanged(icon);
    }

    // This method allows classes to register for icon changes
    public void addOnIconChanged(onIconChanged listener) {
        // Listeners are filed under the onIconChanged class so IconChanged can pick them out of
        // the shared list.
        listenerList.add(onIconChanged.class, listener);
    }

    private void IconChanged(Drawable icon) {
        Object[] listeners = listenerList.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i=0; i<listeners.length; i+=2) {
            // Entries registered under any other class are skipped, so the list can also hold
            // other listener types.
            if (listeners[i]==onIconChanged.class) {
                ((onIconChanged)listeners[i+1]).iconChanged(icon);
            }
        }
    }

    /**
     * Fired from setIcon, with the new drawable.
     */
    public interface onIconChanged extends EventListener
    {
        public void iconChanged(Drawable icon);
    }
    public Home.ViewHolder viewHolder ;

    public boolean hasExpansion() {
        return hasExpansion;
    }
    public void setHasExpansion(boolean hasExpansion) {
        this.hasExpansion = hasExpansion;
    }
}
