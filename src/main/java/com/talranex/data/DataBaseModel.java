/*
 * A base for database entities whose toString creates a BaseModel on first use and hands this
 * object to its objectToString.
 */
package com.talranex.data;

import java.io.Serializable;

/**
 * 数据库实体basemodel
 */
public class DataBaseModel implements Serializable {
    private BaseModel baseModel;

    @Override
    public String toString() {
        if(baseModel==null){
            baseModel=new BaseModel();
        }
        return   baseModel.objectToString(this);
    }

}
