/*
 * Holds the help-page entry link and its open mode, and isValid looks only at problemUrl, not at
 * openMode.
 */
package com.galnotra.android.edit.ui.bean;

import util.StringUtils2;

public class TroubleResult {

    //问题求助页入口
    public String problemUrl;
    public int openMode;

    public boolean isValid(){
        return !StringUtils2.isEmpty(problemUrl);
    }


}
