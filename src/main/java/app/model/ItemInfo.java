/*
 * Holds an item's url, package name, int status, target path and file name; Lombok generates
 * accessors, equals, hashCode and toString.
 */
package app.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ItemInfo {
    public String url;
    public String pkgName;
    public int status;
    public String targetPath;
    public String fileName;

    /**
     * Leaves status at 0 and targetPath and fileName null.
     */
    public ItemInfo(String mUrl, String mPkgName) {
        this.url = mUrl;
        this.pkgName = mPkgName;
    }

}
