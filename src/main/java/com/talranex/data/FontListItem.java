package com.talranex.data;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * One font of the server's font list, as FontDB keeps it in the FontList table. localId is the
 * table's own key (0 until the row is inserted); id is the server's. hasProtocol and isVip are
 * 1 or 0; code is the MD5 of the font's gz file.
 */
@Data
@SuperBuilder
@NoArgsConstructor
public class FontListItem implements Serializable {
    private int localId;
    private int id;
    private String name;
    private String attachment;
    private String attachmentUrl;
    private String code;
    private String image;
    private String copyright;
    private long createTimeStamp;
    private int hasProtocol;
    private int isVip;
    private int priority;
    private String protocolLink;
    private String protocolName;
    private boolean isSelected;

    public boolean isVip() {
        return isVip == 1;
    }
}
