/*
 * Orders AppInfo entries in one of six modes: by name, by install date or by raw byte size, each
 * ascending or descending. The descending name and date modes swap the operands instead of
 * negating the result.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import java.util.Comparator;

public class Comparer implements Comparator<AppInfo> {
    /**
     * Fixed per instance; a different order needs a new Comparer.
     */
    SortType st;
    public Comparer(SortType st) {
        this.st = st;
    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        int retVal = -1 ;
        if(this.st == SortType.byNameAsc){
            if(rhs.getAppname() != null && lhs.getAppname() != null)
                retVal = lhs.getAppname().compareTo(rhs.getAppname());
        }
        else if(this.st == SortType.byNameDsc){
            if(rhs.getAppname() != null && lhs.getAppname() != null)
                retVal = rhs.getAppname().compareTo(lhs.getAppname());
        }
        else if(this.st == SortType.byDateAsc){
            if(lhs.getInstallitionDate() != null && rhs.getInstallitionDate() != null)
                retVal = lhs.getInstallitionDate().compareTo(rhs.getInstallitionDate());
        }
        else if(this.st == SortType.byDateDsc){
            if(lhs.getInstallitionDate() != null && rhs.getInstallitionDate() != null)
                retVal = rhs.getInstallitionDate().compareTo(lhs.getInstallitionDate());
        }
        else if(this.st == SortType.bySizeAsc){
            // Ascending size puts the smaller lhs first: lhs 10 bytes against rhs 20 bytes gives
            // -1, equal sizes give 0.
            if(rhs.getSize() > lhs.getSize())
                retVal =  -1;
            else if(rhs.getSize() == lhs.getSize())
                retVal =  0;
            else
                retVal =  1;
        }
        else if(this.st == SortType.bySizeDsc){
            if(lhs.getSize() > rhs.getSize())
                retVal =  -1;
            else if(lhs.getSize() == rhs.getSize())
                retVal =  0;
            else
                retVal =  1;
        }
        return retVal;
    }
}
